package org.valvitix

/** A block that a DispatchQueue runs later; cancel stops it. */
interface DispatchWorkItem {
    val isCancelled: Boolean

    fun cancel()
}
