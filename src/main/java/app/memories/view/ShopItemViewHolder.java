/*
 * Looks up the item_shop row's views once per holder and turns a finished ripple animation into an
 * item click reported to the listener.
 */
package app.memories.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import app.res.ViewIds;

public class ShopItemViewHolder extends RecyclerView.ViewHolder {

    ItemClickListener listener;
    ImageView image;
    LinearLayout layout;
    RelativeLayout container;
    RippleView ripple;

    public ShopItemViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        image = (ImageView) itemView.findViewById(ViewIds.iv_item);
        layout = (LinearLayout) itemView.findViewById(ViewIds.ll_item);
        container = (RelativeLayout) itemView.findViewById(ViewIds.rl_container);
        ripple = (RippleView) itemView.findViewById(ViewIds.ripple_item);
        // The click fires when the ripple animation completes, not on touch. The position is read
        // at that moment through getAdapterPosition, so it follows the holder's current place in
        // the adapter rather than the position it was bound with.
        ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                ShopItemViewHolder.this.listener.onItemClick(getAdapterPosition());
            }
        });
    }
}
