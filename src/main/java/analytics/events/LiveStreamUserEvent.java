/*
 * Names the viewer actions in a live stream, each paired with a fixed string under the
 * "fw:livestream:" prefix that getRawValue returns unchanged.
 */
package analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LiveStreamUserEvent {

    UserJoin("fw:livestream:user-join"),

    UserLeave("fw:livestream:user-leave"),

    UserSendLike("fw:livestream:user-send-like"),

    UserSendChat("fw:livestream:user-send-chat");

    @NotNull
    private final String rawValue;

    /**
     * Created once from values(); getEntries returns it, listing the four constants in declaration
     * order.
     */
    private static final EnumEntries<LiveStreamUserEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    LiveStreamUserEvent(String str) {
        this.rawValue = str;
    }

    @NotNull
    public static EnumEntries<LiveStreamUserEvent> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getRawValue() {
        return this.rawValue;
    }
}
