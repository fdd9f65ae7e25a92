/*
 * Loads the premium home page data as text and turns it into a HomePageModel. fetchProductInfo
 * sends a string request with an empty body. onResponse casts the reply to String, and
 * handleProductResponse passes it to PremiumHomeParser, which reports through onProductLoaded or
 * onProductError.
 */
package app.request2;

import android.content.Context;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.log.Logger;
import app.model7.HomePageModel;
import app.parser2.PremiumHomeParser;

public class ProductInfoRequestHelper implements ResponseListener {
    private final String logTag = null;
    /**
     * The URL is read from UrlConfig once, when the helper is constructed.
     */
    private final String requestUrl = UrlConfig.getInstance().getPremiumHomePageDataUrl();
    private RequestHandler requestManager;
    private Callback2 callback;

    public ProductInfoRequestHelper(Context context, Callback2 callback) {
        this.callback = callback;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        // The reply is cast to String because fetchProductInfo uses sendStringRequest.
        handleProductResponse((String) response);
    }

    public void fetchProductInfo() {
        Logger.getInstance().logError(logTag, "createJsonRequest");
        requestManager.sendStringRequest(0, requestUrl, "",
                this,
                null,
                null, logTag);
    }

    public void handleProductResponse(String response) {
        // The whole raw reply is written to the debug log before it is parsed.
        Logger.getInstance().logDebug(logTag, "OnSuccess:" + response);
        PremiumHomeParser parser = new PremiumHomeParser();
        parser.parse(response, new PremiumHomeParser.PremiumHomeCallback() {
            @Override
            public void onSuccess(HomePageModel model) {
                Logger.getInstance().logDebug(logTag, "Model:" + model);
                callback.onProductLoaded(model);
            }

            @Override
            public void onError(String s, int i) {
                // Parser errors and request errors both reach onProductError.
                callback.onProductError(s, i);
            }
        });
    }

    @Override
    public void onError(String error, int errorCode) {
        // Network errors are logged with their message and code before they are forwarded.
        Logger.getInstance().logDebug(logTag, "ErrorMessage:" + error + " Error Code: " + errorCode);
        callback.onProductError(error, errorCode);
    }

    public interface Callback2 {
        void onProductLoaded(HomePageModel model);

        void onProductError(String errorMessage, int errorCode);
    }
}
