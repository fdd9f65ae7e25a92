/*
 * Holds children in an ArrayList and reparents nodes as they are added, leaving layout to
 * subclasses. applyVisitor visits this node and then each child in list order, with each child
 * recursing the same way.
 */
package app.scene.graph;

import visitor.SceneVisitor;

import java.util.ArrayList;

public abstract class ListNode extends SceneNode {

    public ArrayList<SceneNode> children;

    public ListNode() {
        children = new ArrayList<>();
    }

    /**
     * Appends first, then removes the node from its old parent, which must be a ListNode.
     * Re-adding a current child appends a second entry, then remove drops the first, so the node
     * moves to the end.
     */
    public void addChild(SceneNode node) {
        children.add(node);
        if (((node)).getParent() != null)
            ((ListNode) (((node)).getParent())).children.remove((node));
        ((node)).setParent(this);

    }

    public abstract void layoutChildren();

    public ArrayList getChildren() {
        return children;
    }

    /**
     * Unlike removeAllChildren, this also releases the removed node.
     */
    public void removeChild(SceneNode node) {
        children.remove(node);
        (node).release();
    }

    public void removeAllChildren() {
        children.clear();
    }

    @Override
    public void release() {
        // Empties the list without releasing the children, then runs the base release.
        children.clear();
        super.release();
    }

    @Override
    public void applyVisitor(SceneVisitor visitor) {
        super.applyVisitor(visitor);
        // The size is read once before the loop.
        int len = children.size();
        for (int i = 0; i < len; i++) {
            children.get(i).applyVisitor(visitor);
        }
    }
}
