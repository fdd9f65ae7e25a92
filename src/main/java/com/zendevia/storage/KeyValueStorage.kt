package com.zendevia.storage

import android.content.Context

/**
 * The SDK's small settings store, kept in the app's shared preferences.
 */
class KeyValueStorage(context: Context, name: String = "torbedex_storage") {

    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * The stored text, or "" when there is none.
     */
    fun getString(key: String): String = preferences.getString(key, null).orEmpty()

    fun setValue(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun clearValue(key: String) {
        preferences.edit().remove(key).apply()
    }
}
