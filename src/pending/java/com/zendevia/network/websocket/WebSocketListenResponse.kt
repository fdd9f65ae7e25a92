package com.zendevia.network.websocket

import si.MessageFlow

/**
 * Listening yields either a message flow or an error, never both.
 */
internal sealed interface WebSocketListenResponse {
    data class Success(val messageFlow: MessageFlow) : WebSocketListenResponse
    data class Failed(val wsError: WebSocketError) : WebSocketListenResponse
}
