/*
 * Shows the "babynamefilters" React page over a transparent window with the toolbar hidden, built
 * from the "jsonData" extra of each launching or re-delivered intent. When the page applies its
 * filters, the bridge module calls finishWithFilterData, which returns the filter JSON with
 * RESULT_OK under "defaultData". The back key returns RESULT_CANCELED with an empty intent.
 */
package eltalia.parenting.app.react;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.log.Logger;

public class BabyNamesFilterActivity extends eltalia.parenting.app.react.BaseCommunityReactActivity {


    private final String logTag = "BabyNamesDetailReactActivity";

    /**
     * Last JSON string read from an intent; replaced on every new intent.
     */
    public String defaultData = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        loadIntentData(getIntent());
        hideToolbarPanel();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras so a reused instance restarts the page with the new filter data.
        loadIntentData(intent);
    }

    private void loadIntentData(Intent intent) {
        defaultData = intent.getExtras().getString("jsonData");
        Logger.getInstance().logError(logTag, "onCreate >> " + "defaultData >> " + defaultData);
        startReactPage("babynamefilters", defaultData);
    }

    public void finishWithFilterData(String defaultData) {
        Logger.getInstance().logError(logTag, "getDefaultData >> " + defaultData);
        // set result should be called here and data from filters page could be passed.

        Intent intent = new Intent();
        // The same string the page handed to the bridge, returned unchanged.
        intent.putExtra("defaultData", defaultData);
        setResult(Activity.RESULT_OK, intent);

        this.finish();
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

        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();

    }


}
