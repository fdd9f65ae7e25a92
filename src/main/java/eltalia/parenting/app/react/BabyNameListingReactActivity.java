/*
 * Hosts the babynamesearchlisting React page and forwards results from child screens into its
 * JavaScript modules. loadIntentData runs on create and on every new intent, passing the jsonData
 * extra to startReactPage. onActivityResult resolves the React context lazily and then, by request
 * and result code, calls a filter refresh, a shortlist refresh or a post-login refresh in
 * JavaScript.
 */
package eltalia.parenting.app.react;

import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.WritableNativeArray;

import org.json.JSONObject;

public class BabyNameListingReactActivity extends BaseCommunityReactActivity {

    private final String logTag = "BabyNameListingReactActivity";
    public String defaultData = "";
    public boolean fromNotification;

    /**
     * Requires extras; a missing jsonData becomes an empty string and a missing from_notification
     * becomes false.
     */
    private void loadIntentData(Intent i) {
        Bundle bundle = i.getExtras();
        defaultData = bundle.getString("jsonData", "");
        fromNotification = bundle.getBoolean("from_notification", false);
        Logger.getInstance().logError(logTag, "onCreate >> defaultData >> " + defaultData);
        this.startReactPage("babynamesearchlisting", defaultData);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = this.getIntent();
        this.loadIntentData(i);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.loadIntentData(intent);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        super.onStateChanged(isLoggedIn, isNewUser, childrenCount);
        Logger.getInstance().logError(logTag, "isLoggedIn  :  " + isLoggedIn);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(logTag, " in onActivityResult : resultCode  :  " + resultCode + "  requestCode:  " + requestCode + "  Constants.RC_LOGIN : 22");
        // Looked up before the try, so the lookup happens even for codes that are not handled.
        if (reactContext == null) {
            reactContext = getReactInstanceManager().getCurrentReactContext();
        }
        try {
            // Filter result: the defaultData string from the returned intent is the single
            // argument to onFilterApply.refreshDataAfterFilterApply; if data is null the
            // dereference throws and the catch below swallows it.
            if (resultCode == Activity.RESULT_OK && requestCode == 5000) {
                Logger.getInstance().logError(logTag, "data:" + data.getStringExtra("defaultData"));
                if (reactContext != null) {
                    Logger.getInstance().logError(logTag, "mReactContext:" + reactContext);
                    CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                    BabyNamesFilterActivity filterActivity = new BabyNamesFilterActivity();
                    WritableNativeArray nativeArray = new WritableNativeArray();
                    nativeArray.pushString(data.getStringExtra("defaultData"));
                    catalystInstance.callFunction("onFilterApply", "refreshDataAfterFilterApply", nativeArray);
                }
            }
            // This check is separate from the filter check above, so it runs for every result;
            // request 4450 refreshes the shortlisted item whatever the result code.
            if (requestCode == 4450) {
                if (reactContext != null) {
                    Logger.getInstance().logError(logTag, "mReactContext:" + reactContext);
                    CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                    catalystInstance.callFunction("onShortlistedName", "refreshShortlistedItem", null);
                }
            } else if (requestCode == 7777 && resultCode == 22) {
                // For request 7777 with result 22 JavaScript receives an empty JSON object as the
                // string "{}"; any other code is dropped without reaching super.onActivityResult.
                JSONObject data1 = new JSONObject();
                if (reactContext == null) {
                    return;
                }
                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                WritableNativeArray nativeArray = new WritableNativeArray();
                nativeArray.pushString(data1.toString());
                catalystInstance.callFunction("onUserLogin", "refreshData", nativeArray);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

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
     * Defers entirely to the base back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }
}
