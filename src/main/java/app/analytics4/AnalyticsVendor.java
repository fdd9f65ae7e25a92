/*
 * Names the two analytics vendors, each carrying the lowercase identifier string passed to its
 * constructor, which getValue$core_defaultRelease returns.
 */
package app.analytics4;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AnalyticsVendor {
    SEGMENT("segment"),
    M_PARTICLE("mparticle");

    @NotNull
    private final String value;

    AnalyticsVendor(String value1) {
        this.value = value1;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }

    @NotNull
    public final String getValue$core_defaultRelease() {
        return this.value;
    }

    /**
     * Built once from values() at class load, so getEntries returns this same list on each call.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
