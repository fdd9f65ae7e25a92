/*
 * Asks the server to merge cart data and reports back a single boolean. mergeCart builds a body
 * with the fixed action add, the offer id under cookie, gcoffer, the current cnid and ftk. It then
 * sends the body through the shared RequestHandler with this helper as listener. A reply comes
 * back through onResponse into handleMergeResponse, while request failures go straight to
 * Callback.onError.
 */
package app.request2;

import android.content.Context;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;

public class MergeCartRequestHelper implements ResponseListener {
    private final String logTag = "MergeCartRequestHelper";
    /**
     * Read from UrlConfig once, when the helper is constructed.
     */
    private final String requestUrl = UrlConfig.getInstance().getMergeCartDataUrl();

    private RequestHandler requestManager;

    private Callback callback;



    public MergeCartRequestHelper(Context context, Callback callback) {
        this.callback = callback;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleMergeResponse((JSONObject) response);
    }

    public void mergeCart(String view_id, String product_id, String offer_id, String gcoffer, String ftk) {
        Logger.getInstance().logError(logTag, "createJsonRequest");
        // A null offer id becomes "", so the cookie key is still written with a string value.
        if (offer_id == null) {
            offer_id = "";
        }

        JSONObject postParams = new JSONObject();
        try {
            postParams.put("action", "add");
            postParams.put("cookie", offer_id);

            if (gcoffer != null && gcoffer.trim().length() > 0) {
                postParams.put("gcoffer", gcoffer);
            } else {
                postParams.put("gcoffer", "");
            }
            // cnid is read from AppController2 at send time; the helper does not store it.
            postParams.put("cnid", AppController2.getInstance().getCnidValue());
            postParams.put("ftk", ftk);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("Post params are null.", 100);
        }

        String loggedParams = postParams.toString();
        // Only the logged copy is masked: the quoted ftk text becomes "***" there, while the body
        // that is sent keeps the real value.
        if (ftk != null && ftk.length() > 0) {
            // keep the auth token out of the log
            loggedParams = loggedParams.replace(JSONObject.quote(ftk), "\"***\"");
        }
        Logger.getInstance().logError(logTag, "Params:" + loggedParams);
        requestManager.sendJsonRequest(1, requestUrl, postParams, this,
                RequestHeaders.jsonHeaders(),
                null,
                "");
    }

    public void handleMergeResponse(JSONObject response) {
        Logger.getInstance().logError(logTag, "Merge cart onRequestSuccess:" + response);
        // optBoolean gives false when the key is missing or cannot be read as a boolean. A reply
        // without UserCartMergeResult is therefore reported as a false merge result, not as an
        // error.
        boolean mergeResult = response.optBoolean("UserCartMergeResult");
        callback.onMergeResult(mergeResult);
    }

    @Override
    public void onError(String error, int errorCode) {
        callback.onError(error, errorCode);
    }

    public interface Callback {
        void onMergeResult(boolean mergeResult);

        void onError(String errorMessage, int errorCode);
    }


}
