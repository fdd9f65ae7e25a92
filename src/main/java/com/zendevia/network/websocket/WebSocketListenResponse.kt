/*
 * Result of listening on a websocket: a shared message flow on success, otherwise an error.
 */
package com.zendevia.network.websocket

import kotlinx.coroutines.flow.SharedFlow

internal sealed interface WebSocketListenResponse {
    data class Success(val messageFlow: SharedFlow<WebSocketMessage>) : WebSocketListenResponse
    data class Failed(val wsError: WebSocketError) : WebSocketListenResponse
}
