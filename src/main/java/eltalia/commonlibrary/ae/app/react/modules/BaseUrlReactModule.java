/*
 * Gives JavaScript promise-based access to the network state, the device id and
 * environment-specific URL values from ApiEndpoints. getDecryptedBaseUrl and getEncryptedBaseUrl
 * both split a comma-separated string. Each builds a JSON object that maps every piece to the
 * result of callWithEnvironment. The first chooses the environment from a key; the second always
 * uses LIVE. Of the lifecycle callbacks, only onHostDestroy does anything: it clears the stored
 * context that getDeviceId reads.
 */
package eltalia.commonlibrary.ae.app.react.modules;

import app.common.AppUtils2;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.config.ApiEndpoints;
import app.config.BaseUrlManager;
import app.config.DeviceUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUrlReactModule extends ReactContextBaseJavaModule implements ActivityEventListener,
        LifecycleEventListener {
    private Context mContext;

    private static final String TAG = "BaseUrlReactModule";
    public BaseUrlReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Stores the application context, not an activity, so it stays usable whichever activity
        // is in front.
        this.mContext=reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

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
        if (mContext != null) {
            mContext = null;
            Logger.getInstance().logError(TAG, "///??? mContext");
        }
    }


    @ReactMethod
    void isNetworkConnected(Promise promise){
        try{
            Logger.getInstance().logError(TAG,"lkdhkahahiuahdi");
            promise.resolve(AppUtils2.isNetworkAvailable(getReactApplicationContext()));
        }catch (Exception e){
            e.printStackTrace();
            Logger.getInstance().logError(TAG,"isNetworkConnected Error ==>"+e.getMessage());
        }
    }

    @ReactMethod
    public void getDecryptedBaseUrl(String key,String response, Promise promise) {
        Logger.getInstance().logError(TAG, "response > "+response);
        // split(",") keeps spaces and drops trailing empty pieces, so "a, b," yields "a" and " b".
        List<String> decrytedUrl = Arrays.asList( response.split(",") );
        JSONObject finalObj= new JSONObject();
        Logger.getInstance().logError(TAG, "getEncrytedUrl >> "+decrytedUrl+" type"+key);
        for (int i =0;i<decrytedUrl.size();i++) {
            Logger.getInstance().logError(TAG, "getEncrytedUrl >> "+decrytedUrl.get(i));
            try {
                // Key "1" selects STAGE, "2" PRODUCTION and "3" USEGLOBLE, ignoring case; any
                // other key falls back to LIVE.
                if(key.equalsIgnoreCase("1")) {
                    String decryptedUrl =   ApiEndpoints.getInstance().callWithEnvironment(BaseUrlManager.Environment2.STAGE,decrytedUrl.get(i));
                    // Each input piece becomes the JSON key, so repeated pieces collapse into one
                    // entry holding the last result.
                    finalObj.put(decrytedUrl.get(i),decryptedUrl);

                }else if (key.equalsIgnoreCase("2")){
                    String decryptedUrl =   ApiEndpoints.getInstance().callWithEnvironment(BaseUrlManager.Environment2.PRODUCTION,decrytedUrl.get(i));
                    finalObj.put(decrytedUrl.get(i),decryptedUrl);

                }else if (key.equalsIgnoreCase("3")){
                    String decryptedUrl =   ApiEndpoints.getInstance().callWithEnvironment(BaseUrlManager.Environment2.USEGLOBLE,decrytedUrl.get(i));
                    finalObj.put(decrytedUrl.get(i),decryptedUrl);

                }
                else{
                    String decryptedUrl =   ApiEndpoints.getInstance().callWithEnvironment(BaseUrlManager.Environment2.LIVE,decrytedUrl.get(i));
                    finalObj.put(decrytedUrl.get(i),decryptedUrl);

                }
            } catch (JSONException e) {
                // A failed put skips only this piece, and the loop goes on with the next.
                e.printStackTrace();
            }
        }
        try {
            promise.resolve(finalObj.toString());
        }catch (Exception e){
            e.printStackTrace();
            Logger.getInstance().logError(TAG, e.toString());
        }
    }

    @ReactMethod
    public void getEncryptedBaseUrl(String response, Promise promise) {
        Logger.getInstance().logError(TAG, "response > "+response);
        List<String> finalUrl = Arrays.asList( response.split(",") );
        JSONObject finalObj= new JSONObject();
        for (int i =0;i<finalUrl.size();i++) {
            Logger.getInstance().logError(TAG, "getEncrytedUrl >> "+finalUrl.get(i));
            try {
                // Without a key, LIVE as in getDecryptedBaseUrl's default.
                finalObj.put(finalUrl.get(i), ApiEndpoints.getInstance().callWithEnvironment(BaseUrlManager.Environment2.LIVE, finalUrl.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The promise always resolves with the object's string form; pieces whose put failed are
        // simply absent from it.
        promise.resolve(finalObj.toString());
    }

    @ReactMethod
    public void getDeviceId(Promise promise){
        // After onHostDestroy, mContext is null and is passed to getAndroidId as it is.
        promise.resolve(DeviceUtils.getAndroidId(mContext));
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

}
