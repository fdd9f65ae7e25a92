/*
 * Requests a product listing and hands the parsed result to a Callback2. sendRequest stores the
 * category code, sort key and filter in fields, appends the URL-encoded language code to the URL,
 * and sends it through the shared RequestHandler with this object as the listener. The reply comes
 * back to onResponse, which passes it to ListingParser together with those stored fields. Because
 * the fields are read only when a reply is parsed, calling sendRequest again before an earlier
 * reply arrives means the earlier reply is parsed with the newer values.
 */
package app.listing;

import app.analytics3.RequestHandler;
import app.common.AppUtils;
import app.config.RequestHeaders;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;
import app.parser2.ListingParser;
import app.log.Logger;

import app.network.ResponseListener;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ListingRequest implements ResponseListener {

    private Callback2 callback;
    private RequestHandler requestQueue;

    String categoryCode = "";
    String sortKey = "";
    String filterValue = "";
    String url = "";

    public ListingRequest(Callback2 _callback) {
        callback = _callback;
        requestQueue = RequestHandler.getInstance();
    }


    private static final String TAG = "r4.a";


    /**
     * If encoding throws, for example on null input, the caught exception leaves the unencoded
     * input as the return value.
     */
    private String encodeParam(String _param) {
        String encodedParam = _param;
        try {
            encodedParam = URLEncoder.encode(_param, "UTF-8");
        } catch (Exception e) {
        }

        return encodedParam;
    }

    public void sendRequest(String _url, String catCode, String sortKey, String filterStr) {
        url = _url;
        categoryCode = catCode;
        this.sortKey = sortKey;
        filterValue = filterStr;

        StringBuffer urlBufffer = new StringBuffer(_url);
        urlBufffer.append("&ln=" + encodeParam(AppUtils.getLanguageCode()));
        // The language parameter is appended to the url field itself, and that field is the string
        // actually sent.
        url += ("&ln=" + encodeParam(AppUtils.getLanguageCode()));

        requestQueue.sendJsonRequest(0, url, null, this, RequestHeaders.jsonHeaders(), null, TAG);
    }


    @Override
    public void onResponse(Object responseObj) {
        parseResponse((JSONObject) responseObj);
    }


    @Override
    public void onError(String msg, int errorCode) {
        Logger.getInstance().logError(TAG, "testCombo:   request error:  " + msg);
        callback.onError(msg, errorCode);
    }


    public void parseResponse(JSONObject responseObj) {
        Logger.getInstance().logError(TAG, "Response  :  " + responseObj);
        ListingParser parser = new ListingParser();
        parser.parse(responseObj, new ListingParser.ListingCallback() {
            @Override
            public void onResult(ProductFilterModel2 productFilterModel2, ProductFilterModel productFilterModel) {
                Logger.getInstance().logError(TAG, "   on parse success 2");
                // A non-null but empty product list fires onEmptyResult and then onResult as well,
                // so callers get both calls. A null list fires only onResult.
                if (productFilterModel2.getProductList() != null && productFilterModel2.getProductList().size() == 0) {
                    callback.onEmptyResult();
                }
                callback.onResult(productFilterModel2, productFilterModel);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                Logger.getInstance().logError(TAG, "    on parse error:  " + errorMsg);
                // Parse failures go through the same onError path as network errors, so they are
                // logged and then reach the callback's onError.
                ListingRequest.this.onError(errorMsg, errorCode);
            }
        }, categoryCode, sortKey, filterValue);
    }


    public interface Callback2 {
        void onResult(ProductFilterModel2 productFilterModel2, ProductFilterModel productFilterModel);

        void onError(String msg, int errorCode);

        void onEmptyResult();
    }
}
