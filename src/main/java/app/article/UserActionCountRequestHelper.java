/*
 * Fetches a user's activity counts and child age descriptions and delivers them as one
 * UserActionCountModel. requestWithToken saves every argument, waits for an access token, and then
 * postUserActionCount builds the body. The body always holds a user id; an expert request with
 * UserDetails also adds the child list, gender, expecting date and conception flag. The reply
 * passes through onResponse, which clears the retry counter, to handleResponse, which fills the
 * model. onError reruns the saved request for code 115 up to two times, and other failures go to
 * the listener.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.community5.ChildAgeDescriptionModel;
import app.community5.UserActionCountModel;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActionCountRequestHelper implements ResponseListener {

    private final String tag = "CommunityGetUserActionCountRequestHelper";
    private UserActionCountListener listener;
    private int retryCount = 0;
    private String userId;
    private RequestHandler apiClient;
    private String apiUrl = ApiEndpoints.getInstance().userActionsCount();
    /**
     * Defaults to true with the one-argument constructor. When false, the body always sends an
     * empty expecting_dob.
     */
    private boolean expecting = true;
    /**
     * Saved by requestWithToken for retries, and copied into the model's user flag by
     * handleResponse.
     */
    private boolean expertFlag = false;
    private UserDetails userDetails;
    private boolean detailsFlag;

    public interface UserActionCountListener {

        void onUserActionCount(UserActionCountModel actionCountModel);

        void onError(int error, String errorCode);
    }

    public UserActionCountRequestHelper(UserActionCountListener listener) {
        this.listener = listener;
        apiClient = RequestHandler.getInstance();
    }

    public UserActionCountRequestHelper(UserActionCountListener listener, boolean expecting) {
        this.expecting = expecting;
        this.listener = listener;
        apiClient = RequestHandler.getInstance();
    }

    private void postUserActionCount(String userId, boolean expertFlag, UserDetails userDetails, boolean detailFlag) {

        JSONObject childParams = new JSONObject();
        try {
            // A null or blank userId falls back to the stored refresh token, so "" or "  " sends
            // the token value instead.
            childParams.put("user_id", (userId == null || userId.trim().length() == 0) ? CommunityHeaderPrefs.getInstance().getRefreshToken() : userId);
            // The child and gender fields are added only when expertFlag is true and userDetails
            // is present; otherwise the body holds just user_id.
            if (expertFlag && userDetails != null) {
                String userGender, expectedChildDob = "";
                JSONArray childArray = new JSONArray();
                ArrayList<ChildDetails> list = userDetails.getChildDetailsList();
                if (list != null && list.size() > 0) {

                    for (int a = 0; a < list.size(); a++) {
                        ChildDetails childDetails = list.get(a);
                        // An expected child is kept out of the array and its date becomes
                        // expectedChildDob. If several children are marked expected, the last one
                        // in the list wins.
                        if (childDetails.isExpected()) {
                            expectedChildDob = childDetails.getDateOfBirth();
                        } else {
                            // This inner catch drops only the failing child, so one bad entry does
                            // not cancel the whole request.
                            try {
                                JSONObject childObject = new JSONObject();
                                childObject.put("childdob", childDetails.getDateOfBirth());
                                childObject.put("gender", childDetails.getGender().toLowerCase());
                                // Prefixing with "" sends the id as a JSON string whatever its
                                // type.
                                childObject.put("id", "" + childDetails.getChildId());

                                childArray.put(childObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Gender is chosen in order: a guardian role (any case) sends "guardian", else the
                // lowercased sex if it is non-empty, else "NA". For example, role "Parent" with
                // sex "Female" gives "female".
                if (userDetails.getPersonalDetails().getRoleId().equalsIgnoreCase("guardian"))
                    userGender = userDetails.getPersonalDetails().getRoleId().toLowerCase();
                else if (!userDetails.getPersonalDetails().getSex().equals(""))
                    userGender = userDetails.getPersonalDetails().getSex().toLowerCase();
                else {
                    userGender = "NA";
                }
                // Even when expecting is true, expectedChildDob stays empty if no child was marked
                // expected.
                if (expecting) {
                    childParams.put("expecting_dob", expectedChildDob);
                } else {
                    childParams.put("expecting_dob", "");
                }
                childParams.put("user_childinfo", childArray);
                childParams.put("user_gender", userGender);
                // Sent as the number 1 or 0, not as a JSON boolean.
                if (userDetails.getPersonalDetails().isTryingToConceive()) {
                    childParams.put("IsTryingToConceive", 1);
                } else {
                    childParams.put("IsTryingToConceive", 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            childParams = null;
        }
        if (childParams != null) {
            Logger.getInstance().logVerbose(tag, "postparmas for child:" + childParams.toString());
            apiClient.sendJsonRequest(1, apiUrl, childParams, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            // Code 1003 goes straight to the listener.
            onError(tag + " Post Params is null.", 1003);
        }

    }

    @Override
    public void onResponse(Object response) {

        // Cleared before parsing because any server reply, including one handleResponse turns into
        // an empty model, ends the retry chain.
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    public void requestWithToken(String userId, boolean expertFlag, UserDetails userDetails, boolean detailFlag) {
        // All four arguments are saved so onError can repeat the same request after a 115.
        this.userId = userId;
        this.expertFlag = expertFlag;
        this.userDetails = userDetails;
        this.detailsFlag = detailFlag;
        CommunityAuthTokenRequestHelper.CommunityAuthCallback communityAuthCallback = new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accesstoken, String diet) {

                postUserActionCount(userId, expertFlag, userDetails, detailFlag);
            }

            @Override
            public void onError(int error, String errorCode) {

                UserActionCountRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        };
        CommunityHeaderPrefs.getInstance().ensureAccessToken(communityAuthCallback);
    }


    @Override
    public void onError(String error, int errorCode) {
        // Retry up to two times for error code 115
        if (errorCode == 115 && retryCount < 2) {
            retryCount += 1;
            requestWithToken(userId, expertFlag, userDetails, detailsFlag);
        } else {
            retryCount = 0;
            listener.onError(errorCode, error);
        }
    }

    public void handleResponse(JSONObject response) {

        Logger.getInstance().logVerbose(tag, "response child count:" + response.toString());
        UserActionCountModel countModel = new UserActionCountModel();
        String msg = response.optString("msg", "").trim();
        // When msg is not "1" (trimmed, any case), the listener still receives a freshly
        // constructed model with none of the setters below applied.
        if (msg.equalsIgnoreCase("1")) {
            JSONArray jArray = response.optJSONArray("ActionDataCount");
            if (jArray != null) {
                // Only the first entry of ActionDataCount is read, and any missing count defaults
                // to 0.
                JSONObject ansObj = jArray.optJSONObject(0);
                if (ansObj != null) {
                    countModel.setLikeAnswerCount(ansObj.optInt("like_count", 0));
                    countModel.setAbuseAnswerCount(ansObj.optInt("abuse_ans_count", 0));
                    countModel.setAbuseQuestionCount(ansObj.optInt("abuse_que_count", 0));
                    countModel.setMyAnswerCount(ansObj.optInt("my_answer_count", 0));
                    countModel.setFollowQuestionCount(ansObj.optInt("follow_count", 0));
                    countModel.setFollowingUserCount(ansObj.optInt("follow_my_user_count", 0));
                    countModel.setMyFollowersCount(ansObj.optInt("follow_user_count", 0));
                    countModel.setMyAnswersLikeCount(ansObj.optInt("myans_like_count", 0));
                    countModel.setMyMemoriesCount(ansObj.optInt("memory_count", 0));
                    // Expert status comes from is_shopping_expert being "1" after trimming, so " 1
                    // " counts and "true" does not.
                    countModel.setExpert(ansObj.optString("is_shopping_expert", "").trim().equalsIgnoreCase("1"));
                    // The user flag reflects the request's expertFlag, not a field of the reply.
                    countModel.setUser(expertFlag);
                    countModel.setUserDescription(ansObj.optString("profile_description", ""));
                    ArrayList<ChildAgeDescriptionModel> models = new ArrayList<ChildAgeDescriptionModel>();
                    JSONArray childAgeArray = ansObj.optJSONArray("child_age");
                    if (childAgeArray != null) {
                        for (int a = 0, len = childAgeArray.length(); a < len; a++) {
                            JSONObject obj = childAgeArray.optJSONObject(a);
                            // Entries that are not JSON objects are skipped.
                            if (obj != null) {
                                ChildAgeDescriptionModel model = new ChildAgeDescriptionModel();
                                model.setChildId(obj.optString("id", ""));
                                model.setChildAgeDescription(obj.optString("age", ""));
                                models.add(model);
                            }
                        }
                    }
                    countModel.setChildAgeDescriptionList(models);
                }
            }
        }
        // Reached on every path through this method, so each reply produces exactly one model for
        // the listener.
        listener.onUserActionCount(countModel);
    }

}
