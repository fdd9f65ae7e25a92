/*
 * Shows a fixed emoji list as TextViews built in code and passes a tapped emoji's string to
 * onEmojiClicked.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The emojis of the drawer; a tap on one sends it.
 */
internal class EmojisAdapterV2(
    private val emojis: List<String>,
    private val onEmojiClicked: (String) -> Unit,
) : RecyclerView.Adapter<EmojisAdapterV2.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        TextView(parent.context).apply {
            /**
             * Uses the same sizes as EmojiAdapter: 24 sp text and 12 px padding.
             */
            textSize = EMOJI_SIZE_SP
            setPadding(PADDING, PADDING, PADDING, PADDING)
        }
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val emoji = emojis[position]
        holder.textView.text = emoji
        // The listener is set on every bind, so a recycled holder reports the emoji at its current
        // position, not one it showed before.
        holder.textView.setOnClickListener { onEmojiClicked(emoji) }
    }

    override fun getItemCount() = emojis.size

    private companion object {
        const val EMOJI_SIZE_SP = 24f
        const val PADDING = 12
    }
}
