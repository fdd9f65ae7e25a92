/*
 * Fetches birthday messages with a GET, stores the raw JSON reply in the cart preferences, then
 * hands the parsed object to the listener; errors are only forwarded.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.config.AppPrefsHelper;
import app.config.UrlConfig;

import app.network.ResponseListener;

import org.json.JSONObject;

public class BirthdayUnitMessagesRequestHelper implements ResponseListener {

    private RequestHandler requester = null;
    private BirthdayUnitMessagesListener listener = null;
    private String birthdayUrl = UrlConfig.getInstance().getBirthdayMessagesUrl();

    public BirthdayUnitMessagesRequestHelper(BirthdayUnitMessagesListener _listener) {
        this.listener = _listener;
        requester = RequestHandler.getInstance();
    }

    //interface for callback
    public interface BirthdayUnitMessagesListener {
        void onSuccess(JSONObject birthdayInfoJson);

        void onError(int errorcode, String errorMessage);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        listener.onError(errorCode, errorMessage);

    }

    @Override
    public void onResponse(Object responseData) {
        handleResponse((JSONObject) responseData);
    }

    /**
     * No body or headers are sent; this object receives the reply and the tag names the request.
     */
    public void requestBirthdayUnitMessages() {
        // 0 = GET
        requester.sendJsonRequest(0, birthdayUrl, null, this, null, null, "BirthdayUnitMessagesRequestHandler");
    }

    public void handleResponse(JSONObject jsonObject) {
        // Stored before the listener is called, so code reading this preference inside onSuccess
        // sees the new value; a failed fetch leaves the previously stored string in place.
        AppPrefsHelper.getCartPrefs().putString("BirthdayUnitMessagesRequestHandler", "birthdayUnitMessagesJson", jsonObject.toString());
        listener.onSuccess(jsonObject);
    }
}
