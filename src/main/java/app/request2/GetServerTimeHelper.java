/*
 * Fetches the server date and time as a raw string. fetchServerTime sends a request with an empty
 * body and its own retry policy, and the handler's onResponse or onError result reaches the
 * listener unchanged apart from a log line.
 */
package app.request2;

import android.content.Context;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import app.log.Logger;
import app.network.retry.DefaultRetryPolicy;

public class GetServerTimeHelper implements ResponseListener {
    private Listener listener;
    private RequestHandler requestManager;
    /**
     * Resolved once when the class loads, so every instance uses the same URL.
     */
    private static final String serverTimeUrl = AppConfig.getInstance().getServerDateTimeUrl();

    public interface Listener {
        void onSuccess(String serverTimeString);

        void onError(String errorMessage, int errorCode);
    }

    @Override
    public void onResponse(Object response) {
        handleServerTime((String) response);
    }

    /**
     * The context argument is not stored or used.
     */
    public GetServerTimeHelper(Context context, Listener listener) {
        this.listener = listener;
        requestManager = RequestHandler.getInstance();
    }

    public void fetchServerTime() {
        // Uses the same policy arguments as the home banner request, except the second one, which
        // is 2 here and 5 there.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                20000, 2, 1.0F);
        requestManager.sendStringRequest(0, serverTimeUrl, "", this, null, retryPolicy, "GetServerTimeRequestHelper");
    }

    /**
     * The response is logged and forwarded without parsing, so an empty string also reaches
     * onSuccess.
     */
    public void handleServerTime(String response) {
        Logger.getInstance().logError("GetServerTimeRequestHelper", "Server Date Time Response :---->" + response);
        listener.onSuccess(response);
    }

    @Override
    public void onError(String errorString, int errorCode) {
        listener.onError(errorString, errorCode);
    }
}
