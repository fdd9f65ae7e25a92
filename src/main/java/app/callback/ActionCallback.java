/*
 * Single callback with no arguments or result, fired through onAction.
 */
package app.callback;

public interface ActionCallback {
    void onAction();
}
