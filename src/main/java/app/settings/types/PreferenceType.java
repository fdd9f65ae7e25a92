/*
 * Value types a preference can hold, from strings and numbers to sets, drawables and colors.
 * getEntries returns a list of all eight constants, built once when the class loads.
 */
package app.settings.types;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PreferenceType {
    STRING,
    INTEGER,
    LONG,
    BOOLEAN,
    STRING_LIST,
    STRING_SET,
    DRAWABLE,
    COLOR;

    private static final EnumEntries<PreferenceType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PreferenceType> getEntries() {
        return entries;
    }
}
