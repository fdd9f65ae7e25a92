/*
 * Drives the account landing menu against the stub server. Each test opens the menu from a bare
 * activity through ActivityLauncher.openLandingMenu, waits for the menu's list to reach the
 * expected row count and lays it out at a fixed size. It then taps a row by its visible text and
 * checks which screen the menu, or the screen it opened, started next. Member tests sign in by
 * handing LoginController a canned login response, and the @After hook clears the process-wide
 * profile so the next test starts as a guest. Offline tests clear the active network through the
 * shadow ConnectivityManager.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebview;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebviewTest;
import ae.eltalia.shopping.parenting.profileweb.ActivityProfileWebView;
import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import ae.eltalia.shopping.parenting.utils.DeepLinkingUtilsTest;
import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.config.UserProfile;
import app.googlelogin.LoginController;
import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

/** The account menu: the server's guest or member menu, and where its items go. */
@RunWith(StartDriver.Host.class)
public class AccLandingMenuActivityTest {
    /**
     * One stub server serves the whole class; its static await, imported above, is what every test
     * uses to wait on a condition.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The profile is one object for the process: a member signed in here stays out of the next test. */
    @After
    public void signOut() {
        UserProfile.getInstance().clearUserData();
    }

    /**
     * items counts the menu's entries, but the adapter is expected to hold one row more, so a
     * guest menu of 12 entries waits for 13 rows. The menu is built from the intent the home
     * activity actually started, so the launch goes through the real launcher path.
     */
    private static AccLandingMenuActivity openMenu(int items) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openLandingMenu(home);
        AccLandingMenuActivity menu = Robolectric.buildActivity(AccLandingMenuActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = menu.findViewById(R.id.rv_am_menu);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == items + 1);
        // Without a measure and layout the RecyclerView binds no rows, and find would see no
        // TextViews; 4000 px of height lets every row bind at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return menu;
    }

    /** Taps the row showing the text, as a finger does: the nearest view that holds it and answers taps. */
    static void tap(View root, String text) throws Exception {
        // find returns the first visible TextView whose text matches exactly.
        View hit = find(root, text);
        // Climbs from the text to its nearest ancestor that either has a click listener or is a
        // RippleView.
        while (!hit.hasOnClickListeners() && !(hit instanceof RippleView)) {
            hit = (View) hit.getParent();
        }
        // A RippleView is driven by a real touch pair, a down at (5, 5) at time 0 and an up 10 ms
        // later, rather than performClick.
        if (hit instanceof RippleView) {
            hit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            hit.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        } else {
            hit.performClick();
        }
        // Waits a full second of wall time after the tap, so work the tap set off has run before
        // the caller reads the next started activity.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Depth-first search in child order; a view that is not VISIBLE is skipped with its whole
     * subtree, and null means no visible match.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the CharSequence as text, so styled text with the same characters
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void guestMenuLeadsToTheWebSignIn() throws Exception {
        // A guest sees 12 entries; the sign-in entry must start the web sign-in screen.
        AccLandingMenuActivity menu = openMenu(12);
        tap(menu.findViewById(R.id.rv_am_menu), "Login / Register");
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivityLoginCustomeWebview.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void offlineAtItsFirstOpenTheGuestMenuListsTheBundledOneAndOpensPolicies() throws Exception {
        DeepLinkingUtilsTest.startAsAfterAnEarlierRun(Robolectric.setupActivity(Activity.class));
        // network(null) takes the connection away and hands back the earlier one, which is passed
        // back to it later to restore the network.
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        AccLandingMenuActivity menu = openMenu(12);
        tap(menu.findViewById(R.id.rv_am_menu), "Policies");
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(PoliciesActivity.class.getName(), opened.getComponent().getClassName());
        // the bundled list's pages open once the network is back
        PoliciesActivity policies = Robolectric.buildActivity(PoliciesActivity.class, opened).setup().get();
        RecyclerView pages = policies.findViewById(R.id.rvMenuSubItems);
        // The policies list fills while still offline.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0);
        // The network is restored only after the list has filled, before a page is tapped.
        AccountPagesTest.network(connection);
        pages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 720, 2000);
        tap(pages, "Terms of Use");
        // The opened page carries its address in the "carnival_url" extra, checked here by its
        // path ending.
        assertTrue(shadowOf(policies).getNextStartedActivity().getStringExtra("carnival_url").endsWith("/help/termsofuse"));
    }

    @Test
    public void offlineAMembersMyAccountListsTheServedMenuAndItsEntriesOpen() throws Exception {
        // Signs in as a member with the canned success response; a member's menu has 17 entries.
        LoginController.getInstance().handleLoginCallback(new JSONObject(ActivityLoginCustomeWebviewTest.LOGIN_SUCCESS), "test", false, false);
        // Goes offline directly through the shadow ConnectivityManager, without keeping the
        // earlier connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AccLandingMenuActivity menu = openMenu(17);
        tap(menu.findViewById(R.id.rv_am_menu), "Account Details");
        AccListingActivity account = Robolectric.buildActivity(AccListingActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ExpandableListView list = account.findViewById(R.id.listView);
        // the served menu's ten entries (stubs/server/data/api.menu.myaccount.json), not the three of an older bundle
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 10);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // Climbs from the matching text to the list's own child, because getPositionForView and
        // performItemClick work on the list's direct rows.
        View row = find(list, "Change Password");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // An ExpandableListView routes a row tap through its item click handling, so the row is
        // clicked through the list rather than through tap.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineAMembersPersonalDetailsCloseOnBack() throws Exception {
        LoginController.getInstance().handleLoginCallback(new JSONObject(ActivityLoginCustomeWebviewTest.LOGIN_SUCCESS), "test", false, false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A page type of "profile" is routed through launchPageType, and the intent it starts
        // builds the profile web screen.
        PageTypeModel profile = new PageTypeModel();
        profile.setPageTypeValue("profile");
        Activity home = Robolectric.setupActivity(Activity.class);
        ActivityLauncherUtils.launchPageType(home, profile, "", "");
        Activity details = Robolectric.buildActivity(ActivityProfileWebView.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Back on the profile screen must finish it even with no network.
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }

    /**
     * Play Services' client and location classes are swapped for StartDriver's shadows, and their
     * packages are instrumented so Robolectric can shadow them.
     */
    @Test
    @Config(shadows = {StartDriver.PlayServicesClient.class, StartDriver.PlayServicesLocation.class},
            instrumentedPackages = {"com.google.android.gms.common.api.internal", "com.google.android.gms.internal.location"})
    public void storeLocatorListsTheStoresNearThePhoneAndOpensOne() throws Exception {
        // Granting both location permissions up front lets the locator ask for the phone's
        // location without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AccLandingMenuActivity menu = openMenu(12);
        tap(menu.findViewById(R.id.rv_am_menu), "Store Locator");
        EltaLiaStoreLocatorActivity stores = Robolectric.buildActivity(EltaLiaStoreLocatorActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView list = stores.findViewById(R.id.rvLandingScreen);
        // The phone is in central Dubai: two stores are within 50 km, the nearest first; Yas Mall, Abu Dhabi, is not.
        await(() -> {
            // The layout is redone on every poll, because the list's rows change once the location
            // and the store data arrive.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2000);
            return find(list, "Get directions - 1km") != null && find(list, "Get directions - 12km") != null;
        });
        // The store outside the range must not be listed at all.
        assertEquals(null, find(list, "Yas Mall, Yas Island"));
        tap(list, "The Dubai Mall, Downtown");
        StoreLocatorAddressDetails store = Robolectric.buildActivity(StoreLocatorAddressDetails.class, shadowOf(stores).getNextStartedActivity()).setup().get();
        // The detail screen shows the tapped store's distance as the exact text expected here.
        assertEquals("Distance:  (1 km)", ((TextView) store.findViewById(R.id.distanceText)).getText().toString());
    }

    @Test
    public void memberMenuSignsOut() throws Exception {
        LoginController.getInstance().handleLoginCallback(new JSONObject(ActivityLoginCustomeWebviewTest.LOGIN_SUCCESS), "test", false, false);
        assertTrue(UserProfile.getInstance().isLoggedIn());
        // Opened after the member sign-in, so the menu shows the member's 17 entries.
        AccLandingMenuActivity menu = openMenu(17);
        tap(menu.findViewById(R.id.rv_am_menu), "Order History");
        Intent orders = shadowOf(menu).getNextStartedActivity();
        assertEquals(AccOrderHistory.class.getName(), orders.getComponent().getClassName());
        // The order history is built and left open, so the test can check that signing out closes
        // it.
        AccOrderHistory history = Robolectric.buildActivity(AccOrderHistory.class, orders).setup().get();

        // The app's task, as Android keeps it, has the menu on top.
        ActivityManager.RecentTaskInfo top = new ActivityManager.RecentTaskInfo();
        // The fake task reports the menu as its top activity.
        top.topActivity = menu.getComponentName();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(top);
        // The shadow ActivityManager returns this single task as the app's tasks to whatever the
        // logout tap reads from it.
        shadowOf((ActivityManager) menu.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        tap(menu.findViewById(R.id.rv_am_menu), "Logout");
        // Waits until the shared profile reports the member signed out.
        await(() -> !UserProfile.getInstance().isLoggedIn());
        // The profile fetched with the menu as context must also report signed out.
        assertFalse(UserProfile.getInstance(menu).isLoggedIn());
        // and her order history, left open under the menu, hears the sign-out and closes
        await(history::isFinishing);
    }
}
