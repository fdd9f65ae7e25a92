/*
 * A permission dialog whose positive button calls the listener's onGoToSettings and whose negative
 * button calls its onCancel. newInstance attaches the model.
 */
package app.common;

import app.model3.PermissionDialogModel;

/**
 * The permission dialog that sends the user to the app's settings or lets it be.
 */
public class QuestionListAdapter extends PermissionModelDialog {

    public interface Listener {
        void onGoToSettings();

        void onCancel();
    }

    /**
     * Set only through setListener and not kept in the arguments. While it is null, either button
     * just closes the dialog.
     */
    private Listener listener;

    public static QuestionListAdapter newInstance(PermissionDialogModel model) {
        return withModel(new QuestionListAdapter(), model);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPositive() {
        if (listener != null) {
            listener.onGoToSettings();
        }
    }

    @Override
    protected void onNegative() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
