/*
 * RecyclerView adapter that shows group categories as image tiles with a title. setGroups replaces
 * the list and redraws it, and onCreateViewHolder inflates one cell layout. onBindViewHolder sets
 * the title, sizes the image and divider for the landing page or the category page, and loads the
 * category image over a colour placeholder. It also wires a tap that logs an analytics event and
 * opens that category's group list for a result. One isClickLocked flag, shared by all cells,
 * ignores further taps for 2 seconds after a tap.
 */
package app.groups.adapter;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.common.ViewSizeUtils;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.GroupData;

import app.birthday.ImageLoadUtils;

import java.util.ArrayList;
import java.util.Random;

import app.log.Logger;

public class GroupsCategoryAdapter extends RecyclerView.Adapter {
    private final String logTag = "AdapterGroupsCategory";
    /**
     * Shared by every cell, so a tap on one tile blocks taps on all tiles until the delayed reset
     * runs.
     */
    private boolean isClickLocked = false;
    private Activity activity;
    private ArrayList groups;
    private Random random;
    /**
     * Placeholder colours are read once from resources; binding uses colors[colorIndex], so the
     * array must have more than colorIndex entries or binding throws.
     */
    private int[] colors;
    private int colorIndex;
    /**
     * Selects the cell sizes, the title text size and the analytics labels used on tap.
     */
    private boolean isLandingPage;
    private String sourceScreen;

    public GroupsCategoryAdapter(Activity activity, boolean isLandingPage, String sourceScreen) {
        this.activity = activity;
        this.random = new Random();
        this.colors = this.activity.getResources().getIntArray(ArrayIds.placeholderColors);
        this.isLandingPage = isLandingPage;
        this.sourceScreen = sourceScreen;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setGroups has supplied a list.
        if (groups != null && groups.size() >= 0) {
            return groups.size();
        }
        return 0;
    }

    public ArrayList getGroups() {
        return groups;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row.
     */
    public void setGroups(ArrayList groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Initialize the layout of each cell
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the cell root gets no layout params from the XML; the image and
        // divider inside it are sized in code on each bind.
        View mViewGroup = mInflater.inflate(LayoutRes.itemGroupCategory, null);
        return new GroupViewHolder(mViewGroup, activity);
    }

    /**
     * get reference of the items to set data
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        RelativeLayout containerLayout;
        View dividerView;

        public GroupViewHolder(View view, Context context) {
            super(view);
            titleView = (TextView) view.findViewById(ViewIds.categoryTitle);
            imageView = (ImageView) view.findViewById(ViewIds.categoryImage);
            containerLayout = (RelativeLayout) view.findViewById(ViewIds.categoryContainer);
            dividerView = view.findViewById(ViewIds.categoryDivider);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        Logger.getInstance().logError(logTag, "position:" + position);
        // Assumes setGroups has been called, since groups is read without a null check.
        GroupData group = (GroupData) groups.get(position);
        viewHolder.titleView.setText(((GroupData) groups.get(position)).getCategoryName());
        //function that sets the dynamic size for each item in recycler view
        setDynamicViewHeight(viewHolder);
        // The colour drawable shows while the category image loads or if it fails.
        ImageLoadUtils.loadImageWithDrawable(
                group.getCategoryImage(), viewHolder.imageView, new ColorDrawable(colors[colorIndex]), logTag);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isClickLocked) {
                    // Analytics failures are caught and printed, so the category page still opens.
                    try {
                        if (isLandingPage) {
                            AnalyticsEvents.trackGroupsLandingClick("Select Category", "Landing Page", "Groups|Landing|Community");
                        } else {
                            AnalyticsEvents.trackGroupsLandingClick("Select Category", "Group Category Page", "Groups|Group Categories|Community");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The category id and name are read from groups at the bound position when the
                    // tap happens.
                    IntentUtils.startGroupsViewAllByCategoryForResult(
                            activity,
                            ((GroupData) groups.get(position)).getCategoryId(),
                            ((GroupData) groups.get(position)).getCategoryName(),
                            sourceScreen, false);
                    // The lock is set after the screen is started; a Handler with no Looper
                    // argument posts to the current thread's looper, here the UI thread, which
                    // clears the lock after 2000 ms.
                    isClickLocked = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClickLocked = false;
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Image and divider get the same ratio pair so they stay the same size. Landing cells use
     * 3.55/1.510 with 14sp titles; category-page cells use 2.10/1.65333 with 16sp titles.
     */
    private void setDynamicViewHeight(GroupViewHolder viewHolder) {
        if (isLandingPage) {
            ViewSizeUtils.setProportionalSize(activity, viewHolder.imageView, 3.55f, 1.510f);
            ViewSizeUtils.setProportionalSize(activity, viewHolder.dividerView, 3.55f, 1.510f);
            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        } else {
            ViewSizeUtils.setProportionalSize(activity, viewHolder.imageView, 2.10f, 1.65333f);
            ViewSizeUtils.setProportionalSize(activity, viewHolder.dividerView, 2.10f, 1.65333f);
            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        }
    }
}
