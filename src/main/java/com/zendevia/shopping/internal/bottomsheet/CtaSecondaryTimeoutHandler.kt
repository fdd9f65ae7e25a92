/*
 * After its delay, forces the secondary CTA back to Success, logs and reports a timeout error, and
 * clears eventJob; it gets that far only if CtaSecondaryStatusJobCanceller has not cancelled it
 * first.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.error.shopping.ShoppingError
import com.zendevia.logger.LogTarget
import com.zendevia.shopping.Shopping
import kotlinx.coroutines.delay

internal class CtaSecondaryTimeoutHandler(
    private val viewModel: ShoppingBottomSheetViewModel,
) {
    suspend operator fun invoke() {
        // Resets the secondary CTA and reports a timeout if no status arrives within 10 seconds
        delay(10_000L)
        viewModel.logger.w("Add to cart timed out", LogTarget.EXTERNAL)
        // Success is set before the error is reported, so the button leaves Loading even though
        // the click failed.
        viewModel.shoppingImpl.setCtaSecondaryButtonStatus(Shopping.CtaButtonStatus.Success)
        viewModel.shoppingImpl.reportError(ShoppingError.CtaButtonClickError.Timeout)
        viewModel.eventJob?.cancel()
        viewModel.eventJob = null
    }
}
