/*
 * Receives a selected slice's adapter position and the section index of its list.
 */
package app.productlist;

public interface SliceSelectedListener {
    void onSliceSelected(int adapterPosition, int categoryId);
}
