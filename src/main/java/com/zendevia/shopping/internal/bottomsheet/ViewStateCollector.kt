/*
 * Feeds the sheet view model's uiState into a BottomSheetStateRenderer; invoke suspends while
 * collecting.
 */
package com.zendevia.shopping.internal.bottomsheet

internal class ViewStateCollector(
    private val bottomSheet: ShoppingBottomSheet,
) {
    suspend operator fun invoke() {
        bottomSheet.viewModel.uiState.collect(BottomSheetStateRenderer(bottomSheet))
    }
}
