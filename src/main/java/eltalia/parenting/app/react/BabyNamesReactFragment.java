/*
 * Builds a React Native page inside this fragment and lets the host activity ask that page for
 * data. onAttach keeps the host, and onCreateView finds the container. onActivityCreated then
 * builds the launch props, adds a fresh ReactRootView, starts the "Eltalia" app on the shared
 * manager and resizes the view half a second later. requestLandingData reaches the JS side through
 * the manager's current ReactContext, and onDestroy unmounts the view and drops both the manager
 * and the context.
 */
package eltalia.parenting.app.react;

import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.AnalyticsTracker;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import app.config.UserProfile;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.CommunityLandingActivity;

import app.res.ViewIds;
import app.res.LayoutRes;

import app.config3.AppController2;
import app.community4.CommunityHeaderPrefs;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mounts the "babynameslanding" page of the "Eltalia" React app in the react_container view and
 * pushes landing-data requests to JS.
 */
@SuppressWarnings("ALL")
public class BabyNamesReactFragment extends Fragment implements DefaultHardwareBackBtnHandler, ReactInstanceManager.ReactInstanceEventListener {

    /**
     * Host saved in onAttach; later code casts it to BaseCommunityActivity or
     * CommunityLandingActivity, so those steps work only inside such a host.
     */
    private Context context;
    private FrameLayout container;
    private ReactRootView reactRootView;
    /**
     * Bundle keys for the initial props given to startReactApplication, each value stored as a
     * JSON string.
     */
    public final String pageTypeKey = "PAGE_TYPE";
    public final String propsParamKey = "propsParam";
    public final String headerObjectKey = "HEADER_OBJECT";
    /**
     * Filled lazily from the manager's current context by ensureReactContext or
     * requestLandingData, or by onReactContextInitialized when that callback runs; it stays null
     * until a React context exists.
     */
    ReactContext reactContext;

    /**
     * Static, so all instances share one manager. It is taken from a BaseCommunityActivity
     * host only when none is cached, and cleared in onDestroy.
     */
    private static ReactInstanceManager reactInstanceManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.getInstance().logError("BabyNamesReactFragment", "onAttach");
        // The header object carries the content type, a fixed-valued entry, the OS SDK level, cnid
        // and language code.
        JSONObject jsonHeaderObject = new JSONObject();
        JSONObject jsonProps = new JSONObject();
        try {
            jsonHeaderObject.put("Content-Type", "application/json; charset=utf-8");
            jsonHeaderObject.put("monstrous", "63");
            jsonHeaderObject.put("monstrous_os", Build.VERSION.SDK_INT + "");
            jsonHeaderObject.put("cnid", AppController2.getInstance().getCnidValue());
            jsonHeaderObject.put("ln", AppUtils.getLanguageCode());

            // A JSONException stops filling both objects, but the page still starts with whatever
            // was put before it.
            jsonProps.put("isLoggedIn", UserProfile.getInstance(context).isLoggedIn());
            jsonProps.put("ftk", UserProfile.getInstance(context).getAuth());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle params = new Bundle();
        params.putString(pageTypeKey, "babynameslanding");
        params.putString(headerObjectKey, jsonHeaderObject.toString());
        params.putString(propsParamKey, jsonProps.toString());

        // The earlier root view is unmounted first, so its React app no longer runs on the shared
        // manager.
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        reactRootView = new ReactRootView(getActivity());
        container.addView(reactRootView);


        // The 500 ms delay lets the container be measured first. The root view takes the container
        // width and the container height minus the host header, so a 1920-pixel container under a
        // 160-pixel header gives a 1760-pixel page. A failure such as a non-BaseCommunityActivity
        // host is caught and printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.getInstance().logError("BabyNamesReactFragment", "onCreateView");

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) reactRootView.getLayoutParams();
                    layoutParams.height = container.getMeasuredHeight() - (((BaseCommunityActivity) context).getHeaderHeight());
                    layoutParams.width = container.getMeasuredWidth();
                    reactRootView.setLayoutParams(layoutParams);
                    container.invalidate();
                    reactRootView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
        try {
            // When nothing is cached and the host is not a BaseCommunityActivity, the manager is
            // still null when the app is started.
            if (reactInstanceManager == null) {
                // The community landing, a BaseCommunityActivity, hosts this page.
                if (getActivity() instanceof BaseCommunityActivity) {
                    reactInstanceManager = ((BaseCommunityActivity) getActivity()).reactInstanceManager;
                }
            }
            reactRootView.startReactApplication(reactInstanceManager, "Eltalia", params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        Logger.getInstance().logError("BabyNamesReactFragment", "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(LayoutRes.fragment_baby_names_react, null);
        this.container = (FrameLayout) view.findViewById(ViewIds.react_container);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before the manager is cleared, because it reads the context from that manager.
        ensureReactContext();
        try {

            if (reactInstanceManager != null) {
                reactInstanceManager = null;
            }
            if (reactRootView != null) {
                // Dropping the reference makes a later onActivityCreated build a new view.
                reactRootView.unmountReactApplication();
                reactRootView = null;
            }
            if (reactContext != null) {
                reactContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.getInstance().logError("BabyNamesReactFragment", "Inside Baby Names resct fragment onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.getInstance().logError("BabyNamesReactFragment", "Inside Baby Names resct fragment onDestroyView");
    }

    @Override
    public void invokeDefaultOnBackPressed() {

    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the context only while it is null; any exception, including one from an absent
     * manager, is printed and logged instead of thrown.
     */
    public void ensureReactContext() {
        try {
            if (reactContext == null) {
                reactContext = reactInstanceManager.getCurrentReactContext();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError("BabyNamesReactFragment", "callOnDestroyOfLandingPage" + e.getMessage());
        }
    }

    /**
     * Sends the landing request one second later on this thread's looper; methodName is only
     * logged. The screen is tracked only if eventTabRefresh is already true, and the flag is then
     * set to true, so a call made while it is false skips tracking and the calls after it track.
     */
    public void requestLandingData(final String methodName) {
        Logger.getInstance().logError("BabyNamesReactFragment", "makeMemoriesListingRequest  fromMethod : " + methodName + " >> this: " + this);
        if (((CommunityLandingActivity) context).eventTabRefresh) {
            AnalyticsTracker.trackScreenName("Baby Names");
        }
        ((CommunityLandingActivity) context).eventTabRefresh = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no network nothing is sent, and the host shows its header instead.
                    if (AppUtils2.isNetworkAvailable(context)) {
                        Logger.getInstance().logError("BabyNamesReactFragment", "Inside makeBabyNameLandingRequest 2");
                        try {
                            if (reactContext == null) {
                                reactContext = reactInstanceManager.getCurrentReactContext();
                            }
                            JSONObject MemoryRequestParam = new JSONObject();

                            MemoryRequestParam.put("isLoggedIn", UserProfile.getInstance(context).isLoggedIn());
                            MemoryRequestParam.put("ftk", UserProfile.getInstance(context).getAuth());
                            MemoryRequestParam.put("bhariWalaId", CommunityHeaderPrefs.getInstance().getRefreshToken());
                            Logger.getInstance().logError("BabyNamesReactFragment", "Inside makeBabyNameLandingRequest 3" + "==>" + reactContext);
                            // With no React context yet, the request is dropped, not retried.
                            if (reactContext != null) {
                                Logger.getInstance().logError("BabyNamesReactFragment", "Inside makeBabyNameLandingRequest 4" + "==>" + reactContext);
                                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                                WritableNativeArray params = new WritableNativeArray();
                                params.pushString(MemoryRequestParam.toString());
                                // The JSON string with login state, auth token and the bhariWalaId
                                // refresh token goes as the single argument of
                                // makeBabyNameLandingRequest on the JS module
                                // BabyNameLandingRequest.
                                catalystInstance.callFunction("BabyNameLandingRequest", "makeBabyNameLandingRequest", params);
                            }
                            Logger.getInstance().logError("BabyNamesReactFragment", "Inside makeBabyNameLandingRequest 5" + "==>" + reactContext);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.getInstance().logError("BabyNamesReactFragment", "Inside makeBabyNameLandingRequest 6" + "==>" + reactContext);
                        }
                    } else {
                        ((BaseCommunityActivity) context).showHeader();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    public void onPageShown() {

    }

    public void onPageHidden() {


    }
}
