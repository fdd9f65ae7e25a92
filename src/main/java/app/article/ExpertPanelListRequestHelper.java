/*
 * Requests one page of the expert panel list and delivers the parsed items to an
 * ExpertPanelListListener. start records the page size and number and ensures an access token.
 * postRequest then posts them as "pagesize" and "pageno", and replies pass through handleResponse
 * into ExpertPanelListParser. Error code 115 triggers up to two re-runs of start with the stored
 * page values before the listener is told.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.log.Logger;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertPanelListRequestHelper implements ResponseListener {
    private final String tag = "GetExpertPanelListRequestHelper";
    /**
     * The endpoint is resolved once, when the helper is constructed.
     */
    private String url = ApiEndpoints.getInstance().expertSubCategoriesDetail();
    private ExpertPanelListListener callback;
    private int pageSize;
    private int pageNo;

    public ExpertPanelListRequestHelper(ExpertPanelListListener callback) {
        this.callback = callback;
    }

    private void postRequest() {
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();

            postParams.put("pagesize", pageSize);
            postParams.put("pageno", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
            postParams = null;
        }
        if (postParams != null) {
            RequestHandler.getInstance().sendJsonRequest(1, url, postParams, this, RequestHeaders.sessionHeaders(), null, tag);
        } else {
            onError(tag + " Post Params is null.", 1003);
        }
    }

    @Override
    public void onResponse(Object response) {
        // Here the retry counter is reset inside handleResponse rather than in this method.
        handleResponse((JSONObject) response);
    }

    private int retryCount = 0;

    public void start(int pageSize, int pageNo) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onSuccess(String token, String refreshToken) {
                postRequest();
            }

            @Override
            public void onError(int error_code, String msg) {
                ExpertPanelListRequestHelper.this.onError(tag + " Token Not generated", 1010);
            }
        });
    }

    @Override
    public void onError(String error, int error_code) {
        Logger.getInstance().logError(tag, "in error");
        // Error code 115 is retried up to two times
        if (error_code == 115 && retryCount < 2) {
            retryCount++;
            // The retry reuses the stored values, so a failed request for page 3 of size 20 is
            // retried as page 3 of size 20.
            start(pageSize, pageNo);
        } else {
            retryCount = 0;
            callback.onError(error_code, error);
        }
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().logError(tag, "in success");
        // Resetting here gives the next 115 failure a fresh count of two retries.
        retryCount = 0;
        // A null reply produces no callback.
        if (response != null){
            new ExpertPanelListParser().parse(response, new ExpertPanelListParser.ExpertPanelListCallback() {
                @Override
                public void onSuccess(ArrayList model) {
                    callback.onSuccess(model);
                }

                @Override
                public void onError(int code, String msg) {
                    // Every parser failure reaches the listener as code 20 with an empty message,
                    // whether the parser reported 1001 or 20.
                    callback.onError(20, "");
                }
            });
        }
    }

    public interface ExpertPanelListListener {
        void onError(int code, String msg);

        void onSuccess(ArrayList result);
    }
}
