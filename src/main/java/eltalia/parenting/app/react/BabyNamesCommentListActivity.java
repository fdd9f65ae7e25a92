/*
 * Hosts the babynamecommentlist React page and loads the jsonData extra on create and on each new
 * intent. Three child-screen results become JavaScript refresh calls, and each of them also sets
 * result 200 for this screen's own caller. Back from a notification-launched screen goes to
 * openBabyNames.
 */
package eltalia.parenting.app.react;

import app.log.Logger;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.CatalystInstance;

public class BabyNamesCommentListActivity extends BaseCommunityReactActivity {
    private final String logTag = "BabyNamesCommentListActivity";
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
        this.startReactPage("babynamecommentlist", defaultData);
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
        Logger.getInstance().logError(logTag, "onActivityResult   >> BabyNamesCommentListActivity >>  requestCode  >> " + requestCode);
        try {
            // Fetched lazily; without a context none of the branches run, not even
            // super.onActivityResult.
            if (reactContext == null) {
                reactContext = reactInstanceManager.getCurrentReactContext();
            }
            if (reactContext != null) {
                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                // Each match calls refreshData with no arguments on a module chosen by the code
                // pair and reports 200 upward; 202 is the result BabayNamesReplyListActivity sets,
                // matched here for requests 4334 and 3787.
                if (requestCode == 4000 && resultCode == 201) {
                    catalystInstance.callFunction("BabyNameCommentListRefresh", "refreshData", null);
                    setResult(200);
                } else if (requestCode == 4334 && resultCode == 202) {
                    catalystInstance.callFunction("BabyNameCommentListUpdateReply", "refreshData", null);
                    setResult(200);
                } else if (requestCode == 3787 && resultCode == 202) {
                    catalystInstance.callFunction("BabyNameCommentListRefresh", "refreshData", null);
                    setResult(200);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError(logTag, " catch BabyNameCommentListRefresh" + e.getMessage());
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
        // loadIntentData overwrites the flag on each new intent, so back handling follows the most
        // recent intent.
        if (fromNotification) {
            openBabyNames();
        } else {
            super.onBackPressed();
        }
    }
}
