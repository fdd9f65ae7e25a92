// Stand-in for React Native's ReactRootView. With no JS engine to render the component, the view
// shows the component's name and its props as text, laid out right to left when I18nUtil says so,
// and under it the native views that the page's JS has the view managers make (mountNativeView),
// sharing the height left; they are dropped when the page unmounts.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

public class ReactRootView extends FrameLayout {

    private final TextView content;
    private final LinearLayout page;
    private final Map<View, ViewManager> nativeViews = new LinkedHashMap<>();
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
        page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        reactInstanceManager.createReactContextInBackground();
        render();
    }

    /** What the page's JS has the renderer do: the view manager of that name makes its view with the props, shown on the page. */
    @SuppressWarnings("unchecked")
    public View mountNativeView(String viewManagerName, ReadableMap props) {
        ViewManager manager = reactInstanceManager.createViewManager(viewManagerName);
        if (manager == null) {
            throw new IllegalArgumentException("no view manager " + viewManagerName);
        }
        ThemedReactContext themed = new ThemedReactContext((ReactApplicationContext) reactInstanceManager.getCurrentReactContext(), getContext());
        View view = manager.createView(View.generateViewId(), themed, props);
        page.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        nativeViews.put(view, manager);
        return view;
    }

    @SuppressWarnings("unchecked")
    public void unmountReactApplication() {
        for (Map.Entry<View, ViewManager> made : nativeViews.entrySet()) {
            made.getValue().onDropViewInstance(made.getKey());
            page.removeView(made.getKey());
        }
        nativeViews.clear();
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
