/*
 * Starts a home banner request as soon as it is built, falling back to the configured banner URL
 * when the given one is blank. The JSON reply is handed to BannerParser. On success the banner
 * list is delivered together with the reply serialized back to a string. Parser failures are
 * routed through this class's onError as "Parsing Error".
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.retry.DefaultRetryPolicy;
import eltalia.commonlibrary.android.network.parser.BannerParser;
import java.util.ArrayList;
import org.json.JSONObject;

public class HomeBannerHelper implements ResponseListener {

    private RequestHandler requestManager;
    private Listener listener;
    private String tag = "HomeBannerRequestHelper";

    public interface Listener {
        void onBannerLoaded(ArrayList banners, String rawJson);

        void onError(String message, int errorCode);
    }

    public HomeBannerHelper(Listener listener, String url) {
        this.listener = listener;
        requestManager = RequestHandler.getInstance();
        // A null URL, or one that is only whitespace such as "  ", switches to the default banner
        // URL.
        if (url == null || url.trim().length() == 0) {
            url = UrlConfig.getInstance().getHomeBannersUrl();
        }
        requestBanner(url);
    }

    private void requestBanner(String url) {
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                20000, 5, 1.0F);
        Logger.getInstance().logError(tag, "makeBannerRequest");
        // The first argument here is 0, unlike the 1 used by the POST-style helpers that send a
        // body. This request also carries no body.
        requestManager.sendJsonRequest(0, url, null, this, null, retryPolicy, tag);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(final JSONObject object) {
        // A null reply produces no callback.
        if (object != null) {
            new BannerParser(object, new BannerParser.BannerCallback() {
                @Override
                public void onError(int errorCode) {
                    Logger.getInstance().logError(tag, "Parsing Error");
                    // Goes through the outer onError, so the listener receives "Parsing Error"
                    // with the parser's code.
                    HomeBannerHelper.this.onError("Parsing Error", errorCode);
                }

                @Override
                public void onSuccess(ArrayList arrBanners) {
                    // Passes object.toString(), the compact JSON text of the whole reply,
                    // alongside the parsed list.
                    listener.onBannerLoaded(arrBanners, object.toString());
                }
            });
        }
    }


    @Override
    public void onError(String errorString, int errorCode) {
        listener.onError(errorString, errorCode);
    }
}
