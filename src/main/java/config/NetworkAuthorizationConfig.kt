/*
 * Serializable switch for JWT-based network authorization; the default, callable only inside this
 * module, leaves JWT turned off.
 */
package config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.NetworkAuthorizationConfig")
data class NetworkAuthorizationConfig(
    val isJwtEnabled: Boolean
) {

    companion object {
        internal fun getDefault(): NetworkAuthorizationConfig {
            return NetworkAuthorizationConfig(
                isJwtEnabled = false
            )
        }
    }
}
