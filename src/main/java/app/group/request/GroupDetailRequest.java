/*
 * Loads one group's details: fetchGroupDetail first makes sure an access token exists, then sends
 * the group id as JSON and gets the answer back on this same object through the ResponseListener
 * methods. handleResponse turns a "msg" of "1" into a GroupData with its member profiles and hands
 * it to onDetailLoaded; every other outcome reaches onDetailError with a numeric code. The groupId
 * and retryCount fields carry state from a failed attempt to its retry, so one instance serves one
 * fetch at a time.
 */
package app.group.request;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.community5.ProfileDetailModel;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.model.GroupData;
import app.network.ResponseListener;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error codes that reach the callback: 1010 when no token is obtained, 1003 when the parameters
 * cannot be built, 20 for a null response, and 116 for parse failures or a "msg" other than "1".
 * Any other code from the request layer is passed through unchanged.
 */
public class GroupDetailRequest implements ResponseListener {
    private final String tag = "GroupDetailRequestHelper";

    private GroupDetailCallback callback;
    private String groupId;
    /**
     * Counts retries after code 115. It is reset when a response arrives or an error is handed to
     * the callback.
     */
    private int retryCount = 0;

    /**
     * Resolved once at construction, so every fetch from this instance goes to the same endpoint.
     */
    private String url = ApiEndpoints.getInstance().getGroupDetails();

    public GroupDetailRequest(GroupDetailCallback callback) {
        this.callback = callback;

    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    /**
     * The id is stored before the token check because onError reuses it to repeat the whole fetch,
     * token check included, after a code 115.
     */
    public void fetchGroupDetail(String groupId) {

        this.groupId = groupId;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                postAfterToken(GroupDetailRequest.this, groupId);
            }

            @Override
            public void onError(int errorCode, String message) {
                GroupDetailRequest.this.onError("GroupDetailRequestHelper Token Not generated", 1010);
            }
        });

    }

    private static void postAfterToken(GroupDetailRequest request, String groupId) {
        request.postGroupId(groupId);
    }

    private void postGroupId(String groupId) {

        JSONObject parameters = new JSONObject();

        // If building the parameters fails they are set to null, so nothing is sent and the
        // callback gets code 1003 through onError instead.
        try {
            parameters.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
            parameters = null;
        }

        if (parameters != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, parameters, this,
                    RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError("GroupDetailRequestHelper Post Params is null.", 1003);
        }
    }

    public void handleResponse(JSONObject response) {
        // Clearing the counter on any response means a later 115 starts again with two fresh
        // retries.
        retryCount = 0;
        if (response != null) {
            Logger.getInstance().logError(tag, "CommentDetailsJson : " + response.toString());
            try {
                parseGroupDetail(response);
            } catch (Exception e) {
                callback.onDetailError(116, e.getMessage());
            }

        } else {
            callback.onDetailError(20, "response null");
        }
    }

    private void parseGroupDetail(JSONObject response) {
        // A missing "msg" defaults to an empty string, so it takes the else branch with code 116
        // instead of throwing.
        if (response.optString("msg", "").equals("1")) {
            try {
                // If "result" is missing, responseData is null and the first optString call
                // throws; the catch below reports that as code 116.
                JSONObject responseData = response.optJSONObject("result");

                GroupData item = new GroupData();

                item.setGroupName(responseData.optString("groupName", ""));
                item.setGroupDescription(responseData.optString("groupDescription", ""));

                item.setGroupImageValue(responseData.optString("groupImage", ""));
                item.setCreatedOn(responseData.optString("createdOn", ""));
                item.setGroupId(responseData.optString("date", ""));
                item.setIsJoined(responseData.optInt("isJoined"));
                item.setMemberCount(responseData.optString("memberCount", ""));
                item.setPostCount(responseData.optString("postCount",""));
                item.setViewsCount(responseData.optString("viewsCount", ""));
                item.setCategoryId(responseData.optString("categoryId", ""));
                item.setGroupId(responseData.optString("groupId", ""));
                item.setCategoryName(responseData.optString("categoryName"));

                // Profiles are optional: with no "profile" array, or an empty one, setItemList is
                // never called on the item.
                JSONArray ja = responseData.optJSONArray("profile");

                if (ja != null && ja.length() > 0) {
                    ArrayList<ProfileDetailModel> list = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++) {

                        ProfileDetailModel profileModel = new ProfileDetailModel();
                        JSONObject jsonObject = ja.optJSONObject(i);
                        profileModel.setFirstName(jsonObject.optString("userName",""));
                        profileModel.setLastName(jsonObject.optString("userId",""));
                        profileModel.setPhotoUrl(jsonObject.optString("gender",""));
                        profileModel.setCity(jsonObject.optString("userPhoto",""));
                        profileModel.setBirthDate(jsonObject.optString("userDescription",""));
                        profileModel.setEmail(jsonObject.optString("userProfileDesc",""));
                        // is_specialist defaults to false, so a profile without it gets the NORMAL
                        // type.
                        boolean isUserExpert=jsonObject.optBoolean("is_specialist",false);
                        if(isUserExpert){
                            profileModel.setUserType(MyProfileDetailPage.UserType.EXPERT);
                        }else {
                            profileModel.setUserType(MyProfileDetailPage.UserType.NORMAL);
                        }
                        profileModel.setVerified(jsonObject.optBoolean("is_specialist_available"));
                        list.add(profileModel);
                    }
                    item.setItemList(list);
                }
                callback.onDetailLoaded(item);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().logError(tag,"exception");
                callback.onDetailError(116, e.getMessage());
            }
        } else {
            callback.onDetailError(116, tag + " >> Exception on parsing");
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // retry up to twice when the token was rejected
        if (errorCode == 115 && retryCount < 2) {
            // Starting from 0, the first 115 sets the counter to 1 and refetches and the second
            // sets it to 2. The third 115 takes the else branch, so there are at most three
            // attempts before the callback sees 115.
            retryCount++;
            fetchGroupDetail(groupId);
        } else {
            // Reset before reporting so the next fetchGroupDetail on this instance starts with
            // full retries.
            retryCount = 0;
            callback.onDetailError(errorCode, error);
        }


    }

    /**
     * Results come back only through these two methods, on whatever thread the request layer calls
     * the listener from.
     */
    public interface GroupDetailCallback {
        void onDetailLoaded(GroupData item);

        void onDetailError(int errorCode, String errorMsg);
    }

}
