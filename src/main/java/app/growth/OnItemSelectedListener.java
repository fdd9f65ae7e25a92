/*
 * Callback that receives the adapter position of the item a user selected.
 */
package app.growth;

public interface OnItemSelectedListener {
    public void onItemSelected(int position);
}
