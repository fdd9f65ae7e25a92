package com.zendevia.player.common.widget.subtitle

/**
 * The viewer's subtitle choice, kept for every player: the subtitle language ("" for off) and
 * whether live captions show.
 */
class SubtitleHelper {
    @Volatile
    private var language = ""

    @Volatile
    private var liveCaptionOn = false

    fun isCurrentSubtitleOff() = language.isEmpty()

    fun getCurrentSubtitleLanguage() = language

    fun setCurrentSubtitleLanguage(language: String) {
        this.language = language
    }

    fun getLiveCaptionState() = liveCaptionOn

    fun setCurrentLiveCaptionState(on: Boolean) {
        liveCaptionOn = on
    }
}
