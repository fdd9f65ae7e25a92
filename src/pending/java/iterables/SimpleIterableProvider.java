/*
 * Stateless Traversal provider that returns IterableSources.valueItems for a ValueNode, so the
 * shared INSTANCE can serve all callers.
 */
package iterables;

import graph.Traversal;

import nodes.ValueNode;

class SimpleIterableProvider implements Traversal.ItemProvider {
    public static final SimpleIterableProvider INSTANCE = new SimpleIterableProvider();

    public SimpleIterableProvider() {
    }

    @Override
    public Iterable items(Object obj) {
        return IterableSources.valueItems((ValueNode) obj);
    }
}
