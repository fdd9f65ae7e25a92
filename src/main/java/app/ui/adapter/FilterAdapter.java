/*
 * Shows a list of FilterOption entries as tappable rows and tracks one highlighted choice. Rows
 * are bound from the list given to updateData, and binding a selected row records its index in
 * previousPosition. Tapping a different row reports the option's English emirate key, the tapped
 * index and that recorded index to the OnFilterSelectedListener. The click handler flags the
 * tapped option but clears nothing, so the old row stays flagged until updateSelection is called,
 * which flags the new row, unflags the old one and redraws both.
 */
package app.ui.adapter;

import ae.eltalia.shopping.parenting.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import app.filters.FilterOption;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * A raw list whose elements are cast to FilterOption on each access; only getItemCount treats
     * a null list as empty.
     */
    private ArrayList items;
    private OnFilterSelectedListener listener;
    private Context context;

    private final String TAG = "FilterAdapter";


    class FilterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RobotoTextView titleView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.filterContainer);
            titleView = itemView.findViewById(R.id.txtFilterText);
        }
    }


    @Override
    public int getItemCount() {

        // A null or empty list both give zero rows, so nothing is bound before updateData supplies
        // data.
        if(items !=null &&items.size()>0){
            return items.size();
        }else
            return 0;
    }

    /**
     * Keeps the caller's list reference and redraws every row; the list must be non-null because
     * its toString is logged first.
     */
    public void updateData(ArrayList items) {
        this.items = items;
        Logger.getInstance().logError(TAG ,"updateData==>"+items.toString());
        notifyDataSetChanged();
    }

    /**
     * Both indexes must be valid in items. Pass -1 as previousPosition when nothing was selected,
     * which skips unflagging and redrawing an old row.
     */
    public void updateSelection(int position,int previousPosition){
        ((FilterOption) items.get(position)).setSelected(true);
        if (previousPosition != -1) {
            ((FilterOption) items.get(previousPosition)).setSelected(false);
            notifyItemChanged(previousPosition);
        }
        notifyItemChanged(position);
    }

    // position last bound as selected, reported to the listener as the previous selection
    int previousPosition = -1;
    private int selectedPosition = 0;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        FilterAdapter.FilterViewHolder filterViewHolder=(FilterAdapter.FilterViewHolder)holder;
        filterViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares against the index captured at bind time, so tapping the row recorded as
                // selected does nothing. Example: with row 2 bound as selected, tapping row 5
                // calls onItemSelected(key, 5, 2), while tapping row 2 is ignored.
                if(position!=previousPosition) {
                    listener.onItemSelected(((FilterOption) items.get(position)).getEmirateEn(), position,previousPosition);
                    ((FilterOption) items.get(position)).setSelected(true);
                    selectedPosition=position;
                }
            }
        });
        // The emirate text may carry HTML markup, which Html.fromHtml renders.
        filterViewHolder.titleView.setText(Html.fromHtml(((FilterOption)items.get(position)).getEmirate()));
        // Recording the index here is what lets a later tap report the old selection. If the
        // selected row has not been bound yet, previousPosition still holds -1 or an older index.
        if (((FilterOption) items.get(position)).isSelected()) {
            previousPosition = position;
            ((FilterAdapter.FilterViewHolder) holder).container.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            ((FilterAdapter.FilterViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.color_ff0081));

        } else {
            ((FilterAdapter.FilterViewHolder) holder).container.setBackgroundColor(context.getResources().getColor(R.color.color_000000_10p));
            ((FilterAdapter.FilterViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.color_2e2e2e));

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates rv_item_filter without attaching it to the parent, because RecyclerView
        // attaches rows itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.rv_item_filter, parent, false);
        return new FilterAdapter.FilterViewHolder(view);
    }

    /**
     * Receives the tapped option's English emirate key, its position and the last position bound
     * as selected.
     */
    public interface OnFilterSelectedListener {
        void onItemSelected(String key,int position, int previousPosition);
    }

    public FilterAdapter(Context context, OnFilterSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
