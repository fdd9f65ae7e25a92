/*
 * Callback that receives the adapter position of a clicked row.
 */
package listing;

public interface ItemClickListener {
    void onItemClick(int position);
}
