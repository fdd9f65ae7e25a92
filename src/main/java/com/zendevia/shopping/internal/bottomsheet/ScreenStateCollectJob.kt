/*
 * Never returns normally, because collecting a StateFlow never completes; only cancellation ends
 * it.
 */
package com.zendevia.shopping.internal.bottomsheet

internal suspend fun ShoppingBottomSheet.collectScreenState(): Nothing = viewModel.screenState.collect(ScreenStateCollector(this))
