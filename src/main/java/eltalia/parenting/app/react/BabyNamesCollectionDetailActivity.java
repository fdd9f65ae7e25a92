/*
 * Hosts the babynamescollectiondetailslist React page and turns child-screen results into refresh
 * calls in its JavaScript modules, forwarding any unmatched result to the base class. Intent data
 * is loaded on create and on each new intent. When the screen was opened from a notification, back
 * navigation goes to openBabyNames instead of the default back handling.
 */
package eltalia.parenting.app.react;

import app.log.Logger;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.WritableNativeArray;

import org.json.JSONObject;

public class BabyNamesCollectionDetailActivity extends BaseCommunityReactActivity {
    private final String logTag = "BabyNamesCollectionDetailActivity";
    public String defaultData = "";
    public boolean fromNotification;


    /**
     * Requires extras; jsonData defaults to an empty string and from_notification to false.
     */
    private void loadIntentData(Intent i) {
        Bundle bundle = i.getExtras();
        defaultData = bundle.getString("jsonData", "");
        fromNotification = bundle.getBoolean("from_notification", false);
        Logger.getInstance().logError(logTag, "onCreate >> defaultData >> " + defaultData);
        this.startReactPage("babynamescollectiondetailslist", defaultData);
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

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(logTag, "onActivityResult   >> BabyNamesCollectionDetailActivity >>  requestCode  >> " + requestCode);
        // Unlike the 3347 branch, this one does not fetch a missing React context, so with none
        // cached the result is dropped; the page receives the string form of an object whose from
        // field is "collectionDetail".
        if (requestCode == 4340 && resultCode == 201) {
            try {
                JSONObject data1 = new JSONObject();
                data1.put("from", "collectionDetail");
                if (reactContext == null) {
                    return;
                }
                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                WritableNativeArray nativeArray = new WritableNativeArray();
                nativeArray.pushString(data1.toString());
                catalystInstance.callFunction("BabyNameCollectionDetailListRefresh", "refreshData", nativeArray);

            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().logError(logTag, " catch BabyNamesCollectionDetailActivity" + e.getMessage());
            }
        } else if (requestCode == 3347 && resultCode == 200) {
            // Result 200 is what BabyNamesCommentListActivity sets after refreshing; the count
            // module gets an object whose from field is "commentList" as its one string argument.
            try {
                if (reactContext == null) {
                    reactContext = reactInstanceManager.getCurrentReactContext();
                }
                JSONObject data1 = new JSONObject();
                data1.put("from", "commentList");
                if (reactContext == null) {
                    return;
                }
                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                WritableNativeArray nativeArray = new WritableNativeArray();
                nativeArray.pushString(data1.toString());
                catalystInstance.callFunction("BabyNameCollectionDetailListRefreshCount", "refreshData", nativeArray);

            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().logError(logTag, " catch BabyNamesCollectionDetailActivity" + e.getMessage());
            }
        } else if (requestCode == 4450) {
            // Request 4450 refreshes the list with no arguments, whatever the result code.
            if (reactContext != null) {
                Logger.getInstance().logError(logTag, "mReactContext:" + reactContext);
                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                catalystInstance.callFunction("BabyNameCollectionDetailListRefresh", "refreshData", null);
            }
        } else if (requestCode == 7777 && resultCode == 22) {
            // Result 22 on request 7777 refreshes the list with an empty object, sent as "{}".
            JSONObject data1 = new JSONObject();
            if (reactContext == null) {
                return;
            }
            CatalystInstance catalystInstance = reactContext.getCatalystInstance();
            WritableNativeArray nativeArray = new WritableNativeArray();
            nativeArray.pushString(data1.toString());
            catalystInstance.callFunction("BabyNameCollectionDetailListRefresh", "refreshData", nativeArray);

        } else {
            // Only codes matched by none of the branches above reach the base class.
            super.onActivityResult(requestCode, resultCode, data);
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

    @Override
    public void onBackPressed() {
        // The flag comes from the latest intent, so a screen opened from a notification sends back
        // to openBabyNames rather than to the default back handling.
        if (fromNotification) {
            openBabyNames();
        } else {
            super.onBackPressed();
        }

    }
}
