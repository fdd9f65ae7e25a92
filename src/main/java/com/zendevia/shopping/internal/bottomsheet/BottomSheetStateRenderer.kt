/*
 * Collects BottomSheetState values and writes each one onto the sheet's bound views: colors,
 * backgrounds, visibility of the cart and CTA buttons, the title and both button states. Every
 * emission rewrites every one of these properties, so the latest state fully decides how the sheet
 * looks. Color and drawable resources are resolved through the sheet's context at emit time.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View
import com.zendevia.shopping.R
import com.zendevia.shopping.internal.color
import com.zendevia.shopping.internal.drawable
import com.zendevia.shopping.internal.setTintColor
import kotlinx.coroutines.flow.FlowCollector

internal class BottomSheetStateRenderer(
    private val bottomSheet: ShoppingBottomSheet,
) : FlowCollector<BottomSheetState> {

    override suspend fun emit(value: BottomSheetState) {
        with(bottomSheet.binding) {
            ivNavigateBack.setTintColor(value.iconsColorRes)
            tvTitle.setTextColor(bottomSheet.context.color(value.iconsColorRes))
            ivShoppingCart.setColor(value.iconsColorRes)
            bottomSheetLayout.background = bottomSheet.context.drawable(value.backgroundDrawableRes)
            flFooterContainer.setBackgroundColor(bottomSheet.context.color(value.footerColorRes))
            footerDivider.setBackgroundColor(bottomSheet.context.color(value.footerDividerColorRes))
            // GONE rather than INVISIBLE, so a hidden cart takes no layout space; its empty flag
            // is still applied on the next line either way.
            ivShoppingCart.visibility = if (value.showShoppingCart) View.VISIBLE else View.GONE
            ivShoppingCart.setIsEmpty(value.isShoppingCartEmpty)
            flFooterContainer.visibility = if (value.isCtaVisible) View.VISIBLE else View.GONE
            btnCta.visibility = if (value.isCtaPrimaryVisible) View.VISIBLE else View.GONE
            btnCtaSecondary.visibility = if (value.isCtaSecondaryVisible) View.VISIBLE else View.GONE

            // A null title falls back to the library's default shop string.
            tvTitle.text = value.title ?: bottomSheet.resources.getText(R.string.fw_shopping__shop)
            btnCta.bind(value.shoppingCtaButtonState)
            btnCtaSecondary.bind(value.shoppingCtaSecondaryButtonState)
            // The secondary button's stroke and text use the same color resource.
            btnCtaSecondary.setStrokeColor(
                bottomSheet.context.color(value.secondaryButtonColorRes),
            )
            btnCtaSecondary.setTextColor(bottomSheet.context.color(value.secondaryButtonColorRes))
        }
    }
}
