/*
 * Application class that sets up the process. attachBaseContext loads locale prefs, hands the
 * context to shared controllers and loads React Native's native libraries. onCreate starts the app
 * managers, analytics, the React instance, a process lifecycle observer and the Firework SDK. On
 * stop the observer stores the background time in cart prefs; on start it compares that time with
 * the foreground time. When the gap reaches the configured restart interval and the saved activity
 * is not in the skip list, it broadcasts a refresh and reopens HomeActivity. onLifecycleCreate
 * clears the stored time and sets wasBackgrounded, so the first start after launch never restarts.
 */
package ae.eltalia.shopping.parenting.application;

import app.analytics5.AppsFlyerEvents;
import app.analytics5.MoengageAnalytics;

import app.config3.AppController2;
import app.googlelogin.LoginController;

import base.ApplicationSetup;
import base.BaseApplication;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.AppPrefsHelper;
import app.config.CommonConfig;
import app.config.DeviceUtils;
import app.config.UrlConfig;

import app.core.AppManager;
import app.core.ApplicationLifecycleHandler;

import locale.LocaleManager;

import app.log.Logger;

import network.NetInfoPackage;

import reactbridge.AppReactPackage;
import reactbridge.ReactInstanceFactory;

import startup.StartupInitializer;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.loginweb.UserLoginManager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.FacebookSdk;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;
import com.zendevia.imageloading.glide.GlideImageLoaderFactory;
import com.zendevia.livestream.singlehost.SingleHostLivestreamPlayerInitializer;
import com.zendevia.common.SdkStateHolder;
import com.zendevia.sdk.FireworkInitError;
import com.zendevia.sdk.TorbeDex;
import com.zendevia.sdk.TorbeDexConfig;
import com.horcrux.svg.SvgPackage;
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import eltalia.parenting.app.react.ParentingReactPackage;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

public class AppController extends BaseApplication implements ReactApplication {

    public static final String TAG = "AppController";
    public static boolean initialized = false;
    public static ReactInstanceManager reactInstanceManager = null;
    static AppController instance = null;
    public final String pageTypeKey = "PAGE_TYPE";
    public final String propsKey = "propsParam";
    public final String headerKey = "HEADER_OBJECT";

    /**
     * Host settings: developer support off, old architecture, Hermes on, JS entry module "index".
     */
    private final ReactNativeHost reactNativeHost = new DefaultReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            @SuppressWarnings("UnnecessaryLocalVariable")
            // The shop's ActivityRedirectModule may take the place of the parenting module of the
            // same name, not the other way round, so the parenting package comes first.
            List<ReactPackage> packages = Arrays.asList(
                    new ParentingReactPackage(),
                    new AppReactPackage(),
                    new MainReactPackage(),
                    new ReactNativeExceptionHandlerPackage(),
                    new NetInfoPackage(),
                    new RNCWebViewPackage(),
                    new AsyncStoragePackage(),
                    new SvgPackage()
            );

            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected boolean isNewArchEnabled() {
            return false;
        }

        @Override
        protected Boolean isHermesEnabled() {
            return Boolean.TRUE;
        }
    };

    public static LocaleManager appPreferences;

    /**
     * Returns the cached instance, creating one with new on the first call when none is set.
     */
    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }

        return instance;
    }

    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The Firework callbacks are Kotlin functions, so they must return Unit.INSTANCE; success does
     * nothing else.
     */
    private static Unit onFireworkReady() {
        return Unit.INSTANCE;
    }

    private static Unit onFireworkError(FireworkInitError error) {
        Logger.getInstance().logError(TAG, "Firework SDK not initialised: " + error);
        return Unit.INSTANCE;
    }

    /**
     * Returns the name only when it matches an entry of the comma-separated skip list exactly; a
     * null list, no match or any exception gives "ClassNotFound", which the caller reads as
     * restart allowed. Example: list "A,B" with name "B" returns "B", and name "C" returns
     * "ClassNotFound". Entries are not trimmed, so with "A, B" the name "B" does not match.
     */
    private String resolveActivityName(String activityName) {
        try {
            String restrictedActivities = CommonConfig.getInstance().getAppRestartSkipActivities();
            Logger.getInstance().logError(TAG, "RestrictedActivityName " + restrictedActivities);
            if (restrictedActivities == null) {
                return "ClassNotFound";
            }
            List<String> restrictedList = Arrays.asList(restrictedActivities.split(","));
            if (restrictedList.contains(activityName)) {
                return activityName;
            } else {
                return "ClassNotFound";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "ClassNotFound";
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // appPreferences is set here first because onConfigurationChanged later uses it to reapply
        // the locale.
        appPreferences = LocaleManager.getInstance(base);

        appPreferences.setRestart(false);
        super.attachBaseContext(base);
        AppController2.getInstance().setContext(this);
        LoginController.getInstance().setContext(this);

        ApplicationSetup.attach(this);

        try {
            // A SoLoader failure is rethrown, so the process fails at start instead of running
            // React without its native libraries.
            SoLoader.init(this, OpenSourceMergedSoMapping.INSTANCE);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Date backgroundTime;

    public void onEnteredBackground() {
        backgroundTime = Calendar.getInstance().getTime();
        Logger.getInstance().logError(TAG, "###### onEnteredBackground:" + backgroundTime);
        // Saved as epoch milliseconds; checkAppRestart reads this key as the start of the
        // background gap.
        AppPrefsHelper.getCartPrefs().putLong(TAG, "APP_BACKGROUND_PUT_TIME", backgroundTime.getTime());
    }

    private Date foregroundTime;

    public void onEnteredForeground() {
        // Kept in a field that checkAppRestart uses as the end of the gap.
        foregroundTime = Calendar.getInstance().getTime();
        Logger.getInstance().logError(TAG, " ###### onEnteredForeground");
        checkAppRestart();
    }

    public void initMoengage() {
        MoengageAnalytics.initMoengage((Application) AppController2.getInstance().getContext());
    }

    @Override // com.facebook.react.ReactApplication
    public ReactNativeHost getReactNativeHost() {
        return this.reactNativeHost;
    }

    /**
     * Set by onLifecycleCreate and cleared at the end of each successful check; while true, the
     * restart check is skipped.
     */
    boolean wasBackgrounded = false;

    // Reopens HomeActivity when the app stayed in background longer than the configured restart interval
    void checkAppRestart() {
        try {
            // The default 0 means no background time was stored, which also skips the check.
            Date startDate = new Date(AppPrefsHelper.getCartPrefs().getLong(TAG, "APP_BACKGROUND_PUT_TIME", 0L));
            Date endDate = foregroundTime;
            Logger.getInstance().logError(TAG, "startdate:" + startDate);
            Logger.getInstance().logError(TAG, "enddate:" + endDate);
            if (endDate != null && startDate.getTime() != 0 && !wasBackgrounded) {
                // Gap in whole seconds by integer division. Example: stored 1,000,000 ms and
                // foreground 1,330,500 ms give 330; with an interval of 300 the restart runs, and
                // an interval of 0 disables it.
                long diff = (endDate.getTime() - startDate.getTime()) / 1000;
                Logger.getInstance().logError(TAG, "DIFF_SECONDS" + diff);
                Logger.getInstance().logError(TAG, "APP_RESTART_INTERVAL" + CommonConfig.getInstance().getAppRestartInterval());

                long restartInterval = CommonConfig.getInstance().getAppRestartInterval();

                if (restartInterval != 0
                        && (diff >= restartInterval)) {

                    String backgroundActivityName = AppPrefsHelper.getCartPrefs().getString2(TAG, "APP_BACKGROUND_ACC_NAME", "");
                    Logger.getInstance().logError(TAG, "background activity name:" + backgroundActivityName);

                    resolveActivityName(backgroundActivityName);

                    if (resolveActivityName(backgroundActivityName).equals("ClassNotFound")) {
                        // Local receivers of this action are told to refresh before HomeActivity
                        // is started.
                        Intent intent = new Intent("ae.eltalia.shopping.parenting.appbglistner");
                        intent.putExtra("isRefresh", true);
                        LocalBroadcastManager.getInstance(AppController2.getInstance().getContext()).sendBroadcast(intent);
                        boolean sessionActive = HomeActivity.sessionActive;
                        Intent i = new Intent(this, HomeActivity.class);
                        // NEW_TASK is required because the activity is started from the
                        // Application context, not from an activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("scrollTo", true);
                        i.putExtra("logoutAndLoginUser", false);
                        i.putExtra("newPageTypeFound", "");
                        startActivity(i);
                    }
                }
            }
            // Reached whether or not a restart ran; an exception earlier leaves the flag as it
            // was.
            wasBackgrounded = false;
        } catch (Exception e) {
            // Any failure in the check is swallowed, so foregrounding carries on.
            e.fillInStackTrace();
        }
    }

    public void onLifecycleCreate() {
        // Zeroing the stored time stops a value from an earlier process from counting as a
        // background gap.
        AppPrefsHelper.getCartPrefs().putLong(TAG, "APP_BACKGROUND_PUT_TIME", 0L);
        wasBackgrounded = true;
        Logger.getInstance().logError(TAG, "###### oncreatexxxxxxxxxxx");
    }

    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved locale after a system configuration change.
        appPreferences.applyLocale(this);
        Logger.getInstance().logInfo(TAG, "onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initialized = false;
        AppManager.getInstance().init(AppController.this, true);

        DeviceUtils.getAndroidId(AppController.this);
        StartupInitializer.INSTANCE.initialize(this);
        UrlConfig.getInstance();
        new analytics.ActivityLauncherUtils();

        // Moengage starts only when the saved country code is longer than two characters and is
        // not "OTH", the default when nothing is saved.
        if (AppPrefsHelper.getParentingPrefs().getString2(TAG, "user_current_country", "OTH").length() > 2 && !AppPrefsHelper.getParentingPrefs().getString2(TAG, "user_current_country", "OTH").equalsIgnoreCase("OTH")) {
            Logger.getInstance().logError("#########", " initMoengage AppController 208");

            initMoengage();
        }

        // This is added in order to notify the application is background or foreground
        DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
                onLifecycleCreate();
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                onEnteredForeground();
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                onEnteredBackground();
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

        // The React instance and the host are also handed to AppController2 for code that reaches
        // them through it.
        reactInstanceManager = ReactInstanceFactory.create(this);
        AppController2.getInstance().setReactInstanceManager(reactInstanceManager);
        AppController2.getInstance().setReactHost(this.reactNativeHost);

        try {
            // Registration failures are only printed.
            registerActivityLifecycleCallbacks(ApplicationLifecycleHandler.getInstance());
            registerComponentCallbacks(ApplicationLifecycleHandler.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppsFlyerEvents.getInstance().subscribeDeepLink("", AppController.this);
        } catch (Exception e) {
            Logger.getInstance().logError(TAG, e.getMessage());
        }

        UserLoginManager.getInstance().registerListener();

        initFireworkSdk();

        FacebookSdk.setAutoLogAppEventsEnabled(false);
    }

    /**
     * Starts the Firework SDK once the URL config gives its client id: at the start when a config
     * is saved, else when the first one arrives (BaseUrlManager). Until then the SDK refuses the
     * empty id and stays off; once it runs, a later call is refused as already initialised.
     */
    public void initFireworkSdk() {
        // Once the SDK is up, further calls return here without building a new config.
        if (SdkStateHolder.INSTANCE.isSdkInitialized()) {
            return;
        }
        try {
            // A failed Firework setup is only printed; the user id is the device ANDROID_ID.
            String clientId = UrlConfig.getInstance().getFireworksClientId();

            // Config: checksum off, muted on launch, cache on, single-host livestream player and
            // Glide image loading.
            TorbeDexConfig config = new TorbeDexConfig.Builder(this)
                    .checksumRequired(false)
                    .clientId(clientId)
                    .muteOnLaunch(true)
                    .userId(getAndroidId())
                    .enableCache(true)
                    .addLivestreamPlayerInitializer(new SingleHostLivestreamPlayerInitializer())
                    .imageLoader(GlideImageLoaderFactory.INSTANCE.createInstance(this))
                    .build();

            // Errors arrive through onFireworkError and are logged; success calls onFireworkReady.
            TorbeDex.init(config, AppController::onFireworkReady, AppController::onFireworkError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppManager.getInstance().endSession();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Hands the trim level to AppManager's setLogLevel.
        AppManager.getInstance().setLogLevel(level);
    }
}
