/*
 * Launch screen that stores the current language, starts the remote config download, logs the
 * messaging token and a launch event, then either shows a splash image or hands off at once. The
 * choice is kept in showAnimation. When it is true, onCreate shows the splash layout and image,
 * onStart schedules hideRunnable after AppConstants.splashDelayMs, and onStop cancels it, so
 * leaving the screen early stops the jump to home. When it is false, onCreate calls
 * IntentUtils.openSplash and the lifecycle hooks do nothing. attachBaseContext runs before
 * onCreate and stores the locale manager in the static language field.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Random;

import app.common.FileListUtils;
import app.common.AppUtils2;
import app.config.AppConfig;
import app.config.AppConstants;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.ixvato.SessionHelper;
import app.log.Logger;
import app.splash.DownloadManager2;
import app.config.UrlConfig;
import locale.LocaleManager;

public class SplashScreen extends Activity {

    /**
     * Used as the log tag and passed as the first argument to every prefs call in this class.
     */
    private String logTag = "SplashScreen";

    private ImageView splashImage;

    private boolean showAnimation = false;

    private Handler handler = new Handler();
    /**
     * Opens home with a slow fade, then finishes this activity from a separate zero-delay post.
     * The post makes finish run on a later pass of the main loop, after the home launch has been
     * issued.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            IntentUtils.openHomeAfterLogout(SplashScreen.this, false);
            overridePendingTransition(0,R.anim.fadein_slow);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 0);
        }
    };

    /**
     * Does not call super and ignores the delivered intent, so relaunching an existing instance
     * leaves it as it was.
     */
    @Override
    protected void onNewIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LocaleManager localeManager = AppController2.localeManager;
        // The language active at launch is stored under "language_key" in the cart prefs.
        AppPrefsHelper.getCartPrefs().putString(logTag, "language_key", localeManager.getLanguage());

        // A failure in initTracking is printed and the launch goes on.
        try {
            initTracking();
        }catch (Exception e){
            e.printStackTrace();
        }

        // After an app update, AppConfig and the wishlist prefs are cleared. This runs before the
        // AppConfig reads further down in onCreate.
        if(AppUtils2.isAppUpdated(SplashScreen.this)){
            AppConfig.getInstance().clear(logTag);
            AppPrefsHelper.getWishlistPrefs().clear(logTag);
        }

        Logger.getInstance().logError(logTag, "cnid in splash:" + AppPrefsHelper.getParentingPrefs().getString2(logTag, "CNID", "uae"));
        try {
            // When the token request fails, the listener logs the failure and returns. On success
            // it casts the result to String and logs it. An exception thrown while starting the
            // request is only printed.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener() {

                        @Override
                        public void onComplete(Task task) {

                            if (!task.isSuccessful()) {

                                Logger.getInstance().logError(logTag, "GCM >> getInstanceId failed");

                                return;
                            }
                            // Messaging token
                            String token = (String) task.getResult();
                            Logger.getInstance().logError(logTag, "GCM >> " + token);

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

        int showSplash = AppConfig.getInstance().getSplash();
        Logger.getInstance().logError(logTag, "showSplash: "+showSplash);
        if (showSplash == 0)
            showAnimation = false;
        else
            showAnimation = true;

        int currentDay = NetworkUtils.getCurrentDay(logTag);
        int splashAnimationShownOnDay = AppPrefsHelper.getCartPrefs().getInt2(logTag, "SPLASH_ANIMATION_SHOWN_ON_DAY_63", -1);

        Logger.getInstance().logError(logTag, "currentDay: "+currentDay+" >> splashAnimationShownOnDay: "+splashAnimationShownOnDay+" >> showAfterDays: "+AppConfig.getInstance().getNoOfTimesToShowSplashImage());

        // The day check decides the final value. The animation shows only when a day was stored
        // and fewer than the configured number of days have passed since it. For example, with
        // stored day 10 and a limit of 3, day 12 gives a gap of 2 and shows the animation. Day 13
        // gives a gap of 3, so today is stored and the animation is skipped. A missing stored day
        // (-1) also stores today and skips it. A shown animation leaves the stored day unchanged.
        if (splashAnimationShownOnDay != -1 && Math.abs(currentDay - splashAnimationShownOnDay) < AppConfig.getInstance().getNoOfTimesToShowSplashImage()) {
            showAnimation = true;
        } else {
            AppPrefsHelper.getCartPrefs().putInt(logTag, "SPLASH_ANIMATION_SHOWN_ON_DAY_63", currentDay);
            showAnimation = false;
        }

        // onCreate already runs on the UI thread, so runOnUiThread executes this block
        // immediately. The block stores a fixed version string and the device info.
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              AppPrefsHelper.getCartPrefs().putString(logTag, "FC_APP_VERSION", "1.0.8");
                              DeviceUtils.storeDeviceInfo(SplashScreen.this);
                          }
                      });

        if (showAnimation) {
            setContentView(R.layout.activity_splash_screen1);
            // On API level 26 (Android O) the orientation is left unspecified. Every other level
            // is locked to portrait.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            loadSplashImage();
        } else {
            IntentUtils.openSplash(SplashScreen.this);
        }

        // nextInt(Integer.MAX_VALUE) returns 0 to MAX_VALUE - 1, and adding 1 gives 1 to
        // MAX_VALUE. The session id is therefore always a positive number, with no overflow.
        Random r = new Random();
        int Low = 1;
        int High = Integer.MAX_VALUE;
        int Result = r.nextInt(High) + Low;
        String session_id = "" + Result;
        // The launch event is sent on every onCreate, whichever splash branch ran. The advertising
        // id is "" when none is stored, and errors reported to the listener are ignored.
        String did = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
        String gaid = AppPrefsHelper.getCartPrefs().getString2(logTag, "advertising_id", "");
        SessionHelper sessionHelper = new SessionHelper(new SessionHelper.Listener() {
            @Override
            public void onError(String s, int requestType) {
            }
        }, true);
        sessionHelper.trackEvent("launch", UserProfile.getInstance().getAuth(), session_id, did, gaid);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // hideRunnable is scheduled only when the splash layout was shown. onStop removes it, so
        // stopping before the delay ends skips the jump to home.
        if (showAnimation)
            handler.postDelayed(hideRunnable, AppConstants.splashDelayMs);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError(logTag, "onStop");
        if (showAnimation)
            handler.removeCallbacks(hideRunnable);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The static field is set before super.attachBaseContext, because the base context is
        // replaced by what setLayoutDirection returns for "en".
        language = AppController2.localeManager;
        super.attachBaseContext(language.setLayoutDirection(base, "en"));
    }

    private void initTracking(){
        // The config fetch starts before the app info is set. A failure while reading the prefs
        // below is printed, and the fetch already started is not undone.
        DownloadManager2 downloadManager = app.splash.DownloadManager2.getInstance();
        downloadManager.setUrlList(UrlConfig.getInstance().getWebviewUrlConfigs(), UrlConfig.getInstance().getGrayLogUrl());
        downloadManager.fetchConfigAsync(false);

        try {
            String uAgent = AppPrefsHelper.getCartPrefs().getString2(logTag, "user_agent", "");
            String did = AppPrefsHelper.getCartPrefs().getString2(logTag, "FC_DID", "");
            String advertising_id = AppPrefsHelper.getCartPrefs().getString2(logTag, "advertising_id", "");
            String customHeader = AppPrefsHelper.getCartPrefs().getString2("", "custom_header", "");

            downloadManager.setAppInfo("115", uAgent, did, advertising_id, customHeader);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because it looks up splashImage in the splash layout.
     */
    private void loadSplashImage(){
        splashImage = findViewById(R.id.splashImage);

        int splashVersionFromConfig;
        try {
            splashVersionFromConfig = AppConfig.getInstance().getAndroidSplashImgVersion();
        } catch (Exception e){
            splashVersionFromConfig = AppConfig.getInstance().getAndroidSplashImgVersion();
        }

        Logger.getInstance().logError(logTag, "splashVersionFromConfig: "+splashVersionFromConfig);

        // A config version of zero or less uses the bundled drawable and records "0" as the stored
        // splash version.
        if(splashVersionFromConfig <= 0){

            splashImage.setImageResource(R.drawable.splash_fc);
            AppUtils2.saveString(SplashScreen.this, "SplashImgVersion", String.valueOf(0));

        }else{
            ArrayList<String> allStoredPaths = new ArrayList<String>();
            // Stored files are listed only when tracking is enabled. Otherwise the list stays
            // empty and the bundled drawable is shown. When files exist, only the first path is
            // decoded.
            if (AppConstants.isTrackingEnabled) {
                allStoredPaths = FileListUtils.listStoredFilePaths(SplashScreen.this, "SplashImage");
            }
            if(allStoredPaths.size() > 0){

                splashImage.setImageBitmap(BitmapFactory.decodeFile(allStoredPaths.get(0)));
            }else {
                splashImage.setImageResource(R.drawable.splash_fc);
            }
        }
    }
    /**
     * Assigned in attachBaseContext before onCreate runs.
     */
    public static LocaleManager language;
}
