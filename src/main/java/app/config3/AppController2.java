package app.config3;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;
import java.util.Map;

import app.breastfeeding.FeedingNotificationHelper;
import app.config.AppPrefsHelper;
import app.database.DatabaseHelper;
import eltalia.parenting.app.receiver.AlarmBroadCastReceiver;
import eltalia.parenting.app.service.AppRemoveCallBackService;
import locale.LocaleManager;

/**
 * Process-wide state that the screens share: the application context, the selected country
 * (cnid), the language, Volley's queue and image loader, the analytics trackers, the shop
 * database, the React Native instance and the ads that were loaded for later placements.
 * The Application hands in its context from attachBaseContext.
 */
public class AppController2 {

    public enum TrackerType {
        APP_TRACKER
    }

    /** Kotlin-style companion, for callers that reach the instance through it. */
    public static final class Companion {
        public AppController2 getInstance() {
            return AppController2.getInstance();
        }
    }

    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;

    private static AppController2 sInstance;

    // The language, under the names its callers use; all point at the one LocaleManager.
    public static LocaleManager cacheHelper;
    public static LocaleManager localeConfig;
    public static LocaleManager AppConfig;
    public static LocaleManager appConfig;
    public static LocaleManager stringProvider;
    public static LocaleManager localeManager;
    public static LocaleManager languageConfig;
    public static LocaleManager layoutConfig;
    public static LocaleManager languageSettings;
    public static LocaleManager languageHelper;
    public static LocaleManager instance;

    public static boolean isDeepLinkInProgress = false;

    // The app-exit ad: its banner json, its width and height, and the ad itself.
    public String adGroupId;
    public String appVersion;
    public String appBuild;
    public NativeCustomFormatAd adG;
    public NativeCustomFormatAd clickHandler;

    // Community ad placements: banner json and size values, and loaded ads.
    public String adCategoryId;
    public String adDefaultId;
    public String adEntryId;
    public String adUnit;
    public String adSource;
    public String adTag;
    public String adLabel;
    public String adBannerId;
    public String adH2;
    public String userId;
    public String userToken;
    public NativeCustomFormatAd bannerAd;
    public NativeCustomFormatAd adC;
    private String adFValue;
    private String adLValue;
    private String adMValue;
    private String adNValue;
    private String adZValue;
    private NativeCustomFormatAd adE;
    private NativeCustomFormatAd adF;
    private NativeCustomFormatAd interstitialAd;
    private NativeCustomFormatAd nativeAd;

    private Context context;
    private String cnid = "";
    private String drawerMenuJson = "";
    private String stackStatus = "";
    private String sessionKey = "";
    /** 1 opens the native product listing, any other value the web listing. */
    private int listingType = 1;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private final Map<TrackerType, Tracker> trackers = new EnumMap<>(TrackerType.class);
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    private int databaseUsers;
    private ReactInstanceManager reactInstanceManager;
    private ReactNativeHost reactHost;

    public static synchronized AppController2 getInstance() {
        if (sInstance == null) {
            sInstance = new AppController2();
        }
        return sInstance;
    }

    public static AppController2 instance() {
        return getInstance();
    }

    /** Called by the Application once its base context is attached. */
    public void setContext(Context context) {
        this.context = context;
        LocaleManager locale = LocaleManager.getInstance(context);
        cacheHelper = locale;
        localeConfig = locale;
        AppConfig = locale;
        appConfig = locale;
        stringProvider = locale;
        localeManager = locale;
        languageConfig = locale;
        layoutConfig = locale;
        languageSettings = locale;
        languageHelper = locale;
        instance = locale;
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }

    /** The whole app is the shop, unless it runs as the parenting-only build of the library. */
    public boolean isShoppingApp() {
        return context.getPackageName().contains(".shopping");
    }

    public boolean isPermissionGranted() {
        return isShoppingApp();
    }

    public int getListingType() {
        return listingType;
    }

    /** The country chosen last, kept under "CNID"; a first start has none and takes the default country. */
    public String getCnidValue() {
        if (cnid.isEmpty() && context != null) {
            cnid = AppPrefsHelper.getParentingPrefs().getString2("AppController2", "CNID", "uae");
        }
        return cnid;
    }

    public String getCountryId() {
        return getCnidValue();
    }

    public void setCnid(String cnid) {
        this.cnid = cnid == null ? "" : cnid;
    }

    public String getPdpId() {
        return drawerMenuJson;
    }

    public void setDrawerMenuJson(String drawerMenuJson) {
        this.drawerMenuJson = drawerMenuJson;
    }

    public String getStackStatus() {
        return stackStatus;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * While a kick-count session runs: AlarmBroadCastReceiver (request code 107) is woken every
     * minute to clear the session's notifications once another process has replaced this one, and
     * AppRemoveCallBackService clears them when the task is swiped away.
     */
    public void setupExitCheckAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + EXIT_CHECK_MS,
                EXIT_CHECK_MS, exitCheckIntent());
        context.startService(new Intent(context, AppRemoveCallBackService.class));
    }

    public void cancelAlarm() {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(exitCheckIntent());
    }

    private static final long EXIT_CHECK_MS = 60 * 1000;

    /** The process's one feeding timer, made on first use. */
    public synchronized FeedingNotificationHelper getCacheManager() {
        if (feedingTimer == null) {
            feedingTimer = new FeedingNotificationHelper(context);
        }
        return feedingTimer;
    }

    private FeedingNotificationHelper feedingTimer;

    private PendingIntent exitCheckIntent() {
        Intent intent = new Intent(context, AlarmBroadCastReceiver.class);
        return PendingIntent.getBroadcast(context, 107, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** dp to pixels on this screen. */
    public int scaleDimension(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The product image set for this screen's width: 1080, 720 or 480 pixels wide, written as the
     * width followed by the 1590 image height (10801590, 7201590, 4801590); 0 below 480.
     */
    public int getDefaultImageSize() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int set = width >= 1080 ? 1080 : width >= 720 ? 720 : width >= 480 ? 480 : 0;
        return set == 0 ? 0 : set * 10000 + 1590;
    }

    private synchronized RequestQueue getVolleyQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /** Volley's image loader, with a memory cache of an eighth of the heap. */
    public synchronized ImageLoader getRequestQueue() {
        if (imageLoader == null) {
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
                    (int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            imageLoader = new ImageLoader(getVolleyQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    public void addToRequestQueue(Request request) {
        getVolleyQueue().add(request);
    }

    public void addToRequestQueueTagged(Request request, String tag) {
        request.setTag(tag);
        getVolleyQueue().add(request);
    }

    public synchronized Tracker getTracker(TrackerType trackerType) {
        Tracker tracker = trackers.get(trackerType);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(trackerType.name());
            trackers.put(trackerType, tracker);
        }
        return tracker;
    }

    /** The shop database, opened once for all its users. */
    public synchronized SQLiteDatabase openDatabase() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context);
        }
        if (databaseUsers++ == 0 || database == null || !database.isOpen()) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    /** Closes the database when its last user releases it. */
    public synchronized void releaseDatabase(SQLiteDatabase db) {
        if (databaseUsers > 0 && --databaseUsers == 0 && db != null && db.isOpen()) {
            db.close();
        }
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public void setReactInstanceManager(ReactInstanceManager reactInstanceManager) {
        this.reactInstanceManager = reactInstanceManager;
    }

    public void setReactHost(ReactNativeHost reactHost) {
        this.reactHost = reactHost;
    }

    /** Keeps the app-exit ad that was shown, with its banner json. */
    public void setNativeAd(String json, NativeCustomFormatAd ad) {
        adGroupId = json;
        adG = ad;
        clickHandler = ad;
    }

    /** The app-exit banner's width and height. */
    public void setAppVersionInfo(String width, String height) {
        appVersion = width;
        appBuild = height;
    }

    public String getAdFValue() {
        return adFValue;
    }

    public String getAdLValue() {
        return adLValue;
    }

    public String getAdMValue() {
        return adMValue;
    }

    public String getAdNValue() {
        return adNValue;
    }

    public String getAdZValue() {
        return adZValue;
    }

    public NativeCustomFormatAd getAdE() {
        return adE;
    }

    public NativeCustomFormatAd getAdF() {
        return adF;
    }

    public NativeCustomFormatAd getInterstitialAd() {
        return interstitialAd;
    }

    public NativeCustomFormatAd getNativeAd() {
        return nativeAd;
    }
}
