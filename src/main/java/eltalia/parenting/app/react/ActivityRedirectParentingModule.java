/*
 * Bridges React Native JavaScript to native Android navigation. JavaScript calls the @ReactMethod
 * entry points to read the current activity's class name or to open a deep link, and native code
 * pushes events back through a static device event emitter. The constructor registers the module
 * for activity and lifecycle callbacks. onHostResume moves mContext to the activity now in front
 * and requests the RedirectionUtils instance that navigateToDeepLink later uses. initialize must
 * run before any event is sent, because sendEvent and triggerAlert use the emitter it stores, and
 * onHostDestroy clears both context references so the navigation methods return early afterwards.
 */
package eltalia.parenting.app.react;

import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.common.RedirectionUtils;
import app.log.Logger;
import app.res.StringRes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRedirectParentingModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    /**
     * Static, so every module instance and the static triggerAlert share the emitter stored by the
     * latest initialize call; it stays null until that call.
     */
    private static DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;
    /**
     * Also returned by getName, so this string is the name JavaScript uses to look the module up.
     */
    String TAG = "ActivityRedirectParentingModule";
    private ReactApplicationContext reactContext;
    /**
     * Assigned only from getCurrentActivity or null, which keeps the Activity casts below valid.
     */
    private Context mContext;
    private RedirectionUtils redirectionUtils;

    public ActivityRedirectParentingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        reactContext.addActivityEventListener(this);
        this.reactContext.addLifecycleEventListener(this);
        Logger.getInstance().logError(TAG, "ActivityRedirectModule constructor");
        // The host activity may not be attached yet at construction, so this can be null until
        // onHostResume replaces it.
        mContext = getCurrentActivity();
    }

    /**
     * Reads only the first entry of the AppUrl array and parses it into a page type; returns null
     * when the key is missing, is not an array, or is empty.
     */
    private PageTypeModel getPageTYpeModel(JSONObject json) {
        JSONArray appUrl = json.optJSONArray("AppUrl");

        PageTypeModel pageTypeModel = null;

        if (appUrl != null && appUrl.length() > 0) {
            JSONObject object = appUrl.optJSONObject(0);

            NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
            pageTypeModel = notificationMessageParser.parsePageType(object);

            Logger.getInstance().logError(TAG, "Page Type Model: " + pageTypeModel);
        }


        return pageTypeModel;
    }

    private RequestParams getPageTYpeModelForCommunity(JSONObject json) {
        JSONArray appUrl = json.optJSONArray("communityAppUrl");

        if (appUrl != null && appUrl.length() > 0) {
            JSONObject object = appUrl.optJSONObject(0);

            CommunityNotificationParser parser = new CommunityNotificationParser();

            parser.parse(object, new CommunityNotificationParser.CommunityNotificationListener() {
                @Override
                public void onSuccess(RequestParams communityNotificationParser) {

                }

                @Override
                public void onError(int responseCode) {

                }
            });

            Logger.getInstance().logError(TAG, "Page Type Model: " + null);
        }

        return null;
    }

    /**
     * Requires initialize to have run; the map goes to JavaScript listeners registered for
     * eventName.
     */
    private void sendEvent(String eventName, WritableMap params) {
        eventEmitter.emit(eventName, params);

    }

    /**
     * Lets other native code in the package raise the same event without a module reference,
     * sending a bare string instead of a map.
     */
    static void triggerAlert(String string) {
        eventEmitter.emit("MyEventValue", string);
    }

    /**
     * If no activity is known the callback is never invoked, so JavaScript waiting on it gets no
     * answer.
     */
    @ReactMethod
    void getActivityName(Callback callback) {
        final Activity activity = (Activity) mContext;
        if (activity != null) {
            callback.invoke(activity.getClass().getSimpleName());
        }
    }

    /**
     * With mContext null the promise is rejected.
     */
    @ReactMethod
    void getActivityNameAsPromise(Promise promise) {
        final Activity activity = (Activity) mContext;
        if (activity != null) {
            promise.resolve(activity.getClass().getSimpleName());
        } else {
            promise.reject("E_NO_ACTIVITY", "No current activity");
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        // Exposes the event name under MyEventName so JavaScript can subscribe to the MyEventValue
        // events that handleIntent and triggerAlert emit, without hard-coding the string.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("MyEventName", "MyEventValue");
        return constants;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onHostResume() {

        Logger.getInstance().logError(TAG, "onHostResume" + getCurrentActivity());
        // Follows the activity now in front.
        mContext = getCurrentActivity();

        // Requested again on each resume, using the mContext value just taken.
        initRedirectionUtils();
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (mContext != null) {
            mContext = null;
        }
        if (reactContext != null) {
            reactContext = null;
            Logger.getInstance().logError(TAG, "///??? reactContext");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.getInstance().logError(TAG, "got new intent");
        handleIntent(intent);
    }

    /**
     * The intent's action is only logged; JavaScript always receives the same payload, id set to
     * "Message", on MyEventValue, whatever the intent carries.
     */
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        Logger.getInstance().logError(TAG, "New intent action:" + action);
        WritableMap params = Arguments.createMap();

        params.putString("id", "Message");

        sendEvent("MyEventValue", params);
        Logger.getInstance().logError(TAG, "Message==>");

    }

    @Override
    public void initialize() {
        super.initialize();
        // Stores the emitter in the static field; from here on sendEvent and triggerAlert can run.
        eventEmitter = getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        Logger.getInstance().logDebug(TAG, "initialize");
    }

    /**
     * If mContext is null the cast yields null and runOnUiThread throws a NullPointerException,
     * which the catch prints, leaving redirectionUtils unchanged; the listener callbacks are
     * empty, so load progress is not reported anywhere.
     */
    public void initRedirectionUtils() {
        try {
            final Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mContext is read when the runnable runs, not when it was posted, so a resume
                    // or destroy in between changes which context is passed.
                    redirectionUtils = RedirectionUtils
                            .getInstance(mContext, TAG, new RedirectionUtils.RedirectionListener() {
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

    @ReactMethod
    void navigateToDeepLink(final String url) {
        Logger.getInstance().logError(TAG, "navigateToDeepLink with http url==>" + mContext + "\n ActivityRedirectModule==>" + url);

        // Guards the Activity cast and the Toast below; before the first resume or after destroy
        // the link is dropped with only a log line.
        if (mContext == null) {
            Logger.getInstance().logDebug(TAG, "getCurrentActivity null");
            return;
        }

        // Offline, the user sees a short toast and no redirect is attempted.
        if (!AppUtils2.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, StringRes.noInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        final Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.getInstance().logError(TAG, "redirectionUtils==>" + redirectionUtils);
                // This runnable already runs on the UI thread, and Activity.runOnUiThread executes
                // immediately when called there, so initRedirectionUtils assigns the field before
                // loadJsFunction reads it.
                if (redirectionUtils == null) {
                    initRedirectionUtils();
                }
                Logger.getInstance().logError(TAG, "redirectionUtils==>" + 1);
                redirectionUtils.loadJsFunction(url);
                Logger.getInstance().logDebug(TAG, TAG);

            }
        });
    }

    @ReactMethod
    void navigateToDeepLinkWithAppUrl(String data) {

        // Returns silently when no activity is known, before any JSON is parsed.
        if (mContext == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            // Parsed up front even when the community branch is taken; it is null when AppUrl is
            // absent or empty.
            PageTypeModel pageTypeModel = getPageTYpeModel(jsonObject);
            JSONArray appUrl = jsonObject.optJSONArray("communityAppUrl");

            // Community links are parsed asynchronously and launched from the listener
            if (appUrl != null && appUrl.length() > 0) {
                JSONObject object = appUrl.optJSONObject(0);

                CommunityNotificationParser parser = new CommunityNotificationParser();

                parser.parse(jsonObject, new CommunityNotificationParser.CommunityNotificationListener() {
                    @Override
                    public void onSuccess(RequestParams communityNotificationParser) {

                        Logger.getInstance().logError(TAG, "Page Type Model: " + communityNotificationParser);

                        RequestParams params = communityNotificationParser;
                        // Community results go through analytics.ActivityLauncherUtils, a
                        // different class from the imported one used in the else branch, with
                        // mContext as read when the parse reports success.
                        analytics.ActivityLauncherUtils.startActivityForPageType(mContext, params, "navigateToDeepLinkWithAppUrl");
                    }

                    @Override
                    public void onError(int responseCode) {

                    }
                });
            } else {
                // Taken when communityAppUrl is missing or empty; pageTypeModel comes from AppUrl
                // and both extra arguments are empty strings.
                ActivityLauncherUtils.launchPageType(mContext, pageTypeModel, "", "");
            }
        } catch (JSONException e) {
            // Malformed data is only printed; nothing is launched.
            e.printStackTrace();
        }

    }
}
