/*
 * Holds the views of one liker row and turns taps into LikesActionListener calls with the row's
 * adapter position. A row tap reports at once. A follow tap registers a ripple-complete listener
 * that reports the follow action from its onComplete.
 */
package likes;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;

public class LikesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    CircleImageView avatar;
    RelativeLayout rowLayout;
    TextView nameText;
    TextView detailText;
    TextView followText;
    RippleView followRipple;
    View divider;
    TextView expertBadge;

    private LikesActionListener listener;

    public LikesViewHolder(View baseView, LikesActionListener listener) {
        super(baseView);
        this.listener = listener;

        avatar = baseView.findViewById(ViewIds.likeUserImage);
        rowLayout = baseView.findViewById(ViewIds.likeUserRow);
        nameText = baseView.findViewById(ViewIds.likeUserName);
        detailText = baseView.findViewById(ViewIds.likeUserDetail);
        followText = baseView.findViewById(ViewIds.likeFollowText);
        followRipple = baseView.findViewById(ViewIds.likeFollowRipple);
        divider = baseView.findViewById(ViewIds.separator);
        expertBadge = baseView.findViewById(ViewIds.expertBadge);

        // Only the follow ripple and the row container get click listeners; onClick tells them
        // apart by view id.
        followRipple.setOnClickListener(this);
        rowLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.likeFollowRipple) { // Follow ripple
            // Each follow tap installs a new ripple-complete listener on the same RippleView.
            followRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Perform action on rippleComplete
                    listener.onFollowClick(getAdapterPosition());
                }
            });
        } else if (v.getId() == ViewIds.likeUserRow) { // Row layout
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is not bound
            // to data.
            listener.onUserClick(getAdapterPosition());
        }
    }
}
