/*
 * Hosts the "babynameslikelist" React page, started from the "jsonData" extra, which falls back to
 * an empty string when the key is absent. On every resume after the first, it calls the JavaScript
 * follow-status refresh. Returning from another screen therefore updates the list, while the
 * initial launch does not.
 */
package eltalia.parenting.app.react;

import android.content.Intent;
import android.os.Bundle;

import app.log.Logger;

public class BabyNamesLikeDetailActivity extends eltalia.parenting.app.react.BaseCommunityReactActivity {


    private final String logTag = "BabyNamesLikeDetailActivity";

    public String defaultData = "";

    /**
     * False until the first onResume completes; that first resume directly follows creation and
     * must not trigger a refresh.
     */
    boolean hasResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadIntentData(getIntent());

    }

    @Override
    protected void onResume() {

        super.onResume();
        if (hasResumed) {


            Logger.getInstance().logError(logTag, "onResume   >>  " + logTag);
            try {

                // The React context may not have existed at creation, so it is fetched here; if it
                // is still null, the refresh is skipped.
                if (reactContext == null) {
                    reactContext = reactInstanceManager.getCurrentReactContext();
                }
                if (null != reactContext) {

                    reactContext.getCatalystInstance().callFunction("BabyNameLikeListFollowUserRefresh", "refreshFolloUserStatus", null);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().logError(logTag, " catch  " + logTag + "  " + e.getMessage());

            }

        }

        // Set after the check so only later resumes refresh.
        hasResumed = true;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(logTag, "onActivityResult   >>  " + logTag + "  >>  requestCode  >> " + requestCode);
        // The base class forwards the result to the React instance manager.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentData(intent);
    }

    private void loadIntentData(Intent intent) {
        defaultData = intent.getExtras().getString("jsonData", "");
        Logger.getInstance().logError(logTag, "onCreate >> " + "defaultData >> " + defaultData);
        startReactPage("babynameslikelist", defaultData);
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
