/*
 * Callbacks for picking a keyword tile and for requesting an item's details.
 */
package app.productlist;

public interface TileSelectionListener {
    void onTileSelected(String selectItem, int myPosition);
    void onItemDetailsRequested(String requestText, String titleText, String keyId, String removeId, int categoryId);
}
