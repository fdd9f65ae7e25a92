/*
 * Builds its layout in code: a text field with the current comment above a row with Cancel and
 * Save, each button half the width. The listener is optional and may be set after construction.
 * Save reads the field only when it is clicked, so the text at that moment is what gets sent. With
 * no listener, Save only closes the dialog.
 */
package app.breastfeeding2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Edits the comment of the running feed. Save hands the trimmed text to the CommentSaveListener
 * and closes; Cancel closes and keeps the old comment.
 */
public class CommentDialog extends Dialog {

    public interface CommentSaveListener {
        void onCommentSaved(String text);
    }

    private CommentSaveListener saveListener;

    public CommentDialog(Context context, String comment) {
        super(context);
        // 16dp in pixels; for example a density of 2.0 gives 32 px of padding on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        final EditText input = new EditText(context);
        input.setHint("Comment");
        // A null comment starts the field empty.
        input.setText(comment == null ? "" : comment);
        root.addView(input);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A width of 0 with weight 1 on both buttons splits the row evenly.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveListener != null) {
                    // Because of the trim, a comment of only spaces is saved as an empty string.
                    saveListener.onCommentSaved(input.getText().toString().trim());
                }
                dismiss();
            }
        });
        buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        setContentView(root);
    }

    public void setCommentSaveListener(CommentSaveListener listener) {
        saveListener = listener;
    }
}
