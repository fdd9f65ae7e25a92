/*
 * Keeps messages keyed by id in insertion order. It remembers removed ids so that later inserts
 * and appends skip them until recoverMessage is called.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

/**
 * The chat's messages in the order they were sent, each once.
 */
internal class MessageSource {

    private val items = LinkedHashMap<String, ChatMessagesView.MessageItem>()
    private val removed = mutableSetOf<String>()

    val messages: List<ChatMessagesView.MessageItem> get() = items.values.toList()

    fun insertMessageList(list: List<ChatMessagesView.MessageItem>) {
        // Puts the given list before the current messages. An id in both keeps the list's position
        // but the current item, so [b, c] followed by insert [a, b2] gives a, b, c.
        val newer = LinkedHashMap(items)
        items.clear()
        list.filter { it.id !in removed }.forEach { items[it.id] = it }
        items.putAll(newer)
    }

    fun appendMessageList(list: List<ChatMessagesView.MessageItem>) {
        list.filter { it.id !in removed }.forEach { items[it.id] = it }
    }

    fun removeMessageById(messageId: String) {
        removed.add(messageId)
        items.remove(messageId)
    }

    fun recoverMessage(item: ChatMessagesView.MessageItem) {
        removed.remove(item.id)
        items[item.id] = item
    }

    fun clearAndAppend(list: List<ChatMessagesView.MessageItem>) {
        items.clear()
        appendMessageList(list)
    }
}
