/*
 * Loads the premium best-seller list as raw text and turns it into a list for the caller.
 * fetchBestSellers sends a string request with an empty body. onResponse casts the reply to
 * String, and handleBestSellerResponse lets BestSellerParser choose between onListLoaded and
 * onError. Network failures reach the same Callback.onError.
 */
package app.request2;

import android.content.Context;

import java.util.ArrayList;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.log.Logger;
import app.parser2.BestSellerParser;

public class PremiumBestSellerRequestHelper implements ResponseListener {
    private final String logTag = null;
    private final String requestUrl = UrlConfig.getInstance().getPremiumBestSellerUrl();
    private RequestHandler requestManager;
    private Callback callback;

    public PremiumBestSellerRequestHelper(Context context, Callback callback) {
        this.requestManager = RequestHandler.getInstance();
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The reply is cast to String because fetchBestSellers uses sendStringRequest; any other
        // reply type would throw ClassCastException here.
        handleBestSellerResponse((String) response);
    }

    public void fetchBestSellers() {
        Logger.getInstance().logError(logTag, "createJsonRequest");
        requestManager.sendStringRequest(0, requestUrl, "", this,
                null, null,
                logTag);
    }

    public void handleBestSellerResponse(String response) {
        // A new parser is built for each reply, so no parser state carries over between calls.
        BestSellerParser parser = new BestSellerParser();
        parser.parse(response, new BestSellerParser.BestSellerCallback() {
            @Override
            public void onSuccess(ArrayList products) {
                callback.onListLoaded(products);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                callback.onError(errorMessage, errorCode);
            }
        });
    }

    @Override
    public void onError(String error, int errorCode) {
        callback.onError(error, errorCode);
    }

    public interface Callback {
        void onListLoaded(ArrayList products);

        void onError(String errorMessage, int errorCode);
    }
}
