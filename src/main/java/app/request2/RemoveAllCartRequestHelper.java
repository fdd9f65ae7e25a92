/*
 * Asks the server to clear the user's cart by posting the fcauth value, then reports success to
 * RemoveAllCartListener.onDeleteAllResult when the reply's DeleteAll_UserCartDetail_appResult
 * reads 1. The send starts in sendDeleteAllRequest, and the reply arrives through onResponse.
 */
package app.request2;

import android.content.Context;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;

public class RemoveAllCartRequestHelper implements ResponseListener {
    private RemoveAllCartListener listener;
    private RequestHandler requestHelper;

    private final String TAG = "RemoveAllCartHelper";

    private final String deleteAllUrl = UrlConfig.getInstance().getDeleteAllCartUrl();

    public interface RemoveAllCartListener {
        void onDeleteAllResult(boolean isSuccess);

        void onDeleteAllError(String errorMsg, int errorCode);
    }

    public RemoveAllCartRequestHelper(Context context, RemoveAllCartListener listener) {
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object result) {
        parseResponse((JSONObject) result);
    }

    public void sendDeleteAllRequest(String fcuesAuth) {
        Logger.getInstance().logError(TAG, "createJsonRequest");

        String fcuesauth = "";

        // A null auth value is sent as an empty string rather than being left out of the body.
        if (fcuesAuth != null) {
            fcuesauth = fcuesAuth;
        }

        JSONObject postParams = new JSONObject();

        try {
            postParams.put("fcauth", fcuesauth);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed put reports error code 100 to the listener.
            listener.onDeleteAllError("Post params are null.", 100);
        }

        Logger.getInstance().logError(TAG, "Delete All Url: " + deleteAllUrl);
        // only the parameter names are logged, the auth token stays out of the log
        Logger.getInstance().logError(TAG, "Post Params: " + postParams.names());

        // Sent with JSON headers, no retry policy and an empty request tag.
        requestHelper.sendJsonRequest(1, deleteAllUrl, postParams, this, RequestHeaders.jsonHeaders(), null, "");
    }

    public void parseResponse(JSONObject json) {
        boolean success = false;

        // optString gives an empty string when the key is missing, so a reply without the key
        // counts as failure. Only text exactly equal to 1 counts as success: a string "1" or a
        // number 1 gives true, while "0", "true" or 1.0 give false.
        String appResult = json.optString("DeleteAll_UserCartDetail_appResult");

        String successResult = "1";

        if (appResult.equals(successResult)) {
            success = true;
        }

        listener.onDeleteAllResult(success);
    }

    @Override
    public void onError(String error, int errorCode) {

    }
}
