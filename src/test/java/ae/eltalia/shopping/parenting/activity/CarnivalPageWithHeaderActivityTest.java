/*
 * Exercises the carnival page with header through the same launch path each time: a bare host
 * activity calls openCarnivalPageWithHeader, and the intent it started builds the real screen. The
 * web page is found on the window's view tree through AccountPagesTest.page, which gives null
 * until a web view has loaded. The tests cover signing in before and after opening, a login
 * requested by the page's MobileBridge, opening while offline, and which links stay inside the web
 * view. Each test ends signed out.
 */
package ae.eltalia.shopping.parenting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.common.ActivityLauncher;
import app.config.UserProfile;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A carnival page with a header (page type carnivalwithheader): the title it is given heads the page, which a guest sees once signed in. */
@RunWith(RobolectricTestRunner.class)
public class CarnivalPageWithHeaderActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        // Clears the profile after every test, because several tests sign in and one of them must
        // start as a guest.
        UserProfile.getInstance().clearUserData();
    }

    @Test
    public void theHeaderShowsTheGivenTitleAboveThePage() throws Exception {
        AccountPagesTest.signIn();
        String url = System.getProperty("app.server.url") + "/help/invites/policy";
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openCarnivalPageWithHeader(menu, url, "Invites and credits", "");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        CarnivalPageWithHeaderActivity page = Robolectric.buildActivity(CarnivalPageWithHeaderActivity.class, intent).setup().get();
        // The title passed to the launcher becomes the action bar's title, and the bar must be
        // visible.
        assertEquals("Invites and credits", page.getSupportActionBar().getTitle().toString());
        assertTrue(page.getSupportActionBar().isShowing());
        StubServerRule.await(() -> AccountPagesTest.page(page.getWindow().getDecorView()) != null);
        // The page loads exactly the URL it was given.
        assertEquals(url, AccountPagesTest.page(page.getWindow().getDecorView()).getLastLoadedUrl());
    }

    @Test
    public void aGuestsPageLoadsOnceSheSignsIn() throws Exception {
        String url = System.getProperty("app.server.url") + "/help/giftcertificate/terms";
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openCarnivalPageWithHeader(menu, url, "Gift certificate terms", "");
        CarnivalPageWithHeaderActivity page = Robolectric.buildActivity(CarnivalPageWithHeaderActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // A guest's page has no loaded web view yet, and the load waits for sign-in.
        assertNull(AccountPagesTest.page(page.getWindow().getDecorView()));
        AccountPagesTest.signIn();
        StubServerRule.await(() -> AccountPagesTest.page(page.getWindow().getDecorView()) != null);
        assertEquals(url, AccountPagesTest.page(page.getWindow().getDecorView()).getLastLoadedUrl());
    }

    @Test
    public void aLoginThatThePageAsksForEndsOnThePageItNames() throws Exception {
        AccountPagesTest.signIn();
        String url = System.getProperty("app.server.url") + "/help/invites/policy";
        String faq = System.getProperty("app.server.url") + "/help/faq";
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openCarnivalPageWithHeader(menu, url, "Invites and credits", "");
        CarnivalPageWithHeaderActivity page = Robolectric.buildActivity(CarnivalPageWithHeaderActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        StubServerRule.await(() -> AccountPagesTest.page(page.getWindow().getDecorView()) != null);
        org.robolectric.shadows.ShadowWebView shown = AccountPagesTest.page(page.getWindow().getDecorView());
        ((app.common.AndroidJsBridge) shown.getJavascriptInterface("MobileBridge")).changeNavbarBackground("{\"appurl\":[{\"pagetype\":\"login\",\"redirecturl\":\"" + faq + "\"}]}");
        // The login screen may start later, so the test polls with peek before taking the intent.
        StubServerRule.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebview", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Signing in after the login screen has started makes the same web view load the redirect
        // URL.
        AccountPagesTest.signIn();
        StubServerRule.await(() -> faq.equals(shown.getLastLoadedUrl()));
    }

    @Test
    public void aPageOpenedOfflineLoadsWhenTheNetworkComesBack() throws Exception {
        AccountPagesTest.signIn();
        // Keeps the connection while going offline; restoring it below should make the page load.
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        String url = System.getProperty("app.server.url") + "/help/invites/policy";
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openCarnivalPageWithHeader(menu, url, "Invites and credits", "");
        CarnivalPageWithHeaderActivity page = Robolectric.buildActivity(CarnivalPageWithHeaderActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // Nothing has loaded while the device is offline.
        assertNull(AccountPagesTest.page(page.getWindow().getDecorView()));
        AccountPagesTest.network(connection);
        StubServerRule.await(() -> AccountPagesTest.page(page.getWindow().getDecorView()) != null);
        assertEquals(url, AccountPagesTest.page(page.getWindow().getDecorView()).getLastLoadedUrl());
    }

    @Test
    public void aLinkOffTheShopsHostsOpensOutsideWhileOneOnThemLoadsInThePage() throws Exception {
        AccountPagesTest.signIn();
        String url = System.getProperty("app.server.url") + "/help/invites/policy";
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openCarnivalPageWithHeader(menu, url, "Invites and credits", "");
        CarnivalPageWithHeaderActivity page = Robolectric.buildActivity(CarnivalPageWithHeaderActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        StubServerRule.await(() -> AccountPagesTest.page(page.getWindow().getDecorView()) != null);
        android.webkit.WebViewClient client = AccountPagesTest.page(page.getWindow().getDecorView()).getWebViewClient();
        // false for a URL on the stub server's host means the web view keeps that link. The web
        // view argument is passed as null here.
        assertEquals(false, client.shouldOverrideUrlLoading(null, System.getProperty("app.server.url") + "/help/faq"));
        // true for an outside host means the client handled the link itself, by starting an
        // activity whose data is that URL.
        assertEquals(true, client.shouldOverrideUrlLoading(null, "http://example.com/help"));
        assertEquals("http://example.com/help", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
