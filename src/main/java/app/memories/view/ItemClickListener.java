/*
 * Reports a click on a list row by its adapter position.
 */
package app.memories.view;

public interface ItemClickListener {
    void onItemClick(int position);
}
