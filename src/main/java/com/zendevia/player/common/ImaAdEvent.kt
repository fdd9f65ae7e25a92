/*
 * Sealed hierarchy of ad events, matchable exhaustively with when. Every kind except AdError
 * carries a string-to-string map of ad data. AdError carries a nullable code, message and error
 * type, and passes an empty map.
 */
package com.zendevia.player.common

import com.zendevia.player.errors.AdErrorType

/**
 * adData is stored by the base class; subclasses only forward it and add nothing.
 */
sealed class ImaAdEvent(val adData: Map<String, String>) {
    /**
     * These are plain classes, not data classes, so two events with equal maps are not equal and
     * toString does not show the map.
     */
    class AdBreakFetchError(adData: Map<String, String>) : ImaAdEvent(adData)
    class AdBreakReady(adData: Map<String, String>) : ImaAdEvent(adData)
    class AdProgress(adData: Map<String, String>) : ImaAdEvent(adData)
    class AdBuffering(adData: Map<String, String>) : ImaAdEvent(adData)
    class AdBreakStarted(adData: Map<String, String>) : ImaAdEvent(adData)
    class AdBreakEnded(adData: Map<String, String>) : ImaAdEvent(adData)
    class AdPeriodStarted(adData: Map<String, String>) : ImaAdEvent(adData)
    class AdPeriodEnded(adData: Map<String, String>) : ImaAdEvent(adData)
    class AllAdsCompleted(adData: Map<String, String>) : ImaAdEvent(adData)
    class Clicked(adData: Map<String, String>) : ImaAdEvent(adData)
    class Completed(adData: Map<String, String>) : ImaAdEvent(adData)
    class CuePointsChanged(adData: Map<String, String>) : ImaAdEvent(adData)
    class FirstQuartile(adData: Map<String, String>) : ImaAdEvent(adData)
    class Loaded(adData: Map<String, String>) : ImaAdEvent(adData)
    class Midpoint(adData: Map<String, String>) : ImaAdEvent(adData)
    class Paused(adData: Map<String, String>) : ImaAdEvent(adData)
    class Resumed(adData: Map<String, String>) : ImaAdEvent(adData)
    class ThirdQuartile(adData: Map<String, String>) : ImaAdEvent(adData)
    class Started(adData: Map<String, String>) : ImaAdEvent(adData)
    class Skipped(adData: Map<String, String>) : ImaAdEvent(adData)
    class Tapped(adData: Map<String, String>) : ImaAdEvent(adData)
    class IconTapped(adData: Map<String, String>) : ImaAdEvent(adData)
    class SkippableStateChanged(adData: Map<String, String>) : ImaAdEvent(adData)
    class IconFallbackImageClosed(adData: Map<String, String>) : ImaAdEvent(adData)
    class ContentResumeRequested(adData: Map<String, String>) : ImaAdEvent(adData)
    class ContentPauseRequested(adData: Map<String, String>) : ImaAdEvent(adData)
    class Log(adData: Map<String, String>) : ImaAdEvent(adData)
    /**
     * The only data class here: equality and toString use errorCode, errorMessage and errorType,
     * never adData, which is always empty for errors.
     */
    data class AdError(
        val errorCode: Int?,
        val errorMessage: String?,
        val errorType: AdErrorType?
    ) : ImaAdEvent(emptyMap())
}
