package com.zendevia.player.pager.livestreamplayer.internal.restream

import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import java.util.TreeMap
import kotlin.time.Duration

/**
 * The timeline's unit: whole seconds of the stream.
 */
internal val Duration.inWholeTimelineUnit: Long get() = inWholeSeconds

/**
 * Buffered re-stream chat messages, ordered by the second of the stream they were sent at.
 */
internal class MessageTimeline {

    private val messages = TreeMap<Long, MutableList<ChatMessage>>()

    private val ChatMessage.unit: Long get() = elapsedTimeSeconds.toLong()

    @Synchronized
    fun addMessages(vararg lists: List<ChatMessage>) {
        lists.forEach { list -> list.forEach { messages.getOrPut(it.unit) { mutableListOf() }.add(it) } }
    }

    @Synchronized
    fun peekFirstOrNull(): ChatMessage? = messages.firstEntry()?.value?.firstOrNull()

    @Synchronized
    fun countTimelineUnitFrom(unit: Long, inclusive: Boolean): Long = messages.tailMap(unit, inclusive).size.toLong()

    @Synchronized
    fun countMessages(): Long = messages.values.sumOf { it.size }.toLong()

    /**
     * Takes out the messages sent before [unit] (and at it, when [inclusive]).
     */
    @Synchronized
    fun pollMessagesBefore(unit: Long, inclusive: Boolean): List<ChatMessage> {
        val before = messages.headMap(unit, inclusive)
        return before.values.flatten().also { before.clear() }
    }

    @Synchronized
    fun isEmpty(): Boolean = messages.isEmpty()
}
