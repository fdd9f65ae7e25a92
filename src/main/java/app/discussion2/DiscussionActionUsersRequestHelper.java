/*
 * Fetches the list of users linked to one discussion action and returns them as LikeItem objects
 * through DiscussionActionUsersCallback. fetchUsers first has CommunityHeaderPrefs ensure an
 * access token. postUsers then picks an endpoint from a numeric list type and sends a POST. The
 * reply arrives in onResponse, passes through handleResponse and is turned into a list by
 * parseUsers. The params and type are kept in fields so that onError can replay the whole sequence
 * after a 115 error, up to two times, before the failure goes to the callback.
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
import app.community.model.LikeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussionActionUsersRequestHelper implements ResponseListener {
    private String url;
    private DiscussionActionUsersCallback callback;
    /**
     * Counts resends made after error 115. It is reset to 0 only when an error is finally passed
     * to the callback.
     */
    private int retryCount;
    /**
     * Holds the arguments of the latest fetchUsers call, so a retry in onError sends the same
     * request again.
     */
    private JSONObject requestParams;
    private int actionType;

    public DiscussionActionUsersRequestHelper(DiscussionActionUsersCallback callback) {
        this.url = null;
        this.retryCount = 0;
        this.callback = callback;
    }

    /**
     * Builds the list only when msg is "1". Any other msg also ends in onSuccess, but with an
     * empty list, as does an empty or missing result array. Only a null response is reported as an
     * error, with code 20.
     */
    private void parseUsers(JSONObject response) {
        ArrayList<LikeItem> usersList = new ArrayList<>();
        if (response != null) {
            String msg = response.optString("msg", "");
            if (msg.equals("1")) {
                JSONArray userArray = response.optJSONArray("result");
                if (userArray != null && userArray.length() > 0) {
                    for (int i = 0; i < userArray.length(); i++) {
                        JSONObject userData = userArray.optJSONObject(i);
                        LikeItem user = new LikeItem();
                        user.setUserName(userData.optString("userName", ""));
                        user.setUserDesc(userData.optString("userDesc", ""));
                        user.setUserGender(userData.optString("userGender", ""));
                        user.setUserPhoto(userData.optString("userPhoto", ""));
                        // Falls back to userProfileDesc when userDesc is missing or empty,
                        // replacing the empty value set just above.
                        if (userData.optString("userDesc", "").isEmpty()) {
                            user.setUserDesc(userData.optString("userProfileDesc", ""));
                        }
                        user.setUserId(userData.optString("UserId", ""));

                        user.setFollowStatus(userData.optInt("is_following"));
                        // Only the value 1 marks an expert. A missing key reads as 0 and gives
                        // NORMAL.
                        if (userData.optInt("isExpert") == 1) {
                            user.setUserType(MyProfileDetailPage.UserType.EXPERT);
                        } else {
                            user.setUserType(MyProfileDetailPage.UserType.NORMAL);
                        }
                        user.setSpecialistAvailable(userData.optInt("is_specialist_available"));

                        // Any nonzero isMyself marks the entry as the caller, even a value other
                        // than 1. A missing key reads as 0.
                        if (userData.optInt("isMyself") == 0) {
                            user.setMyself(false);
                        } else {
                            user.setMyself(true);
                        }
                        usersList.add(user);
                    }
                }
                callback.onSuccess(usersList);


            } else {
                callback.onSuccess(usersList);
            }
        } else {
            callback.onError(20, "GetDiscussionCountActionUserRequestHelper RESPONSE_NULL is null.");
        }
    }

    @Override
    public void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        handleResponse(response);
    }

    /**
     * Stores params and type before the token check so a later 115 retry can reuse them. A token
     * failure comes back through onError as 1010, which is not retried.
     */
    public void fetchUsers(JSONObject params, int type) {
        this.requestParams = params;
        this.actionType = type;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String expiry) {
                postUsers(params, type);
            }

            @Override
            public void onError(int error, String desc) {
                DiscussionActionUsersRequestHelper.this.onError("GetDiscussionCountActionUserRequestHelper Token Not generated", 1010);
            }
        });
    }

    /**
     * Types 0, 1, 2, 3 and 5 each select an endpoint. Any other type leaves url as it was, so on a
     * helper that has not sent yet it is still null and the callback gets 1003 with no request
     * made.
     */
    public void postUsers(JSONObject params, int type) {
        // Pick the endpoint for the requested list type
        if (type == 0) {
            url = ApiEndpoints.getInstance().participantUsersAlt();
        } else if (type == 1) {
            url = ApiEndpoints.getInstance().followUsers();
        } else if (type == 3) {
            url = ApiEndpoints.getInstance().likeUser();
        } else if (type == 2) {
            url = ApiEndpoints.getInstance().participantUsers();
        } else if (type == 5) {
            url = ApiEndpoints.getInstance().bloggetlikeuser();
        }

        if (params != null && url != null) {
            Logger.getInstance().logError("GetDiscussionCountActionUserRequestHelper", "Url : " + url + " params " + params.toString());
            // 1 = POST
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this, RequestHeaders.sessionHeaders(), null, "GetDiscussionCountActionUserRequestHelper");
        } else {
            callback.onError(1003, "GetDiscussionCountActionUserRequestHelper Post Params is null.");
        }
    }

    public interface DiscussionActionUsersCallback {
        void onSuccess(ArrayList<LikeItem> usersList);

        void onError(int errorCode, String errDesc);
    }

    /**
     * Exceptions thrown during parsing are reported as 116 with the exception message. One example
     * is a result entry that is not a JSON object.
     */
    public void handleResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError("GetDiscussionCountActionUserRequestHelper", "CommentDetailsJson : " + response.toString());
            try {
                parseUsers(response);
            } catch (Exception ex) {
                callback.onError(116, ex.getMessage());
            }
        } else {
            callback.onError(20, "response null");
        }
    }

    /**
     * Worked example: the first 115 raises retryCount to 1 and refetches, and the second raises it
     * to 2 and refetches. The third finds 2, so the count resets to 0 and 115 reaches the
     * callback, which makes three attempts in all.
     */
    @Override
    public void onError(String args, int errorCode) {
        // Re-request the token and retry, at most twice
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            fetchUsers(requestParams, actionType);
        } else {
            retryCount = 0;
            callback.onError(errorCode, args);
        }
    }
}
