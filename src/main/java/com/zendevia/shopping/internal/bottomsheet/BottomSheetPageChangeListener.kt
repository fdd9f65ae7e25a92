/*
 * Starts a shared fetch when the pager lands on its first page while the sheet is expanded or
 * half-expanded, matching the expansion check in BottomSheetEventListener.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.viewpager2.widget.ViewPager2
import com.zendevia.shopping.internal.shared.SharedFetchCoroutine
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

internal class BottomSheetPageChangeListener(
    private val bottomSheet: ShoppingBottomSheet,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // A null behavior matches neither state, so no fetch starts; selecting page 0 while
        // collapsed or hidden also does nothing.
        if (bottomSheet.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED ||
            bottomSheet.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HALF_EXPANDED
        ) {
            if (position == 0) {
                bottomSheet.sharedViewModel.run {
                    scope.launch(block = SharedFetchCoroutine(this))
                }
            }
        }
    }
}
