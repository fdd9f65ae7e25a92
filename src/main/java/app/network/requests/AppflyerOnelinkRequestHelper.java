/*
 * Builds a deep-link creation request for a web link and hands the server's reply back through an
 * OnelinkCallback. requestDeepLink re-encodes the link's query and wraps the link with campaign
 * fields, ttl and brand domain. It then sends everything as a string request with this object as
 * listener. onResponse and onError forward to the callback stored by the latest requestDeepLink
 * call.
 */
package app.network.requests;

import android.os.Build;

import app.analytics3.RequestHandler;
import app.config.CommonConfig;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.network.ResponseListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class AppflyerOnelinkRequestHelper implements ResponseListener {

    private final RequestHandler requestManager;
    private final String logTag;
    String baseUrl = UrlConfig.getInstance().getAppsflyerOnelinkUrl();
    /**
     * Overwritten by each requestDeepLink call, so replies always go to the most recent caller's
     * callback.
     */
    private OnelinkCallback callback;

    public AppflyerOnelinkRequestHelper() {
        logTag = "GetAppflyerOnelinkRequestHelper";
        requestManager = RequestHandler.getInstance();
    }

    public void requestDeepLink(String webLink, String adsetId, String campaignId, OnelinkCallback callback) {
        this.callback = callback;
        try {
            if (webLink.contains("?")) {
                int index = webLink.indexOf("?") + 1;
                String endURLs = webLink.substring(0, index);
                String startURLs = webLink.substring(index);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    webLink = endURLs + URLEncoder.encode(URLDecoder.decode(startURLs, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                } else {
                    // The charset-name overloads declare UnsupportedEncodingException, and a
                    // malformed '%' sequence throws IllegalArgumentException; both end in the
                    // outer catch.
                    webLink = endURLs + URLEncoder.encode(URLDecoder.decode(startURLs, "UTF-8"), "UTF-8");

                }
            }

            JSONObject userSettings = new JSONObject();
            userSettings.put("deep_link_value", webLink);
            userSettings.put("pid", "link_share");
            userSettings.put("af_adset", adsetId);
            userSettings.put("c", campaignId);
            userSettings.put("af_web_dp", webLink);
            userSettings.put("af_dp", webLink.replaceFirst("http[s]?:\\/\\/", "shopapp-ae://"));
            userSettings.put("is_retargeting", true);
            userSettings.put("af_param_forwarding", false);
            userSettings.put("af_base_params_forward", false);
            try {
                if (userSettings.toString().length() > 2000) {
                    userSettings.remove("af_android_url");
                }
            } catch (Exception e) {
            }
            JSONObject json = new JSONObject();
            json.put("data", userSettings);
            json.put("ttl", CommonConfig.getInstance().getAppsflyerOnelinkTtl());
            json.put("brand_domain", UrlConfig.getInstance().getAppsflyerBrandDomain());
            requestManager.sendStringRequest(1, baseUrl, json.toString(), this, RequestHeaders.authHeaders(), null, logTag);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage(), 0);
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        callback.onSuccess(response);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        callback.onError(errorMessage, errorCode);
    }

    public interface OnelinkCallback {
        void onSuccess(String response);

        void onError(String errorMessage, int errorCode);
    }
}
