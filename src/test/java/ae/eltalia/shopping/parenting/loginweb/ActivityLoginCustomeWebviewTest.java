/*
 * Signs a user in through the web login page, opened while the device is offline. The login page
 * is launched through the same launcher the menu uses, from a bare host activity, and the started
 * intent is captured. The login activity is then built while the shadow connectivity manager
 * reports no active network. The test presses Retry while still offline, restores the network and
 * broadcasts the connectivity change, then waits for the LoginView. Finally it hands LOGIN_SUCCESS
 * to the page's MobileBridge interface and checks the profile and the activity result. The find
 * helper is a breadth-first search of the view tree that other tests use too.
 */
package ae.eltalia.shopping.parenting.loginweb;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;
import app.common.ActivityLauncherUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.googlelogin.LoginView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import webview.JsBridge;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Sign in through the shop's web login page, opened offline: Retry while offline adds no page, one loads when the network comes back, and the page's success report signs the user in. */
@RunWith(StartDriver.Host.class)
public class ActivityLoginCustomeWebviewTest {
    /**
     * As a ClassRule it wraps the whole class once rather than each test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** What the login page hands to the app's MobileBridge when the shop's sign-in succeeds. */
    public static final String LOGIN_SUCCESS = "{\"appurl\":[{\"pagetype\":\"loginsucess\",\"source\":\"app\",\"success\":true,"
            + "\"UserMaster\":{\"emailid\":\"mum@example.ae\",\"fcaccountid\":\"42\",\"fcuidhash\":\"g42\",\"fullname\":\"Sara A\","
            + "\"firstname\":\"Sara\",\"mobileno\":\"0500000000\",\"IsNewUser\":0},"
            + "\"AuthenticationData\":{\"FC_AUTH\":\"auth-42\",\"accesskey\":\"k\",\"_access_token_\":\"t\"}}]}";

    @Test
    public void loginPageSuccessSignsTheUserIn() throws Exception {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        PageTypeModel login = new PageTypeModel();
        login.setPageTypeValue("login");
        ActivityLauncherUtils.launchPageType(menu, login, "", "");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // opened offline: no page until the connection comes back and is broadcast
        android.net.ConnectivityManager connectivity = menu.getSystemService(android.net.ConnectivityManager.class);
        // Kept so the same network can be restored once the offline part of the test is done.
        android.net.NetworkInfo connection = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<ActivityLoginCustomeWebview> controller = Robolectric.buildActivity(ActivityLoginCustomeWebview.class, intent).setup();
        ActivityLoginCustomeWebview activity = controller.get();
        View content = activity.findViewById(android.R.id.content);
        // While offline, the content holds no LoginView.
        assertEquals(0, find(content, LoginView.class).size());
        // Retry while still offline keeps the message up and adds no page
        find(find(content, NetworkConnectionView.class).get(0), android.widget.Button.class).get(0).performClick();
        // An empty task is waited on through the activity's executor, then the looper is idled, so
        // the work queued by Retry can finish before the message is checked.
        activity.executor.submit(() -> { }).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, find(content, NetworkConnectionView.class).get(0).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(connection);
        // The system connectivity broadcast is what the page reacts to; restoring the network info
        // alone sends nothing.
        activity.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        // Polls until a LoginView has been added.
        await(() -> find(content, LoginView.class).size() > 0);
        // Drains the executor and the looper again so the count below sees the settled view tree,
        // where exactly one LoginView is expected.
        activity.executor.submit(() -> { }).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.List<LoginView> view = find(content, LoginView.class);
        assertEquals(1, view.size());
        ShadowWebView page = shadowOf(view.get(0).getLoginWebView());
        assertFalse(UserProfile.getInstance(activity).isLoggedIn());

        ((JsBridge) page.getJavascriptInterface("MobileBridge")).callBackReorder(LOGIN_SUCCESS);
        // Waits until the activity finishes itself; the profile and result checks only make sense
        // after that.
        await(activity::isFinishing);
        assertTrue(UserProfile.getInstance(activity).isLoggedIn());
        assertEquals("mum@example.ae", UserProfile.getInstance(activity).getMail());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Breadth-first: the ArrayDeque works as a FIFO queue, so views come back level by level and
     * the root itself is included if it matches. It returns an empty list when nothing matches, so
     * callers that use get(0) expect at least one match.
     */
    public static <T extends View> java.util.List<T> find(View root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.poll();
            if (type.isInstance(v)) found.add(type.cast(v));
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        return found;
    }
}
