package app.model5;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import app.enums.EnumEntriesSupport;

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
		ENTRIES = EnumEntriesSupport.createEntries(allValues);
	}
}
