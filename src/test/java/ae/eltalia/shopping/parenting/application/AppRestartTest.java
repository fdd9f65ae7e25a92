/*
 * Checks when AppController brings the app back to the home screen after it returns from the
 * background. Setup loads the common config from a JSON stub and registers a local receiver that
 * collects refresh broadcasts. It then runs the process-create callback and one foreground
 * callback. Each test stores a background screen name and a back-dated background time in the cart
 * prefs, calls onEnteredForeground, drains the main looper and reads the next started activity.
 * The refreshes list holds the broadcasts received since setup, so its size is the number of
 * refreshes.
 */
package ae.eltalia.shopping.parenting.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ae.eltalia.shopping.parenting.HomeActivity;
import app.config.AppPrefsHelper;
import app.config.CommonConfig;
import eltalia.commonlibrary.android.network.parser.AppConfigJsonParser;
import eltalia.commonlibrary.api.network.model.AppCommonConfig;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppController's restart check, with the server's common config (restart after 900 s, not over the splash or checkout). */
@RunWith(RobolectricTestRunner.class)
public class AppRestartTest {
    private AppController app;
    /**
     * Filled only by the receiver registered in configure; JUnit makes a new test instance per
     * test, so the list starts empty in each one.
     */
    private final List<Intent> refreshes = new ArrayList<>();

    @Before
    public void configure() throws Exception {
        app = (AppController) RuntimeEnvironment.getApplication();
        // The stub goes through the same parser the app uses, so the restart interval and the
        // screens that skip a restart come from that JSON; the path is relative to the working
        // directory of the test run.
        commonConfig(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.common.json")))));
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.add(intent);
            }
        }, new IntentFilter("ae.eltalia.shopping.parenting.appbglistner"));
        // Create, then one foreground: the second test shows that the first foreground after a
        // create starts nothing, so later foregrounds in a test are the ones that get checked.
        app.onLifecycleCreate();
        app.onEnteredForeground();
    }

    /**
     * Public and static so other tests can load their own config; a parse error becomes an
     * AssertionError, so a bad stub fails the test instead of leaving the old config in place.
     */
    public static void commonConfig(JSONObject json) {
        new AppConfigJsonParser().parseAppConfig(json, new AppConfigJsonParser.AppConfigListener() {
            @Override
            public void onSuccess(AppCommonConfig config) {
                CommonConfig.getInstance().setCommonConfiguration(config);
            }

            @Override
            public void onError(String message, int errorCode) {
                throw new AssertionError(message);
            }
        });
    }

    /** The app comes back after seconds in the background, left from the given screen; what it starts. */
    private Intent foregroundAfter(long seconds, String screen) {
        AppPrefsHelper.getCartPrefs().record("test", "APP_BACKGROUND_ACC_NAME", screen);
        // Back-dates the stored time by seconds times 1000 ms: 905 gives a time 905000 ms before
        // now.
        AppPrefsHelper.getCartPrefs().putLong("test", "APP_BACKGROUND_PUT_TIME", System.currentTimeMillis() - seconds * 1000);
        app.onEnteredForeground();
        // Draining the main looper runs any work the foreground callback posted before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each started intent can be taken only once, so null means nothing was started since the
        // previous read.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void longStayReopensHomeWithRefreshUnlessShortOrOverASkippedScreen() {
        // 905 s is just past the 900 s interval, and ProductDetailsActivity is not one of the
        // screens that skip a restart.
        Intent home = foregroundAfter(905, "ProductDetailsActivity");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("scrollTo", false));
        assertFalse(home.getBooleanExtra("logoutAndLoginUser", true));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, refreshes.size());
        assertTrue(refreshes.get(0).getBooleanExtra("isRefresh", false));

        // 899 s is under the interval, and 905 s from CheckoutWebView is a skipped screen, so
        // neither starts anything; the count stays at the one refresh from 905 s.
        assertNull(foregroundAfter(899, "ProductDetailsActivity"));
        assertNull(foregroundAfter(905, "CheckoutWebView"));
        assertEquals(1, refreshes.size());
    }

    @Test
    public void noCheckOnTheFirstForegroundOfAProcessWithoutStoredTimeOrWithRestartOff() throws Exception {
        // A fresh create makes the next foreground the first of the process again, so even 905 s
        // starts nothing.
        app.onLifecycleCreate();
        assertNull(foregroundAfter(905, "ProductDetailsActivity"));

        app.onLifecycleCreate();
        // These two foregrounds store no new screen or time; the test expects no start from them.
        app.onEnteredForeground();
        app.onEnteredForeground();
        assertNull(shadowOf(app).getNextStartedActivity());

        // An interval of 0 turns the check off, so even 100000 s starts nothing and sends no
        // refresh broadcast.
        commonConfig(new JSONObject("{\"appRestartInterval\":0}"));
        assertNull(foregroundAfter(100000, "ProductDetailsActivity"));
        assertTrue(refreshes.isEmpty());
    }
}
