/*
 * Deletes a child record on the server, then refreshes the locally held user profile. The
 * constructor sends the delete POST at once. Its success listener first passes the raw response to
 * the caller's VolleyCallback, then looks up the child in UserProfile. For an expected child whose
 * due date is still ahead, showReminderCheck clears the reminder through RemoveReminderHelper and
 * calls completeRegistration only after that succeeds; every other case goes straight to
 * completeRegistration. completeRegistration fetches user details again, saves them, sends two
 * refresh broadcasts and passes the new profile and child data to the tracking and community
 * helpers.
 */
package app.birthday;

import android.content.Context;
import android.content.Intent;

import app.analytics5.MoengageAnalytics;
import app.callback.VolleyCallback;
import app.common.AnalyticsTracker;
import ae.eltalia.shopping.parenting.R;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.ixvato.ProfileUpdateHelper;
import app.log.Logger;
import app.network.requests.CommunityUserActionRequestHelper;
import app.network.requests.UserDetailRequestHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteChildHelper {

    /**
     * Also serves as the log tag, the Volley queue tag, the tag for the prefs read and the name of
     * the user detail request.
     */
    private String requestName = "RequestDeleteChildDetail";
    /**
     * Sent as "childid" and later, prefixed with "", used as the key for the UserProfile child
     * lookup.
     */
    private String childId;

    private VolleyCallback callback;
    Context context;

    /**
     * callback and context are set before deleteChild runs because the response listener and
     * completeRegistration read them. The request goes out from inside the constructor, so
     * creating the object is enough to start it.
     */
    public DeleteChildHelper(String id, VolleyCallback listener, String authTk, Context context) {
        this.childId = id;
        this.context = context;
        callback = listener;
        deleteChild(authTk);
    }

    private void deleteChild(final String token) {
        String url = UrlConfig.getInstance().getDeleteChildUrl();
        Logger.getInstance().logError(requestName, "Delete Child Details URL: " + url);

        JSONObject params = new JSONObject();
        // A JSONException from put is only tracked and logged, so the request still goes out with
        // whichever keys were added before the failure.
        try {
            params.put("childid", this.childId);
            params.put("ftk", token);

        } catch (JSONException e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
        Logger.getInstance().logError(requestName, "params" + params.toString());
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                // The caller is notified before the local follow-up, whatever the reminder removal
                // or profile refresh later does.
                callback.onResponse(response);
                Logger.getInstance().logError(requestName, "Child Delete Response: " + response);
                // Reads UserProfile's cached child list; a null result leaves isExpected false and
                // leads to completeRegistration.
                ChildDetails child = UserProfile.getInstance().getChildById("" + childId);
                Boolean isExpected = false;
                if (child != null) {
                    Boolean childIsExpected = child.isExpected();
                    if (childIsExpected) {
                        Date currentDate = Calendar.getInstance().getTime();
                        // "dd-MMM-yyyy" expects text like "05-Mar-2030", with MMM matched against
                        // month names of the device's default locale. With today 01-Jan-2030 that
                        // date gives isExpected true. A due date of today parses to midnight,
                        // which is before the current time, so it counts as not expected.
                        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        Date todayDate = currentDate;
                        Date dueDate;
                        try {
                            dueDate = dateFormat.parse(child.getDateOfBirth());
                            isExpected = todayDate.before(dueDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                if (isExpected) {
                    showReminderCheck();
                } else {
                    completeRegistration();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the caller is told; no reminder removal or profile refresh runs.
                callback.onError(volleyError);
                Logger.getInstance().logInfo(requestName, "VolleyError: " + volleyError.getMessage());
            }
        };
        // POST request with a JSON body
        com.android.volley.toolbox.JsonObjectRequest mObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(1, url, params, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // The returned map replaces the request's headers, so Content-Type is the only
                // header set here.
                Map<String, String> headers1 = new HashMap<String, String>();
                headers1.put("Content-Type", "application/json; charset=utf-8");
                return headers1;
            }
        };
        // Arguments are initial timeout, retry count and backoff multiplier: 35000 ms and one
        // retry. Volley adds timeout × 1.0 on a retry, so the second attempt waits up to 70000 ms.
        com.android.volley.DefaultRetryPolicy retryPolicy2 = new com.android.volley.DefaultRetryPolicy(
                35000,
                1,
                1.0F);
        // With caching off, every delete reaches the server instead of being answered from a
        // cached response.
        mObjectRequest.setShouldCache(false);
        mObjectRequest.setRetryPolicy(retryPolicy2);

        AppController2.getInstance().addToRequestQueueTagged(mObjectRequest, requestName);
    }

    /**
     * completeRegistration runs only when removal reports success; a false result or an error ends
     * the flow with no profile refresh.
     */
    private void showReminderCheck() {

        RemoveReminderHelper removeReminderHelper = new RemoveReminderHelper(new RemoveReminderHelper.RemoveReminderCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    completeRegistration();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });

        removeReminderHelper.requestToken();

    }


    /**
     * Public and needs context set, since it reads string resources and sends broadcasts with it.
     * Everything below runs only after the user detail fetch succeeds.
     */
    public void completeRegistration() {

        UserDetailRequestHelper userDetailHelper = new UserDetailRequestHelper(new UserDetailRequestHelper.UserDetailCallback() {
            @Override
            public void onUserDetailSuccess(String response, UserDetails model) {
                // Details are saved before the broadcasts so receivers of productList and userdata
                // see the new data.
                UserProfile.getInstance(context).saveUserDetails(response, model.getPersonalDetails(), false);
                Intent intent = new Intent();
                intent.setAction(context.getString(R.string.productList));
                context.sendBroadcast(intent);

                Intent intent2 = new Intent();
                intent2.setAction(context.getString(R.string.userdata));
                context.sendBroadcast(intent2);
                // Any exception in this block is swallowed, so a failure here does not undo the
                // saved details or the broadcasts already sent.
                try {
                    Random rand = new Random();
                    // nextInt(Integer.MAX_VALUE) returns 0 to Integer.MAX_VALUE − 1, so adding 1
                    // gives 1 to Integer.MAX_VALUE without overflow.
                    String nearbyKey = "" + (rand.nextInt(Integer.MAX_VALUE) + 1);
                    String androidId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());

                    // UPPER_CAMEL_CASE capitalizes the first letter of each JSON key, so a field
                    // named firstName is written as FirstName. Both strings go to the profile
                    // update tracker and to the analytics child attributes.
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                    String profiledata = gson.toJson(model.personalDetails);
                    String childdata = gson.toJson(model.getChildDetailsList());
                    // Falls back to an empty string when nothing is stored under advertising_id.
                    String advertisingId = AppPrefsHelper.getCartPrefs().getString2(requestName, "advertising_id", "");
                    new ProfileUpdateHelper(new ProfileUpdateHelper.Listener() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.getInstance().logError(requestName, "IxvaToProfileUpdateHelper");
                        }

                        @Override
                        public void onError(String result, int errorCode) {

                        }
                    }).trackProfileUpdate(childdata, profiledata,
                            UserProfile.getInstance(AppController2.getInstance().getAppContext()).getAuth(),
                            nearbyKey, androidId,
                            advertisingId);
                    MoengageAnalytics.setChildUserAttributes(childdata, profiledata);

                    Logger.getInstance().logDebug(requestName, "new user reg:");
                    CommunityUserActionRequestHelper userActionRequestHelper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(int errorCode, String
                                errorMsg) {

                        }
                    });
                    // The community user action fetch runs only when the UserProfile singleton
                    // exists.
                    if (UserProfile.getInstance() != null) {
                        userActionRequestHelper.fetchUserAction(UserProfile.getInstance().getUserId(), UserProfile.getInstance().getUserDetailsModel(), UserProfile.getInstance());
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onUserDetailError(int errorCode, String errorMessage) {
                Logger.getInstance().logError(requestName, "userDetails errorMessage==>" + errorMessage);
            }
        });
        userDetailHelper.setFlag(true);
        // Uses the auth token stored in the profile and requestName as the request name.
        userDetailHelper.requestManual(UserProfile.getInstance(context).getAuth(), requestName);
    }
}
