/*
 * Fetches a recent-product list and passes the parsed products to a RecentListCallback.
 * makeRecentListRequest picks the URL from the luxury flag, the list type and the controller's
 * cnid value. It builds a small JSON body and sends it with this object as listener.
 * parseRecentList hands the reply and the saved list type to RecentListParser, whose errors come
 * back through this object's onError.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.common.ProductListType;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.commonlibrary.android.network.parser.RecentListParser;
import app.config3.AppController2;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecentListRequestHelper implements ResponseListener {
    private RequestHandler requestManager;
    private RecentListCallback callback;
    private String url;
    /**
     * Saved by each request and read when its reply is parsed, so overlapping requests parse with
     * the latest type.
     */
    private ProductListType listType;
    private String logTag = "FetchRecentListRequestHelper";


    public RecentListRequestHelper(RecentListCallback callback) {
        this.callback = callback;
        this.requestManager = RequestHandler.getInstance();
    }

    public void makeRecentListRequest(boolean isLuxury, ProductListType listType, String command, String productId, String customerId) {
        Logger.getInstance().logError(logTag, "makeRecentListRequest");
        this.listType = listType;

        // get url based on recent list
        Logger.getInstance().logError(logTag, "URL:" + url);
        // The URL is resolved on each call, from that call's isLuxury, listType and cnid value.
        url = UrlConfig.getInstance().getRecentListUrl(isLuxury, listType, AppController2.getInstance().getCnidValue());
        JSONObject postParams = null;
        // the product id is only sent for the non-luxury list
        String requestProductId = "";
        if (productId == null) {
            productId = "";
        }
        if (customerId == null) {
            customerId = "";
        }
        // For the non-luxury list a blank product id ends the call with an empty list and no
        // request; the luxury list is sent regardless.
        if (!isLuxury) {
            if (productId.trim().length() == 0) {
                callback.onSuccess(new ArrayList());
                return;
            }
            requestProductId = productId;
        }

        ProductListType productListType = ProductListType.SHORT_LIST;

        postParams = new JSONObject();
        try {
            // Luxury bodies carry the customer id as ftk and an empty productID, e.g. {ftk: "c1",
            // productID: ""}; non-luxury bodies carry only the product id.
            if (isLuxury) {
                postParams.put("ftk", customerId);
                postParams.put("productID", requestProductId);
            } else {
                postParams.put("productID", requestProductId);
            }
        } catch (Exception e) {
            Logger.getInstance().logError(logTag, "post params are null");
            // On a build failure the callback gets code 100 and no request is sent.
            onError("Post params are null.", 100);
            postParams = null;
        }
        if (postParams != null) {
            requestManager.sendJsonRequest(1, url, postParams, this, RequestHeaders.jsonHeaders(), null, logTag);
        }
    }

    @Override
    public void onResponse(Object o) {
        parseRecentList((JSONObject) o);
    }

    public void parseRecentList(JSONObject response) {

        RecentListParser parser = new RecentListParser();
        parser.parseRecentList(response, listType, new RecentListParser.RecentListCallback() {
            @Override
            public void onSuccess(ArrayList productList) {
                callback.onSuccess(productList);
            }

            @Override
            public void onError(String message, int code) {
                // Parser errors are routed through this class's onError, so parse and network
                // failures reach the callback the same way.
                RecentListRequestHelper.this.onError(message, code);
            }
        });


    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        callback.onError(errorMessage, errorCode);
    }

    public interface RecentListCallback {
        void onSuccess(ArrayList productList);

        void onError(String errorMessage, int errorCode);
    }
}
