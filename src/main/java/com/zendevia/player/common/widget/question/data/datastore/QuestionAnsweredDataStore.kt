/*
 * Each question gets its own storage key: the fixed prefix followed by the question id.
 */
package com.zendevia.player.common.widget.question.data.datastore

import com.zendevia.storage.KeyValueStorage

/**
 * The questions this viewer has answered, kept across starts.
 */
internal class QuestionAnsweredDataStore(private val storage: KeyValueStorage) {
    /**
     * A question counts as answered when its key holds any non-empty string, not only the marker
     * that storeQuestionAnswered writes.
     */
    fun isQuestionAnswered(id: String): Boolean = storage.getString(KEY_PREFIX + id).isNotEmpty()

    fun storeQuestionAnswered(id: String) = storage.setValue(KEY_PREFIX + id, "answered")

    private companion object {
        const val KEY_PREFIX = "question_answered_"
    }
}
