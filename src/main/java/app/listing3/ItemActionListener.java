/*
 * Callback interface for tab selection, item image taps, changed search parameters and changed
 * filter values, each reported with its arguments.
 */
package app.listing3;

import android.view.View;
import android.widget.ImageView;

public interface ItemActionListener {
    void onTabSelected(int position);

    void onItemImageClick(View view, int position, ImageView ivProduct);

    void onSearchParamsChanged(String searchTerm, String catId, String brandId, String description, int tabSelected);

    void onFilterChanged(int filterValue, String msg);
}
