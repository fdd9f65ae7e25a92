/*
 * Records a like, dislike or view of a video for the signed-in user and tells a
 * VideoActionListener the outcome. requestAction stores its arguments, waits for an access token,
 * then postAction maps the VideoReaction to an action type and status and posts them with the
 * user's photo, name, child list and gender code. A reply counts only when msg is "1" and success
 * is true. Other outcomes go through onError, which repeats requestAction with the stored
 * arguments up to two times for error 115 before reporting.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.community.network.ChildListBuilder;
import app.community3.CommunityAuthTokenRequestHelper.CommunityAuthCallback;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.config.VideoReaction;
import app.log.AppContextHolder;

import app.network.ResponseListener;

import eltalia.commonlibrary.api.network.model.UserDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActionRequestHelper implements ResponseListener {
    private final String tag = "CommunityVideoLikeAndViewRequestHelper";

    private VideoActionListener listener;

    public interface VideoActionListener {
        void onActionDone(boolean success, int videoIndex, VideoReaction reaction);

        void onError(int errorCode, String message);
    }

    /**
     * The last request's arguments, kept so a retry can resend the same action.
     */
    private VideoReaction actionType;
    private String videoId;
    private UserDetails callback;

    private int retryCount = 0;
    /**
     * Only echoed back to onActionDone so the listener knows which list position the action
     * concerned; it is not sent to the server.
     */
    private int videoIndex = 0;

    public VideoActionRequestHelper(VideoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        parseResponse((JSONObject) response);
    }

    public void requestAction(VideoReaction actionType, String videoId, int videoIndex, UserDetails callback) {

        this.actionType = actionType;
        this.videoId = videoId;
        this.callback = callback;
        this.videoIndex = videoIndex;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthCallback() {
            @Override
            public void onSuccess(String access, String url) {
                postAction(actionType, videoId, callback);
            }

            @Override
            public void onError(int errorCode, String message) {
                VideoActionRequestHelper.this.onError("CommunityVideoLikeAndViewRequestHelper Token Not generated", 1010);
            }
        });
    }

    private void postAction(VideoReaction actionType, String videoId, UserDetails callback) {
        // Both strings stay empty for any other VideoReaction value and the post is still sent;
        // VIDEO_DISLIKE sends action_type like with status 0, so a like and a dislike differ only
        // in status.
        String actionTypeStr = "";
        String actionStatusStr = "";

        if (actionType == VideoReaction.VIDEO_LIKE) {
            actionTypeStr = "like";
            actionStatusStr = "1";
        } else if (actionType == VideoReaction.VIDEO_DISLIKE) {
            actionTypeStr = "like";
            actionStatusStr = "0";
        } else if (actionType == VideoReaction.VIDEO_VIEW) {
            actionTypeStr = "view";
            actionStatusStr = "1";
        }

        String url = ApiEndpoints.getInstance().saveVideoAction();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoId", videoId);
            jsonObject.put("action_type", actionTypeStr);
            jsonObject.put("action_status", actionStatusStr);
            jsonObject.put("userPic", UserProfile.getInstance(AppContextHolder.getInstance().getContext()).getUserPhoto());
            jsonObject.put("userName", UserProfile.getInstance(AppContextHolder.getInstance().getContext()).getFullName());
            jsonObject.put("childArr", new ChildListBuilder().buildChildArray());
            // getGender must return a non-null value, since equalsIgnoreCase is called on it; male
            // maps to "0", female to "1" in any case, and anything else to an empty string.
            String gender = UserProfile.getInstance(AppContextHolder.getInstance().getContext()).getGender();
            if (gender.equalsIgnoreCase("male")) {
                jsonObject.put("userGender", "0");
            } else if (gender.equalsIgnoreCase("female")) {
                jsonObject.put("userGender", "1");
            } else {
                jsonObject.put("userGender", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        // A JSON failure or an empty endpoint url becomes error 1003 instead of a request.
        if (jsonObject != null && url.trim().length() > 0) {
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonObject, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError("CommunityVideoLikeAndViewRequestHelper Post Params is null.", 1003);
        }
    }

    public void parseResponse(JSONObject response) {
        if (response != null) {
            String msg = response.optString("msg", "");
            // Both msg "1" and success true are needed; failing either gives error 1009, which
            // onError does not retry.
            if (msg != null && msg.equals("1")) {
                boolean success = response.optBoolean("success", false);
                if (success) {
                    retryCount = 0;
                    // The listener always gets true here, together with the stored index and
                    // reaction.
                    listener.onActionDone(true, videoIndex, actionType);
                } else {
                    onError("CommunityVideoLikeAndViewRequestHelper msg != 1", 1009);
                }
            } else {
                onError("CommunityVideoLikeAndViewRequestHelper msg != 1", 1009);
            }
        } else {
            onError("CommunityVideoLikeAndViewRequestHelper Response is null", 20);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            requestAction(actionType, videoId, videoIndex, callback);
        } else {
            retryCount = 0;
            listener.onError(errorCode, error);
        }
    }
}
