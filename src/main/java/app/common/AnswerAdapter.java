/*
 * Turns the two buttons of PermissionModelDialog into Listener calls: onPositive runs onAction and
 * onNegative runs onClose. newInstance attaches the model through withModel. With no listener set,
 * the buttons do only what the base dialog does.
 */
package app.common;

import app.model3.PermissionDialogModel;

/**
 * The permission dialog with one action (its model's, else OK) and a close button.
 */
public class AnswerAdapter extends PermissionModelDialog {

    public interface Listener {
        void onAction();

        void onClose();
    }

    private Listener listener;

    public static AnswerAdapter newInstance(PermissionDialogModel model) {
        return withModel(new AnswerAdapter(), model);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPositive() {
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    protected void onNegative() {
        if (listener != null) {
            listener.onClose();
        }
    }
}
