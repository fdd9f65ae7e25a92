package app.util;

import app.enums.EnumEntriesSupport;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    /**
     * Computed once at class load and shared by every getEntries call.
     */
    private static final EnumEntries entries = EnumEntriesSupport.entriesOf(values());

    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }
}
