/*
 * Names video playback, progress, ad and click events, each paired with a fixed string under the
 * "fw:video:" prefix that getRawValue returns.
 */
package analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum VideoEvent {

    Impression("fw:video:impression"),

    Start("fw:video:start"),

    Pause("fw:video:pause"),

    Resume("fw:video:resume"),

    /**
     * FirstQuartile, Midpoint and ThirdQuartile sit between Start and Complete, and getEntries and
     * ordinal() follow this declaration order.
     */
    FirstQuartile("fw:video:first-quartile"),

    Midpoint("fw:video:midpoint"),

    ThirdQuartile("fw:video:third-quartile"),

    Complete("fw:video:complete"),

    AdStart("fw:video:ad-start"),

    AdEnd("fw:video:ad-end"),

    ClickCTA("fw:video:click-cta"),

    ClickShare("fw:video:click-share");

    @NotNull
    private final String rawValue;

    private static final EnumEntries<VideoEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    VideoEvent(String str) {
        this.rawValue = str;
    }

    @NotNull
    public static EnumEntries<VideoEvent> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getRawValue() {
        return this.rawValue;
    }
}
