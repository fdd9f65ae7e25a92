package app.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.common.AppUtils;
import ae.eltalia.shopping.parenting.application.AppController;
import app.config3.AppController2;
import app.log.AppContextHolder;
import app.log.Logger;
import app.network.requests.ShoppingUrlConfigRequestHelper;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Holds the hosts that UrlConfig builds on. A host comes from the URL config that the server sends
 * for the current country and language (saved by ShoppingConfigPrefs), else from the bundled asset
 * url_config_LANG.json, else from the server setting (AppEnvironment.serverUrl).
 * The current* fields cache the resolved hosts; callers empty them when a new config arrives.
 */
public class BaseUrlManager implements ConfigType {

    private static final String TAG = "BaseUrlManager";

    public static JSONObject enUrlConfig;
    public static JSONObject enUrlConfigDefault;
    public static JSONObject arUrlConfig;
    public static JSONObject arUrlConfigDefault;
    public static boolean isUrlConfigParsed = false;

    public static String currentBaseUrl = "";
    public static String currentImageUrl = "";
    public static String currentApiUrl = "";
    public static String currentCdnUrl = "";
    public static String currentSearchUrl = "";
    public static String currentCartUrl = "";
    public static String currentWishlistUrl = "";
    public static String currentLoginUrl = "";
    public static String currentHelpUrl = "";

    /**
     * The URL config of the current language: the saved server config where it holds keys, else the
     * bundled default. Parsed once until isUrlConfigParsed is cleared.
     */
    public static synchronized JSONObject urlConfig() {
        if (!isUrlConfigParsed) {
            enUrlConfigDefault = readAssetJson("url_config_en.json");
            arUrlConfigDefault = readAssetJson("url_config_ar.json");
            JSONObject saved = new JSONObject();
            try {
                saved = ShoppingConfigPrefs.getInstance().getShoppingConfigUrlJson(AppController2.getInstance().getCnidValue());
            } catch (Exception e) {
                Logger.getInstance().logError(TAG, "urlConfig >> saved config not readable: " + e);
            }
            if (isArabic()) {
                arUrlConfig = saved;
            } else {
                enUrlConfig = saved;
            }
            isUrlConfigParsed = true;
        }
        JSONObject config = isArabic() ? arUrlConfig : enUrlConfig;
        JSONObject fallback = isArabic() ? arUrlConfigDefault : enUrlConfigDefault;
        return config != null && config.length() > 0 ? config : (fallback != null ? fallback : new JSONObject());
    }

    /**
     * The value of key in the URL config, or "" where it holds none.
     */
    public static String configValue(String key) {
        return urlConfig().optString(key, "");
    }

    /**
     * The URL config entry key; where the config holds none, defaultValue, or else the path key under
     * the server root of env.
     */
    public static String lookup(Environment2 env, String key, String defaultValue) {
        String url = configValue(key);
        if (url.trim().length() == 0) {
            url = defaultValue != null && defaultValue.length() > 0 ? defaultValue : AppEnvironment.serverUrl(env) + "/" + key;
        }
        return url;
    }

    /**
     * The host under key in the URL config, else path under the server root; always ends with "/".
     */
    public static String host(String key, String path) {
        String url = configValue(key);
        if (url.trim().length() == 0) {
            url = AppEnvironment.serverUrl(Environment2.LIVE) + "/" + path;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static String baseUrl() {
        if (currentBaseUrl == null || currentBaseUrl.length() == 0) currentBaseUrl = host("base_url", "");
        return currentBaseUrl;
    }

    public static String imageUrl() {
        if (currentImageUrl == null || currentImageUrl.length() == 0) currentImageUrl = host("image_url", "images/");
        return currentImageUrl;
    }

    public static String apiUrl() {
        if (currentApiUrl == null || currentApiUrl.length() == 0) currentApiUrl = host("api_url", "api/");
        return currentApiUrl;
    }

    public static String cdnUrl() {
        if (currentCdnUrl == null || currentCdnUrl.length() == 0) currentCdnUrl = host("cdn_url", "cdn/");
        return currentCdnUrl;
    }

    public static String searchUrl() {
        if (currentSearchUrl == null || currentSearchUrl.length() == 0) currentSearchUrl = host("search_url", "search/");
        return currentSearchUrl;
    }

    public static String cartUrl() {
        if (currentCartUrl == null || currentCartUrl.length() == 0) currentCartUrl = host("cart_url", "cart/");
        return currentCartUrl;
    }

    public static String wishlistUrl() {
        if (currentWishlistUrl == null || currentWishlistUrl.length() == 0) currentWishlistUrl = host("wishlist_url", "wishlist/");
        return currentWishlistUrl;
    }

    public static String loginUrl() {
        if (currentLoginUrl == null || currentLoginUrl.length() == 0) currentLoginUrl = host("login_url", "login/");
        return currentLoginUrl;
    }

    public static String helpUrl() {
        if (currentHelpUrl == null || currentHelpUrl.length() == 0) currentHelpUrl = host("help_url", "help/");
        return currentHelpUrl;
    }

    /**
     * Whether url is a page of the app's own hosts: those above, or a domain that the common config
     * lists for the country's deep links. A URL without a host (file, about, data) counts as the app's.
     */
    public static boolean isAppPage(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || AppUtils.isDeepLinkSupported(url)) {
            return true;
        }
        for (String own : new String[]{baseUrl(), cartUrl(), loginUrl(), helpUrl(), cdnUrl(), searchUrl(), wishlistUrl()}) {
            if (host.equalsIgnoreCase(Uri.parse(own).getHost())) {
                return true;
            }
        }
        return false;
    }

    /** The push token's registration, held by ServiceLauncher until the first URL config gives its secret token. */
    public static Intent registrationAwaitingConfig;

    /**
     * Loads the URL config of cnid. Once it is saved, the version is stored so that AppConfigLoader
     * fetches it again only when the common config names a newer one, and the cached hosts are
     * dropped. Does nothing while a fetch is running.
     */
    public static void fetchUrlConfigs(final int version, final String cnid) {
        if (ShoppingUrlConfigRequestHelper.isLoading) {
            return;
        }
        ShoppingUrlConfigRequestHelper.isLoading = true;
        new ShoppingUrlConfigRequestHelper(Environment2.LIVE).fetchConfig(result -> {
            if (result != null && result.length() > 0) {
                AppPrefsHelper.getCartPrefs().putInt(TAG, cnid + "CONFIG_BASE_URL_VERSION63", version);
            }
            clearCachedUrls();
            Context app = AppContextHolder.getInstance().getContext();
            if (app != null && app.getApplicationContext() instanceof AppController) {
                ((AppController) app.getApplicationContext()).initFireworkSdk();
            }
            if (app != null && registrationAwaitingConfig != null && configValue("secret_token").length() > 0) {
                app.startService(registrationAwaitingConfig);
                registrationAwaitingConfig = null;
            }
        }, cnid, AppUtils.getLanguageCode());
    }

    public static synchronized void clearCachedUrls() {
        enUrlConfig = null;
        arUrlConfig = null;
        isUrlConfigParsed = false;
        currentBaseUrl = "";
        currentImageUrl = "";
        currentApiUrl = "";
        currentCdnUrl = "";
        currentSearchUrl = "";
        currentCartUrl = "";
        currentWishlistUrl = "";
        currentLoginUrl = "";
        currentHelpUrl = "";
    }

    private static boolean isArabic() {
        try {
            return "ar".equals(AppUtils.getLanguageCode());
        } catch (Exception e) {
            return false;
        }
    }

    private static JSONObject readAssetJson(String name) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return new JSONObject();
        }
        try (InputStream in = context.getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "{}");
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
