/*
 * Holds the views of one likes row and turns clicks on them into AdapterActionListener calls with
 * the row's adapter position. The constructor looks up every child view once and registers itself
 * as click handler for four views. onClick then tells the clicks apart by view id.
 */
package app.community.likes;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.animation.RippleView;

public class LikesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView profileImage;
    RelativeLayout actionLayout;
    TextView nameText, subtitleText, statusText, expertLabel;
    RippleView actionRipple;
    View verifiedIcon;
    /**
     * onClick calls this without a null check, so the holder needs a non-null listener.
     */
    private AdapterActionListener listener;

    public LikesViewHolder(View itemView, AdapterActionListener listener) {
        super(itemView);
        this.listener = listener;
        profileImage = itemView.findViewById(ViewIds.profileImage);
        actionLayout = itemView.findViewById(ViewIds.actionLayout);
        nameText = itemView.findViewById(ViewIds.nameText);
        subtitleText = itemView.findViewById(ViewIds.subtitleText);
        statusText = itemView.findViewById(ViewIds.statusText);
        actionRipple = itemView.findViewById(ViewIds.actionRipple);
        verifiedIcon = itemView.findViewById(ViewIds.verifiedIcon);
        expertLabel = itemView.findViewById(ViewIds.expertLabel);

        itemView.findViewById(ViewIds.itemClickPrimary).setOnClickListener(this);
        itemView.findViewById(ViewIds.itemClickSecondary).setOnClickListener(this);

        actionRipple.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // A tap on the ripple does not report at once: it registers a completion listener on the
        // ripple, and that listener sends onItemRipple. The position is read when the listener
        // runs, so it is RecyclerView.NO_POSITION if the row was removed in the meantime.
        if (id == ViewIds.actionRipple) {
            actionRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    listener.onItemRipple(getAdapterPosition());
                }
            });

        } else if (id == ViewIds.itemClickPrimary || id == ViewIds.itemClickSecondary) {
            // Both tap areas lead to the same onItemAction call; a click from any other id reports
            // nothing.
            listener.onItemAction(getAdapterPosition());
        }
    }
}
