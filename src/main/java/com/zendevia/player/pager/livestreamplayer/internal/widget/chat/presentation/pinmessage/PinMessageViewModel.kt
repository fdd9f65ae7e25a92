/*
 * Drives the pinned-message banner of a livestream chat. Pin events from the chat repository and
 * an optional restream repository are merged, and each becomes a UiState held in one StateFlow,
 * while expand and collapse are also sent as one-shot actions. A coupon pin also looks up the
 * livestream's deals and products to add a coupon code and a localized discount text, and is
 * dropped if any lookup fails. Visibility comes only from chatEnabledFlow, and every state change
 * carries it over.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.channelconn.deal.DiscountType
import com.zendevia.channelconn.product.toMoney
import com.zendevia.common.feed.Streamable
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessageRepository
import com.zendevia.shopping.internal.getFormattedPriceOrNull
import com.zendevia.utility.SingleEventFlow
import java.text.NumberFormat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PinMessageViewModel(
    private val streamable: Streamable,
    private val localeProvider: LocaleProvider,
    chatMessagesRepository: ChatMessagesRepository,
    restreamMessageRepository: PinMessageRepository?,
    private val detailRepository: LivestreamDetailsRepository
) : ViewModel() {

    /**
     * Lazy, so the locale is read only when the first percentage coupon is formatted. Example:
     * amount 15 is passed as 0.15 and prints as "15.00%" in an English locale.
     */
    private val percentFormat: NumberFormat by lazy {
        NumberFormat.getPercentInstance(localeProvider.locale)
            .apply { minimumFractionDigits = 2 }
    }

    /**
     * Every later update keeps isVisible from the previous state, so the chat-enabled flag
     * survives pin, unpin and reset.
     */
    private val _uiStatesFlow = MutableStateFlow(UiState.unpinned())

    /**
     * A [StateFlow] that emits the [UiState] of the pinned message.
     */
    val uiStatesFlow: StateFlow<UiState> = _uiStatesFlow

    private val _uiActionsFlow = SingleEventFlow<UiAction>()

    /**
     * A [SharedFlow] that emits the [UiAction] of the pinned message.
     */
    val uiActionsFlow: SharedFlow<UiAction> = _uiActionsFlow

    init {
        viewModelScope.launch {
            // Each emission changes only isVisible and leaves the pinned content as it is.
            chatMessagesRepository.chatEnabledFlow.collectLatest { enabled ->
                _uiStatesFlow.update { it.copy(isVisible = enabled) }
            }
        }

        // Without a restream repository, only chat pin events reach the merged stream.
        val restreamMessageFlow = restreamMessageRepository?.pinMessageFlow ?: emptyFlow()
        val pinnedMessageFlow = merge(restreamMessageFlow, chatMessagesRepository.pinMessageFlow)

        // Consecutive equal events are skipped, so a repeated pin does not redo the coupon lookup.
        pinnedMessageFlow.distinctUntilChanged()
            .onEach { pinMessage -> updatePinnedMessageUiState(pinMessage) }
            .launchIn(viewModelScope)

        // Reset events are collected separately, without the distinct filter, so each one applies
        // even if it equals the previous event.
        observePinMessageReset(chatMessagesRepository.pinMessageReset)
    }

    private fun observePinMessageReset(pinMessageFlow: Flow<PinMessage>) {
        viewModelScope.launch {
            pinMessageFlow.collect { pinMessage -> updatePinnedMessageUiState(pinMessage) }
        }
    }

    /**
     * The state update and the action emission run as two separate coroutines in viewModelScope.
     */
    private fun sendUiAction(uiAction: UiAction) {
        viewModelScope.launch {
            when (uiAction) {
                // Collapsing rebuilds the state from the current id, message, username, coupon code
                // and discount description.
                UiAction.Collapse -> _uiStatesFlow.update {
                    // Both branches keep the current coupon fields: collapsed takes them as
                    // arguments, while expanded copies them in afterwards.
                    UiState.collapsed(
                        pinnedMessageUiState.messageId,
                        it.isVisible,
                        pinnedMessageUiState.message.orEmpty(),
                        pinnedMessageUiState.username.orEmpty(),
                        it.couponCode,
                        it.discountDescription
                    )
                }
                UiAction.Expand -> _uiStatesFlow.update {
                    UiState.expanded(
                        pinnedMessageUiState.messageId,
                        it.isVisible,
                        pinnedMessageUiState.message.orEmpty(),
                        pinnedMessageUiState.username.orEmpty()
                    ).copy(couponCode = it.couponCode, discountDescription = it.discountDescription)
                }
            }
        }
        viewModelScope.launch { _uiActionsFlow.emit(uiAction) }
    }

    /**
     * Returns null when coupon data cannot be resolved, and the caller then keeps the previous
     * state.
     */
    private suspend fun toUiState(
        pinned: PinMessage.Pinned,
        currentState: UiState
    ): UiState? {

        val uiState = UiState.collapsed(
            pinned.messageId,
            currentState.isVisible,
            pinned.message,
            pinned.username,
            null,
            null
        )

        // Plain messages return here without touching the details repository.
        if (!PinMessage.Pinned.isCouponMessageId(pinned.messageId)) return uiState

        // Coupon messages also carry the coupon code and a description of the matching product deal.
        val detail = detailRepository.getLivestreamDetail().getOrNull() ?: return null

        val discount =
            detail.deals?.firstOrNull { it.productId == pinned.productId } ?: return null

        val product =
            detail.products?.firstOrNull { it.id == pinned.productId } ?: return null

        // The amount is stored as text, and a non-numeric value drops the coupon pin.
        val discountAmount = discount.discountAmount.toDoubleOrNull() ?: return null

        val formattedAmount =
            when (discount.discountType) {
                // Percentages arrive as whole numbers, so they are divided by 100 before
                // formatting. Any other discount type is formatted as money in the product's
                // currency.
                DiscountType.PERCENTAGE -> percentFormat.format(discountAmount / 100)
                else -> {
                    val price = discountAmount.toMoney(product.productCurrency)
                    price.getFormattedPriceOrNull(localeProvider.locale)
                }
            } ?: return null

        // The Context comes from the global DI scope, and this throws rather than returning null
        // when none is registered.
        val activityContext = GlobalDiScope.provide(
            createKey("", Context::class.java),
            ParametersHolder()
        ) as Context? ?: error("No value found for type " + Context::class.java)
        // The string resource receives the formatted amount first and the product name second.
        val discountDescription = activityContext.getString(
            R.string.fw_livestream_player__discount_description,
            formattedAmount,
            product.productName
        )

        return uiState.copy(
            couponCode = discount.couponCode,
            discountDescription = discountDescription
        )
    }

    private suspend fun updatePinnedMessageUiState(pinMessage: PinMessage) {
        when (pinMessage) {
            is PinMessage.Pinned -> {
                // A null result leaves the displayed pin untouched.
                toUiState(pinMessage, _uiStatesFlow.value)?.let { uiState ->
                    _uiStatesFlow.update { uiState }
                }
            }
            is PinMessage.Unpinned -> {
                val messageId = pinnedMessageUiState.messageId
                // An unpin clears the banner only when a message is shown and its id matches. A
                // null or different id is ignored.
                val isSameMessageId = messageId != null && messageId == pinMessage.messageId
                if (isSameMessageId) _uiStatesFlow.update { UiState.unpinned(it.isVisible) }
            }
            is PinMessage.Reset -> _uiStatesFlow.update { UiState.unpinned(it.isVisible) }
        }
    }

    /**
     * Snapshot of the latest state, read by the action and unpin handling above.
     */
    val pinnedMessageUiState get() = uiStatesFlow.value

    /**
     * Chooses the action from the current isExpanded, so repeated calls alternate between Expand
     * and Collapse.
     */
    fun toggleViewExpansion() {
        sendUiAction(
            if (pinnedMessageUiState.isExpanded) UiAction.Collapse else UiAction.Expand
        )
    }
}
