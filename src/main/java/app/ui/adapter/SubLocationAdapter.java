/*
 * Lists CityFilterModel localities as radio-style rows with a text search and a single selection.
 * setItems stores the full list and shows it unfiltered, and the Filter from getFilter narrows
 * what is shown with a case-insensitive substring match on locality. Every position passed around,
 * whether in binding, clicks, updateSelection or listener callbacks, indexes the currently
 * filtered list, not the full one. Binding a selected row records its index in selectedPosition, a
 * tap reports that index to OnLocationSelectedListener as the previous selection, and
 * updateSelection then flags and redraws the affected rows.
 */
package app.ui.adapter;

import ae.eltalia.shopping.parenting.R;
import app.common.AppUtils2;
import app.config3.AppController2;
import app.models.CityFilterModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SubLocationAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * allItems is the unfiltered source. filteredItems is what the rows show, and it starts out as
     * the very same list object.
     */
    private ArrayList allItems, filteredItems;

    private OnLocationSelectedListener listener;
    private Context context;

    private boolean selectable;
    private Drawable icon;
    private  String tag="SubLocationAdapter";
    /**
     * Index in filteredItems of the last row bound as selected, or -1; any non-empty search resets
     * it.
     */
    int selectedPosition=-1;
    /**
     * Layout direction is read once, when the adapter is created, so this instance keeps that side
     * for the radio icon.
     */
    private boolean isRtl= AppController2.cacheHelper.isRtl();



    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so the shown list is only swapped on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList result;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = allItems;
                } else {
                    ArrayList<CityFilterModel> filteredList = new ArrayList<>();
                    for (CityFilterModel row : (ArrayList<CityFilterModel>) allItems) {
                        // Both sides are lower-cased, so the query "mar" matches the locality
                        // "Marina Walk" because "marina walk" contains "mar".
                        if (row.getLocality().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    // filteredList is built fresh, so it is never the same object as allItems; a
                    // non-empty query therefore always clears selectedPosition, even when every
                    // row matches.
                    if (filteredList != allItems) {
                        selectedPosition = -1;
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();

                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredItems = (ArrayList<CityFilterModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtLocationName);
        }
    }


    @Override
    public int getItemCount() {

        // A null or empty list both mean zero rows.
        if(filteredItems !=null &&filteredItems.size()>0){
            return filteredItems.size();
        }else
            return 0;
    }

    /**
     * Uses the given list by reference for both allItems and filteredItems, which drops any
     * earlier search result.
     */
    public void setItems(ArrayList items, boolean isSelectable) {
        selectable=isSelectable;
        this.allItems = items;
        filteredItems=items;
        notifyDataSetChanged();
    }

    public void updateSelection(int position,int previousPosition){
        // Positions outside the filtered list are ignored, which guards against indexes taken from
        // a longer list before filtering.
        if(position < filteredItems.size()) {
            ((CityFilterModel) filteredItems.get(position)).setSelected(true);
            // The old row is unflagged only if it differs from the new one and still fits in the
            // filtered list.
            if (previousPosition != -1 && position != previousPosition ) {
                if (previousPosition != -1 && previousPosition < filteredItems.size()) {
                    ((CityFilterModel) filteredItems.get(previousPosition)).setSelected(false);
                    notifyItemChanged(previousPosition);
                }
            }
            notifyItemChanged(position);
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        LocationViewHolder storeViewHolder = (LocationViewHolder) holder;
        // Html.fromHtml turns the markup into styled text, and concatenating with an empty string
        // keeps only its plain characters.
        storeViewHolder.nameView.setText(""+ Html.fromHtml(((CityFilterModel) filteredItems.get(position)).getLocality()));


        if (((CityFilterModel) filteredItems.get(position)).isSelected()) {
            ((SubLocationAdapter.LocationViewHolder) holder).nameView.setTextColor(((SubLocationAdapter.LocationViewHolder)holder).nameView.getResources().getColor(R.color.color_ff0081));
            // setCompoundDrawables draws a drawable using its own bounds, so each icon is sized to
            // 15 dp square before it is attached.
            icon= ((SubLocationAdapter.LocationViewHolder) holder).nameView.getContext().getResources().getDrawable(R.drawable.ic_radio_checked);
            icon.setBounds(0, 0,(int) AppUtils2.dpToPxFloat(((SubLocationAdapter.LocationViewHolder)holder).nameView.getContext(), 15.0f),(int) AppUtils2.dpToPxFloat(((SubLocationAdapter.LocationViewHolder)holder).nameView.getContext(), 15.0f));
            // In right-to-left layouts the radio icon goes to the right of the text, otherwise to
            // the left.
            if(isRtl){
                ((SubLocationAdapter.LocationViewHolder) holder).nameView.setCompoundDrawables(null, null, icon,null);

            }else {
                ((SubLocationAdapter.LocationViewHolder) holder).nameView.setCompoundDrawables(icon, null, null, null);
            }
            // Records this row so that a later tap can report it as the previous selection.
            selectedPosition=position;
        } else {

            ((SubLocationAdapter.LocationViewHolder) holder).nameView.setTextColor(((SubLocationAdapter.LocationViewHolder)holder).nameView.getResources().getColor(R.color.color_2e2e2e));
            icon= ((SubLocationAdapter.LocationViewHolder) holder).nameView.getContext().getResources().getDrawable(R.drawable.ic_radio_unchecked);
            icon.setBounds(0, 0,(int) AppUtils2.dpToPxFloat(((SubLocationAdapter.LocationViewHolder)holder).nameView.getContext(), 15.0f),(int) AppUtils2.dpToPxFloat(((SubLocationAdapter.LocationViewHolder)holder).nameView.getContext(), 15.0f));
            if(isRtl){
                ((SubLocationAdapter.LocationViewHolder) holder).nameView.setCompoundDrawables(null, null, icon,null);

            }else {
                ((SubLocationAdapter.LocationViewHolder) holder).nameView.setCompoundDrawables(icon, null, null, null);
            }
        }

        (( LocationViewHolder)holder).nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((CityFilterModel) filteredItems.get(position)).setSelected(true);
                // Flags the tapped row, then reports its index, the last bound selected index and
                // the item. That index may be -1 or equal to position, because even a tap on the
                // already selected row reaches the listener.
                listener.onLocationSelected(position,selectedPosition,((CityFilterModel) filteredItems.get(position)));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates rv_item_sublocation without attaching it, leaving attachment to RecyclerView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.rv_item_sublocation, parent, false);
        return new SubLocationAdapter.LocationViewHolder(view);
    }

    /**
     * Receives positions in the filtered list together with the tapped CityFilterModel itself.
     */
    public interface OnLocationSelectedListener {
        void onLocationSelected(int position,int previousPosition, CityFilterModel cityAreaLocality);
    }

    public SubLocationAdapter(Context context, OnLocationSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        selectedPosition=-1;
    }
}
