/*
 * A ListView adapter for the column of filter group titles. Each row shows the group's type string
 * without '#', followed by the number of options that are both checked and enabled. The row at
 * selectedIndex is highlighted. Groups whose filter type PageTitleManager.isInSixthList accepts
 * are collapsed.
 */
package app.filter2;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.filter3.FilterDataObject;
import app.filter3.FilterOption;
import app.log.Logger;

import java.util.ArrayList;

public class FilterTitlesAdapter extends BaseAdapter {

    /**
     * Holds FilterDataObject entries. Each must have at least one option, because the row name is
     * read from its first item.
     */
    ArrayList titles;
    Context context;
    int selectedIndex = 0;

    public FilterTitlesAdapter(Context context, ArrayList options) {
        this.context = context;
        this.titles = options;
    }

    /**
     * Counts options that are both checked and enabled, so a checked option that has become
     * disabled adds nothing.
     */
    private int countSelectedOptions(ArrayList items) {
        int selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (((FilterOption) items.get(i)).isChecked() && ((FilterOption) items.get(i)).isEnabled())
                selectedCount++;
        }
        return selectedCount;
    }

    /**
     * Only stores the index; the highlight moves when rows are next drawn, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        if (titles != null) {
            return titles.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class TitleViewHolder {
        TextView titleText;
        LinearLayout container;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        TitleViewHolder holder;
        if (null == rowView) {
            holder = new TitleViewHolder();
            // The context must be an Activity, because its layout inflater is used.
            rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.filter_title_item, null);
            // Find views by ID and cache them in the ViewHolder
            holder.titleText = rowView.findViewById(R.id.filter_title_name);
            holder.container = rowView.findViewById(R.id.container);
            rowView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }

        String filterTitle = ((FilterDataObject) titles.get(position)).getFilterType();
        String name = ((FilterOption) ((FilterDataObject) titles.get(position)).getItems().get(0)).getTypeString();


        Logger.getInstance().logDebug("FilterTitlesAdapter","***Filter string" + name);

        // The selected group gets FKBlackish text on white; the other groups get black text on
        // fltr_bg_80.
        if (position == selectedIndex) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.FKBlackish));
            holder.container.setBackgroundColor(Color.WHITE);
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.fltr_bg_80));
        }

        int selectedCount = countSelectedOptions(((FilterDataObject) titles.get(position)).getItems());


        name = name.replace("#", "");
        // Hidden groups keep their list position but collapse their container.
        if(PageTitleManager.isInSixthList(filterTitle)){
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            // Both "Shop For" and "ShopFor" become the localized shop_for string; with two options
            // checked, the row reads "<shop_for>(2)".
            if (name.replace(" ", "").equalsIgnoreCase("ShopFor")) {
                name = context.getResources().getString(R.string.shop_for);
            }

            if (selectedCount != 0) {
                name = name + "(" + selectedCount + ")";
                holder.titleText.setText(name);
            } else {
                holder.titleText.setText(name);
            }
        }



        return rowView;
    }


}
