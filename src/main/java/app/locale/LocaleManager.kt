/*
 * Keeps a language tag chosen in the app, saves it in private shared preferences and applies it to
 * contexts. setLanguage validates and stores the tag, then drops refreshable fragments and
 * recreates the given activity. wrapContext then builds a context with that locale and sets the
 * JVM default locale. The single instance comes from the companion's getOrCreate, and the tag held
 * in memory is read from preferences once, at construction.
 */
package app.locale

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import app.base.RefreshableFragment
import java.util.Locale
import kotlin.Lazy

class LocaleManager private constructor(context: Context) {
    private val prefsLazy: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    private fun getPrefs(): SharedPreferences {
        return prefsLazy.value
    }

    /**
     * Captured once at construction, before wrapContext changes the default, so that clearing the
     * tag can restore it.
     */
    private val defaultLocale: Locale = Locale.getDefault()

    /**
     * Read eagerly at construction, which forces the lazy preferences; null means follow the
     * default locale captured above.
     */
    private var languageTag: String? = getPrefs().getString(LANGUAGE, null)

    companion object : SingletonHolder<LocaleManager, Context>(::LocaleManager) {
        private const val PREF_NAME = "fw_locale_sp"
        private const val LANGUAGE = "fw_locale_key"
    }

    private fun isLocaleAvailable(tag: String?): Boolean {
        if (tag == null) return false
        val locales = Locale.getAvailableLocales()
        // For "en-US" the split gives Locale("en", "US") and parts past the second are ignored;
        // the result must match an entry of getAvailableLocales().
        val code = if (tag.contains("-")) {
            val parts = tag.split("-")
            if (parts.size > 1) {
                Locale(parts[0], parts[1])
            } else {
                Locale(tag)
            }
        } else {
            Locale(tag)
        }
        return locales.contains(code)
    }

    private fun recreateActivities(activity: Activity?) {
        if (activity is FragmentActivity) {
            val pending = activity.supportFragmentManager.fragments
            for (fragment in pending) {
                if (fragment !is RefreshableFragment) continue
                if (!fragment.needsRefresh()) continue
                // Only fragments that report they need a refresh are removed before the activity
                // is recreated.
                FragmentReloader.removeFragment(activity, fragment)
            }
        }
        activity?.recreate()
    }

    private fun createLocalizedContext(context: Context, locale: Locale): Context {
        val config: Configuration = context.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        return context.createConfigurationContext(config)
    }

    private fun saveLanguage(tag: String?) {
        if (tag.isNullOrBlank()) {
            getPrefs().edit {
                remove(LANGUAGE)
            }
        } else {
            getPrefs().edit {
                putString(LANGUAGE, tag)
            }
        }
    }

    fun setLanguage(tag: String?, activity: Activity?): Boolean {
        // Order matters: clearing when both tags are blank, or setting the same tag again, returns
        // true without saving or recreating, and an unavailable tag returns false and leaves the
        // state untouched.
        if (tag.isNullOrBlank() && languageTag.isNullOrBlank()) {
            return true
        }

        if (languageTag == tag) {
            return true
        }

        if (tag.isNullOrBlank()) {
            languageTag = null
            saveLanguage(tag)
            recreateActivities(activity)
            return true
        }

        if (!isLocaleAvailable(tag)) {
            return false
        }

        languageTag = tag
        saveLanguage(tag)
        recreateActivities(activity)
        return true
    }

    fun wrapContext(baseContext: Context): Context {
        val tag = languageTag
        if (tag.isNullOrBlank()) {
            Locale.setDefault(defaultLocale)
            return createLocalizedContext(baseContext, defaultLocale)
        }

        val parts = tag.split("-")
        val locale = if (parts.size > 1) {
            Locale(parts[0], parts[1])
        } else {
            Locale(tag)
        }

        Locale.setDefault(locale)
        return createLocalizedContext(baseContext, locale)
    }
}
