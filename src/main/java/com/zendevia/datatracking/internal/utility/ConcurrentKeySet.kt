/*
 * Implements a mutable set by storing each element as a key of a ConcurrentHashMap whose values
 * are all Unit, with every set operation delegating to the map or its key view. Null elements are
 * rejected with an exception, because ConcurrentHashMap does not accept null keys.
 */
package com.zendevia.datatracking.internal.utility

import java.util.concurrent.ConcurrentHashMap

internal class ConcurrentKeySet<E> : MutableSet<E> {
    private val map = ConcurrentHashMap<E, Unit>()

    override fun add(element: E): Boolean {
        // put returns null only when the key was absent, so this is true just for a new element.
        return map.put(element, Unit) == null
    }

    override val size: Int
        get() = map.size

    override fun addAll(elements: Collection<E>): Boolean {
        // Mapping first means every element is added before any checks the results, so nothing is
        // skipped; adding [a, a] to an empty set gives [true, false], hence true.
        return elements.map {
            add(it)
        }.any { it }
    }

    override fun clear() {
        map.clear()
    }

    override fun containsAll(elements: Collection<E>): Boolean {
        return map.keys.containsAll(elements)
    }

    override fun contains(element: E): Boolean {
        return map.containsKey(element)
    }

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    override fun iterator(): MutableIterator<E> {
        // The key-view iterator is weakly consistent and supports remove.
        return map.keys.iterator()
    }

    override fun remove(element: E): Boolean {
        return map.remove(element) != null
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        // Like addAll, this removes every listed element before reporting whether any was present.
        return elements.map {
            remove(it)
        }.any { it }
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        // Removes the keys absent from elements, so the result is true only if something was
        // dropped.
        return removeAll(map.keys - elements.toSet())
    }

}
