/*
 * Primary-CTA timeout: after its delay it sets the CTA status to Success, logs and reports a
 * timeout error, and cancels and clears stateJob, unless CtaStatusJobCanceller cancels it first.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.error.shopping.ShoppingError
import com.zendevia.logger.LogTarget
import com.zendevia.shopping.Shopping
import kotlinx.coroutines.delay

internal class CtaTimeoutHandler(
    private val viewModel: ShoppingBottomSheetViewModel,
) {
    suspend operator fun invoke() {
        // Resets the CTA and reports a timeout if no status arrives within 10 seconds
        delay(10_000L)
        viewModel.logger.w("Add to cart timed out", LogTarget.EXTERNAL)
        viewModel.shoppingImpl.setCtaButtonStatus(Shopping.CtaButtonStatus.Success)
        viewModel.shoppingImpl.reportError(ShoppingError.CtaButtonClickError.Timeout)
        // Clearing the reference leaves no stale job for CtaStatusJobCanceller to cancel.
        viewModel.stateJob?.cancel()
        viewModel.stateJob = null
    }
}
