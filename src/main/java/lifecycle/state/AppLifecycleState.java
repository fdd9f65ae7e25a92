/*
 * Two app lifecycle states, foreground and background.
 */
package lifecycle.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AppLifecycleState {
    ON_FOREGROUND,
    ON_BACKGROUND;

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values(), so getEntries returns both constants in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
