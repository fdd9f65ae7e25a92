/*
 * Sends a follow or unfollow of another user. submitFollow stores the action and the two user ids,
 * waits for an access token, and sendFollow builds a body from the target id, the action and the
 * current UserProfile plus ChildListBuilder, then posts it to the saveUserFollowAction endpoint.
 * handleResponse turns the reply into a LikeDislikeResponse and gives the callback its success
 * flag together with the stored followAction. Error code 115 replays submitFollow up to two more
 * times.
 */
package app.community5;

import app.analytics3.RequestHandler;
import app.community.network.ChildListBuilder;
import app.config.ActivityEvent;
import app.config.ApiEndpoints;
import app.config.NetworkUtils;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.log.AppContextHolder;
import app.network.ResponseListener;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityUserFollowActionRequestHelper implements ResponseListener {

    /**
     * Cleared only when onError reports to the callback; a successful response does not reset it.
     */
    private int retryCount = 0;
    private RequestHandler requestSender;

    public interface UserFollowCallback {
        /**
         * followAction is the action stored by the latest submitFollow, so the caller can tell a
         * follow result from an unfollow result.
         */
        void onFollowResult(boolean success,ActivityEvent followAction);
        void onFollowError(int errorCode, String errorMessage);
    }

    private UserFollowCallback callback;
    public CommunityUserFollowActionRequestHelper(UserFollowCallback callback) {
        this.callback = callback;
        requestSender = RequestHandler.getInstance();
    }

    private void sendFollow(ActivityEvent followAction,String activityUserId,String userId) {
        // USER_FOLLOW sends action_status 1 and USER_UN_FOLLOW sends 0, both with action_type
        // "follow_user". Any other event leaves action_type "" and action_status 1.
        int actionStatus = 1;
        String actionType = "";
        String user_follow_url = "";
        if ( followAction== ActivityEvent.USER_FOLLOW) {
            actionType = "follow_user";
            actionStatus = 1;
        }  else if (followAction==ActivityEvent.USER_UN_FOLLOW) {
            actionType = "follow_user";
            actionStatus = 0;
        }
        // A JSONException here is only printed; the partly filled body is still sent, because the
        // send check below looks only at the URL.
        JSONObject postParams = new JSONObject();
        try {
            // Looked up first inside the try, so it is already set if a later put throws.
            user_follow_url = ApiEndpoints.getInstance().saveUserFollowAction();
            postParams.put("user_id",""+activityUserId);
            postParams.put("action_type",actionType);
            postParams.put("action_status",""+actionStatus);
            // Photo and full name come from the UserProfile loaded with the app context, not from
            // the arguments.
            postParams.put("userPic", UserProfile.getInstance(AppContextHolder.getInstance().getContext()).getUserPhoto());
            postParams.put("userName", UserProfile.getInstance(AppContextHolder.getInstance().getContext()).getFullName());
            postParams.put("childArr",new ChildListBuilder().buildChildArray());
            if (UserProfile.getInstance().isTryingToConceive()) {
                postParams.put("IsTryingToConceive", 1);
            } else {
                postParams.put("IsTryingToConceive", 0);
            }
            // Case-insensitive: "male" sends "0", "female" sends "1", and anything else sends "".
            String userGender = UserProfile.getInstance(AppContextHolder.getInstance().getContext()).getGender();
            if (userGender.equalsIgnoreCase("male")) {
                postParams.put("userGender", "0");
            } else if (userGender.equalsIgnoreCase("female")) {
                postParams.put("userGender", "1");
            } else {
                postParams.put("userGender", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A blank endpoint URL is reported as 1003 and is not retried.
        if(user_follow_url.trim().length() > 0){
            requestSender.sendJsonRequest(1, user_follow_url, postParams, this,
                    RequestHeaders.sessionHeaders(), null, "CommunityUserFollowRequestHelper");
        }else{
            onError("CommunityUserFollowRequestHelper Post Params is null.",1003);
        }
    }

    @Override
    public void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        handleResponse(jsonObject);
    }

    /**
     * Arguments of the latest submitFollow call, reused by 115 retries and by handleResponse.
     */
    private ActivityEvent followAction;
    private String activityUserId;
    private String userId;

    public void submitFollow(ActivityEvent followAction,String activityUserId,String userId) {
        this.followAction = followAction;
        this.activityUserId = activityUserId;
        this.userId = userId;

        // The request waits for an access token; a token failure becomes error 1010, which is not
        // retried.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accToken, String refToken) {
                CommunityUserFollowActionRequestHelper.this.sendFollow(followAction, activityUserId, userId);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                CommunityUserFollowActionRequestHelper.this.onError("CommunityUserFollowRequestHelper Token Not generated", 1010);
            }
        });
    }

    public void handleResponse(JSONObject response) {
        // A null response is reported with code 20, which is not retried.
        if (response != null) {
            LikeDislikeResponse model = new LikeDislikeResponse();
            model.setUserId(response.optString("user_id", ""));
            model.setActivityUserId(response.optString("activity_user_id", ""));
            model.setActionType(response.optString("action_type", ""));
            // success is read as a string, defaulting to "0", and converted with
            // NetworkUtils.parseIntegerOrMinusOne before the model's isSuccess gives the result.
            model.setSuccess(NetworkUtils.parseIntegerOrMinusOne(response.optString("success", "0")));
            callback.onFollowResult(model.isSuccess(), followAction);
        }else{
            onError("CommunityUserFollowRequestHelper Response is null",20);
        }
    }

    @Override
    public void onError(String message, int code) {
        // Only 115 retries: counts 0 to 1 and then 1 to 2, each followed by a new submitFollow and
        // token check; the third 115 resets the counter and reports, for at most three attempts.
        if(code==115){
            if (retryCount < 2) {
                retryCount++;
                // Retry the whole request, including the token check
                submitFollow(followAction,activityUserId,userId);
            } else {
                retryCount = 0;
                callback.onFollowError(code,message);
            }
        }else{
            retryCount = 0;
            callback.onFollowError(code,message);
        }

    }
}
