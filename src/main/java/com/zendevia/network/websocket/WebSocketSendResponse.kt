/*
 * Result of a send: a WebSocketMessage on success, a WebSocketError on failure.
 */
package com.zendevia.network.websocket

internal sealed interface WebSocketSendResponse {
    data class Success(val webSocketMessage: WebSocketMessage) : WebSocketSendResponse
    data class Failed(val webSocketError: WebSocketError) : WebSocketSendResponse
}
