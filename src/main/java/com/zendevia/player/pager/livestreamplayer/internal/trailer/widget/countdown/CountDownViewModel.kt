/*
 * Computes the time left once when the view model is created. A loop in the view model's scope
 * then recomputes it at each whole second of the wall clock, and stops for good once the value is
 * null.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The time left until a livestream starts, counted down each second: days, then hours, minutes
 * and seconds in the viewer's locale's digits; null once the start time has come.
 */
internal class CountDownViewModel(
    private val startAtTimeInMs: Long,
    private val timeHelper: TimeHelper,
    private val localeProvider: LocaleProvider,
) : ViewModel() {

    data class TimeLeft(val days: Long, val clock: String)

    private val _timeLeft = MutableStateFlow(timeLeft())
    val timeLeft: StateFlow<TimeLeft?> = _timeLeft

    init {
        viewModelScope.launch {
            while (_timeLeft.value != null) {
                // Sleeping only until the next second boundary keeps the ticks aligned: at a clock
                // of 12,345 ms it waits 655 ms.
                delay(TICK_MS - timeHelper.currentTime() % TICK_MS)
                _timeLeft.value = timeLeft()
            }
        }
    }

    private fun timeLeft(): TimeLeft? {
        val left = startAtTimeInMs - timeHelper.currentTime()
        if (left <= 0) return null
        // Milliseconds are truncated, so 1,500 ms left shows 00:00:01. For 93,784 s the result is
        // 1 day and 02:03:04, with the hours taken modulo 24 because days are counted apart.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(left)
        return TimeLeft(
            TimeUnit.SECONDS.toDays(seconds),
            String.format(localeProvider.locale, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60),
        )
    }

    private companion object {
        const val TICK_MS = 1000L
    }
}
