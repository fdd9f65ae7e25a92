/*
 * A RecyclerView adapter that shows at most six thumbnails of a user's uploaded memories. setItems
 * supplies the list and the user name, and setUploadedCount supplies the total number of uploads.
 * Each of these calls redraws every row. On each bind, the like and comment counts are checked
 * against values saved in profile prefs, and a saved value wins. The stats strip shows only
 * non-zero counts. When the total is more than six, the sixth tile shows "+N More", and tapping it
 * opens the memories filter instead of the photo detail.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewSizeUtils;
import app.memories.ProfileMemoriesModel;
import app.res.ArrayIds;
import res.id;
import res.layout;
import app.config.AppPrefsHelper;

import analytics.IntentUtils;
import app.birthday.ImageLoadUtils;
import app.log.Logger;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;

import java.util.ArrayList;
import java.util.Random;

public class MemoriesUploadedAdapter extends RecyclerView.Adapter {
    Random random;
    /**
     * Placeholder colours read from resources in the constructor. bindItem indexes into this
     * array.
     */
    int[] colors;
    private final String TAG = "MemoriesUploadedRecyclerAdapter";
    private ArrayList items;
    private Context context;
    private String userName = "";
    private int colorIndex;
    /**
     * Total number of uploads. It can be larger than the number of items held, and it decides
     * whether the sixth tile becomes the "+N More" tile.
     */
    int uploadedCount = 0;
    int extraCount;

    public MemoriesUploadedAdapter(Context context) {
        this.context = context;
        random = new Random();
        // The array must have at least one entry, because bindItem reads colors[colorIndex] and
        // colorIndex starts at 0.
        colors = this.context.getResources().getIntArray(ArrayIds.placeholder_colors);
    }

    @Override
    public MemoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item root in XML are not
        // applied. The view holder sets the sizes instead.
        View view = ((LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layout.ce_new_community_memories_uploaded_item, null);

        MemoriesViewHolder viewHolder = new MemoriesViewHolder(view, context);
        return viewHolder;
    }

    /**
     * Every row is redrawn, not just the sixth, because the label and click target of position 5
     * depend on this count.
     */
    public void setUploadedCount(int uploadedCount) {

        this.uploadedCount = uploadedCount;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the context used to start activities on click. The list reference is kept as given,
     * and its elements must be ProfileMemoriesModel.
     */
    public void setItems(Context context, ArrayList items, String userName) {
        this.context = context;
        this.items = items;
        this.userName = userName;
        this.notifyDataSetChanged();
    }

    public void bindItem(final MemoriesViewHolder holder, final int position) {

        Logger.getInstance().logDebug(TAG, "position:" + position);

        final ProfileMemoriesModel memory = (ProfileMemoriesModel) items.get(position);

        // Example: uploadedCount 10 gives the sixth tile (index 5) the text "+ 4 More". With 6 or
        // fewer uploads the label stays hidden on every tile.
        if (position == 5 && uploadedCount > 6) {
            extraCount = uploadedCount - 6;
            holder.moreCount.setVisibility(View.VISIBLE);
            holder.moreCount.setText("+ " + extraCount + " More");
        } else {
            holder.moreCount.setVisibility(View.GONE);
        }

        int likecount = memory.getMemoryLikeCount();
        // Saved counts are keyed by "postLikeCount" plus the memory id, and -1 means nothing is
        // saved. Example: model 3 and saved 5 shows 5. Model 3 with nothing saved keeps 3 and
        // stores it.
        int likecountSaved = AppPrefsHelper.getProfilePrefs().getInt(TAG, "postLikeCount" + memory.getMemoryId(), -1);
        if (likecountSaved != -1 && likecount != likecountSaved) {
            likecount = likecountSaved;
        }

        // The chosen count is written back and also set on the model, so later binds and the stats
        // block below both use it.
        AppPrefsHelper.getProfilePrefs().putInt(TAG, "postLikeCount" + memory.getMemoryId(), likecount);
        memory.setMemoryLikeCount(likecount);

        int commentcount = memory.getMemoryCommentCount();
        // Same reconciliation for comments, under the key "postCommentCount" plus the memory id.
        int commentcountSaved = AppPrefsHelper.getProfilePrefs().getInt(TAG, "postCommentCount" + memory.getMemoryId(), -1);
        if (commentcountSaved != -1 && commentcount != commentcountSaved) {
            commentcount = commentcountSaved;
        }

        AppPrefsHelper.getProfilePrefs().putInt(TAG, "postCommentCount" + memory.getMemoryId(), commentcount);
        memory.setMemoryCommentCount(commentcount);

        // colorIndex is not changed anywhere in this class, so it stays 0 and every tile gets the
        // first placeholder colour while its image loads.
        ColorDrawable colorDrawable = new ColorDrawable(colors[colorIndex]);
        ImageLoadUtils.loadImageWithDrawable(memory.getMemoryImageUrl(), holder.image, colorDrawable, TAG);

        // The strip is hidden when both counts are zero. Otherwise each count and its icon are
        // shown only if that count is above zero.
        if (memory.getMemoryLikeCount() > 0 || memory.getMemoryCommentCount() > 0) {

            holder.statsLayout.setVisibility(View.VISIBLE);
            if (memory.getMemoryCommentCount() > 0) {
                holder.commentCount.setText("" + memory.getMemoryCommentCount());
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.commentCount.setVisibility(View.GONE);
                holder.commentIcon.setVisibility(View.GONE);
            }

            if (memory.getMemoryLikeCount() > 0) {
                holder.likeCount.setText("" + memory.getMemoryLikeCount());
                holder.likeCount.setVisibility(View.VISIBLE);
                holder.likeIcon.setVisibility(View.VISIBLE);
            } else {

                holder.likeCount.setVisibility(View.GONE);
                holder.likeIcon.setVisibility(View.GONE);

            }
        } else {
            holder.statsLayout.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this bind's position and memory.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same test as the label above, so only the "+N More" tile opens the filtered list
                // of this user's memories. Every other tile opens the detail for its own memory
                // id.
                if (position == 5 && uploadedCount > 6) {

                    IntentUtils.startMemoriesFilter(MemoriesUploadedAdapter.this.context, MemoriesFilterActivity.UserType.OTHER, MemoriesUploadedAdapter.this.userName,
                            MemoriesFilterActivity.ListType.MEMORY, false);
                } else {
                    IntentUtils.startPhotoDetail(MemoriesUploadedAdapter.this.context, memory.getMemoryId(), false);

                }
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MemoriesViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Capped at six rows. Example: 9 items give 6, 4 items give 4, and a null list gives 0.
        Logger.getInstance().logDebug(TAG, "profileMemoriesList size:" + (items != null ? items.size() : 0));
        if (items != null) {
            if (items.size() >= 6) {
                return 6;
            } else {
                return items.size();
            }

        } else return 0;
    }

    public static class MemoriesViewHolder extends RecyclerView.ViewHolder {
        TextView likeIcon, commentIcon;
        TextView likeCount, commentCount, moreCount;
        ImageView image;
        LinearLayout statsLayout;
        private RelativeLayout cardLayout;

        /**
         * Looks up the child views. The card, image, "more" label and stats strip are then sized
         * through ViewSizeUtils with the factors shown.
         */
        public MemoriesViewHolder(View itemView, Context context) {

            super(itemView);
            likeIcon = itemView.findViewById(id.ic_like);

            commentIcon = itemView.findViewById(id.ic_comment);

            likeCount = itemView.findViewById(id.c5_profile_like_count_txt);

            commentCount = itemView.findViewById(id.c5_profile_comment_count_txt);

            moreCount = itemView.findViewById(id.c5_profile_more);

            image = itemView.findViewById(id.c5_profile_movies_uploaded_img);

            statsLayout = itemView.findViewById(id.n_profile_interaction_stats_ll);
            cardLayout = itemView.findViewById(id.container);
            ViewSizeUtils.setProportionalSize(context, cardLayout, 3.4f, 1.0f);
            ViewSizeUtils.setProportionalSize(context, image, 3.4f, 1.0f);
            ViewSizeUtils.setProportionalSize(context, moreCount, 3.4f, 1.0f);
            ViewSizeUtils.setProportionalSize(context, statsLayout, 3.4f, 4.5f);

        }

    }
}
