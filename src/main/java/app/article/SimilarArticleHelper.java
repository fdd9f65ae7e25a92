/*
 * Searches for articles similar to a text and returns them to a SimilarArticleListener as
 * CommunityFilterState entries. start saves the search text and paging values and ensures an
 * access token. postRequest then posts pagesize, pageno and searchtext, and the reply flows from
 * onResponse to parseResponse to parseArticles. Each result object is mapped onto the generic
 * fields of a CommunityFilterState. onError forwards every failure straight to the listener, with
 * no retry.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.parenting.app.community.CommunityFilterState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarArticleHelper implements ResponseListener {
    private final String tag = "SimilarArticleHelper";
    private SimilarArticleListener callback;
    private String url;
    /**
     * start sets these fields, but postRequest builds its body from its own parameters and reads
     * this.pageSize only for logging.
     */
    int pageSize;
    int pageNo;
    int lastPageSize;
    private String searchText;

    public SimilarArticleHelper(SimilarArticleListener callback) {
        this.callback = callback;
    }

    private void postRequest(String searchText, int pageNo, int pageSize) {
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();

            postParams.put("pagesize", pageSize);
            postParams.put("pageno", pageNo);
            postParams.put("searchtext", searchText);
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }

        // The endpoint is resolved on each request rather than at construction.
        url = ApiEndpoints.getInstance().similarArticle();

        Logger.getInstance().logDebug(tag, "url" + url);
        Logger.getInstance().logDebug(tag, "page no:" + pageNo);
        Logger.getInstance().logDebug(tag, "page size:" + this.pageSize);
        if (postParams != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    private void parseArticles(JSONObject response) {
        Logger.getInstance().logDebug(tag, "response:" + response);
        // A null reply produces no callback.
        if (response != null) {
            String msg = response.optString("msg", "");
            // The comparison is exact, with no trim or case folding, so " 1" fails here. In that
            // case the server's msg text is forwarded as the error with code 1001.
            if (msg.equals("1")) {
                JSONArray result;
                try {
                    // getJSONArray throws when "result" is missing or not an array. The catch
                    // below then reports the failure to the listener.
                    result = response.getJSONArray("result");
                    ArrayList<CommunityFilterState> stateArrayList = new ArrayList<>();
                    // An empty "result" array still reaches onSuccess, with an empty list.
                    if (result != null && result.length() > 0) {
                        for (int j = 0; j < result.length(); j++) {
                            // getJSONObject throws on an element that is not an object. The catch
                            // then reports code 1001 and discards any items already built.
                            JSONObject jsonObject = result.getJSONObject(j);
                            CommunityFilterState communityFilterState = new CommunityFilterState();
                            // Mapping: date goes to subtitle, articleTitle to title, imageUrl to
                            // label, article_url to code, and views to viewCount. Missing keys
                            // give "" from optString and 0 from optLong.
                            communityFilterState.setSubtitle(jsonObject.optString("date"));
                            communityFilterState.setTitle(jsonObject.optString("articleTitle"));
                            communityFilterState.setLabel(jsonObject.optString("imageUrl"));
                            communityFilterState.setCode(jsonObject.optString("article_url"));
                            // Each returned item is marked as checked.
                            communityFilterState.setChecked(true);
                            communityFilterState.setViewCount(jsonObject.optLong("views"));
                            stateArrayList.add(communityFilterState);
                        }
                    }
                    callback.onSuccess(stateArrayList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(1001, tag + " " + e.getMessage());
                }
            } else {
                callback.onError(1001, msg);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        parseResponse((JSONObject) response);
    }

    public void start(String searchText, int page, int pageSize) {
        this.pageSize = pageSize;
        this.pageNo = page;
        this.searchText = searchText;
        this.lastPageSize = pageSize;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String token, String refreshToken) {
                // Uses the start arguments captured by the callback, so the request carries the
                // values of the call that started it.
                postRequest(searchText, page, pageSize);
            }

            @Override
            public void onError(int error_code, String msg) {
                SimilarArticleHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void parseResponse(JSONObject responseObj) {
        Logger.getInstance().logDebug(tag, "response:" + responseObj);
        parseArticles(responseObj);
    }

    @Override
    public void onError(String error, int error_code) {
        // The listener's parameter order is code then message, the reverse of this method's.
        callback.onError(error_code, error);
    }

    public interface SimilarArticleListener {
        void onSuccess(ArrayList<CommunityFilterState> stateArrayList);

        void onError(int error_code, String msg);
    }
}
