/*
 * Answers React Native toolbar queries and opens the app menu. Each getter resolves its promise
 * with a string: the cart and shortlist counts come from a CartPrefs built anew on each call, and
 * the notification count comes from AppPrefsHelper. The text arguments are not read. Activity and
 * lifecycle callbacks are empty.
 */
package ae.eltalia.shopping.parenting.react.modules;

import app.common.ActivityLauncher;
import app.common.CartPrefs;

import webview.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.config.AppPrefsHelper;

public class ToolbarManageReactModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    public static String TAG = "ToolbarManageReactModule";
    private Context reactContext;

    private CartPrefs sharedPref;

    public ToolbarManageReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void get_CartCount(String text, Promise promise) {

        // A new CartPrefs is built on each call, so the field only holds the most recent one.
        sharedPref = new CartPrefs(reactContext);
        String cartCount = sharedPref.getCartProductCount();

        promise.resolve(cartCount);

    }

    @ReactMethod
    public void get_ShortlistCount(String text, Promise promise) {

        sharedPref = new CartPrefs(reactContext);
        String shortlistCount = sharedPref.getShortlistProductCount();

        // Logs the shortlist count at debug level before it is resolved.
        Logger.getInstance().debug(TAG,"Toolbar Native >> shortlistCount "+shortlistCount);

        promise.resolve(shortlistCount);

    }


    @ReactMethod
    public void getNotificationCount(String text, Promise promise) {

        // A missing key falls back to 0; the int is turned into a string so all three count
        // getters resolve the same type to JS.
        int notificationCount = AppPrefsHelper.getOtherPrefs().getInt(TAG, "keynotificationcount", 0);

        promise.resolve(String.valueOf(notificationCount));

    }

    @ReactMethod
    public void is_hamburger_icon_clicked(String text, Promise promise) {
        // The page's menu icon opens the app's menu over the screen in front.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            ActivityLauncher.openLandingMenu(activity);
        }
        // Resolves "true" when the menu was opened and "false" when no activity was current; it
        // never rejects.
        promise.resolve(String.valueOf(activity != null));
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

}
