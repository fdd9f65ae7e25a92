/*
 * Serializable payload-encryption settings with separate encoded keys for debug and release
 * builds; the module-internal default turns encryption off.
 */
package config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.NetworkDataSecurityConfig")
data class NetworkDataSecurityConfig(
    val isEncryptionEnabled: Boolean,
    val encryptionEncodedDebugKey: String,
    val encryptionEncodedReleaseKey: String
) {

    companion object {
        internal fun getDefault(): NetworkDataSecurityConfig {
            return NetworkDataSecurityConfig(false, "", "")
        }
    }
}
