package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.memories.MemoriesReplyModel;
import app.network.ResponseListener;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get all replies (earlier) of a comment
 */
public class EarlierReplyRequestHelper implements ResponseListener {

    private final String tag = "GetEarlierReplyHelper";

    private EarlierReplyListener callback;
    private String url = ApiEndpoints.getInstance().replyByComment();
    private int retryCount = 0;
    private String memoryId;
    private String commentId;
    private int pageSize;
    private int pageNo;


    public EarlierReplyRequestHelper(EarlierReplyListener earlierReplyListener) {
        callback = earlierReplyListener;
    }

    /**
     * Creates body for request and sends the request
     * @param memoryId : id of the parent memory
     * @param commentId : id of the comment within the above memory
     * @param pageSiz : size of page
     * @param pageNume : page number
     */
    private void buildAndSend(String memoryId, String commentId, int pageSiz, int pageNume) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("memoryId",memoryId);
            postParams.put("commentId",commentId);
            // This body uses the lowercase keys pagesize and pageno, unlike the camel-case keys of
            // the comment list request.
            postParams.put("pagesize",pageSiz);
            postParams.put("pageno",pageNume);
        } catch (JSONException e) {
            e.printStackTrace();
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
        // Assumes the handler delivers a JSONObject. Any other type throws ClassCastException.
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    /**
     * Adds data to the request and send the request to the server
     * @param memoryId : id of the parent memory
     * @param commentId : id of the comment within the above memory
     * @param pagesiz : size of page
     * @param pageno : page number
     */
    public void submit(String memoryId, String commentId, int pagesiz, int pageno) {

        this.memoryId = memoryId;
        this.commentId = commentId;
        this.pageSize = pagesiz;
        // Stored only so that onError can resubmit with the same arguments.
        this.pageNo = pageno;

        // The request waits for the access token. A token failure becomes 1010, which is never
        // retried.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                // Uses the arguments captured at submit time rather than the fields, so a later
                // submit does not change this pending build.
                buildAndSend(memoryId, commentId, pagesiz, pageno);
            }

            @Override
            public void onError(int errorCode, String msg) {
                EarlierReplyRequestHelper.this.onError(tag+" Token Not generated",1010);
            }
        });
    }

    /**
     * Handle both success & error response
     * Parses the success response of the request
     * @param response : Json Obj of the response
     */
    public void handleResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(tag, "Comment Response : " + response);
            ArrayList<MemoriesReplyModel> data = new ArrayList<>();
            String strMsg = response.optString("msg", "");
            // msg must equal "1" exactly. Any other value gives onSuccess7 with an empty list.
            if (strMsg.equals("1")) {
                JSONArray array = response.optJSONArray("result");
                if (array != null) {
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // A non-object element yields null, and the next access throws out of
                            // handleResponse.
                            JSONObject obj = array.optJSONObject(i);
                            MemoriesReplyModel rowItem = new MemoriesReplyModel();
                            // is_specialist_available is stored as showAllReplies. is_specialist
                            // alone decides EXPERT versus NORMAL.
                            rowItem.setShowAllReplies(obj.optBoolean("is_specialist_available", false));
                            boolean is_specialistin = obj.optBoolean("is_specialist", false);
                            if (is_specialistin) {
                                rowItem.setProfileType(MyProfileDetailPage.UserType.EXPERT);
                            } else {
                                rowItem.setProfileType(MyProfileDetailPage.UserType.NORMAL);
                            }
                            rowItem.setReplyId(obj.optString("replyId", ""));
                            rowItem.setReplyText(obj.optString("reply", ""));
                            rowItem.setReplyByUserName(obj.optString("userName", ""));
                            rowItem.setReplyByUserDesc(obj.optString("userDesc", ""));
                            rowItem.setReplyByUserPic(obj.optString("userPic", ""));
                            // -1 marks a missing gender, and a missing likeCount reads as 0.
                            rowItem.setReplyByUserGender(obj.optInt("userGender", -1));
                            rowItem.setLikeCount(obj.optInt("likeCount", 0));
                            rowItem.setReplyDate(obj.optString("replyDate", ""));
                            rowItem.setReplyCreatorId(obj.optString("replyCreatorId", ""));
                            rowItem.setUserDetailDesc(obj.optString("userDetailDesc", ""));

                            // Replies keep the order of the server's array.
                            data.add(rowItem);
                        }
                    }
                }
                callback.onSuccess7(data);
            } else {
                callback.onSuccess7(data);
            }
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Only 115 is retried, at most twice, and each retry repeats the token check.
        if (errorCode == 115) {
            if (retryCount < 2) {
                retryCount++;
                submit(memoryId, commentId,pageSize,pageNo);
                return;
            }
        }
        // The counter is reset here, before the final failure is reported, and on a response.
        retryCount = 0;
        callback.onFailure(errorCode,errorMessage);
    }


    /**
     * An Interface to define the response of the EarlierReplyRequestHelper class
     */
    public interface EarlierReplyListener {
        /**
         * A method to implement the success response of the request
         * @param childPostData : ArrayList of MemoriesReplyModel data
         */
        void onSuccess7(ArrayList<MemoriesReplyModel> childPostData);

        /**
         * A method to implement the failure response of the request
         * @param errorcode : error response code
         * @param Errormsg : error response message code
         */
        void onFailure(int errorcode, String Errormsg);
    }
}
