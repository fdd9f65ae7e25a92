/*
 * Single-method callback that signals an action has finished, with no result passed.
 */
package app.navigation;

public interface SimpleCallback {
    void onComplete();
}
