/*
 * Enumerates the four HTTP request methods and exposes them through a Kotlin EnumEntries list
 * built once at class load.
 */
package app.http2;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE;

    private static final EnumEntries<HttpMethod> ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @NotNull
    public static EnumEntries<HttpMethod> getEntries() {
        return ENTRIES;
    }
}
