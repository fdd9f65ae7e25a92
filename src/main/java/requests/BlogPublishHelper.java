package requests;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a written blog to the blog service, as a draft or for publishing as the action says, once
 * a community access token is at hand. A reply whose msg is "1" is a success and is handed on
 * whole; anything else is an error with the server's message.
 */
public class BlogPublishHelper implements ResponseListener {

    private final String tag = "BlogPublishHelper";
    private final PublishCallback callback;

    public interface PublishCallback {
        void onSuccess(JSONObject data);

        void onError(String errorMessage);
    }

    public BlogPublishHelper(PublishCallback callback) {
        this.callback = callback;
    }

    /**
     * titleHtml and contentHtml are the editor's text; title and description the same as plain
     * text. blogId is empty for a new blog and names the draft otherwise.
     */
    public void publish(final String titleHtml, final String contentHtml, final String action, final JSONArray categoryIds,
                        final JSONArray subCategoryIds, final JSONArray categories, final int tab, final String blogId,
                        final String title, final String description) {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String userId) {
                JSONObject params = new JSONObject();
                try {
                    params.put("action", action);
                    params.put("blogId", blogId);
                    params.put("titleHtml", titleHtml);
                    params.put("contentHtml", contentHtml);
                    params.put("title", title);
                    params.put("description", description);
                    params.put("categoryIds", categoryIds);
                    params.put("subCategoryIds", subCategoryIds);
                    params.put("categories", categories);
                    params.put("tab", tab);
                } catch (JSONException e) {
                    callback.onError(tag + " Post Params is null.");
                    return;
                }
                RequestHandler.getInstance().sendJsonRequest(1, ApiEndpoints.getInstance().writeBlog(), params,
                        BlogPublishHelper.this, RequestHeaders.sessionHeaders(), null, tag);
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onError(tag + " Token Not generated");
            }
        });
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null && json.optString("msg", "").equals("1")) {
            callback.onSuccess(json);
        } else {
            callback.onError(json == null ? "" : json.optString("result", json.optString("msg", "")));
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        Logger.getInstance().logError(tag, "publish failed: " + errorCode + " " + error);
        callback.onError(error);
    }
}
