/*
 * Base for preference wrappers that holds one SharedPreferences file and a single editor, and
 * offers typed getters and setters that log the key and value under a tag on each access.
 * Subclasses must call init first, since prefs and editor stay null until then. Every setter and
 * clearPrefs commits immediately, and the method argument of each call is used only as a prefix in
 * the log line.
 */
package app.prefs;

import android.content.SharedPreferences;

import webview.Logger;

public abstract class SharedPrefsBase {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * After init this becomes, for example, SpUtils_authenticationHeaderPref; each further init
     * call with a non-null tag appends another suffix.
     */
    private String TAG = "SpUtils";

    /**
     * Removes every key in this file, not only one subclass's entries; the argument only labels
     * the log line.
     */
    public void clearPrefs(String method) {
        Logger.getInstance().debug(TAG, method + " >> clearSharefPref");
        editor.clear();
        editor.commit();
    }


    public boolean getBoolean(String method, String key, boolean defaultVal) {

        // The default is returned when the key is absent; a value stored under another type makes
        // the platform throw ClassCastException.
        boolean returnValue = prefs.getBoolean(key, defaultVal);
        Logger.getInstance().debug(TAG, method + " >> getBoolean >> " + key + " == " + returnValue);
        return returnValue;
    }

    public float getFloat(String method, String key, float defaultVal) {

        float returnValue = prefs.getFloat(key, defaultVal);
        Logger.getInstance().debug(TAG, method + " >> getFloat >> " + key + " == " + returnValue);
        return returnValue;
    }

    public int getInt(String method, String key, int defaultVal) {

        int returnValue = prefs.getInt(key, defaultVal);
        Logger.getInstance().debug(TAG, method + " >> getInt >> " + key + " == " + returnValue);
        return returnValue;
    }

    public long getLong(String method, String key, long defaultVal) {

        long returnValue = prefs.getLong(key, defaultVal);
        Logger.getInstance().debug(TAG, method + " >> getLong >> " + key + " == " + returnValue);
        return returnValue;
    }

    public String getString(String method, String key, String defaultVal) {

        String returnValue = prefs.getString(key, defaultVal);
        Logger.getInstance().debug(TAG, method + " >> getString >> " + key + " == " + returnValue);
        return returnValue;
    }

    public void setBoolean(String method, String key, boolean value) {

        Logger.getInstance().debug(TAG, method + " >> setBoolean >> " + key + " == " + value);
        editor.putBoolean(key, value);
        // Each setter commits right away through the shared editor, so every write is persisted
        // synchronously one key at a time.
        editor.commit();
    }

    public void setFloat(String method, String key, float value) {

        Logger.getInstance().debug(TAG, method + " >> setFloat >> " + key + " == " + value);

        editor.putFloat(key, value);

        editor.commit();
    }

    public void setInt(String method, String key, int value) {

        Logger.getInstance().debug(TAG, method + " >> setInt >> " + key + " == " + value);

        editor.putInt(key, value);

        editor.commit();
    }

    public void setLong(String method, String key, long value) {

        Logger.getInstance().debug(TAG, method + " >> setLong >> " + key + " == " + value);

        editor.putLong(key, value);

        editor.commit();
    }

    public void init(SharedPreferences preferences, String tag) {

        this.prefs = preferences;
        // One editor is kept and reused for all later writes instead of opening one per call.
        this.editor = this.prefs.edit();
        if (tag != null) {
            TAG += "_" + tag;
        }
    }

    public void setString(String method, String key, String value) {

        // The log line is written before the put, so it appears even when the commit that follows
        // fails.
        Logger.getInstance().debug(TAG, method + " >> setString >> " + key + " == " + value);
        editor.putString(key, value);
        editor.commit();

    }
}
