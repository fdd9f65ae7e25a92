/*
 * Two token kinds; the static block wraps values() into the EnumEntries that getEntries returns.
 */
package app.model5;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum TokenType {
	FCM,
	OEM_TOKEN;

	@NotNull
	private static final EnumEntries ENTRIES;

	@NotNull
	public static EnumEntries getEntries() {
		return ENTRIES;
	}

	static {
		TokenType[] allValues = values();
		ENTRIES = EnumEntriesKt.enumEntries(allValues);
	}
}
