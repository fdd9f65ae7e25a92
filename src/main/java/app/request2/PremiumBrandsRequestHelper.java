/*
 * Loads the premium brand list for the current cnid and hands it back as a list. fetchBrands
 * appends cnid to the brands URL and sends the request with JSON headers. The reply arrives
 * through onResponse into handleBrandsResponse, where BrandListParser, built with the stored
 * Activity, reports success or error. A null list from a successful parse is turned into an error,
 * so onBrandsLoaded is never called with null.
 */
package app.request2;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.parser2.BrandListParser;

public class PremiumBrandsRequestHelper implements ResponseListener {
    private Activity activity;
    private Callback callback;
    private RequestHandler requestManager;

    public PremiumBrandsRequestHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleBrandsResponse((JSONObject) response);
    }

    public void fetchBrands(int index) {
        Logger.getInstance().logError("PremiumBrandsRequestHelper", "createJsonRequest");
        // cnid is added with "&", so for cnid 5 the request URL ends in "&cnid=5".
        String requestUrl = UrlConfig.getInstance().getPremiumBrandsUrl() + "&cnid=" + AppController2.getInstance().getCnidValue();

        // index changes only the request tag; for example, 2 gives the tag
        // "PremiumBrandsRequestHelper2".
        requestManager.sendJsonRequest(0, requestUrl, null, this,
                RequestHeaders.jsonHeaders(), null, "PremiumBrandsRequestHelper" + index);
    }

    public void handleBrandsResponse(JSONObject response) {
        Logger.getInstance().logError("PremiumBrandsRequestHelper", "onRequestSuccess");
        BrandListParser parser = new BrandListParser(activity);
        parser.parse(response, new BrandListParser.BrandListCallback() {

            @Override
            public void onSuccess(ArrayList brands) {
                Logger.getInstance().logError("PremiumBrandsRequestHelper", "onParseComplete" + brands);
                // A null list becomes onError with code 130, while an empty list still goes to
                // onBrandsLoaded.
                if (brands != null) {
                    callback.onBrandsLoaded(brands);
                } else {
                    callback.onError("BrandModel ArrayList is null ", 130);
                }
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                Logger.getInstance().logError("PremiumBrandsRequestHelper", "onParseError" + errorMessage);
                callback.onError(errorMessage, errorCode);
            }
        });
    }

    @Override
    public void onError(String error, int errorCode) {
        Logger.getInstance().logError("PremiumBrandsRequestHelper", "onRequestErrorCode");
        callback.onError(error, errorCode);
    }


    public interface Callback {
        void onBrandsLoaded(ArrayList brands);

        void onError(String errorMessage, int errorCode);
    }
}
