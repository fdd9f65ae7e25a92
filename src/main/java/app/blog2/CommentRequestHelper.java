/*
 * Loads one page of comments for a blog article and turns each comment into a BlogDataModel.
 * requestComments saves its arguments in fields, ensures an access token and calls postRequest,
 * which sends the page request. The reply goes through onResponse and handleResponse to
 * parseComments, which hands the list to the CommentCallback. The saved fields let onError resend
 * the same request when code 115 arrives, up to twice in a row; onResponse and onError share
 * retryCount. Other failures reach the listener as codes: 1010 for the token, 1003 for the body,
 * 20 for a null reply or a msg other than "1", and 1001 or 116 for parse exceptions.
 */
package app.blog2;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.community.model.AttachmentItem;
import app.community.model.DiscussionData;
import app.blog.BlogDataModel;
import app.blog.BlogMetaModel;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentRequestHelper implements ResponseListener {

    private final String tag = "BlogCommentRequestHelper";
    private String url = ApiEndpoints.getInstance().blogComments();
    private CommentCallback listener;
    /**
     * Together with the fields below, holds the arguments of the last requestComments call so that
     * a 115 retry can repeat it.
     */
    private String recordId;
    private int postType;
    private int pageNo;
    private int pageSize;

    private String articleId;
    private String notifyCommentId;
    /**
     * Counts resends in a row after code 115. It is reset to 0 when a response arrives or when an
     * error is passed on to the listener.
     */
    private int retryCount = 0;

    public CommentRequestHelper(CommentCallback listener) {
        this.listener = listener;
    }

    private void postRequest(final String articleId, final String recordId, final int postType, final int pageNo, final int pageSize) {
        JSONObject postParams = new JSONObject();
        try {

            postParams.put("articleId", articleId);
            postParams.put("pageno", pageNo);
            postParams.put("pagesize", pageSize);
            postParams.put("recordId", recordId);
            postParams.put("postType", postType);

            // notifyCommentId is sent only when it is non-null and not blank after trim. For
            // example, "  " is left out of the body.
            if (notifyCommentId != null && notifyCommentId.trim().length() > 0) {
                postParams.put("notifyCommentId", notifyCommentId);
            }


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
        // Any reply ends a retry streak, so a later 115 again gets two resends.
        retryCount = 0;
        JSONObject response = (JSONObject) object;
        handleResponse(response);
    }

    /**
     * Stores every argument before asking for a token. A second call before the first finishes
     * overwrites them, and a later 115 retry then repeats the newer request.
     */
    public void requestComments(final String articleId, final String recordId, final String notifyCommentId, final int postType, final int pageNo, final int pageSize) {

        this.recordId = recordId;
        this.postType = postType;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.notifyCommentId = notifyCommentId;
        this.articleId = articleId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String entityID) {
                postRequest(articleId, recordId, postType, pageNo, pageSize);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                CommentRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            // Logs the whole reply through logError before parsing.
            Logger.getInstance().logError(tag, "CommentDetailsJson : " + response.toString());
            try {
                parseComments(response);
            } catch (Exception ex) {
                listener.onError(116, ex.getMessage());
            }
        } else {
            listener.onError(20, "response null");
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {

        // error code 115 repeats the last request, at most twice in a row
        if (errorCode == 115 && retryCount < 2) {
            retryCount += 1;
            // Goes back through requestComments, so each retry also runs the token check again
            // before resending.
            requestComments(articleId, recordId, notifyCommentId, postType, pageNo, pageSize);
            return;
        }
        retryCount=0;
        listener.onError(errorCode, errorMessage);
    }

    private void parseComments(JSONObject response) {

        String msg = "";
        // A missing msg becomes "", which takes the error branch with code 20.
        msg = response.optString("msg", "");
        DiscussionData discussionData = new DiscussionData();
        if (msg.equals("1")) {
            try {
                // A missing or empty result array still succeeds and gives the listener an empty
                // list.
                JSONArray resultJson = response.optJSONArray("result");
                ArrayList<BlogDataModel> dataModels = new ArrayList<>();
                if (resultJson != null && resultJson.length() > 0) {
                    for (int i = 0; i < resultJson.length(); i++) {
                        JSONObject json = resultJson.getJSONObject(i);
                        BlogDataModel model = new BlogDataModel();
                        // Comment fields are stored in BlogDataModel setters chosen by this
                        // mapping, not by matching names. For example, the comment text goes to
                        // setCategory, commentId to setSummary and the author's name to setTitle.
                        // Code that reads these models must use the same setters.
                        model.setShareLink(json.optString("articleTitle"));
                        model.setRejectReason(json.optString("articleDescription"));
                        model.setCategory(json.optString("comment"));
                        model.setSummary(json.optString("commentId"));
                        model.setProfileUrl(json.optString("articleId"));
                        model.setGender( json.optString("UserId"));
                        model.setCommentCount(json.optInt("isAnonymus"));
                        // likeCount and replyCount are read as ints and stored as decimal strings.
                        // For example, 7 becomes "7", and a missing key gives "0".
                        model.setImageUrl(""+json.optInt("likeCount"));
                        model.setAuthorName(""+json.optInt("replyCount"));
                        model.setCommentCount(json.optInt("isAnonymus"));
                        model.setSortOrder(json.optInt("abuseCount"));
                        model.setDate(json.optString("commentDateTime"));
                        model.setTitle(json.optString("userName"));
                        model.setDescription(json.optString("userDesc"));
                        model.setUserId(json.optString("userPhoto"));
                        model.setReason(json.optString("userGender"));
                        model.setLanguageId(json.optInt("isMyComment"));
                        // Only isExpert equal to 1 gives EXPERT. A value of 0, a missing key or
                        // any other value gives NORMAL.
                        if (json.optInt("isExpert") == 1) {
                            model.setUserType(MyProfileDetailPage.UserType.EXPERT);
                        } else {
                            model.setUserType(MyProfileDetailPage.UserType.NORMAL);
                        }
                        discussionData.setSpecialistAvailable(json.optInt("is_specialist_available"));
                        // isMyLike is stored as the verified flag and isAbuse as the hidden flag.
                        // Any non-zero value counts as true.
                        if (json.optInt("isMyLike") == 0) {
                            model.setVerified(false);
                        } else {
                            model.setVerified(true);
                        }
                        if (json.optInt("isAbuse") == 0) {
                            model.setHidden(false);
                        } else {
                            model.setHidden(true);
                        }
                        model.setLikeCount(33333);


                        ArrayList<AttachmentItem> attachment = new ArrayList<>();
                        JSONArray attachmentJson = json.optJSONArray("urls");
                        // Becomes true when any attachment's type is "pdf" in any letter case. For
                        // example, the types image and PDF give true.
                        boolean isFound = false;
                        if (attachmentJson != null) {

                            for (int j = 0; j < attachmentJson.length(); j++) {
                                AttachmentItem items = new AttachmentItem();
                                JSONObject subJson = attachmentJson.getJSONObject(j);
                                if (subJson.optString("type").equalsIgnoreCase("pdf")) {
                                    isFound = true;
                                }
                                items.setType(subJson.optString("type"));
                                items.setSource(subJson.optString("source"));
                                // A missing width or height defaults to 1024.
                                items.setWidth(subJson.optInt("width", 1024));
                                items.setHeight(subJson.optInt("height", 1024));
                                attachment.add(items);
                            }
                            // Called only when a urls array exists. Without one, setExpert is not
                            // called for this model.
                            model.setExpert(isFound);
                        }
                        if (i == 0) {

                            discussionData.setFirstCommentText(json.optString("comment", ""));
                            discussionData.setUserName(json.optString("userName"));
                        }

                        // getJSONObject throws if parentComment is present but is not a JSON
                        // object. That ends the whole parse with the 1001 error.
                        if (json.has("parentComment")) {
                            JSONObject data = json.getJSONObject("parentComment");
                            if (data != null) {
                                // optString yields "" rather than null for a missing key, so meta
                                // is set whenever parentComment is an object.
                                if (data.optString("parentText") != null) {
                                    BlogMetaModel meta = new BlogMetaModel();
                                    meta.setThumbnailUrl(data.optString("parentText"));
                                    meta.setVideoUrl(data.optString("parentUserId"));
                                    meta.setCaption(data.optString("parentUserName"));
                                    meta.setShareUrl(data.optString("userPhoto"));
                                    meta.setMediaType(data.optString("userGender"));
                                    meta.setAltText(data.optString("parentId"));
                                    model.setMeta(meta);
                                }
                            }
                        }


                        // Attachments are stored with setTags. The list is empty when urls is
                        // absent.
                        model.setTags(attachment);
                        dataModels.add(model);
                    }
                } else {
                    discussionData.setFirstCommentText("");
                    discussionData.setUserName("");
                }

                listener.onSuccess(dataModels);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception inside the loop drops the whole page, so no partial list is
                // delivered.
                listener.onError(1001, "BlogCommentRequestHelper >> Exception on parsing");
            }
        } else {
            listener.onError(20, "");
        }
    }

    public interface CommentCallback {
        void onSuccess(ArrayList<BlogDataModel> commentModels);

        void onError(int errorCode, String errorMsg);
    }


}
