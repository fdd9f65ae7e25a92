/*
 * Fetches home page configuration over the network and hands the parsed result to a
 * ConfigHomePageListener. requestNewHomeConfig sends a GET with headers and routes the reply
 * through NewHomeConfigHandler, which stores an expiry time taken from the Cache-Control header
 * and parses only the "data" object. requestBanner sends a plain GET to a CDN URL with this helper
 * itself as the listener, so that reply goes through loadConfigHomePage and the whole body is
 * parsed. Both paths report failures to the listener given at construction, and each response is
 * parsed by a new ConfigHomePageParser.
 */
package app.request2;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.AppPrefsHelper;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.network.ResponseListener;
import app.log.Logger;
import app.network.retry.DefaultRetryPolicy;
import app.parser2.ConfigHomePageParser;

public class ConfigHomePageHelper implements ResponseListener {
    private String tag = "ConfigHomePageRequestHelper";
    private RequestHandler requestManager;
    /**
     * Receives loaded configs and errors for every request this helper sends. It is set once in
     * the constructor and must not be null, because each callback calls it directly.
     */
    private ConfigHomePageListener listener;

    /**
     * The second argument is only written to the log, to record which caller created the helper.
     */
    public ConfigHomePageHelper(ConfigHomePageListener listener, String str) {
        Logger.getInstance().logError(this.tag, "fromMethod = [" + str + "]");
        this.listener = listener;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onError(String str, int i) {
        this.listener.onError(str, i);
    }

    public void requestNewHomeConfig() {
        // requestBanner uses the same 20000, 5, 1.0f policy.
        DefaultRetryPolicy timeout = new DefaultRetryPolicy(20000, 5, 1.0f);
        // The URL is built from the cnid value read at call time, so a cnid change between calls
        // changes the endpoint.
        String homeInfoUrl = UrlConfig.getInstance().getHomeInfoUrl(AppController2.getInstance().getCnidValue());
        Logger.getInstance().logError(this.tag, "makeBannerRequest");
        // Method 0 with no body. The reply goes to a fresh NewHomeConfigHandler and not to this
        // helper, so it is handled by that class's handleResponse rather than loadConfigHomePage.
        // That handler expects the reply to hold both a "headers" object and a "data" object.
        this.requestManager.sendJsonRequestWithHeaders(0, homeInfoUrl, null, new NewHomeConfigHandler(), null, timeout, this.tag);
    }

    /**
     * Handles the new home config response only. Its onError passes a failed request on to the
     * outer listener.
     */
    public class NewHomeConfigHandler implements ResponseListener {
        @Override
        public void onError(String str, int i) {
            ConfigHomePageHelper.this.listener.onError(str, i);
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((JSONObject) obj);
        }

        /**
         * A null response is ignored and no callback is made. "headers" is read first, then
         * "data". Any JSONException from either step, including a missing "headers" object, is
         * reported through the outer onError with code 20.
         */
        public void handleResponse(JSONObject jSONObject) {
            Logger.getInstance().logDebug(ConfigHomePageHelper.this.tag, "response for new :" + jSONObject);
            if (jSONObject != null) {
                try {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("headers");
                    Logger.getInstance().logError(ConfigHomePageHelper.this.tag, "HEADER" + jSONObject2.toString());
                    // With no Cache-Control value, or one without digits, the stored expiry is left
                    // as it was and parsing still goes ahead.
                    String optString = jSONObject2.optString("Cache-Control", "");
                    if (optString == null || optString.replaceAll("[^0-9]", "").trim().length() <= 0) {
                        Logger.getInstance().logError(ConfigHomePageHelper.this.tag, "cache control not found");
                    } else {
                        long timeInMillis = Calendar.getInstance().getTimeInMillis();
                        Logger.getInstance().logError(ConfigHomePageHelper.this.tag, "home config maxage: " + optString);
                        // Every non-digit is removed before parsing, so "max-age=300" gives 300. A
                        // value with no digits is handled by the branch above.
                        int parseInt = Integer.parseInt(optString.replaceAll("[^0-9]", "").trim());
                        Logger.getInstance().logError(ConfigHomePageHelper.this.tag, " sec: " + parseInt);
                        // Stores the absolute expiry time, which is now plus max-age in
                        // milliseconds. For example, a current time of 1,000,000 ms and
                        // "max-age=300" store 1,000,000 + 300 * 1000 = 1,300,000. The cast to long
                        // before the multiply keeps large second counts from overflowing int.
                        AppPrefsHelper.getCartPrefs().putLong(ConfigHomePageHelper.this.tag, "home_config_hit_time", timeInMillis + ((long) parseInt) * 1000);
                    }
                    // getJSONObject throws when "data" is missing or not an object. That case is
                    // logged and reported to the listener as an error.
                    final JSONObject jSONObject3 = jSONObject.getJSONObject("data");
                    Logger.getInstance().logError(ConfigHomePageHelper.this.tag, "data " + jSONObject3);
                    if (jSONObject3 != null) {
                        new ConfigHomePageParser().parse(jSONObject3, new ConfigHomePageParser.HomePageCallback() {
                            @Override
                            public void onParsed(ArrayList arrayList, int i, long j, ArrayList arrayList2) {
                                Logger.getInstance().logError(ConfigHomePageHelper.this.tag, "loadConfigHomePage >> configHomePageModels: " + arrayList);
                                // Passes null as the last argument, so this path never delivers
                                // the parser's second list. The JSON text handed on is the "data"
                                // object only, not the whole reply.
                                ConfigHomePageHelper.this.listener.onConfigLoaded(arrayList, jSONObject3.toString(), i, j, null);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.getInstance().logDebug(ConfigHomePageHelper.this.tag, "exceprion :" + e.toString());
                    // Goes through the outer onError, which forwards the message and code to the
                    // listener unchanged.
                    ConfigHomePageHelper.this.onError(e.toString(), 20);
                }
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        loadConfigHomePage((JSONObject) obj);
    }

    /**
     * Parses the whole response object. When the response is null, the listener gets "Response
     * Null" with code 20 instead of a parse result.
     */
    public void loadConfigHomePage(JSONObject jSONObject) {
        if (jSONObject != null) {
            final JSONObject jSONObject2 = jSONObject;
            Logger.getInstance().logDebug(this.tag, "response:" + jSONObject);
            new ConfigHomePageParser().parse(jSONObject, new ConfigHomePageParser.HomePageCallback() {
                @Override
                public void onParsed(ArrayList arrayList, int i, long j, ArrayList arrayList2) {
                    Logger.getInstance().logError(ConfigHomePageHelper.this.tag, "loadConfigHomePage >> configHomePageModels: " + arrayList);
                    if (arrayList2 != null) {
                        Logger.getInstance().logError(ConfigHomePageHelper.this.tag, "loadConfigHomePage >> boutiquePositionsList: " + arrayList2.size());
                    }
                    // Unlike the new home config path, this passes on the full response text and
                    // the parser's second list, which may be null.
                    ConfigHomePageHelper.this.listener.onConfigLoaded(arrayList, jSONObject2.toString(), i, j, arrayList2);
                }
            });
            // Returning here stops the null-response error below from also firing once a parse has
            // started.
            return;
        }
        onError("Response Null", 20);
    }

    /**
     * The argument selects the CDN JSON URL. The reply comes back to this helper's onResponse and
     * from there to loadConfigHomePage.
     */
    public void requestBanner(String str) {
        DefaultRetryPolicy timeout = new DefaultRetryPolicy(20000, 5, 1.0f);
        String cdnDemoJsonUrl = UrlConfig.getInstance().getCdnDemoJsonUrl(str);
        Logger.getInstance().logError(this.tag, "makeBannerRequest");
        this.requestManager.sendJsonRequest(0, cdnDemoJsonUrl, null, this, null, timeout, this.tag);
    }

    /**
     * Callback contract shared by both request paths. On the new home config path,
     * onConfigLoaded's last argument is always null.
     */
    public interface ConfigHomePageListener {
        void onConfigLoaded(ArrayList arrayList, String str, int i, long j, ArrayList arrayList2);

        void onError(String str, int i);
    }
}
