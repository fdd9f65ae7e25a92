/*
 * Sends reminder requests and registration checks and reports both through a ReminderCallback as
 * an integer code plus a boolean. setReminder posts a JSON body to the reminder URL and reports
 * under code 151501, counting only a result value of exactly 1 as success. checkRegistration hands
 * the work to RegisterRequestHelper and reports under code 151502. One lazily created instance
 * shares the request tag and retry policy across calls.
 */
package ae.eltalia.shopping.parenting.network;

import com.android.volley.RetryPolicy;

import app.network.requests.RegisterRequestHelper;

import app.log.Logger;

import app.config.UrlConfig;

import app.config3.AppController2;

import app.common.AnalyticsTracker;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import com.android.volley.toolbox.JsonObjectRequest;

import eltalia.commonlibrary.api.network.model.RegisterModel;

import doseFilterType.ReminderCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderRequest {
    private static ReminderRequest instance;
    private String requestTag = "jobj_req";


    /**
     * A 35 second timeout, one retry and a multiplier of 1.0, which in Volley raises the timeout
     * to 70 seconds for the retry.
     */
    private RetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(35 * 1000, 1, 1.0f);
    public static ReminderRequest getInstance() {
        if (instance == null)
            instance = new ReminderRequest();
        return instance;
    }


    /**
     * Returns 0 when OfferZonesRowRemainderResult is absent or JSON null; a value that cannot be
     * read as an int makes getInt throw, and the response handler turns that into onError.
     */
    protected int parseReminderCount(JSONObject jsonObject) throws JSONException {
        int repNo = 0;
        // Only read the result when the key holds a value
        if (!jsonObject.isNull("OfferZonesRowRemainderResult")) {
            repNo = jsonObject
                    .getInt("OfferZonesRowRemainderResult");

            Logger.getInstance().logDebug("responseOfferZonesRowRemainderResult", "responseOfferZonesRowRemainderResult" + repNo);
        }

        return repNo;
    }

    public void setReminder(String name, String mobone, String email, String fk, final String propId, final ReminderCallback listener) {


        JSONObject objSetReminderRequest = new JSONObject();
        JSONObject objdd = new JSONObject();
        try {
            objdd.put("Name", name);
            objdd.put("MobileNo", mobone);
            objdd.put("CPID", propId);
            // The body takes the shape {"objdd": {Name, MobileNo, CPID}, "ftk": fk}.
            objSetReminderRequest.put("objdd", objdd);

            objSetReminderRequest.put("ftk", fk);

        } catch (JSONException e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }

        Logger.getInstance().logDebug("objSetReminderRequest", "objSetReminderRequest" + objSetReminderRequest);
        Logger.getInstance().logDebug("URL", "BaseUrl.getSetReminderUrl()" + UrlConfig.getInstance().getZaltaNorRemainderUrl().trim());
        // Method 1 is a POST request with a json body
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                1,
                UrlConfig.getInstance().getZaltaNorRemainderUrl().trim(),
                objSetReminderRequest, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject jsonResponse) {
                Logger.getInstance().logDebug("Response is Set Reminder", "jsonResponse" + jsonResponse.toString());
                int reponseCall = 0;
                try {
                    reponseCall = parseReminderCount(jsonResponse);
                    // Only a result of exactly 1 counts as set; 0, which is also the value for a
                    // missing key, and any other number report false.
                    if (reponseCall == 1) {
                        listener.onResult(151501, true);
                    } else {
                        listener.onResult(151501, false);
                    }
                } catch (JSONException e) {
                    AnalyticsTracker.trackException(e);
                    e.printStackTrace();
                    listener.onError();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors call onError without passing on the VolleyError.
                listener.onError();
            }

        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map getHeaders() {
                // Marks the posted body as JSON in UTF-8.
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // Adding request to request queue
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(retryPolicy);
        // Every reminder request is queued under the same tag, jobj_req.
        AppController2.getInstance().addToRequestQueueTagged(jsObjRequest, requestTag);
    }


    /**
     * Reports under code 151502: true only when registration succeeds with a non-null model marked
     * as a new registration. A null model or any registration error gives false, and onError is
     * never called here.
     */
    public void checkRegistration(String uid, ReminderCallback listener) {
        RegisterRequestHelper registerHelper = new RegisterRequestHelper(new RegisterRequestHelper.RegisterCallback() {
            @Override
            public void onRegisterSuccess(RegisterModel model, String message, int statusCode) {
                if (model != null && model.isNewRegistration()) {
                    listener.onResult(151502, true);
                } else {
                    listener.onResult(151502, false);
                }
            }

            @Override
            public void onRegisterError(String errMsg, int statusCode) {
                listener.onResult(151502, false);
            }
        });
        registerHelper.setFlag(true);
        // Only uid carries a value; the other arguments are empty strings, 0 and false.
        registerHelper.sendRegister(uid, "", "", "", "", 0, "", "", false);
    }

}
