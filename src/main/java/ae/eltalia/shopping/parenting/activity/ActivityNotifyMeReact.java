/*
 * Opens one of two React pages, picked by the "notifyreorderreacttype" extra, and passes the
 * user's login status and auth value to it. onCreate sets up the screen and then reads its launch
 * intent, and onNewIntent repeats this for a relaunch.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.react.BaseReactActivity;

import android.content.Intent;
import android.os.Bundle;

import app.config.UserProfile;

import org.json.JSONObject;

public class ActivityNotifyMeReact extends BaseReactActivity {

    public final String logTag2 = "ActivityNotifyMeReact";

    /**
     * Builds {isLoggedIn, ftk} from UserProfile. "mynotifyme" or "quickreorder", in any letter
     * case, starts the page of that name. Any other value starts nothing. If a put fails, the page
     * still opens with whatever params were set.
     */
    private void handleReorderIntent(Intent intents) {

        JSONObject paramsPassing = new JSONObject();
        String reorderType = intents.getStringExtra("notifyreorderreacttype");
        try {
            paramsPassing.put("isLoggedIn", UserProfile.getInstance(ActivityNotifyMeReact.this).isLoggedIn());
            paramsPassing.put("ftk", UserProfile.getInstance(ActivityNotifyMeReact.this).getAuth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reorderType.equalsIgnoreCase("mynotifyme")){
            startReactPage("mynotifyme", paramsPassing);
        }else if(reorderType.equalsIgnoreCase("quickreorder")){
            startReactPage("quickreorder", paramsPassing);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appendToLogTag("ActivityNotifyMeReact");
        setupCommonViews();
        setScreenTrackingName("ActivityNotifyMeReact");
        initActionBar();
        initScreen();
        setConnectivityCheckEnabled(true);
        setFullScreen(true);

        // Runs after the action bar and screen setup, so the page is started inside a prepared
        // screen.
        handleReorderIntent(getIntent());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field releases this activity's reference to the React context once it is
        // destroyed.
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
        // Uses the intent passed in, not getIntent(), which still returns the first launch intent.
        handleReorderIntent(intent);
    }
}
