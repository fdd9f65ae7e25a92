/*
 * Shows a list of history entries in a RecyclerView, one row per entry with four text cells. The
 * host passes the list through setItems, which keeps that reference and redraws every row; while
 * the list is null the adapter reports no rows. onCreateViewHolder inflates the row layout and
 * wraps it in a HistoryViewHolder that finds the four TextViews once. onBindViewHolder hands each
 * holder to bindItem, which fills the cells from the entry at that position and shades alternate
 * rows. getItems returns the held list itself, so a caller that changes it must also notify the
 * adapter.
 */
package fetus.history;

import analytics.DateUtils;

import app.fetus.NorlaVanHistoryInfo;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter showing the rows of the fetus kick count history.
 */
public class FetusHistoryAdapter extends RecyclerView.Adapter {

    private final String tag = "AdapterNorlaVanHistory";
    private Context context;
    /**
     * Raw list whose elements are cast to NorlaVanHistoryInfo when bound; it is null until
     * setItems gives it a list, and setItems may set it back to null.
     */
    private ArrayList items;

    public FetusHistoryAdapter(Context context) {
        this.context = context;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * @return size of kids history model list
     */
    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so the RecyclerView can ask for a count
        // before any data arrives.
        return items != null && items.size() > 0 ? items.size(): 0;
    }

    /**
     * Binds a history entry to its row, alternating the row background.
     * @param holder - item to hold
     * @param position - position of item
     */
    public void bindItem(HistoryViewHolder holder, int position){
        // The position must lie within the held list, and every element there must be a
        // NorlaVanHistoryInfo or the cast throws.
        NorlaVanHistoryInfo norlaVanHistoryModel = (NorlaVanHistoryInfo)items.get(position);
        // Odd positions (1, 3, 5) take the odd colour and even ones (including 0) the even colour;
        // all four cells are painted so the row reads as one stripe. Because the shade depends on
        // position, rows must be rebound when entries above them are inserted or removed.
        if (position % 2 == 1) {
            holder.titleText.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.oddRowBackground));
            holder.dateText.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.oddRowBackground));
            holder.detailText.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.oddRowBackground));
            holder.countText.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.oddRowBackground));
        } else {
            holder.titleText.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.evenRowBackground));
            holder.dateText.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.evenRowBackground));
            holder.detailText.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.evenRowBackground));
            holder.countText.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.evenRowBackground));
        }
        // The cell held in dateText gets the session start time formatted by DateUtils.formatTime,
        // while titleText gets the date.
        holder.titleText.setText(norlaVanHistoryModel.getDate());
        holder.dateText.setText(DateUtils.formatTime(norlaVanHistoryModel.getStartSession()));
        holder.detailText.setText(norlaVanHistoryModel.getDuration());
        // Appending an empty string turns the value into text; if it were an int, setText would
        // read it as a string resource id instead.
        holder.countText.setText(norlaVanHistoryModel.getTorriNix() + "");

    }

    /**
     * @param parent - ViewGroup the item view is inflated into
     *
     * We need to inflate the layout of an item in the RecyclerView so that the ViewHolder can reference it.
     */
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing parent with attachToRoot false lets the row's layout parameters apply, while
        // leaving it to the RecyclerView to add the view.
        View historyItemView = inflater.inflate(LayoutRes.fetusHistoryItem, parent, false);
        return new HistoryViewHolder(historyItemView);
    }

    /**
     * Method to set itemsList
     */
    public void setItems(ArrayList itemList){

        // No copy is made, so later changes to the caller's list are changes to what this adapter
        // shows.
        this.items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only builds HistoryViewHolder, so the
        // cast matches the created type.
        bindItem((HistoryViewHolder)holder, position);
    }

    /**
     * Declared as an inner class, so each holder also carries a reference to its adapter.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView dateText;
        public TextView detailText;
        public TextView countText;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            // The view lookups run once per inflated row; recycled rows reuse these references on
            // each later bind.
            titleText = itemView.findViewById(ViewIds.historyTitle);
            dateText = itemView.findViewById(ViewIds.historyDate);
            detailText = itemView.findViewById(ViewIds.historyDetail);
            countText = itemView.findViewById(ViewIds.historyCount);

        }
    }


}
