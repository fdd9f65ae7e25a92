/*
 * Bridges shared-preference reads and writes from JavaScript to AppPrefsHelper. Each call passes a
 * preference type number, a key, a string value, a value type number and a caller tag straight
 * through. The "Sp" pair uses readSpValue and writeSpValue, and the "FcLoginSp" pair uses
 * readPrefValue and writePrefValue. Reads resolve the promise with whatever the helper returns;
 * writes resolve with true once the helper call returns. reloadSp clears the preferences of one
 * type and sends no reply.
 */
package ae.eltalia.shopping.parenting.react.modules;

import ae.eltalia.shopping.parenting.BaseActivity;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.config.AppPrefsHelper;

import app.log.Logger;

public class SPReactModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    public static String TAG = "SPReactModule";
    private BaseActivity mActivity = null;

    public SPReactModule(ReactApplicationContext context) {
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
    public void getDataFromSp(int spTypeArg,String key,String val,int valueDataTypeArg,String methodTag,Promise promise) {
        Logger.getInstance().logError(TAG,"getDataFromSp() called with: spTypeArg = [" + spTypeArg + "], key = [" + key + "], stringValue = [" + val + "], valueDataType = [" + valueDataTypeArg + "], fromTag = [" + methodTag + "], promise = [" + promise + "]");
        // The helper's return value is handed to JavaScript unchanged as the promise result.
        promise.resolve(AppPrefsHelper.readSpValue(spTypeArg,key,val,valueDataTypeArg,methodTag));
    }


    @ReactMethod
    public void getDataFromFcLoginSp(int spTypeArg,String key,String val,int valueDataTypeArg,String methodTag,Promise promise) {
        Logger.getInstance().logError(TAG,"getDataFromFcLoginSp() called with: spTypeArg = [" + spTypeArg + "], key = [" + key + "], stringValue = [" + val + "], valueDataType = [" + valueDataTypeArg + "], fromTag = [" + methodTag + "], promise = [" + promise + "]");
        // Same argument order as getDataFromSp but served by readPrefValue instead of readSpValue.
        promise.resolve(AppPrefsHelper.readPrefValue(spTypeArg,key,val,valueDataTypeArg,methodTag));
    }

    @ReactMethod
    public void setDataInSp(int spTypeArg,String key,String val,int valueDataTypeArg,String methodTag,Promise promise) {
        Logger.getInstance().logError(TAG,"setDataInSP() called with: spTypeArg = [" + spTypeArg + "], key = [" + key + "], stringValue = [" + val + "], valueDataType = [" + valueDataTypeArg+ "], fromTag = [" + methodTag + "], promise = [" + promise + "]");

        AppPrefsHelper.writeSpValue(spTypeArg,key,val,valueDataTypeArg,methodTag);
        // Resolves true whenever writeSpValue returns, so the reply confirms only that the call
        // finished.
        promise.resolve(true);
    }

    @ReactMethod
    public void setDataInFcLoginSp(int spTypeArg, String key, String val, int valueDataTypeArg, String methodTag, Promise promise) {
        Logger.getInstance().logError(TAG,"setDataInFcLoginSp() called with: spTypeArg = [" + spTypeArg + "], key = [" + key + "], stringValue = [" + val + "], valueDataType = [" + valueDataTypeArg + "], fromTag = [" + methodTag + "], promise = [" + promise + "]");

        AppPrefsHelper.writePrefValue(spTypeArg,key,val,valueDataTypeArg,methodTag);
        // As with setDataInSp, true only means writePrefValue returned.
        promise.resolve(true);
    }

    @ReactMethod
    public void reloadSp(int spTypeArg) {
        // Takes no promise, so JavaScript cannot wait for the clear to finish.
        AppPrefsHelper.clearPrefsForType(spTypeArg);
    }
}
