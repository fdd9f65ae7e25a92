/*
 * Runs the cart screen against the stub server. Lines stored in the device's cart database are
 * encoded into an fcappdata header sent with the cart page load. Messages pushed through the
 * page's MobileBridge update counts in CartPrefs or clear the local cart. Other tests cover
 * opening offline and recovering on a connectivity broadcast, the card scanner with no usable
 * camera, a new intent for express checkout, an unreachable cart host, and a cart URL outside the
 * allowed origins.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.autofillcard.CardScannerActivity;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.cache2.CartDatabaseMethods;
import app.common.ActivityLauncherUtils;
import app.common.AndroidJsBridge;
import app.common.CartPrefs;
import app.config.BaseUrlManager;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.models.CartDataDb;
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import ae.eltalia.shopping.parenting.start.StartDriver;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The cart: its page loads with the guest's lines as the cart cookie, the page's counts (cart, saved for later) reach the app, and its scan card opens the scanner; it loads when the network comes back. */
@RunWith(StartDriver.Host.class)
public class CartActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void cartPageLoadsWithCookieAndItsCountReachesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A guest's line, kept on the device.
        CartDataDb line = new CartDataDb();
        line.setOfferType("NO");
        line.setProductId("P1001");
        line.setProductQuantity("2");
        line.setNote("0");
        // The line goes into the local database before the screen opens, so the first load already
        // carries it.
        new CartDatabaseMethods().insertCartItem(line);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageTypeModel cart = new PageTypeModel();
        cart.setPageTypeValue("cart");
        ActivityLauncherUtils.launchPageType(home, cart, "", "");
        Intent intent = shadowOf(home).getNextStartedActivity();
        CartActivity activity = Robolectric.buildActivity(CartActivity.class, intent).setup().get();

        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_cart));
        await(() -> web.getLastLoadedUrl() != null);
        // The configured cart URL is loaded, and the line travels in a header, not in the URL.
        assertEquals(UrlConfig.getInstance().getCartUrl(), web.getLastLoadedUrl());
        JSONObject cookies = new JSONObject(web.getLastAdditionalHttpHeaders().get("fcappdata"));
        // The cookie is URL-safe Base64 of the line's fields joined by carets in the order offer
        // type, product id, quantity, note: NO, P1001, 2 and 0 give NO^P1001^2^0.
        assertEquals("NO^P1001^2^0", new String(Base64.decode(cookies.getString("_$FC$_cookies_for_cart_v2_"), Base64.URL_SAFE)));

        ((AndroidJsBridge) web.getJavascriptInterface("MobileBridge"))
                .changeNavbarBackground("{\"appurl\":[{\"pagetype\":\"cartCount\",\"cartCount\":\"3\"}]}");
        // The cartCount entry is stored as soon as the bridge call returns, so the check needs no
        // wait.
        assertEquals("3", new CartPrefs(app).getCartProductCount());
        // Saving a line for later moves it to the shortlist, whose count the page reports too.
        ((AndroidJsBridge) web.getJavascriptInterface("MobileBridge"))
                .changeNavbarBackground("{\"appurl\":[{\"pagetype\":\"shortListCount\",\"count\":\"1\"}]}");
        assertEquals("1", new CartPrefs(app).getShortlistProductCount());

        // The order is placed on the checkout page, whose confirmation empties the cart kept on the device.
        ((AndroidJsBridge) web.getJavascriptInterface("MobileBridge")).changeNavbarBackground("{\"appurl\":[{\"pagetype\":\"orderconfirmation\","
                + "\"orderconfirmtionData\":{\"OrderDate\":\"15 Dec 2026\",\"PODetails\":{\"POID\":\"PO1001\",\"NetPayment\":138.0},\"POItems\":[]}}]}");
        // An orderconfirmation entry with order details must empty the local cart database and
        // reset the stored count to "0".
        assertEquals(0, new CartDatabaseMethods().getCartItems().size());
        assertEquals("0", new CartPrefs(app).getCartProductCount());
    }

    @Test
    public void theCartPageLoadsWhenTheNetworkComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Keeps the active network so it can be put back; setting null on the next line makes the
        // screen find no connection when it opens.
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo connection = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) cart.findViewById(R.id.wv_cart));
        assertEquals(null, web.getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(connection);
        // The broadcast is sent after the network info is restored, so the screen finds a
        // connection when it reacts.
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> web.getLastLoadedUrl() != null);
        assertEquals(UrlConfig.getInstance().getCartUrl(), web.getLastLoadedUrl());
    }

    @Test
    public void thePagesScanCardOpensTheScannerWhichOffersManualEntryWhenNoCardIsRead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) cart.findViewById(R.id.wv_cart));
        ((AndroidJsBridge) web.getJavascriptInterface("MobileBridge"))
                .changeNavbarBackground("{\"appurl\":[{\"pagetype\":\"capturecarddetails\",\"ordervalue\":\"118.00\"}]}");
        // The order value in the bridge message reaches the scanner unchanged, as the ORDER_VALUE
        // string extra of the intent started for a result.
        Intent scan = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals("118.00", scan.getStringExtra("ORDER_VALUE"));
        org.robolectric.android.controller.ActivityController<CardScannerActivity> opened = Robolectric.buildActivity(CardScannerActivity.class, scan);
        // This host has no camera (binding it throws on the main thread); ten seconds bring no card.
        for (int i = 0; i < 110; i++) {
            try {
                if (i == 0) {
                    opened.setup();
                }
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            } catch (IllegalArgumentException noCamera) {
                // as on a phone whose camera can't be had
            }
        }
        // The latest dialog is taken to be the scanner's manual-entry offer; clicking its
        // btnGiveRatingLater button must finish the scanner.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        dialog.findViewById(R.id.btnGiveRatingLater).performClick();
        assertEquals(true, opened.get().isFinishing());
    }

    @Test
    public void aCartOpenedAgainForExpressCheckoutLoadsTheCheckoutPageWithItsProduct() throws Exception {
        // The controller is kept so the same instance can receive a new intent, and the first load
        // is awaited so that the later URL check sees a change.
        org.robolectric.android.controller.ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class).setup();
        ShadowWebView web = shadowOf((WebView) cart.get().findViewById(R.id.wv_cart));
        await(() -> web.getLastLoadedUrl() != null);
        // Express checkout flag 1 plus a product cookie string makes the screen load the cart page
        // URL. That string replaces the stored lines in the header and is Base64 encoded as in the
        // first test.
        cart.newIntent(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)
                .putExtra("key_isExpressCheckout", 1).putExtra("key_exCheckProductCookie", "NO^P1002^1^0"));
        await(() -> UrlConfig.getInstance().getCartPageUrl().equals(web.getLastLoadedUrl()));
        JSONObject cookies = new JSONObject(web.getLastAdditionalHttpHeaders().get("fcappdata"));
        assertEquals("NO^P1002^1^0", new String(Base64.decode(cookies.getString("_$FC$_cookies_for_cart_v2_"), Base64.URL_SAFE)));
    }

    @Test
    public void aSignedInMembersCartPageLoadsWhenHerCartCannotBeFetched() throws Exception {
        // The saved login makes the screen treat the user as a member.
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(new LoginModel("auth-5001", "maha@example.com", "5001"));
        // the cart's host is down: nothing listens on its port
        BaseUrlManager.currentCartUrl = "http://127.0.0.1:9/cart/";
        try {
            CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
            ShadowWebView web = shadowOf((WebView) cart.findViewById(R.id.wv_cart));
            await(() -> web.getLastLoadedUrl() != null);
            assertEquals("http://127.0.0.1:9/cart/view", web.getLastLoadedUrl());
        } finally {
            BaseUrlManager.currentCartUrl = "";
            UserProfile.getInstance(RuntimeEnvironment.getApplication()).clearUserData();
        }
    }

    @Test
    public void aCartUrlOffTheCartOriginsShowsTheCartPageInstead() throws Exception {
        // A cart_url extra on another host is not loaded; the configured cart URL is loaded
        // instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class).putExtra("cart_url", "http://example.com/cart/view");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) cart.findViewById(R.id.wv_cart));
        await(() -> web.getLastLoadedUrl() != null);
        assertEquals(UrlConfig.getInstance().getCartUrl(), web.getLastLoadedUrl());
    }
}
