/*
 * Fetches the blog category data. requestCategories ensures a community access token,
 * postCategoriesRequest sends a request with no body to the category endpoint, and the reply is
 * handed to CategoryParser. CategoryParser's success or error is relayed to the
 * CatSubCategoryCallback. Error codes are dropped on the way out, so the listener receives only a
 * message.
 */
package app.blog2;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;
import app.parsers.CategoryParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class CatSubCategoryRequestHelper implements ResponseListener {

    private final String tag = "BlogCatSubCategoryRequestHelper";
    private RequestHandler client;
    private CatSubCategoryCallback listener;

    public CatSubCategoryRequestHelper(CatSubCategoryCallback listener) {
        this.listener = listener;
        this.client = RequestHandler.getInstance();
    }

    /**
     * Passes null as the body, so the request carries only the URL and the session headers.
     */
    private void postCategoriesRequest() {
        RequestHandler.getInstance().sendJsonRequest(1, ApiEndpoints.getInstance().categoryData(), null, this, RequestHeaders
                .sessionHeaders(), null, tag);
    }


    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        handleResponse(response);
    }

    public void requestCategories() {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String entityID) {
                postCategoriesRequest();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Token failures reach the listener as the message "… Token Not generated";
                // onError below discards the 1010 code.
                CatSubCategoryRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Only the message is forwarded; the int code has no place in CatSubCategoryCallback.
        listener.onError(errorMessage);
    }

    /**
     * Each response gets a new CategoryParser. A null response is passed to it as is, so null
     * handling is left to the parser.
     */
    public void handleResponse(JSONObject response) {
        new CategoryParser(new CategoryParser.ParserCallback() {
            @Override
            public void onError(String errorMsg) {
                listener.onError(errorMsg);
            }

            @Override
            public void onSuccess(LinkedHashMap categoryMap, ArrayList catList) {
                listener.onSuccess(categoryMap, catList);
            }
        }).parse(response);
    }

    public interface CatSubCategoryCallback {
        void onSuccess(LinkedHashMap categoryMap, ArrayList catList);

        void onError(String errorMsg);
    }
}
