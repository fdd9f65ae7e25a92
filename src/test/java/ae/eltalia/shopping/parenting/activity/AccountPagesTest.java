/*
 * Checks the account's web-page screens and several native account lists against the stub server.
 * Each test opens a screen by page type through the app launcher and waits until a WebView has
 * loaded or an adapter has filled. It then acts as the page would, by calling the JavaScript
 * bridge registered as MobileBridge or by tapping rows. The static helpers open, signIn, page and
 * network are shared with the other account tests. Connectivity is switched through the shadow
 * ConnectivityManager plus a sticky broadcast, and cart counts are read by fetching the stub
 * server's cart page over HTTP.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.mapLocation.MapActivityWeb;
import ae.eltalia.shopping.parenting.application.AppRestartTest;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebviewTest;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;
import app.common.ActivityLauncherUtils;
import app.common.AndroidJsBridge;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.googlelogin.LoginController;
import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The account's web pages: each opens with the member's session, and what the page reports reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * One stub server serves every test in the class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The profile is one object for the process: a member signed in here stays out of the next test. */
    @After
    public void signOut() {
        UserProfile.getInstance().clearUserData();
    }

    /**
     * Like the other account test's helper, but it takes a bare page-type value instead of app-url
     * JSON; a missing class becomes an AssertionError, so callers need no throws clause.
     */
    static Activity open(String pageType) {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        PageTypeModel page = new PageTypeModel();
        page.setPageTypeValue(pageType);
        ActivityLauncherUtils.launchPageType(menu, page, "", "");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Feeds the canned successful sign-in response to the login callback, as the sign-in page
     * would, which leaves the singleton profile signed in.
     */
    static void signIn() throws Exception {
        LoginController.getInstance().handleLoginCallback(new JSONObject(ActivityLoginCustomeWebviewTest.LOGIN_SUCCESS), "test", false, false);
    }

    /** The page's web view, once it has loaded. */
    static ShadowWebView page(View view) {
        // A WebView counts only once it has loaded a URL, so a screen still offline yields null;
        // the search is depth-first and returns the first hit.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            return shadowOf((WebView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ShadowWebView found = page(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void orderHistoryOpensTheReturnThatItsPageAsksFor() throws Exception {
        signIn();
        Activity orders = open("orderhistory");
        ShadowWebView[] web = new ShadowWebView[1];
        // The one-slot array lets the await lambda keep the WebView shadow it finds.
        await(() -> (web[0] = page(orders.getWindow().getDecorView())) != null);
        assertEquals(UrlConfig.getInstance().getOrderHistoryUrl(), web[0].getLastLoadedUrl());
        // The page must be requested with the session token from the canned sign-in in the FC_AUTH
        // header.
        assertEquals("auth-42", web[0].getLastAdditionalHttpHeaders().get("FC_AUTH"));

        ((AndroidJsBridge) web[0].getJavascriptInterface("MobileBridge")).callBackReorder(
                "{\"appurl\":[{\"EventType\":\"return process\",\"GenReturnProcessData\":{\"POID\":\"PO7\",\"ProductId\":\"P1001\"}}]}");
        // The return-process event sent over the bridge must start the reverse pickup screen, with
        // the order's data as a serializable extra that carries the PO id back.
        Intent returns = shadowOf(orders).getNextStartedActivity();
        assertEquals(AccReversePickup.class.getName(), returns.getComponent().getClassName());
        assertEquals("PO7", ((OrderHistoryCallbackModel) returns.getSerializableExtra("ProductInfo")).getPoid());
    }

    @Test
    public void aGuestIsAskedToSignInInsteadOfTheOrders() {
        // Starts signed out whatever state came before, so the screen treats the visitor as a
        // guest.
        UserProfile.getInstance().clearUserData();
        Activity orders = open("orderhistory");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // For a guest, a sign-in dialog is shown and no web view loads any URL.
        assertEquals(null, page(orders.getWindow().getDecorView()));
    }

    @Test
    public void addressBookOpensAndTheMapSavesTheChosenPlace() throws Exception {
        signIn();
        Activity book = open("myaddressbook");
        ShadowWebView[] web = new ShadowWebView[1];
        await(() -> (web[0] = page(book.getWindow().getDecorView())) != null);
        assertEquals(UrlConfig.getInstance().getAddressBookUrl(), web[0].getLastLoadedUrl());

        // Starts the map screen for a result from the address book; the test builds it from the
        // captured Intent.
        IntentUtils.openMapForResult(book, "");
        MapActivityWeb map = Robolectric.buildActivity(MapActivityWeb.class, shadowOf(book).getNextStartedActivity()).setup().get();
        ShadowWebView mapPage = shadowOf((WebView) map.findViewById(ae.eltalia.shopping.parenting.R.id.mapView));
        await(() -> mapPage.getLastLoadedUrl() != null);
        ((AndroidJsBridge) mapPage.getJavascriptInterface("MobileBridge")).changeNavbarBackground("{\"appurl\":[{\"pagetype\":\"changeLocation\","
                + "\"emirates\":\"Dubai\",\"locality\":\"Al Barsha\",\"googlemaptext\":\"Al Barsha, Dubai\"}]}");
        // A changeLocation message must close the map, store the locality in the profile, and set
        // result code 100 for the caller.
        assertTrue(map.isFinishing());
        assertEquals("Al Barsha", UserProfile.getInstance().getLocality());
        assertEquals(100, shadowOf(map).getResultCode());
    }

    @Test
    public void theMapsPincodeUpdateKeepsALocalityThatHasNoEmirate() throws Exception {
        // Seeds a locality with an empty emirate, the case this test guards.
        UserProfile.getInstance().setLocality("Al Barsha");
        UserProfile.getInstance().setEmirates("");
        Activity book = Robolectric.setupActivity(Activity.class);
        IntentUtils.openMapForResult(book, "");
        MapActivityWeb map = Robolectric.buildActivity(MapActivityWeb.class, shadowOf(book).getNextStartedActivity()).setup().get();
        ShadowWebView mapPage = shadowOf((WebView) map.findViewById(ae.eltalia.shopping.parenting.R.id.mapView));
        await(() -> mapPage.getLastLoadedUrl() != null);
        // the page keeps the place it was handed, "locality,emirate", as its cookies
        android.webkit.CookieManager.getInstance().setCookie(mapPage.getLastLoadedUrl(), "FC_Locality=Al%20Barsha%2C");
        android.webkit.CookieManager.getInstance().setCookie(mapPage.getLastLoadedUrl(), "globalPincode=");
        // as a page's script calls it: on the web view's own thread
        Thread script = new Thread(() -> ((AndroidJsBridge) mapPage.getJavascriptInterface("MobileBridge")).changeNavbarBackground("{\"appurl\":[{\"pagetype\":\"updatePincode\"}]}"));
        script.start();
        script.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the pincode update the locality must survive and the emirate must stay empty.
        assertEquals("Al Barsha", UserProfile.getInstance().getLocality());
        assertEquals("", UserProfile.getInstance().getEmirates());
    }

    /** The phone's connection becomes the given one (null: off) and the change is broadcast, sticky as Android's; gives the one it had. */
    public static android.net.NetworkInfo network(android.net.NetworkInfo connection) {
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // Keeps the current connection so the caller can restore it later by passing it back in.
        android.net.NetworkInfo had = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(connection);
        // Screens learn of the change only through this broadcast; because it is sticky, a
        // receiver registered later still gets the latest state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        return had;
    }

    @Test
    public void myAddressesOpenedOfflineLoadTheirPageWhenTheNetworkComesBack() throws Exception {
        signIn();
        // Goes offline before the screen opens and keeps the old connection to restore afterwards.
        android.net.NetworkInfo connection = network(null);
        Activity book = open("myaddressbook");
        assertEquals(null, page(book.getWindow().getDecorView()));

        // Restoring the connection rebroadcasts, and the screen must respond by loading its page.
        network(connection);
        ShadowWebView[] web = new ShadowWebView[1];
        await(() -> (web[0] = page(book.getWindow().getDecorView())) != null);
        assertEquals(UrlConfig.getInstance().getAddressBookUrl(), web[0].getLastLoadedUrl());
    }

    @Test
    public void personalDetailsRetriedOfflineKeepTheNoConnectionViewAndLoadWhenTheNetworkComesBack() throws Exception {
        signIn();
        android.net.NetworkInfo connection = network(null);
        Activity details = open("profile");
        View offline = ActivityLoginCustomeWebviewTest.find(details.findViewById(android.R.id.content), NetworkConnectionView.class).get(0);
        // Clicks the retry button of the no-connection view while still offline; the view must
        // stay visible.
        ActivityLoginCustomeWebviewTest.find(offline, Button.class).get(0).performClick();
        assertEquals(View.VISIBLE, offline.getVisibility());

        network(connection);
        await(() -> page(details.getWindow().getDecorView()) != null);
        // Once the page loads, the no-connection view must be hidden.
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void myOrdersListsTheServersEntriesAndOpensRefunds() throws Exception {
        signIn();
        Activity myOrders = open("myorders");
        RecyclerView list = myOrders.findViewById(ae.eltalia.shopping.parenting.R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Measures and lays out the RecyclerView at 720 by 2000, because a RecyclerView creates no
        // child rows until layout, and the tap by text needs them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        AccLandingMenuActivityTest.tap(list, "My Refunds");
        assertEquals(AccMyRefunds.class.getName(), shadowOf(myOrders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policiesAfterMyOrdersListAndOpenTheServersPages() throws Exception {
        signIn();
        // Opens My Orders first and waits for its five entries before the policies screen is
        // opened.
        RecyclerView orders = open("myorders").findViewById(ae.eltalia.shopping.parenting.R.id.recyclerView);
        await(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 5);
        Activity policies = open("policies");
        RecyclerView pages = policies.findViewById(ae.eltalia.shopping.parenting.R.id.rvMenuSubItems);
        await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 5);
        pages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 720, 2000);
        // the server's pages carry their address on a host of the common config's deep link domains
        AppRestartTest.commonConfig(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.common.json")))));
        AccLandingMenuActivityTest.tap(pages, "FAQ");
        Intent faq = shadowOf(policies).getNextStartedActivity();
        assertEquals(CarnivalPageActivity.class.getName(), faq.getComponent().getClassName());
        // the page's title shows above it
        TextView title = Robolectric.buildActivity(CarnivalPageActivity.class, faq).setup().get().findViewById(R.id.toolbar_title);
        assertEquals("FAQ", title.getText().toString());
        assertTrue(title.isShown());
    }

    @Test
    public void accountDetailsListTheServersGroupsAndOpenTheAddresses() throws Exception {
        signIn();
        Activity details = open("accountdetails");
        ExpandableListView list = details.findViewById(ae.eltalia.shopping.parenting.R.id.listView);
        // Waits for all ten server groups; clicking position 1 must then open the address screen.
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 10);
        list.performItemClick(null, 1, 1);
        assertEquals(ActivityMyAddress.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void aSavingsOfferListsItsOffersWhoseAddToCartPutsOneInTheCart() throws Exception {
        signIn();
        Activity offers = open("mygssavingofferdetails");
        android.widget.GridView tiles = offers.findViewById(R.id.act_offers_grid);
        await(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 2);
        // Clicks the first tile, whose Intent must name its brand in the BrandName extra.
        tiles.performItemClick(null, 0, 0);
        Intent opened = shadowOf(offers).getNextStartedActivity();
        assertEquals("babyhug_gso", opened.getStringExtra("BrandName"));
        Activity brand = Robolectric.buildActivity(AccGSavinOffrSubscribeDetails.class, opened).setup().get();
        android.widget.ListView list = brand.findViewById(R.id.lv_gso_offers_sub);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Offer 1: Save 10% on every pack", ((android.widget.TextView) first.findViewById(R.id.tv_title)).getText().toString());
        String cart = System.getProperty("app.server.url") + "/cart/view";
        // Reads the cart count before clicking add to cart, then waits until the server's cart
        // shows exactly one more.
        int before = count(cart);
        first.findViewById(R.id.btn_action).performClick();
        await(() -> count(cart) == before + 1);
    }

    @Test
    public void yourQueriesLoadsForAMemberAndClosesWhenSheSignsOut() throws Exception {
        signIn();
        Activity queries = open("yourquery");
        await(() -> page(queries.getWindow().getDecorView()) != null);
        assertEquals(UrlConfig.getInstance().getYourQueriesUrl(), page(queries.getWindow().getDecorView()).getLastLoadedUrl());
        UserProfile.getInstance().clearUserData();
        // Clears the profile, then sends the app's login-state-changed broadcast with login_status
        // false; the screen must react by finishing.
        queries.sendBroadcast(new Intent(queries.getString(R.string.login_state_changed_intent)).putExtra("login_status", false));
        await(queries::isFinishing);
    }

    /** How many newborn diapers the server's cart page lists. */
    private static int count(String cart) {
        try {
            // Fetches the whole cart page and reads the quantity from the diaper line.
            java.util.regex.Matcher line = java.util.regex.Pattern.compile("Newborn Diapers, Size 1, 84 pcs: (\\d+) x")
                    .matcher(new String(new java.net.URL(cart).openStream().readAllBytes()));
            // Returns 0 when the line is absent, as for an empty cart; an I/O failure fails the
            // test as an AssertionError.
            return line.find() ? Integer.parseInt(line.group(1)) : 0;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
