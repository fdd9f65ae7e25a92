/*
 * Shows chat messages in a RecyclerView anchored to the bottom. setMessages swaps in a full list
 * and scrolls to its last item. A private adapter binds each MessageItem to an inflated row with
 * the username, the text and an optional icon.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerItemChatMessageBinding

/**
 * The chat's messages, oldest first, scrolled to the newest.
 */
internal open class ChatMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    /**
     * One message as the chat shows it; a coupon message ("coupon_PRODUCTID") also carries the deal.
     */
    data class MessageItem(
        val id: String,
        val username: String,
        val userIcon: Int?,
        val message: String,
        val elapsedTime: Double,
        val privateThreadOwnerId: String? = null,
        val reply: Reply? = null,
        val couponCode: String? = null,
        val discountDescription: String? = null,
    ) {
        data class Reply(val messageId: String, val text: String, val username: String)

        /**
         * For the id "coupon_42" this gives "42"; any id without the prefix gives null.
         */
        val productId: String? get() = id.takeIf { isCouponMessageId(it) }?.removePrefix(COUPON_PREFIX)

        companion object {
            private const val COUPON_PREFIX = "coupon_"

            // The match is case-sensitive, so "Coupon_42" is not a coupon id.
            fun isCouponMessageId(id: String): Boolean = id.startsWith(COUPON_PREFIX)
        }
    }

    private val messagesAdapter = MessagesAdapter()

    init {
        // stackFromEnd fills rows from the bottom, so a short chat sits at the bottom edge.
        layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        adapter = messagesAdapter
    }

    fun setMessages(messages: List<MessageItem>) {
        messagesAdapter.items = messages
        messagesAdapter.notifyDataSetChanged()
        // An empty list skips the scroll, since its last index would be -1.
        if (messages.isNotEmpty()) scrollToPosition(messages.size - 1)
    }

    private class MessagesAdapter : Adapter<MessagesAdapter.Holder>() {
        var items: List<MessageItem> = emptyList()

        class Holder(val binding: FwLivestreamPlayerItemChatMessageBinding) : ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(FwLivestreamPlayerItemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.binding.tvUserName.text = item.username
            // Null parts are dropped before joining. A coupon message reads as its text, then "10%
            // off", then "SAVE10" on three lines, while a plain message is its text alone.
            holder.binding.tvMessage.text = listOfNotNull(item.message, item.discountDescription, item.couponCode).joinToString("\n")
            holder.binding.ivIcon.visibility = if (item.userIcon != null) View.VISIBLE else View.GONE
            // userIcon is a drawable resource id. A null id hides the icon without clearing its
            // old image.
            item.userIcon?.let { holder.binding.ivIcon.setImageResource(it) }
        }

        override fun getItemCount() = items.size
    }
}
