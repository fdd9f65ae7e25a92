package com.zendevia.player.pager.livestreamplayer.internal.restream

import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Streamable
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import kotlin.math.max
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Repository responsible for managing the lifecycle of re-stream chat messages.
 *
 * This repository handles:
 * 1. Time Synchronization: Tracks `since` timestamps for public and private messaging to ensure
 *    messages are loaded in the correct chronological order relative to the video playback time.
 * 2. Message Buffering: Implements logic to load chunks of messages (from [RestreamMessageLoader]) and
 *    buffer them locally in a [MessageTimeline].
 * 3. Message Reconciliation: Merges public and private message streams into a single chronological flow.
 *
 * It buffers future messages in [timeline] and emits them once the playback time passes their timestamp.
 *
 * @property messageLoader Interface fetching messages from the backend.
 * @property timeHelper Helper for parsing UTC dates.
 */
internal class RestreamMessageRepository(
    private val livestreamId: String,
    private val guestId: String,
    private val messageLoader: RestreamMessageLoader,
    private val timeHelper: TimeHelper,
    private val streamable: Streamable
) {

    internal companion object {

        @Deprecated("Magic number to jump into the pointer of the message")
        const val BUFFER_TIME_SECONDS = 10

        @Deprecated("Magic number to buffer messages before actually needs to be emited")
        const val TIMELINE_BUFFER_SIZE = 50L

        @Deprecated("Magic number to buffer messages before actually needs to be emited")
        const val MAX_MESSAGES_SIZE = 1_000L

        @Deprecated("Magic number to load more messages before when all the buffered was time expired")
        const val LOAD_MESSAGES_MAX_SIZE = 200

        /**
         * Minimum time span, in seconds, that loading more messages tries to cover before it stops loading.
         */
        @Deprecated("Magic number to load more messages before when all the buffered was time expired")
        const val LOAD_MESSAGES_BUFFER_TIME_SECONDS = 10

        /**
         * Milliseconds subtracted from a message's target time when computing the polling delay, so the
         * message is processed slightly before the playback cursor passes its timestamp.
         */
        @Deprecated("Magic number to deliver messages slightly before their time")
        const val SAFETY_OFFSET_MILLIS = 10L
    }

    private var pollingJob: Job? = null

    // Shared flow of messages to emit
    private val _messagesFlow = MutableSharedFlow<Collection<ChatMessage>>()
    val messagesFlow: SharedFlow<Collection<ChatMessage>> = _messagesFlow.asSharedFlow()

    /**
     * The negative value marks the initial state. Null means that side has nothing more to fetch.
     */
    private var publicSince: Double? = -1.0
    private var privateSince: Double? = -1.0

    private val timeline = MessageTimeline()

    /**
     * Starts the message polling loop.
     * * This method does nothing unless the stream is a re-stream event. Otherwise it cancels any previous
     * polling and initializes the chat synchronization logic by:
     * 1. Initializing internal cursors ([publicSince], [privateSince]) to [elapsedTimeSeconds].
     * 2. Launching a job that acts as the central clock for the message repository.
     *
     * @param scope The coroutine scope where the polling job will be launched.
     * @param elapsedTimeSeconds The starting playback offset.
     *
     * @see handleActivePolling for the polling logic details.
     */
    fun startPollingChatMessages(scope: CoroutineScope, elapsedTimeSeconds: Double) {
        // The cast throws unless streamable is a Livestream.
        val lifetimeReStream = (streamable as Livestream).isReStreamEvent
        if (!lifetimeReStream) return

        // Cancelling first keeps a second loop from moving the cursors and emitting at the same
        // time.
        pollingJob?.cancel()
        val since = elapsedTimeSeconds
        privateSince = since
        publicSince = since
        val startedAtEpoch: Long = streamable.startedAtMillis
        pollingJob = scope.launch {
            while (isActive) {
                if (!handleActivePolling(startedAtEpoch)) break
                val nextMessageTimestamp = timeline.peekFirstOrNull()
                val delayMillis = nextMessageTimestamp.calculateMessageDelay(startedAtEpoch)
                delay(delayMillis)
            }
        }
    }

    /**
     * Adjusts the `since` timestamps to prevent fetching excessive history during sudden video jumps.
     *
     * This addresses the "The Stale Timestamp" problem. If a user drags the seek bar from 0s to 1000s,
     * the [publicSince] or [privateSince] variables are still pointing to 0s. Fetching from 0s forward
     * would result in thousands of unnecessary events.
     *
     * ### The Sliding Window
     * We calculate an acceptable lookback window (10 seconds before the current offset - see [BUFFER_TIME_SECONDS]).
     * Any `since` timestamp older than this window is treated as stale and jumped forward to the beginning
     * of the window.
     *
     * @param elapsedTimeMillis The current playback offset in milliseconds.
     *
     * @see privateSince
     * @see publicSince
     */
    private fun adjustSinceTiming(elapsedTimeMillis: Long) {
        if (privateSince == null && publicSince == null) return
        // Example: at 1_000_000 ms the window starts at 990_000 ms, so a cursor at 0.0 s jumps to
        // 990.0 s. Cursors already past the window are kept.
        val elapsedTimeExpected = elapsedTimeMillis - BUFFER_TIME_SECONDS.secondsToMilliseconds()
        // Early in the stream the window start would be negative, so it is clamped to 0.
        val elapsedTimeExpectedSeconds = elapsedTimeExpected.coerceAtLeast(0.0).millisecondsToSeconds()
        privateSince = privateSince?.let { max(it, elapsedTimeExpectedSeconds) }
        publicSince = publicSince?.let { max(it, elapsedTimeExpectedSeconds) }
    }

    private fun ChatMessage?.calculateMessageDelay(startedAtEpoch: Long): Long {
        if (this == null) return 200L // No buffered message: poll again shortly
        // Target is the wall-clock moment the message's playback offset is reached. Example: start
        // 1_000, message at 5.0 s gives 6_000; at clock 5_500 the delay is 6_000 - 5_500 - 10 =
        // 490 ms. Results under 200 ms, including past targets, become 200.
        val target = startedAtEpoch + elapsedTimeSeconds.secondsToMilliseconds().toLong()
        return (target - System.currentTimeMillis() - SAFETY_OFFSET_MILLIS).coerceAtLeast(200L)
    }

    private val hasMoreMessage: Boolean
        get() = privateSince != null || publicSince != null

    /**
     * The value is -1 when there is no start date string or it does not parse.
     */
    private val Streamable.startedAtMillis: Long
        get() = startedAtStr?.let { timeHelper.parseUTCDate(it) }?.time ?: -1L

    /**
     * @return the return has 2 possible values,
     * false there is nothing left to look
     * true we need to look more
     */
    private suspend fun handleActivePolling(startedAtEpoch: Long): Boolean {
        val elapsedTimeMillis = System.currentTimeMillis() - startedAtEpoch
        // The stream has not started yet, so wait and check again.
        if (elapsedTimeMillis < 0L) {
            delay(1000L)
            return true
        }
        var now = elapsedTimeMillis.toDuration(DurationUnit.MILLISECONDS).inWholeTimelineUnit

        // Load more messages
        val isThereMoreLoaded = hasMoreMessage &&
            timeline.countTimelineUnitFrom(now, false) < TIMELINE_BUFFER_SIZE &&
            timeline.countMessages() <= MAX_MESSAGES_SIZE

        if (isThereMoreLoaded) {
            if (shouldLoadPreMessages(elapsedTimeMillis)) {
                loadPreMessages(elapsedTimeMillis)
            } else {
                adjustSinceTiming(elapsedTimeMillis)
                loadMoreMessages()
            }
            // Update the value now
            val newTime = System.currentTimeMillis() - startedAtEpoch
            now = newTime.toDuration(DurationUnit.MILLISECONDS).inWholeTimelineUnit
        }

        // Emit messages
        val nextMessages = timeline.pollMessagesBefore(now, true)
        if (nextMessages.isNotEmpty()) {
            // With no replay or buffer, emit suspends until collectors take the batch, and the
            // batch is dropped when no one is subscribed.
            _messagesFlow.emit(nextMessages)
        }

        // Polling ends only once both cursors are null and the timeline is drained.
        return hasMoreMessage || !timeline.isEmpty()
    }

    /**
     * A null side counts as MAX_VALUE, so only a negative non-null cursor marks the initial state.
     */
    private fun isInitialState(): Boolean = (publicSince ?: Double.MAX_VALUE) < 0.0 ||
            (privateSince ?: Double.MAX_VALUE) < 0.0

    private suspend fun loadMessagesTo(
        privateMessages: MutableList<ChatMessage>,
        publicMessages: MutableList<ChatMessage>
    ) = coroutineScope {
        val privateMessagesJob = privateSince?.let { since ->
            async(Dispatchers.IO) {
                messageLoader.fetchPrivateMessages(livestreamId, since, guestId).getOrNull()
            }
        }
        val publicMessagesJob = publicSince?.let { since ->
            async(Dispatchers.IO) {
                messageLoader.fetchPublicMessagesSince(livestreamId, since).getOrNull()
            }
        }
        // Both fetches run concurrently before either is awaited. A null cursor means no job, a
        // failed fetch or a null since in the result, and it stops every later fetch for that
        // side.
        privateMessagesJob?.await().let { result ->
            privateSince = result?.since
            result?.entries?.let { privateMessages.addAll(it) }
        }
        publicMessagesJob?.await().let { result ->
            publicSince = result?.since
            result?.entries?.let { publicMessages.addAll(it) }
        }
    }

    /**
     * Fetches public and private messages until enough time as buffer to load has been reached.
     * Note this will load the messages based in [LOAD_MESSAGES_BUFFER_TIME_SECONDS] and
     * [LOAD_MESSAGES_MAX_SIZE]; loading stops once no messages were loaded or nothing more is left.
     */
    private suspend fun loadMoreMessages() {
        val privateMessages: MutableList<ChatMessage> = ArrayList()
        val publicMessages: MutableList<ChatMessage> = ArrayList()
        loadMessagesTo(privateMessages, publicMessages)
        fun calculateExpectedSize(): Int = privateMessages.size + publicMessages.size
        // One batch already at the size limit is kept without further fetches.
        if (calculateExpectedSize() >= LOAD_MESSAGES_MAX_SIZE) {
            timeline.addMessages(publicMessages, privateMessages)
            return
        }

        fun calculateExpectedBufferTime(): Double {
            val firstTime = minOf(
                privateMessages.firstOrNull()?.elapsedTimeSeconds ?: Double.MAX_VALUE,
                publicMessages.firstOrNull()?.elapsedTimeSeconds ?: Double.MAX_VALUE
            )
            val lastTime = maxOf(
                privateMessages.lastOrNull()?.elapsedTimeSeconds ?: Double.MIN_VALUE,
                publicMessages.lastOrNull()?.elapsedTimeSeconds ?: Double.MIN_VALUE
            )
            return lastTime - firstTime
        }
        // The checks use the accumulated lists, so an empty first batch ends loading right away.
        while ((privateMessages.isNotEmpty() || publicMessages.isNotEmpty()) &&
            calculateExpectedSize() < LOAD_MESSAGES_MAX_SIZE &&
            calculateExpectedBufferTime() < LOAD_MESSAGES_BUFFER_TIME_SECONDS &&
            hasMoreMessage
        ) {
            val sizeBefore = calculateExpectedSize()
            loadMessagesTo(privateMessages, publicMessages)
            if (calculateExpectedSize() == sizeBefore) break
        }
        timeline.addMessages(publicMessages, privateMessages)
    }

    private suspend fun loadPreMessages(elapsedTimeMillis: Long) {
        coroutineScope {
            val until = elapsedTimeMillis.millisecondsToSeconds()
            val privateMessagesJob = async(Dispatchers.IO) {
                messageLoader.fetchPrivateMessagesUntil(livestreamId, until, guestId)
            }
            val publicMessagesJob = async(Dispatchers.IO) {
                messageLoader.fetchPublicMessagesUntil(livestreamId, until)
            }
            val privateJobResult = privateMessagesJob.await()
            val privateMessages = privateJobResult.getOrNull()?.entries.orEmpty()
            val publicJobResult = publicMessagesJob.await()
            val publicMessages = publicJobResult.getOrNull()?.entries.orEmpty()
            // Cursors move to the playback point even when a fetch failed, so later loading
            // continues forward from here.
            privateSince = until
            publicSince = until
            timeline.addMessages(publicMessages, privateMessages)
        }
    }

    /**
     * Pre-loading runs only while a cursor still holds its negative start value and playback is
     * past 10 s, e.g. 15_000 ms gives 15.0 > 10.
     */
    private fun shouldLoadPreMessages(elapsedTimeMillis: Long): Boolean =
        isInitialState() && elapsedTimeMillis.millisecondsToSeconds() > BUFFER_TIME_SECONDS

    private fun Number.millisecondsToSeconds() = toDouble() / 1000

    private fun Number.secondsToMilliseconds() = toDouble() * 1000
}
