/*
 * Opens the "babynamespostcomment" React page with the side bar hidden and bottom behaviour
 * applied. It reads the "jsonData" extra and adds a PageType field: "1" for the post-comment page
 * type and "2" otherwise. The amended JSON goes to the page. Result codes that tell the previous
 * page to refresh are set by the bridge module just before finishing.
 */
package eltalia.parenting.app.react;

import android.content.Intent;
import android.os.Bundle;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyNamesReplyCommentActivity extends eltalia.parenting.app.react.BaseCommunityReactActivity {


    private final String logTag = "BabyNamesReplyCommentActivity";

    public String defaultData = "";
    private JSONObject commentJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyBottomBehavior();
        hideSideBar();

        loadIntentData(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentData(intent);
    }

    private void loadIntentData(Intent intent) {
        // Without extras the data is an empty string, which then fails to parse below.
        defaultData = intent.getExtras() != null ? intent.getExtras().getString("jsonData", "") : "";
        Logger.getInstance().logError(logTag, "onCreate >> " + "defaultData >> " + defaultData);
        try {
            commentJson = new JSONObject(defaultData);
            // Matching ignores case, so "BabyNamePostComment" also gives "1"; a missing pagetype
            // gives "2".
            if (commentJson.optString("pagetype", "").equalsIgnoreCase("babynamepostcomment")) {
                commentJson.put("PageType", "1");
            } else {
                commentJson.put("PageType", "2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable or empty input falls back to an empty object with no PageType, so the
            // page still starts.
            commentJson = new JSONObject();
        }
        Logger.getInstance().logError(logTag, "onCreate >> " + "defaultData >> " + commentJson);
        startReactPage("babynamespostcomment", commentJson.toString());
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
