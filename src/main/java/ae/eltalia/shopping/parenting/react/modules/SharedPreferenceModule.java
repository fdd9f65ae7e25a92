/*
 * Bridges React Native JavaScript to Android SharedPreferences. Each call passes the name of a
 * SharedPrefType constant as spType, and prefs() turns it into a preference file name that it
 * opens in private mode. Writes and removals use edit().apply(), so the in-memory change is
 * immediate and the disk write happens in the background. Reads return nothing directly:
 * getSharedPreferenceData emits a device event carrying the result instead. The activity and
 * lifecycle listener callbacks are all empty.
 */
package ae.eltalia.shopping.parenting.react.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;


public class SharedPreferenceModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    public static final String TAG = "SharedPreferenceModule";

    public SharedPreferenceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }


    @ReactMethod
    public void updateSharedPreferenceData(String spType, String label, String value) {
        // Delegates to the setter, so an update and a set both store the value as a string under
        // label.
        setSharedPreferenceData(spType, label, value);
    }

    @ReactMethod
    public void deleteSharedPreferenceData(String spType, String label, String defValue) {
        // Removing a label that is not stored leaves the file unchanged.
        prefs(spType).edit().remove(label).apply();
    }

    public enum SharedPrefType {
        APP_PERSISTENT_DATA,
        COMMUNITY_ACTION_COUNT_DATA,
        COMMUNITY_MEMORIES_SHARED_PREF_UTILS,
        USER_PROFILE_DATA,
        APP_CONFIGURATION,
        CAT_LANDING_SP,
    }

    /**
     * Maps each constant to a fixed file name; for example, USER_PROFILE_DATA opens the file
     * "userprofiledata".
     */
    public String spNameAsPerSPType(SharedPrefType spType) {
        switch (spType) {
            case APP_PERSISTENT_DATA:
                return "PERSISTENT_DATA";

            case COMMUNITY_ACTION_COUNT_DATA:
                return "Comminity_SharedPref";

            case COMMUNITY_MEMORIES_SHARED_PREF_UTILS:
                return "ComminityMemories_SharedPref";

            case USER_PROFILE_DATA:
                return "userprofiledata";

            case APP_CONFIGURATION:
                return "APP_CONFIG";

            case CAT_LANDING_SP:
                return "CAT_LANDING";
        }
        return "";
    }

    @ReactMethod
    public void setSharedPreferenceData(String spType, String label, String value) {
        prefs(spType).edit().putString(label, value).apply();
    }

    /**
     * No promise is passed, so the value goes to JS as the event named by TAG, with the type,
     * label and value (defValue when none is stored).
     */
    @ReactMethod
    public void getSharedPreferenceData(String spType, String label, String defValue, String type) {
        // Reading through getAll() instead of getString() means a non-string value is also
        // accepted. For example, a stored int 3 is sent as "3", while a missing label sends
        // defValue.
        Object stored = prefs(spType).getAll().get(label);
        WritableMap map = Arguments.createMap();
        map.putString("spType", spType);
        map.putString("label", label);
        map.putString("value", stored == null ? defValue : String.valueOf(stored));
        // The event name is the module name, so JS listeners subscribe to "SharedPreferenceModule"
        // and use spType and label to tell concurrent replies apart.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(TAG, map);
    }

    private SharedPreferences prefs(String spType) {
        // valueOf is case-sensitive and throws IllegalArgumentException for a name outside the
        // enum, and a null spType throws too. For example, "APP_CONFIGURATION" opens file
        // "APP_CONFIG", but passing "APP_CONFIG" itself fails.
        return getReactApplicationContext().getSharedPreferences(spNameAsPerSPType(SharedPrefType.valueOf(spType)), Context.MODE_PRIVATE);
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
