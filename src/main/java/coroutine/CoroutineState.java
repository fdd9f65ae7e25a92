/*
 * Three-state enum whose static initializer wraps values() in a Kotlin EnumEntries list, which
 * getEntries() returns.
 */
package coroutine;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum CoroutineState {
    COROUTINE_SUSPENDED(),
    UNDECIDED(),
    RESUMED();

    private static final EnumEntries<CoroutineState> $ENTRIES;

    static {
        CoroutineState[] $VALUES = values();
        $ENTRIES = EnumEntriesKt.enumEntries($VALUES);
    }
    @NotNull
    public static EnumEntries<CoroutineState> getEntries() {
        return $ENTRIES;
    }



}
