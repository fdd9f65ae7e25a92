/*
 * Connects a React Native module to the host activity. It registers itself for activity and
 * lifecycle events. On each resume it captures the activity now in front and builds a
 * RedirectionUtils instance for it. It forwards incoming intents to JavaScript as device events.
 * The emitter is a static field set in initialize(), so sendEvent and triggerAlert can emit only
 * after some instance has been initialized. navigateToDeepLinkCommon depends on mContext holding
 * an Activity, which onHostResume sets and onHostDestroy clears.
 */
package eltalia.commonlibrary.ae.app.react.modules;

import app.common.AppUtils2;
import app.common.RedirectionUtils;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import app.resource.AppStrings;

public class ActivityRedirectModuleCommon extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    protected RedirectionUtils redirectionUtils;
    protected String TAG = "ActivityRedirectModule";
    protected String responseData = "";
    protected String errorMsg = "";
    /**
     * Static, so every instance of this class shares it, and it holds whatever the most recent
     * initialize() call assigned; the static triggerAlert depends on it too.
     */
    protected static DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;
    protected ReactApplicationContext reactContext;
    protected Context mContext;

    public ActivityRedirectModuleCommon(ReactApplicationContext reactContext) {
        super(reactContext);

        this.reactContext = reactContext;

        reactContext.addActivityEventListener(this);
        this.reactContext.addLifecycleEventListener(this);

        Logger.getInstance().logError(TAG, "ActivityRedirectModule constructor");
        // This is null when no activity is in front yet; onHostResume assigns it again each time
        // the host resumes.
        mContext = getCurrentActivity();
    }

    private void sendEvent(String eventName, WritableMap params) {
        eventEmitter.emit(eventName, params);
    }

    static void triggerAlert(String text) {
        // Emits the bare string rather than a map, under the same event name that getConstants
        // exposes to JavaScript as MyEventName.
        eventEmitter.emit("MyEventValue", text);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        // JavaScript reads MyEventName to learn which event to listen for; handleIntent and
        // triggerAlert both emit under this value.
        constants.put("MyEventName", "MyEventValue");

        return constants;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onHostResume() {
        Logger.getInstance().logError(TAG, "onHostResume" + getCurrentActivity());
        // Follows the activity now in front.
        mContext = getCurrentActivity();
        initRedirectionUtils();
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.getInstance().logError(TAG, "got new intent");
        handleIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only the action is read, and only for logging; JavaScript always receives the same map, with
     * id set to Message, whatever the intent carries.
     */
    public void handleIntent(Intent intent) {
        String intentAction = intent.getAction();
        Logger.getInstance().logError(TAG, "New intent action:" + intentAction);
        WritableMap data = Arguments.createMap();
        data.putString("id", "Message");
        sendEvent("MyEventValue", data);
        Logger.getInstance().logError(TAG, "Message==>");
    }

    public void initRedirectionUtils() {
        try {
            // If mContext is not an Activity the cast throws, and if it is null the call below
            // throws; the catch swallows both and leaves redirectionUtils unchanged.
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    // From a background thread this assignment is posted and happens later; on the
                    // UI thread Activity.runOnUiThread runs it at once. The listener callbacks do
                    // nothing.
                    redirectionUtils = RedirectionUtils.getInstance(mContext, TAG, new RedirectionUtils.RedirectionListener() {
                        @Override
                        public void onLoadStart() {

                        }

                        @Override
                        public void onLoadComplete() {

                        }

                        @Override
                        public void onLoadError() {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // Until this runs, eventEmitter is null and neither sendEvent nor triggerAlert can emit.
        eventEmitter = getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        Logger.getInstance().logDebug(TAG, "initialize");
    }

    public void navigateToDeepLinkCommon(String action) {
        // With no activity captured, the request is only logged and then dropped.
        if (mContext != null) {
            // When offline, a short toast shows AppStrings.noInternetConnection and nothing is
            // loaded.
            if (AppUtils2.isNetworkAvailable(mContext)) {
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.getInstance().logError(TAG, "redirectionUtils==>" + redirectionUtils);
                            // This runnable already runs on the UI thread, so the nested
                            // runOnUiThread inside initRedirectionUtils executes immediately and
                            // redirectionUtils is assigned before it is used below.
                            if (redirectionUtils == null) {
                                initRedirectionUtils();
                            }

                            Logger.getInstance().logError(TAG, "redirectionUtils==>1");

                            String url = "";
                            try {
                                url = URLDecoder.decode(action, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                url = "";
                                e.printStackTrace();
                            }

                            // An empty url means decoding failed or the action was empty, so the
                            // raw action is passed on unchanged.
                            if (url.equalsIgnoreCase("")) {
                                redirectionUtils.loadJsFunction(action);
                            } else {
                                redirectionUtils.loadJsFunction(url);
                            }
                            Logger.getInstance().logDebug(TAG, TAG);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                Toast.makeText(getCurrentActivity(), AppStrings.noInternetConnection, Toast.LENGTH_SHORT).show();
            }
        } else {
            Logger.getInstance().logDebug(TAG, "getCurrentActivity null");
        }
    }

    @Override
    public void onHostDestroy() {
        // Once cleared, navigateToDeepLinkCommon only logs until onHostResume sets mContext again.
        if (mContext != null) {
            mContext = null;
        }

        if (reactContext != null) {
            reactContext = null;
            Logger.getInstance().logError(TAG, "///??? reactContext");
        }
    }

}
