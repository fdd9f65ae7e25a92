/*
 * Holds three shared, read-only empty collections from the Kotlin standard library and returns
 * them through static getters. Callers reuse these single instances instead of allocating new
 * empty lists or sets.
 */
package config;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public abstract class EmptyCollections {
    /**
     * Kotlin's emptyList is read-only, so an add or remove through this List reference throws
     * UnsupportedOperationException.
     */
    private static final List<Object> emptyItems = CollectionsKt.emptyList();
    private static final List<Object> emptyEntries = CollectionsKt.emptyList();
    private static final Set<Object> emptySet = SetsKt.emptySet();

    public static final List<Object> getEmptyItems() {
        return emptyItems;
    }

    public static final List<Object> getEmptyEntries() {
        return emptyEntries;
    }

    public static final Set<Object> getEmptySet() {
        return emptySet;
    }
}
