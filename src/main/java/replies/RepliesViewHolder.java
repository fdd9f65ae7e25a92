/*
 * Holds the views of one reply row and routes their clicks to a ReplyActionListener with the row's
 * adapter position. The constructor registers this holder as click handler on five views, and
 * onClick dispatches by view id. The ripple view reports only when its ripple animation completes.
 */
package replies;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;

public class RepliesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    CircleImageView avatarView;
    TextView nameView;
    TextView bodyView;
    TextView textView;
    TextView dateView;
    View dividerView;
    TextView showMoreView;
    TextView likeView;
    TextView replyView;
    TextView likeCountView;
    LinearLayout profileLayout;
    TextView expertBadge;
    View replyBadge;
    private ReplyActionListener listener;
    /**
     * Only used to register clicks and the ripple completion callback.
     */
    private RippleView rippleView;

    public RepliesViewHolder(View itemView, ReplyActionListener listener) {
        super(itemView);
        this.listener = listener;
        avatarView = itemView.findViewById(ViewIds.D4);
        nameView = itemView.findViewById(ViewIds.Ri);
        dateView = itemView.findViewById(ViewIds.qk);
        bodyView = itemView.findViewById(ViewIds.Si);
        textView = itemView.findViewById(ViewIds.Ti);
        likeCountView = itemView.findViewById(ViewIds.F4);
        showMoreView = itemView.findViewById(ViewIds.Qi);
        replyView = itemView.findViewById(ViewIds.E4);
        likeView = itemView.findViewById(ViewIds.uk);
        dividerView = itemView.findViewById(ViewIds.bo);
        rippleView = itemView.findViewById(ViewIds.ib);
        profileLayout = itemView.findViewById(ViewIds.P8);
        expertBadge = itemView.findViewById(ViewIds.jh);
        replyBadge = itemView.findViewById(ViewIds.ko);
        // Every registered view shares the single onClick below, which tells them apart by id.
        rippleView.setOnClickListener(this);
        showMoreView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        replyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click only registers the completion listener. onRippleClicked fires when the ripple
        // finishes, reading the adapter position at that moment, then the like views are redrawn.
        if (v.getId() == ViewIds.ib) {
            rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    listener.onRippleClicked(getAdapterPosition());
                    likeCountView.invalidate();
                    likeView.invalidate();
                }
            });
        } else if (v.getId() == ViewIds.E4) {
            // The E4 view (replyView) triggers onShowMoreClicked and is passed along as the anchor
            // view.
            listener.onShowMoreClicked(getAdapterPosition(), replyView);
        } else if (v.getId() == ViewIds.Qi) {
            // Qi (showMoreView) maps to onLikeClicked, uk (likeView) to onReplyClicked and P8
            // (profileLayout) to onProfileClicked.
            listener.onLikeClicked(getAdapterPosition());
        } else if (v.getId() == ViewIds.uk) {
            listener.onReplyClicked(getAdapterPosition());
        } else if (v.getId() == ViewIds.P8) {
            listener.onProfileClicked(getAdapterPosition());
        }
    }
}
