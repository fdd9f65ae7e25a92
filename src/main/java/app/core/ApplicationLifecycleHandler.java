/*
 * Logs every activity lifecycle event under the tag ApplicationLifecycleHandler, appending the
 * activity's simple class name, and on stop also records that name in the cart preferences under
 * APP_BACKGROUND_ACC_NAME. One lazily created instance serves all callers; the memory and
 * configuration callbacks do nothing. Events arrive only once the instance is registered with an
 * Application.
 */
package app.core;

import app.log.Logger;
import app.config.AppPrefsHelper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {


    private static ApplicationLifecycleHandler INSTANCE;

    private ApplicationLifecycleHandler() {
    }


    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ApplicationLifecycleHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ApplicationLifecycleHandler();
        }

        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.getInstance().logError("ApplicationLifecycleHandler", "onActivityCreated" + activity.getClass().getSimpleName());

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.getInstance().logError("ApplicationLifecycleHandler", "onActivityDestroyed" + activity.getClass().getSimpleName());

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.getInstance().logError("ApplicationLifecycleHandler", "onActivityPaused" + activity.getClass().getSimpleName());


    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.getInstance().logError("ApplicationLifecycleHandler", "onActivityResumed" + activity.getClass().getSimpleName());

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.getInstance().logError("ApplicationLifecycleHandler", "onActivitySaveInstanceState" + activity.getClass().getSimpleName());

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.getInstance().logError("ApplicationLifecycleHandler", "onActivityStarted" + activity.getClass().getSimpleName());

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.getInstance().logError("ApplicationLifecycleHandler", "onActivityStopped" + activity.getClass().getSimpleName());

        AppPrefsHelper.getCartPrefs().record("ApplicationLifecycleHandler", "APP_BACKGROUND_ACC_NAME", activity.getClass().getSimpleName());
    }


    @Override
    public void onTrimMemory(int level) {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {

    }
}
