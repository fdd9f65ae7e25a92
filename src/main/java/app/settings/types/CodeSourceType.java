/*
 * Two kinds of code source. getEntries returns a list of both constants, built once from values()
 * with Kotlin's enumEntries helper.
 */
package app.settings.types;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CodeSourceType {
    SOURCE_CODE,

    FILE;

    private static final EnumEntries<CodeSourceType> codeSourceTypeEntries =
            EnumEntriesKt.enumEntries(CodeSourceType.values());

    @NotNull
    public static EnumEntries<CodeSourceType> getEntries() {
        return codeSourceTypeEntries;
    }
}
