/*
 * The outcome of a send: success, or a failure that is either a connection error or a blank
 * message carrying its text.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

internal sealed interface SendChatMessageResult {
    object Success : SendChatMessageResult

    sealed interface Failed : SendChatMessageResult {
        object ConnectionError : Failed
        data class EmptyChatMessageError(val message: String) : Failed
    }
}
