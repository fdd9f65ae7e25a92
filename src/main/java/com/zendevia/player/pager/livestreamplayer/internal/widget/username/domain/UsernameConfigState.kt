/*
 * Display rules for the username: editable and shown by default.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain

data class UsernameConfigState(
    val isEditable: Boolean = true,
    val isHidden: Boolean = false
)
