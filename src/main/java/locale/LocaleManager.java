package locale;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language: kept in its own preferences ("en" until one is chosen), applied to the
 * contexts of the application and its activities, and used to read strings in that language.
 * Arabic is the one right-to-left language the app offers.
 */
public class LocaleManager {

    private static final String PREFS_NAME = "app_locale";
    private static final String LANGUAGE_KEY = "language_key";
    private static LocaleManager instance;

    private final Context context;
    private String language;
    /** Set by screens that need a restart after a language change; nothing reads it yet. */
    private boolean restart;

    private LocaleManager(Context context) {
        this.context = context;
        refresh();
    }

    public static synchronized LocaleManager getInstance(Context context) {
        if (instance == null) {
            // During Application.attachBaseContext the base has no application context yet.
            Context appContext = context.getApplicationContext();
            instance = new LocaleManager(appContext != null ? appContext : context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Reads the stored language again. */
    public void refresh() {
        language = prefs().getString(LANGUAGE_KEY, "en");
    }

    public void init() {
        refresh();
    }

    public void init(Context context) {
        refresh();
    }

    public void reset() {
        refresh();
    }

    public void initCache() {
        refresh();
    }

    public void clearCache() {
        refresh();
    }

    public void loadCommunityDetails() {
        refresh();
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageCode() {
        return language;
    }

    public String getCode() {
        return language;
    }

    public boolean isArabic() {
        return "ar".equalsIgnoreCase(language);
    }

    public boolean isArabicLanguage() {
        return isArabic();
    }

    /** Reads strings in Arabic, or in English when Arabic is turned off, for this process only. */
    public void setArabic(boolean arabic) {
        if (arabic != isArabic()) {
            language = arabic ? "ar" : "en";
        }
    }

    public boolean isRtl() {
        return isArabic();
    }

    public boolean isRtlLayout() {
        return isArabic();
    }

    /** Horizontal lists run from the right in Arabic. */
    public boolean isReverseLayout() {
        return isArabic();
    }

    /** Narrow phones (under 360dp) get the smaller text sizes. */
    public boolean isCompactScreen() {
        return context.getResources().getConfiguration().screenWidthDp < 360;
    }

    public void setRestart(boolean restart) {
        this.restart = restart;
    }

    /** The given context with the app's language and its layout direction. */
    public Context applyLocale(Context base) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return base.createConfigurationContext(config);
    }

    /** The given context laid out in the direction of languageCode, its language unchanged. */
    public Context setLayoutDirection(Context base, String languageCode) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLayoutDirection(new Locale(languageCode));
        return base.createConfigurationContext(config);
    }

    public String getString(int resId) {
        return localizedResources().getString(resId);
    }

    public String getLocalizedString(int resId) {
        return getString(resId);
    }

    private Resources localizedResources() {
        return applyLocale(context).getResources();
    }

    /**
     * Stores and applies languageCode. With restartApp the app starts again from its launcher, so
     * that every open screen is rebuilt in the new language.
     */
    public void setLanguage(Context caller, String languageCode, boolean restartApp) {
        language = languageCode;
        prefs().edit().putString(LANGUAGE_KEY, languageCode).apply();
        Locale.setDefault(new Locale(languageCode));
        if (restartApp) {
            Intent launch = caller.getPackageManager().getLaunchIntentForPackage(caller.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                caller.startActivity(launch);
            }
        }
    }

    public void setAppLanguage(Context caller, String languageCode, boolean restartApp) {
        setLanguage(caller, languageCode, restartApp);
    }
}
