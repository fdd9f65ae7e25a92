/*
 * Hosts a React Native page that compares the baby's size and feeds it the due date of an expected
 * child. handleIntent runs on both first launch and each new intent. It builds the page's initial
 * JSON from the user profile, lets an intent extra replace that JSON, and starts the page. onShow,
 * onHide, onStateChanged and onActivityResult each reset the toolbar title and push fresh data to
 * the page with the JavaScript call refreshData. They do this only once a React context is
 * available, and they fetch that context on demand into the shared reactContext field. onDestroy
 * clears that field so later callbacks start from null.
 */
package eltalia.parenting.app.babySizeComparison;

import android.content.Intent;
import android.os.Bundle;

import callbacks.StatusCallback;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.WritableNativeArray;

import app.config.UserProfile;

import app.log.Logger;

import eltalia.parenting.app.react.BaseCommunityReactActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyComparisonReactActivity extends BaseCommunityReactActivity implements StatusCallback {
    private String logTag4 = "BabyComparisonReactActivity";
    public boolean fromNotification;
    /**
     * Initial props string handed to the React page; rewritten on every handleIntent call, whether
     * from onCreate or onNewIntent.
     */
    public String jsonData = "";
    /**
     * JSON key for the due date, shared by the initial props in handleIntent and the refresh in
     * onActivityResult.
     */
    public String expectingDateKey = "expectingdate";

    /**
     * Registers the receivers again on every call, so each new intent repeats the registration
     * before the page is restarted with fresh data.
     */
    private void handleIntent(Intent intent) {
        registerCommunityReceiver(this);
        registerMemoryReceiver(this);
        Bundle bundle = intent.getExtras();
        JSONObject obj = new JSONObject();
        try {
            // Only the first child in the profile list is looked at, and only when it is flagged
            // as expected; its date of birth then serves as the due date. An empty or null list,
            // or a born first child, gives an empty string.
            if (UserProfile.getInstance().getChildDetailsList() != null && UserProfile.getInstance().getChildDetailsList().size() > 0 && UserProfile.getInstance().getChildDetailsList().get(0).isExpected()) {
                obj.put(expectingDateKey, UserProfile.getInstance().getChildDetailsList().get(0).getDateOfBirth());
            } else {
                obj.put(expectingDateKey, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // An incoming "jsonData" extra replaces the default object entirely rather than merging
        // with it. With no extras, or no such key, the default is used; for example, no expected
        // child gives {"expectingdate":""}.
        jsonData = bundle != null ? bundle.getString("jsonData", obj.toString()) : obj.toString();
        // A missing extra or missing bundle both read as not opened from a notification.
        fromNotification = bundle != null && bundle.getBoolean("from_notification", false);
        Logger.getInstance().logError(logTag4, "onCreate >> defaultData >> " + jsonData);
        // Starts the landing page with jsonData as its initial data, so the page sees the due date
        // before any refresh call arrives.
        startReactPage("communitybabysizecomparisonlanding", jsonData);
    }

    /**
     * Runs the same refresh as onHide, onStateChanged and onActivityResult: it sets the title,
     * then calls refreshData with two strings, the due date (or "") and "true"/"false" for login.
     */
    @Override
    public void onShow() {
        Logger.getInstance().logError(logTag4, "onUserDataUpdatedCalled");
        // The React context may not exist yet while the page is still loading; if it is still null
        // after this lookup, neither the title nor the page is refreshed.
        if (reactContext == null)
            reactContext = getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            // The name is added to the title only for a logged-in user whose full name is not
            // blank after trimming; otherwise the plain title is shown.
            if (UserProfile.getInstance(this).isLoggedIn() && !UserProfile.getInstance(this).getFullName().trim().equalsIgnoreCase("")) {
                showToolbarTitle("Baby Size Comparison for " + UserProfile.getInstance(this).getFullName(), null);
            }
            else {
                showToolbarTitle("Baby Size Comparison", null);
            }
            CatalystInstance catalystInstance = reactContext.getCatalystInstance();
            WritableNativeArray params = new WritableNativeArray();

            if (UserProfile.getInstance().getChildDetailsList() != null && UserProfile.getInstance().getChildDetailsList().size() > 0 && UserProfile.getInstance().getChildDetailsList().get(0).isExpected()){
                params.pushString(UserProfile.getInstance().getChildDetailsList().get(0).getDateOfBirth());
                Logger.getInstance().logError(logTag4, "expectedData" + UserProfile.getInstance().getChildDetailsList().get(0).isExpected());
            }
            else {
                params.pushString("");
            }

            params.pushString(String.valueOf(UserProfile.getInstance(this).isLoggedIn()));
            // Calls the refreshData method of the JavaScript module onUserLoginFromBabyComparison;
            // the argument order (date first, login flag second) must match what that function
            // reads.
            catalystInstance.callFunction("onUserLoginFromBabyComparison", "refreshData", params);
        }

    }

    /**
     * Lets the base class handle the state change first. The arguments are only logged, and the
     * title and refresh read login state from the UserProfile singleton instead.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        super.onStateChanged(isLoggedIn, isNewUser, childrenCount);
        Logger.getInstance().logError(logTag4, "isLoggedIn  :  " + isLoggedIn);
        if (reactContext == null)
            reactContext = getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            if (UserProfile.getInstance(this).isLoggedIn() && !UserProfile.getInstance(this).getFullName().trim().equalsIgnoreCase("")) {
                showToolbarTitle("Baby Size Comparison for " + UserProfile.getInstance(this).getFullName(), null);
            }
            else {
                showToolbarTitle("Baby Size Comparison", null);
            }
            CatalystInstance catalystInstance = reactContext.getCatalystInstance();
            WritableNativeArray params = new WritableNativeArray();

            if (UserProfile.getInstance().getChildDetailsList() != null && UserProfile.getInstance().getChildDetailsList().size() > 0 && UserProfile.getInstance().getChildDetailsList().get(0).isExpected()){
                params.pushString(UserProfile.getInstance().getChildDetailsList().get(0).getDateOfBirth());
                Logger.getInstance().logError(logTag4, "expectedData" + UserProfile.getInstance().getChildDetailsList().get(0).isExpected());
            }
            else {
                params.pushString("");
            }

            params.pushString(String.valueOf(UserProfile.getInstance(this).isLoggedIn()));

            catalystInstance.callFunction("onUserLoginFromBabyComparison", "refreshData", params);
        }
    }

    /**
     * Refreshes for every request and result code, which are only logged. Unlike the other refresh
     * paths, it first builds the due date into a JSON object and reads it back out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(logTag4, " in onActivityResult : resultCode  :  " + resultCode + "  requestCode:  " + requestCode + "  Constants.RC_LOGIN : 22");
        if (reactContext == null)
            reactContext = getReactInstanceManager().getCurrentReactContext();
        // The object is built even when no React context exists, but it is only used inside the
        // check below.
        JSONObject obj = new JSONObject();
        try {
            if (UserProfile.getInstance().getChildDetailsList() != null && UserProfile.getInstance().getChildDetailsList().size() > 0 && UserProfile.getInstance().getChildDetailsList().get(0).isExpected()){
                obj.put(expectingDateKey, UserProfile.getInstance().getChildDetailsList().get(0).getDateOfBirth());
            }
            else {
                obj.put(expectingDateKey, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reactContext != null) {
            if (UserProfile.getInstance(this).isLoggedIn() && !UserProfile.getInstance(this).getFullName().trim().equalsIgnoreCase("")) {
                showToolbarTitle("Baby Size Comparison for " + UserProfile.getInstance(this).getFullName(), null);
            }
            else {
                showToolbarTitle("Baby Size Comparison", null);
            }
            CatalystInstance catalystInstance = reactContext.getCatalystInstance();
            WritableNativeArray params = new WritableNativeArray();

            // As in onShow, onHide and onStateChanged, the first argument here is the bare date
            // string, not the whole JSON object string.
            params.pushString(obj.optString(expectingDateKey));
            params.pushString(String.valueOf(UserProfile.getInstance(this).isLoggedIn()));

            catalystInstance.callFunction("onUserLoginFromBabyComparison", "refreshData", params);

        }
    }

    /**
     * handleIntent must run after super.onCreate because it starts the React page and registers
     * receivers on the set-up activity; the title is then set here without waiting for the React
     * context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        reloadPage();
        // Unlike the callbacks, this path also checks the full name for null before trimming it.
        if (UserProfile.getInstance(this).isLoggedIn() && UserProfile.getInstance(this).getFullName() != null && UserProfile.getInstance(this).getFullName().trim().length() > 0) {
            showToolbarTitle("Baby Size Comparison for " + UserProfile.getInstance(this).getFullName(), null);
        }
        else {
            showToolbarTitle("Baby Size Comparison", null);
        }
    }

    /**
     * Drops the held React context after the base teardown, so nothing in this activity keeps
     * using it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (reactContext != null) {
                reactContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the page with the new intent's extras; the receivers are registered again through
     * handleIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Same refresh as onShow; only the log text differs.
     */
    @Override
    public void onHide() {
        Logger.getInstance().logError(logTag4, "onChildDataUpdatedCalled");
        if (reactContext == null)
            reactContext = getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            if (UserProfile.getInstance(this).isLoggedIn() && !UserProfile.getInstance(this).getFullName().trim().equalsIgnoreCase("")) {
                showToolbarTitle("Baby Size Comparison for " + UserProfile.getInstance(this).getFullName(), null);
            }
            else {
                showToolbarTitle("Baby Size Comparison", null);
            }
            CatalystInstance catalystInstance = reactContext.getCatalystInstance();
            WritableNativeArray params = new WritableNativeArray();
            if (UserProfile.getInstance().getChildDetailsList() != null && UserProfile.getInstance().getChildDetailsList().size() > 0 && UserProfile.getInstance().getChildDetailsList().get(0).isExpected()){
                params.pushString(UserProfile.getInstance().getChildDetailsList().get(0).getDateOfBirth());
                Logger.getInstance().logError(logTag4, "expectedData" + UserProfile.getInstance().getChildDetailsList().get(0).isExpected());
            }
            else {
                params.pushString("");
            }
            params.pushString(String.valueOf(UserProfile.getInstance(this).isLoggedIn()));
            catalystInstance.callFunction("onUserLoginFromBabyComparison", "refreshData", params);
        }
    }
}
