/*
 * Applies shared events to the bottom sheet by expanding it, hiding it, closing it, or opening a
 * URL in the host activity. Each action is skipped when the behavior, URL or activity is null.
 * Event types not matched here are ignored.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.common.getActivity
import com.zendevia.common.openUrl
import com.zendevia.shopping.internal.shared.DismissSheet
import com.zendevia.shopping.internal.shared.ExpandSheet
import com.zendevia.shopping.internal.shared.HideSheet
import com.zendevia.shopping.internal.shared.OpenUrl
import com.zendevia.shopping.internal.shared.SharedEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.FlowCollector

internal class SharedEventCollector(
    private val sheet: ShoppingBottomSheet,
) : FlowCollector<SharedEvent> {
    override suspend fun emit(value: SharedEvent) {
        when {
            // ExpandSheet is matched by equality and the others by type. Dragging is switched on
            // before the state changes to expanded.
            value == ExpandSheet -> {
                sheet.bottomSheetBehavior?.isDraggable = true
                sheet.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            value is HideSheet -> {
                sheet.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
            value is DismissSheet -> {
                sheet.close()
            }
            value is OpenUrl -> {
                value.url?.let { url -> sheet.getActivity()?.openUrl(url) }
            }
        }
    }
}
