/*
 * Walks real screens from the splash launch onward, on a fixed 360 by 640 dp screen with native
 * graphics so that layout and image drawing give real results. The next helper takes the most
 * recently started intent, checks its target and builds that activity, and this is how each test
 * moves from screen to screen. Views are found by their visible text through a recursive search
 * and tapped with dispatched touch events. Product page events are fed in by calling the page's
 * MobileBridge through reflection.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.PDPRevamp.DeliveryDetailsGuideActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.boutique.BoutiqueActivity;
import ae.eltalia.shopping.parenting.boutique.BoutiqueFilterActivity;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.common.ActivityLauncherUtils;
import app.common.CartPrefs;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import ae.eltalia.shopping.parenting.start.StartDriver;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Home tiles, the product page's cart badge and offers, and the boutique listing's filter, against the stub server. */
@RunWith(StartDriver.Host.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogHomeTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen that the app asked for last, as Android would. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; await repeats until a
        // screen has been started.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Fails at once if the app started a different screen than the caller expects.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    private static void tap(View view) {
        // A down event and then an up event at the view's centre, in the view's own coordinates,
        // are sent straight to the view rather than through the window.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
    }

    /** A finger's tap on the shown text, through the window as the screen gets it. */
    private static void touch(Activity screen, String text) {
        touch(screen, shown(screen.getWindow().getDecorView(), text));
    }

    private static void touch(Activity screen, View view) {
        int[] at = new int[2];
        // The window position of the view's top-left corner plus half its size gives the centre
        // point for events sent to the decor view, so touch handling runs as it would from the
        // screen. For example, a view at 40,300 sized 200 by 48 is touched at 140,324.
        view.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    /** The shown text view of the tree that holds the text, or null. */
    private static TextView shown(View view, String text) {
        // A view that is not visible hides its whole subtree, so the search stops there. The
        // visibility of ancestors above the starting view is not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by substring and depth first, so the first view whose text contains the
        // string wins; "3" would also match "13".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text) != null;
    }

    private HomeActivity home() throws Exception {
        // Starts the splash with the package's launch intent, as a launcher would; the next call
        // expects the home screen to be started from it.
        Robolectric.buildActivity(AccNewSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        HomeActivity home = next(HomeActivity.class);
        LinearLayout page = home.findViewById(R.id.home_container);
        // Four sections in the home container are taken as the sign that the home page has
        // finished loading.
        await(() -> page.getChildCount() == 4);
        return home;
    }

    private ProductDetailsActivity plushElephantPage() throws Exception {
        LinearLayout page = home().findViewById(R.id.home_container);
        // The tile in the fourth section opens the product page.
        tap(page.getChildAt(3).findViewById(R.id.free_height_ripple));
        ProductDetailsActivity product = next(ProductDetailsActivity.class);
        await(() -> shadowOf((WebView) product.findViewById(R.id.pdpWebView)).getLastLoadedUrl() != null);
        return product;
    }

    /** What the page's script hands the app's MobileBridge. */
    private static void pageSays(ProductDetailsActivity product, String json) throws Exception {
        Object bridge = shadowOf((WebView) product.findViewById(R.id.pdpWebView)).getJavascriptInterface("MobileBridge");
        // Reflection calls changeNavbarBackground without a compile-time type for the bridge
        // object.
        bridge.getClass().getMethod("changeNavbarBackground", String.class).invoke(bridge, json);
    }

    @Test
    public void homeTilesShowTheirTitlesAndDrawTheirImages() throws Exception {
        RecyclerView tiles = home().findViewById(R.id.staggered_recycler_view);
        await(() -> tiles.getChildCount() > 1);
        assertEquals("Baby care", ((TextView) tiles.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Toys", ((TextView) tiles.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // the SVG is decoded and drawn, not left at the placeholder
        ImageView image = tiles.getChildAt(1).findViewById(R.id.iv_image);
        await(() -> image.getDrawable() instanceof android.graphics.drawable.PictureDrawable);
    }

    @Test
    public void productPagesCartCountShowsOnItsBadge() throws Exception {
        ProductDetailsActivity product = plushElephantPage();
        pageSays(product, "{\"appurl\":[{\"pagetype\":\"cartCount\",\"cartCount\":\"3\"}]}");
        await(() -> "3".equals(new CartPrefs(app).getCartProductCount()));
        // Runs pending main-thread work so the badge can redraw after the stored count changes.
        shadowOf(product.getMainLooper()).idle();
        // The first view found showing "3" must be the badge itself; if an earlier match is
        // another view, the id check fails and the poll tries again.
        await(() -> shown(product.getWindow().getDecorView(), "3") != null && shown(product.getWindow().getDecorView(), "3").getId() == R.id.tv_cart_count);
        // the button says that it is the cart
        assertEquals(R.id.tv_replacement_badge, shown(product.getWindow().getDecorView(), "Cart").getId());
    }

    @Test
    public void offersTabShowsThatNoOfferFillsIt() throws Exception {
        ProductDetailsActivity product = plushElephantPage();
        pageSays(product, "{\"appurl\":[{\"pagetype\":\"viewOffres\",\"prodId\":\"P2001\",\"prodName\":\"Plush Elephant, 30 cm\",\"BrandName\":\"Cuddle Co\"}]}");
        // The viewOffres entry must start the delivery details guide screen.
        DeliveryDetailsGuideActivity offers = next(DeliveryDetailsGuideActivity.class);
        // each offer row asks the ad service with its unit id; none fills, so the no-offers text shows
        await(() -> shows(offers, offers.getString(R.string.guide_offers_none)));
    }

    @Test
    public void boutiqueFilterByBrandThenPriceNarrowsTheListingByBoth() throws Exception {
        PageTypeModel boutiques = new PageTypeModel();
        boutiques.setPageTypeValue("boutique");
        boutiques.setBoutiquetype("newtoday");
        // The set-up activity only serves as the launch context.
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), boutiques, "", "");
        BoutiqueActivity landing = next(BoutiqueActivity.class);
        await(() -> shows(landing, "DIAPER DAYS"));
        touch(landing, "DIAPER DAYS");
        BoutiqueListingActivity listing = next(BoutiqueListingActivity.class);
        await(() -> shows(listing, "SoftNest") && shows(listing, "DryHug"));
        listing.findViewById(R.id.filter_button).performClick();
        BoutiqueFilterActivity filter = next(BoutiqueFilterActivity.class);
        await(() -> shows(filter, "DryHug (2)"));
        // Choosing the brand that shows a count of 2 makes the filter fetch its options again.
        touch(filter, "DryHug (2)");
        // after the refetch both groups are still there to choose from
        await(() -> shows(filter, "Brands(1)") && shows(filter, "Price"));
        touch(filter, "Price");
        await(() -> shows(filter, "0 - 50"));
        touch(filter, "0 - 50");
        // Price(1) confirms that one price range is selected alongside the brand.
        await(() -> shows(filter, "Price(1)"));
        touch(filter, filter.findViewById(R.id.btn_apply));
        await(filter::isFinishing);
        // The filter's result is handed back to the listing by hand, paired with the intent the
        // listing started for a result, because the two activities were built separately.
        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only DryHug at 49 may remain, and SoftNest and the 89 price must be gone, which shows
        // that both filters were applied.
        await(() -> shows(listing, "DryHug") && shows(listing, "49") && !shows(listing, "SoftNest") && !shows(listing, "89"));
    }
}
