/*
 * Tracks whether the app as a whole is in the foreground from activity pause and resume callbacks,
 * and uses that to expire a stored referrer engagement. A pause schedules a check one second
 * later, and a resume within that second cancels it, so moving between activities is not counted
 * as leaving the app. Timestamps and engagement values live in cart preferences, which
 * startNewSession also resets.
 */
package ae.eltalia.shopping.parenting.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import app.config.AppPrefsHelper;
import app.log.Logger;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Instantiates a new App foreground tracker.
     */
    public AppForegroundTracker() {

        // Starting as not in foreground makes the very first resume take the
        // returning-from-background path.
        inForeground = false;
        paused = true;
        // The no-argument Handler uses the Looper of the thread that constructs the tracker, so
        // the delayed check runs on that thread.
        handler = new Handler();
    }

    private boolean inForeground, paused;
    private Handler handler;
    private Runnable backgroundCheck;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

        paused = true;
        // Only one check is pending at a time: an earlier one is cancelled before the new one is
        // posted.
        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }
        backgroundCheck = new Runnable() {
            @Override
            public void run() {

                // onActivityResumed clears paused, so if it is still true here, no activity
                // resumed during the one-second delay.
                if (paused) {
                    inForeground = false;
                    // The stored time is one second after the check runs; for example, a check at
                    // 10,000 ms stores 11,000.
                    long goneinBgAt = System.currentTimeMillis() + (1 * 1000);

                    Logger.getInstance().logError("FcActivityLifeCycleCallback", "onActivityPaused >> gone in background at: " + goneinBgAt);
                    AppPrefsHelper.getCartPrefs().putLong("FcActivityLifeCycleCallback", "FC_APP_WENT_IN_BACKGROUNG", goneinBgAt);

                    String referrerEngagement = AppPrefsHelper.getCartPrefs().getString2("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT", "");
                    // The engagement timestamp is refreshed only when the engagement string is
                    // non-blank after trimming.
                    if (referrerEngagement != null && referrerEngagement.trim().length() > 0)
                        AppPrefsHelper.getCartPrefs().putLong("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT_CALLED_AT_TIME", goneinBgAt);

                } else {
                    Logger.getInstance().logError("FcActivityLifeCycleCallback", "onActivityPaused >> still foreground");
                }
            }
        };
        handler.postDelayed(backgroundCheck, 1 * 1000);

    }

    @Override
    public void onActivityResumed(Activity activity) {

        paused = false;
        // Captures whether the delayed check already marked the app as backgrounded, before the
        // flag is overwritten.
        boolean wasBackground = !inForeground;
        inForeground = true;

        if (backgroundCheck != null) handler.removeCallbacks(backgroundCheck);

        if (wasBackground) {
            // With no stored timestamp the default of 0 makes timeBg equal the current epoch time,
            // which is far beyond the threshold.
            long timeBg = System.currentTimeMillis() - AppPrefsHelper.getCartPrefs().getLong("FcActivityLifeCycleCallback", "FC_APP_WENT_IN_BACKGROUNG", 0);

            long refAppResumeTime = System.currentTimeMillis() - AppPrefsHelper.getCartPrefs().getLong("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT_CALLED_AT_TIME", 0);
            String referrerEngagement = AppPrefsHelper.getCartPrefs().getString2("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT", "");

            Logger.getInstance().logError("FcActivityLifeCycleCallback", "onActivityResumed >> was in background for time: " + timeBg);
            // Referrer engagement expires after 30 minutes in background
            if (timeBg > 1800000L && referrerEngagement != null && referrerEngagement.trim().length() > 0 && refAppResumeTime > 1800000L) {
                // All three conditions must hold. For example, 1,800,500 ms in background with a
                // non-blank engagement and an older stamp clears the keys and restamps the time to
                // now.
                AppPrefsHelper.getCartPrefs().putString("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT", "");
                AppPrefsHelper.getCartPrefs().putString("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT_URL", "");
                AppPrefsHelper.getCartPrefs().putLong("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT_CALLED_AT_TIME", System.currentTimeMillis());
                AppPrefsHelper.getCartPrefs().putString("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT_LANDING_SCREEN", "");
            }

        } else {
            Logger.getInstance().logError("FcActivityLifeCycleCallback", "onActivityResumed >> still in foreground");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    public static void startNewSession() {

        String directRedirection = AppPrefsHelper.getCartPrefs().getString2("FcActivityLifeCycleCallback", "REFERRER_REDIRECTION_FROM", "");
        Logger.getInstance().logError("FcActivityLifeCycleCallback", "startNewSession >> redirectionFrom: " + directRedirection);
        // Keys are reset only when no redirection source is stored, so a non-blank
        // REFERRER_REDIRECTION_FROM keeps the current engagement.
        if(directRedirection == null || directRedirection.trim().length() == 0) {
            AppPrefsHelper.getCartPrefs().putLong("FcActivityLifeCycleCallback", "FC_APP_WENT_IN_BACKGROUNG", 0);
            AppPrefsHelper.getCartPrefs().putString("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT", "");
            AppPrefsHelper.getCartPrefs().putString("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT_URL", "");
            // Unlike the background time, which is reset to 0, the engagement stamp is set to now.
            AppPrefsHelper.getCartPrefs().putLong("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT_CALLED_AT_TIME", System.currentTimeMillis());
            AppPrefsHelper.getCartPrefs().putString("FcActivityLifeCycleCallback", "REFERRER_ENGAGEMENT_LANDING_SCREEN", "");
        }
    }
}
