/*
 * Four data categories; the static block wraps values(), in declaration order, into the
 * EnumEntries that getEntries returns.
 */
package app.model5;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum DataCategory {
	GENERAL,
	TIMESTAMP,
	LOCATION,
	DEVICE;

	@NotNull
	private static final EnumEntries ENTRIES;

	@NotNull
	public static EnumEntries getEntries() {
		return ENTRIES;
	}

	static {
		DataCategory[] allValues = values();
		ENTRIES = EnumEntriesKt.enumEntries(allValues);
	}
}
