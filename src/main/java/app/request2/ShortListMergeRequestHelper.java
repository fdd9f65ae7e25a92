/*
 * Sends an email, product id and style body to the list update URL for listType, then reports the
 * boolean result to ShortListMergeListener. listType defaults to SHORT_LIST. setListType changes
 * both the URL used by the next send and the reply key read in parseResponse, so changing it
 * between a send and its reply makes that reply be read with the new key.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.common.ProductListType;
import app.config.RequestParamsBuilder;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.network.ResponseListener;
import app.network.retry.DefaultRetryPolicy;

public class ShortListMergeRequestHelper implements ResponseListener {

    private RequestHandler requestHelper;
    private ShortListMergeListener listener;
    private ProductListType listType = ProductListType.SHORT_LIST;
    private String TAG = "SLMergeRequestHelper";

    public ShortListMergeRequestHelper(ShortListMergeListener listener1) {
        this.listener = listener1;
        requestHelper = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object result) {
        parseResponse((JSONObject) result);
    }

    public void sendRequest(String emailId, String productId, String style) {
        Logger.getInstance().logError(this.TAG, "createJsonRequest");
        // Null product id and email become empty strings. An empty email then stops the send with
        // code 1003, while an empty product id is still sent.
        if (productId == null) {
            productId = "";
        }
        if (emailId == null) {
            emailId = "";
        }
        String request_type = this.TAG;
        if (emailId.equalsIgnoreCase("")) {
            this.listener.onError(this.TAG + " No Email Id", 1003);
            return;
        }
        // The URL is built at send time from the current listType and cnid value.
        String url = UrlConfig.getInstance().getListUpdateUrl(listType, AppController2.getInstance().getCnidValue());
        JSONObject jsRequest = RequestParamsBuilder.getInstance().buildProductIdJson(emailId, productId, style);
        if (jsRequest != null) {
            DefaultRetryPolicy retry = new DefaultRetryPolicy(20000, 1, 1.0f);
            requestHelper.sendJsonRequest(1, url, jsRequest, this, null, retry, request_type);
        } else {
            Logger.getInstance().logError(this.TAG, "post params are null");
            // A null body from RequestParamsBuilder gives code 100 without any network call.
            this.listener.onError("Post params are null." , 100);
        }
    }

    public void parseResponse(JSONObject response) {
        Logger.getInstance().logError(this.TAG, "onRequestSuccess: " + response);
        // RECENTYL_VIEWED_LIST reads AddRecentListResult, and any other type, including the
        // default SHORT_LIST, reads ShortListMeResult.
        String responseKey = this.listType == ProductListType.RECENTYL_VIEWED_LIST ? "AddRecentListResult" : "ShortListMeResult";
        // A missing key yields false, so the listener sees a false result rather than an error.
        this.listener.onResult(response.optBoolean(responseKey, false));
    }

    public void setListType(ProductListType listType) {
        this.listType = listType;
    }

    @Override
    public void onError(String error, int errorCode) {
        // Network errors are logged with both the message and the code before being forwarded
        // unchanged.
        Logger.getInstance().logError(this.TAG, "errorMessage: " + error + " errorCode: " + errorCode);
        Logger.getInstance().logError(this.TAG, "onRequestErrorCode");
        this.listener.onError(error, errorCode);
    }


    public interface ShortListMergeListener {
        void onResult(boolean isAdded);

        void onError(String errorMessage, int errorCode);
    }
}
