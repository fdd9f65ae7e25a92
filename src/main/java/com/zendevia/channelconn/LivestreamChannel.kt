package com.zendevia.channelconn

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent
import com.zendevia.channelconn.chat.ChatMessageSender
import com.zendevia.channelconn.chat.ChatUserType
import com.zendevia.channelconn.chat.PinMessageEvent
import com.zendevia.channelconn.chat.ReceivedMessage
import com.zendevia.channelconn.entity.HighlightEntityEvent
import com.zendevia.channelconn.entity.LivestreamEntity
import com.zendevia.channelconn.heart.HeartBatch
import com.zendevia.channelconn.heart.HeartSender
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.interaction.InteractionResult
import com.zendevia.channelconn.interaction.InteractionSender
import com.zendevia.channelconn.interaction.Poll
import com.zendevia.channelconn.interaction.PollOption
import com.zendevia.channelconn.interaction.PollTally
import com.zendevia.channelconn.interaction.Question
import com.zendevia.channelconn.status.ChannelDisconnector
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.username.LivestreamUsernameUpdateResult
import com.zendevia.channelconn.username.UsernameEvent
import com.zendevia.channelconn.username.UsernameStorage
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import com.zendevia.common.Interaction
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.network.websocket.WebSocketClient
import com.zendevia.network.websocket.WebSocketError
import com.zendevia.network.websocket.WebSocketListenResponse
import com.zendevia.network.websocket.WebSocketMessage
import com.zendevia.network.websocket.WebSocketSendResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.map
import org.json.JSONObject

/**
 * The connection to one livestream's channel on the livestream server: joins it, sends the
 * viewer's chat, hearts, votes, answers and username, and turns what the server pushes into the
 * SDK's events.
 */
internal class LivestreamChannel(
    private val livestreamId: String,
    private val usernameStorage: UsernameStorage?,
    private val client: WebSocketClient = WebSocketClient(),
) : ChatMessageSender, HeartSender, InteractionSender, ChannelDisconnector, LivestreamHeartDataSource,
    LivestreamUsernameDataSource, LivestreamViewerCountDataSource, LivestreamAnnouncementDataSource {

    private val topic = "livestream:$livestreamId"

    init {
        client.onPush = { message -> if (message.topic == topic) lastPayloads[message.event] = message.payload }
        // a new socket is not in the channel: the next connect joins it again, as the first did
        client.onDisconnect = { joinReply.value = null }
    }
    private val joinReply = MutableStateFlow<JSONObject?>(null)
    private val joinMutex = Mutex()

    /**
     * The last payload of each event pushed on the channel: the channel's state (pinned message,
     * status, poll...) for the widgets that start listening after it was pushed.
     */
    private val lastPayloads = ConcurrentHashMap<String, JSONObject>()

    /**
     * Joins the channel once; the reply holds the channel's settings and the viewer's username.
     */
    suspend fun join(): LivestreamEventResult = joinMutex.withLock {
        joinReply.value?.let { return LivestreamEventResult.Success }
        val payload = JSONObject().put("username", usernameStorage?.username ?: JSONObject.NULL)
        return when (val response = client.send(topic, "join", payload)) {
            is WebSocketSendResponse.Success -> {
                val reply = response.webSocketMessage.payload.optJSONObject("response") ?: JSONObject()
                usernameStorage?.username = reply.optString("username").takeIf { it.isNotBlank() }
                joinReply.value = reply
                joined += this
                LivestreamEventResult.Success
            }
            is WebSocketSendResponse.Failed -> LivestreamEventResult.Failed(response.webSocketError.toThrowable())
        }
    }

    /**
     * The payloads of [event] pushed on the channel, from the join on; with [replayLast], the last
     * one pushed before comes first. They come from the IO dispatcher, as a network's do; a
     * replayed one can reach a collector while it starts.
     */
    private fun events(event: String, replayLast: Boolean = true): Flow<JSONObject> = flow {
        val listening = client.listen(topic)
        if (listening is WebSocketListenResponse.Success) {
            var last = if (replayLast) lastPayloads[event] else null
            last?.let { emit(it) }
            listening.messageFlow.onSubscription { join() }.collect { message ->
                if (message.topic == topic && message.event == event && message.payload !== last) emit(message.payload)
                last = null
            }
        }
    }.flowOn(Dispatchers.IO)

    private fun setting(name: String): Flow<Boolean> = flow {
        join()
        emitAll(joinReply.filterNotNull().map { it.optBoolean(name, true) })
    }

    private suspend fun send(event: String, payload: JSONObject = JSONObject()): LivestreamEventResult {
        join()
        return when (val response = client.send(topic, event, payload)) {
            is WebSocketSendResponse.Success -> LivestreamEventResult.Success
            is WebSocketSendResponse.Failed -> LivestreamEventResult.Failed(response.webSocketError.toThrowable())
        }
    }

    override suspend fun sendChatMessage(content: String) {
        send("chat", JSONObject().put("text", content))
    }

    /**
     * Sends a chat message and says whether the server took it.
     */
    suspend fun sendChatMessageResult(content: String): LivestreamEventResult = send("chat", JSONObject().put("text", content))

    val chatMessageFlow: Flow<ReceivedMessage>
        get() = events("chat", replayLast = false).map { it.toReceivedMessage() }

    val chatEnabledFlow: Flow<Boolean> get() = setting("chat_enabled")

    /**
     * The latest chat messages, sent before the viewer joined, as the join's reply gives them.
     */
    suspend fun latestMessages(): List<ReceivedMessage> {
        join()
        val messages = joinReply.value?.optJSONArray("messages") ?: return emptyList()
        return List(messages.length()) { messages.getJSONObject(it).toReceivedMessage() }
    }

    private fun JSONObject.toReceivedMessage() =
        ReceivedMessage(optString("id"), optString("username"), optString("text"), ChatUserType.from(optString("user_type")))

    /**
     * Whether the host has paused the stream.
     */
    val pausedFlow: Flow<Boolean> get() = events("paused").map { it.optBoolean("paused") }

    val pinMessageEventFlow: Flow<PinMessageEvent>
        get() = events("pin").map {
            if (it.isNull("text")) PinMessageEvent.MessageEvent.Unpinned else PinMessageEvent.MessageEvent.Pinned(it.getString("text"))
        }

    override val announcementEventFlow: Flow<LivestreamAnnouncementEvent>
        get() = events("announcement").map {
            if (it.isNull("text")) LivestreamAnnouncementEvent.AnnouncementEvent.Unpin
            else LivestreamAnnouncementEvent.AnnouncementEvent.Pin(it.getString("text"))
        }

    override suspend fun sendHeart() {
        send("heart")
    }

    override val heartEventFlow: Flow<HeartBatch>
        get() = events("hearts").map { HeartBatch(it.optInt("batch"), it.optInt("total")) }

    override val heartCountEnabledFlow: Flow<Boolean> get() = setting("heart_count_enabled")

    override suspend fun sendInteraction(pollId: String, optionId: String) {
        vote(pollId, optionId)
    }

    /**
     * Votes [optionId] in the poll and answers the poll's tally after the vote.
     */
    suspend fun vote(pollId: String, optionId: String): Pair<InteractionResult, PollTally?> {
        join()
        return when (val response = client.send(topic, "vote", JSONObject().put("poll_id", pollId).put("option", optionId))) {
            is WebSocketSendResponse.Success ->
                InteractionResult.Success to response.webSocketMessage.payload.optJSONObject("response")?.optJSONObject("tally")?.toTally()
            is WebSocketSendResponse.Failed -> {
                val error = response.webSocketError
                InteractionResult.Failed((error as? WebSocketError.Rejected)?.reason ?: error.toString(), error.toThrowable()) to null
            }
        }
    }

    /**
     * Sends the viewer's answer to a question of the livestream.
     */
    suspend fun answerQuestion(questionId: String, answer: String, email: String?): InteractionResult {
        join()
        val payload = JSONObject().put("question_id", questionId).put("answer", answer).put("email", email ?: JSONObject.NULL)
        return when (val response = client.send(topic, "answer", payload)) {
            is WebSocketSendResponse.Success -> InteractionResult.Success
            is WebSocketSendResponse.Failed -> {
                val error = response.webSocketError
                InteractionResult.Failed((error as? WebSocketError.Rejected)?.reason ?: error.toString(), error.toThrowable())
            }
        }
    }

    val pollFlow: Flow<Poll>
        get() = events("poll").map { json ->
            val options = json.optJSONArray("options")
            Poll(
                json.optString("id"), json.optString("prompt"),
                List(options?.length() ?: 0) { PollOption(options!!.getString(it)) },
                json.optJSONObject("tally")?.toTally() ?: PollTally(emptyMap(), 0),
            )
        }

    val questionFlow: Flow<Question>
        get() = events("question").map { Question(it.optString("id"), it.optString("prompt")) }

    override val viewerCountEventFlow: Flow<LivestreamViewerCountEvent>
        get() = events("viewers").map { LivestreamViewerCountEvent(it.optInt("count")) }

    override val viewerCountEnabledFlow: Flow<Boolean> get() = setting("viewer_count_enabled")

    val statusFlow: Flow<LivestreamStatus>
        get() = events("status").map { LivestreamStatus.valueOf(it.optString("status").uppercase()) }

    val highlightEntityEventFlow: Flow<HighlightEntityEvent>
        get() = events("highlight").map {
            val entity = LivestreamEntity.ProductEntity(it.optString("product_id"))
            if (it.optBoolean("highlighted", true)) HighlightEntityEvent.EntityEvent.Highlighted(entity)
            else HighlightEntityEvent.EntityEvent.UnHighlighted(entity)
        }

    /**
     * The trivia giveaways the host asks: their question and options, the right one unsaid.
     */
    val triviaFlow: Flow<Interaction.TriviaGiveaway>
        get() = events("trivia").map { json ->
            val options = json.optJSONArray("options")
            Interaction.TriviaGiveaway(
                json.optString("id"),
                Interaction.TriviaGiveaway.TriviaGiveawayQuestion(
                    json.optString("question"),
                    List(options?.length() ?: 0) { Interaction.TriviaGiveaway.TriviaGiveawayQuestionOption(options!!.getString(it), false) },
                    Interaction.TriviaGiveaway.TriviaGiveawayQuestion.DisplayMode.SELECTION,
                ),
            )
        }

    /**
     * Sends the viewer's answer to a trivia giveaway and answers the right option, or null when it
     * wasn't taken.
     */
    suspend fun answerTrivia(triviaId: String, option: String): String? {
        join()
        val response = client.send(topic, "trivia_answer", JSONObject().put("trivia_id", triviaId).put("option", option))
        return (response as? WebSocketSendResponse.Success)?.webSocketMessage?.payload?.optJSONObject("response")?.optString("correct_option")
    }

    /**
     * The link the host shares, its title and address; no address once it is taken down.
     */
    val linkFlow: Flow<Pair<String?, String?>>
        get() = events("link").map { it.optString("title").ifEmpty { null } to it.optString("url").ifEmpty { null } }

    /**
     * The ids of the livestream's products that the server says have sold out.
     */
    val soldOutProductIdsFlow: Flow<List<String>>
        get() = events("sold_out").map { json -> json.optJSONArray("product_ids").let { ids -> List(ids?.length() ?: 0) { ids!!.getString(it) } } }

    override suspend fun updateUsername(username: String): LivestreamUsernameUpdateResult {
        if (join() is LivestreamEventResult.Failed) return LivestreamUsernameUpdateResult.Failure.NoConnection
        return when (val response = rename(username)) {
            is WebSocketSendResponse.Success -> {
                usernameStorage?.username = username
                // The viewer has one name (the stored one): the other joined channels, the other player's, take it too.
                joined.filter { it !== this }.forEach { renames.launch { if (it in joined) it.rename(username) } }
                LivestreamUsernameUpdateResult.Success(username)
            }
            is WebSocketSendResponse.Failed -> when (val error = response.webSocketError) {
                WebSocketError.NotConnected -> LivestreamUsernameUpdateResult.Failure.NoConnection
                WebSocketError.TimeOut -> LivestreamUsernameUpdateResult.Failure.TimeOut
                is WebSocketError.Rejected -> LivestreamUsernameUpdateResult.Failure.UnknownError(error.reason)
                is WebSocketError.Unknown -> LivestreamUsernameUpdateResult.Failure.UnknownError(error.throwable.toString())
            }
        }
    }

    private suspend fun rename(username: String): WebSocketSendResponse =
        client.send(topic, "username", JSONObject().put("username", username)).also {
            if (it is WebSocketSendResponse.Success) joinReply.update { reply -> reply?.let { r -> JSONObject(r.toString()).put("username", username) } }
        }

    override fun getUsernameEventFlow(): Flow<UsernameEvent.Username> = flow {
        join()
        emitAll(joinReply.filterNotNull().map { UsernameEvent.Username(it.optString("username")) })
    }

    override fun leave() {
        joined -= this
        client.close()
    }

    private fun JSONObject.toTally(): PollTally {
        val counts = optJSONObject("options") ?: JSONObject()
        return PollTally(counts.keys().asSequence().associateWith { counts.getInt(it) }, optInt("total"))
    }

    private fun WebSocketError.toThrowable(): Throwable = when (this) {
        is WebSocketError.Unknown -> throwable
        else -> IllegalStateException(toString())
    }

    companion object {
        /**
         * The channels joined and not left, in every player.
         */
        private val joined: MutableSet<LivestreamChannel> = ConcurrentHashMap.newKeySet()

        /**
         * The renames of the other channels, sent without holding up the one asked for.
         */
        private val renames = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
