/*
 * Marks one pregnancy inspection test as done with a comment, image URL and date. markDone stores
 * all four arguments, ensures an access token and then posts them; the stored copies let onError
 * repeat the whole call on status 115. The server's answer becomes one boolean passed to
 * onMarkDone. Transport, token and null-response failures go to onError.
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

public class MarkDoneRequestHelper implements ResponseListener {

    public interface MarkDoneCallback {
        void onMarkDone(boolean result);

        void onError(int errorCode, String errorMessage);
    }

    private String url = "";
    private MarkDoneCallback callback;
    private String testId;
    private String markDate;
    private String imageUrl;
    private String comment;
    private int retryCount = 0;

    public MarkDoneRequestHelper(MarkDoneCallback callback) {
        url = ApiEndpoints.getInstance().preginspectionSetMarkDoneStatus();
        this.callback = callback;
    }

    private void postRequest(String testId, String comment, String imageUrl, String markDate) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("testid", testId);
            obj.put("comment", comment);
            obj.put("imageurl", imageUrl);
            obj.put("markdate", markDate);
        } catch (JSONException e) {
            // A failed put leaves no body to send, so the else branch reports status 1003 instead.
            obj = null;
            e.printStackTrace();
        }

        if (obj != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, obj, this, RequestHeaders.sessionHeaders(), null, "PregnancyInspectionMarkDoneRequestHelper");
        } else {
            onError("PregnancyInspectionMarkDoneRequestHelper Post Params is null.", 1003);
        }

    }


    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        parseResponse((JSONObject) response);
    }

    /**
     * Each call overwrites the stored arguments that a 115 retry resends, so a retry always uses
     * the values of the latest call.
     */
    public void markDone(final String testId, final String comment, final String imageUrl, final String markDate) {
        this.testId = testId;
        this.comment = comment;
        this.imageUrl = imageUrl;
        this.markDate = markDate;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                MarkDoneRequestHelper.this.onError("PregnancyInspectionMarkDoneRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String uid, String token) {
                postRequest(testId, comment, imageUrl, markDate);
            }
        });
    }


    public void parseResponse(JSONObject obj) {
        if (obj != null) {
            String msg = obj.optString("msg", "").trim();
            String statusStr = obj.optString("result", "").trim();
            // Both checks are trimmed and case-insensitive. msg "1" with result "SUCCESS" gives
            // true, while msg "1" with result "failed" gives false and still goes to onMarkDone,
            // not onError.
            boolean status = msg.equalsIgnoreCase("1") && statusStr.equalsIgnoreCase("success");

            callback.onMarkDone(status);
        } else {
            // Only a null response reaches onError from here, with status 20.
            onError("PregnancyInspectionMarkDoneRequestHelper >> Response is null", 20);
        }
    }

    @Override
    public void onError(String message, int statusCode) {
        // Status 115 is retried up to two times
        if (statusCode == 115 && retryCount < 2) {
            retryCount++;
            markDone(testId, comment, imageUrl, markDate);
            return;
        }
        retryCount = 0;

        callback.onError(statusCode, message);
    }
}
