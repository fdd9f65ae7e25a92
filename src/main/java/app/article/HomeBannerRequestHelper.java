/*
 * Requests the home screen banners and reports the parsed list, plus the raw response text, to a
 * listener. The constructor itself sends the request, so creating an instance is what starts the
 * fetch; the request method is private. BannerParser does the parsing through a callback. Its
 * errors, like network errors, reach the listener through onError.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;
import eltalia.commonlibrary.android.network.parser.BannerParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeBannerRequestHelper implements ResponseListener {

    private String tag = "HomeBannerRequestHelper";
    private RequestHandler apiClient;
    private HomeBannerListener listener;

    public interface HomeBannerListener {
        void onSuccess(ArrayList banners, String response);

        void onError(String error, int errorCode);
    }

    public HomeBannerRequestHelper(HomeBannerListener listener, String url) {
        // The listener is stored before requestBanner runs, so every callback has a target.
        this.listener = listener;
        this.apiClient = RequestHandler.getInstance();
        // A null, empty or blank url, such as "  ", falls back to the configured home banner url.
        if (url == null || url.trim().length() == 0)
            url = UrlConfig.getInstance().getHomeBannersUrl();
        requestBanner(url);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    private void requestBanner(String url) {
        com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(20000, 5, 1);
        Logger.getInstance().logVerbose(tag, "makeBannerRequest");
        apiClient.sendJsonRequest(0, url, null, this, null, retryPolicy, tag);
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(error, errorCode);
    }

    public void handleResponse(final JSONObject response) {

        if (response != null) {
            // Only the constructor is called; the parser reports back through the callback passed
            // in.
            new BannerParser(response, new BannerParser.BannerCallback() {
                @Override
                public void onSuccess(ArrayList banners) {
                    listener.onSuccess(banners, response.toString());
                }

                @Override
                public void onError(int errorcode) {
                    Logger.getInstance().logVerbose(tag, "Parsing Error");
                    // Parser failures are reported with the message "Parsing Error" and the
                    // parser's own code.
                    HomeBannerRequestHelper.this.onError("Parsing Error", errorcode);
                }
            });
        }
    }
}
