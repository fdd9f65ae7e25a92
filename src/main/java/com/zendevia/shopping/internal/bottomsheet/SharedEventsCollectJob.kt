/*
 * Collects shared events into the sheet while its coroutine runs and never returns normally.
 */
package com.zendevia.shopping.internal.bottomsheet

internal suspend fun ShoppingBottomSheet.collectSharedEvents(): Nothing = sharedViewModel.sharedEvents.collect(SharedEventCollector(this))
