/*
 * Loads one page of users for a social list: those who liked an answer, a user's followers, or the
 * users they follow. requestWithToken waits for an access token, then postRequest picks the body
 * key and endpoint from the SocialStat value, saves that value in a field and posts with session
 * headers. handleResponse uses the saved value to choose which array of the reply to read and
 * turns each entry into a ProfileDetailModel. Errors are forwarded to the listener without
 * retries.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.community5.ProfileDetailModel;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.config.SocialStat;
import app.network.ResponseListener;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikesListRequestHelper implements ResponseListener {

    private final String tag = "GetLikesListRequestHelper";
    private LikesListListener listener;
    /**
     * The three endpoints are read once at construction, and postRequest chooses among them on
     * each call.
     */
    private String followingUrl = ApiEndpoints.getInstance().userFollowingInfo();
    private String followersUrl = ApiEndpoints.getInstance().getUserFollowersInfo();
    private String likesUrl = ApiEndpoints.getInstance().userLikeAnswers();
    private String requestUrl = "";

    public interface LikesListListener {
        void onSuccess(ArrayList listItems);

        void onError(int error, String errorCode);
    }

    public LikesListRequestHelper(LikesListListener listener) {
        this.listener = listener;
    }

    /**
     * Set by postRequest and read by handleResponse, so a reply is decoded using the type of the
     * most recent request sent from this instance.
     */
    private SocialStat listType;

    private void postRequest(String answerId, int pageSize, int pageNumber, SocialStat listType) {
        JSONObject params = new JSONObject();
        try {
            this.listType = listType;
            // The same answerId argument goes under answer_id for likes and under creater_id for
            // the two follow lists.
            if (listType == SocialStat.LIKE)
                params.put("answer_id", answerId);
            else
                params.put("creater_id", answerId);

            // Page size and number are sent as JSON numbers exactly as given; no bounds are
            // checked here.
            params.put("pagesize", pageSize);
            params.put("pageno", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }

        if (params != null) {
            if (listType == SocialStat.LIKE) {
                requestUrl = likesUrl;
            } else {

                // Any value other than LIKE and FOLLOWERS, including null, uses the following
                // endpoint.
                if (listType == SocialStat.FOLLOWERS)
                    requestUrl = followersUrl;
                else
                    requestUrl = followingUrl;
            }
            RequestHandler.getInstance().sendJsonRequest(1, requestUrl, params, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        } else {
            // Code 1003 goes straight to the listener.
            onError(tag + " Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {

        handleResponse((JSONObject) response);
    }

    public void requestWithToken(String answerId, int pageSize, int pageNumber, SocialStat listType) {

        CommunityAuthTokenRequestHelper.CommunityAuthCallback communityAuthCallback = new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accesstoken, String diet) {

                // The anonymous callback uses the method's parameters directly, so nothing needs
                // storing in fields before the token check.
                postRequest(answerId, pageSize, pageNumber, listType);
            }

            @Override
            public void onError(int error, String errorCode) {

                LikesListRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        };
        CommunityHeaderPrefs.getInstance().ensureAccessToken(communityAuthCallback);
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(errorCode, error);
    }

    public void handleResponse(JSONObject response) {

        ArrayList<ProfileDetailModel> likesList = new ArrayList<ProfileDetailModel>();
        if (response != null) {
            String msg = response.optString("msg", "");
            // Any msg other than "1" goes to the listener as code 1009, with the msg text as the
            // message, without passing through onError.
            if (msg.equals("1")) {
                JSONArray jArray;
                // The array key follows the saved type, matching the endpoint choice in
                // postRequest: likedUserInfo, followersUserInfo, or followingUserInfo for every
                // other type.
                if (listType == SocialStat.LIKE)
                    jArray = response.optJSONArray("likedUserInfo");
                else {
                    if (listType == SocialStat.FOLLOWERS)
                        jArray = response.optJSONArray("followersUserInfo");
                    else
                        jArray = response.optJSONArray("followingUserInfo");
                }
                // A missing or empty array still counts as success and yields an empty list.
                if (jArray != null && jArray.length() > 0) {

                    for (int a = 0, len = jArray.length(); a < len; a++) {
                        //get the object from array
                        JSONObject obj = jArray.optJSONObject(a);

                        //prepare the model class
                        ProfileDetailModel model = new ProfileDetailModel();
                        model.setFirstName(obj.optString("userName", ""));
                        model.setLastName(obj.optString("userId", ""));
                        model.setPhotoUrl(obj.optString("gender", ""));
                        model.setCity(obj.optString("userPhoto", ""));
                        model.setBirthDate(obj.optString("userDescription", ""));
                        model.setEmail(obj.optString("userProfileDesc", ""));
                        // Only a true is_specialist marks the user as EXPERT; a missing or false
                        // value gives NORMAL.
                        if (obj.optBoolean("is_specialist", false))
                            model.setUserType(MyProfileDetailPage.UserType.EXPERT);
                        else
                            model.setUserType(MyProfileDetailPage.UserType.NORMAL);

                        // optBoolean without a default yields false when the key is absent.
                        model.setVerified(obj.optBoolean("is_specialist_available"));

                        likesList.add(model);
                    }
                }
                // Reached whenever msg is "1", so the listener receives a list even when it is
                // empty.
                listener.onSuccess(likesList);
            } else
                listener.onError(1009, msg);
        }
    }
}
