/*
 * Loads the saved mark-done details of one test: comment, image URL, date, title and week range.
 * fetchWithToken stores the test id, ensures an access token, then postRequest sends the id as
 * "testid"; the stored id lets onError resend the same request when status 115 comes back. A reply
 * counts as success only when "msg" is "1" and a "result" object is present. Any other reply, like
 * a token failure or a JSON build error, ends in onError.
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

public class MarkDoneDetailRequestHelper implements ResponseListener {

    public interface MarkDoneDetailCallback {
        void onSuccess(String comment, String imageUrl, String date, String title, int startWeek, int endWeek);

        void onError(int errorCode, String errorMessage);
    }

    private String url = "";
    private final String tag = "PregnancyInspectionGetMarkDoneDetailRequestHelper";
    private MarkDoneDetailCallback callback;
    private String testId;
    private int retryCount = 0;

    public MarkDoneDetailRequestHelper(MarkDoneDetailCallback callback) {
        url = ApiEndpoints.getInstance().preginspectionGetMarkDoneDetails();
        this.callback = callback;
    }

    private void postRequest(String testId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("testid", testId);
        } catch (JSONException e) {
            // Nulling obj sends control to the error branch below with status 1003 instead of
            // posting a partial body.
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

    public void fetchWithToken(final String testId) {
        // Kept in a field so the retry in onError can rebuild the request without the caller
        // passing the id again.
        this.testId = testId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                MarkDoneDetailRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String uid, String token) {
                postRequest(testId);
            }
        });
    }


    public void parseResponse(JSONObject obj) {
        if (obj != null) {
            String msg = obj.optString("msg", "").trim();

            // msg is trimmed and compared ignoring case, so " 1 " matches.
            if (msg.equalsIgnoreCase("1")) {
                JSONObject resultObj = obj.optJSONObject("result");
                if (resultObj != null) {
                    // Missing fields fall back to empty strings and 0 weeks, so a result object
                    // with no keys still leads to onSuccess.
                    callback.onSuccess(
                            resultObj.optString("comment", ""),
                            resultObj.optString("imageurl", ""),
                            resultObj.optString("date", ""),
                            resultObj.optString("title", ""),
                            resultObj.optInt("startWeek", 0),
                            resultObj.optInt("endWeek", 0)
                    );
                } else {
                    onError(tag + " >> Response is null", 20);
                }
            } else {
                // A msg other than "1" gets the same "Response is null" text and status 20 as a
                // truly null response, so callers cannot tell the two cases apart by code.
                onError(tag + " >> Response is null", 20);
            }
        } else {
            onError(tag + " >> Response is null", 20);
        }
    }

    @Override
    public void onError(String message, int statusCode) {
        // Status 115 is retried up to two times
        if (statusCode == 115 && retryCount < 2) {
            retryCount++;
            fetchWithToken(testId);
            return;
        }
        retryCount = 0;

        callback.onError(statusCode, message);
    }
}
