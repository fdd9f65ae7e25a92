/*
 * Opens the "addressbook" React page, on creation and again for each new intent. The props are a
 * JSON object holding the user's login flag, auth token and full name, which is passed to the base
 * class's startReactPage. Connectivity checking and the full-screen flag are switched on in
 * onCreate before the page starts, so the base class's delayed onResume work sees them.
 */
package ae.eltalia.shopping.parenting.react;

import android.content.Intent;
import android.os.Bundle;

import app.config.UserProfile;

import org.json.JSONObject;

public class AddressBookReactActivity extends BaseReactActivity {
    public final String activityTag = "AddressBookReactActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extends the base log tag to "BaseReactActivity_AddressBookReactActivity", so log lines
        // from the shared base code name this screen.
        appendToLogTag(activityTag);

        initActionBar();
        setScreenName(activityTag);
        configureActionBar();
        setConnectivityCheckEnabled(true);
        setFullScreen(true);
        // The intent is passed in, but loadAddressBook never reads it; the props come only from
        // the user profile.
        loadAddressBook(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity rebuilds the props from the current profile and starts the page again
        // with them.
        loadAddressBook(intent);
    }

    private void loadAddressBook(Intent dataIntent) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("isLoggedIn", UserProfile.getInstance(this).isLoggedIn());
            jsonObj.put("ftk", UserProfile.getInstance(this).getAuth());
            jsonObj.put("userName", UserProfile.getInstance(this).getFullName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        startReactPage("addressbook", jsonObj);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Runs the base teardown first, which also clears reactContext, then drops this class's
        // reference.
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
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRefresh() {

    }



}
