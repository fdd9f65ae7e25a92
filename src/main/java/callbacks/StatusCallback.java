/*
 * Listener with two notifications, one for showing and one for hiding.
 */
package callbacks;

public interface StatusCallback {

    void onShow();

    void onHide();

}
