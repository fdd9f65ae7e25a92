/*
 * Holds serializable logging settings, a numeric level and a release-build switch; the defaults
 * give level 3 with release logging off.
 */
package config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.LogConfig")
data class LogConfig(
    val level: Int = 3,
    val isEnabledForReleaseBuild: Boolean = false
) {

    constructor(level: Int) : this(level, false)

    companion object {
        fun getDefault(): LogConfig {
            return LogConfig(3, false)
        }
    }
}
