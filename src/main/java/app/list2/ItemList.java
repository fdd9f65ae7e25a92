/*
 * Wraps one mutable list that getItems returns directly, so callers change it in place.
 */
package app.list2;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    private final List items = new ArrayList<>();

    public final List getItems() {
        return items;
    }
}
