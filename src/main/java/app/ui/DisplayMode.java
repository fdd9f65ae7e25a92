package app.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Defines how a UI component is rendered.
 */
public enum DisplayMode {

    /** Rendered as a toast. */
    TOAST,

    /** Rendered embedded within the host app layout. */
    EMBEDDED;

    /**
     * Built once from values(), so getEntries returns this single list in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
