package com.zendevia.player.pager.livestreamplayer.internal.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The clock and the server's UTC dates ("2026-12-15T09:30:00Z", with or without milliseconds).
 */
internal class TimeHelper {

    fun currentTime(): Long = System.currentTimeMillis()

    fun parseUTCDate(date: String): Date? = PATTERNS.firstNotNullOfOrNull { pattern ->
        try {
            SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Seconds with six decimals (microseconds), as the chat's elapsed times are given.
     */
    fun millisToSecondsAndMicrosecondsPrecision(millis: Long): Double = Math.round(millis * 1000.0) / 1_000_000.0

    private companion object {
        val PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX")
    }
}
