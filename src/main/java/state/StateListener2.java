/*
 * Receives login status, whether the user is new, and a child count, or a reset.
 */
package state;

public interface StateListener2 {
    void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount);
    void onReset();
}
