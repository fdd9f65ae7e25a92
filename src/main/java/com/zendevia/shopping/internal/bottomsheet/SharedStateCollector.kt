/*
 * Feeds the shared view model's state into a SharedStateRenderer; invoke suspends for as long as
 * the collection runs.
 */
package com.zendevia.shopping.internal.bottomsheet

internal class SharedStateCollector(private val bottomSheet: ShoppingBottomSheet) {
    suspend operator fun invoke() {
        bottomSheet.sharedViewModel.sharedState.collect(
            SharedStateRenderer(
                bottomSheet,
            ),
        )
    }
}
