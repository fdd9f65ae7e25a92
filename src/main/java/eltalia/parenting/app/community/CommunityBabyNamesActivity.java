/*
 * Opens the "babynameslanding" React page with JSON taken from the launching intent. One second
 * later it sends the login state to the JavaScript side by calling "makeBabyNameLandingRequest" on
 * the "BabyNameLandingRequest" module. A new intent re-renders the page with its data, and
 * onDestroy releases the React instance manager and context.
 */
package eltalia.parenting.app.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.WritableNativeArray;

import app.config.UserProfile;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.LoginCallbacks;
import app.log.Logger;
import app.community4.CommunityHeaderPrefs;

import eltalia.parenting.app.react.BaseCommunityReactActivity;

import org.json.JSONObject;

public class CommunityBabyNamesActivity extends BaseCommunityReactActivity {


    private String logTag5 = "CommunityBabyNamesActivity";


    /**
     * Starts empty and is replaced by the "jsonData" extra each time an intent is handled.
     */
    public String jsonData = "";
    public boolean fromNotification;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is handled first, so the page starts with its data before the delayed request
        // is scheduled.
        handleIntent(getIntent());

         reloadPage();
        requestBabyNameLanding(logTag5);
        FirebaseAnalyticsHelper.trackPregnancyToolLanding(this, "Baby names", "", "");
        LoginCallbacks.onSignIn(activityContext, "babyname","babyname");
    }
    /**
     * Requires an extras bundle, because getExtras is used without a check; a missing "jsonData"
     * becomes an empty string, and a missing "from_notification" becomes false.
     */
    private void handleIntent(final Intent intent) {
        Bundle bundle = intent.getExtras();
        jsonData = bundle.getString("jsonData", "");
        fromNotification =  bundle.getBoolean("from_notification", false);
        Logger.getInstance().logError(logTag5, "onCreate >> defaultData >> " + jsonData);
        startReactPage("babynameslanding", jsonData);

    }




    /**
     * The Handler is bound to the calling thread's looper, and the one-second delay gives React
     * time to create its context. If the context is still null after the delay, nothing is sent
     * and only the log records it.
     */
    public void requestBabyNameLanding(final String fromMethod) {

        Logger.getInstance().logError(logTag5, "makeMemoriesListingRequest  fromMethod : " + fromMethod + " >> this: " + this);

        Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.getInstance().logError(logTag5, "Inside makeBabyNameLandingRequest 2");
                    try {

                        if (reactContext == null) {
                            reactContext = reactInstanceManager.getCurrentReactContext();


                        }

                        // The payload has three keys: the login flag, the auth value and the
                        // header uid.
                        JSONObject jObjData = new JSONObject();
                        jObjData.put("isLoggedIn", UserProfile.getInstance(CommunityBabyNamesActivity.this).isLoggedIn());
                        jObjData.put("ftk", UserProfile.getInstance(CommunityBabyNamesActivity.this).getAuth());
                        jObjData.put("bhariWalaId", CommunityHeaderPrefs.getInstance().getUid());
                        Logger.getInstance().logError(logTag5, "Inside makeBabyNameLandingRequest 3==>" + reactContext);

                        if (reactContext != null) {
                            Logger.getInstance().logError(logTag5, "Inside makeBabyNameLandingRequest 4==>" + reactContext);
                            CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                            WritableNativeArray params = new WritableNativeArray();
                            // The whole payload travels as one JSON string argument.
                            params.pushString(jObjData.toString());

                            catalystInstance.callFunction("BabyNameLandingRequest", "makeBabyNameLandingRequest", params);
                        }
                        Logger.getInstance().logError(logTag5, "Inside makeBabyNameLandingRequest 5==>" + reactContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.getInstance().logError(logTag5, "Inside makeBabyNameLandingRequest 6==>" + reactContext);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }


    /**
     * A new intent restarts the page with its data, but no new landing request is scheduled.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the codes; no result is acted on.
        Logger.getInstance().logError(logTag5, " in onActivityResult : resultCode  :  " + resultCode + "  requestCode:  " + requestCode + "  Constants.RC_LOGIN : 22");


    }

    @Override
    public void onStateChanged(boolean isLoggedIn ,boolean isNewUser,int childrenCount) {
        // Login state changes are handled by the base class and only logged here.
        super.onStateChanged(isLoggedIn,isNewUser,childrenCount);
        Logger.getInstance().logError(logTag5,"isLoggedIn  :  " +isLoggedIn);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            // Tells the manager the host is gone and drops both references, so a later pass skips
            // this work.
            if (reactInstanceManager != null) {
                reactInstanceManager.onHostDestroy(this);
                reactInstanceManager = null;
            }
            if (reactContext != null) {
                reactContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
