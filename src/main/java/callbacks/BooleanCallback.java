/*
 * Callback that receives one true or false toggle state.
 */
package callbacks;

public interface BooleanCallback {
    void onToggled(boolean isToggled);
}
