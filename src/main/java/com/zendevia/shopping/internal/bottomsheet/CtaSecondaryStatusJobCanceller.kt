/*
 * Cancels and clears the view model's eventJob as soon as the secondary CTA reports any status
 * other than Loading.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.shopping.Shopping
import kotlinx.coroutines.flow.FlowCollector

internal class CtaSecondaryStatusJobCanceller(
    private val viewModel: ShoppingBottomSheetViewModel,
) : FlowCollector<Shopping.CtaButtonStatus> {
    override suspend fun emit(value: Shopping.CtaButtonStatus) {
        // Loading leaves the job running, so a pending timeout stays armed.
        if (value != Shopping.CtaButtonStatus.Loading) {
            viewModel.eventJob?.cancel()
            viewModel.eventJob = null
        }
    }
}
