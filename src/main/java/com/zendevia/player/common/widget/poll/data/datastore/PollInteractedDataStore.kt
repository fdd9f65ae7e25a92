package com.zendevia.player.common.widget.poll.data.datastore

import com.zendevia.storage.KeyValueStorage

/**
 * The option this viewer chose in each poll, kept across starts.
 */
class PollInteractedDataStore(private val storage: KeyValueStorage) {
    fun getPollSelectedOption(id: String): String? = storage.getString(KEY_PREFIX + id).takeIf { it.isNotEmpty() }

    fun storePollSelectedOption(id: String, option: String) = storage.setValue(KEY_PREFIX + id, option)

    private companion object {
        const val KEY_PREFIX = "poll_selected_"
    }
}
