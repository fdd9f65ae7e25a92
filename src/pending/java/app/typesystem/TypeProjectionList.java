/*
 * ArrayList of TypeProjection values that also serves as a TypeProjectionCollection. The
 * Object-typed contains, indexOf, lastIndexOf and remove are final. Each first rejects any
 * argument that is not a TypeProjection, returning false or -1, and then delegates to its typed
 * *Item method, which calls ArrayList's own version. size goes through count to super.size.
 */
package app.typesystem;

import java.util.ArrayList;

public final class TypeProjectionList extends ArrayList<TypeProjection> implements TypeProjectionCollection {
    public TypeProjectionList(int initialCapacity) {
        super(initialCapacity);
    }

    public boolean containsItem(TypeProjection item) {
        return super.contains(item);
    }

    public int count() {
        return super.size();
    }

    /**
     * A null argument fails instanceof, so this returns false even when the list holds null.
     */
    @Override
    public final boolean contains(Object item) {
        if (!(item instanceof TypeProjection)) return false;
        return containsItem((TypeProjection) item);
    }

    public int indexOfItem(TypeProjection item) {
        return super.indexOf(item);
    }

    public int lastIndexOfItem(TypeProjection item) {
        return super.lastIndexOf(item);
    }

    public boolean removeItem(TypeProjection item) {
        return super.remove(item);
    }

    @Override
    public final int indexOf(Object item) {
        if (!(item instanceof TypeProjection)) return -1;
        return indexOfItem((TypeProjection) item);
    }

    @Override
    public final int lastIndexOf(Object item) {
        if (!(item instanceof TypeProjection)) return -1;
        return lastIndexOfItem((TypeProjection) item);
    }

    /**
     * Only remove(Object) is guarded; removal by int index is ArrayList's own. removeItem drops
     * the first equal element.
     */
    @Override
    public final boolean remove(Object item) {
        if (!(item instanceof TypeProjection)) return false;
        return removeItem((TypeProjection) item);
    }

    /**
     * count calls super.size rather than size, so this override does not recurse.
     */
    @Override
    public final int size() {
        return count();
    }
}
