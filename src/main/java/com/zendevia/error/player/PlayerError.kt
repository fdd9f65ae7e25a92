/*
 * Player errors for the host app; the PipEnterError cases are singletons with fixed messages, so
 * they can be compared by identity.
 */
package com.zendevia.error.player

import com.zendevia.error.FwError

sealed class PlayerError(override val message: String) : FwError {
    object FailedToEnterPip : PlayerError("Failed to enter picture-in-picture")
}

/**
 * Why the player could not go to picture-in-picture.
 */
sealed class PipEnterError(override val message: String) : FwError {
    object NoPlayer : PipEnterError("No player is open")
    object NotEnabled : PipEnterError("Picture-in-picture is off in the player options")
    object NotSupported : PipEnterError("The device does not allow picture-in-picture")
}
