package app.common;

import android.content.Context;
import android.content.Intent;

/**
 * Opens other installed apps.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** Starts the app's launcher screen; an app without one is left closed. */
    public static void openInstalledApp(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
