/*
 * Primary-CTA counterpart of the secondary canceller: any status other than Loading cancels and
 * clears stateJob.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.shopping.Shopping
import kotlinx.coroutines.flow.FlowCollector

internal class CtaStatusJobCanceller(
    private val viewModel: ShoppingBottomSheetViewModel,
) : FlowCollector<Shopping.CtaButtonStatus> {
    override suspend fun emit(value: Shopping.CtaButtonStatus) {
        // Loading keeps the job, and so its timeout, alive.
        if (value != Shopping.CtaButtonStatus.Loading) {
            viewModel.stateJob?.cancel()
            viewModel.stateJob = null
        }
    }
}
