/*
 * Keeps children in a growable array with a separate count, starting at capacity 4 and doubling
 * when full. traverse first calls the callback on each direct child, then hands each child to
 * NodeTraversal.visit, so a whole level is reported before any child is descended into.
 * getFirstAnchor scans children in insertion order for the first set anchor of a type.
 */
package app.scene.graph;

import traversal.NodeCallback;
import traversal.NodeTraversal;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ContainerNode extends SceneNode implements NodeVisitable {
    /**
     * Only indices below childCount hold children; slots above it are null.
     */
    public SceneNode[] children = new SceneNode[4];
    public int childCount = 0;


    @Override
    public void accept(NodeVisitor visitor) {

    }

    @Override
    public void clearChildren() {
        // Resets the count but keeps the current capacity, so refilling does not regrow the array.
        childCount = 0;
        // clear references
        Arrays.fill(children, null);
    }

    @Override
    public void addChild(SceneNode child) {
        // Adding itself or null is silently ignored; adding the same child twice stores it twice.
        if (child == this) return;
        if (child == null) return;

        // Grows only when full: a fifth add with length 4 copies into an array of length 8.
        if (childCount + 1 > children.length) {
            children = Arrays.copyOf(children, children.length * 2);
        }
        children[childCount++] = child;
    }

    public void traverse(ArrayList clips, int depth, NodeCallback callback) {
        // callbacks in order
        for (int i = 0; i < childCount; i++) {
            callback.onNode(children[i]);
        }

        // continue traversal
        for (int i = 0; i < childCount; i++) {
            NodeTraversal.visit(children[i], depth, clips, callback);
        }
    }


    // First anchor set on a child for the given type (0 = start, 1 = end), or -1 if none.
    public int getFirstAnchor(int type) {

        // -1 marks an unset anchor; any type other than 0 or 1 matches nothing and returns -1.
        for (int i = 0; i < childCount; i++) {
            SceneNode child = children[i];
            if (type == 0) {
                if (child.anchorStart != -1) return child.anchorStart;
            }
            if (type == 1) {
                if (child.anchorEnd != -1) return child.anchorEnd;
            }
        }
        return -1;
    }
}
