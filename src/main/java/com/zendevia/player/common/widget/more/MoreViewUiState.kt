package com.zendevia.player.common.widget.more

import com.zendevia.common.widget.WidgetImage

/**
 * The more button's icon; null keeps the SDK's own.
 */
data class MoreViewUiState(val icon: WidgetImage? = null)
