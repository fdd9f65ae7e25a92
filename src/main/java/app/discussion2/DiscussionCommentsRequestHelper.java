/*
 * Loads one page of comments for a record and returns them as DiscussionComment objects, together
 * with the group and category of the record, through DiscussionCommentsCallback. fetchComments
 * stores the page arguments, has CommunityHeaderPrefs ensure an access token, and then
 * postComments POSTs them to the comment endpoint. The reply comes back via onResponse to
 * handleResponse, and parseComments turns each JSON entry into a comment with its attachments and
 * optional parent comment. onError resends the stored request after a 115 error, at most twice,
 * and otherwise passes the error to the callback.
 */
package app.discussion2;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.parenting.app.community.MyProfileDetailPage;
import app.community.model.AttachmentItem;
import app.community.model.DiscussionComment;
import app.community.model.DiscussionData;
import app.community.model.ParentComment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionCommentsRequestHelper implements ResponseListener {
    private String url;
    /**
     * Used as the log tag and the request tag, and put in front of error descriptions built here.
     */
    private final String tag;
    private DiscussionCommentsCallback callback;
    /**
     * Counts resends after error 115. It is reset to 0 when an error is finally reported.
     */
    private int retryCount;
    /**
     * The fields from here to notifyCommentId hold the arguments of the latest fetchComments call,
     * which onError replays after a 115.
     */
    private String recordId;
    private int postType;
    private int pageNo;
    private int pageSize;
    private String notifyCommentId;

    public DiscussionCommentsRequestHelper(DiscussionCommentsCallback callback) {
        tag = "GetDiscussionDetailrequestHelper";
        this.retryCount = 0;
        // The endpoint is fixed when the helper is built. Every page request goes to this one URL.
        url = ApiEndpoints.getInstance().getComment();
        this.callback = callback;
    }

    /**
     * notifyCommentId is read from the field, not passed in, so it is whatever fetchComments
     * stored last.
     */
    private void postComments(String recordId, int postType, int pageNo, int pageSize) {
        JSONObject params = new JSONObject();
        try {
            params.put("recordId", recordId);
            params.put("postType", postType);
            params.put("pageno", pageNo);
            params.put("pagesize", pageSize);
            // Only a non-blank id is sent. Null, empty or whitespace-only values leave the key
            // out.
            if (notifyCommentId != null && notifyCommentId.trim().length() > 0) {
                params.put("notifyCommentId", notifyCommentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        if (params != null) {
            // 1 = POST
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    /**
     * Only msg "1" yields comments. Any other msg is reported as error 20 with an empty
     * description. An empty or missing result array still succeeds, with an empty list. Group and
     * category values come from the top level of the reply, not from each comment.
     */
    private void parseComments(JSONObject response) {
        String msg = response.optString("msg", "");
        DiscussionData data = new DiscussionData();
        if (msg.equals("1")) {
            try {
                JSONArray commentArray = response.optJSONArray("result");
                String groupId = response.optString("groupId");
                String categoryId = response.optString("categoryId");
                String groupName = response.optString("groupName");
                String categoryName = response.optString("categoryName");
                ArrayList<DiscussionComment> commentList = new ArrayList<>();
                if (commentArray != null && commentArray.length() > 0) {
                    for (int i = 0; i < commentArray.length(); i++) {
                        // getJSONObject throws if an entry is not an object. The catch below turns
                        // that into 1001 for the whole page, so no partial list is delivered.
                        JSONObject commentData = commentArray.getJSONObject(i);
                        DiscussionComment comment = new DiscussionComment();
                        comment.setComment(commentData.optString("comment"));
                        comment.setCommentId(commentData.optString("commentId"));
                        comment.setDiscussionId(commentData.optString("discussionId"));
                        comment.setUserId(commentData.optString("UserId"));
                        comment.setAnonymous(commentData.optInt("isAnonymus"));
                        // Counts are read as ints and then made into strings, so a missing count
                        // becomes "0".
                        comment.setLikeCount(commentData.optInt("likeCount") + "");
                        comment.setReplyCount(commentData.optInt("replyCount") + "");
                        comment.setAnonymous(commentData.optInt("isAnonymus"));
                        comment.setAbuseCount(commentData.optInt("abuseCount"));
                        comment.setCommentDateTime(commentData.optString("commentDateTime"));
                        comment.setUserName(commentData.optString("userName"));
                        comment.setUserDesc(commentData.optString("userDesc"));
                        comment.setUserPhoto(commentData.optString("userPhoto"));
                        comment.setUserGender(commentData.optString("userGender"));
                        comment.setMyComment(commentData.optInt("isMyComment"));

                        // Only the value 1 marks an expert author. A missing key reads as 0 and
                        // gives NORMAL.
                        if (commentData.optInt("isExpert") == 1) {
                            comment.setUserType(MyProfileDetailPage.UserType.EXPERT);
                        } else {
                            comment.setUserType(MyProfileDetailPage.UserType.NORMAL);
                        }
                        data.setSpecialistAvailable(commentData.optInt("is_specialist_available"));

                        // Any nonzero isLike counts as liked. A missing key reads as 0, so the
                        // comment shows as not liked.
                        if (commentData.optInt("isLike") == 0) {
                            comment.setLiked(false);
                        } else {
                            comment.setLiked(true);
                        }
                        if (commentData.optInt("isAbuse") == 0) {
                            comment.setAbused(false);
                        } else {
                            comment.setAbused(true);
                        }
                        // view type of a comment item
                        comment.setViewType(33333);
                        ArrayList<AttachmentItem> attachments = new ArrayList<>();
                        JSONArray attachmentArray = commentData.optJSONArray("urls");
                        // hasPdf is set only when the comment has a urls array. Without one, the
                        // comment gets an empty attachment list and hasPdf keeps the model's
                        // default.
                        if (attachmentArray != null) {
                            boolean hasPdf = false;
                            for (int j = 0; j < attachmentArray.length(); j++) {
                                AttachmentItem attachmentItem = new AttachmentItem();
                                JSONObject attachmentData = attachmentArray.getJSONObject(j);
                                // One attachment whose type is "pdf", in any letter case, is
                                // enough to flag the comment.
                                if (attachmentData.optString("type").equalsIgnoreCase("pdf")) {
                                    hasPdf = true;
                                }
                                attachmentItem.setType(attachmentData.optString("type"));
                                attachmentItem.setSource(attachmentData.optString("source"));
                                // Width and height each fall back to 1024 when absent or not
                                // numeric.
                                attachmentItem.setWidth(attachmentData.optInt("width", 1024));
                                attachmentItem.setHeight(attachmentData.optInt("height", 1024));
                                attachments.add(attachmentItem);
                            }
                            comment.setHasPdf(hasPdf);
                        }

                        if (i == 0) {
                            data.setFirstCommentText(commentData.optString("comment", ""));
                            data.setFirstCommentUserName(commentData.optString("userName"));
                        }

                        if (commentData.has("parentComment")) {
                            // has() only shows that the key exists. If its value is not an object,
                            // getJSONObject throws and the whole page fails with 1001.
                            JSONObject parentObject = commentData.getJSONObject("parentComment");
                            if (parentObject != null && parentObject.optString("parentText") != null) {
                                ParentComment parentComment = new ParentComment();
                                parentComment.setParentText(parentObject.optString("parentText"));
                                parentComment.setParentUserId(parentObject.optString("parentUserId"));
                                parentComment.setParentUserName(parentObject.optString("parentUserName"));
                                parentComment.setUserPhoto(parentObject.optString("userPhoto"));
                                parentComment.setUserGender(parentObject.optString("userGender"));
                                parentComment.setParentId(parentObject.optString("parentId"));
                                comment.setParentComment(parentComment);
                            }
                        }
                        comment.setAttachments(attachments);
                        commentList.add(comment);
                    }
                } else {
                    data.setFirstCommentText("");
                    data.setFirstCommentUserName("");
                }
                // This call is inside the try, so an exception thrown from onSuccess is also
                // reported as 1001.
                callback.onSuccess(commentList, groupId, categoryId, groupName, categoryName);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(1001, tag + " >> Exception on parsing");
            }
        } else {
            callback.onError(20, "");
        }
    }


    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        handleResponse(response);
    }

    /**
     * Stores every argument before the token check so onError can replay them. A token failure
     * arrives as 1010 and is passed on without a retry.
     */
    public void fetchComments(String recordId, String notifyCommentId, int postType, int pageNo, int pageSize) {
        this.recordId = recordId;
        this.postType = postType;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.notifyCommentId = notifyCommentId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String expiry) {
                postComments(recordId, postType, pageNo, pageSize);
            }

            @Override
            public void onError(int error, String desc) {
                DiscussionCommentsRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public interface DiscussionCommentsCallback {
        void onSuccess(ArrayList<DiscussionComment> commentList, String groupId, String categoryid, String groupName, String categoryName);

        void onError(int errorCode, String errDesc);
    }

    /**
     * parseComments catches its own parsing errors. The 116 path here covers exceptions that
     * escape it, for example one thrown from the callback's onError.
     */
    public void handleResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(tag, "CommentDetailsJson : " + response.toString());
            try {
                parseComments(response);
            } catch (Exception ex) {
                callback.onError(116, ex.getMessage());
            }
        } else {
            callback.onError(20, "response null");
        }
    }

    /**
     * Worked example: starting at 0, a 115 raises retryCount to 1 and refetches the same page, and
     * a second 115 raises it to 2 and refetches. A third 115 resets the count to 0 and goes to the
     * callback.
     */
    @Override
    public void onError(String args, int errorCode) {
        // Re-request the token and retry, at most twice
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            fetchComments(recordId, notifyCommentId, postType, pageNo, pageSize);
        } else {
            retryCount = 0;
            callback.onError(errorCode, args);
        }
    }
}
