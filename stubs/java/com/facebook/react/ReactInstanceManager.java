// Stand-in for React Native's ReactInstanceManager. There is no JS engine on the JVM: the manager
// makes the React context with the native modules of its packages, passes the host activity's
// lifecycle and results to them, and hands back presses to the default handler because no JS
// handles them.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private static final String TAG = "ReactInstanceManager";

    /** Told when a context is ready; the host screens implement it. */
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private final String jsMainModulePath;
    private final boolean useDeveloperSupport;
    private volatile ReactContext currentReactContext;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonHandler;
    private boolean resumed;

    public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, String jsMainModulePath,
                                boolean useDeveloperSupport) {
        this.applicationContext = applicationContext;
        this.packages = new ArrayList<>(packages);
        this.jsMainModulePath = jsMainModulePath;
        this.useDeveloperSupport = useDeveloperSupport;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** Makes the context at once on the calling thread unless one exists. */
    public synchronized void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactContext context = createReactContext();
        currentReactContext = context;
        if (resumed && currentActivity != null) {
            context.onHostResume(currentActivity);
        }
    }

    private ReactContext createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(applicationContext);
        CatalystInstance instance = new CatalystInstance();
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        for (NativeModule module : modules) {
            instance.registerModule(module);
        }
        context.initializeWithInstance(instance);
        for (NativeModule module : instance.getNativeModules()) {
            module.initialize();
        }
        Log.i(TAG, "React context ready for " + jsMainModulePath + " with " + instance.getNativeModules().size() + " modules");
        return context;
    }

    /** The view manager of that name among the packages' (made for the current context), or null. */
    public ViewManager createViewManager(String viewManagerName) {
        for (ReactPackage reactPackage : packages) {
            for (ViewManager manager : reactPackage.createViewManagers((ReactApplicationContext) currentReactContext)) {
                if (manager.getName().equals(viewManagerName)) {
                    return manager;
                }
            }
        }
        return null;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        defaultBackButtonHandler = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        resumed = true;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    public void onHostPause() {
        resumed = false;
        defaultBackButtonHandler = null;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostPause();
        }
    }

    /** Pauses only when the given activity is the one in front. */
    public void onHostPause(Activity activity) {
        if (activity == currentActivity) {
            onHostPause();
        }
    }

    public void onHostDestroy() {
        resumed = false;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostDestroy();
        }
        currentActivity = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            onHostDestroy();
        }
    }

    /** No JS handles back here, so the default handler given on resume runs it. */
    public void onBackPressed() {
        DefaultHardwareBackBtnHandler handler = defaultBackButtonHandler;
        if (handler != null) {
            handler.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        ReactContext context = currentReactContext;
        if (context != null && currentActivity != null) {
            context.onNewIntent(currentActivity, intent);
        }
    }

    /** The developer menu serves a JS bundle server, which this host has not; it is only logged. */
    public void showDevOptionsDialog() {
        Log.i(TAG, "developer options requested (developer support " + (useDeveloperSupport ? "on" : "off") + ")");
    }

    public synchronized void destroy() {
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostDestroy();
            context.getCatalystInstance().destroy();
        }
        currentReactContext = null;
        currentActivity = null;
    }
}
