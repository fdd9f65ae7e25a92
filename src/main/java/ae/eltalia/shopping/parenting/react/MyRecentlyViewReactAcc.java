/*
 * Shows the "myrecentlyviewed" React page, passing the login state and, for guests, the locally
 * stored recently viewed list. A logout reported through onStateChanged closes the screen. A login
 * sets pendingRefresh, so the next onResume calls refreshData after 800 ms to push fresh data to
 * JavaScript. Back presses and pauses dismiss an overlay if one is showing.
 */
package ae.eltalia.shopping.parenting.react;

import app.log.Logger;

import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.config.UserProfile;

import org.json.JSONObject;

public class MyRecentlyViewReactAcc extends BaseReactActivity {

    public final String activityTag = "MyRecentlyViewReactAcc";
    /**
     * Set by a login in onStateChanged and cleared when the delayed refresh runs.
     */
    private boolean pendingRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        appendToLogTag(activityTag);

        initActionBar();
        setScreenName(activityTag);
        configureActionBar();
        setConnectivityCheckEnabled(true);
        setFullScreen(true);
        loadRecentlyViewed(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadRecentlyViewed(intent);
    }

    private void loadRecentlyViewed(Intent dataIntent) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("isLoggedIn", UserProfile.getInstance(this).isLoggedIn());
            jsonObj.put("ftk", UserProfile.getInstance(this).getAuth());
            // Logged-in users get an empty string; guests get the raw stored list.
            if (UserProfile.getInstance(this).isLoggedIn()) {
                jsonObj.put("savedList", "");
            } else {
                jsonObj.put("savedList", new RecentlyViewedList(this).getRawData());
            }
            // The caller marker is forwarded only when the extra exists and is non-null; errors
            // while reading it are ignored.
            if (dataIntent != null && dataIntent.hasExtra("viewallcallfrom")){
                try {
                    String sfrom=dataIntent.getStringExtra("viewallcallfrom");
                    if(sfrom!=null)
                        jsonObj.put("viewallcallfrom", sfrom);
                }catch (Exception e){}
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        startReactPage("myrecentlyviewed", jsonObj);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pendingRefresh) {

            Handler handler = new Handler();
            // Posted on the main looper 800 ms after resume, so it runs after the base class's 500
            // ms attach runnable posted earlier in the same onResume.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingRefresh = false;
                    refreshData();
                }
            }, 800);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the overlay whenever the screen leaves the foreground.
        hideOverlay();
    }


    @Override
    protected void onDestroy() {


        // Unlike the other screens, this clears reactContext before calling the base teardown.
        try {
            if (reactContext != null) {
                reactContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        Logger.getInstance().logError(activityTag, "onUserLoginStatusChange>> isLoggedIn>> " + isLoggedIn);
        if (!isLoggedIn) {
            Logger.getInstance().logError(activityTag, "onUserLoginStatusChange>> isLoggedIn>> if >>" + isLoggedIn);
            // A logout closes this screen immediately.
            finish();
        } else {
            pendingRefresh = true;
            Logger.getInstance().logError(activityTag, "onUserLoginStatusChange>> isLoggedIn>> else >>" + isLoggedIn);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onBackPressed() {

        // An open overlay takes the back press; otherwise the base class offers it to React.
        if (isOverlayShowing()) {
            hideOverlay();
        } else {
            super.onBackPressed();
        }
    }
}
