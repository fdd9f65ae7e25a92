/*
 * Gives Traversal the member items of a TeethBase node through IterableSources.memberItems,
 * passing the flag fixed at construction.
 */
package iterables;

import graph.Traversal;

import nodes.TeethBase;

class BoundIterableProvider implements Traversal.ItemProvider {
    private final boolean flag;

    public BoundIterableProvider(boolean flag) {
        this.flag = flag;
    }

    @Override
    public Iterable items(Object obj) {
        return IterableSources.memberItems(flag, (TeethBase) obj);
    }
}
