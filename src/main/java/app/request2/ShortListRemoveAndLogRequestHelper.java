package app.request2;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.network.ResponseListener;
import app.config3.AppController2;
import org.json.JSONException;
import org.json.JSONObject;
import app.common.ProductListType;

/**
 * Helper class to remove item from shortlist
 */

public class ShortListRemoveAndLogRequestHelper implements ResponseListener {

    /**
     * Removes a product from the short list or the recently viewed list. The list type chooses
     * both the URL and the result key.
     */
    private RequestHandler requestManager;

    private String logTag = "ShortListRemoveAndLogReqHelper";
    private ShortListRemoveCallback callback;

    private String productId = "";
    private String sessionId = "";
    private String ftkToken = "";
    private ProductListType listType = ProductListType.SHORT_LIST;

    /**
     * Holds the last parsed result. It is reset by each response.
     */
    boolean disabled = false;

    /**
     * Interface for callback of short list removal.
     */
    public interface ShortListRemoveCallback {

        /**
         * Response of disabling request.
         *
         * @param aResult Boolean result
         */
        public void onResult(boolean aResult);

        public void onError(String msg, int aType);
    }

    /**
     * Takes callback as argument and initialzes
     *
     * @param callback Callback of disabling request.
     */
    public ShortListRemoveAndLogRequestHelper(ShortListRemoveCallback callback) {
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object anObject) {
        handleResponse((JSONObject) anObject);
    }

    /**
     * Check the response of request as per {@link ShortListRemoveAndLogRequestHelper#listType}.
     *
     * @param aJsonResponse Disabling response of the request.
     */
    public void handleResponse(JSONObject aJsonResponse) {
        // A null response produces no callback at all.
        if (aJsonResponse != null) {
            String key = "DisableShortListResult";
            // The result key must match the list type set before sending, or the result reads as
            // false.
            if(listType == ProductListType.RECENTYL_VIEWED_LIST) {
                key = "DisableRecentListResult";
            } else {
                key = "DisableShortListResult";
            }
            // A missing key counts as false.
            boolean actionResultset = aJsonResponse.optBoolean(key, false);
            disabled = actionResultset;
            if (actionResultset) {
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        }
    }

    /**
     * Stores the request values and sends the remove request.
     *
     * @param aCookie    Session id of user.
     * @param aProductId Id of product to be removed.
     * @param anFTK      FTK token of product.
     */
    public void sendRequest(String aCookie, String aProductId, String anFTK) {


        // The URL depends on listType, so setListType must be called before sendRequest.
        String url = UrlConfig.getInstance().getListDownUrl(listType, AppController2.getInstance().getCnidValue());
        // These values are stored but are not read again anywhere in this class.
        productId = aProductId;
        sessionId = aCookie;
        ftkToken = anFTK;


        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productID", aProductId);
            jsonObject.put("ftk", anFTK);
            requestManager.sendJsonRequest(1, url, jsonObject, this, null, null, logTag);
        } catch (JSONException e) {
            // If building the body fails, nothing is sent and no callback is called.
            e.printStackTrace();
        }

    }

    public void setListType(ProductListType aListType) {
        listType = aListType;
    }

    @Override
    public void onError(String anErrorMessage, int anErrorType) {
        callback.onError(anErrorMessage, anErrorType);
    }
}
