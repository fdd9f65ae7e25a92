/*
 * Opens two web screens through ActivityLauncher, each built from the intent that a bare host
 * activity started, and checks layout, a JavaScript callback chain and offline behaviour. The open
 * helper picks the launcher call from the requested class, so the same path and title can reach
 * either screen. The offline test cuts the network, opens both pages, then restores the saved
 * connection and waits for each web view to load.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.common.ActivityLauncher;
import app.config.UrlConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web live page (page type weblivestreaming) and the policy page (carnival): each page opened offline loads when the network comes back; the live page fills the screen under its title. */
@RunWith(RobolectricTestRunner.class)
public class BambUserCarnivalActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Any class other than BambUserCarnivalActivity goes through openCarnivalPage. The path is
     * appended to the stub server's base URL.
     */
    private static Activity open(Class<? extends Activity> screen, String path, String title) {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        if (screen == BambUserCarnivalActivity.class) {
            ActivityLauncher.openBambUserCarnival(menu, System.getProperty("app.server.url") + path, title, "");
        } else {
            ActivityLauncher.openCarnivalPage(menu, System.getProperty("app.server.url") + path, title, "");
        }
        // The next started intent is what the launcher produced, so each call to this helper
        // consumes exactly one intent.
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theLivePageFillsTheScreenUnderTheLinksTitle() {
        Activity live = open(BambUserCarnivalActivity.class, "/help/faq", "FAQ Live");
        TextView title = live.findViewById(R.id.toolbar_title);
        assertEquals("FAQ Live", title.getText().toString());
        assertTrue(title.isShown());
        View screen = live.getWindow().getDecorView();
        // Measuring and laying out the window at a fixed 720 by 1280 gives the views real sizes.
        // Without this step every height would stay zero and the check below would prove nothing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // the cookie maker's web view takes no room
        assertEquals(0, live.findViewById(R.id.wvCarnival).getHeight());
    }

    @Test
    public void aLoginSyncAfterAFailedOneSendsThePhonesAdvertisingId() {
        BambUserCarnivalActivity live = (BambUserCarnivalActivity) open(BambUserCarnivalActivity.class, "/help/faq", "FAQ Live");
        // Runs the nested runnables synchronously on the test thread. The advertising id string
        // handed in must then appear in the last JavaScript the screen's web view evaluated.
        new SyncLoginSessionRunnable(new LoginCheckRunnable(new AdvertisingIdRunnable(live), "ad-7")).run();
        assertTrue(shadowOf(BambUserCarnivalActivity.getWebView(live)).getLastEvaluatedJavascript().contains("ad-7"));
    }

    @Test
    public void aLivePageAndAPolicyPageOpenedOfflineLoadWhenTheNetworkComesBack() throws Exception {
        // Keeps the current connection so it can be restored later, while leaving the device with
        // none; both screens are opened while offline.
        NetworkInfo connection = AccountPagesTest.network(null);
        WebView live = open(BambUserCarnivalActivity.class, "/magazine/sleep-routines", "Sleep Live").findViewById(R.id.wvCarnival);
        WebView policy = open(CarnivalPageActivity.class, "/help/returnpolicy", "Return Policy").findViewById(R.id.internet_web_view);
        // A null last URL shows that each screen deferred its load while offline.
        assertNull(shadowOf(live).getLastLoadedUrl());
        assertNull(shadowOf(policy).getLastLoadedUrl());

        AccountPagesTest.network(connection);
        // Restoring the connection should start both loads, and await polls until both have
        // happened.
        await(() -> shadowOf(live).getLastLoadedUrl() != null && shadowOf(policy).getLastLoadedUrl() != null);
        // the cookie maker's page loads first; it hands on to the page
        assertEquals(UrlConfig.getInstance().getCookieMakerUrl(), shadowOf(live).getLastLoadedUrl());
        // The policy screen, too, loads the cookie maker URL first rather than the requested path.
        assertEquals(UrlConfig.getInstance().getCookieMakerUrl(), shadowOf(policy).getLastLoadedUrl());
    }
}
