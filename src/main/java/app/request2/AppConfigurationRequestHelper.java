/*
 * Fetches the app configuration with a bodiless request to the environment's configuration URL,
 * and converts the JSON reply through AppConfigurationParser into an AppConfigurationModel. The
 * caller invokes fetchConfiguration, RequestHandler calls back onResponse or onError, and each
 * path ends on the AppConfigurationListener.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.AppEnvironment;
import app.config3.AppController2;
import app.log.Logger;
import app.parser2.AppConfigurationParser;
import app.network.ResponseListener;
import eltalia.commonlibrary.api.network.model.AppConfigurationModel;

public class AppConfigurationRequestHelper implements ResponseListener {

    private RequestHandler requestHelper;
    private AppConfigurationListener listener;

    public AppConfigurationRequestHelper(AppConfigurationListener listener) {
        this.listener = listener;
        requestHelper = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object result) {
        parseResponse((JSONObject)result);
    }

    public void parseResponse(JSONObject jsonObject) {
        // Null or empty replies skip parsing and report error code 20 with a fixed message.
        if (jsonObject != null && jsonObject.length() > 0) {
            new AppConfigurationParser().parseConfiguration(jsonObject, new AppConfigurationParser.AppConfigCallback() {
                // The parser's error details are dropped, so the listener sees JSON_EXCEPTION with
                // code 1002.
                public void onError(String error, int errorCode) {
                    listener.onError("JSON_EXCEPTION", 1002);
                }

                public void onSuccess(AppConfigurationModel appConfigurationModel) {
                    // A null model from a successful parse becomes the same JSON_EXCEPTION error,
                    // so listener.onSuccess is never handed null.
                    if (appConfigurationModel != null) {
                        Logger.getInstance().logError("AppConfigurationRequestHelper", "APP_CONFIG_CHECK reactNativeJsVersion:" + appConfigurationModel.getReactNativeJsVersion());
                        listener.onSuccess(appConfigurationModel);
                    } else {
                        listener.onError("JSON_EXCEPTION", 1002);
                    }
                }
            });
        } else {
            listener.onError("AppConfigurationRequestHelper onRequestSuccess", 20);
        }
    }

    public void fetchConfiguration() {
        // The URL is read on every fetch rather than cached, so environment changes between calls
        // take effect.
        String url = AppEnvironment.getInstance().getConfigurationUrl();
        Logger.getInstance().logError("AppConfigurationRequestHelper", "APP_CONFIG_CHECK : AppConfigurationRequestHelper CONFIGURATION_URL: " + url + " >> cnid " + AppController2.getInstance().getCnidValue());
        requestHelper.sendJsonRequest(0, url, null, this, null, null, "AppConfigurationRequestHelper");
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(error, errorCode);
    }

    public interface AppConfigurationListener {
        void onSuccess(AppConfigurationModel appConfigurationModel);

        void onError(String errorMessage, int errorCode);
    }
}
