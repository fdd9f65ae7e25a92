/*
 * Holds one immutable snapshot of everything the bottom sheet draws: the visibility flags for the
 * cart and both CTA buttons, the theme-dependent drawable and color resource ids, and the prepared
 * states for both CTA buttons.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.shopping.view.ShoppingCtaButton
import com.zendevia.shopping.view.ShoppingCtaSecondaryButton

internal data class BottomSheetState(
    val title: String?,
    val isCtaVisible: Boolean,
    val showShoppingCart: Boolean,
    val isShoppingCartEmpty: Boolean,
    val backgroundDrawableRes: Int,
    val iconsColorRes: Int,
    val footerColorRes: Int,
    val footerDividerColorRes: Int,
    val shoppingCtaButtonState: ShoppingCtaButton.UiState,
    val shoppingCtaSecondaryButtonState: ShoppingCtaSecondaryButton.UiState,
    val isCtaPrimaryVisible: Boolean,
    val isCustomCtaPrimary: Boolean,
    val isCtaSecondaryVisible: Boolean,
    val secondaryButtonColorRes: Int,
)
