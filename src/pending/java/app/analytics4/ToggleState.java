package app.analytics4;

import kotlin.enums.EnumEntries;

import enumsupport.EnumEntriesSupport;

import org.jetbrains.annotations.NotNull;

public enum ToggleState {
    ENABLED,
    DISABLED;

    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * Built once from values(), in declaration order: ENABLED, DISABLED.
     */
    private static final EnumEntries entries = EnumEntriesSupport.entries(values());
}
