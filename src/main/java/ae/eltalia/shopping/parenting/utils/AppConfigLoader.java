/*
 * Runs the app's two-step startup configuration load and reports the outcome through
 * ConfigCallback. loadAppConfiguration requests the app configuration, and on an error, or on
 * success while a network is available, it chains into loadDeeplinkAndUrlConfig. That second step
 * stores the common config in the CommonConfig singleton and, on a first launch, maps the saved
 * country code to a cnid. It then fetches URL configs for the active cnid when its stored version
 * or cached JSON is stale, and decides whether to start a GalleDexTask before calling onSuccess.
 * Shared state lives in singletons and preference stores rather than in this object.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;

import app.common.AppUtils2;
import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.BaseUrlManager;
import app.config.CommonConfig;
import app.config.ShoppingConfigPrefs;
import app.config3.AppController2;
import app.galledex.GalleDexListener;
import app.galledex.GalleDexTask;
import app.log.Logger;
import app.order.request.CommonConfigRequestHelper;
import app.request2.AppConfigurationRequestHelper;

import eltalia.commonlibrary.api.network.model.AppCommonConfig;
import eltalia.commonlibrary.api.network.model.AppConfigurationModel;

import java.io.File;

public class AppConfigLoader {

    /**
     * Used as the log tag and also as the first argument to every preference read and write in
     * this class.
     */
    private final String tag = "AppConfigurationUtils";
    Context context;
    /**
     * Gets onSuccess when there is no network at the start or when the common config step
     * succeeds, and onFailure when that step errors or returns a null model.
     */
    ConfigCallback callback;

    public AppConfigLoader(Context context, ConfigCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Entry point. With no network the request is skipped and onSuccess is called at once, so
     * callers go on with whatever config is already stored. Otherwise the callback is reached only
     * through loadDeeplinkAndUrlConfig.
     */
    public void loadAppConfiguration() {
        final AppConfig appConfig = AppConfig.getInstance();

        AppConfigurationRequestHelper appConfigHelper = new AppConfigurationRequestHelper(new AppConfigurationRequestHelper.AppConfigurationListener() {
            @Override
            public void onError(String message, int code) {
                // A failed app config request is not fatal: the common config step still runs, and
                // the callback result depends on that step alone.
                Logger.getInstance().logError(tag, "requestToConfigurationHelper >> onError");
                loadDeeplinkAndUrlConfig();
            }

            @Override
            public void onSuccess(AppConfigurationModel model) {
                if (model != null) {
                    Logger.getInstance().logError(tag, "requestToConfigurationHelper >> onSuccess >> appConfigurationModel: " + model.toString());

                    appConfig.setConfiguration(model);
                    // After the new configuration is stored, every cached URL in BaseUrlManager is
                    // reset to an empty string; this method does not assign new values to them.
                    BaseUrlManager.currentBaseUrl = "";
                    BaseUrlManager.currentImageUrl = "";
                    BaseUrlManager.currentApiUrl = "";
                    BaseUrlManager.currentCdnUrl = "";

                    BaseUrlManager.currentSearchUrl = "";
                    BaseUrlManager.currentCartUrl = "";
                    BaseUrlManager.currentWishlistUrl = "";
                    BaseUrlManager.currentLoginUrl = "";
                    BaseUrlManager.currentHelpUrl = "";

                    // The stored deeplink version is read here only to log it; nothing in this
                    // branch depends on it.
                    int jsv = AppPrefsHelper.getCartPrefs().getInt(tag, "DEEPLINK_JS_VERSION63", 0);
                    Logger.getInstance().logError(tag, "DEEPLINKCHECK saved version:" + jsv);

                } else {
                    Logger.getInstance().logError(tag, "requestToConfigurationHelper >> onSuccess >> model is null");
                }
                // The network is checked again inside the callback. If it dropped while the
                // request ran, the second step is skipped and neither callback method is called on
                // this path.
                if (AppUtils2.isNetworkAvailable(context)) {
                    loadDeeplinkAndUrlConfig();
                }

            }
        });
        if (AppUtils2.isNetworkAvailable(context)) {
            appConfigHelper.fetchConfiguration();
        } else {
            callback.onSuccess();
        }
    }

    /**
     * On a request error this logs and calls onFailure. A null model calls
     * onFailure. Otherwise the config is applied, the cnid and version checks run, and onSuccess
     * is called.
     */
    public void loadDeeplinkAndUrlConfig() {
        final CommonConfig commonConfig = CommonConfig.getInstance();

        CommonConfigRequestHelper mCommonConfigRequestHelper = new CommonConfigRequestHelper(new CommonConfigRequestHelper.CommonConfigListener() {
            @Override
            public void onError(String message, int code) {
                Logger.getInstance().logError(tag, "requestToConfigurationHelper >" + message.toString());
                callback.onFailure();
            }

            @Override
            public void onSuccess(AppCommonConfig model) {
                if (model != null) {
                    Logger.getInstance().logError(tag, "requestToConfigurationHelper >> onSuccess >> appConfigurationModel: " + model.toString());
                    // The model is stored first because every CommonConfig.getInstance() getter
                    // below reads from it.
                    commonConfig.setCommonConfiguration(model);
                    AppUtils2.updateEngageConfig();
                    int configDeepLinkVersion = CommonConfig.getInstance().getUaeDeepLinkVersion();
                    // Defaults to 0 when the key was never written, so on the first run the
                    // comparison is against 0.
                    int currentDeepLinkVersion = AppPrefsHelper.getCartPrefs().getInt(tag, "DEEPLINK_JS_VERSION63", 0);

                    String allCnidCountries = CommonConfig.getInstance().getAllCountriesCnids();
                    Logger.getInstance().logError(tag, "APP_CONFIG_CHECK Menu url: cnid:" + allCnidCountries);
                    // With no comma, split returns one element holding the whole string, e.g. "ae"
                    // gives ["ae"]; an empty string gives [""].
                    String allCnids[] = allCnidCountries.split(",");

                    String currentCountryCode = AppPrefsHelper.getParentingPrefs().getString(tag, "user_current_country", "");
                    Logger.getInstance().logError(tag, "APP_CONFIG_CHECK user current country" + currentCountryCode);

                    // The flag defaults to true and is not cleared in this method, so the country
                    // match below runs whenever the flag is absent or still true.
                    boolean isApplicationFirstOpen = AppPrefsHelper.getParentingPrefs().getBoolean(tag, "first_time_launch", true);
                    if (isApplicationFirstOpen) {
                        int cnidCount = -1;
                        if (allCnids != null && allCnids.length > 0) {
                            for (int i = 0; i < allCnids.length; i++) {
                                // Substring match against the lowercased country code, and the
                                // first hit wins: with cnids "ae,sa" and country "SA", index 1 is
                                // picked. An empty country code never matches and leaves cnidCount
                                // at -1.
                                if (currentCountryCode.length() > 0 && allCnids[i].contains(currentCountryCode.toLowerCase())) {
                                    cnidCount = i;
                                    break;
                                }
                            }
                        }
                        // -1 means no match, and the length check keeps the index in range.
                        if (allCnids != null && allCnids.length > cnidCount && cnidCount != -1) {
                            String selectedcnid = allCnids[cnidCount];
                            Logger.getInstance().logError(tag, "APP CONFIG CNID: " + selectedcnid);

                            if (selectedcnid != null && selectedcnid.length() > 0) {
                                // On a match, the stored country value is overwritten with the
                                // cnid itself, the controller switches to that cnid, and the cnid
                                // is also saved under the CNID key.
                                AppPrefsHelper.getParentingPrefs().putString(tag, "user_current_country", selectedcnid);
                                AppController2.getInstance().setCnid(selectedcnid);

                                Logger.getInstance().logError(tag, "APP_CONFIG_CHECK user is from " + currentCountryCode + " need to load config of that");
                                AppPrefsHelper.getParentingPrefs().putString(tag, "CNID", selectedcnid);

                            } else {
                                Logger.getInstance().logError(tag, "APP_CONFIG_CHECK user is from other country , need to show all country popup");
                                AppPrefsHelper.getParentingPrefs().putString(tag, "user_current_country", "OTH");

                            }
                        } else {
                            // With no usable match the country is stored as "OTH", which the log
                            // ties to showing the all-countries popup.
                            Logger.getInstance().logError(tag, "APP_CONFIG_CHECK user is from other country , need to show all country popup");
                            AppPrefsHelper.getParentingPrefs().putString(tag, "user_current_country", "OTH");
                        }


                    }


                    //Load Urlconfig version for All CNID and check we need to load it are no based on cnid
                    for (int i = 0; i < allCnids.length; i++) {

                        // The saved version key is the cnid followed by a fixed suffix. It
                        // defaults to -1, so a cnid that was never fetched differs from the config
                        // version unless the config also reports -1.
                        int savedURLConfigVersion = AppPrefsHelper.getCartPrefs().getInt(tag, allCnids[i] + "CONFIG_BASE_URL_VERSION63", -1);
                        int currentURLConfigVersion = CommonConfig.getInstance().getUrlConfigVersion(allCnids[i]);
                        Logger.getInstance().logError(tag, "currentURLConfigVersion:" + currentURLConfigVersion + "savedURLConfigVersion:" + savedURLConfigVersion);

                        Logger.getInstance().logError(tag, "APP_CONFIG_CHECK : currentURLConfigVersion: " + currentURLConfigVersion);
                        Logger.getInstance().logError(tag, "APP_CONFIG_CHECK : savedURLConfigVersion: " + savedURLConfigVersion);

                        // A refetch is due when the versions differ, when no cached URL JSON
                        // exists, or when its string form is shorter than 5 characters, e.g. "{}".
                        if (currentURLConfigVersion != savedURLConfigVersion || ShoppingConfigPrefs.getInstance().getShoppingConfigUrlJson(allCnids[i]) == null || ShoppingConfigPrefs.getInstance().getShoppingConfigUrlJson(allCnids[i]).toString().length() < 5){

                            // only the country currently in use fetches its url config
                            if(AppController2.getInstance().getCnidValue().equalsIgnoreCase(allCnids[i])){
                                Logger.getInstance().logError(tag, "APP_CONFIG_CHECK  country url hit:" + allCnids[i]);
                                BaseUrlManager.fetchUrlConfigs(currentURLConfigVersion, allCnids[i]);
                            }else{
                                Logger.getInstance().logError(tag, "other country id urlconfig hit skitp:");
                            }

                        }

                    }


                    Logger.getInstance().logError(tag, "APP_CONFIG_CHECK DEEPLINKCHECK save version:" + configDeepLinkVersion);
                    Logger.getInstance().logError(tag, "APP_CONFIG_CHECK DEEPLINKCHECK current version:" + currentDeepLinkVersion);
                    // There are three outcomes. A config version of 0 forces a download, and so
                    // does a config version above the stored one; otherwise there is no force
                    // update and a download runs only if the local script file is missing. E.g.
                    // config 3 with stored 2 forces a download, while config 3 with stored 3 goes
                    // to the file check.
                    if (configDeepLinkVersion != 0) {
                        if (currentDeepLinkVersion < configDeepLinkVersion) {
                            Logger.getInstance().logError(tag, " APP_CONFIG_CHECK DEEPLINKCHECK Force fullupdate: ");
                            AppConfig.getInstance().setDeepLinkForceUpdate(true);
                            // The task runs asynchronously, and callback.onSuccess below does not
                            // wait for it. The stored version is raised only on success, so after
                            // a failed download the comparison still holds on the next run.
                            new GalleDexTask(context, new GalleDexListener() {
                                @Override
                                public void onDownloadSuccess(String outputPath) {
                                    Logger.getInstance().logError(tag, "DEEPLINKCHECK download success: ");
                                    Logger.getInstance().logError(tag, "download js scucc");
                                    AppPrefsHelper.getCartPrefs().putInt(tag, "DEEPLINK_JS_VERSION63", configDeepLinkVersion);

                                }

                                @Override
                                public void onDownloadFailure(String msg) {
                                    Logger.getInstance().logError(tag, "DEEPLINKCHECK download fail ");
                                    Logger.getInstance().logError(tag, "download js fail");

                                }
                            }).execute();
                        } else {
                            Logger.getInstance().logError(tag, "APP_CONFIG_CHECK DEEPLINKCHECK not forcefull: ");
                            AppConfig.getInstance().setDeepLinkForceUpdate(false);
                            try {
                                // Looks for appjsv.js in the app-private JSCode directory; getDir
                                // creates that directory if it is absent.
                                File rootDirectory = context.getDir("JSCode", Context.MODE_PRIVATE);
                                String jsFilePath = rootDirectory.getPath() + File.separator + "appjsv.js";
                                final File file = new File(jsFilePath);
                                if (!file.exists()) {
                                    // Unlike the forced branches, this download also requires a
                                    // network.
                                    if (AppUtils2.isNetworkAvailable(context)) {
                                        new GalleDexTask(context, new GalleDexListener() {
                                            @Override
                                            public void onDownloadSuccess(String outputPath) {
                                                Logger.getInstance().logError(tag, "DEEPLINKCHECK download success: ");
                                                Logger.getInstance().logError(tag, "download js scucc");
                                                AppPrefsHelper.getCartPrefs().putInt(tag, "DEEPLINK_JS_VERSION63", configDeepLinkVersion);

                                            }

                                            @Override
                                            public void onDownloadFailure(String msg) {
                                                Logger.getInstance().logError(tag, "DEEPLINKCHECK download fail ");
                                                Logger.getInstance().logError(tag, "download js fail");

                                            }
                                        }).execute();
                                    }
                                }
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }
                        }
                    } else {
                        Logger.getInstance().logError(tag, " APP_CONFIG_CHECK p == 0");
                        // When the config reports version 0, force update is set and a download
                        // starts whatever the stored version is; on success 0 is written as the
                        // stored version.
                        AppConfig.getInstance().setDeepLinkForceUpdate(true);
                        try {
                            new GalleDexTask(context, new GalleDexListener() {
                                @Override
                                public void onDownloadSuccess(String outputPath) {
                                    Logger.getInstance().logError(tag, "DEEPLINKCHECK download success: ");
                                    Logger.getInstance().logError(tag, "download js scucc");
                                    AppPrefsHelper.getCartPrefs().putInt(tag, "DEEPLINK_JS_VERSION63", configDeepLinkVersion);

                                }

                                @Override
                                public void onDownloadFailure(String msg) {
                                    Logger.getInstance().logError(tag, "DEEPLINKCHECK download fail ");
                                    Logger.getInstance().logError(tag, "download js fail");

                                }
                            }).execute();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Reached once the checks are done, whatever the download outcome, since the
                    // downloads finish later.
                    callback.onSuccess();
                } else {
                    Logger.getInstance().logError(tag, "requestToConfigurationHelper >> onSuccess >> model is null");
                    callback.onFailure();
                }


            }
        });
        mCommonConfigRequestHelper.fetchConfig();

    }

    /**
     * Outcome of the configuration load, as reported by the two methods above.
     */
    public interface ConfigCallback {
        void onSuccess();

        void onFailure();
    }
}
