/*
 * Requests login-screen messages from a caller-supplied URL with a GET and passes a non-empty JSON
 * reply to the listener, while errors are logged and forwarded as a message only.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.log.Logger;

import app.network.ResponseListener;

import org.json.JSONObject;

public class CommunityLoginScreenMessagesRequestHelper implements ResponseListener {

    public CommunityLoginScreenMessagesListener listener = null;

    public CommunityLoginScreenMessagesRequestHelper(CommunityLoginScreenMessagesListener _listener) {
        this.listener = _listener;
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        Logger.getInstance().logError("CommunityLoginScreenMessagesReactHelper", "errorMessage");

        listener.onError(errorMessage);
    }

    @Override
    public void onResponse(Object responseData) {
        handleResponse((JSONObject) responseData);
    }

    /**
     * The URL is used as given, and the shared RequestHandler is fetched on each call rather than
     * kept in a field.
     */
    public void requestLoginScreenMessages(String loginScreenMessageUrl) {
        // 0 = GET
        RequestHandler.getInstance().sendJsonRequest(0, loginScreenMessageUrl,
                null, this, null, null,
                "CommunityLoginScreenMessagesReactHelper");

    }

    public void handleResponse(JSONObject responseBody) {
        // A null or empty reply is dropped: the listener gets neither onSuccess nor onError, so
        // callers get no callback in that case.
        if (responseBody != null && responseBody.length() > 0) {
            Logger.getInstance().logError("CommunityLoginScreenMessagesReactHelper", "JsonRespobseFor ScreenNo" + responseBody);

            listener.onSuccess(responseBody);

        }
    }

    public interface CommunityLoginScreenMessagesListener {
        void onSuccess(JSONObject loginScreenMessagesJson);

        void onError(String errorMessage);
    }
}
