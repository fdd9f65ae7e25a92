/*
 * Gives access to the "Comminity_SharedPref" preference file in two ways: a lazily created
 * SpHelper singleton, and static int getter and setter methods. The static methods take a Context
 * and open the file themselves, so they work without the singleton or AppContextHolder. Both ways
 * name the same file, so ints written statically are stored alongside the singleton's data.
 */
package app.community3;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.SpHelper;
import app.log.AppContextHolder;
import app.log.Logger;

public class CommunityPrefs extends SpHelper {

    private CommunityPrefs() {
        init(AppContextHolder.getInstance().getContext().getSharedPreferences("Comminity_SharedPref", Context.MODE_PRIVATE), "CommunitySharedPrefUtils");
    }

    private static CommunityPrefs instance;

    public static CommunityPrefs getInstance() {
        if (instance == null) {
            instance = new CommunityPrefs();
        }
        return instance;
    }

    public static int getPrefInt(Context context, String varName, int varValue) {
        SharedPreferences prefs = context.getSharedPreferences("Comminity_SharedPref", Context.MODE_PRIVATE);
        // Returns varValue when the key has never been written.
        int ret = prefs.getInt(varName, varValue);
        Logger.getInstance().logError("CommunitySharedPrefUtils", "getInt >> key: " + varName + " >> prefData: " + ret);
        return ret;
    }

    public static void putPrefInt(Context context, String varName, int varValue) {
        Logger.getInstance().logError("CommunitySharedPrefUtils", "setInt >> key: " + varName + " >> value: " + varValue);
        SharedPreferences.Editor editor = context.getSharedPreferences("Comminity_SharedPref", Context.MODE_PRIVATE).edit();
        editor.putInt(varName, varValue);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

}
