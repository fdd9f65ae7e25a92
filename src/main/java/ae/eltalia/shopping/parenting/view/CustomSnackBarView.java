/*
 * Custom snackbar showing a message and an optional action button, which hides itself after a set
 * time using the animation chosen by animationType. inflateLayout must come first: it inflates the
 * chosen layout and finds messageView and actionButton, which the text, styling and show methods
 * use. showForDuration makes the view visible, plays the show animation and posts hideRunnable on
 * the main-thread handler. An action tap cancels that post, calls onAction and hides. The
 * ActionListener must be set before the timer fires or the button is tapped.
 */
package ae.eltalia.shopping.parenting.view;

import app.common.AppUtils2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import ae.eltalia.shopping.parenting.R;

import app.log.Logger;

public class CustomSnackBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Gets onAction on a tap and onDismiss when the timer hides the view; an action tap does not
     * produce onDismiss.
     */
    private ActionListener actionListener;

    private TextView messageView;
    private Button actionButton;
    private Context context;
    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When false, showing skips animation and hiding just sets GONE.
     */
    private boolean animationEnabled = true;

    private AnimationType animationType = AnimationType.SNACK_BAR;

    /**
     * Assigned by inflateLayout for every layout type except LISTING_COUNT; setBackGround relies
     * on it.
     */
    LinearLayout container;

    // Listener for actions and dismiss event
    public interface ActionListener {
        void onAction();

        void onDismiss();
    }

    // Layout types
    public enum LayoutType {
        UNDO,
        LISTING_COUNT,
        LISTING_ERROR_MSG
    }
    // Animation types
    public enum AnimationType {
        SNACK_BAR,
        FADE_IN_FADE_OUT,
        FADE_IN_ONLY,
        FADE_OUT_ONLY
    }

    /**
     * Timer path: tells the listener first, then starts the hide animation.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            actionListener.onDismiss();
            hideViews(messageView, actionButton, actionListener);
        }
    };

    public CustomSnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * SNACK_BAR starts one view height below its place and slides up over 250 ms, fading the
     * children in from 70 ms over 180 ms. Fade types go from alpha 0 to 1 over 250 ms;
     * FADE_OUT_ONLY has no case here, so the view appears at once.
     */
    private void showAnimated(final TextView messageView, final Button actionButton) {
        if (!animationEnabled)
            return;

        switch (animationType) {
            case SNACK_BAR:
                ViewCompat.setTranslationY(CustomSnackBarView.this, getHeight());
                ViewCompat.animate(CustomSnackBarView.this)
                        .translationY(0)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(250)
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(View view) {
                                slideInViews(70, 180, messageView, actionButton);
                            }

                            @Override
                            public void onAnimationEnd(View view) {
                            }
                        }).start();
                break;
            case FADE_IN_FADE_OUT:
            case FADE_IN_ONLY:
                setAlpha(0f);
                animate().alpha(1f).setDuration(250).setListener(null);
                break;
        }
    }

    private void hideViews(final View messageView, final View actionButton, final ActionListener actionListener) {
        if (!animationEnabled) {
            setVisibility(GONE);
            return;
        }

        // FADE_IN_ONLY hides at once, without a fade-out.
        switch (animationType) {
            case FADE_IN_ONLY:
                setVisibility(GONE);
                break;
            case SNACK_BAR:
                // Moves 10 px past its own height so it is fully out of view; GONE is set only
                // once the slide ends.
                ViewCompat.animate(CustomSnackBarView.this)
                        .translationY(getHeight() + 10)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(250)
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(View view) {
                                slideOutViews(0, 180, messageView, actionButton);
                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                setVisibility(GONE);
                            }
                        }).start();
                break;
            case FADE_IN_FADE_OUT:
            case FADE_OUT_ONLY:
                animate().alpha(0f).setDuration(250).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                        // Alpha goes back to 1 so a later show without a fade-in, as with
                        // FADE_OUT_ONLY, is opaque.
                        setAlpha(1f);
                    }
                });
                break;
        }
    }

    /**
     * Only alpha changes; the action button is animated only while VISIBLE.
     */
    void slideInViews(int togglePostDelay, int toggleAnimDuration, View messageView, View actionButton) {
        ViewCompat.setAlpha(messageView, 0.0f);
        ViewCompat.animate(messageView)
                .alpha(1.0f)
                .setDuration(toggleAnimDuration)
                .setStartDelay(togglePostDelay)
                .start();
        ;

        if (actionButton.getVisibility() == VISIBLE) {
            ViewCompat.setAlpha(actionButton, 0.0f);
            ViewCompat.animate(actionButton)
                    .alpha(1.0f)
                    .setDuration(toggleAnimDuration)
                    .setStartDelay(togglePostDelay)
                    .start();
        }
    }

    void slideOutViews(int togglePostDelay, int toggleAnimDuration, View messageView, View actionButton) {
        ViewCompat.setAlpha(messageView, 1.0f);
        ViewCompat.animate(messageView)
                .alpha(0.0f)
                .setDuration(toggleAnimDuration)
                .setStartDelay(togglePostDelay)
                .start();

        if (actionButton.getVisibility() == VISIBLE) {
            ViewCompat.setAlpha(actionButton, 1.0f);
            ViewCompat.animate(actionButton)
                    .alpha(0.0f)
                    .setDuration(toggleAnimDuration)
                    .setStartDelay(togglePostDelay)
                    .start();
        }
    }

    /**
     * UNDO uses the default layout; the lookups below expect each layout to define snackbar_text
     * and snackbar_btn_action.
     */
    public void inflateLayout(LayoutType layoutType) {
        if (layoutType == LayoutType.LISTING_COUNT) {
            LayoutInflater.from(context).inflate(R.layout.custom_snackbar_in_listing_count, this);
        } else if (layoutType == LayoutType.LISTING_ERROR_MSG) {
            LayoutInflater.from(context).inflate(R.layout.custom_snackbar_in_listing_error_msg, this);
            container = findViewById(R.id.snackbarContainerLL);
        } else {
            LayoutInflater.from(context).inflate(R.layout.custom_snackbar, this);
            container = findViewById(R.id.snackbarContainerLL);
        }

        messageView = findViewById(R.id.snackbar_text);
        actionButton = findViewById(R.id.snackbar_btn_action);
    }



    public void setSpannableTexts(SpannableString message, SpannableString action) {
        messageView.setText(message);
        // A blank or whitespace-only action empties and disables the button but leaves it visible;
        // action must not be null. Only a non-blank action registers this view as the click
        // listener.
        if (action.toString().trim().equalsIgnoreCase("") || action.toString().trim().length() <= 0) {
            actionButton.setText("");
            actionButton.setEnabled(false);
        } else {
            actionButton.setEnabled(true);
            actionButton.setText(action);
            actionButton.setOnClickListener(this);
        }
    }

    public void setTexts(CharSequence message, CharSequence action) {
        messageView.setText(message);
        // Same blank-action rule as setSpannableTexts.
        if (action.toString().trim().equalsIgnoreCase("") || action.toString().trim().length() <= 0) {
            actionButton.setText("");
            actionButton.setEnabled(false);
        } else {
            actionButton.setEnabled(true);
            actionButton.setText(action);
            actionButton.setOnClickListener(this);
        }
    }

    /**
     * Clearing all callbacks first makes a repeat call restart the timer. Example: shown for 3000
     * ms, then again 1000 ms later for 3000 ms, it hides 4000 ms after the first call.
     */
    public void showForDuration(int duration) {
        try {
            setVisibility(VISIBLE);
            Logger.getInstance().logError("CustomSnackBarView", "showView:" + duration);
            showAnimated(messageView, actionButton);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(hideRunnable, duration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as one from a missing listener, is only printed.
        try {
            // Cancel hide runnable
            handler.removeCallbacksAndMessages(null);
            // Perform user action
            actionListener.onAction();
            // Hide the snackbar
            hideViews(messageView, actionButton, actionListener);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    /**
     * Set background drawable
     *
     * @param bgDrawable Drawable to by applied as the background
     */
    public void setBackGround(Drawable bgDrawable) {
        container.setBackground(bgDrawable);
    }

    public void setOnActionButtonClickListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSnackBarActionTextColor(int colorId) {
        actionButton.setTextColor(AppUtils2.getColorCompat(actionButton.getContext(), colorId));
    }

    /**
     * Takes a size in dp and sets the button height in pixels.
     */
    public void setSnackBarActionTextHeight(int _60dp) {
        actionButton.setHeight((int) AppUtils2.dpToPx(_60dp, actionButton.getContext()));
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setSnackBarTextVisibility(int id) {
        messageView.setVisibility(id);
    }
}
