package com.zendevia.common.livestream

import com.zendevia.json.SerializedName
import java.io.Serializable

/**
 * Where a livestream stands: not started yet, on air, or ended and played back.
 */
enum class LivestreamStatus {
    IDLE,
    LIVE,
    REPLAY,
}

/**
 * The service that carries a livestream: one host over HLS, or several over Agora.
 */
enum class LivestreamProvider {
    HLS,
    AGORA,
}

data class LivestreamProviderInfo(
    @SerializedName("name", 0) val name: LivestreamProvider = LivestreamProvider.HLS,
) : Serializable
