/*
 * Posts a comment or a reply on a memory once a community access token is ready.
 * requestPostReplyOrComment stores its arguments, builds the whole payload right away, and then
 * asks for a token. sendRequest chooses the comment or reply URL and posts that payload. A retry
 * on code 115 goes back through requestPostReplyOrComment, so the payload is rebuilt from the
 * stored fields. handleResponse maps msg and result onto the three callback outcomes.
 */
package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.MemoryItemType;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.log.Logger;

import app.network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostReplyOrCommentRequestHelper implements ResponseListener {

    private final String tag = "PostReplyOrCommentRequestHelper";
    /**
     * apiUrl starts empty and is set in sendRequest. For a commentType that is neither COMMENT nor
     * REPLY it keeps its previous value, which is empty on first use.
     */
    private String memoryId, commentId, content, userName, userPic, userType, captchaToken, gender, apiUrl = "", postType;
    /**
     * Built in requestPostReplyOrComment and read later by the token callback, so a second call
     * before the token returns replaces it.
     */
    private JSONObject payload;
    private MemoryItemType commentType;
    private PostReplyCallback callback;
    private int retryCount = 0;

    public PostReplyOrCommentRequestHelper(PostReplyCallback callback) {
        this.callback = callback;
    }


    /**
     * Chooses the endpoint at send time from the type captured with the payload.
     */
    private void sendRequest(JSONObject payload, MemoryItemType commentType) {
        if (payload != null) {
            if (commentType == MemoryItemType.COMMENT)
                this.apiUrl = ApiEndpoints.getInstance().postComment();
            else if (commentType == MemoryItemType.REPLY)
                this.apiUrl = ApiEndpoints.getInstance().postReply();

            RequestHandler.getInstance().sendJsonRequest(1, apiUrl, payload, this, RequestHeaders.sessionHeaders(), null, tag);
        } else onError(tag + " Post Params is null.", 1003);
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            // Passes the stored fields back in, so the payload and captcha token are rebuilt the
            // same way.
            requestPostReplyOrComment(memoryId, commentId, content, userName, userPic, userType, gender, commentType, postType, captchaToken);
        } else {
            retryCount = 0;
            callback.onError(errorCode, errorMessage);
        }
    }

    public void requestPostReplyOrComment(String memoryId, String commentId, String content, String userName, String userPic, String userType, String gender, MemoryItemType commentType, String postType, String captchaToken) {
        this.commentType = commentType;
        this.memoryId = memoryId;
        this.commentId = commentId;
        this.content = content;
        this.userName = userName;
        this.userPic = userPic;
        this.userType = userType;
        this.gender = gender;
        this.postType = postType;
        this.captchaToken = captchaToken;

        // The content key follows the type: "comment" for COMMENT and "reply" for REPLY.
        String refIDString = "";

        try {
            payload = new JSONObject();
            if (commentType == MemoryItemType.COMMENT) {
                refIDString = "comment";
                // commentId is optional and is left out when null or empty.
                if (commentId != null && !commentId.equals(""))
                    payload.put("commentId", commentId);
            } else if (commentType == MemoryItemType.REPLY) {
                refIDString = "reply";
                if (commentId != null && !commentId.equals(""))
                    payload.put("commentId", commentId);
            }

            payload.put("memoryId", memoryId);
            payload.put("userName", userName);
            payload.put(refIDString, content);
            payload.put("userPic", userPic);
            payload.put("userType", userType);

            // gender must not be null. "male" gives "0", "female" gives "1", and anything else
            // gives an empty string.
            if (gender.equalsIgnoreCase("male"))
                payload.put("userGender", "0");
            else if (gender.equalsIgnoreCase("female"))
                payload.put("userGender", "1");
            else
                payload.put("userGender", "");

            JSONArray childArr = new ChildListBuilder().buildChildArray();
            payload.put("childArr", childArr);
            if(UserProfile.getInstance().isTryingToConceive()){
                payload.put("IsTryingToConceive", 1);
            } else {
                payload.put("IsTryingToConceive", 0);
            }

            // postType is sent as the caller's string as it stands.
            payload.put("postType", postType);
            payload.put("captchaResponseToken", captchaToken);


        } catch (JSONException e) {
            // The payload is not cleared here, so any keys put before the exception are still
            // sent.
            e.printStackTrace();
        }

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errMessage) {
                PostReplyOrCommentRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String audience, String issuer) {
                // Reads the payload built above, after the token step succeeds.
                sendRequest(payload, commentType);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            // Any non-null reply resets the retry budget. A null reply produces no callback.
            retryCount = 0;
            Logger.getInstance().logError(tag,"response :"+response);
            String postStatus = response.optString("msg", "");
            String message = response.optString("result", "");
            Logger.getInstance().logError(tag, "msg :" + postStatus);
            Logger.getInstance().logError(tag, "result :" + message);

            // msg "1" with "success" gives onSuccess, and with "captcha" gives onCaptchaRequired.
            // msg "-1" with "Invalid captcha" gives code 12521, and with any other result gives
            // 1005. Other combinations produce no callback.
            if (postStatus.equals("1")) {
                if (message.equalsIgnoreCase("success")) {
                    callback.onSuccess();
                } else if (message.equalsIgnoreCase("captcha")) {
                    callback.onCaptchaRequired();
                }
            } else if (postStatus.equals("-1")) {
                if (message.equalsIgnoreCase("Invalid captcha")) {
                    // The message handed to the caller is the msg value "-1", not the result text.
                    callback.onError(12521, postStatus);
                }else {
                    callback.onError(1005, postStatus);
                }
            }
        }
    }

    /**
     * onCaptchaRequired fires only for a msg "1" reply whose result is "captcha".
     */
    public interface PostReplyCallback {
        void onSuccess();

        void onError(int errorCode, String errorMessage);

        void onCaptchaRequired();
    }
}
