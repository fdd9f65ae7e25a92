/*
 * Fetches the list of breastfeeding articles with an empty request body and returns them together
 * with a show-more URL. fetchArticles ensures an access token before posting. onResponse parses
 * the result array into BreastFeedingArticleModel objects and calls callback.onSuccess. Failures
 * go through onError, which reruns fetchArticles for code 115 at most twice; nothing needs storing
 * for a retry because the request takes no arguments.
 */
package feeding.requests;

import app.config.ApiEndpoints;
import app.config.RequestHeaders;

import app.analytics3.RequestHandler;

import app.community4.CommunityHeaderPrefs;

import app.community3.CommunityAuthTokenRequestHelper.CommunityAuthCallback;

import app.log.Logger;

import app.feeding.model.BreastFeedingArticleModel;

import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedArticlesSummaryHelper implements ResponseListener {

    private final String TAG = "GetFeedArticlesSummaryRequestHelper";

    private Callback2 callback;
    private String url = ApiEndpoints.getInstance().feedArticlesSummary();
    private ArrayList articleList;
    private int retryCount = 0;

    public GetFeedArticlesSummaryHelper(Callback2 callback) {
        this.callback = callback;
    }


    /**
     * The body is always an empty JSON object, so this helper has no 1003 path.
     */
    private void postArticlesRequest() {
        JSONObject postDataParams = new JSONObject();


        new com.android.volley.DefaultRetryPolicy(7000, 3, 1.0F);
        RequestHandler.getInstance().sendJsonRequest(1,
                url, postDataParams, this, RequestHeaders.sessionHeaders(), null, TAG);

    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    /**
     * A token failure reports code 1010; on success the request is posted.
     */
    public void fetchArticles() {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthCallback() {
            @Override
            public void onSuccess(String msg, String isFeedMigrationDone) {
                postArticlesRequest();
            }

            @Override
            public void onError(int i, String msg) {
                GetFeedArticlesSummaryHelper.this.onError(TAG + " Token Not generated", 1010);
            }
        });
    }

    /**
     * A null response gives code 20. Parse exceptions, such as a missing result array that
     * getJSONArray rejects, become code 110.
     */
    public void handleResponse(JSONObject response) {

        if (response != null) {
            Logger.getInstance().logError(TAG, "GetFeedArticlesSummary JSON : " + response.toString());
            try {
                parseArticlesResponse(response);
            } catch (Exception e) {
                onError(e.getMessage(), 110);
            }
        } else {
            onError("response null", 20);
        }

    }

    /**
     * Declares JSONException so that a malformed result propagates to handleResponse instead of
     * being caught here.
     */
    private void parseArticlesResponse(JSONObject response) throws JSONException {
        if (response != null) {
            String msg = response.optString("msg", "");

                // Created before msg is checked, so even a failed response replaces the previous
                // list.
                articleList = new ArrayList<BreastFeedingArticleModel>();

            if (msg.equalsIgnoreCase("1")) {
                JSONArray article_response_array = response.getJSONArray("result");


                // Absent fields default as follows: strings to "", likeCount, imgWidth and
                // imgHeight to 0, and isLiked to false. For example, {"articleId":"7"} gives an
                // article with id "7", zero counts and not liked.
                for (int i = 0; i < article_response_array.length(); i++) {
                    BreastFeedingArticleModel model = new BreastFeedingArticleModel();
                    JSONObject temp = article_response_array.getJSONObject(i);

                    model.setArticleId(temp.optString("articleId", ""));
                    model.setArticleImage(temp.optString("articleImage", ""));
                    model.setArticleTitle(temp.optString("articleTitle", ""));
                    model.setArticleUrl(temp.optString("articleUrl", ""));
                    model.setArticleText(temp.optString("articleText", ""));
                    model.setCreatedDatetime(temp.optString("createdDatetime", ""));
                    model.setLikeCount(temp.optInt("likeCount", 0));
                    model.setImgWidth(temp.optInt("imgWidth", 0));
                    model.setImgHeight(temp.optInt("imgHeight", 0));
                    model.setIsLiked(temp.optBoolean("isLiked", false));

                    articleList.add(model);

                }

                // showMoreUrl is passed as "" when the response lacks it.
                callback.onSuccess(articleList, response.optString("showMoreUrl", ""));

                Logger.getInstance().logError(TAG, "ArticleList >> " + articleList.toString());

            } else {
                // The error text comes from the key that the "success" value names, and is
                // reported with code 101.
                String successJson = response.optString("success", "");
                String error = response.optString(successJson, "");
                onError(error, 101);
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {

        // error 115 is retried at most twice
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            fetchArticles();
        } else {
            retryCount = 0;
            callback.onError(error, errorCode);
        }
    }


    public interface Callback2 {
        void onSuccess(ArrayList featured_article_response, String url);

        void onError(String error, int errorCode);
    }


}
