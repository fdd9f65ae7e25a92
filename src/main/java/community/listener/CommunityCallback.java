/*
 * Listener interface: implementers must handle onToggle, while onResult defaults to doing nothing
 * and getLabel defaults to returning null.
 */
package community.listener;

public interface CommunityCallback {
    void onToggle(boolean state);
    default void onResult(Object result) {
    }
    default String getLabel(int type) {
        return null;
    }
}
