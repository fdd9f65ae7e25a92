package com.zendevia.logger

/**
 * Who a log line is meant for: the host app's developers, or the SDK's own debugging.
 */
enum class LogTarget {
    EXTERNAL,
    INTERNAL,
}

interface Logger {
    fun v(message: String, target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null)
    fun i(message: String, target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null)
    fun w(message: String, target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null)
    fun e(message: String, target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null)
}
