/*
 * Shows the React page babynamecategorylist, feeding it the jsonData extra of the launching intent
 * on creation and again on each new intent, and drops the cached React context on destroy.
 */
package eltalia.parenting.app.react;

import app.log.Logger;

import android.content.Intent;
import android.os.Bundle;

public class BabyNameCategoryListActivity extends BaseCommunityReactActivity {

    private final String logTag = "BabyNameCategoryListActivity";
    public String defaultData = "";
    public boolean fromNotification;

    /**
     * Requires extras on the intent; jsonData falls back to an empty string and from_notification
     * to false.
     */
    private void loadIntentData(Intent i) {
        Bundle bundle = i.getExtras();
        defaultData = bundle.getString("jsonData", "");
        fromNotification = bundle.getBoolean("from_notification", false);
        this.startReactPage("babynamecategorylist", defaultData);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getInstance().logDebug(logTag, "onCreate");
        Intent i = this.getIntent();
        this.loadIntentData(i);


    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.loadIntentData(intent);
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
}
