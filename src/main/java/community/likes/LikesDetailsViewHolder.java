/*
 * Holds the views of one likes row and turns taps into ItemActionListener calls with the row's
 * adapter position.
 */
package community.likes;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;

public class LikesDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ItemActionListener listener;

    /**
     * Package-private so the adapter can fill these views directly while binding.
     */
    CircleImageView avatar;
    RelativeLayout container;
    TextView nameText, subtitleText, followText,expertText;
    RippleView rippleView;
    View divider;

    public LikesDetailsViewHolder(View itemView, ItemActionListener listener) {
        super(itemView);
        this.listener = listener;
        this.avatar = (CircleImageView) itemView.findViewById(ViewIds.userAvatar);
        this.nameText = (TextView) itemView.findViewById(ViewIds.userName);
        this.subtitleText = (TextView) itemView.findViewById(ViewIds.userDescription);
        this.followText = (TextView) itemView.findViewById(ViewIds.followButton);
        this.container = (RelativeLayout) itemView.findViewById(ViewIds.likeItemContainer);
        this.rippleView = (RippleView) itemView.findViewById(ViewIds.followRipple);
        this.divider = itemView.findViewById(ViewIds.divider);
        this.expertText = (TextView) itemView.findViewById(ViewIds.expertLabel);

        // Both the follow control and the row container route to the single onClick below, which
        // tells them apart by view id.
        rippleView.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.followRipple) {
            // The follow action is not reported at tap time; a completion listener is registered
            // instead, and onActionClick fires when RippleView calls onComplete.
            rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // The position is read when the ripple completes, not when the tap happened.
                    listener.onActionClick(getAdapterPosition());
                }
            });
        } else if (id == ViewIds.likeItemContainer) {
            listener.onItemClick(getAdapterPosition());
        }
    }
}
