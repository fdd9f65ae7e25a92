/*
 * Exposes UI state as a read-only state flow, set once at construction from an icon that may be
 * null.
 */
package com.zendevia.player.common.widget.more

import androidx.lifecycle.ViewModel

import com.zendevia.common.widget.WidgetImage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MoreViewViewModel(
    icon: WidgetImage?
) : ViewModel() {

    private val _uiState = MutableStateFlow(MoreViewUiState(icon = icon))
    val uiState: StateFlow<MoreViewUiState> get() = _uiState
}
