package com.zendevia.player.pager.livestreamplayer

import com.zendevia.analyticsevents.VideoInfo

/**
 * The host app's hold on a livestream's interactions: a listener that may take the viewer's chat
 * messages and likes over from the SDK.
 */
interface Livestream {

    var interactionListener: InteractionListener?

    /**
     * A chat message the viewer sends.
     */
    data class ChatMessage(val username: String, val messageId: String, val text: String)

    /**
     * Whether the viewer may change the chat username, and whether it is shown.
     */
    interface UsernameConfiguration {
        fun isEditable(): Boolean
        fun isHidden(): Boolean
    }

    interface InteractionListener {
        /**
         * True when the host app handles the message itself, so the SDK doesn't send it.
         */
        fun onUserSendMessage(videoInfo: VideoInfo, message: ChatMessage): Boolean

        /**
         * True when the host app handles the like itself.
         */
        fun onUserSendLike(videoInfo: VideoInfo): Boolean
    }
}
