/*
 * Fetches a pregnancy inspection test summary. fetchWithToken first makes sure a community access
 * token exists, then posts an empty JSON body with session headers. PregnancyInspectionTestParser
 * parses the response, and the result goes out through TestCallback. Every failure path, whether
 * token, null response or parser error, goes through onError, which retries on status 115 and
 * otherwise reports to the callback.
 */
package app.pregnancy.request;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;
import app.parsers.PregnancyInspectionTestParser;
import app.pregnancy.model.PregnancyInspectionSummary;

import org.json.JSONObject;

public class GetTestRequestHandler implements ResponseListener {

    public interface TestCallback {
        void onSuccess(PregnancyInspectionSummary summary);

        void onError(int errorCode, String errorMessage);
    }

    private String url = "";
    private String tag = "PregnancyInspectionGetTestRequestHandler";
    private TestCallback callback;
    /**
     * Counts resends of the current request; both onResponse and a final failure reset it to 0, so
     * the next request starts fresh.
     */
    private int retryCount = 0;

    public GetTestRequestHandler(TestCallback callback) {
        url = ApiEndpoints.getInstance().pregnancyInspectionTest();
        this.callback = callback;
    }

    private void sendRequest() {
        JSONObject obj = new JSONObject();
        RequestHandler.getInstance().sendJsonRequest(1, url, obj, this, RequestHeaders.sessionHeaders(), null, tag);
    }


    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        parseResponse((JSONObject) response);
    }

    public void fetchWithToken() {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                GetTestRequestHandler.this.onError(tag + " Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String uid, String token) {
                sendRequest();
            }
        });
    }


    @Override
    public void onError(String message, int statusCode) {
        // Status 115 is retried up to two times
        if (statusCode == 115 && retryCount < 2) {
            // Trace: the first 115 failure moves the count from 0 to 1 and resends, and the second
            // moves it from 1 to 2 and resends. The third finds 2 and falls through, so the caller
            // sees at most three attempts before a single onError.
            retryCount++;
            fetchWithToken();
            return;
        }
        retryCount = 0;

        callback.onError(statusCode, message);
    }

    public void parseResponse(JSONObject obj) {
        if (obj != null) {
            PregnancyInspectionTestParser parser = new PregnancyInspectionTestParser();
            parser.parse(obj, new PregnancyInspectionTestParser.PregnancyInspectionTestCallback() {
                @Override
                public void onSuccess(PregnancyInspectionSummary summary) {
                    callback.onSuccess(summary);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Parser failures take the same retry path, so a parser error code of 115 also
                    // triggers a fresh token check and resend.
                    GetTestRequestHandler.this.onError(tag + errorMessage, errorCode);
                }
            });
        } else {
            // A null response is reported as status 20, which is not 115, so it goes straight to
            // the callback.
            onError(tag + " >> Response is null", 20);
        }
    }
}
