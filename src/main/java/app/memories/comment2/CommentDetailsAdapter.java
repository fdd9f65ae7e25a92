/*
 * Binds a flat list of MemoriesReplyModel items into a RecyclerView. An item flagged as a header
 * shows the comment it wraps, and every other item shows a reply. getItemViewType picks the row
 * kind from that flag, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it. Fifty milliseconds later it collapses long text to two lines unless the model marks it
 * expanded. Clicks are not handled here; each holder forwards them with the row's adapter position
 * to the shared CommentActionListener. setItems must run before rows appear, and setMemoryId
 * before the header's replies link is used.
 */
package app.memories.comment2;

import app.memories.MemoriesCommentModel;
import app.memories.MemoriesReplyModel;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ProductListHolder;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.parenting.app.memories.comment_from_notificatio.ActivityMemorySingleCommentDetails;

import app.res.ViewIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;

import app.birthday.ImageLoadUtils;
import analytics.IntentUtils;
import app.log.Logger;
import app.community4.CommunityHeaderPrefs;

import java.util.ArrayList;

public class CommentDetailsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's own list, not a copy, is kept here. It is read both during binding and later by
     * the delayed collapse runnables.
     */
    private ArrayList items;
    private CommentActionListener listener;
    /**
     * Empty until setMemoryId is called. It is passed with the comment id when the header's
     * replies count is tapped.
     */
    private String memoryId = "";
    private final String tag = "AdapterNotificationCommentDetails";

    /**
     * The ordinals serve as the RecyclerView view type ints: HEADER_VIEW is 0 and REPLY_LISTVIEW
     * is 1.
     */
    private enum ViewType {
        HEADER_VIEW, REPLY_LISTVIEW
    }

    public CommentDetailsAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows, so the adapter can be attached before
        // setItems is called.
        if (this.items != null && this.items.size() > 0) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item, header or not, must be a MemoriesReplyModel; a header item carries its
        // comment through getMemoriesCommentModel.
        if (((MemoriesReplyModel) this.items.get(position)).isHeaderToShow()) {
            return ViewType.HEADER_VIEW.ordinal();
        }
        return ViewType.REPLY_LISTVIEW.ordinal();
    }

    public ArrayList getItems() {
        return this.items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        // Full refresh: every visible row rebinds, which also posts a new collapse runnable for
        // each of them.
        notifyDataSetChanged();
    }

    public void setMemoryId(String id) {
        this.memoryId = id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int placeHolder;
        // Reply rows are bound inside this block and the method returns from it; everything after
        // the block handles the header row.
        if (holder.getItemViewType() == ViewType.REPLY_LISTVIEW.ordinal()) {
            final ReplyViewHolder replyHolder = (ReplyViewHolder) holder;
            // The reply button is hidden when the stored refresh-token string equals the reply
            // creator id, ignoring case. The id becomes a string by concatenation with an empty
            // string.
            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + ((MemoriesReplyModel) this.items.get(position)).getReplyCreatorId())) {
                replyHolder.replyView.setVisibility(View.GONE);
            } else {
                replyHolder.replyView.setVisibility(View.VISIBLE);
            }
            // Gender 0 and gender 1 each pick their own placeholder avatar; any other value uses
            // the default placeholder.
            if (((MemoriesReplyModel) this.items.get(position)).getReplyByUserGender() == 0) {
                placeHolder = DrawableIds.placeholderGenderZero;
            } else if (((MemoriesReplyModel) this.items.get(position)).getReplyByUserGender() == 1) {
                placeHolder = DrawableIds.placeholderGenderOne;
            } else {
                placeHolder = DrawableIds.placeholderDefault;
            }
            ImageLoadUtils.loadImageDirect(((MemoriesReplyModel) this.items.get(position)).getReplyByUserPic(), replyHolder.avatar, placeHolder, "AdapterNotificationCommentDetails");
            replyHolder.nameView.setText(((MemoriesReplyModel) this.items.get(position)).getReplyByUserName());
            // dateView receives the user description and tagView the reply date, so these field
            // names do not match what they show.
            replyHolder.dateView.setText(((MemoriesReplyModel) this.items.get(position)).getReplyByUserDesc());
            replyHolder.tagView.setText(((MemoriesReplyModel) this.items.get(position)).getReplyDate());
            replyHolder.contentView.setText(((MemoriesReplyModel) this.items.get(position)).getReplyText());
            // Reset to unlimited lines before the delayed check, so a recycled holder that was
            // collapsed for an earlier row measures this row's full line count.
            replyHolder.contentView.setMaxLines(Integer.MAX_VALUE);
            // The last row hides its divider: with 4 items, position 3 has none and positions 0 to
            // 2 show one.
            if (position == this.items.size() - 1) {
                replyHolder.divider.setVisibility(View.GONE);
            } else {
                replyHolder.divider.setVisibility(View.VISIBLE);
            }
            // The reply button gets the highlight colour when this reply's id is in
            // ProductListHolder.searchItems, and the normal colour otherwise. Setting a colour in
            // both cases stops a recycled row from keeping an old one.
            if (ProductListHolder.searchItems.contains(((MemoriesReplyModel) this.items.get(position)).getReplyId())) {
                replyHolder.replyView.setTextColor(ContextCompat.getColor(this.context, ColorRes.textHighlighted));
            } else {
                replyHolder.replyView.setTextColor(ContextCompat.getColor(this.context, ColorRes.textNormal));
            }
            if (this.items != null) {
                // Collapse long text to two lines once it has been laid out.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list may have been replaced or shortened during the delay, so the
                        // position is checked against the current size before it is read.
                        if (CommentDetailsAdapter.this.items != null && position < CommentDetailsAdapter.this.items.size()) {
                            // Collapsed state: text longer than two lines, say five, is cut to two
                            // with an underlined More link; text of one or two lines hides the
                            // link.
                            if (!((MemoriesReplyModel) CommentDetailsAdapter.this.items.get(position)).isReplyCommentExpanded()) {
                                if (replyHolder.contentView.getLineCount() > 2) {
                                    replyHolder.contentView.setMaxLines(2);
                                    replyHolder.menuView.setVisibility(View.VISIBLE);
                                    replyHolder.menuView.setText(Html.fromHtml("<u>More</u>"));
                                } else if (replyHolder.contentView.getLineCount() <= 2) {
                                    replyHolder.menuView.setVisibility(View.GONE);
                                }
                            } else {
                                // Expanded state keeps every line and shows an underlined Less
                                // link, whatever the line count.
                                replyHolder.contentView.setMaxLines(Integer.MAX_VALUE);
                                replyHolder.menuView.setVisibility(View.VISIBLE);
                                replyHolder.menuView.setText(Html.fromHtml("<u>Less</u>"));
                            }
                        }
                    }
                }, 50);
                return;
            }
            return;
        }
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // Header rows take their data from the comment wrapped inside the MemoriesReplyModel at
        // this position.
        final MemoriesCommentModel commentModel = ((MemoriesReplyModel) this.items.get(position)).getMemoriesCommentModel();
        // Same rule as for replies: the like button is hidden when the refresh-token string equals
        // the comment creator id, ignoring case.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + commentModel.getCommentCreatorId())) {
            headerHolder.likeView.setVisibility(View.GONE);
        } else {
            headerHolder.likeView.setVisibility(View.VISIBLE);
        }
        if (commentModel.getCommentByUserGender() == 0) {
            placeHolder = DrawableIds.placeholderGenderZero;
        } else if (commentModel.getCommentByUserGender() == 1) {
            placeHolder = DrawableIds.placeholderGenderOne;
        } else {
            placeHolder = DrawableIds.placeholderDefault;
        }
        ImageLoadUtils.loadImageDirect(commentModel.getUserPic(), headerHolder.avatar, placeHolder, "AdapterNotificationCommentDetails");
        headerHolder.nameView.setText(commentModel.getCommentByUserName());
        headerHolder.dateView.setText(commentModel.getCommentByUserDesc());
        headerHolder.tagView.setText(commentModel.getCommentDate());
        headerHolder.contentView.setText(commentModel.getCommentText());
        // Only comments with at least one reply get a clickable replies count. The click opens the
        // replies screen for memoryId and this comment id. It casts context to
        // ActivityMemorySingleCommentDetails, so the adapter must be built with that activity for
        // the click to work.
        if (commentModel.getReplyCount() > 0) {
            headerHolder.repliesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startMemoriesRepliesDetailForResult((ActivityMemorySingleCommentDetails) CommentDetailsAdapter.this.context, CommentDetailsAdapter.this.memoryId, commentModel.getCommentId());
                }
            });
            headerHolder.repliesView.setVisibility(View.VISIBLE);
            int replyCount = commentModel.getReplyCount();
            // Singular only for exactly one: 1 gives "1 Reply" and 3 gives "3 Replies".
            if (replyCount == 1) {
                headerHolder.repliesView.setText(replyCount + " Reply");
            } else {
                headerHolder.repliesView.setText(replyCount + " Replies");
            }
        } else {
            headerHolder.repliesView.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row that used to have replies from opening
            // the replies screen for this comment.
            headerHolder.repliesView.setOnClickListener(null);
        }
        int likeCount = commentModel.getLikeCount();
        // Zero or negative counts hide the label; 1 shows "1 Like" and 2 shows "2 Likes".
        if (likeCount <= 0) {
            headerHolder.likesView.setVisibility(View.GONE);
        } else if (likeCount == 1) {
            headerHolder.likesView.setVisibility(View.VISIBLE);
            headerHolder.likesView.setText(likeCount + " Like");
        } else {
            headerHolder.likesView.setVisibility(View.VISIBLE);
            headerHolder.likesView.setText(likeCount + " Likes");
        }
        // The title colour depends on whether the comment id is in ProductListHolder.tabItems, and
        // the like button colour (next check) on whether it is in offerItems. Both branches set a
        // colour, so recycled rows are reset.
        if (ProductListHolder.tabItems.contains(commentModel.getCommentId())) {
            headerHolder.titleView.setTextColor(ContextCompat.getColor(this.context, ColorRes.textHighlighted));
        } else {
            headerHolder.titleView.setTextColor(ContextCompat.getColor(this.context, ColorRes.textNormal));
        }
        if (ProductListHolder.offerItems.contains(commentModel.getCommentId())) {
            headerHolder.likeView.setTextColor(ContextCompat.getColor(this.context, ColorRes.textHighlighted));
        } else {
            headerHolder.likeView.setTextColor(ContextCompat.getColor(this.context, ColorRes.textNormal));
        }
        if (this.items != null) {
            // Collapse long text to two lines once it has been laid out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommentDetailsAdapter.this.items != null) {
                        // Same two-line rule as for replies, but it reads the comment's
                        // isTextExpanded flag and toggles moreView.
                        if (!((MemoriesReplyModel) CommentDetailsAdapter.this.items.get(position)).getMemoriesCommentModel().isTextExpanded()) {
                            if (headerHolder.contentView.getLineCount() > 2) {
                                headerHolder.contentView.setMaxLines(2);
                                headerHolder.moreView.setVisibility(View.VISIBLE);
                                headerHolder.moreView.setText(Html.fromHtml("<u>More</u>"));
                            } else if (headerHolder.contentView.getLineCount() <= 2) {
                                headerHolder.moreView.setVisibility(View.GONE);
                            }
                        } else {
                            headerHolder.contentView.setMaxLines(Integer.MAX_VALUE);
                            headerHolder.moreView.setVisibility(View.VISIBLE);
                            headerHolder.moreView.setText(Html.fromHtml("<u>Less</u>"));
                        }
                    }
                }
            }, 50);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Logger.getInstance().logDebug("AdapterNotificationCommentDetails", "ITEM VIEW TYPE :" + viewType);
        if (viewType == ViewType.HEADER_VIEW.ordinal()) {
            // Inflated with no parent, so the root layout params from the XML are not applied.
            // They are set here so each row fills the width and wraps its height.
            View view = inflater.inflate(LayoutRes.itemCommentHeader, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(view, this.listener);
        }
        View view = inflater.inflate(LayoutRes.itemCommentReply, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ReplyViewHolder(view, this.listener);
    }

    /**
     * Holds the header row's views and turns their clicks into CommentActionListener calls that
     * carry the row's adapter position.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView avatar;
        RelativeLayout container;
        TextView contentView;
        TextView dateView;
        TextView divider;
        TextView likeView;
        TextView likesView;
        private CommentActionListener listener;
        TextView moreView;
        TextView nameView;
        private RippleView likeRipple;
        private RippleView replyRipple;
        TextView repliesView;
        TextView tagView;
        TextView titleView;

        public HeaderViewHolder(View itemView, CommentActionListener listener) {
            super(itemView);
            this.listener = listener;
            this.avatar = (CircleImageView) itemView.findViewById(ViewIds.commentUserImage);
            this.likesView = (TextView) itemView.findViewById(ViewIds.commentLikeCount);
            this.repliesView = (TextView) itemView.findViewById(ViewIds.commentReplyCount);
            this.nameView = (TextView) itemView.findViewById(ViewIds.commentUserName);
            this.dateView = (TextView) itemView.findViewById(ViewIds.commentUserDesc);
            this.tagView = (TextView) itemView.findViewById(ViewIds.commentDate);
            this.contentView = (TextView) itemView.findViewById(ViewIds.commentText);
            this.moreView = (TextView) itemView.findViewById(ViewIds.commentMoreLess);
            this.titleView = (TextView) itemView.findViewById(ViewIds.commentTitle);
            this.divider = (TextView) itemView.findViewById(ViewIds.commentDivider);
            this.likeView = (TextView) itemView.findViewById(ViewIds.commentLike);
            this.container = (RelativeLayout) itemView.findViewById(ViewIds.commentContainer);
            this.replyRipple = (RippleView) itemView.findViewById(ViewIds.commentReplyRipple);
            this.likeRipple = (RippleView) itemView.findViewById(ViewIds.commentLikeRipple);
            // This holder is the single OnClickListener for six views, and onClick tells them
            // apart by view id.
            this.moreView.setOnClickListener(this);
            this.replyRipple.setOnClickListener(this);
            this.likeRipple.setOnClickListener(this);
            this.likeView.setOnClickListener(this);
            this.likesView.setOnClickListener(this);
            this.container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter has
            // pending changes; the value is passed on unchanged.
            int viewId = v.getId();
            if (viewId == ViewIds.commentMoreLess) {
                this.listener.onMoreClicked(getAdapterPosition());
            } else if (viewId == ViewIds.commentReplyRipple) {
                // A click on either ripple only installs a completion listener. The listener call
                // happens when the RippleView reports completion and reads the position at that
                // moment, not at the click.
                this.replyRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        HeaderViewHolder.this.listener.onReplyRippleClicked(HeaderViewHolder.this.getAdapterPosition());
                    }
                });
            } else if (viewId == ViewIds.commentLikeRipple) {
                this.likeRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        HeaderViewHolder.this.listener.onLikeRippleClicked(HeaderViewHolder.this.getAdapterPosition());
                    }
                });
            } else if (viewId == ViewIds.commentLike) {
                this.listener.onLikeClicked(getAdapterPosition(), this.likeView);
            } else if (viewId == ViewIds.commentLikeCount) {
                this.listener.onLikesClicked(getAdapterPosition());
            } else if (viewId == ViewIds.commentContainer) {
                this.listener.onContainerClicked(getAdapterPosition());
            }
        }
    }

    /**
     * Holds a reply row's views. The reply button, the row layout and the More/Less link each
     * forward their clicks with the adapter position.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView avatar;
        TextView contentView;
        TextView dateView;
        View divider;
        private CommentActionListener listener;
        LinearLayout repliesLayout;
        TextView menuView;
        TextView nameView;
        TextView replyView;
        TextView tagView;

        public ReplyViewHolder(View itemView, CommentActionListener listener) {
            super(itemView);
            this.listener = listener;
            this.avatar = (CircleImageView) itemView.findViewById(ViewIds.replyUserImage);
            this.nameView = (TextView) itemView.findViewById(ViewIds.replyUserName);
            this.dateView = (TextView) itemView.findViewById(ViewIds.replyUserDesc);
            this.tagView = (TextView) itemView.findViewById(ViewIds.replyDate);
            this.contentView = (TextView) itemView.findViewById(ViewIds.replyText);
            this.replyView = (TextView) itemView.findViewById(ViewIds.replyButton);
            this.divider = itemView.findViewById(ViewIds.replyDivider);
            this.repliesLayout = (LinearLayout) itemView.findViewById(ViewIds.replyLayout);
            this.menuView = (TextView) itemView.findViewById(ViewIds.replyMoreLess);
            this.replyView.setOnClickListener(this);
            this.repliesLayout.setOnClickListener(this);
            this.menuView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == ViewIds.replyButton) {
                this.listener.onReplyClicked(getAdapterPosition(), this.replyView);
            } else if (viewId == ViewIds.replyLayout) {
                this.listener.onRepliesClicked(getAdapterPosition());
            } else if (viewId == ViewIds.replyMoreLess) {
                this.listener.onMenuClicked(getAdapterPosition());
            }
        }
    }
}
