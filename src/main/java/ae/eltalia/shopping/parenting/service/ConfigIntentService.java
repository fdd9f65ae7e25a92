/*
 * Refreshes app configuration in the background as a JobIntentService. onHandleWork builds
 * callbacks for four requests: the app configuration, the common config, the community-tab
 * configuration and the listing type filters. It fires all four only when the network is available
 * and otherwise stops. The app-configuration callback stores the result, resets BaseUrlManager's
 * cached URLs and checks the deep-link script version. On success or error it then continues to
 * checkAndFetchHomeConfig. That method uses the stored version and day to decide whether to
 * re-request the home-page configuration. It records the new version, day, JSON and image-cache
 * version once a changed response arrives.
 */
package ae.eltalia.shopping.parenting.service;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.utils.RequestStarter;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.BaseUrlManager;

import app.log.Logger;

import app.order.request.CommonConfigRequestHelper;

import app.request2.AppConfigurationRequestHelper;
import app.request2.CommunityTabConfigurationRequestHelper;
import app.request2.ConfigHomePageHelper;
import app.request2.TypeFilterHelper;

import app.core.AppManager;

import app.galledex.GalleDexListener;
import app.galledex.GalleDexTask;

import app.tasks.DeleteFilesTask;

import eltalia.commonlibrary.api.network.model.AppCommonConfig;
import eltalia.commonlibrary.api.network.model.AppConfigurationModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class ConfigIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        Logger.getInstance().logError("ConfigIntentService", "onHandleIntent >> intent: " + String.valueOf(intent));

        // Captured once, so both success callbacks store the time the work began, not the time
        // their response arrived.
        Calendar calendar = Calendar.getInstance();
        AppConfigurationModel appConfigurationModel = new AppConfigurationModel();
        AppCommonConfig appCommonConfig = new AppCommonConfig();
        // This separate model instance is what the community-tab request below receives.
        AppConfigurationModel appConfigurationModel2 = new AppConfigurationModel();
        final AppConfig appConfig = AppConfig.getInstance();
        long currentCallTime = System.currentTimeMillis();

        // Only the success path does anything: it records the hit time and hands the tab
        // configuration to AppConfig. Errors are ignored.
        CommunityTabConfigurationRequestHelper helper2 = new CommunityTabConfigurationRequestHelper(new CommunityTabConfigurationRequestHelper.CommunityTabsCallback() {
            @Override
            public void onSuccess(AppConfigurationModel appConfigurationModel) {
                Logger.getInstance().logError("ConfigIntentService", "communityTabConfigurationRequestHelper >> onSuccess >> appConfigurationModel: " + appConfigurationModel.toString());
                // update service hit time.
                AppPrefsHelper.getCartPrefs().putLong("ConfigIntentService", "configuration_servicehit_time", calendar.getTimeInMillis());
                appConfig.setCommunityTabsConfiguration(appConfigurationModel);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });

        AppConfigurationRequestHelper helper = new AppConfigurationRequestHelper(new AppConfigurationRequestHelper.AppConfigurationListener() {
            @Override
            public void onSuccess(AppConfigurationModel appConfigurationModel) {
                // A null model skips every update below but still reaches checkAndFetchHomeConfig.
                if (appConfigurationModel != null) {
                    Logger.getInstance().logError("ConfigIntentService", "requestToConfigurationHelper >> onSuccess >> appConfigurationModel: " + appConfigurationModel.toString());
                    // update service hit time.
                    AppPrefsHelper.getCartPrefs().putLong("ConfigIntentService", "configuration_servicehit_time", calendar.getTimeInMillis());

                    appConfig.setConfiguration(appConfigurationModel);

                    // Every cached URL is emptied right after the new configuration is set, so
                    // none of the old values stay in BaseUrlManager.
                    BaseUrlManager.currentBaseUrl = "";
                    BaseUrlManager.currentImageUrl = "";
                    BaseUrlManager.currentApiUrl = "";
                    BaseUrlManager.currentCdnUrl = "";
                    BaseUrlManager.currentSearchUrl = "";
                    BaseUrlManager.currentCartUrl = "";
                    BaseUrlManager.currentWishlistUrl = "";
                    BaseUrlManager.currentLoginUrl = "";
                    BaseUrlManager.currentHelpUrl = "";

                    // This is the version from the configuration just applied. It is compared with
                    // the version last downloaded successfully.
                    final int deepLinkVersionFromPrefs = AppConfig.getInstance().getDeepLinkVersion();
                    final int deepLinkSavedVersion = AppPrefsHelper.getCartPrefs().getInt2("ConfigIntentService", "DEEPLINK_JS_VERSION63", 0);

                    Logger.getInstance().logError("ConfigIntentService", "DEEPLINKCHECK AppConfiguration version:" + deepLinkVersionFromPrefs);
                    Logger.getInstance().logError("ConfigIntentService", "DEEPLINKCHECK saved version:" + deepLinkSavedVersion);

                    // Example: saved 3 and configured 4 forces a full update and downloads. On
                    // success 4 is saved. With 4 and 4 the update is not forced, but the download
                    // still runs. A failed download keeps 3, so the force repeats next time.
                    // Configured 0 forces the update with no download.
                    if (deepLinkVersionFromPrefs != 0) {
                        if (deepLinkSavedVersion < deepLinkVersionFromPrefs) {
                            Logger.getInstance().logError("ConfigIntentService", "DEEPLINKCHECK Force fullupdate: ");
                            AppConfig.getInstance().setDeepLinkForceUpdate(true);
                        } else {
                            Logger.getInstance().logError("ConfigIntentService", "DEEPLINKCHECK not forcefull: ");
                            AppConfig.getInstance().setDeepLinkForceUpdate(false);
                        }
                        new GalleDexTask(ConfigIntentService.this, new GalleDexListener() {
                            @Override
                            public void onDownloadSuccess(String message) {
                                Logger.getInstance().logError("ConfigIntentService", "DEEPLINKCHECK download success: ");

                                Logger.getInstance().logError("ConfigIntentService", "download js scucc");
                                AppPrefsHelper.getCartPrefs().putInt("ConfigIntentService", "DEEPLINK_JS_VERSION63", deepLinkVersionFromPrefs);
                            }

                            @Override
                            public void onDownloadFailure(String message) {
                                Logger.getInstance().logError("ConfigIntentService", "DEEPLINKCHECK download fail ");
                                // download failed.

                                Logger.getInstance().logError("ConfigIntentService", "download js fail");
                            }
                        }).execute();
                    } else {
                        AppConfig.getInstance().setDeepLinkForceUpdate(true);
                    }

                } else {
                    Logger.getInstance().logError("ConfigIntentService", "requestToConfigurationHelper >> onSuccess >> model is null");
                }
                // Runs after the configuration has been applied, so the home-config check reads
                // the fresh getConfigHomePageVersion.
                checkAndFetchHomeConfig();
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                Logger.getInstance().logError("ConfigIntentService", "requestToConfigurationHelper >> onError");
                // An error still continues to the home-config check, which then uses the version
                // AppConfig already holds.
                checkAndFetchHomeConfig();
            }
        });

        CommonConfigRequestHelper commonConfigRequestHelper = new CommonConfigRequestHelper(new CommonConfigRequestHelper.CommonConfigListener() {
            @Override
            public void onSuccess(AppCommonConfig commonConfig) {
                // Success only logs. The common config result is not stored here.
                Logger.getInstance().logError("ConfigIntentService", "WORKING FINE");
            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });

        // The listings' type filters by sub-category, which the listing URL builders read.
        TypeFilterHelper typeFilterHelper = new TypeFilterHelper(new TypeFilterHelper.TypeFilterListener() {
            @Override
            public void onSuccess(JSONObject typeFilters) {
                // The body comes under "data", beside the response headers.
                AppManager.appConfig = typeFilters.optJSONObject("data");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.getInstance().logError("ConfigIntentService", "typeFilterHelper >> onError: " + errorMessage);
            }
        });

        // Read only for the log line below. It does not gate any request.
        long milis = AppPrefsHelper.getCartPrefs().getLong("ConfigIntentService", "configuration_servicehit_time", -1);

        Logger.getInstance().logError("ConfigIntentService", "requestToConfigurationHelper >> Time Difference-->" + (currentCallTime - milis) + "CallTime-->" + appConfig.getCallTime() + "CONFIGURATION_SERVICEHIT_TIME-->" + milis);
        appConfigurationModel.setVersionCode(1);
        // The requests are issued together and none waits for another. Only the app-configuration
        // path leads on to checkAndFetchHomeConfig.
        if (AppUtils2.isNetworkAvailable(this)) {
            helper.fetchConfiguration();
            commonConfigRequestHelper.fetchConfig();
            helper2.sendRequest(appConfigurationModel2);
            typeFilterHelper.requestTypeFilter();
        } else {
            // Without a network no request is sent and the home-config check is never reached.
            stopSelf();
        }
    }

    /**
     * Re-requests the home-page configuration unless the stored version and the day of the last
     * recorded hit both match the current values. Missing preferences read as -1, so the first run
     * always requests.
     */
    private void checkAndFetchHomeConfig() {
        final int dbConfigVersion = AppConfig.getInstance().getConfigHomePageVersion();
        int dbSavedConfigVersion = AppPrefsHelper.getCartPrefs().getInt2("ConfigIntentService", "CONFIG_HOME_PAGE_JSON_VERSION_63", -1);
        final int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int dayOfPrevHit = AppPrefsHelper.getCartPrefs().getInt2("ConfigIntentService", "CONFIG_HOME_PAGE_SERVICE_HIT_DAY", -1);

        Logger.getInstance().logError("ConfigIntentService", dbConfigVersion + " >> " + dbSavedConfigVersion + " >> " + currentDay + " >> " + dayOfPrevHit);
        long currentMilis = Calendar.getInstance().getTimeInMillis();


        // Like the configuration hit time, this value is only logged.
        long milis = AppPrefsHelper.getCartPrefs().getLong("ConfigIntentService", "home_config_hit_time", -1);

        Logger.getInstance().logError("ConfigIntentService", "current time >> " + currentMilis + " >>  saved time >>" + milis);
        Logger.getInstance().logError("ConfigIntentService", "HOME CONFIG" + (currentMilis - milis));

        // Example: configured version 5, stored 5, and both days 120 means no request. On day 121,
        // or with configured version 6, the request goes ahead.
        if (dbConfigVersion == dbSavedConfigVersion && currentDay == dayOfPrevHit) {
            Logger.getInstance().logError("HOME CONFIG", "HOME CONFIG NOT HIT");
            stopSelf();
        } else {
            if (AppUtils2.isNetworkAvailable(this)) {
                Logger.getInstance().logError("HOME CONFIG", "HOME CONFIG HIT");
                // The home-page request is made only after RequestStarter reports the
                // "dirTypeFreeHeight" step complete through its delete-completion listener.
                RequestStarter.startRequest(this, "dirTypeFreeHeight", new DeleteFilesTask.DeleteCompletionListener() {
                    @Override
                    public void onComplete() {
                        ConfigHomePageHelper homePageHelper = new ConfigHomePageHelper(new ConfigHomePageHelper.ConfigHomePageListener() {
                            @Override
                            public void onConfigLoaded(ArrayList configHomePageModels, String jsonString, int imageCacheVersion, long cacheWriteTimestamp, ArrayList catLandingCatIds) {
                                String savedJsonString = AppPrefsHelper.getCartPrefs().getString2("ConfigIntentService", "APP_VERSION_CHANGE_FOR_CONFIG_HOME_PAGE_JSON", "");
                                Logger.getInstance().logError("ConfigIntentService", "saved json" + savedJsonString);
                                Logger.getInstance().logError("ConfigIntentService", "json string" + jsonString);
                                Logger.getInstance().logError("ConfigIntentService", "!savedJsonString.equalsIgnoreCase(jsonString):" + !savedJsonString.equalsIgnoreCase(jsonString) + "configHomePageModels size:" + configHomePageModels.size());
                                Logger.getInstance().logError("ConfigIntentService", "HOME CONFIG save json is equal ?: " + savedJsonString.equalsIgnoreCase(jsonString));
                                // The comparison ignores case. If the JSON matches the saved copy
                                // or holds no models, nothing is stored, not even the version and
                                // day, so the next run requests again.
                                if (!savedJsonString.equalsIgnoreCase(jsonString) &&
                                        configHomePageModels.size() > 0) {
                                    int savedImageCacheVersion = AppPrefsHelper.getCartPrefs().getInt2("ConfigIntentService", "STAGERRED_IMAGE_CACHE_VERSION", -1);
                                    // A changed image-cache version first runs the
                                    // "dirTypeCategoryImages" step and stores the four values only
                                    // when it completes. Otherwise they are stored at once.
                                    // Example: saved -1 and response 2 take the first path.
                                    if (imageCacheVersion != savedImageCacheVersion) {
                                        RequestStarter.startRequest(ConfigIntentService.this, "dirTypeCategoryImages", new DeleteFilesTask.DeleteCompletionListener() {
                                            @Override
                                            public void onComplete() {
                                                AppPrefsHelper.getCartPrefs().putInt("ConfigIntentService", "CONFIG_HOME_PAGE_JSON_VERSION_63", dbConfigVersion);
                                                AppPrefsHelper.getCartPrefs().putInt("ConfigIntentService", "CONFIG_HOME_PAGE_SERVICE_HIT_DAY", currentDay);
                                                AppPrefsHelper.getCartPrefs().putString("ConfigIntentService", "APP_VERSION_CHANGE_FOR_CONFIG_HOME_PAGE_JSON", jsonString);
                                                AppPrefsHelper.getCartPrefs().putInt("ConfigIntentService", "STAGERRED_IMAGE_CACHE_VERSION", imageCacheVersion);
                                                // stopSelf comes after the writes in each branch, so
                                                // the service stops only once the new state has been
                                                // recorded.
                                                stopSelf();
                                            }
                                        }, "ConfigIntentService");
                                    } else {
                                        AppPrefsHelper.getCartPrefs().putInt("ConfigIntentService", "CONFIG_HOME_PAGE_JSON_VERSION_63", dbConfigVersion);
                                        AppPrefsHelper.getCartPrefs().putInt("ConfigIntentService", "CONFIG_HOME_PAGE_SERVICE_HIT_DAY", currentDay);
                                        AppPrefsHelper.getCartPrefs().putString("ConfigIntentService", "APP_VERSION_CHANGE_FOR_CONFIG_HOME_PAGE_JSON", jsonString);
                                        AppPrefsHelper.getCartPrefs().putInt("ConfigIntentService", "STAGERRED_IMAGE_CACHE_VERSION", imageCacheVersion);
                                        stopSelf();
                                    }
                                } else {
                                    stopSelf();
                                }
                            }

                            @Override
                            public void onError(String errorMessage, int errorCode) {
                                // A failed home-page request stores nothing. The version and day
                                // stay unmatched, so the next run tries again.
                                Logger.getInstance().logInfo("ConfigIntentService", "onConfigHomePageRequestFailure >> errorMessage: " + errorMessage);
                                stopSelf();
                            }
                        }, "ConfigIntentService");
                        homePageHelper.requestNewHomeConfig();
                    }
                }, "ConfigIntentService");
            } else {
                stopSelf();
            }
        }
    }

}
