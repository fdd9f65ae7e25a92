/*
 * Binds GroupData rows into list items with image, name, member count and a join button. Button
 * and row taps go to the GroupItemsListener that the hosting activity implements. setGroups keeps
 * the caller's list reference and redraws every row, so the caller can edit entries in place and
 * refresh single rows. Join taps are debounced by a shared flag that a delayed Handler callback
 * clears after two seconds.
 */
package eltalia.parenting.app.groups.view_all_groups;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.GroupMembership;
import app.birthday.ImageLoadUtils;
import app.log.Logger;
import app.model.GroupData;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

public class GroupsSeeAllAdapter extends RecyclerView.Adapter {

    private final String TAG = "AdapterGroupsSeeAllItems";
    private Activity activity;
    private ArrayList groupItems;
    private Random random;
    private int[] colors;
    private int colorIndex;
    private GroupItemsListener listener;
    /**
     * Shared by all rows, so one join tap blocks join taps on every row for two seconds.
     */
    private boolean isClickBlocked = false;
    private boolean isDirty = false;
    public interface GroupItemsListener {
        void onJoinClick(String groupID, String categoryID);
        void onSelectGroup(int posi, String groupID);

    }

    /**
     * The listener comes from the activity by cast. If the activity does not implement the
     * interface, the exception is only printed and listener stays null.
     */
    public GroupsSeeAllAdapter(Activity activity) {
        this.activity = activity;
        random = new Random();
        colors = this.activity.getResources().getIntArray(ArrayIds.placeholderColors);

        try {
            if (this.activity != null && this.activity instanceof GroupItemsListener) {
                listener = (GroupItemsListener) this.activity;
            } else {
                throw new Exception("Please Implement IAdapterGroupsItems in activity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        if (groupItems != null) {
            return groupItems.size();
        }
        return 0;
    }


    /**
     * Stores the given list without copying, so later changes the caller makes are visible at the
     * next bind.
     */
    public void setGroups(ArrayList items) {
        this.groupItems = items;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView")  int position) {

        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        Logger.getInstance().logError(TAG, "position:" + position);
        final GroupData group = (GroupData) groupItems.get(position);
        // A random placeholder color is picked on each bind from index 0 to 14, so the color array
        // needs at least 15 entries; a row may get a different color each time it is rebound.
        colorIndex = random.nextInt(15);
        ImageLoadUtils.loadImageWithDrawable(group.getGroupImageValue(), groupViewHolder.groupImage, new ColorDrawable(colors[colorIndex]), TAG);

        groupViewHolder.nameView.setText(group.getGroupName());
        // When the parsed count is 0 the raw string is shown, or "0" if it is null or blank; any
        // other count is formatted. For example, an empty string shows "0" before the members
        // label.
        long totalFollows = AppUtils2.parseLongSafe(group.getFollowedCount());
        String f_totalFollows = "";
        if (totalFollows == 0) {
            f_totalFollows = group.getFollowedCount();
            if (f_totalFollows == null || f_totalFollows.trim().length() <= 0) {
                f_totalFollows = "0";
            }
        } else {
            f_totalFollows = AppUtils2.formatCount(totalFollows);
        }
        groupViewHolder.memberCountView.setText(f_totalFollows + " " + activity.getString(StringRes.members));

        if (group.getIsJoined() == 1) {
            AppUtils2.setBackgroundFromRes(activity, groupViewHolder.actionButton, DrawableIds.bgJoinedButton);
            groupViewHolder.actionButton.setTextColor(ContextCompat.getColor(activity, ColorRes.joinedText));
            groupViewHolder.actionButton.setText(activity.getString(StringRes.joined));
        } else {
            AppUtils2.setBackgroundFromRes(activity, groupViewHolder.actionButton, DrawableIds.bgJoinButton);
            groupViewHolder.actionButton.setTextColor(ContextCompat.getColor(activity, ColorRes.joinText));
            groupViewHolder.actionButton.setText(activity.getString(StringRes.join));
        }

        // Holders are recycled, so both branches here and above set the button state explicitly
        // instead of relying on the previous row's state.
        if (group.isFeatured()) {
            groupViewHolder.actionButton.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.actionButton.setVisibility(View.GONE);
        }

        groupViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when isJoined equals the ordinal of GroupMembership.LEAVE; for any
                // other value the tap does nothing.
                if (group.getIsJoined() == GroupMembership.LEAVE.ordinal()) {
                    if (AppUtils2.isNetworkAvailable(activity)) {
                        // Ignore repeated taps for two seconds
                        if (!isClickBlocked) {
                            isClickBlocked = true;
                            if (listener != null) {
                                listener.onJoinClick(group.getGroupId(), group.getCategoryId());
                            }
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isClickBlocked = false;
                                }
                            }, 2000);
                        }
                    } else {
                        DialogUtils.showSettingsDialog(activity);
                    }
                }
            }
        });


        // position is the value from this bind and is passed back to the activity as the row
        // index.
        groupViewHolder.selectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectGroup(position, group.getGroupId());
            }
        });


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(LayoutRes.itemGroupSeeAll, parent, false);
        return new GroupViewHolder(view, activity);
    }

    /**
     * Looks up each child view once per holder, so later binds reuse the references.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, memberCountView, actionButton;
        ImageView groupImage;
        RelativeLayout selectContainer;

        public GroupViewHolder(View itemView, Context activity) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tvGroupName);
            memberCountView = itemView.findViewById(ViewIds.tvMemberCount);
            actionButton = itemView.findViewById(ViewIds.tvJoin);
            groupImage = itemView.findViewById(ViewIds.ivGroupImage);
            selectContainer = itemView.findViewById(ViewIds.rlGroupItem);

        }
    }


}
