/*
 * Two-state enabled or disabled flag; getEntries returns the EnumEntries list that the static
 * initializer builds once from values().
 */
package app.analytics4;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ToggleState {
    ENABLED,
    DISABLED;

    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
