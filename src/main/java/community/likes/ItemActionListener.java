/*
 * Callbacks from a likes row: a tap on the row or its follow action.
 */
package community.likes;

public interface ItemActionListener {
    void onItemClick(int position);
    void onActionClick(int position);
}
