/*
 * RecyclerView adapter with one row per entry of a string array loaded from resources, keeping one
 * row selected. Binding gives the selected row one icon text and color and every other row
 * another. A click stores the row as selected, rebinds all rows so the indicator moves, and then
 * passes the position to the SelectionListener.
 */
package app.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

public class MenuAdapter extends RecyclerView.Adapter {

    private Context context;
    private SelectionListener selectionListener;
    private String[] labels;
    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    private int selectedPosition = 0;

    public MenuAdapter(Context context, SelectionListener selectionListener) {
        this.context = context;
        this.selectionListener = selectionListener;
        labels = context.getResources().getStringArray(ArrayIds.b);
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    public interface SelectionListener {
        public void onItemSelected(int position);
    }

    /**
     * The position must lie between 0 and labels.length - 1, or this throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getSelectedLabel() {
        return labels[selectedPosition];
    }

    /**
     * Does not redraw anything; the change appears at the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        menuViewHolder.titleView.setText(labels[position]);
        if (selectedPosition == position) {
            menuViewHolder.iconView.setText("" + context.getString(StringRes.P6));
            menuViewHolder.iconView.setTextColor(context.getResources().getColor(ColorRes.g));
        } else {
            menuViewHolder.iconView.setText("" + context.getString(StringRes.Q6));
            menuViewHolder.iconView.setTextColor(context.getResources().getColor(ColorRes.p));
        }
        menuViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound. notifyDataSetChanged rebinds
                // every row, so the old selection loses its indicator before the listener runs.
                selectedPosition = position;
                notifyDataSetChanged();
                selectionListener.onItemSelected(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView attaches the row itself.
        View layout = inflater.inflate(LayoutRes.v0, parent, false);
        MenuViewHolder viewHolder = new MenuViewHolder(layout);
        return viewHolder;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        IconFontFace iconView;
        RobotoTextView titleView;
        LinearLayout container;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = (IconFontFace) itemView.findViewById(ViewIds.sa);
            titleView = (RobotoTextView) itemView.findViewById(ViewIds.Qk);
            container = (LinearLayout) itemView.findViewById(ViewIds.e9);
        }
    }
}
