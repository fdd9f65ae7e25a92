/*
 * Wraps the app environment in a serializable config; getDefault builds one that uses the DEFAULT
 * environment value.
 */
package config

import app.environment.AppEnvironment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.MoEngageEnvironmentConfig")
data class MoEngageEnvironmentConfig(
    val environment: AppEnvironment
) {

    companion object {
        fun getDefault(): MoEngageEnvironmentConfig {
            return MoEngageEnvironmentConfig(AppEnvironment.DEFAULT)
        }
    }
}
