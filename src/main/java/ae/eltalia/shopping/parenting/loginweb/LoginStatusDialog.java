/*
 * Shows a full-screen dialog for a login status. The status picks the background, the icon and
 * which texts are visible, and the locale picks the fonts. The texts come from the constructor
 * values and are set when the dialog is created.
 */
package ae.eltalia.shopping.parenting.loginweb;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ae.eltalia.shopping.parenting.R;

import app.config3.AppController2;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

public class LoginStatusDialog extends Dialog {
    private LoginStatus status;
    private String titleText;
    private String messageText;
    private String footerText;
    /**
     * Kept to load drawables and font assets.
     */
    private Context context;
    /**
     * Loaded from assets in onCreate by locale; regularFont is applied to the title.
     */
    Typeface regularFont,mediumFont;
    public LoginStatusDialog(Context context, LoginStatus status, String titleText, String messageText, String footerText) {
        super(context);
        this.context = context;
        this.status = status;
        this.titleText = titleText;
        this.messageText = messageText;
        this.footerText = footerText;
    }

    /**
     * Defaults to the success background, which LOGOUT replaces with the error background.
     */
    protected Drawable getBackgroundDrawable(LoginStatus status) {
        Drawable background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.login_status_success_bg);
        switch (status) {
            case LOGIN_SUCCESS:
                background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.login_status_success_bg);
                break;
            case LOGOUT:
                background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.login_status_error_bg);
                break;
        }
        return background;
    }

    /**
     * Defaults to the accept icon, which LOGOUT replaces with the cancel icon.
     */
    protected Drawable getIconDrawable(LoginStatus status) {
        Drawable icon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_success_accept_icon);
        switch (status) {
            case LOGIN_SUCCESS:
                icon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_success_accept_icon);
                break;
            case LOGOUT:
                icon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_accept_cancel_icon);
                break;
        }
        return icon;
    }

    /**
     * Picks both the look of the dialog and which of its texts are shown.
     */
    public enum LoginStatus {
        LOGIN_SUCCESS,
        LOGOUT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // No title bar

        setContentView(R.layout.dialog_login_status_layout);

        // Get references to the views
        RobotoTextView titleTextView = findViewById(R.id.title_text);
        RobotoTextView messageTextView = findViewById(R.id.message_text);
        RobotoTextView footerTextView = findViewById(R.id.footer_text);
        ImageView iconImageView = findViewById(R.id.icon_image_view);
        LinearLayout linearLayout = findViewById(R.id.title_pannel);
        LinearLayout linearmain = findViewById(R.id.parentlayout);
        linearmain.setBackground(getBackgroundDrawable(status));
        // An Arabic locale uses the Cairo fonts and any other locale uses Roboto. The fonts are
        // loaded again each time the dialog is created.
        if (AppController2.localeManager.isArabic()){
            regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Cairo-Regular.ttf");
            mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Cairo-Medium.ttf");

        } else { regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }

        titleTextView.setTypeface(regularFont);
        // Set title, message and footer
        titleTextView.setText(titleText);
        messageTextView.setText(messageText);
        footerTextView.setText(footerText);
        iconImageView.setImageDrawable(getIconDrawable(status));

        // Show or hide the title based on the status
        if (status.toString().equalsIgnoreCase("LOGIN_SUCCESS")) {
            titleTextView.setVisibility(View.VISIBLE);
            messageTextView.setVisibility(View.VISIBLE);
            footerTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
            messageTextView.setVisibility(View.GONE);
            footerTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();

        // Done after super.show(), so the window is sized to fill the screen with a transparent
        // background and only the layout's own background shows.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // Set transparent background
        }
    }

}
