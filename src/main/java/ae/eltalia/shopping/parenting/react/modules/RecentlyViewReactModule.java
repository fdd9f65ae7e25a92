/*
 * Lets JavaScript remove a product from the recently viewed list by its id. The module registers
 * itself as a lifecycle listener during initialize, but all of its lifecycle and activity
 * callbacks are empty.
 */
package ae.eltalia.shopping.parenting.react.modules;

import app.log.Logger;

import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RecentlyViewReactModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    public final static String TAG ="RecentlyViewReactModule";

    public RecentlyViewReactModule(ReactApplicationContext context) {

        super(context);
    }

    @Override
    public String getName(){

        // Returns the same string as TAG; JavaScript reaches the module by this name.
        return "RecentlyViewReactModule";
    }


    @Override
    public void initialize() {
        // Registration happens once, when the bridge initializes the module.
        getReactApplicationContext().addLifecycleEventListener(this);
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
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @ReactMethod
    void onRecentlyViewItemDeleted(String productId) {

        try {

            // A fresh list is built on the current activity for each call; any exception while
            // removing is printed and swallowed, so the JavaScript caller gets no error.
            RecentlyViewedList list = new RecentlyViewedList(getCurrentActivity());
            list.removeItem(productId);
            Logger.getInstance().logError(TAG,"ProductId==>"+productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
