package memories.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Taps on a memory row of the filter screen. Each int is the row's adapter position, read when the
 * tap arrives.
 */
public interface ShopItemActionListener {
    void onDoneClicked(int pos);

    void onEditClicked(int pos);

    void onBuyClicked(int pos);

    void onCountClicked(int pos);

    void onTextClicked(int pos);

    void onShareClicked(int pos);

    void onMoreOptionsClicked(int pos, View view);

    void onPlayClicked(int pos);

    void onHeaderClicked(int pos);

    void onAddToCartClicked(int pos);

    void onNameClicked(int pos);

    void onImageAction(int pos, ImageView imageView);

    void onItemTapped(int pos);
}
