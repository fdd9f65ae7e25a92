/*
 * Names two ValsaRa callbacks, each tied to a fixed string that getRawValue returns; unlike the
 * "fw:" events, these strings carry no prefix.
 */
package analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ValsaRaEvent {

    ValsaRaLoadFinished("onValsaRaLoadFinished"),

    ValsaRaFullScreenStateChanged("onValsaRaFullScreenStateChanged");

    @NotNull
    private final String rawValue;

    /**
     * Built once from values(); getEntries returns it in declaration order.
     */
    private static final EnumEntries<ValsaRaEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    ValsaRaEvent(String str) {
        this.rawValue = str;
    }

    @NotNull
    public static EnumEntries<ValsaRaEvent> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getRawValue() {
        return this.rawValue;
    }
}
