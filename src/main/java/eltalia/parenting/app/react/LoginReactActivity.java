/*
 * Opens the React page named by the intent's PageType extra, passing the intent's jsonData, on a
 * transparent window with the soft keyboard hidden. A broadcast receiver lets the app close this
 * activity with the com.LoginReactActivity.finish action, and onDestroy unregisters it.
 */
package eltalia.parenting.app.react;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import app.log.Logger;

public class LoginReactActivity extends BaseCommunityReactActivity {
    /**
     * Empty string when the intent has no jsonData extra.
     */
    public String jsonData;
    private final String logTag15 =  LoginReactActivity.class.getSimpleName();
    public boolean fromNotification;

    BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logError(logTag15, "On finsh broadcast");

            finish();
        }
    };

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        super.onStateChanged(isLoggedIn, isNewUser, childrenCount);
        Logger.getInstance().logError(logTag15, "isLoggedIn  :  "+isLoggedIn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        hideToolbarPanel();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.LoginReactActivity.finish");
        // From Android 13, a receiver registered at runtime needs an export flag;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending the finish action. Older versions
        // take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(finishReceiver, intentFilter,  Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(finishReceiver, intentFilter);
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Used by onCreate and onNewIntent, so a new intent reloads the page with its own PageType and
     * data.
     */
    private void handleIntent(final Intent intent) {
        final Bundle extras = intent.getExtras();
        jsonData = extras.getString("jsonData", "");
        fromNotification= extras.getBoolean("from_notification", false);
        Logger.getInstance().logError(logTag15, "onCreate >> defaultData >> " + jsonData);
        String renderType = intent.getStringExtra("PageType");
        startReactPage(renderType, jsonData);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != finishReceiver)
            this.unregisterReceiver(finishReceiver);
        try {

            if (reactContext != null) {
                reactContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
