/*
 * Binds contest entries into leaderboard cards whose like and comment counts never go below what
 * was last cached for that entry's name in app preferences. A caller hands over the whole list
 * through setItems, which refreshes the view. Each bind resizes the card, photo and title, merges
 * both counts with the cache, writes the merged values back into the item and the cache, loads the
 * photo, and sets bottom padding on the last row. Tapping a photo logs an analytics event, opens
 * the photo detail screen, then ignores taps on every row for two seconds.
 */
package app.contest.leaderboard;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.birthday.ImageLoadUtils;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.AppPrefsHelper;
import app.log.Logger;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belbenor.ContestItem;

import java.util.ArrayList;
import java.util.Random;

public class ContestLeaderboardAdapter extends RecyclerView.Adapter 
{
    private final String logTag = "AdapterContestLeaderboard";
    private ArrayList items;
    private Context context;
    private Random random;
    private int pageIndex = 0;
    private int[] colors;
    private int colorIndex;
    private boolean isEnabled = false;

    public ContestLeaderboardAdapter(Context context) {
        this.context = context;
        random = new Random();
        // Colours for the drawable that is passed with each photo load come from this resource
        // array.
        colors = this.context.getResources().getIntArray(ArrayIds.placeholder_colors);
        isEnabled = isEnabled;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setItems has been given a non-null list.
        return (items != null && items.size() >= 0) ? items.size() : 0;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        // Only the reference is stored, so later binds change the caller's entries in place
        // through setTotal and setRank.
        this.items = items;
        notifyDataSetChanged();

    }

    /**
     * One flag shared by every row's photo listener, so a tap on any row blocks taps on all rows
     * until the delayed reset runs.
     */
    private boolean clickBlocked = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        final LeaderboardViewHolder holder = (LeaderboardViewHolder) holder1;
        Logger.getInstance().logError(logTag, "position:" + position);
        final ContestItem item = (ContestItem) items.get(position);

        ViewSizeUtils.setProportionalSize(context, holder.cardLayout, 2.3f, 1.1f);
        ViewSizeUtils.setProportionalSize(context, holder.avatarImage, 2.1f, 1.1f);
        ViewSizeUtils.setProportionalSize(context, holder.titleView, 2.3f, 1.1f);

        // A locally cached count takes precedence only when it is higher than the server one
        int likeCount = item.getTotal();
        // The cache key is "postLikeCount" plus the item name. -1 means nothing is stored yet.
        // A stored value wins only when it is above the server total: with the server at 12 and
        // the cache at 10, the row shows 12 and 12 is stored.
        int oldLikeCount = AppPrefsHelper.getInstance().getInt(logTag, "postLikeCount" + item.getName(), -1);
        if (oldLikeCount != -1 && oldLikeCount > likeCount) {
            likeCount = oldLikeCount;
        }
        AppPrefsHelper.getInstance().putInt(logTag, "postLikeCount" + item.getName(), likeCount);
        item.setTotal(likeCount);

        // Rank is shown as the comment count here. It follows the same higher-value rule under the
        // "postCommentCount" key.
        int commentCount = item.getRank();

        int oldCommentCount = AppPrefsHelper.getInstance().getInt(logTag, "postCommentCount" + item.getName(), -1);
        if (oldCommentCount != -1 && oldCommentCount > commentCount) {
            commentCount = oldCommentCount;
        }
        AppPrefsHelper.getInstance().putInt(logTag, "postCommentCount" + item.getName(), commentCount);
        item.setRank(commentCount);


        // A solid ColorDrawable built from the colour array is handed to the loader along with the
        // entry's image URL.
        ImageLoadUtils.loadImageWithDrawable(item.getImageUrl(), holder.avatarImage, new ColorDrawable(colors[colorIndex]), logTag);

        // Uses the merged counts. The stats row is hidden only when neither is positive; otherwise
        // each count and its icon show only when that count is above zero, so a total of 5 with
        // rank 0 shows likes and hides the comment count and icon.
        if (item.getTotal() > 0 || item.getRank() > 0) {
            holder.statsLayout.setVisibility(View.VISIBLE);

            if (item.getRank() > 0) {
                holder.commentsCountView.setText((item.getRank() + ""));
                holder.commentsCountView.setVisibility(View.VISIBLE);
                holder.commentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.commentsCountView.setVisibility(View.GONE);
                holder.commentIcon.setVisibility(View.GONE);
            }

            if (item.getTotal() > 0) {
                holder.likesCountView.setText((item.getTotal() + ""));
                holder.likesCountView.setVisibility(View.VISIBLE);
                holder.likesIcon.setVisibility(View.VISIBLE);
            } else {
                holder.likesCountView.setVisibility(View.GONE);
                holder.likesIcon.setVisibility(View.GONE);
            }

        } else {
            holder.statsLayout.setVisibility(View.GONE);

        }

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickBlocked) {
                    try {
                        // A user id of 1 is tracked under the active contest label and any other
                        // id under past contest; an exception while tracking is printed and the
                        // photo still opens.
                        if (((ContestItem) items.get(position)).getUserId() == 1) {
                            AnalyticsEvents.trackCompetitionLeaderboardClick("Active Contest", "Open Photo", "Contests and Winners|Leaderboard|Community");
                        } else {
                            AnalyticsEvents.trackCompetitionLeaderboardClick("Past Contest", "Open Photo", "Contests and Winners|Leaderboard|Community");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The entry name, also the suffix of both cache keys, tells the detail screen
                    // which photo to open.
                    IntentUtils.startPhotoDetail(context, item.getName(), false);
                    // Ignore further taps for two seconds
                    clickBlocked = true;
                    // A Handler built with no arguments posts to the looper of the thread that ran
                    // the click, which resets the flag after 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickBlocked = false;
                        }
                    }, 2000);
                }
            }
        });

        // The bottom 15 dp padding goes on the last two positions when the count is even and on
        // the last one when it is odd. With 6 items, positions 4 and 5 get it; with 5 items, only
        // position 4 does.
        if (items.size() % 2 == 0) {
            if (position == items.size() - 1 || position == items.size() - 2) {
                holder.cardLayout.setPadding(0, 0, 0, (int) AppUtils2.dpToPxFloat(context, 15f));
            } else {
                // Recycled holders may still carry last-row padding, so every other row is set
                // back to zero.
                holder.cardLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            if (position == items.size() - 1) {
                holder.cardLayout.setPadding(0, 0, 0, (int) AppUtils2.dpToPxFloat(context, 15f));
            } else {
                holder.cardLayout.setPadding(0, 0, 0, 0);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout params declared on the item's root in XML are not
        // applied to the row.
        View view = inflater.inflate(LayoutRes.item_contest_leaderboard, null);
        return new LeaderboardViewHolder(view, context);
    }


    /**
     * Looks up the card's views once per holder so each bind can set them directly.
     */
    public static class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView titleView;
        TextView likesIcon;
        TextView likesCountView;
        TextView commentIcon;
        TextView commentsCountView;

        LinearLayout statsLayout;
        private RelativeLayout cardLayout;

        public LeaderboardViewHolder(View itemView, Context context) {
            super(itemView);

            likesIcon = itemView.findViewById(ViewIds.leaderboard_likes_icon);
            commentIcon = itemView.findViewById(ViewIds.leaderboard_comment_icon);
            likesCountView = itemView.findViewById(ViewIds.leaderboard_likes_count);
            commentsCountView = itemView.findViewById(ViewIds.leaderboard_comments_count);
            titleView = itemView.findViewById(ViewIds.leaderboard_title);
            avatarImage = itemView.findViewById(ViewIds.leaderboard_photo);
            statsLayout = itemView.findViewById(ViewIds.leaderboard_stats_layout);
            cardLayout = itemView.findViewById(ViewIds.leaderboard_card_layout);
        }
    }
}
