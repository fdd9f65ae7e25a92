/*
 * Callback the presenter uses to report whether a cart load succeeded.
 */
package cart;

import community.listener.CommunityCallback;

public interface CartView extends CommunityCallback {
    void onCartUpdated(boolean isEnable);
}
