/*
 * Three device types; the static block lists them by hand, in declaration order, to build the
 * EnumEntries that getEntries returns, so any new constant must be added there too.
 */
package app.model5;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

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
		ENTRIES = EnumEntriesKt.enumEntries(allTypes);
	}

	@NotNull
	public static EnumEntries getEntries() {
		return ENTRIES;
	}
}
