/*
 * The setters fill the fields and return this for chaining, and show then builds the views and
 * adds them to the activity's content frame. Before it adds a new bar, show dismisses the bar this
 * SnackbarView holds, then stores the new views in that same SnackbarView. So one SnackbarView
 * shows at most one bar at a time, and it can remove the bar early through dismiss.
 */
package snackbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A message bar laid over the activity's content for a while. Types: 1 message only, 2 message
 * with a progress spinner, 3 message with an icon. Positions: 1 top, 2 bottom, else centre.
 */
public class SnackbarBuilder {

    /**
     * Any type other than 2 or 3 gets no spinner and no icon, the same as type 1.
     */
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_PROGRESS = 2;
    public static final int TYPE_ICON = 3;
    public static final int POSITION_TOP = 1;
    public static final int POSITION_BOTTOM = 2;

    private final Context context;
    private final SnackbarView snackbarView;
    private int type;
    private CharSequence text = "";
    /**
     * Also picks the toast length when there is no activity: 2000 gives LENGTH_SHORT, and 2001 or
     * more gives LENGTH_LONG.
     */
    private int duration = 2000;
    private int maxLines = 2;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.DKGRAY;
    private int position = POSITION_BOTTOM;
    private int cornerRadius = 0;
    private int textAlignment = View.TEXT_ALIGNMENT_GRAVITY;
    /**
     * Any value of 0 or less, the default -1 included, shows the platform's ic_dialog_info icon.
     */
    private int iconRes = -1;
    private int iconTint = Color.WHITE;
    private int progressColor = Color.WHITE;

    /**
     * Private, so every builder comes from make.
     */
    private SnackbarBuilder(Context context, SnackbarView snackbarView, int type) {
        this.context = context;
        this.snackbarView = snackbarView;
        this.type = type;
    }

    public static SnackbarBuilder make(Context context, SnackbarView snackbarView, int type) {
        return new SnackbarBuilder(context, snackbarView, type);
    }

    public SnackbarBuilder setText(CharSequence text) {
        // Null becomes "", so the TextView and the toast never get a null text.
        this.text = text == null ? "" : text;
        return this;
    }

    /**
     * Same as setText.
     */
    public SnackbarBuilder setMessage(CharSequence message) {
        return setText(message);
    }

    public SnackbarBuilder setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * How long it stays, in milliseconds.
     */
    public SnackbarBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SnackbarBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public SnackbarBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SnackbarBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SnackbarBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Corner radius in dp.
     */
    public SnackbarBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /**
     * One of the View.TEXT_ALIGNMENT_* values, for example 4 to centre the text.
     */
    public SnackbarBuilder setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
        return this;
    }

    /**
     * Despite its name, this sets text alignment, so its value is read as a View.TEXT_ALIGNMENT_*
     * constant and not as a Gravity flag.
     */
    public SnackbarBuilder setGravity(int gravity) {
        return setTextAlignment(gravity);
    }

    /**
     * A drawable resource for the icon; -1 keeps the default icon.
     */
    public SnackbarBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public SnackbarBuilder setIconTint(int iconTint) {
        this.iconTint = iconTint;
        return this;
    }

    /**
     * Same as setIconTint.
     */
    public SnackbarBuilder setIconColor(int iconColor) {
        return setIconTint(iconColor);
    }

    public SnackbarBuilder setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    /**
     * Shows the bar over the activity's content and removes it after the duration. Without an
     * activity the text is shown as a toast.
     */
    public SnackbarView show() {
        // For example an application context lands here, and the bar's styling, type and position
        // are ignored.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            return snackbarView;
        }
        Activity activity = (Activity) context;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Removes the bar this SnackbarView showed before, if it is still attached, so showing
        // again replaces it and never stacks a second one.
        snackbarView.dismiss();

        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels: 12 dp at density 2.0 gives 24 px of
        // padding on each side.
        int padding = Math.round(12 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        // The radius is also in dp, so 8 at density 3.0 rounds the corners by 24 px.
        background.setCornerRadius(cornerRadius * density);
        root.setBackground(background);

        // The spinner and the icon both get a square of 24 dp, for example 72 px at density 3.0.
        int iconSize = Math.round(24 * density);
        if (type == TYPE_PROGRESS) {
            ProgressBar progressBar = new ProgressBar(activity);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(progressColor));
            root.addView(progressBar, new LinearLayout.LayoutParams(iconSize, iconSize));
        } else if (type == TYPE_ICON) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes > 0 ? iconRes : android.R.drawable.ic_dialog_info);
            icon.setImageTintList(ColorStateList.valueOf(iconTint));
            root.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        }

        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(textColor);
        message.setMaxLines(maxLines);
        message.setTextAlignment(textAlignment);
        // Width 0 with weight 1 makes the message take all the width that is left beside the
        // spinner or icon.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        // A child already here means a spinner or icon was added, so the text gets a gap of the
        // same size as the padding.
        if (root.getChildCount() > 0) {
            messageParams.setMarginStart(padding);
        }
        root.addView(message, messageParams);

        // Any position other than 1 or 2 centres the bar vertically in the content.
        int gravity = position == POSITION_TOP ? Gravity.TOP : position == POSITION_BOTTOM ? Gravity.BOTTOM : Gravity.CENTER;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        // The bar is added last, so it is drawn over the activity's own views.
        content.addView(root, params);

        // Kept so that isShown and dismiss can find the bar later.
        snackbarView.container = content;
        snackbarView.root = root;
        snackbarView.messageView = message;
        // If the bar was dismissed first, this removal finds no such child and does nothing.
        root.postDelayed(() -> content.removeView(root), duration);
        return snackbarView;
    }
}
