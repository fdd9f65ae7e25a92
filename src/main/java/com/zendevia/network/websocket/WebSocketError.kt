package com.zendevia.network.websocket

/**
 * Why a message could not be sent or listened to.
 */
sealed interface WebSocketError {
    object NotConnected : WebSocketError
    object TimeOut : WebSocketError
    data class Rejected(val reason: String) : WebSocketError
    data class Unknown(val throwable: Throwable) : WebSocketError
}
