/*
 * Hosts the React Native shortlist page. On creation it builds a JSON payload and starts the
 * "myshortlist" React page with it. The payload holds the login state, the auth value, the locally
 * saved items for guests only, and an optional "viewallcallfrom" origin; an analytics event with
 * the saved item count is logged before the page starts. Login changes reported through
 * onStateChanged close the screen on logout and set the loggedIn flag on login, and onResume
 * clears that flag after a delay before refreshing data. A back press or a layout touch dismisses
 * a showing popup first and only otherwise leaves the screen.
 */
package ae.eltalia.shopping.parenting.react;

import app.analytics5.FirebaseAnalyticsHelper;

import app.config.UserProfile;

import app.log.Logger;

import ae.eltalia.shopping.parenting.utils.WishListManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import org.json.JSONObject;

public class ShortListReactActivity extends BaseReactActivity implements DefaultHardwareBackBtnHandler {

    public final String logTag3 = "ShortListReactActivity";

    /**
     * Set to true by onStateChanged on login and set back to false by the delayed task posted in
     * onResume.
     */
    private boolean loggedIn = false;

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        Logger.getInstance().logError("ShortListReactActivity", "onUserLoginStatusChange>> isLoggedIn>> " + isLoggedIn);
        // A logout reported while this screen is open closes it instead of showing guest data.
        if (!isLoggedIn) {
            Logger.getInstance().logError("ShortListReactActivity", "onUserLoginStatusChange>> isLoggedIn>> if >>" +isLoggedIn);
            finish();
        } else {
            loggedIn = true;
            Logger.getInstance().logError("ShortListReactActivity", "onUserLoginStatusChange>> isLoggedIn>> else >>" +isLoggedIn);
        }
    }

    @Override
    public void onBackPressed() {
        if (isPopupShowing()) {
            dismissPopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appendToLogTag("ShortListReactActivity");
        initActionBar();
        setScreenName("ShortListReactActivity");
        configureScreen();
        setupLayout();
        setFullScreen(true);
        sendShortListData(getIntent());

        // Touches are routed through onBackPressed, so a first touch only closes an open popup and
        // a second one leaves the screen.
        setTouchListener(new OnLayoutTouchListener() {
            @Override
            public void onLayoutTouched() {
                ShortListReactActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            // Drops the React context reference before the superclass teardown runs.
            if (reactContext != null) {
                reactContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Any popup is closed whenever the screen leaves the foreground, so resuming never shows a
        // stale popup.
        dismissPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // onResume runs on the main thread, so this Handler posts to the main looper and the
            // task runs there 800 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLoggedIn(ShortListReactActivity.this, false);
                    refreshData();
                }
            }, 800L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendShortListData(Intent intent) {
        JSONObject jsn = new JSONObject();
        WishListManager wishListManager = new WishListManager(this);
        try {
            jsn.put("isLoggedIn", UserProfile.getInstance(this).isLoggedIn());
            jsn.put("ftk", UserProfile.getInstance(this).getAuth());
            // Logged-in users get an empty savedList string; guests get the raw items kept by
            // WishListManager on the device.
            if (UserProfile.getInstance(this).isLoggedIn()) {
                jsn.put("savedList", "");
            } else {
                jsn.put("savedList", wishListManager.getRawItems());
            }

            // The origin extra is forwarded only when present and non-null, and a failure reading
            // it is ignored so the rest of the payload is kept.
            if (intent != null && intent.hasExtra("viewallcallfrom")) {
                try {
                    String viewallcallfrom = intent.getStringExtra("viewallcallfrom");
                    if (viewallcallfrom != null) {
                        jsn.put("viewallcallfrom", viewallcallfrom);
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception ae) {
            ae.printStackTrace();

        }
        try {
            // Kept in its own try so an analytics failure can never stop the page from starting.
            FirebaseAnalyticsHelper.trackShortlistViewed(this, wishListManager.getItems().size());
        } catch (Exception e){
            e.printStackTrace();
        }
        startReactPage("myshortlist", jsn);

    }


    /**
     * Static helper that writes the field of the given instance; the anonymous Runnable in
     * onResume calls it.
     */
    static void setLoggedIn(ShortListReactActivity activity, boolean isLoggedIn){
        activity.loggedIn = isLoggedIn;
    }

}
