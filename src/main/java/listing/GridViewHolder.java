/*
 * Grid cell holder that looks up the layout, image, ripple and name views by id. A tap is
 * forwarded when the ripple animation completes, and a long press on the ripple is forwarded at
 * once; both send the adapter position to an ItemActionListener.
 */
package listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.animation.RippleView;

public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener, RippleView.OnRippleCompleteListener
{
    RippleView ripple;
    public TextView name;
    ImageView image;
    RelativeLayout layout;
    private ItemActionListener listener;
    public GridViewHolder(View view, ItemActionListener listener1) {
        super(view);
        listener=listener1;
        layout = (RelativeLayout)view.findViewById(ViewIds.productLayout);
        image = (ImageView)view.findViewById(ViewIds.productImage);
        ripple = (RippleView)view.findViewById(ViewIds.productRipple);
        name = (TextView)view.findViewById(ViewIds.productName);
        // Taps are reported through the ripple's completion callback, so the listener hears of a
        // tap after the animation ends.
        ripple.setOnRippleCompleteListener(this);
        ripple.setOnLongClickListener(this);

    }
    @Override
    public void onClick(View view)
    {
    }

    @Override
    public boolean onLongClick(View view) {
        listener.onItemLongClick(getAdapterPosition());
        // Returning true consumes the long press, so it is not handled further as a click.
        return true;
    }
    @Override
    public void onComplete(RippleView rippleView)
    {
        listener.onRippleComplete(getAdapterPosition());

    }

}
