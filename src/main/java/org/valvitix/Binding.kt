/*
 * Links an event name and ref number to its Message callback.
 */
package org.valvitix

internal data class Binding (val event: String, val ref: Int, val callback: (Message) -> Unit)
