package app.common;

import app.model3.PermissionDialogModel;

/**
 * The dialog that asks the user to allow a permission in the app's settings, and a close button.
 */
public class GoToSettingsDialog extends PermissionModelDialog {

    public interface Listener {
        void onGoToSettings();

        void onClose();
    }

    private Listener listener;

    public static GoToSettingsDialog newInstance(PermissionDialogModel model) {
        return withModel(new GoToSettingsDialog(), model);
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
            listener.onClose();
        }
    }
}
