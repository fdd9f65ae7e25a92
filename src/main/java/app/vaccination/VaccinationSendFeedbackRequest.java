/*
 * Posts user feedback text to the feedback endpoint and reports the outcome through
 * FeedbackCallback. sendFeedback stores its arguments, waits for an access token, then
 * postFeedback builds a one-field JSON body and sends it through RequestHandler with this object
 * as listener. Replies return through onResponse and parseResponse. Errors return through onError,
 * which replays sendFeedback for code 115 before giving up.
 */
package app.vaccination;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VaccinationSendFeedbackRequest implements ResponseListener {

    private final String logTag = "VaccinationSendFeedbackRequestHandler";
    /**
     * Resolved once at construction; retries reuse it.
     */
    private String requestUrl = ApiEndpoints.getInstance().sendFeedback();

    private int retryCount = 0;
    private String feedbackSource;
    private String feedbackText;
    public interface FeedbackCallback {
        void onFeedbackResult(boolean isSuccess);
        void onFailure(int errorCode, String message);
    }

    private FeedbackCallback callback;

    public VaccinationSendFeedbackRequest(FeedbackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        JSONObject json = (JSONObject) response;
        parseResponse(json);
    }

    private void postFeedback(String feedbackSource, String feedbackText) {

        JSONObject params = null;
        try {
            params = new JSONObject();
            // Only the text goes into the body.
            params.put("feedbacktext", feedbackText);
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }

        if (params != null) {
            RequestHandler.getInstance().sendJsonRequest(
                    1,
                    requestUrl,
                    params,
                    this,
                    RequestHeaders.sessionHeaders(),
                    null,
                    logTag);
        } else {
            onError(logTag + " Post Params is null.", 1003);
        }
    }

    public void sendFeedback(String feedbackSource, String feedbackText) {
        this.feedbackSource = feedbackSource;
        this.feedbackText = feedbackText;
        CommunityHeaderPrefs.getInstance()
                .ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
                    @Override
                    public void onSuccess(String token, String uid) {
                        // A token failure arrives as code 1010 instead and is reported without
                        // retry.
                        postFeedback(feedbackSource, feedbackText);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        VaccinationSendFeedbackRequest.this.onError(logTag + " Token Not generated", 1010);
                    }
                });
    }

    public void parseResponse(JSONObject json) {

        if (json != null) {

            boolean isSuccess = false;

            String msg = json.optString("msg", "").trim();
            boolean isMessage = msg.equalsIgnoreCase("1");

            String result = json.optString("result", "").trim();
            // For this request result must be 1, not success. A reply of msg 1 and result success
            // therefore counts as failure.
            boolean isSuccessString = result.equalsIgnoreCase("1");

            if (isMessage && isSuccessString) {
                isSuccess = true;
            }

            callback.onFeedbackResult(isSuccess);

        } else onError(logTag + " >> Response is null", 20);
    }

    // Code 115 is retried up to two times before the failure is reported.
    @Override
    public void onError(String response, int code) {
        // Up to two replays, three attempts in total. The counter is reset before onFailure so a
        // later sendFeedback starts from zero.
        if (code == 115 && retryCount < 2) {
            retryCount++;
            sendFeedback(feedbackSource,feedbackText);
        } else {
            retryCount = 0;
            callback.onFailure(code, response);
        }
    }
}
