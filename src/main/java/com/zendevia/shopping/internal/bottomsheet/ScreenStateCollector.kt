/*
 * Moves the sheet's pager to the tab of each emitted screen state. It posts to the main handler so
 * the ViewPager2 is touched on the main thread, whatever dispatcher the collection runs on.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.shopping.internal.shared.ScreenState
import kotlinx.coroutines.flow.FlowCollector

internal class ScreenStateCollector(
    private val sheet: ShoppingBottomSheet
) : FlowCollector<ScreenState> {
    override suspend fun emit(value: ScreenState) {
        onScreenChanged(value)
    }

    private fun onScreenChanged(screen: ScreenState) {
        sheet.mainHandler.post { scrollPagerTo(screen) }
    }

    private fun scrollPagerTo(currentScreen: ScreenState) {
        // tab.position is used directly as the pager index, so it must follow the adapter's page
        // order.
        sheet.binding.bottomSheetPager.setCurrentItem(currentScreen.tab.position, currentScreen.smoothScroll)
    }
}
