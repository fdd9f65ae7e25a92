/*
 * Turns the shopping state into a single BottomSheetState for the sheet's UI. uiState combines
 * cart count, cart behaviour, both product states and the current screen, and rebuilds the whole
 * state through buildBottomSheetState on any emission. Theme, button options and the current
 * product are read inside that call as snapshots. The click listeners and collectors reach the
 * shared holder through shoppingSharedViewModel.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.player.PlayerVersion
import com.zendevia.shopping.R
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.Shopping.CtaButtonStatus
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.getMainTextColor
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.shopping.internal.shared.ScreenState
import com.zendevia.shopping.internal.shared.SharedStateHolder
import com.zendevia.shopping.internal.shared.SharedTab
import com.zendevia.uikit.R as UikitR
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class ShoppingBottomSheetViewModel(
    private val version: PlayerVersion,
    val shoppingSharedViewModel: SharedStateHolder,
    val shoppingImpl: ShoppingImpl,
    val logger: ShoppingLogger
) : ViewModel() {

    var stateJob: Job? = null
    var eventJob: Job? = null
    /**
     * Passed through unchanged from the shared holder; collectScreenState reads it to drive the
     * pager.
     */
    val screenState: StateFlow<ScreenState> = shoppingSharedViewModel.screenState

    /**
     * Any emission from the five flows rebuilds the state. The two product states are ignored as
     * values and serve only as triggers, after which the rebuild reads the current product from
     * sharedViewState. A change to sharedViewState by itself does not reach this flow. Eagerly
     * starts collecting at once, and the initial value is built synchronously so the UI has a
     * state before the first emission.
     */
    val uiState: StateFlow<BottomSheetState> = combine(
        shoppingImpl.cartItemCount,
        shoppingImpl.cartBehaviour,
        shoppingImpl.productDetailsState,
        shoppingImpl.productOptionsState,
        screenState
    ) { cartItemCount, cartBehaviour, _, _, currentScreen ->
        buildBottomSheetState(cartItemCount, cartBehaviour, currentScreen)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        buildBottomSheetState(
            shoppingImpl.cartItemCount.value,
            shoppingImpl.cartBehaviour.value,
            screenState.value
        )
    )

    /**
     * Keeps a subscriber on the shared events for the ViewModel's lifetime, and viewModelScope
     * cancels it when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch { collectSharedEvents() }
    }

    /**
     * Example: on the product details tab with the DARK theme, NoCart behaviour and 0 items,
     * isCtaVisible and isShoppingCartEmpty are true, showShoppingCart is false, and the dark
     * drawable with white icons is chosen. Without a current product, the primary CTA stays
     * visible and not custom, and the secondary CTA is hidden.
     */
    private fun buildBottomSheetState(
        cartItemCount: Int,
        cartBehaviour: Shopping.CartBehaviour,
        currentScreen: ScreenState
    ): BottomSheetState {
        // Resolved once so that every color choice below uses the same theme.
        val theme = resolveTheme()
        // Both buttons are always built with Success here, so they come out enabled.
        return BottomSheetState(
            title = null,
            isCtaVisible = currentScreen.tab == SharedTab.PRODUCT_DETAILS,
            showShoppingCart = cartBehaviour != Shopping.CartBehaviour.NoCart,
            isShoppingCartEmpty = cartItemCount == 0,
            backgroundDrawableRes = if (theme == ShoppingTheme.DARK) R.drawable.fw_shopping__shape_bg_bottom_sheet_dark else R.drawable.fw_shopping__shape_bg_bottom_sheet_light,
            iconsColorRes = if (theme == ShoppingTheme.DARK) UikitR.color.fw__gnt_white else UikitR.color.fw__gray,
            footerColorRes = if (theme == ShoppingTheme.DARK) R.color.fw_shopping__bg_bottom_sheet else UikitR.color.fw__gnt_white,
            footerDividerColorRes = if (theme == ShoppingTheme.DARK) R.color.fw_shopping__divider_color_dark_theme else R.color.fw_shopping__divider_color_light_theme,
            shoppingCtaButtonState = buildCtaButtonState(
                shoppingImpl,
                shoppingSharedViewModel.sharedViewState.value?.product,
                CtaButtonStatus.Success
            ),
            shoppingCtaSecondaryButtonState = buildSecondaryCtaButtonState(
                shoppingImpl,
                shoppingSharedViewModel.sharedViewState.value?.product,
                CtaButtonStatus.Success
            ),
            isCtaPrimaryVisible = shoppingSharedViewModel.sharedViewState.value?.product?.isCtaPrimaryVisible ?: true,
            isCustomCtaPrimary = shoppingSharedViewModel.sharedViewState.value?.product?.isCustomCtaPrimary ?: false,
            isCtaSecondaryVisible = shoppingSharedViewModel.sharedViewState.value?.product?.isCtaSecondaryVisible ?: false,
            secondaryButtonColorRes = if (theme == ShoppingTheme.DARK) UikitR.color.fw__gnt_white else theme.getMainTextColor()
        )
    }

    /**
     * Reads the primary button's colors, font, text and loader color from the current view
     * options. Error and Success both give an enabled button with the default text and the
     * product's primary CTA text, which may be null. Loading keeps only the loader and background
     * colors.
     */
    private fun buildCtaButtonState(
        shoppingImpl: ShoppingImpl,
        product: com.zendevia.common.product.Product?,
        status: CtaButtonStatus
    ) : com.zendevia.shopping.view.ShoppingCtaButton.UiState {
        val viewOptions = shoppingImpl.viewOptions.value
        val defaultButtonText = viewOptions.productDetailsOptions.shoppingCtaButtonOptions.text
        val backgroundColor = viewOptions.productDetailsOptions.shoppingCtaButtonOptions.backgroundColor
        val textColor = viewOptions.productDetailsOptions.shoppingCtaButtonOptions.textColor
        val fontSize = viewOptions.productDetailsOptions.shoppingCtaButtonOptions.fontSize
        val typeface = viewOptions.productDetailsOptions.shoppingCtaButtonOptions.typeface
        val buttonText = product?.primaryCTAText
        val loaderColor = viewOptions.productDetailsOptions.shoppingCtaButtonOptions.loaderColor

        return when(status) {
            CtaButtonStatus.Error, CtaButtonStatus.Success -> com.zendevia.shopping.view.ShoppingCtaButton.UiState.enabled(
                defaultButtonText,
                buttonText,
                backgroundColor,
                textColor,
                fontSize,
                typeface,
                loaderColor
            )
            CtaButtonStatus.Loading -> com.zendevia.shopping.view.ShoppingCtaButton.UiState.loading(
                loaderColor, backgroundColor
            )
        }
    }

    /**
     * The secondary button takes the product's secondary CTA text, or an empty string when there
     * is no product, and shares the primary button's loader color.
     */
    private fun buildSecondaryCtaButtonState(
        shoppingImpl: ShoppingImpl,
        product: com.zendevia.common.product.Product?,
        status: CtaButtonStatus
    ) : com.zendevia.shopping.view.ShoppingCtaSecondaryButton.UiState {
        val viewOptions = shoppingImpl.viewOptions.value
        val secondaryCTAText = product?.secondaryCTAText ?: ""
        val loaderColor = viewOptions.productDetailsOptions.shoppingCtaButtonOptions.loaderColor
        return when (status) {
            CtaButtonStatus.Error, CtaButtonStatus.Success -> com.zendevia.shopping.view.ShoppingCtaSecondaryButton.UiState.enabled(
                secondaryCTAText,
                loaderColor
            )
            CtaButtonStatus.Loading -> com.zendevia.shopping.view.ShoppingCtaSecondaryButton.UiState.loading(
                loaderColor
            )
        }
    }

    private suspend fun collectSharedEvents() {
        shoppingSharedViewModel.sharedEvents.collect { }
    }

    /**
     * PlayerVersion.V2 always uses the light theme, whatever the view options set; other versions
     * follow viewOptions.theme.
     */
    private fun resolveTheme(): ShoppingTheme {
        return if (version == PlayerVersion.V2) ShoppingTheme.LIGHT
            else shoppingImpl.viewOptions.value.theme
    }
}
