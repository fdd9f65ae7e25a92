/*
 * Exposes one JavaScript-callable method, onLoginSuccess, which only logs the response string it
 * receives.
 */
package eltalia.commonlibrary.ae.app.react.modules;

import app.log.Logger;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class LoginRegisterModule extends ReactContextBaseJavaModule {
    public String TAG="LoginRegisterModule";

    public LoginRegisterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void onLoginSuccess(String response){
        Logger.getInstance().logError(TAG, "response > "+response);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
