/*
 * Backs an animated expandable list in which each group is a GlobalFilterModel category and each
 * child is a FilterObjectModel taken from its sorted sub-categories. Group rows show a checkbox
 * and an expand/collapse arrow. Both of them only forward events to OnGroupActionListener, so the
 * host decides on expanding and on checking categories. Child checkboxes write their new state
 * into the model and report the category id, English filter name and state through the
 * FilterApplyListener. uncheckAllChildren and countCheckedChildren look only at groups whose
 * category is checked.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.view.AnimatedExpandableListView;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config3.AppController2;
import app.filter3.FilterObjectModel;
import app.filter3.GlobalFilterModel;
import doseFilterType.FilterApplyListener;
import doseFilterType.FilterSelectionListener;

import eltalia.commonlibrary.ae.app.view.CustomCheckBoxView;

import java.util.ArrayList;

public class FilterExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {


    private Context context;
    ArrayList groups;
    /**
     * Receives the group checkbox and arrow events from getGroupView.
     */
    OnGroupActionListener listener;
    FilterSelectionListener checkListener;
    /**
     * Receives every child check change that differs from the model's current state.
     */
    FilterApplyListener selectionListener;

    public FilterExpandableAdapter(Context context, ArrayList groups, OnGroupActionListener listener, FilterSelectionListener checkListener, FilterApplyListener selectionListener) {
        this.context = context;
        this.listener = listener;
        this.groups = groups;
        this.checkListener = checkListener;
        this.selectionListener = selectionListener;


    }
    /**
     * In both callbacks the boolean is the group's expanded state captured when the row was bound,
     * not a check state.
     */
    public interface OnGroupActionListener {
        public void onGroupCheck(int groupPosition, boolean collected, String catId);

        public void onGroupClick(int groupPossition, boolean collected);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are always read from getSortedSubCategories, so positions here and in
        // ChildCheckListener refer to that ordering.
        return ((GlobalFilterModel) groups.get(groupPosition)).getSortedSubCategories().get(childPosition);

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        // The child layout is inflated once per recycled view, and its checkbox is kept in a
        // ChildHolder tag.
        if (convertView == null) {
            holder = new ChildHolder();
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_filter_child_custom, null);

            holder.checkBox = (CustomCheckBoxView) convertView.findViewById(R.id.filtercheckbox_child);
            // Padding is scaled through scaleDimension: 4 on the left and top, 0 on the right and
            // 3 at the bottom.
            holder.checkBox.setPadding(AppController2.getInstance().scaleDimension(4), AppController2.getInstance().scaleDimension(4), 0, AppController2.getInstance().scaleDimension(3));

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // A fresh listener is attached on every bind because a recycled view may now show a
        // different child, and the listener captures the positions.
        holder.checkBox.setOnCheckListener(new ChildCheckListener(groupPosition, childPosition, holder));

        String childCount = " (" + ((FilterObjectModel) ((GlobalFilterModel) groups.get(groupPosition)).getSortedSubCategories().get(childPosition)).getCount() + ")";
        String sourceName = ((FilterObjectModel) ((GlobalFilterModel) groups.get(groupPosition)).getSortedSubCategories().get(childPosition)).getFilterName();
        // Marks where the count suffix starts, so that only the suffix is shrunk.
        int firstValueLength = sourceName.length();
        sourceName = sourceName + childCount;
        SpannableString ss = new SpannableString(sourceName);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(.80f);
        // For "Red" with a count of 12, the text is "Red (12)" and the span covers indices 3 to 8,
        // which draws " (12)" at 80% size.
        ss.setSpan(sizeSpan, firstValueLength, ss.length(), 0);
        holder.checkBox.setText(ss);
        holder.checkBox.setEnable(true);
        // If setCheck notifies the listener, the guard in ChildCheckListener ignores a state equal
        // to the model's, so restoring the state here reports nothing.
        holder.checkBox.setCheck(((FilterObjectModel) ((GlobalFilterModel) groups.get(groupPosition)).getSortedSubCategories().get(childPosition)).isChecked());

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return ((GlobalFilterModel) groups.get(groupPosition)).getSortedSubCategories().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The category name doubles as the group label read by getGroupView.
        return ((GlobalFilterModel) groups.get(groupPosition)).getCatName();

    }

    @Override
    public int getGroupCount() {
        return groups.size();

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        final String text = (String) getGroup(groupPosition);
        // Group rows have no holder, so their views are looked up on each bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_filter_parent_custom, null);
        }
        final CustomCheckBoxView checkBox = (CustomCheckBoxView) convertView.findViewById(R.id.filter_checkbox_parent);
        checkBox.setText(text);
        checkBox.setCheck(((GlobalFilterModel) groups.get(groupPosition)).isCatChecked());
        // Checked categories get typeface style 1 and unchecked ones style 2.
        if(((GlobalFilterModel) groups.get(groupPosition)).isCatChecked())
            checkBox.settypeFace(1);
        else
        checkBox.settypeFace(2);
        checkBox.setEnable(true);


        TextView arrow = (TextView) convertView.findViewById(R.id.tvCollapsedIcon);

        // The arrow icon reflects the expanded state passed in by the list.
        if (isExpanded) {
            arrow.setText(R.string.icon_filter_collapsed);
        }else {
            arrow.setText(R.string.icon_filter_expand);
        }
        checkBox.setOnCheckListener(new CustomCheckBoxView.OnCheckListener() {
            @Override
            public void onCheckChanged(View view, boolean isChecked) {
                // Any change forces the box back to checked, so a tap can never visually uncheck a
                // category; the actual state comes from isCatChecked on the next bind.
                checkBox.setCheck(true);

                    listener.onGroupCheck(groupPosition, isExpanded, ((GlobalFilterModel) groups.get(groupPosition)).getCatId());

            }
        });

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host gets the bind-time expanded state and decides whether to expand or
                // collapse.
                listener.onGroupClick(groupPosition,  isExpanded);
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Children of unchecked categories keep their state. The cleared children are not reported to
     * any listener; notifyDataSetChanged only redraws the rows.
     */
    public void uncheckAllChildren() {
        for (int i = 0; i < groups.size(); i++) {
            if (((GlobalFilterModel) groups.get(i)).isCatChecked()) {
                ArrayList items = (((GlobalFilterModel) groups.get(i)).getSortedSubCategories());
                for (int j = 0; j < items.size(); j++) {
                    ((FilterObjectModel) items.get(j)).setChecked(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * For example, two checked categories with 2 and 1 checked children, plus an unchecked
     * category with 3 checked children, give 3.
     */
    public int countCheckedChildren() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            GlobalFilterModel globalModel = (GlobalFilterModel) groups.get(i);
            if (globalModel.isCatChecked()) {
                for (int j = 0; j < globalModel.getSortedSubCategories().size(); j++) {
                    if (((FilterObjectModel) globalModel.getSortedSubCategories().get(j)).isChecked()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Replaces the whole data set and redraws at once.
     */
    public void setGroups(ArrayList groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }


    /**
     * Holds the positions from bind time and reads the model again from groups on each event, so
     * it always acts on the current list.
     */
    class ChildCheckListener implements CustomCheckBoxView.OnCheckListener {
        ChildHolder holder;
        int groupPosition, childPosition;

        public ChildCheckListener(int groupPosition, int childPosition, ChildHolder holder) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.holder = holder;

        }

        @Override
        public void onCheckChanged(View view, boolean isChecked) {
            FilterObjectModel child = ((FilterObjectModel) ((GlobalFilterModel) groups.get(groupPosition)).getSortedSubCategories().get(childPosition));
            // Events whose state already matches the model are ignored, which stops repeated or
            // echoed callbacks from reporting twice.
            if (child.isChecked() != isChecked) {
                child.setChecked(isChecked);
                // Keeps the box in step with the model after the change.
                holder.checkBox.setCheck(child.isChecked());
                selectionListener.onChildSelectionChanged(((GlobalFilterModel) groups.get(groupPosition)).getCatId(), child.getFilterNameEn(), child.isChecked());
            }
        }
    }

    /**
     * Caches the child checkbox of one recycled row.
     */
    public class ChildHolder {
        public CustomCheckBoxView checkBox;
    }
}
