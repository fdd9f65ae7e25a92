// Stand-in for React Native's ViewManager: a native view type that JS could place on screen.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
