package app.common;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.model3.PermissionDialogModel;

/**
 * The permission dialog with one action (its model's, else OK) and a close button: title, message
 * and icon of its model.
 */
public class AnswerAdapter extends DialogFragment {

    public interface Listener {
        void onAction();

        void onClose();
    }

    private Listener listener;

    public static AnswerAdapter newInstance(PermissionDialogModel model) {
        AnswerAdapter dialog = new AnswerAdapter();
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
                        listener.onAction();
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
