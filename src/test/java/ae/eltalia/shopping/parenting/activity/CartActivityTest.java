package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.common.ActivityLauncherUtils;
import app.common.AndroidJsBridge;
import app.common.CartPrefs;
import app.config.UrlConfig;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The cart: its page loads with the app's cart cookie, and the page's reports reach the app. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void cartPageLoadsWithCookieAndItsCountReachesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PageTypeModel cart = new PageTypeModel();
        cart.setPageTypeValue("cart");
        ActivityLauncherUtils.launchPageType(app, cart, "", "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        CartActivity activity = Robolectric.buildActivity(CartActivity.class, intent).setup().get();

        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_cart));
        await(() -> web.getLastLoadedUrl() != null);
        assertEquals(UrlConfig.getInstance().getCartUrl(), web.getLastLoadedUrl());
        assertTrue(web.getLastAdditionalHttpHeaders().containsKey("fcappdata"));

        ((AndroidJsBridge) web.getJavascriptInterface("MobileBridge"))
                .changeNavbarBackground("{\"appurl\":[{\"pagetype\":\"cartCount\",\"cartCount\":\"3\"}]}");
        assertEquals("3", new CartPrefs(app).getCartProductCount());
    }
}
