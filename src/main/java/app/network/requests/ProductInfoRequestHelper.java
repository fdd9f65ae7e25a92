/*
 * Fetches category data for one product and hands it to a ProductInfoCallback as a
 * ProductCategory. requestProductInfo builds the URL from the product id and sends a bodyless JSON
 * request (method code 0) with this object as listener. parseProductInfo maps the reply.
 */
package app.network.requests;

import android.content.Context;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;
import restock.ProductCategory;

import org.json.JSONObject;

public class ProductInfoRequestHelper implements ResponseListener {

    private Context context;
    private RequestHandler requestManager;
    private ProductInfoCallback callback;
    private String productId;

    public ProductInfoRequestHelper(Context context, ProductInfoCallback callback) {
        this.callback = callback;
        this.context = context;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        parseProductInfo((JSONObject) response);
    }

    public void requestProductInfo(String productId) {
        // A null id becomes empty, so a URL is still built and the request still sent.
        if (productId == null) {
            productId = "";
        }
        this.productId = productId;
        String url = UrlConfig.getInstance().getProductInfoUrl(productId);
        requestManager.sendJsonRequest(0, url, null, this, null, null, "GetProductInfoRequestHelper");
    }


    /**
     * optInt and optString fill missing keys with 0 and an empty string, so any non-null reply
     * counts as loaded; only a null reply fails, with an empty message and code 334.
     */
    public void parseProductInfo(JSONObject product) {
        ProductCategory productCategory = new ProductCategory();
        if (product != null) {
            productCategory.setBrandId(product.optInt("brand_id"));
            productCategory.setCatId(product.optInt("cat_id"));
            productCategory.setItemId(product.optInt("item_id"));
            productCategory.setScatId(product.optInt("scat_id"));
            productCategory.setType(product.optString("type"));
            callback.onProductLoaded(productCategory);
            return;
        }
        callback.onError("", 334);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Logged at info level, then forwarded unchanged.
        Logger.getInstance().logInfo("GetProductInfoRequestHelper", "SingleProduct : "+errorCode + " " + errorMessage);
        callback.onError(errorMessage, errorCode);
    }

    public interface ProductInfoCallback {
        void onProductLoaded(ProductCategory productCategory);

        void onError(String errorMessage, int errorCode);
    }
}
