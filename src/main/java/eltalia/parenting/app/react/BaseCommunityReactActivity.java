/*
 * Base activity that mounts one React root view in a layout container and runs a named page of the
 * shared React instance in it. onCreate builds the view, fixes orientation and left-to-right
 * layout, and takes the instance manager from AppController2. Subclasses then call startReactPage,
 * which packs a header object, login props and page data into the launch bundle. Each resume
 * re-attaches and sizes the view after a delay, login changes are pushed to JavaScript, and
 * activity results are forwarded to React. Destroy unmounts the page and releases the host.
 */
package eltalia.parenting.app.react;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import app.common.CartPrefs;
import app.community4.CommunityHeaderPrefs;
import app.config.AppConstants;
import app.config.AppPrefsHelper;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.ViewIds;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.i18nmanager.I18nUtil;

import eltalia.parenting.app.community.BaseCommunityActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCommunityReactActivity extends BaseCommunityActivity {


    /**
     * Keys under which startReactPage stores values in the launch bundle.
     */
    public final String pageTypeKey = "PAGE_TYPE";
    public final String propsParamKey = "propsParam";
    public final String headerObjectKey = "HEADER_OBJECT";
    public final String indexKey = "index";

    /**
     * Shared with subclasses; it may be null until React has created its context, so users fetch
     * it lazily from reactInstanceManager.
     */
    public ReactContext reactContext;

    private Bundle reactBundle;
    private ReactRootView rootView;
    private LinearLayout reactContainer;

    public ReactInstanceManager reactInstanceManager;


    private CartPrefs loadingHelper;

    private String logTag = "BaseCommunityReactActivity";

    /**
     * When true, the React view takes the whole container; otherwise the header height with its
     * margin is left free.
     */
    private boolean fullHeight = false;

    public ReactInstanceManager getReactInstanceManager() {
        return this.reactInstanceManager;
    }

    public boolean isFullHeight() {
        return fullHeight;
    }

    public void setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
    }

    public void reloadPage() {
        // Reloading is delegated entirely to the parent's refreshCommunityView.
        refreshCommunityView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(LayoutRes.community_rn_container);

        // Only API level O is left unspecified; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        reactContainer = (LinearLayout) findViewById(ViewIds.monApp_Rn_main_container);
        reactInstanceManager = AppController2.getInstance().getReactInstanceManager();
        //set the left aligned
        I18nUtil sharedI18nUtilInstance = I18nUtil.getInstance();
        // Forces left-to-right layout regardless of the device language.
        sharedI18nUtilInstance.forceRTL(this, false);
        sharedI18nUtilInstance.allowRTL(this, false);
        saveAppBarHeight();
        showProfileView();
        hideBottomButton();
        // The root view must exist before startReactPage, which subclasses call right after
        // super.onCreate.
        rootView = new ReactRootView(this);
        loadingHelper = new CartPrefs(this);

        // This may stay null if React has not yet created its context; later code retries.
        if (null == reactContext) {
            reactContext = reactInstanceManager.getCurrentReactContext();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();


        Logger.getInstance().logError(logTag, "inside onResume on Activity");


        if (null != reactInstanceManager) {


            // The activity is also passed as React's default back-button handler.
            reactInstanceManager.onHostResume(this, this);
        }


        // attach the root view once the container has been measured
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                try {

                    // Clearing first keeps the root view from being added twice on repeated
                    // resumes.
                    reactContainer.removeAllViews();

                    reactContainer.addView(rootView);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();

                    if (isFullHeight()) {
                        // For example, a 1800-pixel container with a 200-pixel header margin gives
                        // the view 1600 pixels unless full height is set.
                        layoutParams.height = reactContainer.getMeasuredHeight();
                    } else {
                        layoutParams.height = reactContainer.getMeasuredHeight() - getHeaderHeightWithMargin();
                    }

                    layoutParams.width = reactContainer.getMeasuredWidth();

                    rootView.setLayoutParams(layoutParams);
                    reactContainer.invalidate();
                    rootView.invalidate();


                } catch (Exception e) {
                    // Any failure leaves the view as it was and is only printed.
                    e.printStackTrace();
                }
            }

        }, 900);

    }


    /**
     * Builds a header object and a props object holding login state, then launches the page named
     * by pageType on the shared instance under the app key "Eltalia".
     */
    public void startReactPage(String pageType, String defaultData) {
        JSONObject jonObject = new JSONObject();
        JSONObject jsonObjectProp = new JSONObject();
        try {
            jonObject.put("Content-Type", "application/json; charset=utf-8");
            jonObject.put("monstrous", "63");
            jonObject.put("monstrous_os", "" + Build.VERSION.SDK_INT);
            jonObject.put("custom_header", AppPrefsHelper.getCartPrefs().getString2("", "custom_header", ""));
            jonObject.put("user_agent", AppPrefsHelper.getCartPrefs().getString2("", "user_agent", ""));
            jonObject.put("FC_DID", AppPrefsHelper.getCartPrefs().getString2("", "FC_DID", ""));
            jonObject.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString2("", "advertising_id", ""));
            jonObject.put("cnid", AppController2.getInstance().getCnidValue());
            jonObject.put(AppConstants.languageKey, "en");

            jsonObjectProp.put("isLoggedIn", UserProfile.getInstance(this).isLoggedIn());
            jsonObjectProp.put("ftk", UserProfile.getInstance(this).getAuth());
            jsonObjectProp.put("bhariWalaId", CommunityHeaderPrefs.getInstance().getRefreshToken());
        } catch (JSONException e) {
            // A failed put leaves the objects partly filled, and the page still starts with them.
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString(pageTypeKey, pageType);
        bundle.putString(propsParamKey, jsonObjectProp.toString());
        bundle.putString(headerObjectKey, jonObject.toString());
        if (null != defaultData && defaultData != "") {
            bundle.putString("defaultData", defaultData);
        }


        // Kept as the most recent launch bundle.
        reactBundle = bundle;

        rootView.startReactApplication(reactInstanceManager, "Eltalia", bundle);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        Logger.getInstance().logError(logTag, "isLoggedIn " + isLoggedIn);
        try {
            if (reactContext == null) {
                reactContext = getReactInstanceManager().getCurrentReactContext();
            }
            JSONObject jsonObjectProp = new JSONObject();
            jsonObjectProp.put("isLoggedIn", isLoggedIn);
            jsonObjectProp.put("ftk", UserProfile.getInstance(this).getAuth());
            jsonObjectProp.put("bhariWalaId", CommunityHeaderPrefs.getInstance().getRefreshToken());
            if (null != reactContext) {
                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                WritableNativeArray writableNativeArray = new WritableNativeArray();
                writableNativeArray.pushString(jsonObjectProp.toString());
                // Sends the login props as a single JSON string argument; nothing is sent when no
                // React context exists yet.
                catalystInstance.callFunction("onUserLoginStatusChangeFromBaseCommunityReactActivity", "onUserLoginStatusChange", writableNativeArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets React native modules receive the results of activities they started.
        reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        Logger.getInstance().logError(logTag, " in onActivityResult : resultCode  :  " + resultCode + "  requestCode:  " + requestCode + "  Constants.RC_LOGIN : " + "22");
    }

    @Override
    public void onReset() {

    }

    @Override
    protected void onDestroy() {
        // The page is unmounted before the host is destroyed and before the superclass teardown.
        if (null != rootView) {
            rootView.unmountReactApplication();
        }
        if (null != reactInstanceManager) {
            reactInstanceManager.onHostDestroy(this);
        }
        super.onDestroy();
        System.gc();
    }
}
