/*
 * Binds GroupData rows into a list: each row shows the group image over a random placeholder
 * color, the name, a formatted member count and, only for featured groups, a join or joined
 * button. Rows come from setGroups, and the count is zero until it is called. The image, the join
 * button and the row share one isClickLocked flag, so a tap on any of them in any row blocks the
 * others for two seconds. Join requests go to the hosting activity as an
 * AdapterGroupsItemsListener, and analytics read analyticsSource by casting the activity to
 * ActivityGroupsLanding.
 */
package eltalia.parenting.app.groups.groups_landing;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.birthday.ImageLoadUtils;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.GroupMembership;
import app.log.Logger;
import app.model.GroupData;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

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
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

public class GroupItemsAdapter extends RecyclerView.Adapter<GroupItemsAdapter.GroupViewHolder> {
    private final String TAG = "AdapterGroupsItems";
    private Activity activity;
    private ArrayList groups;
    private AdapterGroupsItemsListener listener;
    /**
     * Shared by every row and all three click targets; a Handler releases it two seconds after it
     * is taken.
     */
    private boolean isClickLocked = false;
    private Random random;
    /**
     * Placeholder colors from a resource array; binding picks an index from 0 to 14, so the array
     * needs at least 15 entries.
     */
    private int colors[];
    private int colorIndex;
    /**
     * Prefix for analytics labels, joined with a landing page suffix on clicks.
     */
    private String source = "";

    public GroupItemsAdapter(Activity activity, String source) {
        this.activity = activity;
        random = new Random();
        this.source = source;
        colors = this.activity.getResources().getIntArray(ArrayIds.placeholderColors);
        try {
            // If the activity does not implement the listener, the exception is caught and printed
            // at once, listener stays null and join taps send nothing.
            if (this.activity != null && this.activity instanceof AdapterGroupsItemsListener) {
                listener = (AdapterGroupsItemsListener) this.activity;
            } else {
                throw new Exception("Please Implement IAdapterGroupsItems in activity");

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {

        if (groups != null) {
            return groups.size();
        } else {
            return 0;
        }

    }

    public void setGroups(ArrayList groups) {
        this.groups = groups;
        // Redraws every row, since no item ranges are reported.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupItemsAdapter.GroupViewHolder holder, final int position) {
        Logger.getInstance().logError(TAG, "position:" + position);
        // A row is only bound when getItemCount counted it, which needs a non-null list from
        // setGroups.
        final GroupData model = (GroupData) groups.get(position);

        // A new color is picked on every bind, so a rebound row may change its placeholder color.
        colorIndex = random.nextInt(15);
        ImageLoadUtils.loadImageWithDrawable(
                model.getGroupImageValue(),
                holder.groupImage,
                new ColorDrawable(colors[colorIndex]),
                TAG
        );
        holder.groupName.setText(model.getGroupName());
        // The member line is built from the followed count, parsed as a long and formatted, then
        // joined with the members label.
        String count = AppUtils2.formatCount(AppUtils2.parseLongSafe(model.getFollowedCount()));
        holder.memberCount.setText(count + " " + activity.getString(StringRes.membersLabel));
        Logger.getInstance().logError("AdapterGroupsItems", "ishow joine" + model.isFeatured());
        Logger.getInstance().logError("AdapterGroupsItems", "is joine:" + model.getIsJoined());
        // An isJoined value of 1 styles the button as joined; any other value styles it as
        // joinable.
        if (!model.isFeatured()) {
            holder.joinButton.setVisibility(View.GONE);
        } else {
            holder.joinButton.setVisibility(View.VISIBLE);
            if (model.getIsJoined() == 1) {
                AppUtils2.setBackgroundFromRes(activity, holder.joinButton, DrawableIds.joinedButtonBackground);
                holder.joinButton.setTextColor(AppUtils2.getColorCompat(activity, ColorRes.joinedTextColor));
                holder.joinButton.setText(activity.getString(StringRes.joinedLabel));
            } else {
                AppUtils2.setBackgroundFromRes(activity, holder.joinButton, DrawableIds.joinButtonBackground);
                holder.joinButton.setTextColor(AppUtils2.getColorCompat(activity, ColorRes.joinTextColor));
                holder.joinButton.setText(activity.getString(StringRes.joinLabel));
            }
        }
        // Each click locks further clicks for two seconds
        holder.groupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the lock with no other action, so an image tap still blocks join and row
                // taps for two seconds.
                if (!isClickLocked) {
                    isClickLocked = true;

                    // A Handler created here posts to the UI thread's looper, where clicks arrive,
                    // so the unlock runs on the thread that reads the flag.
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            isClickLocked = false;
                        }
                    };
                    handler.postDelayed(runnable, 2000);
                }

            }
        });
        holder.joinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isClickLocked) {
                    // The lock is taken before the membership check, so a tap on an already joined
                    // group also blocks taps for two seconds.
                    isClickLocked = true;
                    // This compares with an enum ordinal, so reordering GroupMembership changes
                    // which groups can be joined.
                    if (model.getIsJoined() == GroupMembership.LEAVE.ordinal()) {
                        if (AppUtils2.isNetworkAvailable(activity)) {
                            // Analytics run inside try so a failed cast or tracking error does not
                            // stop the join request.
                            try {
                                AnalyticsEvents.trackGroupsLandingClick("Join Group", source + "|Landing Page", ((ActivityGroupsLanding) activity).analyticsSource);

                                Logger.getInstance().logError("FcFirebase", "model.getGroupName()  : " + model.getGroupName() + "  model.getGroupId()  : " + model.getGroupId() + "  model.getViewsCount()  :  " + model.getViewsCount() + " model.getPostCount()  : " + model.getPostCount() + "   model.getMemberCount()  : " + model.getMemberCount());
                                FirebaseAnalyticsHelper.trackGroupJoined(activity, model.getGroupName(), model.getCategoryName(), model.getGroupId(), model.getViewsCount(), model.getPostCount(), model.getFollowedCount());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (listener != null) {
                                // The activity's joinGroup checks login and network again before
                                // the presenter joins.
                                listener.joinGroup(model.getGroupId(), model.getCategoryId());
                            }
                        } else {
                            DialogUtils.showSettingsDialog(activity);
                        }
                    }
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            isClickLocked = false;
                        }
                    };
                    handler.postDelayed(runnable, 2000);

                }

            }
        });


        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Logged before the lock check, so every tap is tracked even while clicks are
                    // locked.
                    AnalyticsEvents.trackGroupsLandingClick("Select Group", source + "|Landing page", ((ActivityGroupsLanding) activity).analyticsSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Offline taps show the settings dialog without taking the lock.
                if (AppUtils2.isNetworkAvailable(activity)) {
                    if (!isClickLocked) {
                        isClickLocked = true;
                        IntentUtils.startGroupDetailForResult(
                                activity,
                                ((GroupData) groups.get(position)).getGroupId(),
                                false
                        );
                        final Handler handler = new Handler();
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                isClickLocked = false;
                            }
                        };
                        handler.postDelayed(runnable, 2000);
                    }
                } else {
                    DialogUtils.showSettingsDialog(activity);
                }


            }
        });


    }

    @NonNull
    @Override
    public GroupItemsAdapter.GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        View adapterView = inflater.inflate(LayoutRes.groupItem, parent, false);
        return new GroupItemsAdapter.GroupViewHolder(adapterView, activity);
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView groupName;
        TextView memberCount;
        TextView joinButton;
        ImageView groupImage;
        RelativeLayout itemLayout;

        public GroupViewHolder(View adapterView, Context context) {
            super(adapterView);
            groupName = adapterView.findViewById(ViewIds.groupName);
            memberCount = adapterView.findViewById(ViewIds.memberCount);
            joinButton = adapterView.findViewById(ViewIds.joinButton);
            groupImage = adapterView.findViewById(ViewIds.groupImage);
            // The item layout must be a RelativeLayout, or this cast fails when the holder is
            // created.
            itemLayout = (RelativeLayout) adapterView.findViewById(ViewIds.itemLayout);
        }
    }


    /**
     * ActivityGroupsLanding implements this; the adapter takes it from the activity passed to its
     * constructor.
     */
    public interface AdapterGroupsItemsListener {
        void joinGroup(String groupId, String groupName);
    }
}
