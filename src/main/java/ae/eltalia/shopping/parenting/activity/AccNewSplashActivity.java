/*
 * Shows the launch screen and hands off to the home screen once the splash video reports
 * completion or an error. It plays the downloaded splash video when both the file and its
 * "completed" flag are present; otherwise it plays the bundled raw video. In both cases a still
 * frame is shown first. While the video runs, onCreate also starts side work: cleanup after an app
 * update and a session launch on a background thread, a messaging-token fetch, the download
 * manager's config fetch, and stale referral clearing. The player callbacks, lifecycle methods and
 * focus changes share playerView, isPaused and shouldResumeOnFocus. attachBaseContext sets the
 * language before onCreate reads any text.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.customExoPlayer.ShoppingExoPlayerView;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics5.MixpanelTracker;
import app.concurrent2.BackgroundExecutor;
import app.task.BackgroundTask;
import app.common.AnalyticsTracker;
import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.PermissionHelper;
import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import launch.LaunchScreenHelper;
import locale.LocaleManager;
import app.log.Logger;
import app.media.MediaPathResolver;
import app.network.requests.IxvaToSessionHelperWrapper;
import app.splash.DownloadManager2;
import app.splash.SplashVideoDownloader;
import startup.StartupHelper;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.io.File;

public class AccNewSplashActivity extends AppCompatActivity implements ShoppingExoPlayerView.PlayerCallback
{
    /**
     * Static, so it is shared by every instance of this activity; attachBaseContext overwrites it
     * on each attach, and its isArabic() result sets the app's language flag.
     */
    public static LocaleManager activity;

    /**
     * Passed as the first argument to every logger and preference call here, except the "setDeep"
     * and empty tags used in two reads.
     */
    private final String logTag = "AccNewSplashActivity";

    // Splash UI
    private ImageView splashImageView;
    private ShoppingExoPlayerView playerView;

    private final long displayDuration = 700;
    int durationShort = 900;
    int durationMedium = 700;
    int stepDelay = 100;
    int durationLong = 1000;
    boolean isTimerStarted = false;
    int timerMaxSeconds = 30;
    int timerSkipSeconds = 15;

    // Startup control
    private boolean isSplashFinished = false;
    /**
     * Set true in onPause and false in onResume; onWindowFocusChanged reads it so that regaining
     * focus while paused does not start playback.
     */
    private boolean isPaused = false;
    /**
     * Gates the play call in onWindowFocusChanged; onVideoPlay clears it once playback has
     * started.
     */
    private boolean shouldResumeOnFocus = false;

    /**
     * Holds the SplashVideoDownloader singleton, used here as a key-value store for the splash
     * flags such as isSplashVideoCompleted and is_splash_firsttime.
     */
    private SplashVideoDownloader prefs;

    private RelativeLayout skipLayout;
    private RobotoTextView message;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate; a failure is only printed, and startup goes on without it.
        try
        {
            LaunchScreenHelper.install(AccNewSplashActivity.this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_new_splash);

        // Clears these static flags on every launch, so values left from an earlier run in the
        // same process do not carry into this one.
        PermissionHelper.sDialogShown = false;
        PermissionHelper.sAskShown = false;

        // The orientation is left unspecified only when the device runs exactly API 26; every
        // other level locks to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) // API 26 only
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // An analytics failure is logged and never stops the splash.
        try
        {
            MixpanelTracker.sendAppOpenEvent();
        }
        catch (Exception e)
        {
            Logger.getInstance().logError(logTag, e.getMessage());
        }

        // The flag is set before StartupHelper.initialize() and before the background startup work
        // that initMessagingAndSync queues.
        AppController.initialized = true;
        StartupHelper.initialize();

        // Init messaging & sync
        initMessagingAndSync();

        Logger.getInstance().logError(logTag, "onCreate");

        // Views
        splashImageView = findViewById(R.id.imgview_splash);
        playerView = findViewById(R.id.splash_player_view);
        playerView.setKeepContentOnPlayerReset(true);
        // Registering this activity makes the player drive navigation through onVideoCompleted,
        // onVideoError and onVideoPlay.
        playerView.setOnPlayerCallbackListener(this);

        prefs=SplashVideoDownloader.getInstance();

        // Mode 0 is Context.MODE_PRIVATE, so the downloaded video sits in the app's private
        // "SplashVideoFolder" directory as splashVideo.mp4.
        File splashVideoDirectory = AppController2.getInstance().getAppContext().getDir("SplashVideoFolder", 0);
        File splashVideoFile = new File(splashVideoDirectory, "splashVideo.mp4");

        prefs.getLong(logTag, "downloaded_size", 0L);
        prefs.getLong(logTag, "total_size", 0L);

        // Both conditions are required. If the file exists but the flag is false, for example
        // while a download is unfinished, the bundled video is used instead.
        if (splashVideoFile.exists() && prefs.getBoolean(logTag, "isSplashVideoCompleted", false))
        {

            // Reports the URL stored under splash_video_file_url as the source of the video being
            // shown.
            MixpanelTracker.sendSplashScreenOpenEvent(AppPrefsHelper.getParentingPrefs().getString(logTag, "splash_video_file_url", ""));

            Uri videoUri = Uri.parse(splashVideoFile.getAbsolutePath());
            // A one-element array lets the anonymous task write the frame that onPostExecute
            // reads, because captured locals must be effectively final.
            Bitmap[] videoFrame = new Bitmap[1];
            try
            {
                // The frame is read from the file off the main thread, and load is called only
                // after the frame has been set, so the still image appears before playback.
                BackgroundExecutor.getInstance().execute(new BackgroundTask()
                {
                    @Override
                    protected Object doInBackground()
                    {
                        videoFrame[0] = MediaPathResolver.getVideoFrame(AccNewSplashActivity.this, videoUri);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o)
                    {
                        Logger.getInstance().logError(logTag, "CCOKE FLUSHED BACK COMPLETED");

                        if (videoFrame[0] != null)
                        {
                            splashImageView.setImageBitmap(videoFrame[0]);
                        }
                        // onDestroy sets playerView to null, so this check skips loading when the
                        // activity has been destroyed before the task finishes.
                        if (playerView != null)
                        {
                            playerView.load(AccNewSplashActivity.this, splashVideoFile.getAbsolutePath(), true, R.raw.fcsplash, 0);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                MixpanelTracker.sendSplashScreenOpenEvent("");
                Uri rawUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fcsplash);
                Context context = AppController2.getInstance().getContext();
                Bitmap videoFrame = MediaPathResolver.getVideoFrame(context, rawUri);
                if (videoFrame != null)
                {
                    splashImageView.setImageBitmap(videoFrame);
                }
                if (playerView != null)
                {
                    // An empty path is passed here, so the bundled R.raw.fcsplash given as the
                    // fourth argument is the video to play.
                    playerView.load(AccNewSplashActivity.this, "", true, R.raw.fcsplash, 0);
                }

                // Both flags are written false, so later launches keep taking this branch until
                // something sets isSplashVideoCompleted back to true.
                prefs.setBoolean(logTag, "isSplashVideoRunning", false);
                prefs.setBoolean(logTag, "isSplashVideoCompleted", false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        // The default is true, so the first launch hides the skip button and then stores false;
        // every later launch shows it.
        boolean is_splash_firsttime=SplashVideoDownloader.getInstance().getBoolean(logTag,"is_splash_firsttime",true);

        skipLayout=(RelativeLayout)findViewById(R.id.layoutSkip);
        message = findViewById(R.id.tvTimerLabel);

        if(is_splash_firsttime)
        {
            skipLayout.setVisibility(View.GONE);
            SplashVideoDownloader.getInstance().setBoolean(logTag,"is_splash_firsttime",false);

        }else {
            skipLayout.setVisibility(View.VISIBLE);

        }

        // Skipping works by resetting the player; this listener does not navigate or finish the
        // activity itself.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    UserProfile profile = UserProfile.getInstance();
                    // Uses the logged-in user's id; otherwise the stored advertising_id, or "" if
                    // none is stored.
                    String id = profile.isLoggedIn() ? profile.getUserId() : AppPrefsHelper.getCartPrefs().getString(logTag, "advertising_id", "");

                    AnalyticsTracker.trackGaEvent("skip-splash-screen", "skip-clicked" + "|user_id-" + id, "", null, logTag);

                    // Uses the same test as onCreate to decide whether the skip event reports the
                    // downloaded video's URL or an empty one.
                    if (splashVideoFile.exists() && prefs.getBoolean(logTag, "isSplashVideoCompleted", false))
                    {
                        MixpanelTracker.sendSplashScreenSkipClickEvent(AppPrefsHelper.getParentingPrefs().getString(logTag, "splash_video_file_url", ""));
                    }
                    else
                    {
                        MixpanelTracker.sendSplashScreenSkipClickEvent("");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Outside the try, so the player is reset even when an analytics call throws.
                playerView.reset();
            }
        });


        // A download setup failure is printed and onCreate continues.
        try {
            startDownload();
        }catch (Exception e){
            e.printStackTrace();
        }

        // languageConfig's Arabic flag was set in attachBaseContext, which runs before onCreate,
        // so this text is already in the chosen language.
        message.setText(AppController2.languageConfig.getString(R.string.loading_message));
        try
        {
            clearStaleReferral();
        }
        catch (Exception e)
        {
            Logger.getInstance().logError(logTag, "Error :" + e.getMessage());
        }
    }

    // region Player callbacks
    @Override
    public void onVideoCompleted()
    {
        // Guards against a completion that arrives after the activity has started finishing, so
        // the home screen is not opened twice.
        if (!AccNewSplashActivity.this.isFinishing())
        {
            IntentUtils.openHomeWithBackStack(AccNewSplashActivity.this, false);
            finish();
        }
    }

    @Override
    public void onVideoBuffering()
    {
    }

    @Override
    public void onVideoError(PlaybackException e)
    {
        Logger.getInstance().logError(logTag, " onVideoError " + e);

        // Unlike completion, the error path navigates without an isFinishing check.
        IntentUtils.openHomeAfterLogout(AccNewSplashActivity.this, false);
        finish();
    }

    @Override
    public void onVideoReady()
    {
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
          playerView.pause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        isPaused = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume, including the first, blanks goto_country, deep_link_url and is_data_reset.
        AppPrefsHelper.getCartPrefs().putString(logTag, "goto_country", "");
        AppPrefsHelper.getParentingPrefs().putString(logTag, "deep_link_url", "");
        AppPrefsHelper.getParentingPrefs().putBoolean(logTag, "is_data_reset", false);

        // Playback restarts on every resume without checking isPaused or focus.
        playerView.play();

        isPaused = false;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pauses again in onStop, which also covers stops that follow paths where onPause's pause
        // threw.
        playerView.pause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // The player is released, then the field is set to null so that later null checks,
            // such as the one in onPostExecute, skip it.
            if (playerView != null)
            {
                playerView.release();
                playerView = null;
            }
            Runtime.getRuntime().gc();
            System.gc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Activity back
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity by default, and the player is released right
        // after it.
        playerView.release();
    }

    // Activity Locale
    @Override
    protected void attachBaseContext(Context base)
    {
        try
        {
            // Runs before onCreate, so the language flag is set before any view or string is
            // loaded.
            activity = LocaleManager.getInstance(base);
            AppController2.languageConfig.setArabic(activity.isArabic());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.attachBaseContext(base);

    }
    // endregion

    private void clearStaleReferral() {

        try
        {
            // A stored interaction time under one hour old keeps ref and deeplink_url; anything
            // older clears both and resets the Mixpanel deeplink properties with "Case 5". With no
            // stored time the default 0 makes the difference the full epoch time, so they are
            // cleared.
            long lastInteractionTime = AppPrefsHelper.getCartPrefs().getLong("setDeep", "interactiontime", 0L);
            long currentTime = System.currentTimeMillis();
            // 1 × 60 × 60 × 1000 = 3,600,000 ms. For example, an interaction 2,700,000 ms ago
            // keeps the referral, and one 4,000,000 ms ago clears it; a stored time in the future
            // gives a negative difference and also keeps it.
            long hoursInMillis = 1 * 60 * 60 * 1000;

            if (currentTime - lastInteractionTime < hoursInMillis)
            {
                Logger.getInstance().logError(logTag, "Interaction within 1 hour.");

            }
            else
            {
                Logger.getInstance().logError(logTag, "Ref and Deep Link cleared (Case 5).");
                AppPrefsHelper.getCartPrefs().putString(logTag, "ref", "");
                AppPrefsHelper.getCartPrefs().putString(logTag, "deeplink_url", "");
                MixpanelTracker.setDeeplinkProperties("", "", "Case 5");

            }
        }
        catch (Exception e)
        {
            Logger.getInstance().logError(logTag, "Error : " + e.getMessage());
        }

}

    private void startDownload()
    {
        try
        {
            Logger.getInstance().logError(logTag, "downloadFile: ");
            // The URL list and log URL are set before fetchConfigAsync(false) starts; setAppInfo
            // is called afterwards with "115" and values from the cart preferences, reading
            // custom_header under an empty tag. A failure at any step skips the remaining steps.
            DownloadManager2 manager = DownloadManager2.getInstance();
            manager.setUrlList(UrlConfig.getInstance().getWebviewUrlConfigs(), UrlConfig.getInstance().getGrayLogUrl());
            Logger.getInstance().logError(logTag, "downloadFile: ");

            manager.fetchConfigAsync(false);

            manager.setAppInfo("115", AppPrefsHelper.getCartPrefs().getString(logTag, "user_agent", ""), AppPrefsHelper.getCartPrefs().getString(logTag, "FC_DID", ""), AppPrefsHelper.getCartPrefs().getString(logTag, "advertising_id", ""), AppPrefsHelper.getCartPrefs().getString("", "custom_header", ""));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    // region Startup
    private void initMessagingAndSync() {

        // Runs the update cleanup and session launch off the main thread
        BackgroundExecutor.getInstance().execute(this::initInBackground);

        // Logs the stored CNID, or "uae" when none is stored.
        Logger.getInstance().logError(
                logTag,
                "cnid in splash:" +
                        AppPrefsHelper.getParentingPrefs()
                                .getString(logTag, "CNID", "uae")
        );

        try {
            // The token request is asynchronous. On success the token is only logged, and on
            // failure the listener logs and returns.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                Logger.getInstance().logError(logTag, "GCM >> getInstanceId failed");
                                return;
                            }
                            String token = task.getResult();
                            Logger.getInstance().logError(logTag, "GCM >> " + token);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread, posted from initInBackground. It stores FC_APP_VERSION and then the
     * device info.
     */
    private void onStartupComplete() {
        AppPrefsHelper.getCartPrefs().putString(
                logTag,
                "FC_APP_VERSION",
                "1.0.8"
        );
        DeviceUtils.storeDeviceInfo(this);
    }


    private void initInBackground() {

        // After an app update, the config, the wishlist preferences and the download manager
        // preferences are cleared; an exception from one skips the clears after it.
        if (AppUtils2.isAppUpdated(this)) {
            try {
                AppConfig.getInstance().clear(logTag);
                AppPrefsHelper.getWishlistPrefs().clear(logTag);
                DownloadManager2.getInstance().clearPrefs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // runOnUiThread only posts this call from a background thread, so launchSession below
            // can start before onStartupComplete has run.
            runOnUiThread(this::onStartupComplete);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Session launch
        new IxvaToSessionHelperWrapper().launchSession();
    }

    @Override
    public void onVideoPlay()
    {
        // Clearing this flag stops onWindowFocusChanged from calling play again once playback has
        // begun.
        shouldResumeOnFocus = false;
        String videoName;

        // When the downloaded video is marked complete, its stored file name is reported;
        // otherwise the fixed name splashVideo.mp4 is used.
        if(prefs.getBoolean(logTag, "isSplashVideoCompleted", false))
        {
            videoName = AppPrefsHelper.getParentingPrefs().getString(logTag, "splash_video_file_name", "");
        }
        else
        {
            videoName = "splashVideo.mp4";
        }
        String id;
        UserProfile profile = UserProfile.getInstance();
        new StringBuilder().append("TEST 1 isLoggedIn ").append(profile.isLoggedIn());

        if (profile.isLoggedIn())
        {
            id = profile.getUserId();
        }
        else
        {
            id = AppPrefsHelper.getCartPrefs().getString(logTag, "advertising_id", "");
        }
        // The label looks like "video_name-splashVideo.mp4|user_id-42|language-<code>", and the
        // user id is repeated as the third argument.
        AnalyticsTracker.trackGaEvent("Splashscreen_load", "video_name-" + videoName + "|user_id-" + id + "|language-" + AppUtils.getLanguageCode(), "user_id-" + id, null, logTag);
    }
    // endregion

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        new StringBuilder().append("onWindowFocusChanged ").append(hasFocus);

        // Playback resumes on focus only when the window gained focus, the activity is not paused
        // and shouldResumeOnFocus is set.
        if (hasFocus && !isPaused && shouldResumeOnFocus)
        {
            playerView.play();
        }
    }
}
