/*
 * Downloads the shopping URL configuration for a country and language, stores it and passes it to
 * a ConfigCallback. fetchConfig keeps the callback, country and language in fields and builds the
 * URL. fetchWithToken then waits for an access token before sendConfigRequest issues the request.
 * parseResponse picks either the result object or the whole reply and starts a DecryptConfigTask.
 * That task copies or reuses the JSON depending on the environment, saves it through
 * ShoppingConfigPrefs and calls back from its background thread. On the error path the callback
 * receives an empty object instead.
 */
package app.network.requests;

import android.os.AsyncTask;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.BaseUrlManager;
import app.config.RequestHeaders;
import app.config.ShoppingConfigPrefs;
import app.config.UrlConfig;
import app.log.Logger;

import app.network.ResponseListener;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingUrlConfigRequestHelper implements ResponseListener {

    /**
     * Static, so every instance shares it; it is cleared on error and after a config is saved.
     */
    public static boolean isLoading = false;
    private BaseUrlManager.Environment2 environment;
    private RequestHandler requestManager;
    private ConfigCallback callback;
    private String cnid;
    private String languageCode;

    public ShoppingUrlConfigRequestHelper(BaseUrlManager.Environment2 env) {
        requestManager = RequestHandler.getInstance();
        this.environment = env;
    }

    private void sendConfigRequest(String url) {
        RequestHandler.getInstance().sendJsonRequest(
                0,
                url,
                null,
                this,
                RequestHeaders.sessionHeaders(),
                null,
                "ShoppingUrlConfigModelRequestHelper"
        );
    }

    @Override
    public void onResponse(Object responseObject) {
        JSONObject response = (JSONObject) responseObject;
        parseResponse(response);
    }

    /**
     * Must be called before any response or error arrives, because onError and parseResponse read
     * the callback, country and language saved here.
     */
    public void fetchConfig(ConfigCallback callback, String countryId, String language) {
        this.callback = callback;
        this.cnid = countryId;
        this.languageCode = language;
        // Example: with countryId 3 and language en, the query after this environment's base URL
        // is ?device=android&version=44&cnid=3&ln=en.
        String url = UrlConfig.getInstance().getBaseUrl(environment) + "?device=android&version=44&cnid=" + countryId + "&ln=" + languageCode;

        Logger.getInstance().logError("ShoppingUrlConfigModelRequestHelper",
                " APP_CONFIG_CHECK : url config for load : " + url + " >>cnid : " + countryId);

        fetchWithToken(url);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        Logger.getInstance().logError("ShoppingUrlConfigModelRequestHelper", "errorMessage : " + errorMessage);
        // Errors, including a token failure, log, clear isLoading and pass an empty object to
        // ConfigCallback.
        isLoading = false;
        callback.onConfigLoaded(new JSONObject());
    }

    public void fetchWithToken(String url) {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(
                new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {

                    @Override
                    public void onSuccess(String token, String time) {
                        sendConfigRequest(url);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ShoppingUrlConfigRequestHelper.this.onError("ShoppingUrlConfigModelRequestHelper Token Not generated", 1010);
                    }
                }
        );
    }

    public void parseResponse(JSONObject response) {
        Logger.getInstance().logError("ShoppingUrlConfigModelRequestHelper", "onRequestSuccess==>" + response);

        // A null reply starts no task, so the callback is never called.
        if (response != null) {
            try {
                // When msg is 1, the config sits under result; otherwise the whole reply is
                // treated as the config.
                if (response.optString("msg").equalsIgnoreCase("1")) {
                    // optJSONObject returns null when result is missing or is not an object. The
                    // toString on the next line then throws, and the catch falls back to using the
                    // whole reply.
                    JSONObject encryptedData = response.optJSONObject("result");
                    Logger.getInstance().logError("ShoppingUrlConfigModelRequestHelper", "data from assets json--1" + encryptedData.toString());
                    new DecryptConfigTask(encryptedData, cnid, languageCode, callback).execute();
                    Logger.getInstance().logError("ShoppingUrlConfigModelRequestHelper", "CONFIG URL: load from live");
                } else {
                    Logger.getInstance().logError("ShoppingUrlConfigModelRequestHelper", "CONFIG URL: load from stage");
                    new DecryptConfigTask(response, cnid, languageCode, callback).execute();
                }
            } catch (Exception e) {
                Logger.getInstance().logError("ShoppingUrlConfigModelRequestHelper", "CONFIG URL: exception load from stage");
                new DecryptConfigTask(response, cnid, languageCode, callback).execute();
            }
        }
    }

    public interface ConfigCallback {
        void onConfigLoaded(JSONObject result);
    }

    /**
     * An inner class, not a static one, so it can read the outer environment field to decide how
     * to build the config.
     */
    class DecryptConfigTask extends AsyncTask<Void, Void, Void> {
        private JSONObject configJson;
        private String cnid;
        private String languageCode;
        private ConfigCallback callback;

        public DecryptConfigTask(JSONObject configJson, String cnid, String languageCode, ConfigCallback callback) {
            this.configJson = configJson;
            this.cnid = cnid;
            this.languageCode = languageCode;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            JSONObject decryptedConfig = new JSONObject();

            try {
                if (configJson != null) {
                    ShoppingConfigPrefs prefsHelper = ShoppingConfigPrefs.getInstance();
                    // Outside LIVE, only values that are JSONObjects or Strings are copied into a
                    // new object, so numbers, booleans and arrays are dropped. In LIVE the
                    // received object is used as it is.
                    if (environment != BaseUrlManager.Environment2.LIVE) {
                        Iterator<String> keys = configJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (configJson.get(key) instanceof JSONObject) {
                                decryptedConfig.put(key, (JSONObject) configJson.get(key));
                            } else if (configJson.get(key) instanceof String) {
                                decryptedConfig.put(key, configJson.get(key));
                            }
                        }
                    } else {
                        decryptedConfig = configJson;
                    }

                    Logger.getInstance().logError("ShoppingUrlConfigModelRequestHelper",
                            "DecryptURLConfigJSONFileAsynCtask==>" + decryptedConfig.toString());

                    // Saved under the country and language of the request that produced it.
                    prefsHelper.saveShoppingConfigUrlJson(decryptedConfig, cnid, languageCode);
                    isLoading = false;
                }
            } catch (JSONException e) {
                Logger.getInstance().logError("ShoppingUrlConfigModelRequestHelper",
                        "DecryptURLConfigJSONFileAsynCtask Exception==>" + e.toString());
                e.printStackTrace();
            }

            // Runs on the AsyncTask background thread, so the callback must not touch views
            // directly. A null configJson yields an empty object.
            callback.onConfigLoaded(decryptedConfig);
            return null;
        }
    }
}
