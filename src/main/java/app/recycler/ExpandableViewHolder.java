/*
 * View holder whose taps toggle an expanded flag once bindClickListener has registered it as the
 * click listener. expand and collapse set the flag first, then call the onExpandChanged hook, then
 * report the adapter position to the ExpandListener if one is set.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ExpandableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    Expandable node;
    ItemCallback item;
    private boolean expanded = false;
    private ExpandListener listener;

    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }

    public void bindClickListener() {
        itemView.setOnClickListener(this);
    }

    public abstract boolean canExpand();

    public void expand() {
        setExpanded(true);
        onExpandChanged(true);
        if (listener != null) {
            listener.onExpand(getAdapterPosition());
        }
    }

    public void collapse() {
        setExpanded(false);
        onExpandChanged(false);
        if (listener != null) {
            listener.onCollapse(getAdapterPosition());
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Empty hook for subclasses; it runs after the flag is updated, so isExpanded already holds
     * the new state.
     */
    public void onExpandChanged(boolean isExpanded) {

    }

    /**
     * Changes only the flag; neither onExpandChanged nor the listener is called.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapse();
        } else expand();
    }

    void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    interface ExpandListener {
        void onExpand(int position);

        void onCollapse(int position);
    }
}
