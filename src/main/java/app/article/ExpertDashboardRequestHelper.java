/*
 * Fetches the expert dashboard for a given month and forwards the parsed model to an
 * ExpertDashboardListener. start stores the context and month, makes sure an access token exists,
 * and then postRequest posts current_month. The reply returns through onResponse and
 * handleResponse into ExpertDashboardParser. Network and token failures go through onError, which
 * re-runs start for error code 115 up to two times before passing the error on.
 */
package app.article;

import android.content.Context;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.community5.ExpertDashboardModel;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertDashboardRequestHelper implements ResponseListener {
    private final String tag = "GetExpertDashboardInformationRequestHelper";
    /**
     * The endpoint is resolved once, when the helper is constructed.
     */
    private String url = ApiEndpoints.getInstance().expertDashboardInfo();
    private ExpertDashboardListener callback;
    /**
     * context and month are kept so that a retry from onError can call start again with the same
     * arguments.
     */
    Context context;
    String month;

    public ExpertDashboardRequestHelper(ExpertDashboardListener callback) {
        this.callback = callback;
    }

    private void postRequest() {
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();

            postParams.put("current_month", month);
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }
        if (postParams != null) {
            // Passing this as the listener routes the reply back into onResponse or onError.
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        // Clearing the counter on any reply gives a later 115 failure two fresh retries.
        retryCount = 0;
        handleResponse((JSONObject) response);
    }

    private int retryCount = 0;

    public void start(Context con, String month) {
        context = con;
        this.month = month;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String token, String refreshToken) {
                postRequest();
            }

            @Override
            public void onError(int error_code, String msg) {
                ExpertDashboardRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onError(String error, int error_code) {
        Logger.getInstance().logError(tag, "in error");
        // Error code 115 is retried up to two times
        if (error_code == 115 && retryCount < 2) {
            // Example: the first 115 failure sets the counter to 1 and restarts, the second sets
            // it to 2 and restarts, and the third resets it to 0 and reaches the listener.
            retryCount++;
            start(context, month);
        } else {
            retryCount = 0;
            callback.onError(error_code, error);
        }
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logError(tag, "in success");
        // A null reply produces no callback at all.
        if (response != null){
            new ExpertDashboardParser().parse(response, new ExpertDashboardParser.ExpertDashboardCallback() {
                @Override
                public void onSuccess(ExpertDashboardModel model) {
                    callback.onSuccess(model);
                }

                @Override
                public void onError(int code, String msg) {
                    // Only the parser's error code reaches the listener; its message is replaced
                    // by an empty string.
                    callback.onError(code, "");
                }
            });
        }
    }

    public interface ExpertDashboardListener {
        void onSuccess(ExpertDashboardModel result);

        void onError(int code, String msg);
    }
}
