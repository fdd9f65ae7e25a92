/*
 * Tests the native modules that React pages call. Most tests first open a React page through
 * ShortListReactActivityTest.open so that the app's React context exists. They then look modules
 * up in the current context of AppController2 and call them directly, as the page's JavaScript
 * would. Promise results are caught by a proxy that writes into a one-slot array, and events sent
 * to JavaScript are read from the bridge's recorded JS calls. Private module methods are reached
 * by reflection. A few tests drive whole screens instead: the category page, the community tabs
 * and the size chart.
 */
package ae.eltalia.shopping.parenting.react.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccLandingMenuActivity;
import ae.eltalia.shopping.parenting.activity.ProductSizeChartActivityNew;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebviewTest;
import ae.eltalia.shopping.parenting.react.ShortListReactActivityTest;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;

import analytics.IntentUtils;
import app.common.ActivityLauncherUtils;
import app.common.RedirectionUtils;
import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.UserProfile;
import app.config3.AppController2;
import app.googlelogin.LoginController;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.torbedex.bridge.reactnative.module.FWNavigatorModule;
import com.torbedex.bridge.reactnative.pages.FWContainerActivity;

import eltalia.commonlibrary.ae.app.react.modules.BaseUrlReactModule;
import eltalia.commonlibrary.api.network.model.AppConfigurationModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.CommunityScreens;
import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.react.BabyNamesModule;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The native modules that the React pages call, reached through the React context the app makes for its screens. */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Read fresh on every call rather than kept, so a test always gets the context that is current
     * at that moment.
     */
    private static ReactContext react() {
        return AppController2.getInstance().getReactInstanceManager().getCurrentReactContext();
    }

    /** A promise as the page's JS holds it: what it was resolved with. */
    private static Promise promise(Object[] resolved) {
        // Each call on the proxy overwrites slot 0: resolve stores its first argument and any
        // other method stores "rejected". A single array can therefore be reused across calls, and
        // it holds only the latest result.
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class}, (proxy, method, args) -> {
            resolved[0] = method.getName().equals("resolve") ? args[0] : "rejected";
            return null;
        });
    }

    @Test
    public void shopPagesHaveTheLivestreamModulesAndKeepPreferences() throws Exception {
        // Opening the page is what makes the React context and its modules available.
        ShortListReactActivityTest.open("myshortlist");
        CatalystInstance bridge = react().getCatalystInstance();
        assertNotNull(bridge.getNativeModule("LiveStreamModule"));
        assertNotNull(bridge.getNativeModule("ShoppingModule"));

        SharedPreferenceModule prefs = react().getNativeModule(SharedPreferenceModule.class);
        // The "CAT_LANDING_SP" key writes to the "CAT_LANDING" preferences file, read here in
        // private mode (0).
        prefs.setSharedPreferenceData("CAT_LANDING_SP", "pincode", "560001");
        assertEquals("560001", RuntimeEnvironment.getApplication().getSharedPreferences("CAT_LANDING", 0).getString("pincode", ""));
        // The read value comes back as a JS call, not a promise, so the most recent recorded call
        // is checked.
        prefs.getSharedPreferenceData("CAT_LANDING_SP", "pincode", "none", "String");
        List<CatalystInstance.JsCall> calls = bridge.getJsCalls();
        assertTrue(calls.get(calls.size() - 1).toString(), calls.get(calls.size() - 1).args.toString().contains("value=560001"));
        prefs.deleteSharedPreferenceData("CAT_LANDING_SP", "pincode", "");
        // After the delete, the read falls back to the default "none".
        prefs.getSharedPreferenceData("CAT_LANDING_SP", "pincode", "none", "String");
        calls = bridge.getJsCalls();
        assertTrue(calls.get(calls.size() - 1).args.toString().contains("value=none"));

        Object[] resolved = new Object[1];
        SPReactModule store = react().getNativeModule(SPReactModule.class);
        store.setDataInSp(1, "lastSearch", "strollers", 2, "search", promise(resolved));
        // The same arguments as the set, so the get resolves the stored "strollers" into the same
        // slot, overwriting it.
        store.getDataFromSp(1, "lastSearch", "", 2, "search", promise(resolved));
        assertEquals("strollers", resolved[0]);
    }

    @Test
    public void shortlistPageAddsToTheCartWithItsPercentageOffAndOpensTheMenu() throws Exception {
        ShortListReactActivityTest.open("myshortlist");
        // Among the many positional arguments is 17, the figure the dialog must show as "(17%
        // Off)".
        react().getNativeModule(AddToCartReactModule.class).addToCartReactFunction("P1004", "P1004", "Pants Diapers, Size 4, 52 pcs", "Pants Diapers, Size 4, 52 pcs",
                "52 pcs", "", "1", "49", "17", "59", "", false, "", "14", "1", "101", "0", "myshortlist", true, "", "", "shortlist", "shortlist", "", "");
        // Polls until the latest dialog exists and its texts carry the discount label.
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("(17% Off)"));
        Object[] resolved = new Object[1];
        ToolbarManageReactModule toolbar = react().getNativeModule(ToolbarManageReactModule.class);
        // After the single add, the count resolves as the string "1", not a number.
        toolbar.get_CartCount("", promise(resolved));
        assertEquals("1", resolved[0]);
        // Besides resolving "true", this call starts the menu activity on the application, which
        // the next assertion reads.
        toolbar.is_hamburger_icon_clicked("", promise(resolved));
        assertEquals("true", resolved[0]);
        assertEquals(AccLandingMenuActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberAddingAComboAgainAddsOneMoreToTheCart() throws Exception {
        // Signs in with the same payload the web login test uses, so the adds below run as a
        // member and not as a guest.
        LoginController.getInstance().handleLoginCallback(new JSONObject(ActivityLoginCustomeWebviewTest.LOGIN_SUCCESS), "test", false, false);
        ShortListReactActivityTest.open("myshortlist");
        // Adding the same combo twice must make the count 2, so a second add adds one more instead
        // of replacing the first.
        for (int i = 0; i < 2; i++) {
            react().getNativeModule(AddToCartReactModule.class).addToCartReactFunction("P1004", "CB77", "Combo", "Combo", "1 item", "combooffer", "1", "49", "17", "59", "",
                    true, "P1004", "14", "1", "101", "0", "myshortlist", false, "", "", "shortlist", "shortlist", "", "");
        }
        Object[] resolved = new Object[1];
        // The count is queried again on every poll because the adds may finish later.
        StubServerRule.await(() -> {
            react().getNativeModule(ToolbarManageReactModule.class).get_CartCount("", promise(resolved));
            return "2".equals(resolved[0]);
        });
        // Clears the profile signed in at the start so the shared singleton does not stay signed
        // in for other tests.
        UserProfile.getInstance().clearUserData();
    }

    @Test
    public void navigatorOpensItsContainerWithThePropsAndClosesIt() throws Exception {
        Robolectric.setupContentProvider(com.torbedex.bridge.FWInitializationProvider.class);
        ShortListReactActivityTest.open("myshortlist");
        Object[] resolved = new Object[1];
        com.facebook.react.bridge.WritableMap props = com.facebook.react.bridge.Arguments.createMap();
        props.putString("channel", "ch1");
        FWNavigatorModule navigator = react().getNativeModule(FWNavigatorModule.class);
        // The push resolves true only after the main looper is idled, and it starts the container
        // activity on the application.
        navigator.pushRNContainer(props, promise(resolved));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(true, resolved[0]);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity container = Robolectric.buildActivity(FWContainerActivity.class, intent).setup().get();
        // The container shows the pushed props as text, here the channel "ch1".
        assertTrue(texts(container.getWindow().getDecorView()).contains("channel: ch1"));
        // Popping the container finishes it.
        navigator.popRNContainer(promise(resolved));
        assertTrue(container.isFinishing());
    }

    @Test
    public void urlsCountsAndTheScreenInFrontResolve() throws Exception {
        ShortListReactActivityTest.open("myshortlist");
        Object[] resolved = new Object[1];
        react().getNativeModule(BaseUrlReactModule.class).getEncryptedBaseUrl("appconfig_v1", promise(resolved));
        // The promise resolves a JSON string whose key maps to the server URL from the
        // app.server.url property plus "/appconfig_v1".
        assertEquals(System.getProperty("app.server.url") + "/appconfig_v1", new org.json.JSONObject((String) resolved[0]).getString("appconfig_v1"));

        // The count is stored as an int but resolves as the string "2".
        AppPrefsHelper.getOtherPrefs().putInt("test", "keynotificationcount", 2);
        react().getNativeModule(ToolbarManageReactModule.class).getNotificationCount("", promise(resolved));
        assertEquals("2", resolved[0]);

        // Opening a second page makes it the screen in front, and that is the one whose name the
        // module then resolves.
        ShortListReactActivityTest.open("myrecentlyviewed");
        react().getNativeModule(ActivityRedirectModule.class).getActivityNameAsPromise(promise(resolved));
        assertEquals("MyRecentlyViewReactAcc", resolved[0]);
    }

    @Test
    public void aLinkWithNoShopPageOpensNothing() throws Exception {
        ShortListReactActivityTest.open("myshortlist");
        // An empty AppUrl array names no page, so nothing is started.
        react().getNativeModule(ActivityRedirectModule.class).navigateToDeepLinkWithAppUrl("{\"AppUrl\":[]}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLinkWithAPercentSignStillGoesToTheLinkConverter() throws Exception {
        ShortListReactActivityTest.open("myshortlist");
        // "%of" is not a valid percent escape, because o is not a hex digit; the test checks that
        // the link still reaches the converter's WebView as written.
        react().getNativeModule(ActivityRedirectModule.class).navigateToDeepLink("https://nestling.example/search?q=50%off");
        Field page = RedirectionUtils.class.getDeclaredField("webView");
        page.setAccessible(true);
        // Reads the private webView field from the instance that getInstance returns, because the
        // converter's JavaScript is evaluated in that WebView.
        WebView converter = (WebView) page.get(RedirectionUtils.getInstance(RuntimeEnvironment.getApplication(), "", null));
        StubServerRule.await(() -> String.valueOf(shadowOf(converter).getLastEvaluatedJavascript()).contains("search?q=50%off"));
    }

    @Test
    public void recentlyViewedPageDeletesAListedProduct() throws Exception {
        RecentlyViewedList viewed = new RecentlyViewedList(RuntimeEnvironment.getApplication());
        viewed.addItem("P1001");
        viewed.addItem("P1002");
        // The newest item comes first: adding P1001 and then P1002 gives "P1002,P1001".
        assertTrue(ShortListReactActivityTest.open("myrecentlyviewed").contains("\"savedList\":\"P1002,P1001\""));
        Method delete = RecentlyViewReactModule.class.getDeclaredMethod("onRecentlyViewItemDeleted", String.class);
        delete.setAccessible(true);
        // The delete handler is private, so it is invoked by reflection; the page is then reopened
        // to read the updated list.
        delete.invoke(react().getNativeModule(RecentlyViewReactModule.class), "P1001");
        assertTrue(ShortListReactActivityTest.open("myrecentlyviewed").contains("\"savedList\":\"P1002\""));
    }

    @Test
    public void categoryPageGetsTheAccordionAndTemplateThatJsStored() throws Exception {
        ShortListReactActivityTest.open("myshortlist");
        DBReactModule db = react().getNativeModule(DBReactModule.class);
        // The accordion and the template are stored under category 5, the same id the category
        // page is opened with below.
        db.insertAccordianData("5", "{\"sections\":\"Strollers\"}");
        db.insertTemplateData("5", "{\"templatemaster\":\"Travel\"}");
        PageTypeModel page = new PageTypeModel();
        page.setPageTypeValue("dravomex");
        page.setCategoryID("5");
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncherUtils.launchPageType(menu, page, "", "");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        String[] shown = new String[1];
        // Keeps the last texts read so that the assertion message can show them if the check
        // fails.
        StubServerRule.await(() -> (shown[0] = texts(screen.getWindow().getDecorView())).contains("PAGE_TYPE: dravomex"));
        assertTrue(shown[0], shown[0].contains("Strollers") && shown[0].contains("Travel"));
    }

    /**
     * Same depth-first text walk as the helper in ShortListReactActivityTest, copied here because
     * that one is private.
     */
    private static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void babyNamesTabOfTheServersTabsShowsItsPage() throws Exception {
        AppConfigurationModel tabs = new AppConfigurationModel();
        // Two tabs as the string reads: each is a key and a title joined by "~", and the tabs are
        // joined by "#".
        tabs.setCommunityTabs("home~Home#babynames~Baby Names");
        AppConfig.getInstance().setCommunityTabsConfiguration(tabs);
        CommunityLandingActivity screen = CommunityScreens.open(c -> IntentUtils.openCommunityLanding(c, false, 1));
        StubServerRule.await(() -> CommunityScreens.shows(screen, "Baby Names") && CommunityScreens.shows(screen, "PAGE_TYPE: babynameslanding"));
    }

    @Test
    public void babyNamesOpensAProfileFromTheModulesContext() throws Exception {
        ShortListReactActivityTest.open("myshortlist");
        BabyNamesModule babyNames = react().getNativeModule(BabyNamesModule.class);
        Method navigate = BabyNamesModule.class.getDeclaredMethod("navigateToUserProfileDetailActivity", String.class, String.class);
        navigate.setAccessible(true);
        // Arguments are the profile JSON and the source page type; the started intent must carry
        // FLAG_ACTIVITY_NEW_TASK because Android requires it when an activity is started from a
        // context that is not an activity.
        navigate.invoke(babyNames, "{\"userId\":\"77\",\"userName\":\"Sara\"}", "babynamesdetails");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyProfileDetailPage.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void shortlistsSizeButtonOpensTheProductsSizeChart() throws Exception {
        ShortListReactActivityTest.open("myshortlist");
        // The last argument lists one size whose number is "1", which the chart later shows as the
        // chosen size.
        react().getNativeModule(ShortListReactModule.class).openSizeChartActivity("P1001", "Newborn Diapers, Size 1, 84 pcs", "101", "[{\"number\":\"1\"}]");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProductSizeChartActivityNew chart = Robolectric.buildActivity(ProductSizeChartActivityNew.class, started).setup().get();
        WebView page = chart.findViewById(R.id.webView_sizechart);
        StubServerRule.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The chart page URL ends with the product id and the sizechart path.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/product/P1001/sizechart"));
        // the unit tabs read their words and a tap moves the highlight; the chosen size reads once, its picker showing no copy
        TextView centimetres = chart.findViewById(R.id.centimetre_tab);
        assertEquals("Centimetres", centimetres.getText().toString());
        centimetres.performClick();
        // After the tap, the tab's background is the light_orange color.
        assertEquals(chart.getColor(R.color.light_orange), ((ColorDrawable) centimetres.getBackground()).getColor());
        assertEquals("1", ((TextView) chart.findViewById(R.id.selected_size_text)).getText().toString());
        Spinner sizes = chart.findViewById(R.id.size_spinner);
        // getGlobalVisibleRect returns false when the view has no visible area, so the spinner's
        // own selected view is not on screen.
        assertFalse(sizes.getSelectedView().getGlobalVisibleRect(new Rect()));
        // a finger's tap on the size's words opens the size list
        View words = chart.findViewById(R.id.selected_size_text), root = chart.getWindow().getDecorView();
        int[] at = new int[2];
        words.getLocationInWindow(at);
        // The touch point is the centre of the words in window coordinates, so the down and up
        // events hit them through the real touch dispatch rather than through performClick.
        float x = at[0] + words.getWidth() / 2f, y = at[1] + words.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup must be showing, and the first item of its list must be "1".
        assertTrue(list != null && list.isShowing() && "1".equals(((ListView) list.getContentView()).getAdapter().getItem(0)));
        // Size Help opens on the infants' tips: that tab drawn chosen, the age group's tabs and dots hidden
        ((TabLayout) chart.findViewById(R.id.tabLayout)).getTabAt(1).select();
        StubServerRule.await(() -> chart.findViewById(R.id.infant_tab_holder) != null && chart.findViewById(R.id.infant_tab_holder).isShown());
        assertEquals(chart.getColor(R.color.light_orange), ((ColorDrawable) chart.findViewById(R.id.infant_tab_holder).getBackground()).getColor());
        assertTrue(chart.findViewById(R.id.indicator_view_infant).isShown());
        assertFalse(chart.findViewById(R.id.indicator_view_boy).isShown() || chart.findViewById(R.id.indicator_view1).isShown());
    }
}
