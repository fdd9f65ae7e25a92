/*
 * Hosts the babynamesdetails React page with the jsonData extra of the current intent and reloads
 * it on each new intent. When the screen was opened from a notification, back navigation goes to
 * openBabyNames.
 */
package eltalia.parenting.app.react;

import app.log.Logger;

import android.content.Intent;
import android.os.Bundle;

public class BabyNamesDetailReactActivity extends BaseCommunityReactActivity {
    private final String logTag = "BabyNamesDetailReactActivity";
    public String defaultData = "";
    public boolean fromNotification;


    private void loadIntentData(Intent i) {
        Bundle bundle = i.getExtras();
        // No fallback is given here, so defaultData is null when the jsonData extra is absent,
        // unlike the empty string the sibling screens use.
        defaultData = bundle.getString("jsonData");
        fromNotification = bundle.getBoolean("from_notification", false);
        Logger.getInstance().logError(logTag, "onCreate >> defaultData >> " + defaultData);
        this.startReactPage("babynamesdetails", defaultData);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = this.getIntent();
        this.loadIntentData(i);
    }

    @Override
    public void onBackPressed() {

        if (fromNotification) {
            openBabyNames();
        } else {
            super.onBackPressed();
        }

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
