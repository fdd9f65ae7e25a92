package com.zendevia.error

/**
 * An error the SDK reports to the host app.
 */
interface FwError {
    val message: String
}

fun interface FwErrorListener {
    fun onFwError(error: FwError)
}

/**
 * Hands each reported error to the listeners of the host app.
 */
interface FwErrorReporter {
    fun report(error: FwError)
}

class FwErrorObservable : FwErrorReporter {
    private val listeners = java.util.concurrent.CopyOnWriteArraySet<FwErrorListener>()

    fun addListener(listener: FwErrorListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: FwErrorListener) {
        listeners.remove(listener)
    }

    override fun report(error: FwError) {
        listeners.forEach { it.onFwError(error) }
    }
}
