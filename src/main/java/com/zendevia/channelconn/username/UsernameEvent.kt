/*
 * Defines an internal event type whose single case carries a username string.
 */
package com.zendevia.channelconn.username

internal interface UsernameEvent {
    data class Username(val username: String) : UsernameEvent
}
