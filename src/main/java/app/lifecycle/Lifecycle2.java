/*
 * Callbacks that implementers receive on resume, stop and visibility changes.
 */
package app.lifecycle;

public interface Lifecycle2 {

    void onResume2();

    void onStop2();

    void onVisibilityChanged(boolean visible, boolean internalCall, int numAnimatedViews);
}
