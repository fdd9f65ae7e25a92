/*
 * Shows a fixed eight rows of the single_order_process layout with no backing data, so each row
 * shows only what the layout itself defines.
 */
package app.orders;

import ae.eltalia.shopping.parenting.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

public class PlaceholderAdapter extends RecyclerView.Adapter {

    public void bindRow(PlaceholderHolder holder, int position) {
        // Rows keep the content of the inflated layout.
    }

    @Override
    public int getItemCount() {
        // The count is a constant, independent of any data. Changing it is the only way to change
        // how many rows appear.
        return 8;
    }

    @Override
    public PlaceholderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.single_order_process, parent, false);
        return new PlaceholderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaceholderHolder viewHolder = (PlaceholderHolder) holder;
        bindRow(viewHolder, position);
    }

    /**
     * Caches the label, status and value views of each inflated row.
     */
    public static class PlaceholderHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        TextView statusView;
        RobotoTextView valueText;

        public PlaceholderHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            labelView = itemView.findViewById(R.id.lblLabel);
            statusView = itemView.findViewById(R.id.lblStatus);
            valueText = itemView.findViewById(R.id.txtValue);
        }
    }
}
