/*
 * Renders a vertical list of filter-category tabs, one per FilterDataObject in items. Each tab
 * shows the display name of its first option, with a bracketed count of options that are both
 * checked and enabled. The tab at selectedIndex is drawn highlighted. setSelectedIndex also
 * records that entry's type, and getSelectedType returns an empty string until it has been called
 * once. Tabs whose filter type PageTitleManager.isInSixthList accepts are hidden. getSelectedItem
 * reads straight from the list and falls back to the first entry.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import app.filter3.FilterDataObject;
import app.filter3.FilterGroup;
import app.filter3.FilterOption;

public class CategoryTabAdapter extends BaseAdapter {

    Context context;
    ArrayList items;
    int selectedIndex = 0;
    String selectedType = "";

    public CategoryTabAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Counts options that are both checked and enabled. For example, three options with two
     * checked, one of which is disabled, give 1.
     */
    private int countSelected(ArrayList<FilterOption> options) {
        int count = 0;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked() && options.get(i).isEnabled())
                count++;
        }
        return count;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows rather than throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // No row object is exposed through the adapter API; getSelectedItem reads the list
        // directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CategoryHolder holder = null;
        View view = null;
        // A new row is inflated only when there is nothing to recycle, and its views are cached in
        // a CategoryHolder tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new CategoryHolder();
            // The context must be an Activity, because the inflater is taken from it by a cast.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_filter_category, null);
            holder.titleView = (TextView) view.findViewById(R.id.tvtitle);
            holder.container = (LinearLayout) view.findViewById(R.id.ltitlecontainer);
            view.setTag(holder);


        } else {
            view = convertView;
            holder = (CategoryHolder) view.getTag();

        }
        // The label comes from the first option, so every entry must hold at least one option or
        // get(0) throws.
        String filterName = ((FilterOption) (((FilterDataObject) items.get(position)).getItems()).get(0)).getFilterOptionShowName();
        String filterType = ((FilterDataObject) items.get(position)).getFilterType();
        // fall back to the filter type when no display name is set
        if (filterName != null && filterName.trim().length() == 0)
            filterName = ((FilterOption) (((FilterDataObject) items.get(position)).getItems()).get(0)).getTypeFilter();

        // A null display name takes the same fallback as a blank one; from here on filterName is
        // used as non-null.
        if (filterName == null)
            filterName = ((FilterOption) (((FilterDataObject) items.get(position)).getItems()).get(0)).getTypeFilter();
        // Colours are set on every bind in both branches, so a recycled row never keeps the
        // highlight of the position it showed before.
        if (position == selectedIndex) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.theme7_pink));
            holder.container.setBackgroundColor(Color.WHITE);
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_filter_color));
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.material_gray_100));
        }
        int count = countSelected(((FilterDataObject) items.get(position)).getItems());

        // Every '#' is removed from the label before it is compared or shown.
        filterName = filterName.replace("#", "");


        if (PageTitleManager.isInSixthList(filterType)) {

            // Only the inner container is hidden; the row view itself is still returned and kept
            // in the list.
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);

            // The match ignores spaces and case, so "Shop For" and "shopfor" are both replaced by
            // the shopformbrndstr string.
            if (filterName.replace(" ", "").equalsIgnoreCase("ShopFor"))
                filterName = context.getResources().getString(R.string.shopformbrndstr);

            // The count is appended with no space, so "Color" with two selected options shows
            // "Color(2)".
            if (count != 0) {
                filterName += "(" + count + ")";
                holder.titleView.setText(filterName);
            } else
                holder.titleView.setText(filterName);
        }
        return view;
    }

    public FilterGroup getSelectedItem() {
        FilterGroup group = null;
        try {
            // An index past the end falls back to the first entry. Any exception during the
            // lookup, such as a failed cast, also falls back to index 0.
            if (items.size() > selectedIndex)
                group = (FilterGroup) items.get(selectedIndex);
            else
                group = (FilterGroup) items.get(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            group = (FilterGroup) items.get(0);
        }

        return group;
    }

    public String getSelectedType() {
        return selectedType;
    }

    /**
     * Replacing the list does not notify the adapter, so the caller must trigger a redraw.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * The index must be in range, or get throws before selectedType is updated. No redraw is
     * triggered here either.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        selectedType = ((FilterDataObject) items.get(index)).getType();
    }

    /**
     * Caches the title and container views of one row between binds.
     */
    class CategoryHolder {

        TextView titleView;
        LinearLayout container;
    }
}
