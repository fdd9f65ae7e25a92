/*
 * Fetches the app's common configuration and hands the parsed AppCommonConfig to a
 * CommonConfigListener. fetchConfig sends a request with no body to the URL from AppEnvironment.
 * The reply comes back through onResponse, and AppConfigJsonParser turns it into the configuration
 * object. An empty reply, a parse failure, a null result and RequestHandler's onError each end in
 * listener.onError.
 */
package app.order.request;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.config.AppEnvironment;
import eltalia.commonlibrary.api.network.model.AppCommonConfig;
import eltalia.commonlibrary.android.network.parser.AppConfigJsonParser;
import app.log.Logger;
import app.analytics3.RequestHandler;

public class CommonConfigRequestHelper implements ResponseListener {

    /**
     * Resolved once per helper instance, from AppEnvironment rather than UrlConfig.
     */
    private final String url = AppEnvironment.getInstance().getCommonConfigUrl();
    private final CommonConfigListener listener;
    private RequestHandler requestManager;

    public CommonConfigRequestHelper(CommonConfigListener listener) {
        this.listener = listener;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject response) {

        if (response != null && response.length() > 0) {

            AppConfigJsonParser parser = new AppConfigJsonParser();
            parser.parseAppConfig(response, new AppConfigJsonParser.AppConfigListener() {
                @Override
                public void onSuccess(AppCommonConfig configuration) {
                    // A parse that succeeds but yields null is treated like a parse error:
                    // JSON_EXCEPTION with code 1002.
                    if(configuration!=null) {
                        listener.onSuccess(configuration);
                    }else{
                        listener.onError("JSON_EXCEPTION", 1002);
                    }
                }

                @Override
                public void onError(String error, int errorCode) {
                    listener.onError("JSON_EXCEPTION", 1002);
                }
            });
        }else{
            // A null or empty reply is reported with code 20.
            listener.onError("AppCommonVersionConfigRequestHelper onRequestSuccess", 20);
        }
    }


    public  void fetchConfig(){
        // The full configuration URL is written to the error log on every fetch.
        Logger.getInstance().logError("AppCommonVersionConfigRequestHelper", "APP_CONFIG_CHECK : COMMON_CONFIGURATION_URL:"+url);
        requestManager.sendJsonRequest(0, url, null, this, null, null,"AppCommonVersionConfigRequestHelper");
    }


    @Override
    public void onError(String error, int callFrom) {
        listener.onError(error, callFrom);
    }

    public interface CommonConfigListener{
        void onSuccess(AppCommonConfig configuration);
        void onError(String error, int callFrom);
    }

}
