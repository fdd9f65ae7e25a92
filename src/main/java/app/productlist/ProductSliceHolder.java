/*
 * Grid cell holder for a product slice. When its ripple animation completes, it reports the cell's
 * adapter position and the section index fixed at construction to the SliceSelectedListener.
 */
package app.productlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import app.res.ViewIds;

public class ProductSliceHolder extends RecyclerView.ViewHolder {


    RelativeLayout cardLayout;
    ImageView imageView;
    LinearLayout priceLayout;
    RippleView rippleView;
    SliceSelectedListener sliceListener;

    public ProductSliceHolder(View itemView, SliceSelectedListener listener, int sectionIndex) {
        super(itemView);
        sliceListener = listener;
        imageView = itemView.findViewById(ViewIds.g5);
        priceLayout = itemView.findViewById(ViewIds.S8);
        cardLayout = itemView.findViewById(ViewIds.Kb);
        rippleView = itemView.findViewById(ViewIds.kb);
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The position is read when the ripple finishes, not when the cell is bound, so it
                // reflects any moves since binding. sectionIndex is the constructor argument
                // captured by this anonymous listener.
                sliceListener.onSliceSelected(getAdapterPosition(), sectionIndex);
            }
        });


    }


}
