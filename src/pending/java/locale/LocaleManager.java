package locale;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.config.UserProfile;

/**
 * The app's language: "en" or "ar", kept in its own preferences. Wraps contexts so that
 * resources and layout direction follow it, and restarts the app when the user switches.
 */
public class LocaleManager {

    private static final String PREFS = "app_locale_prefs";
    private static final String KEY_LANGUAGE = "language_key";
    private static final String KEY_RESTART = "restart";
    private static final String KEY_RTL = "rtl";
    private static final String DEFAULT_LANGUAGE = "en";

    private static LocaleManager instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private LocaleManager(Context context) {
        this.appContext = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One instance per process, kept on the application context when there is one (in
     * attachBaseContext there is none yet, and the given context is kept).
     */
    public static LocaleManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new LocaleManager(app != null ? app : context);
        }
        return instance;
    }

    public String getLanguage() {
        return prefs.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    public boolean isArabic() {
        return "ar".equalsIgnoreCase(getLanguage());
    }

    /**
     * Arabic reads right to left, unless applyRtl stored otherwise.
     */
    public boolean isRtl() {
        return prefs.getBoolean(KEY_RTL, isArabic());
    }

    public void applyRtl(boolean rtl) {
        prefs.edit().putBoolean(KEY_RTL, rtl).apply();
    }

    public void setRestart(boolean restart) {
        prefs.edit().putBoolean(KEY_RESTART, restart).apply();
    }

    public boolean isLoggedIn() {
        return UserProfile.getInstance(appContext).isLoggedIn();
    }

    /**
     * Stores the language and makes it the default. With restart, the app starts again from its
     * launcher so every screen is rebuilt in the new language.
     */
    public void setLanguage(Context context, String language, boolean restart) {
        prefs.edit().putString(KEY_LANGUAGE, language).remove(KEY_RTL).apply();
        applyLocale(context);
        setRestart(restart);
        if (restart) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(launch);
            }
        }
    }

    /**
     * Sets the stored language on the context's resources and returns a context configured with
     * it, for attachBaseContext.
     */
    public Context applyLocale(Context context) {
        Locale locale = new Locale(getLanguage());
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(isRtl() ? new Locale("ar") : Locale.ENGLISH);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    /**
     * A context laid out in the direction of the given language, for screens that keep one
     * direction whatever the app's language.
     */
    public Context setLayoutDirection(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLayoutDirection(new Locale(language));
        return context.createConfigurationContext(config);
    }

    public String getLocalizedString(int stringRes) {
        return applyLocale(appContext).getString(stringRes);
    }

    public String getString(int stringRes) {
        return getLocalizedString(stringRes);
    }
}
