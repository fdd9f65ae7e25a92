/*
 * Hosts a React Native screen inside an Android activity, using a ReactInstanceManager taken from
 * the app controller rather than built here. A subclass calls super.onCreate first, which inflates
 * the layout, creates the ReactRootView and fetches the manager. It then sets its flags and calls
 * startReactPage, which builds header and props bundles and starts the JS app "Eltalia" in the
 * root view. onResume forwards resume to the manager and, 500 ms later, adds the root view to the
 * parent layout at that layout's measured size. refreshData and onRefresh send JSON strings to
 * JavaScript modules through the catalyst instance, fetching the current React context on demand
 * when none has been recorded.
 */
package ae.eltalia.shopping.parenting.react;

import app.common.AppUtils;
import app.common.AppUtils2;

import app.config.AppConstants;
import app.config.UserProfile;
import app.config3.AppController2;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import app.config.AppPrefsHelper;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler,
        ReactInstanceManager.ReactInstanceEventListener {

    /**
     * Bundle keys under which startReactPage stores the page name, the props JSON string and the
     * header JSON string for the JS app.
     */
    public final String pageTypeKey = "PAGE_TYPE";
    public final String propsParamKey = "propsParam";
    private Context activityContext;
    private ReactInstanceManager reactInstanceManager;
    private ReactRootView reactRootView;
    /**
     * Set by onReactContextInitialized, or filled on demand from the manager in onResume,
     * refreshData and onRefresh. It is public so subclasses can clear it when they are destroyed.
     */
    public ReactContext reactContext;
    /**
     * Grows by one "_suffix" segment on each appendToLogTag call.
     */
    private String logTag = "BaseReactActivity";
    /**
     * The last bundle built by startReactPage; refreshData applies it to the root view again.
     */
    private Bundle appProps;
    public final String headerObjectKey = "HEADER_OBJECT";
    private OnLayoutTouchListener touchListener;
    public final String platformName = "Andrpo";
    private LinearLayout parentLayout;
    /**
     * Read only by the delayed runnable in onResume, on resumes where the root view is already
     * attached.
     */
    private boolean connectivityCheckEnabled = false;
    private boolean fullScreen = false;

    /**
     * Notified on each touch of the parent layout. The touch handler consumes the event whether or
     * not a listener is set.
     */
    public interface OnLayoutTouchListener {
        void onLayoutTouched();
    }


    @Override
    public void invokeDefaultOnBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Gives the React instance the first chance to handle back in JavaScript. Without a
        // manager, the normal back handling runs directly.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_reactnativelayout);

        // Orientation is left unspecified only on API level 26 (O); every other version is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        activityContext = BaseReactActivity.this;
        // The root view is created here, but it is only started when a subclass calls
        // startReactPage. It is only attached to the layout later, by the delayed runnable in
        // onResume.
        reactRootView = new ReactRootView(BaseReactActivity.this);

        // Must run before a subclass calls startReactPage, which hands this manager to the root
        // view.
        initReactInstanceManager();

        parentLayout = (LinearLayout) findViewById(R.id.baseRN);

        if (parentLayout != null) {
            parentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (touchListener != null)
                        touchListener.onLayoutTouched();
                    // Returning true consumes every touch on the parent layout.
                    return true;
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (reactRootView != null) {
                // Detaches the JS app from this view. The manager from the app controller is not
                // destroyed here.
                reactRootView.unmountReactApplication();
                reactRootView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reactRootView != null) {
            reactRootView = null;
        }
        if (reactContext != null) {
            reactContext = null;
        }
        if (touchListener != null) {
            touchListener = null;
        }
        // Only requests a garbage collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React Native developer options dialog whenever a manager exists.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The extra log line is written only when the manager's context has a current
            // activity; the host pause below runs either way.
            if (reactInstanceManager != null && reactInstanceManager.getCurrentReactContext() != null
                    && reactInstanceManager.getCurrentReactContext().getCurrentActivity() != null) {
                Logger.getInstance().logError(logTag, "onPause ==> on host onPause called:" + reactInstanceManager.getCurrentReactContext().getCurrentActivity().getClass().getName());
            }
            Logger.getInstance().logError(logTag, "onPause ==> on host onPause called:" + this.getClass().getName());
            if (reactInstanceManager != null) {
                // Tells the React instance that its host paused; onResume pairs this with
                // onHostResume.
                reactInstanceManager.onHostPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError(logTag, "ERROR TAG:" + e.getMessage());
        }
    }

    private void initReactInstanceManager() {
        // Takes the manager from the application controller singleton, so its lifetime is not tied
        // to this activity.
        reactInstanceManager = AppController2.getInstance().getReactInstanceManager();
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        // Records the context once the React instance reports that it is ready.
        reactContext = context;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logError(logTag, "inside onResume on Activity");
        if (reactInstanceManager != null) {
            // This activity is passed both as the host and as the back handler, so unhandled back
            // presses from JavaScript return to invokeDefaultOnBackPressed.
            reactInstanceManager.onHostResume(this, this);
        }

        // Attach the React root view once the parent layout has been measured
        Handler handler = new Handler();
        // On the first resume the layout has no children, so the root view is added. On later
        // resumes the child is already there, so only the optional connectivity check runs. Any
        // exception, for example a null parentLayout, is caught and printed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.getInstance().logError(logTag, "Number Of Child for Parent==>" + parentLayout.getChildCount());
                    if (parentLayout.getChildCount() == 0) {
                        Logger.getInstance().logError("#######", "In  if(parent.getChildCount() == 0) { ");
                        parentLayout.addView(reactRootView);
                        // LinearLayout gives a child added without params a
                        // LinearLayout.LayoutParams, which is why this cast holds.
                        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) reactRootView.getLayoutParams();
                        if (fullScreen) {
                            lllp.height = parentLayout.getMeasuredHeight();
                        } else {
                            lllp.height = parentLayout.getMeasuredHeight();
                        }
                        // The root view copies the parent's measured size: a parent measured at
                        // 1080x1920 gives it 1080x1920 pixels. If no measure pass has happened
                        // yet, both values are 0.
                        lllp.width = parentLayout.getMeasuredWidth();
                        Logger.getInstance().logError(logTag, "" + lllp.height);
                        reactRootView.setLayoutParams(lllp);
                        parentLayout.invalidate();
                        reactRootView.invalidate();
                    } else {
                        Logger.getInstance().logError("#######", "In  else   (parent.getChildCount() == 0)  ");
                        if (connectivityCheckEnabled) {
                            try {
                                if (reactContext == null) {
                                    // Falls back to the manager's current context when the
                                    // initialization callback has not set one.
                                    reactContext = reactInstanceManager.getCurrentReactContext();
                                }
                                // The result only decides whether a log line is written; nothing
                                // else depends on it.
                                if (AppUtils2.isNetworkAvailable(reactContext.getCurrentActivity())) {
                                    Logger.getInstance().logError("#######", "In   if (eltalia.commonlibrary.ae.app.utils.Utils.isConnected(mReactContext.getCurrentActivity()))  ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);


    }


    /**
     * Applies the last props bundle to the root view again, then calls the JS module
     * JavaScriptVisibleToJava.refreshData with one string argument. That argument holds the login
     * flag, the auth token and a saved list. It returns at once if the root view is gone, and
     * skips the JS call while no React context exists.
     */
    public void refreshData() {
        try {
            Logger.getInstance().logError(logTag, "Inside Refresh Data 1");
            if (reactRootView == null) {
                return;
            } else {
                reactRootView.setAppProperties(appProps);
                Logger.getInstance().logError(logTag, "Inside Refresh Data 2");
                try {
                    if (reactContext == null) {
                        reactContext = reactInstanceManager.getCurrentReactContext();
                    }
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("isLoggedIn", UserProfile.getInstance(this).isLoggedIn());
                    jsonObj.put("ftk", UserProfile.getInstance(this).getAuth());
                    // Logged-in users get an empty saved list; guests get the raw data of the
                    // locally stored recently viewed list.
                    if (UserProfile.getInstance(this).isLoggedIn()) {
                        jsonObj.put("savedList", "");
                    } else {
                        jsonObj.put("savedList", new RecentlyViewedList(this).getRawData());
                    }
                    Logger.getInstance().logError(logTag, "Inside Refresh Data 3==>" + reactContext);
                    if (reactContext != null) {
                        Logger.getInstance().logError(logTag, "Inside Refresh Data 4==>" + reactContext);
                        CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                        WritableNativeArray writableNativeArray = new WritableNativeArray();
                        // JavaScript receives the JSON serialised as a single string, not as a
                        // native map.
                        writableNativeArray.pushString(jsonObj.toString());
                        catalystInstance.callFunction("JavaScriptVisibleToJava", "refreshData", writableNativeArray);
                    }
                    Logger.getInstance().logError(logTag, "Inside Refresh Data 5==>" + reactContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.getInstance().logError(logTag, "Inside Refresh Data 6==>" + reactContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetBottomMargin() {
        // The cast requires the parent layout's params to support margins. Only the bottom margin
        // is zeroed, and a new layout pass is requested.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) parentLayout.getLayoutParams();
        p.bottomMargin = 0;
        parentLayout.requestLayout();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setTouchListener(OnLayoutTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setConnectivityCheckEnabled(boolean checkEnabled) {
        this.connectivityCheckEnabled = checkEnabled;
    }

    /**
     * Each call appends, so calling with "A" and then "B" gives "BaseReactActivity_A_B".
     */
    public void appendToLogTag(String appenString) {
        logTag = logTag + "_" + appenString;
    }

    /**
     * Builds the header JSON and the props bundle, keeps the bundle in appProps for later
     * refreshData calls, and starts the JS app registered as "Eltalia" with it. Must run after
     * onCreate, which creates the root view and fetches the manager. Exceptions from starting are
     * logged and swallowed.
     */
    public void startReactPage(String pageName, JSONObject jsonObj) {
        JSONObject headerObj = new JSONObject();

        // The country code falls back to "uae" when the controller returns null or an empty
        // string.
        String cnidValue = "uae";
        if(AppController2.getInstance().getCnidValue() != null && AppController2.getInstance().getCnidValue().length() > 0) {
            cnidValue = AppController2.getInstance().getCnidValue();
        }
        try {
            headerObj.put("Content-Type", "application/json; charset=utf-8");
            headerObj.put("monstrous", "63");
            headerObj.put("monstrous_os", "" + Build.VERSION.SDK_INT);
            // The "" default makes missing preference values go in as empty strings.
            headerObj.put("user_agent", AppPrefsHelper.getCartPrefs().getString2("", "user_agent", ""));
            headerObj.put("custom_header", AppPrefsHelper.getCartPrefs().getString2("", "custom_header", ""));
            headerObj.put("FC_DID", AppPrefsHelper.getCartPrefs().getString2("", "FC_DID", ""));
            headerObj.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString2("", "advertising_id", ""));
            headerObj.put("CountryCode", cnidValue);


            headerObj.put(AppConstants.languageKey, AppUtils.getLanguageCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        // The page name may be null when a subclass read it from a missing intent extra; it is
        // stored as given.
        bundle.putString(pageTypeKey, pageName);
        bundle.putString(propsParamKey, jsonObj.toString());
        bundle.putString(headerObjectKey, headerObj.toString());
        appProps = bundle;


        try {
            reactRootView.startReactApplication(reactInstanceManager, "Eltalia", appProps);
        } catch (Exception e) {
            Logger.getInstance().logError("$$$$$$$$$$$$", "Exception e  :   " + e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {
        // Sends the user-detail string to the JS module UserProfileData.onUserProfileUpdate. The
        // string is parsed as a JSONObject first, so a non-JSON value throws and is logged without
        // reaching JavaScript.
        String userProfileDetail = getUserDataManager().getAllUserDetailString();
        Logger.getInstance().logError(logTag, "onFetchedUserDetails  ");
        Logger.getInstance().logError(logTag, "userProfileDetail  :  " + userProfileDetail);
        Logger.getInstance().logError(logTag, "Inside onFetchedUserDetails 2");
        try {
            if (reactContext == null) {
                reactContext = reactInstanceManager.getCurrentReactContext();
            }

            JSONObject userObj = new JSONObject(userProfileDetail);


            Logger.getInstance().logError(logTag, "Inside onFetchedUserDetails 3==>" + reactContext);
            if (reactContext != null) {
                Logger.getInstance().logError(logTag, "Inside onFetchedUserDetails 4==>" + reactContext);
                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                WritableNativeArray writableNativeArray = new WritableNativeArray();
                writableNativeArray.pushString(userObj.toString());
                catalystInstance.callFunction("UserProfileData", "onUserProfileUpdate", writableNativeArray);
            }
            Logger.getInstance().logError(logTag, "Inside onFetchedUserDetails 5==>" + reactContext);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError(logTag, "Inside onFetchedUserDetails 6==>" + reactContext);
        }
    }

}
