/*
 * Builds a message above a No/Yes row in code, with equal-width buttons and 16dp padding. When a
 * listener is set, Yes does not close the dialog itself, so onConfirm must call dismiss or the
 * dialog stays open. Without a listener, Yes acts like No.
 */
package app.breastfeeding2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether a feed is to be deleted. Yes tells the ConfirmListener, which also closes the
 * dialog; No only closes it.
 */
public class DeleteDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener confirmListener;

    public DeleteDialog(Context context) {
        super(context);
        // 16dp in pixels; a density of 3.0 gives 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText("Delete this feed?");
        message.setTextSize(16);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        Button no = new Button(context);
        no.setText(android.R.string.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(no, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button yes = new Button(context);
        yes.setText(android.R.string.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // The dialog stays open after this call until the listener dismisses it.
                    confirmListener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        // Width 0 with weight 1 gives Yes the same width as No.
        buttons.addView(yes, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        setContentView(root);
    }

    public void setConfirmListener(ConfirmListener listener) {
        // The listener can be set or replaced at any time before Yes is tapped; passing null
        // brings back the plain close.
        confirmListener = listener;
    }
}
