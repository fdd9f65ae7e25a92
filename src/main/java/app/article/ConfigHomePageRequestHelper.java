/*
 * Fetches the community home page configuration and hands the parsed items to a listener.
 * requestBanner sends a request with no body and uses this object as the network callback.
 * onResponse casts the payload to JSONObject and passes it to handleResponse, which runs the
 * parser and forwards its list, count and time values together with the raw JSON text. Network
 * errors and a null response both reach the listener through onError.
 */
package app.article;

import app.analytics3.RequestHandler;
import app.config.ApiEndpoints;
import app.log.Logger;
import app.network.ResponseListener;
import app.parsers.CommunityConfigHomePageParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class ConfigHomePageRequestHelper implements ResponseListener {

    private String tag = "CommunityConfigHomePageRequestHelper";
    private RequestHandler apiClient;
    private ConfigHomePageListener listener;

    public interface ConfigHomePageListener {
        void onSuccess(ArrayList items, String success, int count, long time);

        void onError(String error, int errorCode);
    }

    /**
     * fromMethod is only logged; it has no effect on the request.
     */
    public ConfigHomePageRequestHelper(ConfigHomePageListener listener, String fromMethod) {
        Logger.getInstance().logVerbose(tag, "fromMethod = [" + fromMethod + "]");
        this.listener = listener;
        this.apiClient = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(error, errorCode);
    }

    public void requestBanner() {

        String url = ApiEndpoints.getInstance().communityHomeConfig();
        // Volley retry policy: 20000 ms initial timeout, up to 5 retries, backoff multiplier 1.
        com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(20000, 5, 1);
        Logger.getInstance().logVerbose(tag, "makeBannerRequest");
        apiClient.sendJsonRequest(0, url, null, this, null, retryPolicy, tag);
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            CommunityConfigHomePageParser cmParser = new CommunityConfigHomePageParser();
            cmParser.parseHomePage(response, new CommunityConfigHomePageParser.HomePageCallback() {
                @Override
                public void onParsed(ArrayList them, int onPostSuccess, long newArticleExist) {
                    Logger.getInstance().logVerbose(tag, "loadConfigHomePage >> configHomePageModels: "
                            + them);
                    // The second argument is the whole response re-serialized with toString, so
                    // the listener gets the raw JSON text alongside the parsed items.
                    listener.onSuccess(them, response.toString(), onPostSuccess, newArticleExist);
                }
            });
        } else {
            // A null payload is reported with code 20 instead of being passed to the parser.
            onError("Response Null", 20);
        }
    }
}
