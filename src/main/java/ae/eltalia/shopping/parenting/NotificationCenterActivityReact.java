/*
 * A React-hosted notification center screen. onCreate runs the base activity setup, then starts
 * the "notificationcenterreact" page with a JSON object holding the user's logged-in flag and auth
 * token. Login-state changes and refresh requests are ignored, and onDestroy drops the inherited
 * reactContext reference.
 */
package ae.eltalia.shopping.parenting;

import ae.eltalia.shopping.parenting.react.BaseReactActivity;

import android.content.Intent;
import android.os.Bundle;

import app.config.UserProfile;

import org.json.JSONObject;

public class NotificationCenterActivityReact extends BaseReactActivity {

    public final String tag = "NotificationCenterActivityReact";
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base setup calls finish before startReactPage is reached through sendLoginData.
        appendToLogTag(tag);
        initActivity();
        setPageName(tag);
        initBaseViews();
        setConnectivityCheckEnabled(true);
        setFullScreen(true);

        Intent intent = getIntent();
        sendLoginData(intent);
    }

    private void sendLoginData(Intent intent) {
        JSONObject jsonObject = new JSONObject();
        // If either put throws, the exception is only printed and the page still starts with
        // whatever keys were added.
        try {
            jsonObject.put("isLoggedIn", UserProfile.getInstance(this).isLoggedIn());
            jsonObject.put("ftk", UserProfile.getInstance(this).getAuth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        startReactPage("notificationcenterreact", jsonObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // reactContext is cleared after super.onDestroy, so base teardown still sees it.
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
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
