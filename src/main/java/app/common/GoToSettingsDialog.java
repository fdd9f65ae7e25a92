package app.common;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.model3.PermissionDialogModel;

/**
 * The dialog that asks the user to allow a permission in the app's settings: title, message, icon
 * and the button of its model, and a close button.
 */
public class GoToSettingsDialog extends DialogFragment {

    public interface Listener {
        void onGoToSettings();

        void onClose();
    }

    private Listener listener;

    public static GoToSettingsDialog newInstance(PermissionDialogModel model) {
        GoToSettingsDialog dialog = new GoToSettingsDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("model", model);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PermissionDialogModel model = requireArguments().getParcelable("model");
        String action = model.getAction() == null || model.getAction().isEmpty() ? getString(android.R.string.ok) : model.getAction();
        String close = model.getAction1() == null || model.getAction1().isEmpty() ? getString(android.R.string.cancel) : model.getAction1();
        return new AlertDialog.Builder(requireContext())
                .setIcon(model.getImageDrawable())
                .setTitle(model.getTitle())
                .setMessage(model.getDescription())
                .setPositiveButton(action, (d, which) -> {
                    if (listener != null) {
                        listener.onGoToSettings();
                    }
                })
                .setNegativeButton(close, (d, which) -> {
                    if (listener != null) {
                        listener.onClose();
                    }
                })
                .create();
    }
}
