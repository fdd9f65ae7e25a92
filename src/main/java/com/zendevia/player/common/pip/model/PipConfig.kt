/*
 * Holds picture-in-picture settings, with nothing enabled or active by default.
 */
package com.zendevia.player.common.pip.model

data class PipConfig(
    val embedInstanceId: String? = null,
    val isPipEnabledBySdk: Boolean = false,
    val isPlayerActive: Boolean = false
)
