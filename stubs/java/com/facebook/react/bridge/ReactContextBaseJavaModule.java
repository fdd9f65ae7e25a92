// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to the context
// that created it.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /** The activity that the host resumed last, or null while none is in front. */
    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }

    @Override
    public void initialize() {
    }

    @Override
    public void invalidate() {
    }

    /** The values the module hands to JS once, at start; none unless the module says so. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
