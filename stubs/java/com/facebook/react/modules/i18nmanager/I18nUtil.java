// Stand-in for React Native's I18nUtil: keeps the allow/force right-to-left choices in shared
// preferences; ReactRootView lays its content out by them.
package com.facebook.react.modules.i18nmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class I18nUtil {

    private static final String PREFS = "react_i18n";
    private static final String KEY_ALLOW_RTL = "allowRTL";
    private static final String KEY_FORCE_RTL = "forceRTL";
    private static I18nUtil instance;

    private I18nUtil() {
    }

    public static synchronized I18nUtil getInstance() {
        if (instance == null) {
            instance = new I18nUtil();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void allowRTL(Context context, boolean allowRTL) {
        prefs(context).edit().putBoolean(KEY_ALLOW_RTL, allowRTL).apply();
    }

    public void forceRTL(Context context, boolean forceRTL) {
        prefs(context).edit().putBoolean(KEY_FORCE_RTL, forceRTL).apply();
    }

    /** Forced, or allowed (the default) while the default locale writes right to left. */
    public boolean isRTL(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_FORCE_RTL, false)) {
            return true;
        }
        return prefs.getBoolean(KEY_ALLOW_RTL, true)
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
