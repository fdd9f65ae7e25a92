/*
 * Dialog that shows a message from a themed layout. The constructor wraps the context in the
 * message dialog style, sets up the window, inflates the layout and then caches the title, icon
 * and footer views. The public setters change those cached views, and setCustomView swaps the
 * content container's children for the given view.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resource.LayoutRes;
import app.resource.StyleRes;
import app.resource.ViewIds;

public class MessageDialog2 extends Dialog {
    TextView titleView;
    private ImageView iconView;
    private RelativeLayout footerLayout;

    public MessageDialog2(Context ctx) {
        super(new ContextThemeWrapper(ctx, StyleRes.messageDialogStyle));

        // requestFeature must run before any content is added to the window, so it comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(LayoutRes.messageDialog);

        // The views can only be found after setContentView has inflated the layout.
        bindViews();
        initExtra();
    }

    private void bindViews() {
        titleView = getWindow().findViewById(ViewIds.titleText);
        iconView = getWindow().findViewById(ViewIds.iconImage);
        footerLayout = getWindow().findViewById(ViewIds.footerLayout);
    }

    public void setDismissible(boolean dismissible) {
    }

    public void setMessage(String string) {
        titleView.setText(string);
    }

    private void initExtra() {
    }

    public void setCustomView(View view) {
        FrameLayout frameLayout = getWindow().findViewById(ViewIds.contentContainer);
        // Existing children are removed first, so repeated calls leave only the newest view.
        frameLayout.removeAllViewsInLayout();
        frameLayout.addView(view);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
    }

    public void setFooterVisible(Boolean b) {
        // A null Boolean here throws NullPointerException when it is unboxed.
        if (b) footerLayout.setVisibility(View.VISIBLE);
        else footerLayout.setVisibility(View.GONE);
    }

    public void hideIcon() {
        iconView.setVisibility(View.GONE);
    }

    public void setContainerColor(int color) {
        footerLayout.setBackgroundColor(color);
    }

    public void setTextSize(float size) {
        titleView.setTextSize(size);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

}
