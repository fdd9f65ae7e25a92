/*
 * Defines the framework-level event kinds, each tied to a fixed string that getRawValue returns;
 * every one of these strings begins with "fw:".
 */
package analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FrameworkEvent {

    SDKIni("fw:sdk-init"),

    CustomCTAClick("fw:custom-cta-click"),

    VideoPlayback("fw:video-playback"),

    VideoFeedClick("fw:video-feed-click"),

    LiveStream("fw:livestream"),

    LiveStreamChat("fw:livestream-chat"),

    LogMessage("fw:log-message");

    @NotNull
    private final String rawValue;

    /**
     * Built once at class load from values(), so getEntries hands back the same list, in
     * declaration order, on every call.
     */
    private static final EnumEntries<FrameworkEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    FrameworkEvent(String str) {
        this.rawValue = str;
    }

    @NotNull
    public static EnumEntries<FrameworkEvent> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getRawValue() {
        return this.rawValue;
    }
}
