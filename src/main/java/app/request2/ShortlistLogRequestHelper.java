package app.request2;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.network.ResponseListener;
import app.config3.AppController2;
import app.log.Logger;
import org.json.JSONObject;
import app.common.ProductListType;

/**
 * Logs a product action or a product view for a list. The list type chooses both the log URL and
 * the result key.
 */
public class ShortlistLogRequestHelper implements ResponseListener {

    private String logTag = "ShortlistLogRequestHelper";

    private RequestHandler requestManager;

    private ShortlistLogCallback callback;
    private ProductListType listType = ProductListType.SHORT_LIST;

    /**
     * Callback for showing result to activity.
     * Should implemented by all the activity that wants to get result.
     */
    public interface ShortlistLogCallback {

        /**
         * Called after successful parsing of response.
         *
         * @param result Response of request.
         */
        void onResult(boolean result);


        /**
         * Called when any error occurred.
         *
         * @param errorMessage Message of error.
         * @param errorType    Type of error to be shown to user.
         */
        void onError(String errorMessage, int errorType);
    }


    /**
     * Takes callback as a parameter and initialized request manager.
     */

    public ShortlistLogRequestHelper(ShortlistLogCallback callback) {
        // Logs the text "ShortlistMergeRequestHelper" on creation, although this class is
        // ShortlistLogRequestHelper.
        Logger.getInstance().logDebug(logTag, "ShortlistMergeRequestHelper");
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    /**
     * Make request.
     */
    private void postRequest(JSONObject params) {

        // The URL is read at send time, so set the list type before sending.
        String url = UrlConfig.getInstance().getListLogUrl(listType, AppController2.getInstance().getCnidValue());


        // A null body sends nothing and calls no callback. Both callers always pass a non-null
        // body.
        if (params != null) {

            requestManager.sendJsonRequest(1, url, params, this, RequestHeaders.jsonHeaders(), null, logTag);
        }
    }


    @Override
    public void onResponse(Object anObject) {
        handleResponse((JSONObject) anObject);
    }

    /**
     * Takes parameters a product id and ftk as argument,
     * create a JSON request and call {@link ShortlistLogRequestHelper#postRequest(JSONObject)}
     * to make actual request.
     *
     * @param aProductId Id of product to be merged.
     * @param aStatus    Status of the product.
     */
    public void sendProductLog(String cat, String aProductId, String aViewId, String aStatus, String anFTK) {

        Logger.getInstance().logError(logTag, "createJsonRequest");

        // Null values are sent as "" so the JSON keeps every field. anFTK is not checked and is
        // put as given.
        if (aProductId == null) {
            aProductId = "";
        }

        if (aStatus == null) {
            aStatus = "";
        }

        if (aViewId == null) {
            aViewId = "";
        }


        JSONObject postParams = new JSONObject();
        JSONObject prodObj = new JSONObject();

        try {

            prodObj.put("ProductID", aProductId);
            prodObj.put("ViewID", aViewId);
            prodObj.put("Status", aStatus);
            postParams.put("objdd", prodObj);
            postParams.put("ftk", anFTK);

            // Sending runs inside the try block, so an exception it throws is also reported as
            // error 100.
            postRequest(postParams);
        } catch (Exception e) {
            Logger.getInstance().logError(logTag, "post params are null");
            callback.onError("Post params are null.", 100);
        }

    }


    /**
     * Takes argument a viewed product's details and ftk token
     * and convert them into JSON object and make request.
     *
     * @param aProdID         ID of the product.
     * @param anFTK           FTK of user.
     * @param aProductType    Type of the product.
     * @param aViewId         Not sent; ViewID is sent empty.
     * @param aPosition       Position of the product.
     * @param aDiscount       Discount of the product.
     * @param aSearchTerm     Search term.
     * @param aStock          Stock of the product.
     * @param aViewDeviceType Device type of the view.
     */
    public void sendViewedProductLog(String aProdID, String aViewId, double aDiscount, String aSearchTerm, String aPosition, String aViewDeviceType, String aProductType, int aStock, String anFTK) {


        if (aProdID == null) {
            aProdID = "";
        }

        JSONObject postParams = new JSONObject();
        JSONObject prodObj = new JSONObject();

        try {

            prodObj.put("ProductID", aProdID);
            // ViewID and Cart are always sent empty, whatever aViewId holds.
            prodObj.put("ViewID", "");
            prodObj.put("Cart", "");
            prodObj.put("ProductType", aProductType);
            // Discount and Stock are sent as strings, e.g. 12.5 becomes "12.5" and 3 becomes "3".
            prodObj.put("Discount", String.valueOf(aDiscount));
            prodObj.put("SearchTerm", aSearchTerm);
            prodObj.put("Position", aPosition);
            prodObj.put("Stock", aStock + "");
            prodObj.put("ViewDeviceType", aViewDeviceType);

            postParams.put("objdd", prodObj);
            postParams.put("ftk", anFTK);

            Logger.getInstance().logError(logTag, "Json passed  : " + postParams.toString());

            postRequest(postParams);
        } catch (Exception e) {
            Logger.getInstance().logError(logTag, "post params are null");
            callback.onError("Post params are null.", 100);
        }

    }




    /**
     * Handles the response of the log request.
     * Checks the result field of the response and passes the result to the callback.
     */
    public void handleResponse(JSONObject jsonResponse) {
        Logger.getInstance().logError(logTag, "onRequestSuccess");

        String key = "ShortlistResult";
        if (listType == ProductListType.RECENTYL_VIEWED_LIST) {
            key = "ProductViewedResult";
        } else {
            key = "ShortlistResult";
        }
        // A missing or non-numeric value reads as 0. Any value of 1 or more counts as success. The
        // response must not be null.
        int result = jsonResponse.optInt(key, 0);

        if (result >= 1) {
            callback.onResult(true);


        } else {
            callback.onResult(false);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {

        Logger.getInstance().logError(logTag, "onRequestErrorCode");
        callback.onError(errorMessage, errorCode);


    }

    public void setListType(ProductListType listType) {
        this.listType = listType;
    }
}
