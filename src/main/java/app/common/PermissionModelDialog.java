/*
 * Builds a permission AlertDialog from a PermissionDialogModel kept in the fragment arguments.
 * withModel must run before the dialog is shown, since onCreateDialog reads the model back from
 * there. The two buttons pass their clicks to the subclass's onPositive and onNegative.
 */
package app.common;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.model3.PermissionDialogModel;

/**
 * A permission dialog drawn from its model: title, message, icon, the model's action (else OK) and
 * its second action (else Cancel). Subclasses say what the two buttons tell their listener.
 */
public abstract class PermissionModelDialog extends DialogFragment {

    /**
     * Stores the model under the "model" key that onCreateDialog reads, and returns the same
     * dialog so a factory can return it directly.
     */
    static <T extends PermissionModelDialog> T withModel(T dialog, PermissionDialogModel model) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("model", model);
        dialog.setArguments(arguments);
        return dialog;
    }

    protected abstract void onPositive();

    protected abstract void onNegative();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if withModel was never called.
        PermissionDialogModel model = requireArguments().getParcelable("model");
        // A null or empty action text falls back to the platform's OK string, and a null or empty
        // second action falls back to Cancel.
        String action = model.getAction() == null || model.getAction().isEmpty() ? getString(android.R.string.ok) : model.getAction();
        String close = model.getAction1() == null || model.getAction1().isEmpty() ? getString(android.R.string.cancel) : model.getAction1();
        return new AlertDialog.Builder(requireContext())
                .setIcon(model.getImageDrawable())
                .setTitle(model.getTitle())
                .setMessage(model.getDescription())
                .setPositiveButton(action, (d, which) -> onPositive())
                .setNegativeButton(close, (d, which) -> onNegative())
                .create();
    }
}
