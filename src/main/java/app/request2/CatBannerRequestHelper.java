/*
 * Fetches category banner JSON for a banner key and passes the raw reply to the listener unparsed.
 * The request starts from the constructor, so creating the helper is enough to send it.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;
import app.network.retry.DefaultRetryPolicy;

public class CatBannerRequestHelper implements ResponseListener {


    private RequestHandler requestHelper;
    private CatBannerListener listener;
    private String bannerKey;
    String TAG = "CatBannerRequestHelper";

    public CatBannerRequestHelper(String bannerKey, CatBannerListener listener) {
        this.bannerKey = bannerKey;
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
        // Both fields must be set before this call, because sendRequest reads bannerKey to build
        // the URL and the reply goes to listener.
        sendRequest();
    }

    @Override
    public void onResponse(Object response) {
        parseResponse((JSONObject)response);
    }

    public void parseResponse(JSONObject jsResult) {
        listener.onSuccess(jsResult);
    }

    /**
     * Each call issues another request with its own retry policy, so calling this after
     * construction sends a second request to the same listener.
     */
    public void sendRequest() {
        DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, 3, 1.0f);
        String catBannerURL = UrlConfig.getInstance().getCatBannersUrl(bannerKey);
        Logger.getInstance().logError(TAG, "catBannerURL:" + catBannerURL);
        requestHelper.sendJsonRequest(0, catBannerURL, null, this, null, policy, TAG);
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(error, errorCode);
    }

    public interface CatBannerListener {
        void onSuccess(JSONObject jsResult);

        void onError(String error, int errorCode);
    }
}
