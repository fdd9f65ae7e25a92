// Stand-in for React Native's ViewManager: a native view type that JS places on screen. The
// renderer makes a view with createView, hands it the page's props and drops it when the page no
// longer shows it. Props go to updateProperties as one map (no shadow nodes, no @ReactProp setters).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** The view gets the React tag as its id, then the props. */
    public T createView(int reactTag, ThemedReactContext reactContext, ReadableMap props) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        if (props != null) {
            updateProperties(view, props);
        }
        return view;
    }

    public void updateProperties(T viewToUpdate, ReadableMap props) {
    }

    public void onDropViewInstance(T view) {
    }
}
