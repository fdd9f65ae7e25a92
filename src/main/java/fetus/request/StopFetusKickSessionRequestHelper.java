/*
 * Ends a kick counting session on the server and reports the result together with the server's
 * duration. start stores fetusId, torriNix, stopSession and duration, waits for ensureAccessToken,
 * and then post sends all four as JSON strings. The reply travels through onResponse,
 * processResponse and handleResponse. A msg of "1" yields onSuccess with the "success" and
 * "duration" texts, other msg values yield code 101, and code 115 replays the stored values.
 */
package fetus.request;

import app.config.RequestHeaders;
import app.config.ApiEndpoints;
import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StopFetusKickSessionRequestHelper implements  ResponseListener {
    private final String tag = StopFetusKickSessionRequestHelper.class
            .getSimpleName();;
    /**
     * Saved by start so that a code 115 replay resends the same four values.
     */
    private String torriNix,fetusId,stopSession,duration;
    private  String url = ApiEndpoints.getInstance().stopFetusKickSession();

    private StopFetusKickSessionRequestHelper.Listener listener;
    /**
     * Replays made so far for code 115. The limit is two.
     */
    private int retryCount = 0;

    public StopFetusKickSessionRequestHelper(
            StopFetusKickSessionRequestHelper.Listener listener) {
        super();
        this.listener = listener;
    }

    /**
     * The argument order is fetusId, torriNix, stopSession, duration, the same as in start.
     */
    private void post(String fetusId, String torriNix, String stopSession, String duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(
                    "fetus_id",
                    fetusId);
            // torriNix goes out under kick_count as the caller's string.
            jsonObject.put(
                    "kick_count",
                    torriNix);
            jsonObject.put(
                    "stop_session",
                    stopSession);
            jsonObject.put(
                    "duration",
                    duration);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        // A body lost to a JSONException is reported as code 1003, and nothing is sent.
        if (jsonObject != null) {
            // 7000 ms timeout, 3 Volley retries and a backoff multiplier of 1.0.
            com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(7000,
                    3, 1.0f);
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonObject,
                    this, RequestHeaders.sessionHeaders(), retryPolicy,
                    StopFetusKickSessionRequestHelper.class.getSimpleName());
        } else {
            onError("StopFetusKickSessionRequestHelper Post Params is null.",
                    1003);
        }
    }



    public void processResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(
                    tag,
                    "StopFetusKickSession JSON : "
                            + response.toString());
            try {
                handleResponse(response);

            } catch (Exception e) {
                // Exceptions in parsing, or in the listener's onSuccess, become code 110.
                onError(e.getMessage(),
                        110);
            }
        } else {
            onError("response null", 20);

        }
    }
    private  void handleResponse(JSONObject response){
        if(response!=null){
            String msg="";
            msg=response.optString("msg","");
            if(msg.equalsIgnoreCase("1")){
                String result=response.optString (
                        "success",
                        ""
                );
                 // The duration handed to the listener is the server's value, not the one that was
                 // sent, and it is "" when the reply lacks it.
                 String getduration = response.optString (
                        "duration",
                        ""
                );
                listener.onSuccess (result, getduration);
            }else{
                // Any msg other than "1" (case ignored) is an error carrying the "error" text as
                // code 101, and it is not retried.
                String result=response.optString (
                        "error",
                        ""
                );
                onError(result,101);
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // retryCount goes from 0 to 1 to 2 over two replays. The third 115 is forwarded and the
        // counter returns to 0.
        if( errorCode == 115 && retryCount < 2 ) {
            ++retryCount;
            start( fetusId, torriNix,stopSession,duration);
            return;
        }
        retryCount = 0;
        listener.onError(error, errorCode);
    }

    public interface Listener{
        public void onSuccess(String result, String Duration);
        public void onError(String error, int errorCode);
    }

    @Override
    public void onResponse (Object response) {
        // A reply of any kind resets the counter.
        retryCount = 0;
        processResponse( (JSONObject) response);
    }

    public void start( final String fetusId,  final String torriNix,final String stopSession,final String duration) {
        this.fetusId = fetusId;
        this.torriNix = torriNix;
        this.stopSession = stopSession;
        this.duration = duration;
        CommunityHeaderPrefs.getInstance().ensureAccessToken( new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A token failure is code 1010 and is not retried.
                StopFetusKickSessionRequestHelper.this.onError( "StopFetusKickSessionRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String accessToken, String uid) {
                post(fetusId, torriNix,stopSession,duration);
            }
        } );
    }
}
