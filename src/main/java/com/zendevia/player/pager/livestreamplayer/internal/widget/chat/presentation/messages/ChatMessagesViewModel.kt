/*
 * Turns livestream chat messages into display items and keeps the chat panel's UI state. On
 * creation it loads recent messages up to the stream's current elapsed time. It then merges live
 * chat and restream messages into batches that are appended to a MessageSource. Moderator delete
 * and undelete events and full resets edit the same source, and after each change the source's
 * list is published to messagesFlow. Coupon messages are enriched with deal and product data from
 * the details repository and dropped when that data is missing, while a separate state flow tracks
 * visibility, expanded or collapsed mode, auto-scroll and the missed-message counter.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.channelconn.deal.DiscountType
import com.zendevia.channelconn.product.toMoney
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamMessageModerator
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.restream.RestreamMessageRepository
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.utils.chunked
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.shopping.internal.getFormattedPriceOrNull
import com.zendevia.utility.SingleEventFlow
import java.text.NumberFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * reStreamRepository may be null, in which case no restream messages are merged and no polling
 * starts; isReplay picks the initial state and turns off the missed-message indicator.
 */
internal class ChatMessagesViewModel(
    private val streamable: Streamable,
    private val chatMessagesRepository: ChatMessagesRepository,
    private val detailRepository: LivestreamDetailsRepository,
    private val localeProvider: LocaleProvider,
    private val reStreamRepository: RestreamMessageRepository?,
    private val isReplay: Boolean,
    private val timeHelper: TimeHelper,
) : ViewModel() {

    /**
     * Lazy, so the locale is read only when the first percentage coupon is formatted.
     */
    private val percentFormat by lazy {
        NumberFormat.getPercentInstance(localeProvider.locale).apply {
            minimumFractionDigits = 2
        }
    }

    /**
     * Each mutation of messageSource below is followed by assigning its messages here, which is
     * what observers of messagesFlow receive.
     */
    private val _messagesFlow = MutableStateFlow<List<ChatMessagesView.MessageItem>>(emptyList())
    internal val messagesFlow get() = _messagesFlow

    /**
     * Flattens each list emitted by the restream repository into single messages; flatMapLatest
     * stops emitting a previous list once a newer one arrives. Without a restream repository this
     * is an empty flow, so the merge below only sees chat messages.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val restreamMessagesFlow = reStreamRepository?.messagesFlow?.flatMapLatest { messages ->
        messages.asFlow()
    } ?: emptyFlow()

    /**
     * Carries one-shot UI actions passed to sendUiAction.
     */
    private val _actionsFlow = SingleEventFlow<UiAction>()
    internal val actionsFlow: Flow<UiAction> get() = _actionsFlow

    /**
     * Ordered message store shared by the initial load, batched appends, moderation events and
     * resets, all launched in viewModelScope.
     */
    private val messageSource = MessageSource()

    /**
     * Replay starts from the replay state; live playback starts expanded.
     */
    private val _chatMessageUiStateFlow = MutableStateFlow(
        if (isReplay) {
            ChatMessageViewUiState.replay()
        } else {
            ChatMessageViewUiState.expanded()
        }
    )
    val chatMessageUiStateFlow: StateFlow<ChatMessageViewUiState> get() = _chatMessageUiStateFlow

    /**
     * Recomputed from liveDuration through timeHelper on every read.
     */
    private val elapsedTime: Double
        get() = timeHelper.millisToSecondsAndMicrosecondsPrecision(liveDuration)

    /**
     * Milliseconds since the stream started, recomputed on each read; 0 when startedAtStr is
     * missing or does not parse. A start 90000 ms before the current time gives 90000.
     */
    private val liveDuration: Long
        get() = streamable.startedAtStr?.let { timeHelper.parseUTCDate(it)?.let { startedAt ->
            timeHelper.currentTime() - startedAt.time
        } } ?: 0L

    init {
        // Requests the details once up front; toMessageItem asks the repository again for each
        // coupon message.
        viewModelScope.launch {
            detailRepository.getLivestreamDetail()
        }

        viewModelScope.launch {
            // Each chat-enabled change only sets isVisible and leaves the other state fields as
            // they are.
            chatMessagesRepository.chatEnabledFlow.collectLatest {
                _chatMessageUiStateFlow.update { state ->
                    state.copy(isVisible = it)
                }
            }
        }

        // Read once so the initial load and restream polling start from the same elapsed time.
        val elapsedTimeSeconds = elapsedTime

        viewModelScope.launch {
            // Coupon messages without a matching deal and product become null and are dropped by
            // mapNotNull.
            val latest = chatMessagesRepository.loadLatestMessages(elapsedTimeSeconds).mapNotNull { it.toMessageItem() }
            messageSource.insertMessageList(latest)
            _messagesFlow.value = messageSource.messages
        }

        // Chat messages and restream messages feed the same message list
        merge(chatMessagesRepository.chatMessagesFlow, restreamMessagesFlow)
            .filterNotNull()
            .flowOn(Dispatchers.IO)
            .buffer(NEW_MESSAGE_BUFFER_CAPACITY, BufferOverflow.DROP_OLDEST)
            .chunked(NEW_MESSAGE_BUFFER_CAPACITY, NEW_MESSAGE_CHECK_INTERVAL)
            .onEach { messages ->
                messageSource.appendMessageList(messages.mapNotNull { it.toMessageItem() })
                // Incoming messages are collected on IO, pass through a 200-slot buffer that drops
                // the oldest when this collector falls behind, and are grouped by chunked, so this
                // block appends a whole batch at once.
                _messagesFlow.value = messageSource.messages
                // The counter grows by the batch size, counted before null items are removed.
                updateMissedMessagesViewUiState(messages.size)
            }
            .launchIn(viewModelScope)

        // Deletions remove the message by id; undeletions rebuild a ChatMessage from the event
        // fields and pass it to recoverMessage; other event types are ignored.
        chatMessagesRepository.chatControlledMessagesFlow
            .filterNotNull()
            .onEach {
                when (it) {
                    is LivestreamMessageModerator.ChatDeleteMessage -> {
                        messageSource.removeMessageById(messageId = it.id)
                        _messagesFlow.value = messageSource.messages
                    }
                    is LivestreamMessageModerator.ChatUnDeleteMessage -> {
                        // If the rebuilt message is a coupon whose deal or product cannot be
                        // found, toMessageItem returns null and nothing is recovered, though the
                        // list is still republished.
                        ChatMessage(
                            id = it.id,
                            elapsedTime = it.elapsedTime,
                            username = it.username,
                            userType = ChatUserType.from(it.userType),
                            messageText = it.text
                        ).toMessageItem()?.let { messageItem ->
                            messageSource.recoverMessage(messageItem)
                        }
                        _messagesFlow.value = messageSource.messages
                    }
                    else -> {
                        // Do Nothing
                    }
                }
            }.launchIn(viewModelScope)

        observeMessagesReset(chatMessagesRepository.chatMessagesReset)

        // Polling starts after every collector above has been launched.
        reStreamRepository?.startPollingChatMessages(viewModelScope, elapsedTimeSeconds)
    }

    /**
     * Replaces the whole list whenever the reset flow emits a non-null list.
     */
    private fun observeMessagesReset(messageFlow: Flow<List<ChatMessage>?>) {
        viewModelScope.launch {
            messageFlow.filterNotNull().collect {
                // A reset of 1500 messages keeps only the newest 1000 before conversion.
                val latestMessages = it
                    .takeLast(RESET_MESSAGE_BUFFER_CAPACITY)
                    .mapNotNull { message -> message.toMessageItem() }
                messageSource.clearAndAppend(latestMessages)
                _messagesFlow.value = messageSource.messages
                // An empty reset clears the list without changing the missed counter.
                if (latestMessages.isNotEmpty()) {
                    updateMissedMessagesViewUiState(latestMessages.size)
                }
            }
        }
    }

    /**
     * The missed-message indicator is enabled only outside replay.
     */
    private fun enableMissingMessages(): Boolean = !isReplay

    /**
     * Icons exist for hosts, moderators and the AI assistant; other user types get none.
     */
    private fun getUserIcon(userType: ChatUserType): Int? = when (userType) {
        ChatUserType.HOST -> R.drawable.fw_livestream_player__ic_chat_host
        ChatUserType.MODERATOR -> R.drawable.fw_livestream_player__ic_chat_moderator
        ChatUserType.AI_ASSISTANT -> R.drawable.fw_livestream_player__ic_chat_ai_assistant_v2
        else -> null
    }

    private fun isAutoScrollAlwaysOn() = chatMessageUiStateFlow.value.isAutoScrollAlwaysOn

    /**
     * Plain field copy without coupon enrichment, which toMessageItem adds on top.
     */
    private fun ChatMessage.mapToMessageItem() = ChatMessagesView.MessageItem(
        id = id,
        username = username,
        userIcon = getUserIcon(userType),
        message = messageText,
        elapsedTime = this.elapsedTime,
        privateThreadOwnerId = this.privateThreadOwnerId,
        reply = reply?.let { ChatMessagesView.MessageItem.Reply(it.messageId, it.text, it.username) }
    )

    /**
     * Returns the plain item for non-coupon ids. For coupon ids it fetches livestream details and
     * returns null when the fetch fails, when no deal or product matches the item's productId,
     * when the discount amount is not numeric, or when a fixed amount cannot be formatted.
     */
    @VisibleForTesting
    suspend fun ChatMessage.toMessageItem(): ChatMessagesView.MessageItem? {
        val messageItem = mapToMessageItem()

        return if (ChatMessagesView.MessageItem.isCouponMessageId(messageItem.id)) {
            val livestreamDetailResponse = detailRepository.getLivestreamDetail()
            livestreamDetailResponse.getOrNull()?.let { livestreamDetail ->
                val deal = livestreamDetail.deals?.firstOrNull { deal ->
                    deal.productId == messageItem.productId
                }
                val product = livestreamDetail.products?.firstOrNull { product ->
                    product.id == messageItem.productId
                }

                if (deal == null || product == null) {
                    null
                } else {
                    deal.discountAmount.toDoubleOrNull()?.let { discountAmount ->
                        val formattedAmount = if (deal.discountType == DiscountType.PERCENTAGE) {
                            // Percentage deals store whole percents, so 15 becomes 0.15, which the
                            // two-fraction-digit format shows as 15.00% in an English locale.
                            percentFormat.format(discountAmount / 100f)
                        } else {
                            // Fixed discounts are formatted as money in the product's currency;
                            // the return exits the whole function with null if formatting fails.
                            discountAmount.toMoney(product.productCurrency).getFormattedPriceOrNull(localeProvider.locale) ?: return null
                        }

                        // The Context is needed for the localized description string; if the DI
                        // scope has none, error throws IllegalStateException.
                        val context = GlobalDiScope.provide(createKey("", Context::class.java), ParametersHolder()) as Context?
                            ?: error("No value found for type ${Context::class.java}")
                        // The description is filled with the formatted amount and the product
                        // name.
                        messageItem.copy(
                            couponCode = deal.couponCode,
                            discountDescription = context.getString(
                                R.string.fw_livestream_player__discount_description,
                                formattedAmount,
                                product.productName
                            )
                        )
                    }
                }
            }
        } else {
            messageItem
        }
    }

    /**
     * Adds newMessages to the stored count, so 3 pending plus a batch of 5 gives 8, and refreshes
     * the enabled flag from isReplay.
     */
    @VisibleForTesting
    fun updateMissedMessagesViewUiState(newMessages: Int) {
        val missedMessages = _chatMessageUiStateFlow.value.missedMessagesViewUiState.numberOfMissedMessages
        _chatMessageUiStateFlow.value = _chatMessageUiStateFlow.value.copy(
            missedMessagesViewUiState = MissedMessageViewUiState(enableMissingMessages(), missedMessages + newMessages)
        )
    }

    fun isAutoScrollable() = _chatMessageUiStateFlow.value.isAutoScrollable

    /**
     * Only an expanded state switches to collapsed; visibility and missed-message state carry
     * over.
     */
    fun onCollapse() {
        _chatMessageUiStateFlow.update { state ->
            if (state.isExpanded) {
                ChatMessageViewUiState.collapsed(state.isVisible, state.missedMessagesViewUiState)
            } else {
                state // Do nothing
            }
        }
    }

    /**
     * Only a collapsed state switches to expanded, keeping visibility and missed-message state.
     */
    fun onExpand() {
        _chatMessageUiStateFlow.update { state ->
            if (!state.isExpanded) {
                ChatMessageViewUiState.expanded(state.isVisible, state.missedMessagesViewUiState)
            } else {
                state // Do nothing
            }
        }
    }

    /**
     * Clears the counter, hides the indicator and turns auto-scroll back on.
     */
    fun onMarkAsReadMissingMessages() {
        _chatMessageUiStateFlow.value = _chatMessageUiStateFlow.value.copy(
            missedMessagesViewUiState = MissedMessageViewUiState(
                false,
                0
            ),
            isAutoScrollAlwaysOn = true
        )
    }

    /**
     * Auto-scroll stays off until onMarkAsReadMissingMessages turns it on again.
     */
    fun onScrollUp() {
        _chatMessageUiStateFlow.value = _chatMessageUiStateFlow.value.copy(
            isAutoScrollAlwaysOn = false
        )
    }

    /**
     * tryEmit does not suspend, and its result is ignored.
     */
    fun sendUiAction(action: UiAction) {
        _actionsFlow.tryEmit(action)
    }

    companion object {
        /**
         * Serves as both the buffer size and the chunk size for incoming messages.
         */
        const val NEW_MESSAGE_BUFFER_CAPACITY = 200
        /**
         * Interval passed to chunked alongside the chunk size.
         */
        const val NEW_MESSAGE_CHECK_INTERVAL = 400L
        /**
         * Largest number of messages kept from a reset list.
         */
        const val RESET_MESSAGE_BUFFER_CAPACITY = 1000
    }
}
