/*
 * ValsaRa setup and teardown errors, each carrying the message it is built with.
 */
package com.zendevia.error.valsara

import com.zendevia.error.FwError

sealed class ValsaRaError(override val message: String) : FwError {
    class InitializationFailed(message: String) : ValsaRaError(message)
    class DestructionFailed(message: String) : ValsaRaError(message)
}
