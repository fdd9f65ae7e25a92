package ae.eltalia.shopping.parenting.loginweb;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;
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

/** Sign in through the shop's web login page, opened offline: it loads when the network comes back, and the page's success report signs the user in. */
@RunWith(StartDriver.Host.class)
public class ActivityLoginCustomeWebviewTest {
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
        android.net.NetworkInfo connection = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<ActivityLoginCustomeWebview> controller = Robolectric.buildActivity(ActivityLoginCustomeWebview.class, intent).setup();
        ActivityLoginCustomeWebview activity = controller.get();
        assertEquals(null, findLoginView(activity));
        shadowOf(connectivity).setActiveNetworkInfo(connection);
        activity.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        LoginView[] view = new LoginView[1];
        await(() -> (view[0] = findLoginView(activity)) != null);
        ShadowWebView page = shadowOf(view[0].getLoginWebView());
        assertFalse(UserProfile.getInstance(activity).isLoggedIn());

        ((JsBridge) page.getJavascriptInterface("MobileBridge")).callBackReorder(LOGIN_SUCCESS);
        await(activity::isFinishing);
        assertTrue(UserProfile.getInstance(activity).isLoggedIn());
        assertEquals("mum@example.ae", UserProfile.getInstance(activity).getMail());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static LoginView findLoginView(Activity activity) {
        android.view.ViewGroup root = activity.findViewById(android.R.id.content);
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof LoginView) return (LoginView) v;
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        return null;
    }
}
