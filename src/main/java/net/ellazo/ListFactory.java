/*
 * Wraps one object in a read-only, single-element Kotlin list; RetrofitClient uses it to pass
 * HTTP/1.1 as OkHttp's protocol list.
 */
package net.ellazo;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ListFactory {

    public static List wrapInList(Object p) {
        return CollectionsKt.listOf(p);
    }
}
