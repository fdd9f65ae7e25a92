/*
 * Makes sure a community access token exists, then sends a request for the video addresses with an
 * empty JSON body and the session headers. The response is checked, and the helper passes the
 * callback either the video URL or an error message with a code. All failures reach the callback
 * through this class's own onError.
 */
package solvevel;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.network.ResponseListener;

import org.json.JSONObject;

/**
 * Asks for the address of the fetal development video once an access token is available.
 */
public class SolveVelRequestHelper implements ResponseListener {

    private final String tag = "SolveVelRequestHelper";
    private final ArticleCallback callback;

    public interface ArticleCallback {
        void onError(String message, int errorCode);

        void onSuccess(String videoUrl);
    }

    public SolveVelRequestHelper(ArticleCallback callback) {
        this.callback = callback;
    }

    public void requestToken() {
        // The video request is sent only from this success callback, so no request is made without
        // a token.
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String accessToken, String membershipStatus) {
                RequestHandler.getInstance().sendJsonRequest(1, ApiEndpoints.getInstance().videoUrls(), new JSONObject(),
                        SolveVelRequestHelper.this, RequestHeaders.sessionHeaders(), null, tag);
            }

            @Override
            public void onError(int code, String message) {
                // A token failure drops the code and message it got and is reported as code 1010
                // with the tag in front.
                SolveVelRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        JSONObject result = json == null ? null : json.optJSONObject("result");
        String videoUrl = result == null ? "" : result.optString("videoUrl", "");
        // Success needs "msg" equal to "1", compared ignoring case, and a non-empty
        // result.videoUrl. For example {"msg":"1","result":{}} gives videoUrl "", so it is
        // reported as an error.
        if (json != null && json.optString("msg", "").equalsIgnoreCase("1") && videoUrl.length() > 0) {
            callback.onSuccess(videoUrl);
        } else {
            // A null response gives "response null". Otherwise the server's "error" text is used,
            // or "no video" if there is none, and the code is 101.
            onError(json == null ? "response null" : json.optString("error", "no video"), 101);
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // Errors from the request itself arrive here too and are passed on unchanged.
        callback.onError(error, errorCode);
    }
}
