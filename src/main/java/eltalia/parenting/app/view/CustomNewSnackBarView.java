package eltalia.parenting.app.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The community screens' snack bar: a message and an action (UNDO) shown at the bottom for a given
 * time. A tap on the action calls onUndo and hides it; when the time runs out, onDismiss is called.
 */
public class CustomNewSnackBarView extends LinearLayout implements View.OnClickListener {

    public interface ActionClickListener {
        void onUndo();

        void onDismiss();
    }

    public enum SnackBarType {
        UNDO
    }

    private final TextView messageView;
    private final Button actionButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ActionClickListener actionListener;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            if (actionListener != null) {
                actionListener.onDismiss();
            }
        }
    };

    public CustomNewSnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.DKGRAY);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        actionButton = new Button(context);
        actionButton.setOnClickListener(this);
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** UNDO shows the action button beside the message. */
    public void setSnackBarType(SnackBarType type) {
        actionButton.setVisibility(type == SnackBarType.UNDO ? VISIBLE : GONE);
    }

    /** A blank action leaves the button without text and disabled. */
    public void setTexts(CharSequence message, CharSequence action) {
        messageView.setText(message);
        boolean hasAction = action != null && action.toString().trim().length() > 0;
        actionButton.setText(hasAction ? action : "");
        actionButton.setEnabled(hasAction);
    }

    public void setOnActionButtonClickListener(ActionClickListener listener) {
        this.actionListener = listener;
    }

    /** Shows the bar for the given milliseconds; a new call restarts the time. */
    public void show(int duration) {
        setVisibility(VISIBLE);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, duration);
    }

    @Override
    public void onClick(View v) {
        handler.removeCallbacks(hideRunnable);
        setVisibility(GONE);
        if (actionListener != null) {
            actionListener.onUndo();
        }
    }
}
