/*
 * Carries request-reply calls and server pushes over one socket that opens on demand. send tags
 * each frame with a ref from refs and parks its continuation in replies under that ref. The
 * listener resumes the continuation when a frame with that ref and the event "reply" arrives, and
 * every other frame goes to onPush, then into the shared flow that listen returns. A failure drops
 * the socket, fails every waiting send and calls onDisconnect, so the next send or listen connects
 * again.
 */
package com.zendevia.network.websocket

import com.zendevia.network.http.HttpClient
import com.zendevia.network.websocket.internal.SafeContinuation
import com.zendevia.network.websocket.internal.safeSuspendCancellableCoroutine
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The livestream channel's web socket. Its address is the setting "torbedex.socket.url", else the
 * SDK server's host on the next port, path /socket (the stub server's livestream stand-in).
 */
internal class WebSocketClient(private val url: String = socketUrl()) {

    private val refs = AtomicInteger()
    private val replies = ConcurrentHashMap<String, SafeContinuation<WebSocketMessage>>()
    /**
     * tryEmit never suspends. A collector that falls 256 frames behind loses the oldest ones, and
     * frames that arrive while nobody collects are not kept.
     */
    private val messages = MutableSharedFlow<WebSocketMessage>(extraBufferCapacity = 256, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    @Volatile
    private var webSocket: WebSocket? = null

    /**
     * Sees each pushed message first, before its listeners.
     */
    @Volatile
    var onPush: ((WebSocketMessage) -> Unit)? = null

    /**
     * Hears that the socket failed: the next send or listen connects a new one.
     */
    @Volatile
    var onDisconnect: (() -> Unit)? = null

    @Synchronized
    fun connect() {
        // Together with @Synchronized, this check keeps concurrent callers from opening two
        // sockets.
        if (webSocket != null) return
        webSocket = OkHttpClient().newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val message = WebSocketMessage.fromJson(text)
                val waiting = message.ref?.let { replies.remove(it) }
                // A frame resumes a waiting send only when its ref is pending and its event is
                // "reply".
                if (waiting != null && message.event == REPLY) {
                    waiting.safeResume(message)
                } else {
                    onPush?.invoke(message)
                    messages.tryEmit(message)
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // Clearing the field lets the next connect open a new socket.
                this@WebSocketClient.webSocket = null
                replies.values.forEach { it.safeResumeWithException(t) }
                replies.clear()
                onDisconnect?.invoke()
            }
        })
    }

    /**
     * Sends [event] and waits for the server's reply to it.
     */
    suspend fun send(topic: String, event: String, payload: JSONObject, timeoutMillis: Long = TIMEOUT): WebSocketSendResponse {
        connect()
        // The field may already be null again if the socket failed right after connect.
        val socket = webSocket ?: return WebSocketSendResponse.Failed(WebSocketError.NotConnected)
        // Refs count up from "1" for each client.
        val ref = refs.incrementAndGet().toString()
        return try {
            // The continuation is stored before the frame is sent, so an immediate reply still
            // finds it. When the wait exceeds timeoutMillis, it ends with
            // TimeoutCancellationException.
            val reply = safeSuspendCancellableCoroutine<WebSocketMessage>(timeoutMillis) { continuation ->
                replies[ref] = continuation
                // OkHttp's send returns false when the socket is closing or its outgoing queue is
                // full. The waiter is then removed and failed at once.
                if (!socket.send(WebSocketMessage(topic, event, payload, ref).toJson())) {
                    replies.remove(ref)
                    continuation.safeResumeWithException(IllegalStateException("socket closed"))
                }
            }
            val status = reply.payload.optString("status")
            // Only a payload with status "ok" succeeds. Otherwise the reason is used, or the
            // status when there is no reason, so {"status":"error"} gives Rejected("error").
            if (status == "ok") {
                WebSocketSendResponse.Success(reply)
            } else {
                WebSocketSendResponse.Failed(WebSocketError.Rejected(reply.payload.optString("reason", status)))
            }
        } catch (e: TimeoutCancellationException) {
            // TimeoutCancellationException is a CancellationException, so it must be caught first.
            // Removing the ref sends a late reply down the push path.
            replies.remove(ref)
            WebSocketSendResponse.Failed(WebSocketError.TimeOut)
        } catch (e: CancellationException) {
            replies.remove(ref)
            // Any other cancellation is rethrown so that the caller's cancellation still
            // propagates.
            throw e
        } catch (e: Exception) {
            WebSocketSendResponse.Failed(WebSocketError.Unknown(e))
        }
    }

    /**
     * The messages that the server pushes (on every topic: listeners pick theirs).
     */
    fun listen(topic: String): WebSocketListenResponse {
        connect()
        return if (webSocket == null) {
            WebSocketListenResponse.Failed(WebSocketError.NotConnected)
        } else {
            // Every caller gets the same flow carrying all topics, and topic is not used to filter
            // it.
            WebSocketListenResponse.Success(messages)
        }
    }

    fun close() {
        // 1000 is the WebSocket normal-closure code.
        webSocket?.close(1000, null)
        webSocket = null
    }

    companion object {
        private const val REPLY = "reply"
        private const val TIMEOUT = 10_000L

        fun socketUrl(): String = System.getProperty("torbedex.socket.url") ?: run {
            val server = java.net.URI(HttpClient.serverUrl())
            "ws://${server.host}:${(if (server.port > 0) server.port else 80) + 1}/socket"
        }
    }
}
