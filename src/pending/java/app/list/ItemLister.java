package app.list;

import java.util.List;

import ids.ClassId;

/**
 * Lists items for the given path.
 */
public interface ItemLister {
    /**
     * Returns a raw List, so callers must cast each element themselves.
     */
    List listItems(ClassId path);
}
