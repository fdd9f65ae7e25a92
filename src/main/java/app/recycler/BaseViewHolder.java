/*
 * Base RecyclerView view holder carrying a bound item and an ItemCallback as package-private
 * fields.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    Object item;
    ItemCallback itemListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
