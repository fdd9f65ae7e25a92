/*
 * Shows the React page babynamereplylist with the jsonData extra of the launching intent and
 * reloads it whenever a new intent arrives. When a child screen returns request 3430 with result
 * 202, it refreshes the JavaScript list and passes 202 on to its own caller.
 */
package eltalia.parenting.app.react;

import app.log.Logger;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.CatalystInstance;

public class BabayNamesReplyListActivity extends BaseCommunityReactActivity {
    private final String logTag = "BabayNamesReplyListActivity";
    public String defaultData = "";


    /**
     * The intent must carry extras, since getExtras returns null otherwise; a missing jsonData
     * extra becomes an empty string.
     */
    private void loadIntentData(Intent i) {
        Bundle bundle = i.getExtras();
        defaultData = bundle.getString("jsonData", "");
        Logger.getInstance().logError(logTag, "onCreate >> defaultData >> " + defaultData);
        this.startReactPage("babynamereplylist", defaultData);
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
        Logger.getInstance().logError(logTag, "onActivityResult   >> BabyNamesReplyListActivity >>  requestCode  >> " + requestCode);
        try {
            // The React context may not be cached yet, so it is fetched from the instance manager
            // on demand.
            if (reactContext == null) {
                reactContext = reactInstanceManager.getCurrentReactContext();
            }
            // With no React context, no branch runs and even super.onActivityResult is skipped.
            if (reactContext != null) {
                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                // Calls refreshData with no arguments on the BabyNameReplyListRefresh JavaScript
                // module, then sets result 202 so the activity that opened this one receives that
                // code when it finishes.
                if (requestCode == 3430 && resultCode == 202) {
                    catalystInstance.callFunction("BabyNameReplyListRefresh", "refreshData", null);
                    setResult(202);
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
            // Releases the cached context after the base class has torn down.
            if (reactContext != null) {
                reactContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
