package app.rx.functions;

import app.graph.GraphSearch;
import app.tree.TreeNode;

/**
 * Neighbor function that returns the children of a node.
 */
class ChildrenFunction implements GraphSearch.Neighbors {
    /**
     * Shared instance.
     */
    @SuppressWarnings("rawtypes")
    public static final ChildrenFunction INSTANCE = new ChildrenFunction();

    public ChildrenFunction() {}

    @Override
    public Iterable getNeighbors(Object t) {
        // Every node passed in must be a TreeNode, otherwise the cast throws ClassCastException.
        return ExpertPanelAdapter.getChildren((TreeNode) t);
    }

}
