package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

/**
 * The pinned chat message: pinned, unpinned, or cleared.
 */
internal sealed interface PinMessage {
    data class Pinned(
        val messageId: String,
        val message: String,
        val username: String,
    ) : PinMessage {
        /**
         * The product of a coupon message: its id is "coupon_PRODUCTID".
         */
        val productId: String? get() = messageId.takeIf { isCouponMessageId(it) }?.removePrefix(COUPON_PREFIX)

        companion object {
            private const val COUPON_PREFIX = "coupon_"

            fun isCouponMessageId(messageId: String?): Boolean = messageId?.startsWith(COUPON_PREFIX) == true
        }
    }

    data class Unpinned(val messageId: String?) : PinMessage

    object Reset : PinMessage
}
