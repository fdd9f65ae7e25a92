/*
 * Fetches one page in two steps: fetchBlogs first makes sure a community access token exists, then
 * postRequest sends startIndex, endIndex and status as a JSON POST with session headers. The
 * fetcher is its own ResponseListener, so onResponse maps the result and onError decides whether
 * to resend. from, to, status and retryCount are shared by these calls, so a fetcher serves one
 * request at a time; calling fetchBlogs again before the first call ends replaces the stored page.
 */
package app.blog2;

import app.analytics3.RequestHandler;
import app.blog.BlogModel;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of the user's blogs of a given status (published, under moderation, drafts) and
 * maps each entry into a BlogModel. Code 115 resends the stored request up to twice.
 */
public class BlogListFetcher implements ResponseListener {

    private final String tag = "BlogListFetcher";
    /**
     * Read once, when the fetcher is built.
     */
    private final String url = ApiEndpoints.getInstance().blogStatusWise();
    private final BlogListCallback listener;
    private int from;
    private int to;
    private String status;
    /**
     * Counts resends for code 115 and is set back to 0 on every success or final error, so the
     * next fetch starts fresh.
     */
    private int retryCount = 0;

    public BlogListFetcher(BlogListCallback listener) {
        this.listener = listener;
    }

    public void fetchBlogs(final int from, final int to, final String status) {
        // Stored so that onError can resend the same request on code 115.
        this.from = from;
        this.to = to;
        this.status = status;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String entityID) {
                postRequest();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Code 1010 is not 115, so a token failure goes straight to the listener with the
                // tag-prefixed text.
                BlogListFetcher.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    private void postRequest() {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("startIndex", from);
            postParams.put("endIndex", to);
            postParams.put("status", status);
        } catch (JSONException je) {
            je.printStackTrace();
            // Null params send the call to the 1003 error path instead of posting.
            postParams = null;
        }

        if (postParams != null) {
            // Method 1 is POST in Volley's Request.Method.
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object object) {
        retryCount = 0;
        JSONObject response = (JSONObject) object;
        if (response == null) {
            // A null response is reported with code 20 and is never resent.
            listener.onError(20, "response null");
            return;
        }
        Logger.getInstance().logError(tag, "BlogListJson : " + response);
        // "1" carries the list; any other msg is reported with code 1009.
        if (!response.optString("msg", "").equals("1")) {
            // The msg text itself becomes the message; for example msg "0" gives onError(1009,
            // "0").
            listener.onError(1009, response.optString("msg", ""));
            return;
        }
        ArrayList<BlogModel> blogs = new ArrayList<>();
        JSONArray result = response.optJSONArray("result");
        // A missing result array gives an empty list, and entries that are not objects are
        // skipped, so neither case is an error.
        if (result != null) {
            for (int i = 0; i < result.length(); i++) {
                JSONObject json = result.optJSONObject(i);
                if (json == null) continue;
                BlogModel blog = new BlogModel();
                blog.setId(json.optString("articleId", ""));
                blog.setTitle(json.optString("articleTitle", ""));
                blog.setDescription(json.optString("description", ""));
                // The lists show the title and text without the editor's markup.
                blog.setPlainTitle(android.text.Html.fromHtml(blog.getTitle()).toString().trim());
                blog.setPlainDescription(android.text.Html.fromHtml(blog.getDescription()).toString().trim());
                blog.setUserId(json.optString("userId", ""));
                blog.setAuthorName(json.optString("userName", ""));
                blog.setAuthorDescription(json.optString("userProfileDesc", ""));
                blog.setUserPhoto(json.optString("userPhoto", ""));
                blog.setUserGender(json.optString("userGender", ""));
                blog.setAddedTime(json.optString("date", ""));
                blog.setArticleUrl(json.optString("articleUrl", ""));
                blog.setCommentCount(json.optLong("commentCount", 0));
                blog.setLikeCount(json.optLong("likeCount", 0));
                blog.setViewCount(json.optLong("viewCount", 0));
                // A missing status reads as 0.
                blog.setModerationStatus(json.optInt("status", 0));
                // Only isMyLike 1 counts as liked; a missing key reads as 0.
                blog.setLiked(json.optInt("isMyLike") == 1);
                blogs.add(blog);
            }
        }
        listener.onSuccess(blogs);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // The first 115 moves retryCount from 0 to 1 and resends, the second moves it to 2 and
        // resends, and a third finds 2 and goes to the listener, so at most three requests go out
        // in all.
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            // Goes back through fetchBlogs, so the token is checked again before each resend.
            fetchBlogs(from, to, status);
            return;
        }
        retryCount = 0;
        // The callback takes the code first, the reverse of this method's order.
        listener.onError(errorCode, errorMessage);
    }

    public interface BlogListCallback {
        void onSuccess(ArrayList list);

        void onError(int code, String message);
    }
}
