/*
 * Wraps list data for an expandable tree: a leaf holds a plain value, while a parent holds an
 * Expandable and a list of leaf TreeNodes built from its children at construction. The expanded
 * flag is separate state that equals and hashCode ignore.
 */
package app.recycler;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private Expandable node;
    private boolean parentWrapped;
    private boolean expanded;
    private List children;
    private Object value;

    public Object getValue() {
        return value;
    }

    public TreeNode(Object value) {
        this.value = value;
        this.parentWrapped = false;
        this.expanded = false;
    }

    public TreeNode(Expandable parent) {
        this.node = parent;
        this.parentWrapped = true;
        this.expanded = false;
        // Children are wrapped once here, so later changes to the Expandable's list do not show up
        // in this node.
        this.children = wrapChildren(parent);
    }

    private List wrapChildren(Expandable parent) {
        List children = new ArrayList();

        for (Object child : parent.getChildren()) {
            // child has static type Object, so the value constructor is chosen and a nested
            // Expandable becomes a leaf, not a parent.
            children.add(new TreeNode(child));
        }

        return children;
    }

    public Expandable getNode() {
        return node;
    }

    public List getChildren() {
        if (!parentWrapped) {
            throw new IllegalStateException("Parent not wrapped");
        }
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isParentWrapped() {
        return parentWrapped;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TreeNode treeNode = (TreeNode) o;

        if (node != null ? !node.equals(treeNode.node) : treeNode.node != null) return false;
        return value != null ? value.equals(treeNode.value) : treeNode.value == null;

    }

    @Override
    public int hashCode() {
        int result = node != null ? node.hashCode() : 0;
        // With no node and a value whose hash is 7 the result is 31 * 0 + 7 = 7.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
