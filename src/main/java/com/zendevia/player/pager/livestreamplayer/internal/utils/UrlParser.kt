package com.zendevia.player.pager.livestreamplayer.internal.utils

import android.util.Patterns

/**
 * The web addresses in a text and where each stands in it.
 */
internal class UrlParser(private val text: String) {

    data class UrlPosition(val url: String, val startIndex: Int, val endIndex: Int)

    val allUrlsTextPositions: List<UrlPosition>
        get() {
            val matcher = Patterns.WEB_URL.matcher(text)
            return generateSequence { if (matcher.find()) UrlPosition(matcher.group(), matcher.start(), matcher.end()) else null }.toList()
        }
}
