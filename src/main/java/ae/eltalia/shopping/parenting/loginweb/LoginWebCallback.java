/*
 * Callback the login result handler uses for progress and success.
 */
package ae.eltalia.shopping.parenting.loginweb;

interface LoginWebCallback {
    void onToggle(boolean state);

    void onLoginSuccess();
}
