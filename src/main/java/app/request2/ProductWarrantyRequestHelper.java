/*
 * Fetches the warranty terms for one product and returns the text with its title. fetchWarranty
 * builds the URL from the product id and the current cnid, then sends a request with no body and
 * no headers. The reply comes through onResponse into handleWarrantyResponse, and failures go to
 * Callback.onError with the message only.
 */
package app.request2;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.AppEnvironment;
import app.config.UrlConfig;
import app.config3.AppController2;

public class ProductWarrantyRequestHelper implements ResponseListener {
    private Callback2 callback;

    public ProductWarrantyRequestHelper(Callback2 callback) {

        this.callback = callback;
    }


    @Override
    public void onResponse(Object response) {
        handleWarrantyResponse((JSONObject) response);
    }

    public void fetchWarranty(String productId) {
        AppEnvironment environment = AppEnvironment.getInstance();

        String warrantyUrl = UrlConfig.getInstance().getProductWarrantyTncUrl(productId, AppController2.getInstance().getCnidValue());
        RequestHandler requestManager = RequestHandler.getInstance();
        requestManager.sendJsonRequest(0, warrantyUrl, null, this, null, null, "ProductWarrantyRequestHelper");
    }

    public void handleWarrantyResponse(JSONObject jsonObjectResp) {
        if (jsonObjectResp != null) {
            // Missing keys fall back to empty strings, so onWarranty can receive "" for either
            // value. A null reply produces no callback.
            String tnc = jsonObjectResp.optString("tnc", "");
            String title = jsonObjectResp.optString("TTL", "");
            callback.onWarranty(tnc, title);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // Only the message is passed on; the error code is dropped.
        callback.onError(error);
    }

    public interface Callback2 {
        void onError(String error);

        void onWarranty(String tnc, String title);
    }
}
