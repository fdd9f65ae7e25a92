/*
 * Two regulation kinds; the static block wraps values() into the EnumEntries that getEntries
 * returns.
 */
package app.model5;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum Regulation {
	GDPR,
	OTHER;

	@NotNull
	private static final EnumEntries ENTRIES;

	static {
		Regulation[] allValues = values();
		ENTRIES = EnumEntriesKt.enumEntries(allValues);
	}

	@NotNull
	public static EnumEntries getEntries() {
		return ENTRIES;
	}

}
