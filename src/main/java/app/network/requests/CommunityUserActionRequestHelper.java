/*
 * Sends the user's community profile to the user-actions endpoint and loads the returned action
 * lists into ProductListHolder. fetchUserAction stores its arguments and waits for
 * CommunityHeaderPrefs to ensure an access token. Then postUserActionData builds a JSON body from
 * the profile and posts it with session headers. The reply goes to handleUserActionResponse, which
 * clears the shared lists, stores the community user type and photo, and appends each action array
 * to its list. Errors with code 115 rerun the whole sequence from the stored arguments up to two
 * times.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.AppPrefsHelper;
import app.config.ApiEndpoints;
import app.config.ProductListHolder;
import app.config.RequestHeaders;
import app.config.UserProfile;
import app.log.Logger;

import app.network.ResponseListener;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityUserActionRequestHelper implements ResponseListener {
    private final String logTag = "CommunityGetUserActionRequestHelper";
    private RequestHandler requester = null;
    private String url = ApiEndpoints.getInstance().userActions();
    private CommunityUserActionListener listener = null;
    private String userId;
    private UserDetails profileDetails;
    private UserProfile userSession;
    private int retryCount = 0;

    public CommunityUserActionRequestHelper(CommunityUserActionListener _listener) {
        this.listener = _listener;
        requester = RequestHandler.getInstance();
    }

    /**
     * Appends each string in the array under key to list. A missing or non-array key leaves the
     * list as it was, and an element that cannot be read is skipped after printing its stack
     * trace.
     */
    private void addStringArray(JSONObject jsonObject, String key, ArrayList<String> list) {
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                try {
                    list.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void postUserActionData(String userId, UserDetails profileDetails, UserProfile userSession) {

        JSONObject post_params = new JSONObject();
        try {
            // A null or blank userId falls back to the refresh token held in CommunityHeaderPrefs.
            if (userId == null || userId.trim().length() == 0) {
                post_params.put("user_id", CommunityHeaderPrefs.getInstance().getRefreshToken());
            } else {
                post_params.put("user_id", userId);
            }
            // Stays "NA" when there is no profile or the profile's sex is an empty string.
            String genders = "NA";
            // With a null profile the body carries only user_id.
            if (profileDetails != null) {
                JSONArray jsonArry = new JSONArray();
                JSONObject jsonObj = null;
                ArrayList<ChildDetails> listChild = profileDetails.getChildDetailsList();
                if (listChild != null && listChild.size() > 0) {
                    // Each child becomes its own object; if one put fails, that child is left out
                    // and the loop goes on with the rest.
                    for (int i = 0; i < listChild.size(); i++) {
                        ChildDetails childDetails = listChild.get(i);
                        try {
                            jsonObj = new JSONObject();
                            jsonObj.put("childdob", childDetails.getDateOfBirth());
                            jsonObj.put("gender", childDetails.getGender().toLowerCase());
                            // Concatenation sends the id as a string.
                            jsonObj.put("id", "" + childDetails.getChildId());
                            jsonObj.put("isExpecting", childDetails.isExpected());
                            jsonObj.put("childname", childDetails.getChildName());
                            jsonObj.put("childphoto", childDetails.getChildPhoto());
                            jsonArry.put(jsonObj);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                //set gender
                if (!profileDetails.getPersonalDetails().getSex().equals(""))
                    genders = profileDetails.getPersonalDetails().getSex().toLowerCase();
                post_params.put("user_childinfo", jsonArry);
                // The boolean is sent as 1 or 0.
                if (profileDetails.getPersonalDetails().isTryingToConceive())
                    post_params.put("IsTryingToConceive", 1);
                else
                    post_params.put("IsTryingToConceive", 0);

                post_params.put("user_gender", genders);
                post_params.put("pic_url", profileDetails.getPersonalDetails().getUserPhoto());
                // Trimmed so an empty name part leaves no stray space: "Ann" and "" give "Ann".
                post_params.put("user_name", (profileDetails.getPersonalDetails().getFirstName() + " " + profileDetails.getPersonalDetails().getLastName()).trim());
                post_params.put("email", profileDetails.getPersonalDetails().getEmailAddress());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            post_params = null;
        }
        Logger.getInstance().logError(logTag, "postparmas for child:" + post_params.toString());
        // 1 = POST
        requester.sendJsonRequest(1, url, post_params, this, RequestHeaders.sessionHeaders(), null, logTag);

    }

    @Override
    public void onResponse(Object responseData) {
        // Any reply ends a retry run.
        retryCount = 0;
        handleUserActionResponse((JSONObject) responseData);
    }

    public void fetchUserAction(String userId, UserDetails profileDetails, UserProfile userSession) {
        // Stored so onError can rerun the request with the same arguments.
        this.profileDetails = profileDetails;
        this.userSession = userSession;
        this.userId = userId;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String authToken, String refreshToken) {
                postUserActionData(userId, profileDetails, userSession);
            }

            @Override
            public void onError(int error_code, String error_message) {
                CommunityUserActionRequestHelper.this.onError(logTag + " Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Two reruns after code 115 at most, then the error goes to the listener and the counter
        // resets.
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            fetchUserAction(userId, profileDetails, userSession);
        } else {
            retryCount = 0;
            listener.onError(errorCode, errorMessage);
        }
    }

    public void handleUserActionResponse(JSONObject response) {
        if (response != null) {
            // Runs for every non-null reply before msg is checked, so it happens even when msg is
            // not "1".
            ProductListHolder.clearCachedLists();
            if (response.optString("msg", "").trim().equalsIgnoreCase("1")) {
                JSONArray jsonArray = response.optJSONArray("ActionData");
                String qnaUserType = response.optString("qnaUserType", "0");
                // A blank type is normalised to "0" before it is stored.
                if (qnaUserType == null || qnaUserType.trim().length() == 0) {
                    qnaUserType = "0";
                }
                // The photo is only replaced when the reply carries a non-blank profilePic;
                // userSession is the one passed to the last fetchUserAction call.
                if (!response.optString("profilePic", "").trim().equalsIgnoreCase("")) {
                    userSession.setUserPhoto(response.optString("profilePic", ""));
                }
                AppPrefsHelper.getCartPrefs().putString(logTag, "KEY_COMMUNITY_USER_TYPE", qnaUserType);
                if (jsonArray != null) {
                    // Only the first element of ActionData is read.
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    if (jsonObject != null) {
                        // Strings are appended rather than assigned, so each list keeps whatever
                        // it held before this call. The pairing of response keys to
                        // ProductListHolder lists below is fixed here.
                        addStringArray(jsonObject, "like", ProductListHolder.feedItems);
                        addStringArray(jsonObject, "abuse_ans", ProductListHolder.vaccinationItems);
                        addStringArray(jsonObject, "abuse_que", ProductListHolder.homeItems);
                        addStringArray(jsonObject, "my_answer", ProductListHolder.dealItems);
                        addStringArray(jsonObject, "follow_user", ProductListHolder.categoryItems);
                        addStringArray(jsonObject, "follow", ProductListHolder.memoryItems);
                        addStringArray(jsonObject, "follow_my_user", ProductListHolder.productItems);
                        addStringArray(jsonObject, "spam_ans", ProductListHolder.brandItems);
                        addStringArray(jsonObject, "reply_like", ProductListHolder.wishlistItems);
                        addStringArray(jsonObject, "memory_like", ProductListHolder.sliderItems);
                        addStringArray(jsonObject, "reply_abuse", ProductListHolder.searchItems);
                        addStringArray(jsonObject, "comment_like", ProductListHolder.tabItems);
                        addStringArray(jsonObject, "comment_reply", ProductListHolder.discountItems);
                        addStringArray(jsonObject, "memory_comment", ProductListHolder.subCategoryItems);
                        addStringArray(jsonObject, "memory_abuse", ProductListHolder.filterItems);
                        addStringArray(jsonObject, "comment_abuse", ProductListHolder.offerItems);
                        // Absent fields fall back to defaults: isLoaded to false, the two strings
                        // to empty.
                        ProductListHolder.isLoaded = response.optBoolean("isDashBoardShow", false);
                        ProductListHolder.lastFilterJson = response.optString("uploadedMemoryDate", "");
                        ProductListHolder.lastSearchQuery = response.optString("currentDate", "");
                    }
                }
            }
            // onSuccess is called for every non-null reply, even when msg is not "1" and no lists
            // were filled.
            listener.onSuccess();
        } else {
            // Code 20 is not 115, so a null reply is forwarded without a rerun.
            onError(logTag + " Response is null", 20);
        }

    }

    public interface CommunityUserActionListener {
        void onSuccess();

        void onError(int errorCode, String errorMessage);
    }
}
