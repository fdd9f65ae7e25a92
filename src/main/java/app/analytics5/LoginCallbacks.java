/*
 * Declares a login provider enum and static hooks for start, stop, sign-in, sign-out, toggle,
 * sync, batch and provider-change events; every hook body is empty, so calling any of them has no
 * effect.
 */
package app.analytics5;

import android.content.Context;

import org.json.JSONArray;

/**
 * Abstract, with only static members, so callers use the hooks directly without an instance.
 */
public abstract class LoginCallbacks {
    /**
     * Three sign-in sources; onProviderChanged takes one of them.
     */
    public enum LoginProvider {
        FB,GOOGLE,EMAIL
    }

    public static void onStart(final Context context,final JSONArray entities) {

    }

    public static void onStop(final Context context,final JSONArray entities) {

    }

    public static void onSignIn(final Context context,final String propertyName,final String propertyValue) {

    }

    public static void onSignOut(final Context context,final String propertyName,final String propertyValue) {

    }

    public static void onToggle(final Context context,final String propertyName,final boolean propertyValue) {

    }

    public static void onSync(final Context context,final JSONArray entities) {

    }

    public static void onBatch(final Context context,final String batchName,final JSONArray entities) {

    }

    public static void onProviderChanged(final Context context,final LoginCallbacks.LoginProvider p) {

    }
}
