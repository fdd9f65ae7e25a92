package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the details of a memory, comment or reply to the server
 */
public class PostReplyRequestHelper implements ResponseListener {

    /**
     * Counts resubmits after error 115. onError allows two, so one submit leads to at most three
     * attempts.
     */
    private final String tag = "GetAllCommentRequestHelper";

    private PostReplyListener callback;
    private String url = ApiEndpoints.getInstance().abusePost();
    private int retryCount = 0;
    private String memoryId;
    private String commentId;
    private String replyId;
    private String userPic;
    private String status;
    private String userName;
    private String userDetail;
    /**
     * The fields below are kept only so that onError can resubmit with the same arguments.
     */
    private Enum postType;

    /**
     * Intantiates PostReplyRequestHelper class
     * @param postReplyListener : Listener to handle the response
     */
    public PostReplyRequestHelper(PostReplyListener postReplyListener) {
        callback = postReplyListener;
    }

    /**
     * Creates Post request from the parameters passed and send the request
     */
    private void buildAndSend(String memoryId, String commentId, String replyId, String userPic,
                              String abuseCatId, String userName, String reports, Enum postType) {
        JSONObject postParams = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null ids become empty strings
            // and commentId and reqReplyId stay in the payload.
            if (commentId == null)
                commentId = "";

            if (replyId == null)
                replyId = "";

            postParams.put("memoryId",memoryId);
            postParams.put("commentId",commentId);
            postParams.put("reqReplyId",replyId);
            postParams.put("userPic",userPic);
            // userName goes out under "status" and reports under "userName", as the submit
            // contract states. abuseCatId is never sent.
            postParams.put("status",userName);
            postParams.put("userName",reports);
            // The ordinal is sent, so reordering the enum's constants changes the value the server
            // receives. postType must not be null, because the NullPointerException from ordinal()
            // is not caught by the JSONException handler.
            postParams.put("postType",postType.ordinal());
            Logger.getInstance().logDebug(tag,"payload:"+postParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }

        if (postParams != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        } else {
            // 1003 marks a payload that could not be built. onError retries only 115, so this code
            // goes straight to onFailure.
            onError(tag+" Post Params is null.",1003);
        }
    }

    /**
     * Handle success response
     */
    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        if (response != null) {
            callback.onSuccess();
        }
    }

    /**
     * Adds data to the request and send the request to the server
     * Generates body and headers for the request
     * @param memoryId : id of the parent memory
     * @param commentId : id of the comment within the above memory
     * @param replyId : id of the reply within the above comment
     * @param userPic : pic of the user commenting
     * @param abuseCatId : kept only for a retry, not sent
     * @param userName : sent as "status"
     * @param reports : sent as "userName"
     * @param postType : sent as its ordinal
     */
    public void submit(String memoryId, String commentId, String replyId, String userPic,
                       String abuseCatId, String userName, String reports, Enum postType) {
        this.memoryId = memoryId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.userPic = userPic;
        // abuseCatId is stored in status and reports in userDetail. onError passes them back in
        // the same positions, so a retry rebuilds the same payload.
        this.status = abuseCatId;
        this.userName = userName;
        this.userDetail = reports;
        this.postType = postType;

        // The request is built only after an access token is ensured. A token failure is reported
        // as 1010 and is never retried.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                buildAndSend(memoryId, commentId,replyId,userPic,abuseCatId,userName,reports,postType);
            }

            @Override
            public void onError(int errorCode, String msg) {
                PostReplyRequestHelper.this.onError(tag+" Token Not generated",1010);
            }
        });
    }

    /**
     * Handle error response
     * resubmits the request (at most twice) if the error code is 115,
     * else calls the failure callback
     * @param errorMessage : error res from the server
     * @param errorCode : resp code based on exception from the server
     */
    @Override
    public void onError(String errorMessage, int errorCode) {
        // A resubmit goes through submit, so the token check runs again before the request.
        if (errorCode == 115) {
            if ( retryCount < 2) {
                retryCount++;
                submit(memoryId, commentId,replyId,userPic,status,userName,userDetail,postType);
                return;
            }
        }

        // The counter is reset before reporting, so a later submit on this instance starts with
        // two retries again.
        retryCount = 0;
        callback.onFailure(errorCode,errorMessage);
    }

    /**
     * An Interface to define the response of the PostReplyRequestHelper class
     */
    public interface PostReplyListener {

        /**
         * A method to implement the success response of the request
         */
        void onSuccess();

        /**
         * A method to implement the failure response of the request
         * @param errorcode : error response code
         * @param errorMsg : error response message code
         */
        void onFailure(int errorcode, String errorMsg);
    }
}
