/*
 * Singleton holding one static list; getItems returns that same mutable instance each time, so
 * every caller sees every change.
 */
package app.locale;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ItemListHolder {
	public static final ItemListHolder INSTANCE = new ItemListHolder();

	@NotNull
	private static final List items = new ArrayList();

	private ItemListHolder() {
	}

	@NotNull
	public final List getItems() {
		return items;
	}
}
