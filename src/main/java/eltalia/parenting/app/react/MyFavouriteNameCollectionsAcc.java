/*
 * Opens the favourite name collections page and tells it to reload its list each time an activity
 * started from here returns. The reload is a call into JS through the inherited React context.
 */
package eltalia.parenting.app.react;

import android.content.Intent;
import android.os.Bundle;

import app.log.Logger;

public class MyFavouriteNameCollectionsAcc extends BaseCommunityReactActivity {
    private final String screenName = MyFavouriteNameCollectionsAcc.class.getSimpleName();
    public String defaultData = "";

    /**
     * The intent is not read: each call opens babynamesmyfavoritecollections with empty data.
     */
    private void openCollectionsPage(Intent intent) {
        startReactPage("babynamesmyfavoritecollections", "");
    }

    /**
     * Any result, whatever its codes, calls refreshData on the JS module
     * FavouriteNameCollectionListRefresh with no arguments. If the lazily fetched context is still
     * null, nothing is sent. Errors are logged, and the superclass handles the result in every
     * case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError(screenName, "onActivityResult   >> BabyNamesCollectionDetailActivity >>  requestCode  >> " + requestCode);
        try {
            if (reactContext == null) {
                reactContext = reactInstanceManager.getCurrentReactContext();
            }
            if (reactContext != null) {
                reactContext.getCatalystInstance().callFunction("FavouriteNameCollectionListRefresh", "refreshData", null);
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.getInstance().logError(screenName, " catch  "+screenName+ "  "+e.getMessage());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openCollectionsPage(getIntent());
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openCollectionsPage(intent);
    }
}
