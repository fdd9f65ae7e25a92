/*
 * Fetches page-title data for a listing page and routes the JSON reply to a TitleCallback.
 * requestBrandTitle and requestSubcategoryTitle each send a request to a URL taken from UrlConfig
 * through the shared RequestHandler, registering this object as the listener. The reply arrives at
 * onResponse, which casts it to JSONObject and hands it to parseTitle. Network errors pass
 * straight through to the callback's onError.
 */
package app.listing;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.log.Logger;

import app.network.ResponseListener;

import org.json.JSONObject;

public class ListingPageTitleHelper implements ResponseListener {

    RequestHandler requestManager = RequestHandler.getInstance();
    TitleCallback callback;

    public ListingPageTitleHelper(TitleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object jsonObject) {
        parseTitle((JSONObject) jsonObject);
    }

    public void requestBrandTitle() {
        Logger.getInstance().logError("ListingPageTitleHelper", UrlConfig.getInstance().getFcBrandUrl());
        requestManager.sendJsonRequest(0, UrlConfig.getInstance().getFcBrandUrl(), null, this, null, null, "TAG_PAGETITLE_BRAND_URL");
    }

    public void requestSubcategoryTitle() {
        Logger.getInstance().logError("ListingPageTitleHelper", UrlConfig.getInstance().getPageTitleUrl());
        requestManager.sendJsonRequest(0, UrlConfig.getInstance().getPageTitleUrl(), null, this, null, null, "TAG_PAGETITLE_SUBCAT_URL");
    }

    /**
     * A null reply is reported as error code 100. An object holding both keys goes only to
     * onSubcategories, and one holding neither key produces no callback at all.
     */
    public void parseTitle(JSONObject object) {
        if (object == null) {
            callback.onError("Pagetitle data is null.", 100);
            return;
        }
        if (object.has("subcategorys")) {
            callback.onSubcategories(object);
        } else if (object.has("brands")) {
            callback.onBrands(object);
        }
    }

    @Override
    public void onError(String msg, int errorCode) {
        Logger.getInstance().logError("PageTitle", "onRequestErrorCode");
        callback.onError(msg, errorCode);
    }

    public interface TitleCallback {
        void onSubcategories(JSONObject subCats);

        void onBrands(JSONObject brands);

        void onError(String msg, int errorCode);
    }
}
