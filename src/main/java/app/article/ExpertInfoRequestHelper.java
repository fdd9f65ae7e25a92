/*
 * Loads an expert's profile from the server and delivers the parsed ExpertInfo to a listener.
 * fetchExpertInfo saves the id and makes sure an access token exists. postExpertInfo then sends
 * the id in a JSON body with session headers to an endpoint read once when the object is built.
 * onResponse hands the reply to handleResponse, which lets ExpertInfoParser build the result.
 * Parser errors, token failures and network errors all pass through onError, which repeats the
 * whole fetch for code 115 up to two times before reporting.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.community5.ExpertInfo;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertInfoRequestHelper implements ResponseListener {

    private int retryCount = 0;
    private ExpertInfoListener listener;
    private String expertId;
    /**
     * Read from ApiEndpoints at construction, so each instance keeps the endpoint it saw when it
     * was created.
     */
    private String url = ApiEndpoints.getInstance().getExpertData();

    public interface ExpertInfoListener {
        void onSuccess(ExpertInfo expertInfo);

        void onError(int error, String errorCode);
    }

    public ExpertInfoRequestHelper(ExpertInfoListener listener) {
        this.listener = listener;
    }

    private void postExpertInfo(String expertId) {
        JSONObject params = new JSONObject();
        try {

            // A null, empty or "0" id is left out, so the body is then an empty object {} and is
            // still sent. An id of "42" gives {"expertId":"42"}.
            if (expertId != null && !expertId.equalsIgnoreCase("") && !expertId.equalsIgnoreCase("0")) {
                params.put("expertId", expertId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        if (params != null)
            RequestHandler.getInstance().sendJsonRequest(1, url, params, this,
                    RequestHeaders.sessionHeaders(), null, "CommunityGetExpertInfoRequestHelper");
        else {
            // Code 1003 is not 115, so it goes straight to the listener.
            onError("CommunityGetExpertInfoRequestHelper Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void fetchExpertInfo(final String expertId) {
        // Stored so a retry from onError reuses the same id.
        this.expertId = expertId;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {

            @Override
            public void onSuccess(String accesstoken, String diet) {

                postExpertInfo(expertId);
            }

            @Override
            public void onError(int error, String errorCode) {

                ExpertInfoRequestHelper.this.onError("CommunityGetExpertInfoRequestHelper Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onError(String error, int errorCode) {
        Logger.getInstance().logVerbose("CommunityGetExpertInfoRequestHelper", "in error");
        // Retry up to two times for error code 115
        if (errorCode == 115 && retryCount < 2) {
            retryCount += 1;
            fetchExpertInfo(expertId);
        } else {
            retryCount = 0;
            listener.onError(errorCode, error);
        }
    }

    public void handleResponse(JSONObject response) {

        if (response != null) {
            ExpertInfoParser eParser = new ExpertInfoParser();
            eParser.parse(response, new ExpertInfoParser.ExpertInfoCallback() {
                @Override
                public void onSuccess(ExpertInfo expertInfo) {

                    // Clearing the counter here gives a later fetch on the same instance its own
                    // two retries.
                    retryCount = 0;
                    listener.onSuccess(expertInfo);
                }

                @Override
                public void onError(int error, String errorCode) {

                    // The parser's int becomes the error code and its String becomes the message,
                    // so a parser code of 115 would also trigger a refetch.
                    ExpertInfoRequestHelper.this.onError(errorCode, error);
                }
            });
        }
    }
}
