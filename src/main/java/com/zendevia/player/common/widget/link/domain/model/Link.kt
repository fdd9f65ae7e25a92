package com.zendevia.player.common.widget.link.domain.model

/**
 * A link the host shares over a video or livestream: what it says and where it leads.
 */
data class Link(val title: String, val url: String)
