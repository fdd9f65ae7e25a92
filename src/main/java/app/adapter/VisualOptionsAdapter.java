/*
 * Fills a list-style AdapterView with SortOption rows, reusing each row's views through an
 * OptionViewHolder stored in the row's tag. What a row shows depends on layoutType. RATING_REVIEW
 * rows show only the option value. OTHER rows also show an icon glyph and highlight the option
 * whose key and sort order both match the selection passed to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ReviewType;
import app.log.Logger;
import app.models.SortOption;

/**
 * Caches the three child views of a row, so getView looks them up only when it inflates a new row.
 */
class OptionViewHolder {
    LinearLayout container;
    RobotoTextView titleView;
    FcIconFontFace iconView;

}

public class VisualOptionsAdapter extends BaseAdapter {


    ArrayList items;
    Context context;
    private String selectedId;
    private String selectedName;

    ReviewType layoutType;


    public VisualOptionsAdapter(Context context, ArrayList items, String selectedId, String selectedName, ReviewType layoutType) {
        this.selectedId = selectedId;
        this.selectedName = selectedName;
        this.items = items;
        this.context = context;
        this.layoutType = layoutType;
    }

    @Override
    public SortOption getItem(int position) {
        return (SortOption) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is dropped when a recycled view supplies its own through getTag.
        OptionViewHolder holder = new OptionViewHolder();
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_visual_options, null);

            holder.container = (LinearLayout) convertView.findViewById(R.id.rv_LV_vfgvi_container);
            holder.titleView = (RobotoTextView) convertView.findViewById(R.id.rtv_LV_vfgvi_titleview);
            holder.iconView = (FcIconFontFace) convertView.findViewById(R.id.rtv_LV_vfgvi_iconview);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

            // Layout types other than these two set nothing, so a recycled row keeps whatever it
            // showed before.
            switch (layoutType) {
                case RATING_REVIEW:
                    holder.titleView.setText(((SortOption) items.get(position)).getOptionValue());
                    break;

                case OTHER:
                    holder.titleView.setText(((SortOption) items.get(position)).getOptionValue());
                    // The option id is passed through Html.fromHtml, so any HTML entities in it
                    // are decoded before the icon-font view draws them.
                    holder.iconView.setText(Html.fromHtml(((SortOption) items.get(position)).getOptionId()));

                    Logger.getInstance().logError("SDFG", "---" + items.get(position) + "---" + selectedId);

                    // Both comparisons ignore case: selectedId is matched against the option key
                    // and selectedName against the sort order. The else branch resets the colours
                    // because a recycled row may have been highlighted.
                    if (((SortOption) items.get(position)).getOptionKey().equalsIgnoreCase(selectedId)
                            && ((SortOption) items.get(position)).getSortOrder().equalsIgnoreCase(selectedName)) {

                        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.brandPrimaryColor));
                        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.whiteColor));
                        holder.iconView.setTextColor(ContextCompat.getColor(context, R.color.whiteColor));
                    } else {
                        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.whitecolor_90));
                        holder.iconView.setTextColor(ContextCompat.getColor(context, R.color.filter_icon_text));
                        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.blackLevel1));
                    }

                    break;

            }

        return convertView;
    }
}
