/*
 * Fetches one blog article's details and builds a BlogModel from them. requestDetail saves the
 * article id and post status, ensures an access token and calls postRequest. The reply passes
 * through onResponse and handleResponse to parseDetail, which makes one of three listener calls.
 * It calls onSuccess with the model for msg "1", onEmpty for msg "2" or for a failure while
 * building the model, and onError otherwise. The saved fields and retryCount let onError resend
 * the same request after code 115, up to twice in a row.
 */
package app.blog2;

import app.analytics3.RequestHandler;
import app.blog.BlogCatSelectModel;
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

public class DetailRequestHelper implements ResponseListener {

    private final String tag = "BlogDetailRequestHelper";
    private String url = ApiEndpoints.getInstance().getArticlesDetails();
    private DetailCallback listener;
    private String articleId;
    private String postStatus;
    /**
     * Counts resends in a row after code 115. It is reset when a reply arrives or when an error
     * reaches the listener.
     */
    private int retryCount = 0;

    public DetailRequestHelper(DetailCallback listener) {
        this.listener = listener;
    }

    private void postRequest(final String articleId, final String postStatus) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("articleId", articleId);
            postParams.put("post_status", postStatus);

        } catch (JSONException je) {
            je.printStackTrace();
            postParams = null;
        }

        if (postParams != null) {
            RequestHandler.getInstance().sendJsonRequest(1, this.url, postParams, this, RequestHeaders
                    .sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        // The count is cleared before handling, so a later 115 again gets two resends.
        retryCount = 0;
        handleResponse(response);
    }

    /**
     * A second call before the first finishes overwrites the saved fields, so a 115 retry repeats
     * the newer request.
     */
    public void requestDetail(final String articleId, final String postStatus) {

        this.articleId = articleId;
        this.postStatus = postStatus;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String entityID) {
                postRequest(articleId, postStatus);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                DetailRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(tag, "CommentDetailsJson : " + response.toString());
            try {
                parseDetail(response);
            } catch (Exception ex) {
                listener.onError(116, ex.getMessage());
            }
        } else {
            // A null reply is reported as code 20 with the message "response null".
            listener.onError(20, "response null");
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {

        // error code 115 repeats the last request, at most twice in a row
        if (errorCode == 115 && retryCount < 2) {
            retryCount += 1;
            requestDetail(articleId, postStatus);
            return;
        }
        retryCount = 0;
        listener.onError(errorCode, errorMessage);
    }

    private void parseDetail(JSONObject response) {

        String msg = "";
        msg = response.optString("msg", "");
        if (msg.equals("1")) {
            try {

                // A missing result object leaves json null. The first setter call then throws, and
                // the catch below turns that into onEmpty rather than an error.
                JSONObject json = response.optJSONObject("result");
                BlogModel blogModel = new BlogModel();

                blogModel.setTitle(json.optString("articleTitle", ""));
                blogModel.setDescription(json.optString("description", ""));
                blogModel.setUserPhoto(json.optString("userPhoto", ""));
                blogModel.setUserGender(json.optString("userGender", ""));
                blogModel.setAuthorDescription(json.optString("userProfileDesc", ""));
                blogModel.setAddedTime(json.optString("date", ""));
                // Counts are read as longs and default to 0 when a key is absent or not numeric.
                blogModel.setCommentCount(json.optLong("commentCount", 0));
                blogModel.setLikeCount(json.optLong("likeCount", 0));
                blogModel.setViewCount(json.optLong("viewCount", 0));
                blogModel.setAuthorName(json.optString("userName", ""));
                blogModel.setUserId(json.optString("userId", ""));
                blogModel.setId(json.optString("id", ""));
                blogModel.setArticleUrl(json.optString("articleUrl", ""));
                // This second setId overwrites the value from id, so the model keeps articleId.
                // With no articleId key, the id ends up as "".
                blogModel.setId(json.optString("articleId", ""));
                blogModel.setLanguage(json.optInt("blogLanguage", 0));
                Logger.getInstance().logError(tag, "parseDiscussionDetail==>" + blogModel.toString());
                // catsubcatjson is parsed into a category tree. A missing array gives an empty
                // list.
                blogModel.setCategories(parseCategories(json.optJSONArray("catsubcatjson")));

                // Only the value 1 marks the article liked or commented. A value of 0, a missing
                // key or any other value gives false.
                if (json.optInt("isMyLike") == 1) {
                    blogModel.setLiked(true);
                } else {
                    blogModel.setLiked(false);
                }

                if (json.optInt("isMyComment") == 1) {
                    blogModel.setCommented(true);
                } else {
                    blogModel.setCommented(false);
                }
                listener.onSuccess(blogModel);

            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().logError(tag, "exception");
                listener.onEmpty();
            }
        } else if (msg.equals("2")) {
            listener.onEmpty();
        } else {
            // Any msg other than "1" or "2", including a missing one, is reported as 116.
            listener.onError(116, "BlogDetailRequestHelper >> Exception on parsing");
        }
    }

    /**
     * Builds one BlogCatSelectModel per element and recurses into subCatList for its children. For
     * example, [{catId:"3", subCatList:[{catId:"7"}]}] gives one category with one subcategory
     * whose own list is empty. A null array returns an empty list. If an element fails partway,
     * the loop stops and the categories built before it are returned.
     */
    private ArrayList<BlogCatSelectModel> parseCategories(JSONArray array) {
        ArrayList<BlogCatSelectModel> categories = new ArrayList<BlogCatSelectModel>();

        if (array != null) {

            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = (JSONObject) array.get(i);
                    BlogCatSelectModel modelCat = new BlogCatSelectModel();
                    // A missing catId or catName is stored as "".
                    modelCat.setCatId(json.optString("catId", ""));
                    modelCat.setCatName(json.optString("catName", ""));
                    modelCat.setSubCategories(parseCategories(json.optJSONArray("subCatList")));
                    categories.add(modelCat);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return categories;
    }

    public interface DetailCallback {
        void onSuccess(BlogModel blogModel);

        void onEmpty();

        void onError(int errorCode, String errorMsg);
    }


}
