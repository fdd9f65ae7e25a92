/*
 * Callbacks that receive an adapter position for a long press or a finished ripple tap.
 */
package listing;

public interface ItemActionListener {
    void onItemLongClick(int position);

    void onRippleComplete(int position);
}
