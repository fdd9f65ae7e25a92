/*
 * Fetches a JSON config from one URL in the list held by DownloadManager2 and reports the outcome
 * to a UrlConfigCallback. fetchConfig picks the URL by index and sends the request with this
 * object as the result callback; onResult passes the JSON to handleResponse, while onError
 * forwards failures. The static loading flag is shared by every instance, not kept per request.
 */
package app.urlconfig;

import app.network.ApiClient;
import app.network.ApiService;
import app.network.ResultCallback2;
import app.splash.DownloadManager2;

import com.melsaren.FcDownloaderRestInterface;

import app.log.Logger;

import org.json.JSONObject;

public class UrlConfigRequest implements ResultCallback2 {
    private ApiService downloader;
    private UrlConfigCallback callback;
    // true while a config request is in flight
    public static boolean loading = false;

    public UrlConfigRequest(UrlConfigCallback callback) {
        this.downloader = ApiService.getInstance();
        this.callback = callback;
    }

    private String configUrlAt(int index) {
        if (DownloadManager2.getInstance().getUrlList() != null && DownloadManager2.getInstance().getUrlList().size() > 0) {
            // index must be non-negative; with three URLs, index 2 returns the third and index 3
            // returns "", as does a null or empty list.
            if (index < DownloadManager2.getInstance().getUrlList().size()) {
                Logger.getInstance().log("FcDownloader.getInstance().getCONFIG_URL().get(COUNT)", (String) DownloadManager2.getInstance().getUrlList().get(index));
                return (String) DownloadManager2.getInstance().getUrlList().get(index);
            }
        }
        return "";
    }

    @Override
    public void onResult(Object result) {
        handleResponse((JSONObject) result);
    }

    public void fetchConfig(int COUNT) {
        loading = true;
        FcDownloaderRestInterface fcDownloaderRestInterface = (FcDownloaderRestInterface) ApiClient.create2(FcDownloaderRestInterface.class);
        downloader.request(fcDownloaderRestInterface.getUrl(configUrlAt(COUNT)), this);
    }

    public void handleResponse(JSONObject result) {
        try {
            // An empty JSON object is reported as onSuccess(null), the same as a null result.
            // loading is cleared only after the callback returns, so if the callback throws, the
            // exception is printed and loading stays true.
            if (result != null && result.length() > 0) {
                callback.onSuccess(result);
                loading = false;
            } else {
                callback.onSuccess(null);
                loading = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message, int code) {
        // The callback runs before loading is reset, so it still sees loading as true.
        callback.onError(message, code);
        Logger.getInstance().log("UrlConfigRequestHelper", "MELSAREN_RESPONCE: " + "UrlConfigRequestHelper" + message + " - " + code);
        Logger.getInstance().log("UrlConfigRequestHelper", "MELSAREN_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        loading = false;
    }

    public interface UrlConfigCallback {

        void onSuccess(JSONObject result);
        void onError(String message, int code);
    }
}
