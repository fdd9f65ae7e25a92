/*
 * Shows filter options as chips in a RecyclerView, with an optional footer cell, and tracks which
 * options the user checks. setItems installs the FilterOption list. getItemCount caps the visible
 * chips at 6 in compact mode or 9 otherwise, and getItemViewType turns the last position into a
 * footer when the list is longer than that cap. Tapping an enabled chip flips its checked flag,
 * updates selectedList, marks the adapter changed, and notifies the OnSelectionListener and,
 * unless reset mode is on, the ClickCallback. Callers read the outcome through getSelectedIds,
 * hasChanged, hasSelection and countSelected.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import app.config3.AppController2;
import app.filter3.FilterOption;
import listeners.ClickCallback;

public class VisualFiltersAdapter extends RecyclerView.Adapter {

    ClickCallback listener;
    OnSelectionListener selectionListener;
    /**
     * Holds the English names of checked options in the order they were checked, and is returned
     * directly by getSelectedIds.
     */
    private ArrayList selectedList = new ArrayList();
    private ArrayList selectedNames = new ArrayList();
    private ArrayList items;
    private final String tag = "VisualFiltersAdapter";
    private Context context;
    private final int viewTypeItem = 1;
    private final int viewTypeFooter = 2;
    /**
     * While true, chip taps still update the selection but skip
     * ClickCallback.onFilterSelectionChanged. setItems clears it.
     */
    private boolean resetFlag = false;
    /**
     * Compact mode is the default. setCompact does not notify, so callers refresh the list
     * themselves.
     */
    private boolean isCompact = true;
    private boolean hasMore = false;
    private boolean changed = false;

    public VisualFiltersAdapter(Context context, ClickCallback clickCallback, OnSelectionListener selectionListener) {

        this.listener = clickCallback;
        this.context = context;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {

        if (items != null) {

            // Example in compact mode: 10 items with hasMore false give 6 positions, which are 5
            // chips plus a footer at position 5. With hasMore true they give 11 positions, which
            // are all 10 items plus a footer at position 10. Six or fewer items show every item
            // and no footer.
            if (isCompact) {
                if (items.size() > 6) {
                    if (hasMore)
                        return items.size() + 1;
                    return 6;
                }
                return items.size();
            } else {
                if (items.size() > 9) {
                    if (hasMore)
                        return items.size() + 1;
                    return 9;
                }
                return items.size();
            }

        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        if (isCompact) {

            if (items.size() > 6 && position == getItemCount() - 1) {
                return viewTypeFooter;
            }
            return viewTypeItem;

        } else {

            if (items.size() > 9 && position == getItemCount() - 1) {
                return viewTypeFooter;
            }

            return viewTypeItem;
        }

    }

    public void clearSelection() {
        // Only the name list is cleared. The options' checked flags and selectedNames stay as they
        // were, so countSelected and hasSelection still report them.
        selectedList.clear();

    }

    public void removeSelected() {
        // Unchecks every checked option, removes its English name from selectedList, and sets
        // changed when at least one option was checked.
        for (int i = 0; i < items.size(); i++) {
            if (((FilterOption) items.get(i)).isChecked()) {
                changed = true;
                selectedList.remove(((FilterOption) items.get(i)).getOptionNameEn());
                selectedNames.remove(((FilterOption) items.get(i)).getOptionId());
                ((FilterOption) items.get(i)).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }


    public int countSelected() {
        int t = 0;
        for (int i = 0; i < items.size(); i++) {
            if (((FilterOption) items.get(i)).isChecked()) {
                t++;
            }
        }
        return t;
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof ItemViewHolder) {

            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            FilterOption option = (FilterOption) items.get(position);

            // Age labels are localised by replacing the English words "Years" and "Months" with
            // string resources.
            String filterName = option.getOptionName()
                    .replace("Years", context.getString(R.string.text_years))
                    .replace("Months", context.getString(R.string.text_months));

            holder.label.setText(filterName);

            // Disabled options get the muted text colour and no badge, whatever their checked
            // flag. Enabled options switch between selected and unselected styling.
            if (!option.isEnabled()) {
                holder.badge.setVisibility(View.GONE);
                holder.label.setTextColor(context.getResources().getColor(R.color.globalTextColor_40));
                holder.container.setBackgroundResource(R.drawable.visual_filter_chip_disabled_bg);
            } else {
                if (option.isChecked()) {
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setTextColor(context.getResources().getColor(R.color.whiteColor));
                    holder.label.setTextColor(context.getResources().getColor(R.color.whiteColor));
                    holder.container.setBackgroundResource(R.drawable.visual_filter_chip_selected_bg);
                } else {
                    holder.badge.setVisibility(View.GONE);
                    holder.label.setTextColor(context.getResources().getColor(R.color.blackLevel1));
                    holder.container.setBackgroundResource(R.drawable.visual_filter_chip_disabled_bg);
                }
            }


            // A new listener is made on each bind, holding the position and the checked state as
            // they were at bind time.
            ItemClickListener listener = new ItemClickListener(position, holder, option.isChecked());
            holder.rippleView.setOnRippleCompleteListener(listener);

        } else if (viewHolder instanceof FooterViewHolder) {

            FooterViewHolder holder = (FooterViewHolder) viewHolder;

            holder.label.setTextColor(context.getResources().getColor(R.color.colorTextLightBlue));

            // The footer shows the load_more or view_all string, but both report the same view-all
            // string to the ClickCallback.
            if (hasMore) {
                holder.label.setText(context.getString(R.string.load_more));
            } else {
                holder.label.setText(context.getString(R.string.view_all));
            }


            holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    listener.onViewAllClick(AppController2.AppConfig.getString(R.string.filter_view_all));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == viewTypeFooter) {
            View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.visual_filter_grid_view_item, null);
            return new FooterViewHolder(view);
        } else {
            View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.visual_filter_grid_view_item, null);
            return new ItemViewHolder(view);
        }
    }

    public ArrayList getSelectedIds() {
        return selectedList;
    }

    public boolean hasChanged() {
        return changed;
    }

    /**
     * Returns true when any option is checked, and false for a null or empty list.
     */
    public boolean hasSelection() {

        boolean selected = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (((FilterOption) items.get(i)).isChecked()) {
                    selected = true;
                }
            }
        }
        return selected;
    }

    public boolean setChangedFlag(boolean f) {
        return changed = f;
    }

    public void setItems(ArrayList items) {
        // Clears reset mode and rebinds every row. The list is stored by reference, so checked
        // flags changed here are visible to the caller's list.
        this.items = items;
        resetFlag = false;
        notifyDataSetChanged();
    }

    public void setCompact(boolean isCompact) {
        this.isCompact = isCompact;
    }

    public void setReset(boolean f) {
        resetFlag = f;
    }

    public interface OnSelectionListener {
        void onSelectionChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        RippleView rippleView;
        RobotoTextView label;
        RelativeLayout container;
        TextView badge;

        public ItemViewHolder(View v) {
            super(v);


            rippleView = (RippleView) v.findViewById(R.id.rv_LVVFGVI_ripple);
            label = (RobotoTextView) v.findViewById(R.id.rtv_LVVFGVI_labelview);
            container = (RelativeLayout) v.findViewById(R.id.rl_LVVFGVI_optionicon);
            badge = (TextView) v.findViewById(R.id.tv_LVVFGVI_badgeview);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        RippleView rippleView;
        RobotoTextView label;
        RelativeLayout container;
        TextView badge;

        public FooterViewHolder(View v) {
            super(v);


            rippleView = (RippleView) v.findViewById(R.id.rv_LVVFGVI_ripple);
            label = (RobotoTextView) v.findViewById(R.id.rtv_LVVFGVI_labelview);
            container = (RelativeLayout) v.findViewById(R.id.rl_LVVFGVI_optionicon);
            badge = (TextView) v.findViewById(R.id.tv_LVVFGVI_badgeview);
            badge.setVisibility(View.GONE);

        }
    }

    class ItemClickListener implements RippleView.OnRippleCompleteListener {
        boolean selected;
        int position;
        ItemViewHolder holder;

        public ItemClickListener(int position, ItemViewHolder holder, boolean selected) {

            this.position = position;
            this.holder = holder;
            this.selected = selected;
        }

        @Override
        public void onComplete(RippleView rippleView) {

            // The option is read again at tap time, but its new checked state is the negation of
            // the flag captured at bind.
            FilterOption option = (FilterOption) items.get(position);

            if (!option.isEnabled()) {
                return; //Ignore.
            }

            changed = true;
            option.setChecked(!selected);

            // Runs after the option's flag flips but before selectedList is updated, so it sees
            // the new checked flags and the old name list.
            selectionListener.onSelectionChanged();

            if (option.isChecked()) {
                selectedList.add(option.getOptionNameEn());
                selectedNames.add(option.getOptionNameEn());
            } else {
                selectedList.remove(option.getOptionNameEn());
                selectedNames.remove(option.getOptionNameEn());
            }

            // Rebinding every row also refreshes each listener's captured state, so the next tap
            // toggles from the new value.
            notifyDataSetChanged();

            if (!resetFlag)
                listener.onFilterSelectionChanged();
        }
    }
}
