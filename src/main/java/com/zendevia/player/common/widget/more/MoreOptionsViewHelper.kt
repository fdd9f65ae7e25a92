/*
 * Holds one visibility flag as a read-only state flow that starts false.
 */
package com.zendevia.player.common.widget.more

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MoreOptionsViewHelper {

    private val _isMorOptionsVisibleFlow = MutableStateFlow(false)
    val isMorOptionsVisibleFlow: StateFlow<Boolean> get() = _isMorOptionsVisibleFlow

    fun isVisible(): Boolean {
        return isMorOptionsVisibleFlow.value
    }

    /**
     * Setting the value it already holds emits nothing, because StateFlow skips equal values.
     */
    fun onMoreOptionsVisibilityChanged(isVisible: Boolean) {
        _isMorOptionsVisibleFlow.value = isVisible
    }
}
