/*
 * Keeps one lazily made instance tied to the private CAT_LANDING preference file, and forwards int
 * reads and clears to SpHelper under the names its callers use.
 */
package app.config;

import android.content.Context;

import app.log.AppContextHolder;

/**
 * Category landing and wishlist values, handed out by AppPrefsHelper.getWishlistPrefs().
 */
public class CatLandingPrefs extends SpHelper {

    private static CatLandingPrefs instance;

    private CatLandingPrefs() {
        // The first getInstance call needs AppContextHolder to already hold a context, because the
        // constructor reads it here.
        init(AppContextHolder.getInstance().getContext().getSharedPreferences("CAT_LANDING", Context.MODE_PRIVATE), "CatLandingPrefs");
    }

    public static synchronized CatLandingPrefs getInstance() {
        if (instance == null) {
            instance = new CatLandingPrefs();
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    public int getInt2(String key, String propName, int value) {
        return getInt(key, propName, value);
    }

    public void clearAll(String key) {
        clear(key);
    }
}
