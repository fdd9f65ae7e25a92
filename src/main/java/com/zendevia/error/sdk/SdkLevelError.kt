/*
 * SDK-wide error for use of the SDK before it is initialized.
 */
package com.zendevia.error.sdk

import com.zendevia.error.FwError

sealed class SdkLevelError(override val message: String) : FwError {
    object SdkNotInitialized : SdkLevelError("The SDK is not initialized; call TorbeDex.init first")
}
