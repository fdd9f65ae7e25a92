/*
 * Posts a share or save record to one of three endpoints, chosen by request type, once an access
 * token is available, and reports the result to a ResultCallback2. sendWithToken stores the type
 * and body, waits for the token, and then sendRequest picks the URL and posts with session
 * headers. Failures with code 115 go back through sendWithToken using the stored fields. All other
 * failures go to onFailure.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;

import app.network.ResponseListener;

import org.json.JSONObject;

public class ResultCheckRequestHelper implements ResponseListener {

    private static final String tag = "Z8.u";
    /**
     * Kept so that onError can resend; each sendWithToken call overwrites them.
     */
    int requestType;
    JSONObject requestBody;
    private ResultCallback2 listener;
    private int retryCount = 0;

    public ResultCheckRequestHelper(ResultCallback2 callback) {
        this.listener = callback;
    }

    @Override
    public void onResponse(Object responseObject) {
        retryCount = 0;
        JSONObject response = (JSONObject) responseObject;
        handleResponse(response);
    }

    private void sendRequest(int requestType, JSONObject postParams) {
        String url = null;

        // Only types 15, 17 and 18 map to a URL. Any other type, for example 16, leaves url null
        // and ends as error 1003, which reaches onFailure at once because 1003 is not retried.
        if (requestType == 15) {
            url = ApiEndpoints.getInstance().saveShareArticle();
        } else if (requestType == 17) {
            url = ApiEndpoints.getInstance().feedArticleShare();
        } else if (requestType == 18) {
            url = ApiEndpoints.getInstance().momsavesharearticle();
        }

        if (postParams != null && url != null) {
            RequestHandler.getInstance().sendJsonRequest(
                    1,
                    url,
                    postParams,
                    this,
                    RequestHeaders.sessionHeaders(),
                    null,
                    tag
            );
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    public void sendWithToken(int requestType, JSONObject postParams) {
        this.requestType = requestType;
        this.requestBody = postParams;

        CommunityHeaderPrefs.getInstance().ensureAccessToken(
                new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {

                    @Override
                    public void onSuccess(String token, String time) {
                        sendRequest(requestType, postParams);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A token failure becomes code 1010, which goes straight to onFailure.
                        ResultCheckRequestHelper.this.onError(tag + " Token Not generated", 1010);
                    }
                }
        );
    }

    public void handleResponse(JSONObject json) {
        // Success needs msg equal to 1 and result equal to success, both trimmed and compared
        // without case. Any other reply, including null, calls neither onSuccess nor onFailure.
        if (json != null
                && json.optString("msg", "").trim().equalsIgnoreCase("1")
                && json.optString("result", "").trim().equalsIgnoreCase("success")) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Code 115 is resent up to two times. The counter resets on a response, or when giving
        // up, just before onFailure.
        if (errorCode == 115 && retryCount < 2) {
            retryCount++;
            sendWithToken(requestType, requestBody);
        } else {
            retryCount = 0;
            listener.onFailure(errorCode, errorMessage);
        }
    }

    public interface ResultCallback2 {
        void onSuccess();
        void onFailure(int errorCode, String errorMessage);
    }
}
