/*
 * Defines one video feed event whose fixed string, read through getRawValue, has the "on" callback
 * form rather than an "fw:" prefix.
 */
package analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum VideoFeedEvent {

    VideoFeedLoadFinished("onVideoFeedLoadFinished");

    @NotNull
    private final String rawValue;

    /**
     * Created once from values(); getEntries returns this same single-entry list.
     */
    private static final EnumEntries<VideoFeedEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    VideoFeedEvent(String str) {
        this.rawValue = str;
    }

    @NotNull
    public static EnumEntries<VideoFeedEvent> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getRawValue() {
        return this.rawValue;
    }
}
