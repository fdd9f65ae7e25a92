/*
 * Fetches one discussion with its author, attachments and embedded comments, builds a
 * DiscussionData from the reply and returns it through DiscussionDetailCallback. fetchDetail
 * stores the discussion id and has CommunityHeaderPrefs ensure an access token, then postDetail
 * sends the POST. The reply goes through onResponse and handleResponse to parseDetail. parseDetail
 * separates three outcomes: a parsed discussion, an empty result, or an error. onError resends the
 * stored request after a 115 error, up to twice, and otherwise reports the error.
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

public class DiscussionDetailRequestHelper implements ResponseListener {
    private String url;
    private final String tag;
    /**
     * Counts resends after error 115. It is reset to 0 when an error is finally reported.
     */
    private int retryCount;
    /**
     * Set by fetchDetail. It is replayed on a retry, and parseDetail copies it into the result,
     * because the id is not read from the reply.
     */
    private String discussionId;
    private DiscussionDetailCallback callback;
    /**
     * Stored with the discussion id so that a retry sends the same body.
     */
    private String notifyCommentId;

    public DiscussionDetailRequestHelper(DiscussionDetailCallback callback) {
        tag = "GetDiscussionDetailrequestHelper";
        // The endpoint is fixed when the helper is built.
        url = ApiEndpoints.getInstance().discussionDetails();
        retryCount = 0;
        this.callback = callback;
    }

    /**
     * discussionId is always put in the body. notifyCommentId is added whenever it is non-null,
     * even when it is empty.
     */
    private void postDetail(String discussionId, String notifyCommentId) {
        JSONObject params = new JSONObject();
        try {
            params.put("discussionId", discussionId);
            if (notifyCommentId != null)
                params.put("notifyCommentId", notifyCommentId);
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
     * msg "1" parses the discussion and calls onSuccess, msg "2" calls onEmpty, and any other msg
     * reports 116. An exception while parsing the "1" case also ends in onEmpty, not onError, so a
     * malformed reply reaches the caller as an empty discussion.
     */
    private void parseDetail(JSONObject response) {
        String msg = response.optString("msg", "");
        DiscussionData data = new DiscussionData();
        if (msg.equals("1")) {
            try {
                // optJSONObject returns null when result is missing or not an object. The next
                // line then throws, and the catch calls onEmpty.
                JSONObject detailObject = response.optJSONObject("result");

                data.setTitle(detailObject.optString("title"));
                data.setUserId(detailObject.optString("userId"));
                data.setDiscussionId(discussionId);
                data.setDescription(detailObject.optString("discription"));
                data.setPostDateTime(detailObject.optString("postDateTime"));
                // Counts here are read as strings, so a missing key gives an empty string, not
                // "0".
                data.setCommentCount(detailObject.optString("commentCount") + "");
                data.setFollowCount(detailObject.optString("followCount"));
                data.setParticipantCount(detailObject.optString("participantCount"));
                data.setViewCount(detailObject.optString("viewCount"));
                data.setCoverFlag(detailObject.optInt("coverFlag"));

                data.setMyParticipant(detailObject.optInt("isMyparticipant"));
                data.setMyComment(detailObject.optInt("isMyComment"));

                data.setCategoryId(detailObject.optString("categoryId"));
                data.setGroupId(detailObject.optString("groupId"));
                data.setCategoryName(detailObject.optString("categoryName"));
                data.setGroupName(detailObject.optString("groupName"));
                // templateId is -1 when the key is absent or not numeric.
                data.setTemplateId(detailObject.optInt("templateId", -1));

                data.setUserName(detailObject.optString("userName"));
                data.setUserDesc(detailObject.optString("userDesc"));
                data.setUserGender(detailObject.optString("userGender"));
                data.setUserPhoto(detailObject.optString("userPhoto"));

                // Only the value 1 marks an expert author. Anything else, including a missing key,
                // gives NORMAL.
                if (detailObject.optInt("isExpert") == 1) {
                    data.setUserType(MyProfileDetailPage.UserType.EXPERT);
                } else {
                    data.setUserType(MyProfileDetailPage.UserType.NORMAL);
                }
                data.setSpecialistAvailable(detailObject.optInt("is_specialist_available"));

                // Any nonzero isMyFollow means the caller follows the discussion.
                if (detailObject.optInt("isMyFollow") == 0) {
                    data.setFollowing(false);
                } else {
                    data.setFollowing(true);
                }

                // Attachments of the discussion itself carry only type and source. Unlike comment
                // attachments, they get no width or height here.
                ArrayList<AttachmentItem> attachments = new ArrayList<>();
                JSONArray attachmentArray = detailObject.optJSONArray("urls");
                if (attachmentArray != null) {
                    boolean hasPdf = false;
                    for (int i = 0; i < attachmentArray.length(); i++) {
                        AttachmentItem attachmentItem = new AttachmentItem();
                        JSONObject attachmentData = attachmentArray.getJSONObject(i);
                        if (attachmentData.optString("type").equalsIgnoreCase("pdf")) {
                            hasPdf = true;
                        }
                        attachmentItem.setType(attachmentData.optString("type"));
                        attachmentItem.setSource(attachmentData.optString("source"));
                        attachments.add(attachmentItem);
                    }
                    // hasPdf is set only when a urls array exists. Without one, the attachment
                    // list stays empty and hasPdf keeps the model's default.
                    data.setHasPdf(hasPdf);
                }
                data.setAttachments(attachments);


                ArrayList<DiscussionComment> comments = new ArrayList<>();
                // A missing comment array still gives an empty list, which is stored on the data
                // before onSuccess.
                JSONArray commentArray = detailObject.optJSONArray("comment");
                if (commentArray != null) {
                    for (int i = 0; i < commentArray.length(); i++) {
                        JSONObject commentData = commentArray.getJSONObject(i);
                        DiscussionComment comment = new DiscussionComment();
                        comment.setComment(commentData.optString("comment"));
                        comment.setCommentId(commentData.optString("commentId"));
                        comment.setDiscussionId(commentData.optString("discussionId"));
                        comment.setUserId(commentData.optString("UserId"));
                        comment.setAnonymous(commentData.optInt("isAnonymus"));
                        // Like and reply counts are read as ints and made into strings, so a
                        // missing value becomes "0".
                        comment.setLikeCount(commentData.optInt("likeCount") + "");
                        comment.setReplyCount(commentData.optInt("replyCount") + "");
                        comment.setAnonymous(commentData.optInt("isAnonymus"));
                        comment.setAbuseCount(commentData.optInt("abuseCount"));
                        comment.setCommentDateTime(commentData.optString("commentDateTime"));
                        comment.setUserName(commentData.optString("userName"));
                        comment.setUserDesc(commentData.optString("userDesc"));
                        comment.setUserPhoto(commentData.optString("userPhoto"));
                        comment.setUserGender(commentData.optString("userGender"));
                        comment.setTitle(commentData.optString("title"));
                        if (commentData.optInt("isExpert") == 1) {
                            comment.setUserType(MyProfileDetailPage.UserType.EXPERT);
                        } else {
                            comment.setUserType(MyProfileDetailPage.UserType.NORMAL);
                        }
                        comment.setSpecialistAvailable(detailObject.optInt("is_specialist_available"));
                        // The liked state is read from isMyLike. Any nonzero value counts as
                        // liked.
                        if (commentData.optInt("isMyLike") == 0) {
                            comment.setLiked(false);
                        } else {
                            comment.setLiked(true);
                        }
                        if (commentData.optInt("isAbuse") == 0) {
                            comment.setAbused(false);
                        } else {
                            comment.setAbused(true);
                        }

                        comment.setMyComment(commentData.optInt("isMyComment"));


                        // view type of a comment item
                        comment.setViewType(33333);
                        ArrayList<AttachmentItem> commentattachments = new ArrayList<>();
                        JSONArray commentattachmentArray = commentData.optJSONArray("urls");
                        if (commentattachmentArray != null) {
                            boolean hasPdf = false;
                            for (int j = 0; j < commentattachmentArray.length(); j++) {
                                AttachmentItem attachmentItem = new AttachmentItem();
                                JSONObject attachmentData = commentattachmentArray.getJSONObject(j);
                                if (attachmentData.optString("type").equalsIgnoreCase("pdf")) {
                                    hasPdf = true;
                                }
                                attachmentItem.setType(attachmentData.optString("type"));
                                attachmentItem.setSource(attachmentData.optString("source"));
                                // Width and height default to 1024 each when absent or not
                                // numeric.
                                attachmentItem.setWidth(attachmentData.optInt("width", 1024));
                                attachmentItem.setHeight(attachmentData.optInt("height", 1024));
                                commentattachments.add(attachmentItem);
                            }
                            comment.setHasPdf(hasPdf);
                        }
                        // The first comment in the array supplies the preview text and user name
                        // stored on the discussion. With no comments, these stay unset.
                        if (i == 0) {
                            data.setFirstCommentText((commentData.optString("comment")));
                            data.setFirstCommentUserName((commentData.optString("userName")));
                        }

                        // The parent value is not checked. If it is not an object, getJSONObject
                        // throws and the whole reply ends in onEmpty.
                        if (commentData.has("parentComment")) {
                            JSONObject parentObject = commentData.getJSONObject("parentComment");
                            ParentComment parentComment = new ParentComment();
                            parentComment.setParentText(parentObject.optString("parentText"));
                            parentComment.setParentUserId(parentObject.optString("parentUserId"));
                            parentComment.setParentUserName(parentObject.optString("parentUserName"));
                            parentComment.setUserPhoto(parentObject.optString("userPhoto"));
                            parentComment.setUserGender(parentObject.optString("userGender"));
                            parentComment.setParentId(parentObject.optString("parentId"));
                            comment.setParentComment(parentComment);
                        }
                        comment.setAttachments(commentattachments);
                        comments.add(comment);
                    }
                }
                data.setComments(comments);
                // This call is inside the try, so an exception thrown from onSuccess is also
                // turned into onEmpty.
                callback.onSuccess(data);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().logError(tag, "exception");
                callback.onEmpty();
            }
        } else if (msg.equals("2")) {
            callback.onEmpty();
        } else {
            callback.onError(116, tag + " >> Exception on parsing");
        }
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        handleResponse(response);

    }

    /**
     * Stores both arguments before the token check so a 115 retry can resend them. A token failure
     * comes back as 1010 and is reported without a retry.
     */
    public void fetchDetail(String discussionId, String notifyCommentId) {
        this.discussionId = discussionId;
        this.notifyCommentId = notifyCommentId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String expiry) {
                postDetail(discussionId, notifyCommentId);
            }

            @Override
            public void onError(int error, String desc) {
                DiscussionDetailRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    public interface DiscussionDetailCallback {
        void onSuccess(DiscussionData data);

        void onError(int errorCode, String errDesc);

        void onEmpty();
    }

    /**
     * Exceptions that escape parseDetail, such as one thrown from the callback in the error
     * branch, are reported as 116 with their message.
     */
    public void handleResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(tag, "CommentDetailsJson : " + response.toString());
            try {
                parseDetail(response);
            } catch (Exception ex) {
                callback.onError(116, ex.getMessage());
            }
        } else {
            callback.onError(20, "response null");
        }
    }

    /**
     * Worked example: a first and a second 115 each raise retryCount, to 1 and then 2, and fetch
     * the detail again. A third 115 resets the count to 0 and is passed to the callback.
     */
    @Override
    public void onError(String args, int errorCode) {
        // Re-request the token and retry, at most twice
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            fetchDetail(discussionId, notifyCommentId);
        } else {
            retryCount = 0;
            callback.onError(errorCode, args);
        }
    }
}
