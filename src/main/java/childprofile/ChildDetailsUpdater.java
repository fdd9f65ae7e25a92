/*
 * Creating the object sends a POST that updates a child's details and reports the outcome through
 * the supplied callback. The request body mixes the new name, birth date and gender passed in with
 * the ID, expected flag, relationship and photo from the existing ChildDetails. A Volley error
 * goes straight to callback.onError. A success goes straight to callback.onResponse, except for an
 * expected child whose stored birth date is still in the future. In that case a reminder helper
 * runs first, and the saved response is reported once the helper answers.
 */
package childprofile;

import app.callback.VolleyCallback;

import app.birthday.RemoveReminderHelper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.config.UrlConfig;

import app.common.AnalyticsTracker;

import app.log.Logger;

import app.network.retry.DefaultRetryPolicy;

import com.android.volley.toolbox.JsonObjectRequest;

import app.config3.AppController2;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildDetailsUpdater {

    Context context;
    private String logTag = "RequestUpdateChildDetails";
    private ChildDetails childDetails;
    JSONObject response;
    private String childName;
    private String dateOfBirth;
    private String gender;
    private String authToken;
    private VolleyCallback callback;

    /**
     * Each construction sends one new request at once; callback must be non-null, since both
     * listeners and syncChildProfile call it.
     */
    public ChildDetailsUpdater(Context context, ChildDetails object, String childName,
                               String childDob, String childGender, String mUserAuth, VolleyCallback callback) {
        this.context=context;
        this.childDetails = object;
        this.childName = childName;
        this.dateOfBirth = childDob;
        this.gender = childGender;
        this.authToken = mUserAuth;
        this.callback = callback;
        sendUpdateRequest();
    }

    private void sendUpdateRequest() {

        String childUrl = UrlConfig.getInstance().getUpdateChildInfoUrl();
        Logger.getInstance().logError(logTag, "UpDate Child Details URL: " + childUrl);
        JSONObject encodedJSON = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put drops the key when the value is null, so a null childName,
            // childDob or childGender leaves that field out of the body.
            encodedJSON.put("UE", authToken);
            encodedJSON.put("ChildId", childDetails.getChildId());
            encodedJSON.put("ChildName", childName);
            encodedJSON.put("DOB", dateOfBirth);
            encodedJSON.put("Gender", gender);
            encodedJSON.put("IsExpected",childDetails.isExpected());
            encodedJSON.put("Relationship",childDetails.getRelationship());
            encodedJSON.put("childPhoto",childDetails.getChildPhoto());
            json.put("objUserChild", encodedJSON);
        } catch (JSONException e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
        // Masking works on a copy of the text for logging only, so json is sent with the real
        // token.
        String postParams = json.toString();
        if (authToken != null && !authToken.isEmpty()) {
            // keep the user's auth token out of the log
            postParams = postParams.replace(JSONObject.quote(authToken), "\"***\"");
        }
        Logger.getInstance().logError(logTag, "Post params: " + postParams);


        Response.Listener successListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);

            }

            public void handleResponse(JSONObject response1) {


                // Must be saved before syncChildProfile runs, because that path reads this field
                // later instead of the parameter.
                response = response1;
                Boolean isMemoryReminderSet = false;
                // an expected child whose date of birth is still ahead
                if (childDetails.isExpected()){
                    Date currentDate = Calendar.getInstance().getTime();
                    // The pattern parses English month abbreviations whatever the device's
                    // default locale is.
                    DateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    try {
                        // Reads the stored childDetails date, not the new dateOfBirth argument. A
                        // date of today parses to midnight, which is already past, so the callback
                        // fires directly. A string not in dd-MMM-yyyy form throws, the catch
                        // swallows it, and the callback also fires directly.
                        if (currentDate.before(df.parse(childDetails.getDateOfBirth()))){
                            isMemoryReminderSet = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isMemoryReminderSet) {
                    syncChildProfile();
                } else {
                    callback.onResponse(response1);
                }
                Logger.getInstance().logError(logTag, "Response Update Child Details: " + response1);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors skip the reminder step entirely and never touch the response field.
                callback.onError(error);
                Logger.getInstance().logError(logTag, "Volley Error: " + error.getMessage());
            }
        };

        // Method 1 is Volley's POST code; the json object itself, not the masked string, becomes
        // the body.
        Request request = new JsonObjectRequest(1, childUrl, json, successListener, errorListener) {
            @Override
            public Map getHeaders() {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");

                return headers;
            }
        };

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(35 * 1000, 1, 1f);
        // Disables Volley's response cache, so each update really reaches the server.
        request.setShouldCache(false);
        request.setRetryPolicy(retryPolicy);

        AppController2.getInstance().addToRequestQueueTagged(request, logTag);
    }

    /**
     * Both helper outcomes call callback.onResponse with the saved update response, so a helper
     * failure never reaches callback.onError.
     */
    private void syncChildProfile() {
        RemoveReminderHelper syncCallback = new RemoveReminderHelper(new RemoveReminderHelper.RemoveReminderCallback() {
            @Override
            public void onResult(boolean removed) {
                callback.onResponse(response);
            }

            @Override
            public void onError(int code, String error) {
                callback.onResponse(response);
            }
        });
        // Starts the helper; the caller's callback fires only once the helper answers.
        syncCallback.requestToken();
    }
}
