package com.zendevia.common.locale

import java.util.Locale

/**
 * The locale the SDK's views format texts and prices in.
 */
interface LocaleProvider {
    val locale: Locale
}

/**
 * The host's locale as a view last reported it; the default locale until then.
 */
class LocaleController : LocaleProvider {
    @Volatile
    override var locale: Locale = Locale.getDefault()
        private set

    fun setLocale(locale: Locale) {
        this.locale = locale
    }
}
