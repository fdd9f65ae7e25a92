/*
 * Sets a reminder of a given type and date for one test. setReminder saves its three arguments,
 * ensures an access token, then posts them as "testid", "type" and "date"; the saved copies let
 * onError repeat the whole call when status 115 comes back. The reply is reduced to one boolean
 * for onResult. Only transport, token, JSON-building or null-response failures reach the
 * callback's onError.
 */
package app.pregnancy.request;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SetReminderRequestHelper implements ResponseListener {

    public interface SetReminderCallback {
        void onResult(boolean result);

        void onError(int errorCode, String errorMessage);
    }

    private String url = "";
    private final String tag = "PregnancyInspectionSetReminderRequestHelper";
    private SetReminderCallback callback;
    private String testId;
    /**
     * These fields mirror the arguments of the last setReminder call and are read only by the 115
     * retry.
     */
    private String reminderType;
    private String date;
    private int retryCount = 0;

    public SetReminderRequestHelper(SetReminderCallback callback) {
        url = ApiEndpoints.getInstance().preginspectionSetReminder();
        this.callback = callback;
    }

    private void postRequest(String testId, String reminderType, String date) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("testid", testId);
            obj.put("type", reminderType);
            obj.put("date", date);
        } catch (JSONException e) {
            // A failed put nulls the body, so the request is never sent and the caller gets status
            // 1003.
            obj = null;
            e.printStackTrace();
        }

        if (obj != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, obj, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }

    }


    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        parseResponse((JSONObject) response);
    }

    public void setReminder(final String testId, final String reminderType, final String date) {
        this.testId = testId;
        this.reminderType = reminderType;
        this.date = date;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A token failure reports status 1010, which is never retried because only 115 is.
                SetReminderRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String uid, String token) {
                postRequest(testId, reminderType, date);
            }
        });
    }


    public void parseResponse(JSONObject obj) {
        if (obj != null) {
            String msg = obj.optString("msg", "").trim();
            String statusStr = obj.optString("result", "").trim();
            // True only when the trimmed msg equals "1" and result equals "success", both ignoring
            // case; a reply with msg "0" gives false through onResult rather than onError.
            boolean status = msg.equalsIgnoreCase("1") && statusStr.equalsIgnoreCase("success");

            callback.onResult(status);
        } else {
            onError(tag + " >> Response is null", 20);
        }
    }

    @Override
    public void onError(String message, int statusCode) {
        // Status 115 is retried up to two times
        if (statusCode == 115 && retryCount < 2) {
            retryCount++;
            setReminder(testId, reminderType, date);
            return;
        }
        retryCount = 0;

        callback.onError(statusCode, message);
    }
}
