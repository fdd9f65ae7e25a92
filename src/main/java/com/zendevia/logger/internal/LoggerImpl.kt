package com.zendevia.logger.internal

import android.util.Log
import com.zendevia.logger.LogTarget
import com.zendevia.logger.Logger

/**
 * Writes to the Android log under "TorbeDex" (lines meant for the host app) or "TorbeDex-internal",
 * each line prefixed with the part of the SDK that wrote it.
 */
open class LoggerImpl(private val name: String = "") : Logger {

    override fun v(message: String, target: LogTarget, throwable: Throwable?) {
        Log.v(tag(target), text(message), throwable)
    }

    override fun i(message: String, target: LogTarget, throwable: Throwable?) {
        Log.i(tag(target), text(message), throwable)
    }

    override fun w(message: String, target: LogTarget, throwable: Throwable?) {
        Log.w(tag(target), text(message), throwable)
    }

    override fun e(message: String, target: LogTarget, throwable: Throwable?) {
        Log.e(tag(target), text(message), throwable)
    }

    private fun tag(target: LogTarget) = if (target == LogTarget.EXTERNAL) "TorbeDex" else "TorbeDex-internal"

    private fun text(message: String) = if (name.isEmpty()) message else "$name: $message"
}
