/*
 * Hosts the React page "communitycpid" and feeds it a JSON string built from the launching intent.
 * The cpid and ref2 extras are packed into JSON, but a "jsonData" extra, when present, is used
 * instead. The same handling runs from onCreate and again from onNewIntent, so a reused instance
 * shows the new content. A "from_notification" flag changes the back action to open baby names
 * instead of closing.
 */
package eltalia.parenting.app.cpid;

import app.log.Logger;

import android.content.Intent;
import android.os.Bundle;

import eltalia.parenting.app.react.BaseCommunityReactActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CpidCommunityActivity extends BaseCommunityReactActivity {
    private final String tag = "CpidCommunityActivity";
    public String defaultData = "";
    public boolean fromNotification;

    private void handleIntent(Intent intent) {
        // Falls back to an empty Bundle so the getString and getBoolean calls below return their
        // defaults instead of failing on a null Bundle.
        Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String cpid = intent.getStringExtra("key_community_cpid");
        String ref2 = intent.getStringExtra("key_community_ref2");
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing extra simply drops
            // out. With neither extra present the default becomes "{}".
            jsonObject.put("community_cpid", cpid);
            jsonObject.put("community_ref2", ref2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The built JSON is only a default: a "jsonData" string extra replaces it completely.
        defaultData = data.getString("jsonData", jsonObject.toString());
        fromNotification = data.getBoolean("from_notification", false);
        Logger.getInstance().logError(tag, "onCreate >> defaultData >> " + defaultData);
        startReactPage("communitycpid", defaultData);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        super.onStateChanged(isLoggedIn, isNewUser, childrenCount);
        Logger.getInstance().logError(tag, "isLoggedIn  :  " + isLoggedIn);
    }

    @Override
    public void onBackPressed() {
        // Screens opened from a notification may have nothing behind them, so back goes to baby
        // names instead of the usual back handling.
        if (fromNotification) {
            openBabyNames();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reloadPage();
        setFullHeight(true);
        // The intent is handled last, after the base page setup calls, and this is the point where
        // the React page is started.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (reactContext != null) {
                // Drops this activity's hold on the React context after the base class has torn
                // down.
                reactContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
