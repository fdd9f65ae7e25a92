package app.locale

import app.widget.model.AdConfig

/**
 * Process-wide state that starts with no tag and every flag false.
 */
object LocaleState {
    var settings = AdConfig()

    var localeTag: String? = null
    var isInitialized = false
    var isPendingRecreate = false
    var isRecreated = false
}
