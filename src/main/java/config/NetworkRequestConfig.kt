/*
 * Groups security, authorization and connection-caching settings into one serializable network
 * config; getDefault takes each part's own default and enables caching.
 */
package config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.NetworkRequestConfig")
data class NetworkRequestConfig(
    var networkDataSecurityConfig: NetworkDataSecurityConfig,
    val networkAuthorizationConfig: NetworkAuthorizationConfig,
    val shouldCacheConnection: Boolean
) {

    companion object {
        fun getDefault(): NetworkRequestConfig {
            return NetworkRequestConfig(
                networkDataSecurityConfig = NetworkDataSecurityConfig.getDefault(),
                networkAuthorizationConfig = NetworkAuthorizationConfig.getDefault(),
                shouldCacheConnection = true
            )
        }
    }
}
