/*
 * Defines a single event kind whose fixed string, read through getRawValue, is "initFailed".
 */
package analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InitEvent {

    InitFailed("initFailed");

    @NotNull
    private final String rawValue;

    /**
     * Holds the one constant; getEntries returns this same instance on each call.
     */
    private static final EnumEntries<InitEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    InitEvent(String str) {
        this.rawValue = str;
    }

    @NotNull
    public static EnumEntries<InitEvent> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getRawValue() {
        return this.rawValue;
    }
}
