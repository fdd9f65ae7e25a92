/*
 * Keeps one lazily made instance tied to the private COUNTRY_SPECIFIC preference file, and exposes
 * SpHelper's long write as setLong.
 */
package app.config;

import android.content.Context;

import app.log.AppContextHolder;

/**
 * The parenting side's values (country, language, first launch), handed out by
 * AppPrefsHelper.getParentingPrefs().
 */
public class CountrySpecificPrefs extends SpHelper {

    private static CountrySpecificPrefs instance;

    private CountrySpecificPrefs() {
        // The first getInstance call needs AppContextHolder to already hold a context.
        init(AppContextHolder.getInstance().getContext().getSharedPreferences("COUNTRY_SPECIFIC", Context.MODE_PRIVATE), "CountrySpecificPrefs");
    }

    public static synchronized CountrySpecificPrefs getInstance() {
        if (instance == null) {
            instance = new CountrySpecificPrefs();
        }
        return instance;
    }

    public void setLong(String key, String propName, long value) {
        // Same arguments as putLong, passed through unchanged.
        putLong(key, propName, value);
    }
}
