/*
 * Each call returns a new Handler bound to the main looper.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
