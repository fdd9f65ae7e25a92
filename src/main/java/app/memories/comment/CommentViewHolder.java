/*
 * Holds the views of one comment row, found by id in the constructor, and turns taps on them into
 * calls on the CommentActionListener, each carrying the row's current adapter position. The holder
 * registers itself as the click listener on eleven views, and onClick picks the listener method by
 * the tapped view's id. Taps on the two ripple views are deferred, so the call is made only when
 * the ripple animation completes. The adapter fills the package-visible fields while binding, and
 * the holder keeps no row data of its own.
 */
package app.memories.comment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;

import app.res.ViewIds;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Fields are package-visible so the adapter can set them directly while binding.
     */
    CircleImageView avatarView;
    TextView likesCountView;
    TextView repliesCountView;
    TextView dateView;
    TextView timeView;
    TextView textView;
    TextView nameView;
    TextView commentReadMoreView;
    TextView replyReadMoreView;
    RippleView likeRipple;
    RippleView replyRipple;
    TextView likeTextView;
    TextView replyTextView2;
    TextView editView;
    TextView replyEditView;
    /**
     * Private because it is used only here, as the click target for the more action.
     */
    private RelativeLayout moreLayout;
    TextView expertBadge;
    View verifiedBadge;
    TextView replyExpertBadge;
    View replyVerifiedBadge;
    TextView replyTimeView;
    View separatorView;
    TextView viewEarlierView;
    LinearLayout repliesLayout;
    LinearLayout replyLayout;
    CircleImageView replyAvatarView;
    TextView replyNameView;
    TextView replyDateView;
    TextView replyTextView;
    /**
     * Shared with the adapter; every handled tap ends in one of its methods.
     */
    private CommentActionListener listener;


    /**
     * Every id looked up here must exist in item_comment_detail, because eleven of these views get
     * a click listener straight away and a missing one would fail with a NullPointerException.
     */
    public CommentViewHolder(View itemView, CommentActionListener listener1) {
        super(itemView);

        listener = listener1;

        avatarView = (CircleImageView) itemView.findViewById(ViewIds.avatar_view);
        likesCountView = (TextView) itemView.findViewById(ViewIds.likes_count_view);
        repliesCountView = (TextView) itemView.findViewById(ViewIds.replies_count_view);
        dateView = (TextView) itemView.findViewById(ViewIds.date_view);
        timeView = (TextView) itemView.findViewById(ViewIds.time_view);
        textView = (TextView) itemView.findViewById(ViewIds.text_view);
        nameView = (TextView) itemView.findViewById(ViewIds.name_view);
        commentReadMoreView = (TextView) itemView.findViewById(ViewIds.comment_read_more_view);
        replyReadMoreView = (TextView) itemView.findViewById(ViewIds.reply_read_more_view);
        likeRipple = (RippleView) itemView.findViewById(ViewIds.like_ripple);
        replyRipple = (RippleView) itemView.findViewById(ViewIds.reply_ripple);
        likeTextView = (TextView) itemView.findViewById(ViewIds.like_text_view);
        replyTextView2 = (TextView) itemView.findViewById(ViewIds.reply_text_view2);
        editView = (TextView) itemView.findViewById(ViewIds.edit_view);
        replyEditView = (TextView) itemView.findViewById(ViewIds.reply_edit_view);
        moreLayout = (RelativeLayout) itemView.findViewById(ViewIds.more_layout);
        expertBadge = (TextView) itemView.findViewById(ViewIds.expert_badge);
        verifiedBadge = itemView.findViewById(ViewIds.verified_badge);
        replyExpertBadge = (TextView) itemView.findViewById(ViewIds.reply_expert_badge);
        replyVerifiedBadge = itemView.findViewById(ViewIds.reply_verified_badge);
        replyTimeView = (TextView) itemView.findViewById(ViewIds.reply_time_view);
        separatorView = itemView.findViewById(ViewIds.separator_view);
        viewEarlierView = (TextView) itemView.findViewById(ViewIds.view_earlier_view);
        repliesLayout = (LinearLayout) itemView.findViewById(ViewIds.replies_layout);
        replyLayout = (LinearLayout) itemView.findViewById(ViewIds.reply_layout);
        replyAvatarView = (CircleImageView) itemView.findViewById(ViewIds.reply_avatar_view);
        replyNameView = (TextView) itemView.findViewById(ViewIds.reply_name_view);
        replyDateView = (TextView) itemView.findViewById(ViewIds.reply_date_view);
        replyTextView = (TextView) itemView.findViewById(ViewIds.reply_text_view);


        // Both the replies count and the view-earlier link lead to onReplyCountClicked in onClick.
        repliesCountView.setOnClickListener(this);
        viewEarlierView.setOnClickListener(this);
        editView.setOnClickListener(this);
        replyEditView.setOnClickListener(this);
        commentReadMoreView.setOnClickListener(this);
        replyReadMoreView.setOnClickListener(this);
        likesCountView.setOnClickListener(this);
        likeRipple.setOnClickListener(this);
        replyRipple.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The position is read when each callback fires; for the ripples that is on completion, so
        // a row that moved in the meantime reports its new position.
        if (id == ViewIds.like_ripple) {
            // the action runs once the ripple animation has finished
            likeRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    listener.onLikeClicked(getAdapterPosition());
                }
            });
        } else if (id == ViewIds.reply_ripple) {
            // The reply ripple reports through onShareClicked once its ripple completes.
            replyRipple.setOnRippleCompleteListener( new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    listener.onShareClicked(getAdapterPosition());
                }
            });
        } else if (id == ViewIds.edit_view) {
            // edit_view reports through onLikeCountClicked and reply_edit_view through
            // onEditClicked, and each passes the tapped view itself to the receiver.
            listener.onLikeCountClicked(getAdapterPosition(), editView);
        } else if (id == ViewIds.view_earlier_view) {
            listener.onReplyCountClicked(getAdapterPosition());
        } else if (id == ViewIds.replies_count_view) {
            listener.onReplyCountClicked(getAdapterPosition());
        } else if (id == ViewIds.reply_edit_view) {
            listener.onEditClicked(getAdapterPosition(), replyEditView);
        } else if (id == ViewIds.comment_read_more_view) {
            // The comment's read-more label reports through onProfileClicked, and the reply's
            // through onDeleteClicked.
            listener.onProfileClicked(getAdapterPosition());
        } else if (id == ViewIds.reply_read_more_view) {
            listener.onDeleteClicked(getAdapterPosition());
        } else if (id == ViewIds.likes_count_view) {
            // The likes count label reports through onNameClicked.
            listener.onNameClicked(getAdapterPosition());
        } else if (id == ViewIds.more_layout) {
            listener.onMoreClicked(getAdapterPosition());
        } else if (id == ViewIds.reply_layout) {
            // The reply layout is the tap target that calls onReplyClicked.
            listener.onReplyClicked(getAdapterPosition());
        }

    }

}
