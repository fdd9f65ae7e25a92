package app.model5;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import app.enums.EnumEntriesSupport;

public enum DeviceType {
	MOBILE,
	TABLET,
	TV;

	@NotNull
	private static final EnumEntries ENTRIES;

	static {
		DeviceType[] allTypes = new DeviceType[3];
		allTypes[0] = MOBILE;
		allTypes[1] = TABLET;
		allTypes[2] = TV;
		ENTRIES = EnumEntriesSupport.createEntries(allTypes);
	}

	@NotNull
	public static EnumEntries getEntries() {
		return ENTRIES;
	}
}
