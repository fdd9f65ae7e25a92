package ae.eltalia.shopping.parenting.loginweb;

import community.listener.CommunityCallback;

/**
 * Login view callbacks plus onLoginSuccess, raised once a user arrives.
 */
interface LoginWebCallback extends CommunityCallback {
    void onLoginSuccess();
}
