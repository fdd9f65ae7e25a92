/*
 * Builds the chat list's state through three presets that differ in expansion and auto-scroll.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

/**
 * Holds whether the missed-message indicator is on and how many messages it counts; by default it
 * is off with zero.
 */
internal data class MissedMessageViewUiState(val isEnabled: Boolean = false, val numberOfMissedMessages: Int = 0)

/**
 * The chat list: shown while the chat is on; expanded or collapsed; scrolled along with new messages.
 */
internal data class ChatMessageViewUiState(
    val isVisible: Boolean = true,
    val isExpanded: Boolean = true,
    val isAutoScrollable: Boolean = true,
    val isAutoScrollAlwaysOn: Boolean = true,
    val missedMessagesViewUiState: MissedMessageViewUiState = MissedMessageViewUiState(),
) {
    companion object {
        fun expanded(isVisible: Boolean = true, missed: MissedMessageViewUiState = MissedMessageViewUiState()) =
            ChatMessageViewUiState(isVisible, isExpanded = true, missedMessagesViewUiState = missed)

        /**
         * Collapsing also turns auto-scroll off, while expanded keeps it on by default.
         */
        fun collapsed(isVisible: Boolean = true, missed: MissedMessageViewUiState = MissedMessageViewUiState()) =
            ChatMessageViewUiState(isVisible, isExpanded = false, isAutoScrollable = false, missedMessagesViewUiState = missed)

        /**
         * Replay keeps auto-scroll on but sets isAutoScrollAlwaysOn false, and leaves visibility
         * and the missed state at their defaults.
         */
        fun replay() = ChatMessageViewUiState(isExpanded = true, isAutoScrollAlwaysOn = false)
    }
}

internal sealed interface UiAction {
    object ScrollToLatest : UiAction
}
