/*
 * Callbacks a list row's holder uses to report taps, by adapter position.
 */
package app.community.likes;

public interface AdapterActionListener {

    void onItemAction(int position);
    void onItemRipple(int position);
}
