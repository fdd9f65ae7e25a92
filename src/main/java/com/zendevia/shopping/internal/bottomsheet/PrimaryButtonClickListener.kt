/*
 * Forwards a primary CTA button click to the shared state holder behind the sheet's view model.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View

internal class PrimaryButtonClickListener(
    private val sheet: ShoppingBottomSheet
) : (View) -> Unit {
    override fun invoke(view: View) {
        sheet.viewModel.shoppingSharedViewModel.onPrimaryCtaClick()
    }

}
