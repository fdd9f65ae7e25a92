/*
 * Flattens the list of parents into rows, so RecyclerView sees one position per visible row. rows
 * starts with one TreeNode per item; opening a parent inserts its children right after it, and
 * closing removes them. Subclasses supply the holders and the binding. This class picks each row's
 * type, works out each row's parent and child index, and wires parent holders back to itself so
 * their signals reach toggle.
 */
package app.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of parents that open to show their children beneath them. Each row is a TreeNode: a
 * parent row when it wraps an Expandable, a child row when it wraps a plain value. A parent
 * holder's expand or collapse signal opens a closed parent and closes an open one; a holder's
 * expanded flag is set from its parent on every bind.
 */
public abstract class ItemCallback extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableViewHolder.ExpandListener {

    /**
     * Passed through as viewType to the create methods, so subclasses receive 0 for parent rows
     * and 1 for child rows.
     */
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * Kept as given for getItemList. rows is built from it only once, in the constructor, so items
     * added to it later never show as rows.
     */
    private final List itemList;
    private final List<TreeNode> rows = new ArrayList<>();

    public ItemCallback(List itemList) {
        this.itemList = itemList;
        for (Object parent : itemList) {
            // Each item must be an Expandable, or this cast throws ClassCastException.
            rows.add(new TreeNode((Expandable) parent));
        }
    }

    public abstract ExpandableViewHolder onCreateParentViewHolder(ViewGroup viewGroup, int viewType);

    public abstract BaseViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void onBindParentViewHolder(ExpandableViewHolder holder, int parentPosition, Expandable parent);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int parentPosition, int childPosition, Object child);

    public List getItemList() {
        return itemList;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).isParentWrapped() ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            ExpandableViewHolder holder = onCreateParentViewHolder(viewGroup, viewType);
            // Only parent holders are wired here, so only they can reach toggle.
            holder.setListener(this);
            return holder;
        }
        return onCreateChildViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Walks back to the nearest parent row; for a parent row this is the row itself.
        int parentRow = parentRowOf(position);
        int parentPosition = parentIndexOf(parentRow);
        TreeNode node = rows.get(position);
        if (node.isParentWrapped()) {
            ExpandableViewHolder parentHolder = (ExpandableViewHolder) holder;
            parentHolder.node = node.getNode();
            parentHolder.item = this;
            parentHolder.setExpanded(node.isExpanded());
            onBindParentViewHolder(parentHolder, parentPosition, node.getNode());
        } else {
            BaseViewHolder childHolder = (BaseViewHolder) holder;
            childHolder.item = node.getValue();
            childHolder.itemListener = this;
            // With rows [P0, a, b, P1, c], position 2 has parentRow 0, parentPosition 0 and child
            // index 2 - 0 - 1 = 1; position 4 has parentRow 3, parentPosition 1 and child index 0.
            onBindChildViewHolder(childHolder, parentPosition, position - parentRow - 1, node.getValue());
        }
    }

    private int parentRowOf(int position) {
        int row = position;
        // Stopping at row 0 keeps the index in range. Row 0 is always a parent, since rows begins
        // with the parents and children are only inserted after one.
        while (row > 0 && !rows.get(row).isParentWrapped()) {
            row--;
        }
        return row;
    }

    private int parentIndexOf(int parentRow) {
        // Starts at -1 so that counting the parent at parentRow itself gives a zero-based index.
        int index = -1;
        for (int i = 0; i <= parentRow; i++) {
            if (rows.get(i).isParentWrapped()) {
                index++;
            }
        }
        return index;
    }

    @Override
    public void onExpand(int position) {
        toggle(position);
    }

    @Override
    public void onCollapse(int position) {
        toggle(position);
    }

    private void toggle(int position) {
        // Ignores child rows and out-of-range positions, such as -1.
        if (position < 0 || position >= rows.size() || !rows.get(position).isParentWrapped()) {
            return;
        }
        if (rows.get(position).isExpanded()) {
            collapseRow(position);
        } else {
            expandRow(position);
        }
    }

    private void expandRow(int position) {
        TreeNode node = rows.get(position);
        List children = node.getChildren();
        node.setExpanded(true);
        // The children go into rows as they are, so getChildren must hold TreeNode instances, or
        // later reads of rows throw ClassCastException.
        rows.addAll(position + 1, children);
        notifyItemRangeInserted(position + 1, children.size());
    }

    private void collapseRow(int position) {
        TreeNode node = rows.get(position);
        int count = node.getChildren().size();
        node.setExpanded(false);
        // Removing at position + 1 each time works because every removal shifts the next child
        // into that slot. This relies on the children still following the parent directly.
        for (int i = 0; i < count; i++) {
            rows.remove(position + 1);
        }
        notifyItemRangeRemoved(position + 1, count);
    }

    /**
     * Closes every open parent.
     */
    public void collapseAll() {
        // Runs from the end so that rows removed after index i do not shift the earlier rows still
        // to be visited.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).isParentWrapped() && rows.get(i).isExpanded()) {
                collapseRow(i);
            }
        }
    }
}
