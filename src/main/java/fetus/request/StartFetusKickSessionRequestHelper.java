/*
 * Starts a kick counting session on the server and returns the session details as a
 * StartFetusSession. start records userName, expectedDob and torriNix, waits for
 * ensureAccessToken, and then post sends them as JSON. The reply goes through onResponse,
 * processResponse and handleResponse. A msg of "1" builds the session object from fetusid,
 * start_session and start_session_time, and any other msg is reported as code 101.
 */
package fetus.request;

import app.config.RequestHeaders;
import app.config.ApiEndpoints;
import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.fetus.StartFetusSession;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StartFetusKickSessionRequestHelper implements  ResponseListener {

    /**
     * Saved by start so that onError can replay the same request.
     */
    private String torriNix,userName,expectedDob;
    private  String url = ApiEndpoints.getInstance().startFetusKickSession();

    private StartFetusKickSessionRequestHelper.Listener listener;
    /**
     * Number of 115 replays made for the current request.
     */
    private int retryCount = 0;

    public StartFetusKickSessionRequestHelper(
            StartFetusKickSessionRequestHelper.Listener listener) {
        super();
        this.listener = listener;
    }

    private void post(String userName, String expectedDob, String torriNix) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(
                    "user_name",
                    userName);
            // torriNix is sent under the key kick_count, as a string exactly as the caller gave
            // it.
            jsonObject.put(
                    "kick_count",
                    torriNix);
            jsonObject.put(
                    "expectedDob",
                    expectedDob);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        // A JSONException leaves the body null, which becomes code 1003 without any request being
        // sent.
        if (jsonObject != null) {
            // 7000 ms timeout, 3 Volley retries and a backoff multiplier of 1.0.
            com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(7000,
                    3, 1.0f);
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonObject,
                    this, RequestHeaders.sessionHeaders(), retryPolicy,
                    StartFetusKickSessionRequestHelper.class.getSimpleName());
        } else {
            onError("StartFetusKickSessionRequestHelper Post Params is null.",
                    1003);
        }
    }

    /**
     * Code 115 replays start with the stored userName, expectedDob and torriNix, at most twice.
     * The counter is reset before any error goes to the listener.
     */
    @Override
    public void onError(String error, int errorCode) {
        if( errorCode == 115 && retryCount < 2 ) {
            ++retryCount;
            start( this.userName, this.expectedDob, this.torriNix );
            return;
        }
        retryCount = 0;
        listener.onError(error, errorCode);
    }

    public interface Listener{
        public void onSuccess(StartFetusSession getFetusSessionDetails);
        public void onError(String error, int errorCode);
    }

    @Override
    public void onResponse (Object response) {
        // Any reply clears the replay counter before it is parsed.
        retryCount = 0;
        processResponse( (JSONObject) response);
    }

    /**
     * The parameter order is userName, expectedDob, torriNix. The fields are set before the token
     * check so that retries reuse them.
     */
    public void start(final String userName,  final String expectedDob, final String torriNix) {
        this.userName = userName;
        this.torriNix = torriNix;
        this.expectedDob = expectedDob ;
        CommunityHeaderPrefs.getInstance().ensureAccessToken( new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A token failure is code 1010, which onError forwards without a replay.
                StartFetusKickSessionRequestHelper.this.onError( "StartFetusKickSessionRequestHelper Token Not generated", 1010);
            }
            @Override
            public void onSuccess(String accessToken, String uid) {
                post(userName, expectedDob, torriNix);
            }
        } );


    }
    public void processResponse(JSONObject response) {
        if (response != null) {
            // Logs every non-null reply under this class's simple name before parsing.
            Logger.getInstance().logError(
                    StartFetusKickSessionRequestHelper.class.getSimpleName(),
                    "SaveFetusTorriNix JSON : "
                            + response.toString());
            try {
                handleResponse(response);

            } catch (Exception e) {
                // Exceptions while building the session, or inside listener.onSuccess, become code
                // 110.
                onError(e.getMessage(),
                        110);
            }
        } else {
            // A null reply is reported as code 20.
            onError("response null", 20);

        }

    }

    private  void handleResponse(JSONObject response) {
        if (response != null) {
            String msg = "";
            msg = response.optString("msg", "");
            // msg is compared ignoring case but is not trimmed, so " 1" is treated as a failure.
            if (msg.equalsIgnoreCase("1")) {

                StartFetusSession getFetusSessionDetailsinfo = new StartFetusSession ();

                getFetusSessionDetailsinfo.setFetusId(
                        response.optString(
                                "fetusid",
                                ""
                        )
                );
                getFetusSessionDetailsinfo.setStartSession(
                        response.optString(
                                "start_session",
                                ""
                        )
                );
                // The start time comes from start_session_time. Each of the three values falls
                // back to "" when absent, so a successful reply without fetusid still reaches
                // onSuccess, with an empty id.
                getFetusSessionDetailsinfo.setStartTime(
                        response.optString(
                                "start_session_time",
                                ""
                        )
                );
                listener.onSuccess(getFetusSessionDetailsinfo);
            } else {
                // The failure text is the "error" key, or "" when it is absent.
                String result = response.optString(
                        "error",
                        ""
                );
                onError(result, 101);
            }
        }
    }
}
