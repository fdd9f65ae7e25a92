package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

/**
 * One emoji of the v1 emoji strip: the text it shows.
 */
internal data class EmojiItem(val content: String)
