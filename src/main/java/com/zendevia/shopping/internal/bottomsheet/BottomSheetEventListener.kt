/*
 * Relays bottom-sheet lifecycle callbacks to the sheet's own listener and to the shared view
 * model. onStateChanged records each behavior state, and onDismissed later reads it to label the
 * drawer as full or partial. Dismissal hides the behavior, emits a dismiss event built from the
 * current view state, resets the tab to products and starts the event coroutine. Expanding while
 * the first pager page is showing starts a fetch.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.shared.SharedEventCoroutine
import com.zendevia.shopping.internal.shared.SharedFetchCoroutine
import com.zendevia.shopping.internal.shared.SharedTab
import com.zendevia.shopping.internal.toProductPayload
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

internal class BottomSheetEventListener(
    private val bottomSheet: ShoppingBottomSheet,
) : BottomSheetListener {
    override fun onCollapsed() {
        bottomSheet.listener?.onCollapsed()
    }

    override fun onDismissed() {
        bottomSheet.bottomSheetBehavior?.state =
            BottomSheetBehavior.STATE_HIDDEN

        bottomSheet.sharedViewModel.run {
            // When no view state has been published, no event is emitted, the tab is not reset and
            // no event coroutine starts, but the listener is still notified and the view is still
            // hidden.
            viewState.value?.let {
                emitEvent(
                    ShoppingEvent.DismissProductSummary(
                        it.toProductPayload(),
                        if (sheetState.value == BottomSheetBehavior.STATE_EXPANDED) {
                            Shopping.EventTrackingDrawerState.FULL
                        } else {
                            Shopping.EventTrackingDrawerState.PARTIAL
                        },
                    ),
                )

                switchTab(SharedTab.PRODUCTS, false)

                scope.launch(block = SharedEventCoroutine(this))
            }
        }
        bottomSheet.listener?.onDismissed()

        bottomSheet.visibility = View.GONE
    }

    override fun onExpanded() {
        bottomSheet.listener?.onExpanded()

        // BottomSheetPageChangeListener makes the same page-0 check, so a fetch starts either when
        // the sheet expands on page 0 or when page 0 is selected while the sheet is open.
        if (bottomSheet.binding.bottomSheetPager.currentItem == 0) {
            bottomSheet.sharedViewModel.run {
                scope.launch(block = SharedFetchCoroutine(this))
            }
        }
    }

    override fun onStateChanged(newState: Int) {
        // Stores the raw behavior state so onDismissed can read it later.
        bottomSheet.viewModel.shoppingSharedViewModel.sheetState.value = newState
    }

    override fun onTouchOutside() {
        bottomSheet.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
