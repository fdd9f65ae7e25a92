/*
 * Three thread pool kinds; getEntries returns a read-only EnumEntries list over values(), built
 * once when the enum loads.
 */
package app.threading;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ThreadPoolType {
    UNRESTRICTED_POOL_SIZE,
    RESTRICTED_POOL_SIZE,
    SCHEDULED_POOL;

    @NotNull
    public static EnumEntries<ThreadPoolType> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
