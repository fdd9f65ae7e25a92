/*
 * Ten value type tags, covering primitives, strings, JSON arrays and objects, plain arrays and ISO
 * strings; getEntries returns them in declaration order.
 */
package app.model5;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum ValueType {
	STRING,
	DOUBLE,
	INTEGER,
	LONG,
	BOOLEAN,
	FLOAT,
	JSON_ARRAY,
	JSON_OBJECT,
	ARRAY,
	ISO_STRING;

	@NotNull
	private static final EnumEntries ENTRIES;

	@NotNull
	public static EnumEntries getEntries() {
		return ENTRIES;
	}

	static {
		ValueType[] allValues = values();
		ENTRIES = EnumEntriesKt.enumEntries(allValues);
	}
}
