/*
 * Shows a replaceable list of emoji strings as plain TextViews built in code, with no tap
 * handling.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The emojis of the v1 emoji strip [emojiView], each shown as its text.
 */
internal class EmojiAdapter(private val emojiView: EmojiView) : RecyclerView.Adapter<EmojiAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private var items: List<EmojiItem> = emptyList()

    /**
     * Replaces the whole list and redraws every row, since notifyDataSetChanged reports no finer
     * change.
     */
    fun setItems(items: List<EmojiItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        TextView(emojiView.context).apply {
            // The textSize setter takes scaled pixels, so the text is 24 sp, while setPadding
            // takes raw pixels, so the padding is 12 px on every side.
            textSize = EMOJI_SIZE_SP
            setPadding(PADDING, PADDING, PADDING, PADDING)
        }
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = items[position].content
    }

    override fun getItemCount() = items.size

    private companion object {
        const val EMOJI_SIZE_SP = 24f
        const val PADDING = 12
    }
}
