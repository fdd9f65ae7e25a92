/*
 * Starts a React page whose type is read from the intent's PAGE_TYPE extra. The props are the
 * key_fc_cpid and key_fc_ref2 extras plus the login state. On creation and on every new intent,
 * the tracking page name is set to "cpid-" followed by that id before the page starts.
 */
package ae.eltalia.shopping.parenting.react;

import android.content.Intent;
import android.os.Bundle;

import app.config.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class NewActivityZaltaNorReact extends BaseReactActivity {

   public final String activityTag = "NewActivityZaltaNorReact";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appendToLogTag(activityTag);

        initActionBar();
        setScreenName("");
        loadZaltaNor(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        loadZaltaNor(intent);
    }

    private void loadZaltaNor(Intent dataIntent) {

        // Missing extras come back as null.
        String pageType = dataIntent.getStringExtra("PAGE_TYPE");
        String offer_id = dataIntent.getStringExtra("key_fc_cpid");
        String ref2 = dataIntent.getStringExtra("key_fc_ref2");

        JSONObject jSONObject = new JSONObject();

        try {
            // In org.json, putting a null value removes the key, so absent extras simply do not
            // appear in the props.
            jSONObject.put("fc_cpid", offer_id);
            jSONObject.put("fc_ref2", ref2);
            // Uses the no-argument getInstance, whereas the other screens pass the activity.
            jSONObject.put("isLoggedIn", UserProfile.getInstance().isLoggedIn());
            jSONObject.put("ftk", UserProfile.getInstance().getAuth());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing key_fc_cpid extra gives "cpid-null", because string concatenation prints null
        // as that text.
        setTrackingPageName("cpid-"+offer_id);
        startReactPage(pageType, jSONObject);
    }

    @Override
    protected void onDestroy() {
        // Runs the base teardown first, then drops this class's context reference.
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
