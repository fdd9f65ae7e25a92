package app.download

import java.io.Serializable

/**
 * The caller's own values that a download request carries, by name.
 */
class Extras(val map: Map<String, String> = emptyMap()) : Serializable {
    fun getString(key: String, defaultValue: String): String = map[key] ?: defaultValue
}
