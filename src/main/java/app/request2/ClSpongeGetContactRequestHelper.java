package app.request2;

import android.content.Context;
import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.model7.ClSpongeMainContactModel;
import app.network.ResponseListener;
import app.parser2.CloudSpongeContactParser;
import app.log.Logger;
import org.json.JSONObject;

/**
 * Helper class to request for Contacts.
 */
public class ClSpongeGetContactRequestHelper implements ResponseListener {

    /**
     * Imports contacts through a request sent straight from the constructor.
     */
    private ClSpongeGetContactCallback callback;
    private RequestHandler requestManager;

    private String cloudKey;

    /**
     * Takes Context and callback as parameter and initializes
     * Also, calls {@link ClSpongeGetContactRequestHelper#requestContacts()}
     *
     * @param aContext  given Context.
     * @param aCallback callback for the result.
     */
    public ClSpongeGetContactRequestHelper(Context aContext, String aCloudKey, ClSpongeGetContactCallback aCallback) {

        // The callback and key are set before the request, because the URL uses cloudKey and
        // responses use callback.
        callback = aCallback;
        cloudKey = aCloudKey;
        requestManager = RequestHandler.getInstance();

        requestContacts();
    }

    /**
     * Forms the URL and makes request.
     */
    private void requestContacts() {

        // The cloud key becomes part of the URL, so a null or blank key changes the address.
        String url = UrlConfig.getInstance().getContactsImportUrl(cloudKey);


        com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(20000, 3, 1.0F);

        Logger.getInstance().logError("ClSpongeGetContactHelper", "CLOUD SPonge CONTACTS URL" + url);


        // The URL is trimmed, so leading or trailing whitespace from the key or config is not
        // sent.
        requestManager.sendJsonRequest(0, url.trim(), null, this, RequestHeaders.jsonHeaders(), retryPolicy, "ClSpongeGetContactHelper");
    }

    @Override
    public void onResponse(Object anObject) {
        handleResponse((JSONObject) anObject);
    }

    public void handleResponse(JSONObject aJsonObject) {

        Logger.getInstance().logError("ClSpongeGetContactHelper", "Cloud Spone Event jsonObject :" + aJsonObject);

        CloudSpongeContactParser contactParser = new CloudSpongeContactParser();
        contactParser.parse(aJsonObject, new CloudSpongeContactParser.CloudSpongeContactListener() {
            @Override
            public void onError(String errMsg, int errCode) {

                // Parser errors go through this class's onError, so they reach the caller the same
                // way as network errors.
                ClSpongeGetContactRequestHelper.this.onError(errMsg, errCode);
            }

            @Override
            public void onSuccess(ClSpongeMainContactModel mainContactModel) {

                callback.onSuccess(mainContactModel);
            }
        });


    }

    @Override
    public void onError(String anErrorMessage, int anErrorType) {
        callback.onError(anErrorMessage, anErrorType);
    }

    /**
     * Interface for callback of Import Contacts.
     *
     */
    public interface ClSpongeGetContactCallback {

        /**
         * Called when any error occurred.
         *
         * @param errMsg  Message of error for showing to user.
         * @param errType Error code.
         */
        void onError(String errMsg, int errType);

        /**
         * Called after completion of Import Contacts.
         *
         * @param mainContactModel List of ContactModels.
         */
        void onSuccess(ClSpongeMainContactModel mainContactModel);
    }
}
