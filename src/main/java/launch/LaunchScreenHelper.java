package launch;

import android.app.Activity;

import ae.eltalia.shopping.parenting.R;

/**
 * The launcher opens in the launch theme (AppTheme.Launch), whose window background shows while
 * the process starts; install, called before the activity's onCreate, puts the app's theme back
 * for the content.
 */
public final class LaunchScreenHelper {

    private LaunchScreenHelper() {
    }

    public static void install(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
