package com.zendevia.viewoptions

import java.io.Serializable

/**
 * Whether the player shows the channel's logo in place of its more button.
 */
sealed class LogoConfig(val showLogo: Boolean) : Serializable {
    object NoLogo : LogoConfig(false)

    data class Logo(val isClickable: Boolean = true) : LogoConfig(true)
}
