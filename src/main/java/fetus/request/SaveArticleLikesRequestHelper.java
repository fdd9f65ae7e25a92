/*
 * Records a like or unlike of an article and reports the server's answer to a Listener. start
 * saves articleId and likeFlag, waits for ensureAccessToken to succeed, and then post sends
 * article_id and likeflg as JSON. The reply passes through onResponse, processResponse and
 * handleResponse to either listener.onSuccess or onError, and onError replays the saved pair on
 * code 115.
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

public class SaveArticleLikesRequestHelper implements  ResponseListener {
    private final String tag = SaveArticleLikesRequestHelper.class
            .getSimpleName();;
    private  String url = ApiEndpoints.getInstance().saveArticleLikes();
    /**
     * Saved together with articleId by start, so that a code 115 replay resends the same like
     * state.
     */
    private int likeFlag;
    private  String articleId;

    private SaveArticleLikesRequestHelper.Listener listener;
    /**
     * Counts 115 replays, at most two. It is reset on any reply or when an error is forwarded.
     */
    private int retryCount = 0;

    public SaveArticleLikesRequestHelper(
            SaveArticleLikesRequestHelper.Listener listener) {
        super();
        this.listener = listener;
    }

    private void post(String articleId, int likeFlag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(
                    "article_id",
                    articleId);
            // likeflg goes out as a JSON number, for example 1 rather than "1".
            jsonObject.put(
                    "likeflg",
                    likeFlag);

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
                    SaveArticleLikesRequestHelper.class.getSimpleName());
        } else {
            onError("SaveArticleLikesRequestHelper Post Params is null.",
                    1003);
        }
    }



    public void processResponse(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError(
                    tag,
                    "SaveArticleLikes JSON : "
                            + response.toString());
            // Exceptions from parsing or from the listener become code 110.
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
            // Success requires a msg of "1" in any case. The listener then gets the "success"
            // text, or "" if that key is absent.
            if(msg.equalsIgnoreCase("1")){
                String result=response.optString (
                        "success",
                        ""
                );
                listener.onSuccess (result);
            }else{
                // Any other msg is an error: the "error" text goes to onError with code 101, which
                // is never retried.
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
        if( errorCode == 115 && retryCount < 2 ) {
            ++retryCount;
            // Replays with the stored articleId and likeFlag. The third consecutive 115 is
            // forwarded instead.
            start(articleId, likeFlag);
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

    public void start( final String articleId,  final int likeFlag) {
        this.articleId = articleId;
        this.likeFlag = likeFlag;
        CommunityHeaderPrefs.getInstance().ensureAccessToken( new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                SaveArticleLikesRequestHelper.this.onError( "SaveArticleLikesRequestHelper Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String accessToken, String uid) {
                post(articleId, likeFlag);
            }
        } );
    }
}
