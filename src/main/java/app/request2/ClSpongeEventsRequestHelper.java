package app.request2;

import android.content.Context;
import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.model7.CloudSpongeMainEventsModel;
import app.network.ResponseListener;
import app.parser2.ClSpongeEventsParser;
import app.log.Logger;
import org.json.JSONObject;

/**
 * Helper class to request for Events/Credits.
 */
public class ClSpongeEventsRequestHelper implements ResponseListener {

    /**
     * Imports events through a request sent straight from the constructor, so the callback must be
     * ready when the helper is built.
     */
    private ClSpongeEventsCallback callback;
    private RequestHandler requestManager;


    private String cloudKey;

    /**
     * Takes context and callback as parameter and initialize
     * Also, calls {@link ClSpongeEventsRequestHelper#requestCredits()} to
     * request for Credits.
     */
    public ClSpongeEventsRequestHelper(Context aContext, String aCloudKey, ClSpongeEventsCallback aCallback) {

        // The callback and key are assigned before requestCredits, because the request reads
        // cloudKey and responses use callback.
        callback = aCallback;
        cloudKey = aCloudKey;
        requestManager = RequestHandler.getInstance();
        // Each new instance sends exactly one request. There is no method to send it again.
        requestCredits();
    }

    /**
     * Forms the URL and makes request.
     */
    private void requestCredits() {
        // The cloud key goes into the URL, so it must be set before this call.
        String url = UrlConfig.getInstance().getEventsImportUrl(cloudKey);

        com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(20000, 2, 1.0F);

        Logger.getInstance().logError("ClSpongeEventsHelper", "invCreditsURL" + url);

        // This request is sent without the JSON headers, unlike the contacts import.
        requestManager.sendJsonRequest(0, url, null, this, null, retryPolicy, "ClSpongeEventsHelper");
    }


    @Override
    public void onResponse(Object anObject) {
        handleResponse((JSONObject) anObject);
    }

    public void handleResponse(JSONObject aJsonObject) {

        Logger.getInstance().logError("ClSpongeEventsHelper", "Cloud Spone Event jsonObject :" + aJsonObject);

        ClSpongeEventsParser eventsParser = new ClSpongeEventsParser();
        eventsParser.parse(aJsonObject, new ClSpongeEventsParser.ClSpongeEventsListener() {
            @Override
            public void onSuccess(CloudSpongeMainEventsModel mainEventsModel) {

                callback.onSuccess(mainEventsModel);
            }

            @Override
            public void onError(String errMsg, int errCode) {

                // Parser errors go straight to the caller with the parser's own code. They do not
                // pass through this class's onError.
                callback.onError(errMsg, errCode);
            }
        });


    }

    @Override
    public void onError(String anErrorMessage, int anErrorType) {
        callback.onError(anErrorMessage, anErrorType);
    }

    /**
     * Interface for callback of Import Events.
     *
     * {@link ClSpongeEventsRequestHelper.ClSpongeEventsCallback#onError(String, int)} provides MESSAGE of Error.
     * {@link ClSpongeEventsRequestHelper.ClSpongeEventsCallback#onSuccess(CloudSpongeMainEventsModel)} returns User Events Details.
     */
    public interface ClSpongeEventsCallback {

        /**
         * Called when any error occurred.
         *
         * @param errMsg Message of error for showing to user.
         * @param errType Error code.
         */
        void onError(String errMsg, int errType);

        /**
         * Called after completion of Import Events.
         * @param mainEventsModel list of different type of Events.
         */
        void onSuccess(CloudSpongeMainEventsModel mainEventsModel);
    }
}
