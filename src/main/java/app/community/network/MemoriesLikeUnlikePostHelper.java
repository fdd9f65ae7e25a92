/*
 * Sends a like-status change for a memory, or for a comment or reply inside it, once a community
 * access token is ready. requestLikeUnlike stores every argument in fields so onError can resend
 * the same request on code 115, at most twice. postLikeUnlike builds the JSON body, adding the
 * child list and the trying-to-conceive flag. The reply's msg decides between the callback's error
 * and success paths.
 */
package app.community.network;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.config.UserProfile;

import app.network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoriesLikeUnlikePostHelper implements ResponseListener {

    private final String tag = "MemoriesLikeUnlikePostHelper";
    private String memoryId, commentId, replyId, userPic, userName, status, gender;
    /**
     * Held as a plain Enum and sent as its ordinal, so reordering that enum's constants changes
     * the number the server receives.
     */
    private Enum postType;
    private String apiUrl = ApiEndpoints.getInstance().likePost();
    private LikeUnlikeCallback callback;
    private int retryCount = 0;

    public MemoriesLikeUnlikePostHelper(LikeUnlikeCallback callback) {
        this.callback = callback;
    }

    /**
     * Called only from the token callback, with the arguments captured in requestLikeUnlike.
     */
    private void postLikeUnlike(String memoryId, String commentId, String replyId, String userPic, String userName, String status, Enum postType, String gender) {
        JSONObject postParams = new JSONObject();
        try {
            // Null ids become "" so the keys stay in the body; org.json would drop a key whose
            // value is null.
            if (commentId == null) commentId = "";
            if (replyId == null) replyId = "";
            postParams.put("memoryId", memoryId);
            postParams.put("commentId", commentId);
            postParams.put("reqReplyId", replyId);
            postParams.put("userPic", userPic);
            postParams.put("userName", userName);
            postParams.put("status", status);
            // The same child list and trying-to-conceive flag are added by the comment and reply
            // helper.
            JSONArray childArr = new ChildListBuilder().buildChildArray();
            postParams.put("childArr", childArr);
            if(UserProfile.getInstance().isTryingToConceive()){
                postParams.put("IsTryingToConceive", 1);
            } else {
                postParams.put("IsTryingToConceive", 0);
            }
            postParams.put("postType", postType.ordinal());

            // gender must not be null, since equalsIgnoreCase is called on it. "male" gives "0",
            // "female" gives "1", and anything else gives an empty string.
            if (gender.equalsIgnoreCase("male"))
                postParams.put("userGender", "0");
            else if (gender.equalsIgnoreCase("female"))
                postParams.put("userGender", "1");
            else
                postParams.put("userGender", "");
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed build is reported as code 1003, which is not retried.
            postParams = null;
        }

        if (postParams != null)
            RequestHandler.getInstance().sendJsonRequest(1, apiUrl, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        else onError(tag + " Post Params is null.", 1003);
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            // Resends the stored fields. They still hold the caller's original values, because the
            // null-to-"" swap only changed the method parameters.
            requestLikeUnlike(memoryId, commentId, replyId, userPic, userName, status, postType, gender);
        } else {
            retryCount = 0;
            callback.onError(errorCode, errorMessage);
        }
    }

    public void requestLikeUnlike(String memoryId, String commentId, String replyId, String userPic, String userName, String status, Enum postType, String gender) {
        this.memoryId = memoryId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.userPic = userPic;
        this.userName = userName;
        this.status = status;
        this.postType = postType;
        this.gender = gender;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errMessage) {
                // Token failures become code 1010, which is not retried.
                MemoriesLikeUnlikePostHelper.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String audience, String issuer) {
                postLikeUnlike(memoryId, commentId, replyId, userPic, userName, status, postType, gender);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            String postStatus = response.optString("msg", "");
            String message = response.optString("result", "");
            // Any non-null reply resets the retry budget. A null reply produces no callback.
            retryCount = 0;
            // For example, msg "-1" with result "not allowed" gives onError(1005, "not allowed").
            // Any other msg, including a missing one, gives onSuccess with msg and result.
            if (postStatus.equalsIgnoreCase("-1"))
                callback.onError(1005, message);
            else
                callback.onSuccess(postStatus, message);

        }
    }

    public interface LikeUnlikeCallback {
        void onSuccess(String postStatus, String message);

        void onError(int errorCode, String errorMessage);
    }
}
