/*
 * Binds each landing section (a GroupsLandingData) into a card holding a nested RecyclerView.
 * onBindViewHolder gives "group" sections a vertical list and "category" sections a three-column
 * grid, creating a new adapter, layout manager and spacing decoration on every bind. setItems
 * replaces the whole section list. updateItemTitle and updateChildItems change one section after a
 * sort request. groupType is shared by all sections; updateGroupType and updateChildItems set it,
 * and every action click reports it. Clicks on the sort icon or sort text report the card position
 * through onMoreClicked.
 */
package app.groups.landing;

import app.common.AppUtils2;
import app.discussion.SpacingItemDecoration;
import app.groups.adapter.GroupsCategoryAdapter;
import app.groupsort.GridSpacingItemDecoration;
import app.log.Logger;
import app.model.GroupData;
import app.model.GroupsLandingData;
import app.model.ItemState;
import app.res.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.parenting.app.groups.groups_landing.GroupItemsAdapter;

import java.util.ArrayList;

public class GroupsLandingAdapter extends RecyclerView.Adapter {

    private final String logTag = "AdapterGroupsLanding";
    private final GroupsLandingListener listener;

    /**
     * A single value for the whole adapter, starting at 1. Whichever of updateGroupType or
     * updateChildItems ran last decides what every section's action click reports.
     */
    private int groupType = 1;
    /**
     * These four fields are overwritten on each bind, so they only hold the objects of the most
     * recently bound section.
     */
    private GroupsCategoryAdapter categoryAdapter;
    private GridLayoutManager gridLayoutManager;
    private GroupItemsAdapter groupsAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * A raw list whose elements are cast to GroupsLandingData throughout the adapter.
     */
    private ArrayList items;

    private Activity activity;

    public GroupsLandingAdapter(Activity activity, GroupsLandingListener groupsLandingListener) {
        this.activity = activity;
        this.listener = groupsLandingListener;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void updateGroupType() {
        // Reads the count of the first ItemState in the first section's model groups. If any link
        // in that chain is missing or empty, the previous groupType is kept.
        if (items != null && items.size() > 0 && ((GroupsLandingData) items.get(0)).getModelGroups() != null && ((GroupsLandingData) items.get(0)).getModelGroups().size() > 0) {
            this.groupType = ((ItemState) ((GroupsLandingData) items.get(0)).getModelGroups().get(0)).getCount();
        }
    }

    public void setItems(ArrayList items) {
        Logger.getInstance().logError(logTag, "set array listL" + items);
        // A null list is ignored, so the previous list stays on screen.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void updateItemTitle(String title, int pos, int child_count) {
        ((GroupsLandingData) items.get(pos)).setSortTitle(title);
        // Rebinds every card, not only the one at pos.
        notifyDataSetChanged();
    }

    public void updateChildItems(ArrayList childItems, int pos, int child_count, String description) {
        // The old child list is cleared in place before being replaced, so any other holder of
        // that list object sees it empty.
        if (items != null && pos <=  getItemCount() && ((GroupsLandingData) items.get(pos)).getModelGroupDataList() != null) {
            ((GroupsLandingData) items.get(pos)).getModelGroupDataList().clear();
        }
        ((GroupsLandingData) items.get(pos)).setModelGroupDataList(childItems);
        ((GroupsLandingData) items.get(pos)).setExtra(description);
        // child_count becomes the shared groupType reported by every section's action click.
        this.groupType = child_count;
        // Only the changed section is rebound.
        notifyItemChanged(pos);
    }

    /**
     * Looks up the views of an inflated cell_community_groups_landing cell once, so that binding
     * reuses them.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, actionView, moreView, subtitleView;
        CustomRecyclerView childList;
        IconFontFace iconView;
        private LinearLayout headerLayout, footerLayout;

        private CardView cardView;
        private View dividerTop, dividerBottom;

        GroupViewHolder(View view, Context context) {
            super(view);

            titleView = view.findViewById(R.id.fc_name_tv);
            iconView = view.findViewById(R.id.cif_item_sort);
            actionView = view.findViewById(R.id.tv_action);
            moreView = view.findViewById(R.id.tv_action_sub_title);
            childList = view.findViewById(R.id.rv_child_item);
            headerLayout = view.findViewById(R.id.llPostTitle);
            cardView = view.findViewById(R.id.cvParent);
            dividerTop = view.findViewById(R.id.vDivideTop);
            dividerBottom = view.findViewById(R.id.vDivideBottom);
            subtitleView = view.findViewById(R.id.tv_sub_title);
            footerLayout = view.findViewById(R.id.fooer_llt_main);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.getInstance().logError(logTag, "position:" + position);
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;

        final GroupsLandingData data = (GroupsLandingData) items.get(position);

        // The nested list does not scroll by itself; the outer list does the scrolling.
        groupViewHolder.childList.setNestedScrollingEnabled(false);
        groupViewHolder.titleView.setText(data.getTitle());

        // Sort controls appear only when isSort equals "1", ignoring case. A null value hides
        // them.
        if (data.getIsSort() != null && data.getIsSort().equalsIgnoreCase("1")) {
            groupViewHolder.moreView.setVisibility(View.VISIBLE);
            groupViewHolder.iconView.setVisibility(View.VISIBLE);
            groupViewHolder.moreView.setText(data.getSortTitle());
        } else {
            groupViewHolder.moreView.setVisibility(View.GONE);
            groupViewHolder.iconView.setVisibility(View.GONE);
        }

        // Removes the decoration added on an earlier bind of this recycled holder. Without this
        // step, spacing would pile up each time the holder is reused. Only index 0 is removed,
        // which matches the single decoration added per bind.
        if (groupViewHolder.childList.getItemDecorationCount() > 0)
            if (groupViewHolder.childList.getItemDecorationAt(0) != null)
                groupViewHolder.childList.removeItemDecoration(groupViewHolder.childList.getItemDecorationAt(0));

        // With a null type, nothing in this block runs, and the nested list keeps whatever a
        // previous bind set.
        if (data.getType() != null) {

            // The type is compared trimmed and ignoring case. Any type other than "group" or
            // "category" keeps the previous adapter and padding, but still reaches the header
            // check below.
            if (data.getType().trim().equalsIgnoreCase("group")) {
                // The empty-state footer is used only when the sort key is "1" and the section has
                // no groups. It then shows the section's extra text, which updateChildItems stores
                // from the description.
                if (data.getSortKey().equalsIgnoreCase("1") && data.getModelGroupDataList().size() == 0) {
                    groupViewHolder.footerLayout.setVisibility(View.VISIBLE);
                    groupViewHolder.childList.setEmptyView(groupViewHolder.footerLayout);
                    groupViewHolder.subtitleView.setText(data.getExtra());
                } else {
                    groupViewHolder.footerLayout.setVisibility(View.GONE);
                }
                Logger.getInstance().logDebug(logTag, "group test:" + position);
                // A new adapter on each bind drops any state the previous nested adapter held.
                groupsAdapter = new GroupItemsAdapter(activity, ((GroupsLandingData) items.get(position)).getTitle());
                linearLayoutManager = new LinearLayoutManager(groupViewHolder.childList.getContext(), RecyclerView.VERTICAL, false);
                groupViewHolder.childList.setLayoutManager(linearLayoutManager);
                groupViewHolder.childList.addItemDecoration(new SpacingItemDecoration(((int) AppUtils2.dpToPxFloat(activity, 10.0f)), 1, 0, (activity)));
                Logger.getInstance().logError(logTag, "main pos: " + position);
                // This loop only logs each child's featured flag.
                for (int j = 0; j < data.getModelGroupDataList().size(); j++) {
                    Logger.getInstance().logError(logTag, "child pos: " + position);
                    Logger.getInstance().logError(logTag, "is show join: " + ((GroupData) data.getModelGroupDataList().get(j)).isFeatured());
                }
                groupViewHolder.childList.setAdapter(groupsAdapter);
                groupsAdapter.setGroups(data.getModelGroupDataList());

                groupViewHolder.actionView.setText(activity.getString(R.string.more_discussions));

                // Gives 15dp top and bottom padding. The header check below may override it.
                groupViewHolder.childList.setPadding(0, ((int) AppUtils2.dpToPxFloat(activity, 15.0f)), 0, ((int) AppUtils2.dpToPxFloat(activity, 15.0f)));
                groupViewHolder.dividerBottom.setVisibility(View.VISIBLE);
                groupViewHolder.dividerTop.setVisibility(View.VISIBLE);
            } else if (data.getType().trim().equalsIgnoreCase("category")) {

                categoryAdapter = new GroupsCategoryAdapter(activity, true, data.getTitle());
                // Three columns, matching the span of 3 passed to GridSpacingItemDecoration.
                gridLayoutManager = new GridLayoutManager(activity, 3);
                groupViewHolder.childList.setLayoutManager(gridLayoutManager);
                groupViewHolder.childList.addItemDecoration(new GridSpacingItemDecoration(3, ((int) AppUtils2.dpToPxFloat(activity, 10.0f)), false));
                groupViewHolder.childList.setAdapter(categoryAdapter);
                categoryAdapter.setGroups(data.getModelGroupDataList());
                groupViewHolder.actionView.setText(activity.getString(R.string.explore_all_category));
                groupViewHolder.childList.setPadding(0, ((int) AppUtils2.dpToPxFloat(activity, 0.0f)), 0, ((int) AppUtils2.dpToPxFloat(activity, 0.0f)));
                groupViewHolder.dividerBottom.setVisibility(View.GONE);
                groupViewHolder.dividerTop.setVisibility(View.GONE);
            }

            // The header row appears only when there are more than four children: 5 shows it, 4
            // hides it.
            if (data.getModelGroupDataList().size() > 4) {
                groupViewHolder.headerLayout.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.headerLayout.setVisibility(View.GONE);
                // With four or fewer children, a category grid gets 0dp top and 15dp bottom
                // padding, while other types get 15dp on both.
                if (data.getType().trim().equalsIgnoreCase("category")) {
                    groupViewHolder.childList.setPadding(0, ((int) AppUtils2.dpToPxFloat(activity, 0.0f)), 0, ((int) AppUtils2.dpToPxFloat(activity, 15.0f)));
                } else {
                    groupViewHolder.childList.setPadding(0, ((int) AppUtils2.dpToPxFloat(activity, 15.0f)), 0, ((int) AppUtils2.dpToPxFloat(activity, 15.0f)));
                }
            }
        }

        // These handlers capture the position at bind time. If items move without a rebind, they
        // report the old index.
        groupViewHolder.iconView.setOnClickListener(v -> {
            listener.onMoreClicked(position);
        });
        groupViewHolder.moreView.setOnClickListener(v -> {
            listener.onMoreClicked(position);
        });
        groupViewHolder.actionView.setOnClickListener(v -> {
            // Compares the type with a string resource rather than "group" or "category". Unlike
            // the guarded block above, getType may be null here, which counts as not all groups.
            boolean allGroups = activity.getString(R.string.all_groups).equalsIgnoreCase(data.getType());
            // The title and sort key land in the listener's cId and catName parameters, and the
            // shared groupType is passed as count.
            listener.onActionClick(allGroups, data.getTitle(), data.getSortKey(), groupType);
        });

        // Cards get 8dp side margins. The last card gets 10dp top and bottom, the first gets 6dp
        // top, and the others get 10dp top. In a one-item list, position 0 is also the last
        // position and takes the first branch.
        if (position == (items.size() - 1)) {
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.setMargins(((int) AppUtils2.dpToPxFloat(activity, 8.0f)), ((int) AppUtils2.dpToPxFloat(activity, 10.0f)), ((int) AppUtils2.dpToPxFloat(activity, 8.0f)), ((int) AppUtils2.dpToPxFloat(activity, 10.0f)));
            ((GroupViewHolder) holder).cardView.setLayoutParams(lp);
        } else if (position == 0) {
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.setMargins(((int) AppUtils2.dpToPxFloat(activity, 8.0f)), ((int) AppUtils2.dpToPxFloat(activity, 6.0f)), ((int) AppUtils2.dpToPxFloat(activity, 8.0f)), 0);
            ((GroupViewHolder) holder).cardView.setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.setMargins(((int) AppUtils2.dpToPxFloat(activity, 8.0f)), ((int) AppUtils2.dpToPxFloat(activity, 10.0f)), ((int) AppUtils2.dpToPxFloat(activity, 8.0f)), 0);
            ((GroupViewHolder) holder).cardView.setLayoutParams(lp);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the XML root's layout parameters. The card's
        // parameters are set explicitly in onBindViewHolder instead.
        View view1 = inflater.inflate(R.layout.cell_community_groups_landing, null);
        return new GroupViewHolder(view1, activity);
    }
}
