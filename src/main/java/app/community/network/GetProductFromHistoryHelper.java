/*
 * Requests one page of product history once a community access token is ready, then turns each
 * result entry into a PagedFilterConfig. The product fields go into that class's generic setters.
 * Errors from the token step or the network go straight to the ProductHistoryCallback with no
 * retry. A parsed reply always ends in onSuccess.
 */
package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.memories.PagedFilterConfig;

import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductFromHistoryHelper implements ResponseListener {

    private final String tag = "GetProductFromHistoryHelper";
    private ProductHistoryCallback callback;
    /**
     * Read once from ApiEndpoints when the helper is built.
     */
    private String productUrl = ApiEndpoints.getInstance().productFromHistory();

    public GetProductFromHistoryHelper(ProductHistoryCallback callback) {
        this.callback = callback;
    }

    /**
     * The body holds only the paging values; no creator or child filters are sent.
     */
    private void fetchProducts(int pageSize, int pageNo) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("pageSize", pageSize);
            postParams.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }

        if (postParams != null)
            RequestHandler.getInstance().sendJsonRequest(1, productUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        else onError(tag + " Post Params is null.", 1003);
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Every error, including code 115, passes straight to the caller.
        callback.onError(errorCode, errorMessage);
    }

    /**
     * The fetch runs only after the token call succeeds. A token failure is reported as code 1010.
     */
    public void requestProductHistory(int pageSize, int pageNo) {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errMessage) {
                GetProductFromHistoryHelper.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String audience, String issuer) {
                fetchProducts(pageSize, pageNo);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        // The list is made before any checks, so every path below delivers a list, possibly empty.
        ArrayList<PagedFilterConfig> productIdList = new ArrayList<PagedFilterConfig>();
        // A null response, or any msg other than "1", still reports success, with an empty list.
        if (response != null) {
            String msg = response.optString("msg", "");
            // Matches "1" exactly, with no trimming and no case folding.
            if (msg.equals("1")) {
                JSONArray resultArr = response.optJSONArray("result");
                if (resultArr != null && resultArr.length() > 0) {
                    PagedFilterConfig filterConfig;
                    for (int i = 0; i < resultArr.length(); i++) {
                        JSONObject productIdObj = resultArr.optJSONObject(i);

                        // Mapping: productId goes to name, isActive to page (default 1), isCombo
                        // to count (default 0), isInStock to limit (default 1), catId to value,
                        // subCatId to code, brandId to label, and productName to status.
                        filterConfig = new PagedFilterConfig();
                        filterConfig.setName(productIdObj.optString("productId", ""));
                        filterConfig.setPage(productIdObj.optInt("isActive", 1));
                        filterConfig.setCount(productIdObj.optInt("isCombo", 0));
                        filterConfig.setLimit(productIdObj.optInt("isInStock", 1));
                        filterConfig.setValue(productIdObj.optString("catId", ""));
                        filterConfig.setCode(productIdObj.optString("subCatId", ""));
                        filterConfig.setLabel(productIdObj.optString("brandId", ""));
                        filterConfig.setStatus(productIdObj.optString("productName", ""));
                        productIdList.add(filterConfig);
                    }
                }
                // Called even when "result" is missing or empty, so the caller gets an empty list.
                callback.onSuccess(productIdList);
            } else {
                callback.onSuccess(productIdList);
            }
        } else {
            callback.onSuccess(productIdList);
        }
    }

    public interface ProductHistoryCallback {
        void onSuccess(ArrayList<PagedFilterConfig> listProductIds);

        void onError(int errorCode, String errorMessage);
    }
}
