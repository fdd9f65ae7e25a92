package app.common;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.model3.PermissionDialogModel;

/**
 * The permission dialog that sends the user to the app's settings or lets it be: title, message,
 * icon and the two buttons of its model.
 */
public class QuestionListAdapter extends DialogFragment {

    public interface Listener {
        void onGoToSettings();

        void onCancel();
    }

    private Listener listener;

    public static QuestionListAdapter newInstance(PermissionDialogModel model) {
        QuestionListAdapter dialog = new QuestionListAdapter();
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
                        listener.onCancel();
                    }
                })
                .create();
    }
}
