package com.zendevia.sdk

import com.zendevia.error.FwError

/**
 * Why [TorbeDex.init] failed.
 */
sealed class FireworkInitError(override val message: String) : FwError {
    object AlreadyInitialized : FireworkInitError("The SDK is already initialized")

    object InvalidClientId : FireworkInitError("The client id is empty")

    /**
     * The server did not confirm the app's signature for the client id.
     */
    class ChecksumVerificationFailed(reason: String) : FireworkInitError("Checksum not verified: $reason")
}
