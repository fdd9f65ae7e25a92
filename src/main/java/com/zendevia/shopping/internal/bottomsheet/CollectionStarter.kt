/*
 * Starts two coroutines in the view model's scope, one per CTA status flow, and each cancels the
 * matching timeout job once a non-loading status arrives.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class CollectionStarter(
    private val viewModel: ShoppingBottomSheetViewModel,
) {
    suspend operator fun invoke() {
        // launch returns at once, so invoke does not wait on the flows; the collections run until
        // viewModelScope is cancelled.
        viewModel.viewModelScope.launch {
            viewModel
                .shoppingImpl
                .ctaButtonStatus
                .collect(CtaStatusJobCanceller(viewModel))
        }
        viewModel.viewModelScope.launch {
            viewModel
                .shoppingImpl
                .ctaSecondaryButtonStatus
                .collect(CtaSecondaryStatusJobCanceller(viewModel))
        }
    }
}
