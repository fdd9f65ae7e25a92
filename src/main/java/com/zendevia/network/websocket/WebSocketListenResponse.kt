package com.zendevia.network.websocket

import kotlinx.coroutines.flow.Flow

/**
 * Listening yields either a message flow or an error, never both.
 */
internal sealed interface WebSocketListenResponse {
    data class Success(val messageFlow: Flow<WebSocketMessage>) : WebSocketListenResponse
    data class Failed(val wsError: WebSocketError) : WebSocketListenResponse
}
