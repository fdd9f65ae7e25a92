/*
 * Posts the current language, the fixed device name android and the country value to the splash
 * video endpoint, then passes the reply JSON to a SplashVideoCallback unchanged. The url is read
 * once when the class loads and is shared by all instances. Replies come back through onResponse
 * and onError.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.network.ResponseListener;
import app.config3.AppController2;
import org.json.JSONObject;
import app.common.AppUtils;

public class SplashVideoRequestHelper implements ResponseListener {

    private static final String url = UrlConfig.getInstance().getSplashVideoApiUrl();
    private final RequestHandler requestManager;
    private final SplashVideoCallback callback;

    public interface SplashVideoCallback {

        void onSuccess(JSONObject jsonObject);

        void onError(String errorMessage, int errorCode);
    }


    public SplashVideoRequestHelper(SplashVideoCallback callback) {
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object anObject) {
        handleResponse((JSONObject) anObject);
    }

    public void sendRequest() {
        try {
            JSONObject params = new JSONObject();
            params.put("ln", AppUtils.getLanguageCode());
            params.put("device", "android");
            params.put("cnid", AppController2.getInstance().getCnidValue());
            requestManager.sendJsonRequest(1, url, params, this, null, null, "SplashVideoRequestHelper");
        } catch (Exception e) {
            // If building the params throws, the exception's hash code is used as the error code,
            // so the code has no fixed meaning and differs from one failure to the next.
            callback.onError(e.getMessage(), e.hashCode());
        }
    }

    public void handleResponse(JSONObject jsonObject) {
        // Passes the response unchanged to the callback.
        callback.onSuccess(jsonObject);
    }

    @Override
    public void onError(String anErrorMessage, int anErrorType) {
        callback.onError(anErrorMessage, anErrorType);
    }


}
