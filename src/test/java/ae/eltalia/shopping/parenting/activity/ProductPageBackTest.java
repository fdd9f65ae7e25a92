/*
 * Checks the product page's back handling and its shortlist badge, each time from a full app
 * launch: the splash, then home, then a touch on home's fourth component opens the product page.
 * started() takes each screen's intent from the application's queue and asserts its class before
 * the screen is built from it. Back alone does not finish the product page; the page's goToBack
 * answer, passed through the MobileBridge object, does.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.contrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.common.AndroidJsBridge;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Back on the product page: the app asks the page, and leaves when the page answers goToBack. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductPageBackTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * started() looks for started intents in this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void backOnTheProductPageLeavesWhenItsPageAnswers() throws Exception {
        ProductDetailsActivity product = productPage();
        WebView web = product.findViewById(R.id.pdpWebView);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // the page has loaded, as the renderer tells the web view's client
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // onPageFinished is called by hand above because Robolectric's web view renders nothing;
        // back after that must leave the activity open, as no answer has come yet.
        product.onBackPressed();
        assertFalse(product.isFinishing());
        ((AndroidJsBridge) shadowOf(web).getJavascriptInterface("MobileBridge")).changeNavbarBackground("{\"appurl\":[{\"pagetype\":\"goToBack\"}]}");
        // isFinishing is awaited rather than asserted at once.
        await(product::isFinishing);
    }

    @Test
    public void theProductPagesShortlistButtonShowsItsWordReadablyOnTheBar() throws Exception {
        ProductDetailsActivity product = productPage();
        await(() -> product.findViewById(R.id.tv_wishlist_badge) != null);
        TextView shortlist = product.findViewById(R.id.tv_wishlist_badge);
        assertEquals("Shortlist", shortlist.getText().toString());
        // contrast comes from the community screens' test helper; the badge must score at least 3
        // by it.
        assertTrue(contrast(shortlist) >= 3);
    }

    /** The product page that the home page's product banner opens, from the launch. */
    private ProductDetailsActivity productPage() throws Exception {
        Robolectric.buildActivity(AccNewSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        LinearLayout page = home.findViewById(R.id.home_container);
        await(() -> page.getChildCount() == 4);
        View banner = page.getChildAt(3).findViewById(R.id.free_height_ripple);
        // Down then up at the banner's centre goes through its touch handling as a finger would,
        // which performClick skips.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, banner.getWidth() / 2f, banner.getHeight() / 2f, 0));
        }
        // The product screen is built from the intent that the banner touch started.
        return Robolectric.buildActivity(ProductDetailsActivity.class, started(ProductDetailsActivity.class)).setup().get();
    }

    private Intent started(Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        // Takes one intent off the queue; if another screen was started before, the class check
        // fails and names both classes.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
