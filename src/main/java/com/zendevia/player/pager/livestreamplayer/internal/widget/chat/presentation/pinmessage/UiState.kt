/*
 * Derives the pinned message's visibility, line limit and arrow angle from one state, which is
 * built by three factory presets.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import android.text.TextUtils

/**
 * The pinned message as shown: the message with its author, collapsed to a few lines or expanded
 * whole, and the coupon of a coupon message.
 */
internal data class UiState(
    val messageId: String?,
    val isVisible: Boolean,
    val message: String?,
    val username: String?,
    val couponCode: String?,
    val discountDescription: String?,
    val isExpanded: Boolean,
) {
    /**
     * This covers the text alone; PinMessageViewV2 also needs isVisible before it shows the
     * container.
     */
    val isMessageVisible: Boolean get() = message != null

    /**
     * Collapsed allows two lines ending in an ellipsis; expanded allows Int.MAX_VALUE lines with
     * no ellipsis.
     */
    val textViewState: TextViewState
        get() = if (isExpanded) TextViewState(Int.MAX_VALUE, null) else TextViewState(COLLAPSED_LINES, TextUtils.TruncateAt.END)

    val arrowRotation: ArrowRotation get() = if (isExpanded) ArrowRotation.UP else ArrowRotation.DOWN

    companion object {
        private const val COLLAPSED_LINES = 2

        /**
         * Every field is null and the state is collapsed, so isMessageVisible is false.
         */
        fun unpinned(isVisible: Boolean = true) = UiState(null, isVisible, null, null, null, null, false)

        fun collapsed(
            messageId: String?,
            isVisible: Boolean,
            message: String,
            username: String,
            couponCode: String?,
            discountDescription: String?,
        ) = UiState(messageId, isVisible, message, username, couponCode, discountDescription, false)

        /**
         * Expanded drops the coupon code and the discount description, passing null for both.
         */
        fun expanded(messageId: String?, isVisible: Boolean, message: String, username: String) =
            UiState(messageId, isVisible, message, username, null, null, true)
    }
}

internal data class TextViewState(val maxLines: Int, val ellipsize: TextUtils.TruncateAt?)

/**
 * Angles in degrees for the arrow's rotation: 0 when expanded and 180 when collapsed.
 */
internal enum class ArrowRotation(val angle: Float) {
    UP(0f),
    DOWN(180f),
}
