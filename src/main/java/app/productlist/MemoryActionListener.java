/*
 * Receives the actions a memory row reports, each keyed by the row's adapter position except the
 * banner click. The image callback also gets the badge view, whose tag holds that position.
 */
package app.productlist;

import android.view.View;
import android.widget.ImageView;

public interface MemoryActionListener {
    void onBannerClick();
    void onCountClick(int adapterPosition);
    void onDeleteClick(int adapterPosition);
    void onEditClick(int adapterPosition);
    void onActionRippleComplete(int adapterPosition);
    void onImageRippleComplete(int adapterPosition, ImageView zeroScaleImageView);
    void onInfoClick(int adapterPosition, View anchorView);
    void onOrderClick(int adapterPosition);
    void onFirstRippleComplete(int adapterPosition);
    void onShareClick(int adapterPosition);
}
