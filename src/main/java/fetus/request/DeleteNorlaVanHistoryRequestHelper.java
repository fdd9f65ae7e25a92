/*
 * Sends a fetus id and a status to the delete-history endpoint and reports the outcome to a
 * Listener. start stores both values, waits for ensureAccessToken to succeed, and then post builds
 * the JSON body and hands it to RequestHandler with this object as the ResponseListener.
 * onResponse passes the reply through processResponse and handleResponse, which end in either
 * listener.onSuccess or onError. onError replays start on code 115 using the stored fields, so
 * those fields must hold the values of the current request.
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

public class DeleteNorlaVanHistoryRequestHelper implements  ResponseListener {
    private final String tag = DeleteNorlaVanHistoryRequestHelper.class
            .getSimpleName();;
    /**
     * Kept from the last start call so that onError can replay the same request on code 115.
     */
    private String status;
    private String fetusId;
    private  String url = ApiEndpoints.getInstance().deleteFetusMovementHistory();

    private DeleteNorlaVanHistoryRequestHelper.Listener listener;
    /**
     * Counts replays after code 115. It is capped at two and reset on any reply or forwarded
     * error.
     */
    private int retryCount = 0;

    public DeleteNorlaVanHistoryRequestHelper(
            DeleteNorlaVanHistoryRequestHelper.Listener listener) {
        super();
        this.listener = listener;
    }

    private void post(String fetusId, String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(
                    "fetus_id",
                    fetusId);
            jsonObject.put(
                    "status",
                    status);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        // If a JSONException left the body null, this is reported as code 1003 and the server is
        // never contacted.
        if (jsonObject != null) {
            // Volley policy of a 7000 ms timeout, up to 3 retries and a backoff multiplier of 1.0,
            // so every attempt keeps the 7000 ms timeout.
            com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(7000,
                    3, 1.0f);
            RequestHandler.getInstance().sendJsonRequest(1, url, jsonObject,
                    this, RequestHeaders.sessionHeaders(), retryPolicy,
                    DeleteNorlaVanHistoryRequestHelper.class.getSimpleName());
        } else {
            onError("DeleteNorlaVanHistoryRequestHelper Post Params is null.",
                    1003);
        }
    }



    public void processResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(
                    tag,
                    "DeleteNorlaVanHistory JSON : "
                            + response.toString());
            // Any runtime exception while reading the reply is reported as code 110, including one
            // thrown by the listener's onSuccess.
            try {
                handleResponse(response);

            } catch (Exception e) {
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
            // Only a msg equal to "1", ignoring case, counts as success. The listener then gets
            // the "success" field, or an empty string if it is absent.
            if(msg.equalsIgnoreCase("1")){
                 String result = response.optString (
                        "success",
                        ""
                );
                 listener.onSuccess (result);


            }else{
                String result=response.optString (
                        "success",
                        ""
                );
                // Any other msg value ends in onError with code 101.
                onError(response.optString(result,""),101);
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // Replay trace: the first 115 raises retryCount to 1 and the second to 2. The third fails
        // the check and goes to the listener, so there are at most three attempts.
        if( errorCode == 115 && retryCount < 2 ) {
            ++retryCount;
            start( fetusId, status);
            return;
        }
        retryCount = 0;
        listener.onError(error, errorCode);
    }

    public interface Listener{
        public void onSuccess(String result);
        public void onError(String error, int errorCode);
    }

    @Override
    public void onResponse (Object response) {
        retryCount = 0;
        processResponse( (JSONObject) response);
    }

    public void start( final String fetusId,  final String status) {
        this.fetusId = fetusId;
        this.status = status;
        CommunityHeaderPrefs.getInstance().ensureAccessToken( new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                DeleteNorlaVanHistoryRequestHelper.this.onError( "DeleteNorlaVanHistoryRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String accessToken, String uid) {
                post(fetusId, status);
            }
        } );
    }
}
