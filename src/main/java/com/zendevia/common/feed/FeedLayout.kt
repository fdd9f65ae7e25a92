package com.zendevia.common.feed

enum class FeedLayout {
    HORIZONTAL,
    VERTICAL,
    GRID,
}

/**
 * Where a feed item's title stands: over the thumbnail, or below it.
 */
enum class FeedTitlePosition {
    NESTED,
    STACKED,
}
