/*
 * Lists filter groups in a side menu, one row per group, with the selected row highlighted and a
 * count of checked options added to its title. FilterDataObject rows count options that are both
 * checked and enabled. GlobalObject rows count checked sub-categories across all of their entries.
 * The adapter works on a shallow clone of the list it is given, so groups added to or removed from
 * the caller's list show only after setItems, while the group objects themselves stay shared.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;

import app.filter3.FilterDataObject;
import app.filter3.FilterGroup;
import app.filter3.FilterObjectModel;
import app.filter3.FilterOption;
import app.filter3.GlobalFilterModel;
import app.filter3.GlobalObject;

import java.util.ArrayList;

public class FilterGroupAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    int selectedPosition = 0;

    public FilterGroupAdapter(Context context, ArrayList list) {
        this.context = context;
        items = (ArrayList) list.clone();
    }

    private int countCheckedEnabled(ArrayList list) {
        int c = 0;
        for (int i = 0; i < list.size(); i++) {
            if (((FilterOption) list.get(i)).isChecked() && ((FilterOption) list.get(i)).isEnabled()) {
                c++;
            }
        }
        return c;
    }

    /**
     * Sums checked sub-categories over every entry; for example, two entries with 1 and 2 checked
     * give 3.
     */
    private int countCheckedSubOptions(ArrayList list) {
        int c = 0;
        for (int i = 0; i < list.size(); i++) {
            ArrayList subItems = ((GlobalFilterModel) list.get(i)).getSortedSubCategories();
            for (int j = 0; j < subItems.size(); j++) {
                if (((FilterObjectModel) subItems.get(j)).isChecked()) {
                    c++;
                }
            }
        }
        return c;
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public FilterGroup getItem(int i) {
        return (FilterGroup) items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Throws IndexOutOfBoundsException when selectedPosition is beyond the current list, for
     * example after setItems with fewer groups.
     */
    public FilterGroup getSelectedItem() {
        app.log.Logger.getInstance().logError("getSelectedItem", "getSelectedItem:  " + items.size() + "--" + selectedPosition);
        return (FilterGroup) items.get(selectedPosition);
    }

    public void setItems(ArrayList list) {
        this.items = (ArrayList) list.clone();
        notifyDataSetChanged();
    }

    /**
     * Only stores the index and does not call notifyDataSetChanged, so the highlight moves on the
     * next getView.
     */
    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RowViewHolder viewHolder;
        // A recycled row gets its cached views back through the tag set when the row was first
        // inflated.
        if (view == null) {
            viewHolder = new RowViewHolder();

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.filters_list_row, null);
            viewHolder.titleText = view.findViewById(R.id.groupTitle);
            viewHolder.rowLayout = view.findViewById(R.id.rowLayout);
            view.setTag(viewHolder);

        } else {
            viewHolder = (RowViewHolder) view.getTag();
        }
        // Groups of any other type, or groups with no items, keep an empty title and a zero count.
        String filterType = "";
        String titleName = "";
        int count = 0;
        FilterGroup group = (FilterGroup) items.get(i);
        if (group instanceof FilterDataObject) {
            FilterDataObject dataObject = (FilterDataObject) group;
            filterType = dataObject.getFilterType();
            if (dataObject.getItems() != null && dataObject.getItems().size() > 0) {
                titleName = ((FilterOption) dataObject.getItems().get(0)).getTypeString();
                count = countCheckedEnabled(dataObject.getItems());
            }
        } else if (group instanceof GlobalObject) {
            GlobalObject dataObject = (GlobalObject) group;
            filterType = dataObject.getFilterType();
            if (dataObject.getItems() != null && dataObject.getItems().size() > 0) {
                titleName = group.getType();
                count = countCheckedSubOptions(dataObject.getItems());
            }
        }

        if (i == selectedPosition) {
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.common_default_theme_selected));
            viewHolder.rowLayout.setBackgroundColor(Color.WHITE);
        } else {
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.common_black));
            viewHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_grey));
        }
        titleName = titleName.replace("#", "");

        // Rows whose filter type PageTitleManager.isInSixthList accepts are collapsed with GONE
        // and get no title.
        boolean isInvisibleList = PageTitleManager.isInSixthList(filterType);

        if (isInvisibleList) {
            viewHolder.rowLayout.setVisibility(View.GONE);
        } else {
            viewHolder.rowLayout.setVisibility(View.VISIBLE);
            if (titleName.replace(" ", "").equalsIgnoreCase("ShopFor")) {
                titleName = context.getResources().getString(R.string.filter_shop_for);
            }
            // The count is added only when it is non-zero, as in "Brands (2)". That string goes
            // through Html.fromHtml, while a title with no count is set as plain text.
            if (count != 0) {
                titleName += " (" + count + ")";
                viewHolder.titleText.setText(Html.fromHtml(titleName));
            } else {
                viewHolder.titleText.setText(titleName);
            }
        }
        return view;
    }

    class RowViewHolder {
        TextView titleText;
        LinearLayout rowLayout;
    }
}
