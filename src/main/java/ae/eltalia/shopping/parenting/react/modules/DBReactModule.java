/*
 * Lets JavaScript store template and accordion data through a single CategoryLookup held by the
 * module. Both entry points call its saveData with the id first and put their payload in a
 * different argument slot, passing null in the other.
 */
package ae.eltalia.shopping.parenting.react.modules;

import loading.CategoryLookup;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.cache2.CartDatabaseMethods;

public class DBReactModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    public static String TAG = "DBReactModule";
    private CartDatabaseMethods mDbMethodAcess =new CartDatabaseMethods();
    public CategoryLookup dbReactHelper = new CategoryLookup();

    public DBReactModule(ReactApplicationContext context) {
        super(context);
    }


    @Override
    public String getName() {
        return TAG;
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
    public void insertTemplateData(String id, String data) {
        // Template data goes in the third slot with null in the second, the reverse of
        // insertAccordianData.
        dbReactHelper.saveData(id, null,data);
    }

    @ReactMethod
    public void insertAccordianData(String tabID,String data) {
        // Accordion data goes in the second slot with null in the third.
        dbReactHelper.saveData(tabID, data, null);
    }

}
