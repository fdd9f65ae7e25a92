package com.zendevia.valsara

/**
 * Where the loading of a story block's feed stands.
 */
sealed class FeedLoadState {
    object Loading : FeedLoadState()

    object FeedLoaded : FeedLoadState()

    object EmptyFeed : FeedLoadState()

    data class FeedLoadFailed(val message: String) : FeedLoadState()
}

fun interface FeedLoadListener {
    fun onFeedLoadStateChanged(feedLoadState: FeedLoadState)
}

/**
 * Told when the story block's shopping overlay opens or closes.
 */
fun interface ValsaRaShoppingOverlayListener {
    fun onShoppingOverlayVisibilityChanged(isVisible: Boolean)
}

/**
 * Asks the story block to show its embedded player anew.
 */
object RequestReplaceCurrentPlayerPagerView

/**
 * An action asking the story block to round the corners of its picture-in-picture cover.
 */
interface RequestApplyRoundedCornersToPipCover
