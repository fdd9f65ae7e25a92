package app.config;

import android.content.Context;

import app.log.AppContextHolder;

/**
 * The app's general preferences (cart, device and session values), handed out by
 * AppPrefsHelper.getCartPrefs(). The *2, set*, save* and record names are the same reads and writes
 * as SpHelper's, under the names that their callers use.
 */
public class PersistentData extends SpHelper {

    private static PersistentData instance;

    private PersistentData() {
        init(AppContextHolder.getInstance().getContext().getSharedPreferences("PERSISTENT_DATA", Context.MODE_PRIVATE), "PersistentData");
    }

    public static synchronized PersistentData getInstance() {
        if (instance == null) {
            instance = new PersistentData();
        }
        return instance;
    }

    /**
     * Drops the shared instance, so the next getInstance reads the file afresh.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public int getInt2(String key, String propName, int value) {
        return getInt(key, propName, value);
    }

    public void setString(String key, String propName, String value) {
        putString(key, propName, value);
    }

    public void setBoolean(String key, String propName, boolean value) {
        putBoolean(key, propName, value);
    }

    public void saveString(String key, String propName, String value) {
        putString(key, propName, value);
    }

    public void saveInt(String key, String propName, int value) {
        putInt(key, propName, value);
    }

    public void record(String key, String propName, String value) {
        putString(key, propName, value);
    }
}
