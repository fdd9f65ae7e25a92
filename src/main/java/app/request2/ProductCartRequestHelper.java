/*
 * Adds one product to the cart and returns the raw JSON reply. addToCart refuses a blank ftk, then
 * wraps product, discount and type in an objdd object next to ftk and sends it with referrer
 * headers. The reply goes through onResponse into handleCartResponse, which passes any non-null
 * reply straight to Callback.onSuccess. Request failures and the blank-ftk case reach
 * Callback.onError.
 */
package app.request2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;

public class ProductCartRequestHelper implements ResponseListener {
    /**
     * Built when the helper is made, one helper a request, so a later cnid change is picked up.
     */
    private final String requestUrl = UrlConfig.getInstance().getSaveProductCartUrl(AppController2.getInstance().getCnidValue());
    private Callback2 callback;
    private RequestHandler requestManager;

    public ProductCartRequestHelper(Context context, Callback2 callback) {
        this.callback = callback;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleCartResponse((JSONObject) response);
    }

    public void addToCart(String view_id, String product_id, String offer_id, String producttype, String ftk) {
        // A null, empty or whitespace ftk stops here with code 1003, and no request is made.
        if (ftk == null || ftk.trim().length() == 0) {
            onError("Auth is blank", 1003);
            return;
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                JSONObject objdd = new JSONObject();
                // The offer id is sent under Discount. ViewID is always empty, and cart is always
                // the fixed text "cart".
                objdd.put("Discount", offer_id);
                objdd.put("ProductID", product_id);
                objdd.put("ProductType", producttype);
                objdd.put("ViewID", "");
                objdd.put("cart", "cart");

                jsonObject.put("objdd", objdd);
                jsonObject.put("ftk", ftk);
                // keep the auth token out of the log
                String loggedBody = jsonObject.toString().replace(JSONObject.quote(ftk), "\"***\"");
                Logger.getInstance().logError("ProductCartRequestHelper", "JsonBody:" + loggedBody);

                requestManager.sendJsonRequest(1, requestUrl, jsonObject, this,
                        RequestHeaders.referrerHeaders(), null,
                        "ProductCartRequestHelper");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void handleCartResponse(JSONObject response) {
        // A null reply produces no callback.
        if (response != null) {
            Logger.getInstance().logError("ProductCartRequestHelper", "product Cart Response:" + response);
            callback.onSuccess(response);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        callback.onError(error, errorCode);
    }

    public interface Callback2 {
        void onSuccess(JSONObject response);

        void onError(String errorMessage, int errorCode);
    }
}
