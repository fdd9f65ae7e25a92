/*
 * Requests one page of comments for a memory and turns the reply into MemoriesCommentModel objects
 * for a CommentListListener. submit stores the memory id and paging values and obtains an access
 * token through CommunityHeaderPrefs, then buildAndSend posts the JSON body with this object as
 * the response listener. A response goes through handleResponse to parseComments, which delivers a
 * list through onSuccess6. Errors come back to onError, which resubmits the stored request on code
 * 115 up to twice before reporting onFailure. The stored fields and retryCount are shared by a
 * request and its retries, so a new submit overwrites what a pending retry would resend.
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
 * Fetches a page of comments of a memory
 */
public class CommentListRequestHelper implements ResponseListener {

    private final String tag = "GetAllCommentRequestHelper";

    private CommentListListener callback;
    /**
     * The endpoint is read once, when the helper is created, and reused for every send and retry.
     */
    private String url = ApiEndpoints.getInstance().memoryComments();
    /**
     * Counts resubmits after error 115. It goes back to 0 on any response and when a failure is
     * finally reported, so the count covers one chain of attempts.
     */
    private int retryCount = 0;
    /**
     * Kept from the last submit so onError can resend the same page.
     */
    private String memoryId;
    private int pageSize;
    private int pageNo;

    public CommentListRequestHelper(CommentListListener commentListListener) {
        this.callback = commentListListener;
    }

    /**
     * Puts memoryId, pageSize and pageNo into the body under those exact keys and posts it with
     * the session headers; the reply arrives at onResponse or onError on this object.
     */
    private void buildAndSend(String memoryId, int pageSiz, int pageNume) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("memoryId",memoryId);
            postParams.put("pageSize",pageSiz);
            postParams.put("pageNo",pageNume);
        } catch (JSONException e) {
            e.printStackTrace();
            // Nulling the body sends the flow to onError with 1003, which is not the retry code,
            // so the failure goes straight to the listener.
            postParams = null;
        }
        if (postParams != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag+" Post Params is null.",1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        // Any response ends a retry chain, even one that parseComments later reports as a failure.
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    public void submit(String memoryId, int pageSize, int pageNo) {
        this.memoryId = memoryId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;

        // The request is sent only from the token success callback, using the values just stored.
        // A token failure becomes code 1010, which onError does not retry.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                buildAndSend(memoryId, pageSize, pageNo);
            }

            @Override
            public void onError(int errorCode, String msg) {
                CommentListRequestHelper.this.onError(tag+" Token Not generated",1010);
            }
        });
    }


    /**
     * Handle both success & error response
     * Parses the success response of the request
     * @param response : Json Obj of the response
     */
    public void handleResponse(JSONObject response) {
        // A null response is reported as code 20; any exception escaping parseComments is reported
        // as 116 with the exception's message.
        if (response != null) {
            Logger.getInstance().logError(tag,"CommentDetailsJson : " + response.toString());
            try {
                parseComments(response);
            }catch(Exception ex)
            {
                callback.onFailure(116,ex.getMessage());
            }


        }
        else
        {
            callback.onFailure(20,"response null");
        }
    }

    private void parseComments(JSONObject response) {

        // Only msg equal to "1" (exact, case-sensitive) is parsed. Any other value, including a
        // missing msg, yields onSuccess6 with an empty list rather than a failure.
        String strMsg = response.optString("msg", "");
        ArrayList<MemoriesCommentModel> ability = new ArrayList<MemoriesCommentModel>();
        if (strMsg.equals("1")) {

                JSONObject object;
                try {

                    // A missing or empty result array also ends in onSuccess6 with an empty list,
                    // so each path without an exception calls onSuccess6 once.
                    JSONArray result = response.optJSONArray("result");
                    if (result != null) {
                        if (result.length() > 0) {
                            MemoriesCommentModel model;
                            for (int i = 0; i < result.length(); i++) {
                                // optJSONObject gives null for an element that is not an object;
                                // the next call then throws, and the catch below reports 1001.
                                object = result.optJSONObject(i);

                                // Comments with a nonzero abuseStatus are left out, and a missing
                                // abuseStatus counts as 0. For example, items with abuseStatus 0,
                                // 2 and absent produce two models.
                                if(object.optInt("abuseStatus", 0)==0) {

                                    model = new MemoriesCommentModel();
                                    // is_specialist_available is stored as the shareable flag, and
                                    // is_specialist picks EXPERT, otherwise NORMAL; both default
                                    // to false.
                                    boolean is_specialist_available = object.optBoolean("is_specialist_available", false);
                                    model.setShareable(is_specialist_available);
                                    boolean is_specialist = object.optBoolean("is_specialist", false);
                                    if (is_specialist) {
                                        model.setProfileType(MyProfileDetailPage.UserType.EXPERT);
                                    } else {
                                        model.setProfileType(MyProfileDetailPage.UserType.NORMAL);
                                    }
                                    model.setUserPic(object.optString("userPic", ""));
                                    model.setCommentId(object.optString("commentId", ""));
                                    model.setCommentByUserName(object.optString("userName", ""));
                                    model.setUserDetailDesc(object.optString("userDetailDesc", ""));
                                    model.setLikeCount(object.optInt("likeCount", 0));
                                    model.setReplyCount(object.optInt("replyCount", 0));
                                    model.setAbuseStatus(object.optInt("abuseStatus", 0));
                                    model.setCommentDate(object.optString("commentDate", ""));
                                    model.setCommentText(object.optString("comment", ""));
                                    // A missing gender becomes -1.
                                    model.setCommentByUserGender(object.optInt("userGender", -1));
                                    model.setCommentByUserDesc(object.optString("userDesc", ""));
                                    model.setCommentCreatorId(object.optString("commentCreatorId", ""));
                                    // commentCount is read from the top-level response, not from
                                    // the comment item, so every model on the page carries the
                                    // same string, "0" when absent.
                                    model.setCommentCount(response.optString("commentCount", "0"));

                                    // The replies embedded under lastreply become
                                    // MemoriesReplyModel objects. A missing or empty array gives
                                    // an empty list, so this parser never leaves a model's reply
                                    // list unset.
                                    JSONArray replies = object.optJSONArray("lastreply");
                                    ArrayList<MemoriesReplyModel> modelList = new ArrayList<>();
                                    if (replies != null) {
                                        if (replies.length() > 0) {
                                            for (int j = 0; j < replies.length(); j++) {
                                                JSONObject tempObj = replies.optJSONObject(j);
                                                MemoriesReplyModel reply = new MemoriesReplyModel();

                                                // On a reply, is_specialist_available sets the
                                                // show-all-replies flag rather than a shareable
                                                // flag.
                                                reply.setShowAllReplies(tempObj.optBoolean("is_specialist_available", false));

                                                boolean is_specialistin = tempObj.optBoolean("is_specialist", false);
                                                if (is_specialistin) {
                                                    reply.setProfileType(MyProfileDetailPage.UserType.EXPERT);
                                                } else {
                                                    reply.setProfileType(MyProfileDetailPage.UserType.NORMAL);
                                                }
                                                reply.setReplyByUserGender(tempObj.optInt("userGender", -1));
                                                reply.setReplyByUserPic(tempObj.optString("userPic", ""));
                                                reply.setLikeCount(tempObj.optInt("likeCount", 0));
                                                reply.setReplyId(tempObj.optString("replyId", ""));
                                                reply.setUserDetailDesc(tempObj.optString("userDetailDesc", ""));
                                                reply.setReplyByUserName(tempObj.optString("userName", ""));
                                                reply.setReplyDate(tempObj.optString("replyDate", ""));
                                                reply.setReplyText(tempObj.optString("reply", ""));
                                                reply.setReplyCreatorId(tempObj.optString("replyCreatorId", ""));
                                                reply.setReplyByUserDesc(tempObj.optString("userDesc", ""));

                                                modelList.add(reply);
                                            }

                                            model.setReplyModelList(modelList);
                                        } else {
                                            model.setReplyModelList(new ArrayList<MemoriesReplyModel>());
                                        }
                                    } else
                                        model.setReplyModelList(new ArrayList<MemoriesReplyModel>());

                                    ability.add(model);
                                }

                            }
                            callback.onSuccess6(ability);
                        } else {
                            callback.onSuccess6(ability);
                        }
                    } else {
                        callback.onSuccess6(ability);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An error inside the result loop is reported as 1001 with a fixed message,
                    // and no partial list is delivered.
                    callback.onFailure(1001,tag+" >> Exception on parsing");
                }

        } else {
            callback.onSuccess6(ability);
        }

    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Only error 115 is retried, and at most twice. The first two 115 errors raise retryCount
        // to 1 and then 2 and resubmit. The third finds 2, resets it and reports the failure, so
        // there are three attempts in all.
        if (errorCode == 115) {
            if (retryCount < 2) {
                retryCount++;
                // Resubmitting goes through submit, so the token is ensured again before the
                // resend.
                submit(memoryId, pageSize, pageNo);
                return;
            }
        }

        retryCount = 0;
        callback.onFailure(errorCode,errorMessage);
    }

    /**
     * onSuccess6 receives the parsed page, possibly empty. onFailure receives 20, 116 or 1001 from
     * parsing, or the code that reached onError, such as 1003 or 1010.
     */
    public interface CommentListListener {
        void onSuccess6(ArrayList<MemoriesCommentModel> commentDetailsModel);

        void onFailure(int errorcode, String errorMsg);
    }
}
