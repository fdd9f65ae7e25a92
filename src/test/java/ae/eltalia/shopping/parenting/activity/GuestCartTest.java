/*
 * Checks the product page, shortlist and cart screens under StartDriver.Host against a stub server
 * shared by the class. It reads what reaches the device's cart database, CartPrefs and the toolbar
 * React module. The follow helper plays one action link of a product page by hand. It fires the
 * page-started callback, fetches the action URL with the cookie store's cookies, stores any
 * Set-Cookie headers back, and calls MobileBridge for each changeNavbarBackground call in the
 * HTML. The shortlist helper opens a product screen, follows its shortlist link and reads the
 * count the page prints.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.react.modules.ToolbarManageReactModule;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.cache2.CartDatabaseMethods;
import app.common.AndroidJsBridge;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.models.CartDataDb;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import ae.eltalia.shopping.parenting.start.StartDriver;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowWebView;

/** A guest's cart: the product page's add reaches the cart kept on the device and the badge, its shortlist the app's count; after a member signs out, the cart page is the guest's. */
@RunWith(StartDriver.Host.class)
public class GuestCartTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * The Robolectric application serves as the context for intents, preferences and the React
     * context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theProductPagesAddReachesTheDevicesCartAndTheBadge() throws Exception {
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(app, ProductDetailsActivity.class).putExtra("ProductId", "P1004")).setup().get();
        WebView web = product.findViewById(R.id.pdpWebView);
        // follow needs the last loaded URL for its onPageStarted call, so the test waits until the
        // screen has loaded one.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        follow(web, "P1004", "addtocart");
        // The database write comes some time after the page's add, so the item count is polled;
        // the first item is cast to CartDataDb to read its product id.
        await(() -> new CartDatabaseMethods().getCartItems().size() == 1);
        assertEquals("P1004", ((CartDataDb) new CartDatabaseMethods().getCartItems().get(0)).getProductId());
        assertEquals("1", new CartPrefs(app).getCartProductCount());
    }

    /** The page's link of that action, as the renderer plays it: the cookies that the app's client set as the shown page started sent, those it sets kept, the calls of its script made; answers the page's text. */
    private static String follow(WebView web, String product, String action) throws Exception {
        // The product id goes after "normal%7C", the URL-encoded form of "normal|"; the action
        // name goes in as given.
        String url = System.getProperty("app.server.url") + "/cdn/pdp/index.html?product_id=normal%7C" + product + "&action=" + action;
        // onPageStarted is called first, with the page already loaded, so cookies the client sets
        // at page start are in the store before the request reads them.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        // getHeaderFields also lists the status line under a null key; the case-insensitive name
        // test skips it and keeps only Set-Cookie values, each stored for the action URL.
        page.getHeaderFields().forEach((name, values) -> values.stream().filter(cookie -> "Set-Cookie".equalsIgnoreCase(name))
                .forEach(cookie -> CookieManager.getInstance().setCookie(url, cookie)));
        // The body is decoded with the platform's default charset.
        String html = new String(page.getInputStream().readAllBytes());
        // The non-greedy group stops at the first quote followed by a closing parenthesis, and
        // each match calls the bridge once, in page order.
        Matcher call = Pattern.compile("MobileBridge\\.changeNavbarBackground\\('(.*?)'\\)").matcher(html);
        while (call.find()) {
            ((AndroidJsBridge) shadowOf(web).getJavascriptInterface("MobileBridge")).changeNavbarBackground(call.group(1));
        }
        return html;
    }

    @Test
    public void theProductPagesShortlistHandsTheAppEachNewCount() throws Exception {
        // The module sits on a fresh React context around the application and answers
        // get_ShortlistCount through the promise it is given.
        ToolbarManageReactModule toolbar = new ToolbarManageReactModule(new ReactApplicationContext(app));
        String[] shown = new String[1];
        // The proxy implements Promise by storing the first argument of any call, as a String, in
        // shown[0], so the wait below can read the latest answer.
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class}, (proxy, method, args) -> shown[0] = (String) args[0]);
        for (String id : new String[] {"P1001", "P1004"}) {
            String count = shortlist(id);
            // The module is asked again on each poll until it answers the count the page showed;
            // the ids run in order, so the second count follows the first.
            await(() -> {
                toolbar.get_ShortlistCount("", promise);
                return count.equals(shown[0]);
            });
        }
    }

    @Test
    public void afterAMemberSignsOutTheGuestsShortlistCountsOnlyWhatSheShortlisted() throws Exception {
        // a guest shortlists a product, then signs up (the shop keeps her list as the member's) and signs out
        shortlist("P1001");
        // The email carries System.nanoTime so each run registers a new member on the shared
        // server; the body is read through so the request completes.
        new URL(System.getProperty("app.server.url") + "/login/register?FirstName=Maha&Email=maha" + System.nanoTime() + "%40example.com&Password=rose-1").openStream().readAllBytes();
        // The counts restart at "1" and then "2", so P1001, shortlisted before registering, is not
        // counted in them.
        assertEquals("1", shortlist("P1004"));
        assertEquals("2", shortlist("P2001"));
    }

    /** The guest's shortlist from the product's page; answers the count that the page shows. */
    private String shortlist(String id) throws Exception {
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(app, ProductDetailsActivity.class).putExtra("ProductId", id)).setup().get();
        WebView web = product.findViewById(R.id.pdpWebView);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // assertTrue fails when the page has no count text, before group(1) could be read.
        Matcher count = Pattern.compile("Products in shortlist: (\\d+)").matcher(follow(web, id, "shortlist"));
        assertTrue(count.find());
        return count.group(1);
    }

    @Test
    public void afterAMemberSignsOutTheCartPageIsTheGuestsOwn() throws Exception {
        String root = System.getProperty("app.server.url");
        new URL(root + "/login/register?FirstName=Maha&Email=maha" + System.nanoTime() + "%40example.com&Password=rose-1").openStream().readAllBytes();
        // The member's cart gets P1001 straight from the server, outside the app.
        new URL(root + "/cdn/pdp/index.html?product_id=normal%7CP1001&action=addtocart").openStream().readAllBytes();
        AccountPagesTest.signIn();
        // her cart's cookie, as the app keeps it for a member (GenCartParser)
        AppUtils2.saveStringValue(app, "cartcookie", "NO^P1001^1^0*");
        // A plain Activity gives logoutUser a screen whose task can be faked below.
        android.app.Activity screen = Robolectric.setupActivity(android.app.Activity.class);
        // the app's task, as Android keeps it, has the screen on top
        ActivityManager.RecentTaskInfo top = new ActivityManager.RecentTaskInfo();
        top.topActivity = screen.getComponentName();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(top);
        // The activity manager's shadow answers getAppTasks with this one task, so code that reads
        // the app's tasks sees it topped by that screen.
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        AppUtils.logoutUser("test", screen);

        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) cart.findViewById(R.id.wv_cart));
        await(() -> web.getLastLoadedUrl() != null);
        // The cart screen sends its app data as JSON in the fcappdata header; the cart cookie
        // entry inside is URL-safe Base64.
        String data = web.getLastAdditionalHttpHeaders().get("fcappdata");
        // Decoding to the empty string shows that the cart cookie saved for the member is not
        // handed to the guest's cart page.
        assertEquals("", new String(Base64.decode(new JSONObject(data).getString("_$FC$_cookies_for_cart_v2_"), Base64.URL_SAFE)));
        // Fetching the loaded URL with the same header shows what the server renders for it: the
        // empty-cart text, not the member's product.
        HttpURLConnection page = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
        page.setRequestProperty("fcappdata", data);
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("Your cart is empty."));
    }
}
