// Stand-in for React Native's ReactRootView. With no JS engine to render the component, the view
// shows the component's name and its props as text, laid out right to left when I18nUtil says so.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.modules.i18nmanager.I18nUtil;

import java.util.TreeSet;

public class ReactRootView extends FrameLayout {

    private final TextView content;
    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        this(context, null);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        reactInstanceManager.createReactContextInBackground();
        render();
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
        jsModuleName = null;
        appProperties = null;
        render();
    }

    public void setAppProperties(Bundle appProperties) {
        this.appProperties = appProperties;
        render();
    }

    private void render() {
        if (jsModuleName == null) {
            content.setText("");
            return;
        }
        StringBuilder text = new StringBuilder(jsModuleName);
        if (appProperties != null) {
            for (String key : new TreeSet<>(appProperties.keySet())) {
                text.append('\n').append(key).append(": ").append(appProperties.get(key));
            }
        }
        content.setText(text);
        setLayoutDirection(I18nUtil.getInstance().isRTL(getContext()) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }
}
