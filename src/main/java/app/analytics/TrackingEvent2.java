/*
 * Declares two tracking event kinds and caches their EnumEntries list once, built from values(),
 * for getEntries to return.
 */
package app.analytics;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

/**
 * Enum representing tracking events
 */
public enum TrackingEvent2 {
	EVENT_TRACKED,
	USER_ATTRIBUTE_TRACKED;
	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	@NotNull
	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}
