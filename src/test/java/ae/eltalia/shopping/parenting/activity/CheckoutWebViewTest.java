/*
 * Drives the checkout screen under Robolectric against a stub server shared by the class. Each
 * test builds the activity from an intent carrying the cart page URL and a false login flag. It
 * then plays the page's events by hand, through the WebView shadow's client and script interface,
 * or by pressing back. It checks the cart count in CartPrefs, a flag in the app's cart
 * preferences, or the intent of the service the screen starts.
 */
package ae.eltalia.shopping.parenting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import ae.eltalia.shopping.parenting.utils.CheckoutJsBridge;
import app.common.CartPrefs;
import app.config.AppPrefsHelper;
import app.config.UrlConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Checkout: the handed-over page loads, reaching the payment status page empties the guest's cart, the page's payment report is kept. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutWebViewTest {
    /**
     * As a class rule the server wraps the whole class rather than each test, so any state it
     * keeps carries from one test to the next.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void paidOrderEmptiesTheCartAndIsRemembered() {
        // The count starts at "2", so the later "0" can only come from the screen clearing it and
        // not from an unset default.
        new CartPrefs(RuntimeEnvironment.getApplication()).setCartProductCount("2");
        Intent handOff = new Intent(RuntimeEnvironment.getApplication(), CheckoutWebView.class)
                .putExtra("URL", UrlConfig.getInstance().getCartPageUrl()).putExtra("IS_LOGGED_IN", false);
        // setup() runs create, start and resume, so the WebView has been given its first URL
        // before the shadow is read.
        CheckoutWebView checkout = Robolectric.buildActivity(CheckoutWebView.class, handOff).setup().get();
        WebView web = checkout.findViewById(R.id.checkoutWebView);
        ShadowWebView page = shadowOf(web);
        assertEquals(UrlConfig.getInstance().getCartPageUrl(), page.getLastLoadedUrl());

        // The client gets a navigation to the payment status URL with an order id in its query, as
        // a link followed in the page would; the count is checked right after, so the clearing
        // must happen on that navigation itself.
        page.getWebViewClient().shouldOverrideUrlLoading(web, UrlConfig.getInstance().getPaymentStatusUrl() + "?oid=PO9");
        assertEquals("0", new CartPrefs(checkout).getCartProductCount());
        ((CheckoutJsBridge) page.getJavascriptInterface("CheckoutBridge")).paymentSuccessful(
                "{\"OrderDate\":\"2026-12-15\",\"PODetails\":{\"POID\":\"PO9\",\"NetPayment\":120.5},\"POItems\":[]}");
        // The flag is read with false as its default, so it passes only if the bridge call really
        // stored true under this key.
        assertTrue(AppPrefsHelper.getCartPrefs().getBoolean("test", "appRatingOrderPlaced", false));
    }

    @Test
    public void aGuestLeavingCheckoutHandsOnNoOrdinaryProductAsAGiftCard() {
        Intent handOff = new Intent(RuntimeEnvironment.getApplication(), CheckoutWebView.class)
                .putExtra("URL", UrlConfig.getInstance().getCartPageUrl()).putExtra("IS_LOGGED_IN", false);
        // The cookies are set after the screen is up, so whatever it hands on must be read from
        // the cookie store when back is pressed.
        CheckoutWebView checkout = Robolectric.buildActivity(CheckoutWebView.class, handOff).setup().get();
        // her cart holds one ordinary product, id 123456789, whose entry names its cookie "note1"
        CookieManager.getInstance().setCookie(UrlConfig.getInstance().getCartPageUrl(), "_$FC$_cookies_for_cart_v2_=P^123456789^1^note1");
        CookieManager.getInstance().setCookie(UrlConfig.getInstance().getCartPageUrl(), "note1=wrap");
        checkout.onBackPressed();
        // getNextStartedService takes the first service intent the application started; its
        // GC_COOKIE extra must be exactly "*$", holding neither the product id nor the note
        // cookie.
        assertEquals("*$", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("GC_COOKIE"));
    }
}
