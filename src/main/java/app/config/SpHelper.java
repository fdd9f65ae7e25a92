/*
 * Base for preference stores that wrap one SharedPreferences file and a single Editor set up by
 * init, which must run before any other method. Reads and writes are keyed only by propName. The
 * key argument plays no part in lookup and appears only in putString's log message. Every write
 * commits right away.
 */
package app.config;

import android.content.SharedPreferences;

import app.log.Logger;

public abstract class SpHelper {
    public SharedPreferences prefs;

    public SharedPreferences.Editor editor;

    private String tag = "SpUtils";

    /**
     * Commits an emptied file; the key argument is not used.
     */
    public void clear(String key) {
        editor.clear();
        editor.commit();
    }

    public boolean contains(String key, String propName) {
        return prefs.contains(propName);
    }

    public boolean getBoolean(String key, String propName, boolean value) {
        return prefs.getBoolean(propName, value);
    }

    public float getFloat(String key, String propName, float value) {
        return prefs.getFloat(propName, value);
    }

    public int getInt(String key, String propName, int value) {
        return prefs.getInt(propName, value);
    }

    public long getLong(String key, String propName, long value) {
        return prefs.getLong(propName, value);
    }

    public String getString(String key, String propName, String value) {
        return prefs.getString(propName, value);
    }

    public void putBoolean(String key, String propName, boolean value) {
        editor.putBoolean(propName, value);
        editor.commit();
    }

    public void putFloat(String key, String propName, float value) {
        editor.putFloat(propName, value);
        editor.commit();
    }

    public void putInt(String key, String propName, int value) {
        editor.putInt(propName, value);
        editor.commit();
    }

    public void putLong(String key, String propName, long value) {
        editor.putLong(propName, value);
        editor.commit();
    }

    /**
     * Only this writer catches failures, logging them with the key under tag instead of throwing.
     */
    public void putString(String key, String propName, String value) {
        try {
            editor.putString(propName, value);
            editor.commit();
        } catch (Exception e) {
            Logger.getInstance().logInfo(tag, key + " >> setString >> Exception: " + e.getMessage());
        }
    }


    /**
     * Keeps one Editor for the object's whole life, so pending edits from any caller, subclasses
     * included, go out with the next commit or apply. With moduleName ShoppingUrlConfigNew, the
     * tag becomes SpUtils_ShoppingUrlConfigNew.
     */
    public void init(SharedPreferences sp, String moduleName) {
        this.prefs = sp;
        this.editor = this.prefs.edit();
        if (moduleName != null) {
            tag = tag + "_" + moduleName;
        }
    }

    public String getString2(String key, String propName, String value) {
        return getString(key, propName, value);
    }

}
