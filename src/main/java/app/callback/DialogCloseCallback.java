package app.callback;

/**
 * Told when a dialog closes itself.
 */
public interface DialogCloseCallback {
    void onClose();
}
