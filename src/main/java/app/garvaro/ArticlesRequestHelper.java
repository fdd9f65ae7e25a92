/*
 * Requests one page of articles after ensureAccessToken succeeds, posting pageSize and pageNo as
 * JSON and passing the reply to ArticlesResponseParser. requestArticles records the paging values,
 * postPage builds and sends the body, and the network layer calls back into onResponse or onError.
 * A parse failure becomes code 1001, a failed body build 1003 and a token failure 1010. Network
 * errors pass through with their own code and message, and nothing is retried.
 */
package app.garvaro;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import app.parser.ArticlesResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of allator articles once an access token is available, and hands the parsed
 * list to the callback.
 */
public class ArticlesRequestHelper implements ResponseListener {

    private final String tag = "CommunityGarvaRoArticlesRequestHelper";
    private String url;
    private ArticlesCallback callback;
    /**
     * These hold the last requested paging values; initialPageSize is set to the same value as
     * pageSize on each call.
     */
    int pageSize;
    int pageNo;
    int initialPageSize;
    String cachedText = "";

    public interface ArticlesCallback {

        void onSuccess(ArrayList articles);

        void onError(int code, String message);
    }

    public ArticlesRequestHelper(ArticlesCallback callback) {
        this.callback = callback;
    }

    private void postPage(int pageSize, int pageNo) {

        JSONObject params = new JSONObject();
        try {
            params.put("pageSize", pageSize);
            params.put("pageNo", pageNo);

        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        // The URL is fetched on every post and kept in the url field, which is only logged here.
        url = ApiEndpoints.getInstance().getTeethArticle();
        Logger.getInstance().logDebug(tag, "url" + url);
        Logger.getInstance().logDebug(tag, "page no:" + pageNo);
        Logger.getInstance().logDebug(tag, "page size:" + pageSize);
        if (params != null) {
            // 1 = POST
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        } else {
            // Reached only when a JSONException cleared params.
            onError(tag + " Post Params is null.", 1003);
        }
    }

    private void deliverArticles(JSONObject response) {

        ArticlesResponseParser.parse(response, new ArticlesResponseParser.Callback() {
            @Override
            public void onSuccess(ArrayList articles) {
                callback.onSuccess(articles);
            }

            @Override
            public void onError(String message) {
                // The parser's message is kept, but the code is always 1001.
                callback.onError(1001, message);
            }
        });
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // Network errors reach the caller unchanged, with the code and message order swapped to
        // match ArticlesCallback.
        callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void requestArticles(int pageSize, int pageNo) {

        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.initialPageSize = pageSize;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String membershipStatus) {

                // Sends the arguments of this call, so a second call made before the token
                // arrives does not change this post.
                postPage(pageSize, pageNo);
            }

            @Override
            public void onError(int code, String message) {
                ArticlesRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {

        Logger.getInstance().logDebug(tag, "response:" + response);

        // The response is handed to the parser as delivered, even when it is null.
        deliverArticles(response);
    }
}
