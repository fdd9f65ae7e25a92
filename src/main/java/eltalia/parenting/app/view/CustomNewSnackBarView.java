package eltalia.parenting.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar at the foot of a community screen: a message and one action. show(duration) puts it up
 * and takes it down again after the duration; a tap on the action hides it at once and, for an
 * UNDO bar, tells the listener to undo. A bar that times out tells the listener it was dismissed.
 */
public class CustomNewSnackBarView extends LinearLayout implements View.OnClickListener {

    public enum ActionType {
        UNDO
    }

    public interface SnackBarActionListener {
        void onUndo();

        void onDismiss();
    }

    private final TextView messageView;
    private final TextView actionView;
    private SnackBarActionListener listener;
    private ActionType actionType = ActionType.UNDO;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onDismiss();
            }
        }
    };

    public CustomNewSnackBarView(Context context) {
        this(context, null);
    }

    public CustomNewSnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.DKGRAY);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        actionView = new TextView(context);
        actionView.setTextColor(Color.YELLOW);
        actionView.setOnClickListener(this);
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setTexts(String message, String action) {
        messageView.setText(message);
        actionView.setText(action);
    }

    public void setOnActionButtonClickListener(SnackBarActionListener listener) {
        this.listener = listener;
    }

    public void show(int durationMillis) {
        removeCallbacks(hideRunnable);
        setVisibility(View.VISIBLE);
        postDelayed(hideRunnable, durationMillis);
    }

    @Override
    public void onClick(View v) {
        removeCallbacks(hideRunnable);
        setVisibility(View.GONE);
        if (actionType == ActionType.UNDO && listener != null) {
            listener.onUndo();
        }
    }
}
