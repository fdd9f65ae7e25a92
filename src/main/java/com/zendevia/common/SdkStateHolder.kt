package com.zendevia.common

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether [com.zendevia.sdk.TorbeDex.init] has succeeded.
 */
object SdkStateHolder {
    private val initialized = AtomicBoolean(false)

    fun isSdkInitialized(): Boolean = initialized.get()

    /**
     * Marks the SDK initialized; false when it already was.
     */
    internal fun markInitialized(): Boolean = initialized.compareAndSet(false, true)
}
