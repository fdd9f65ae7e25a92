/*
 * Posts a notify-me body to a URL and turns the JSON reply into a boolean subscription result or
 * an error for one NotifyMeListener. Network failures reported through onError pass straight to
 * the same listener, so the caller handles only NotifyMeListener callbacks.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.network.ResponseListener;

public class AddToNotifyMeRequestHelper implements ResponseListener {

    private RequestHandler requestHelper;
    private NotifyMeListener  listener;
    /**
     * Resolved when the helper is constructed, so a later change to the cnid value does not change
     * this instance's URL.
     */
    private String url = UrlConfig.getInstance().getNotifyMeUrl(AppController2.getInstance().getCnidValue());

    public AddToNotifyMeRequestHelper(NotifyMeListener listener) {
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object result) {
        parseResponse((JSONObject)result);
    }

    public void sendRequest(JSONObject jsRequest) {
        // A null or empty body never reaches the network; the caller gets error code 100 at once
        // instead.
        if (jsRequest != null && jsRequest.length() > 0) {
            requestHelper.sendJsonRequest(1, url, jsRequest, this, null, null, "AddToNotifyMeRequestHelper");
        } else {
            listener.onError("NULL_POINTER_EXCEPTION", 100);
        }
    }

    public void parseResponse(JSONObject jsObject) {
        // An empty object counts as no response, while an object without NotifyMeResult reports
        // false rather than an error; optBoolean also yields false when the value is not a
        // boolean.
        if (jsObject.length() > 0) {
            if (jsObject.has("NotifyMeResult")) {
               boolean  isSubscribe = jsObject.optBoolean("NotifyMeResult");
                listener.onResult(isSubscribe);
            } else {
                listener.onResult(false);
            }
        } else {
            listener.onError("NULL_RESPONSE", 100);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(error, errorCode);
    }

    public interface NotifyMeListener {
        void onResult(boolean isSubscribed);
        void onError(String errorMessage, int errorCode);
    }
}
