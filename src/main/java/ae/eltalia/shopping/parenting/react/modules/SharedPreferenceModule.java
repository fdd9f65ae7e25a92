package ae.eltalia.shopping.parenting.react.modules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;


/**
 * Exposed to JavaScript as a native module under the name returned by getName.
 */
public class SharedPreferenceModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    public static final String TAG = "SharedPreferenceModule";

    public SharedPreferenceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * JavaScript looks the module up by this string, so changing TAG changes its name on the
     * JavaScript side.
     */
    @Override
    public String getName() {
        return TAG;
    }


    /**
     * As a void ReactMethod, nothing is passed back to the JavaScript caller.
     */
    @ReactMethod
    public void updateSharedPreferenceData(String spType, String label, String value) {

    }

    @ReactMethod
    public void deleteSharedPreferenceData(String spType, String label, String defValue) {

    }

    /**
     * Each constant names one group of stored preferences, selected through spNameAsPerSPType.
     */
    public enum SharedPrefType {
        APP_PERSISTENT_DATA,
        COMMUNITY_ACTION_COUNT_DATA,
        COMMUNITY_MEMORIES_SHARED_PREF_UTILS,
        USER_PROFILE_DATA,
        APP_CONFIGURATION,
        CAT_LANDING_SP,
    }

    public String spNameAsPerSPType(SharedPrefType spType) {
        switch (spType) {
            case APP_PERSISTENT_DATA:
                break;

            case COMMUNITY_ACTION_COUNT_DATA:
                break;

            case COMMUNITY_MEMORIES_SHARED_PREF_UTILS:
                break;

            case USER_PROFILE_DATA:
                break;

            case APP_CONFIGURATION:
                break;

            case CAT_LANDING_SP:
                break;
        }
        return "";
    }

    @ReactMethod
    public void setSharedPreferenceData(String spType, String label, String value) {

    }

    @ReactMethod
    public void getSharedPreferenceData(String spType, String label, String defValue, String type) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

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

}
