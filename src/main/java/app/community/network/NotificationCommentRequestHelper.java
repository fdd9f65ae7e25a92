/*
 * Loads a single comment of a memory, with the replies embedded in it, so it can be opened from a
 * notification. submit stores the ids and paging values and obtains an access token. buildAndSend
 * then posts them, and the response reaches handleResponse and parseNotification, which give the
 * listener a list holding that one comment or nothing. onError resends the stored request on code
 * 115 up to twice and reports other errors, and the third 115, through onFailure. The log and
 * request tag is a literal string repeated in each method.
 */
package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.memories.MemoriesCommentModel;
import app.memories.MemoriesReplyModel;
import app.network.ResponseListener;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a single comment with its replies for a notification
 */
public class NotificationCommentRequestHelper implements ResponseListener {


    private NotificationCommentListener callback;
    private String url = ApiEndpoints.getInstance().replyDetailsByComment();
    /**
     * Counts resends after error 115; a response or a final failure resets it to 0.
     */
    private int retryCount = 0;
    private String memoryId;
    private int pageSize;
    private int pageNo;
    private String commentId;
    /**
     * May be null. buildAndSend sends it as an empty string, while this field keeps the null for a
     * retry.
     */
    private String firstReplyId;

    public NotificationCommentRequestHelper(NotificationCommentListener notificationCommentListener) {
        callback = notificationCommentListener;
    }

    /**
     * Creates body for the request
     */
    private void buildAndSend(String memoryId, String commentId, String firstReplyId, int pageSize, int pageNo) {
        JSONObject postParams = new JSONObject();
        try {

            // Replacing null keeps the firstReplyId key in the body, because org.json put with a
            // null value leaves the key out.
            if(firstReplyId == null)
                firstReplyId = "";

            postParams.put("memoryId", memoryId);
            postParams.put("commentId", commentId);
            // The paging keys are the lowercase pagesize and pageno.
            postParams.put("pagesize", pageSize);
            postParams.put("pageno", pageNo);
            postParams.put("firstReplyId", firstReplyId);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null body is reported through onError as 1003, which bypasses the retry.
            postParams = null;
        }

        if (postParams != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this,
                    RequestHeaders.sessionHeaders(), null, "GetAllNotificationCommentRequestHelper");
        } else {
            onError("GetAllNotificationCommentRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    /**
     * Adds data to the request and send the request to the server
     *
     * @param memoryId        : id of the parent memory
     * @param commentId       : id of the comment within the above memory
     * @param firstReplyId    : id of the reply
     * @param pageSiz    : size of page
     * @param pageNume : page number
     */

    public void submit(String memoryId, String commentId, String firstReplyId, int pageSiz, int pageNume) {
        this.memoryId = memoryId;
        this.commentId = commentId;
        this.pageSize = pageSiz;
        this.pageNo = pageNume;
        this.firstReplyId = firstReplyId;

        // Nothing is sent until a token exists. A token failure reaches onError as 1010 and is
        // reported without a retry.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                buildAndSend(memoryId, commentId,firstReplyId,pageSiz,pageNume);
            }

            @Override
            public void onError(int errorCode, String msg) {
                NotificationCommentRequestHelper.this.onError("GetAllNotificationCommentRequestHelper Token Not generated",1010);
            }
        });

    }

    /**
     * Handle both success & error response
     * Parses the success response of the request
     * @param response : Json Obj of the response
     **/

    public void handleResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError("GetAllNotificationCommentRequestHelper", "NotificatioCommentDetailsJson : " + response.toString());
            // parseNotification has no catch of its own, so any exception while parsing, such as
            // one caused by a non-object reply element, is reported here as 116 with the exception
            // message. A null response is reported as 20.
            try {
                parseNotification(response);
            }catch(Exception ex)
            {
                Logger.getInstance().logError("GetAllNotificationCommentRequestHelper","Inside Exception --- "+ex.getMessage());
                callback.onFailure(116,ex.getMessage());
            }
            } else {
            callback.onFailure(20,"response null");
            Logger.getInstance().logError("GetAllNotificationCommentRequestHelper","INSIDE RESPONSE_NULL :"+"response null"+20);
        }

    }

    private void parseNotification(JSONObject response) {

        String strMsg = response.optString("msg", "");
        ArrayList<MemoriesCommentModel> ability = new ArrayList<MemoriesCommentModel>();


        // msg is compared ignoring case. When it is not "1", the listener still gets onSuccess
        // with an empty list.
        if (strMsg.equalsIgnoreCase("1")) {
                // The comment is built only if result is a JSON object that contains commentId;
                // otherwise the list stays empty.
                if(response.optJSONObject("result")!=null && response.optJSONObject("result").has("commentId") ) {

                    JSONObject results=response.optJSONObject("result");

                    MemoriesCommentModel model = new MemoriesCommentModel();
                    boolean is_specialist_available = results.optBoolean("is_specialist_available", false);
                    model.setShareable(is_specialist_available);
                    boolean is_specialist = results.optBoolean("is_specialist", false);
                    if (is_specialist) {
                        model.setProfileType(MyProfileDetailPage.UserType.EXPERT);
                    } else {
                        model.setProfileType(MyProfileDetailPage.UserType.NORMAL);
                    }
                    model.setUserPic(results.optString("userPic", ""));
                    model.setCommentId(results.optString("commentId", ""));
                    model.setCommentByUserName(results.optString("userName", ""));
                    model.setUserDetailDesc(results.optString("userDetailDesc", ""));
                    model.setLikeCount(results.optInt("likeCount", 0));
                    model.setReplyCount(results.optInt("replyCount", 0));
                    // No abuse filtering happens here: the comment's commentAbuse goes into
                    // abuseStatus, and memoryAbuse is stored beside it. Both default to 0.
                    model.setAbuseStatus(results.optInt("commentAbuse", 0));
                    model.setMemoryAbuse(results.optInt("memoryAbuse", 0));
                    model.setCommentDate(results.optString("commentDate", ""));
                    model.setCommentText(results.optString("comment", ""));
                    // A missing gender becomes -1.
                    model.setCommentByUserGender(results.optInt("userGender", -1));
                    model.setCommentByUserDesc(results.optString("userDesc", ""));
                    model.setCommentCreatorId(results.optString("commentCreatorId", ""));

                    JSONArray replies = null;
                    // A lastreply that is absent or not an array leaves replies null, which ends
                    // in an empty reply list.
                    if (results.has("lastreply"))
                        replies = results.optJSONArray("lastreply");

                    ArrayList<MemoriesReplyModel> modelList = new ArrayList<>();
                    if (replies != null) {
                        if (replies.length() > 0) {

                            for (int j = 0; j < replies.length(); j++) {
                                // optJSONObject returns null for a non-object element; the next
                                // call then throws, and handleResponse reports 116.
                                JSONObject tempObj = replies.optJSONObject(j);
                                MemoriesReplyModel reply = new MemoriesReplyModel();

                                // For a reply, is_specialist_available sets the show-all-replies
                                // flag, while is_specialist selects EXPERT, otherwise NORMAL.
                                reply.setShowAllReplies(tempObj.optBoolean("is_specialist_available", false));

                                boolean is_specialistin = tempObj.optBoolean("is_specialist", false);
                                if (is_specialistin) {
                                    reply.setProfileType(MyProfileDetailPage.UserType.EXPERT);
                                } else {
                                    reply.setProfileType(MyProfileDetailPage.UserType.NORMAL);
                                }

                                reply.setReplyByUserDesc(tempObj.optString("userDesc",""));
                                reply.setReplyByUserGender(tempObj.optInt("userGender", -1));
                                reply.setUserDetailDesc(tempObj.optString("userDetailDesc", ""));
                                reply.setReplyCreatorId(tempObj.optString("replyCreatorId", ""));
                                reply.setLikeCount(tempObj.optInt("likeCount", 0));
                                reply.setReplyDate(tempObj.optString("replyDate", ""));
                                reply.setReplyByUserName(tempObj.optString("userName", ""));
                                reply.setReplyText(tempObj.optString("reply", ""));
                                reply.setReplyId(tempObj.optString("replyId", ""));
                                reply.setReplyByUserPic(tempObj.optString("userPic", ""));

                                modelList.add(reply);
                            }

                        }
                    }
                    // The reply list is set on every built comment, empty when there are no
                    // replies, so it is never left unset.
                    model.setReplyModelList(modelList);
                    Logger.getInstance().logDebug("GetAllNotificationCommentRequestHelper", "objec size:"+model.toString());
                    ability.add(model);
                }
        }
        // onSuccess is called on every path that does not throw, with a list of size 0 or 1.
        callback.onSuccess(ability);
    }


    @Override
    public void onError(String errorMessage, int errorCode) {
        // Code 115 allows three attempts at most. The first two raise retryCount to 1 and then 2
        // and resubmit through submit, which ensures the token again. The third resets the count
        // and reports the failure.
        if (errorCode == 115) {
            if (retryCount < 2) {
                retryCount++;
                submit(memoryId, commentId,firstReplyId,pageSize,pageNo);
                return;
            }
        }
        retryCount = 0;
        callback.onFailure(errorCode,errorMessage);
    }

    /**
     * onSuccess gets the list of zero or one comment. onFailure gets 20 or 116 from
     * handleResponse, or the code that reached onError, such as 1003 or 1010.
     */
    public interface NotificationCommentListener {
        void onSuccess(ArrayList<MemoriesCommentModel> commentDetailsModel);
        void onFailure(int errorcode, String errmsg);
    }
}
