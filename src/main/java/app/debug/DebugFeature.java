/*
 * Two debug feature switches. The Kotlin EnumEntries list is built once from values() and shared
 * by getEntries.
 */
package app.debug;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DebugFeature {

    REMOTE_CONFIG,

    SDK_DEBUGGER;

    private static final EnumEntries<DebugFeature> entries= EnumEntriesKt.enumEntries(values());
    @NotNull
    public static EnumEntries<DebugFeature> getEntries(){
        return entries;
    }
}
