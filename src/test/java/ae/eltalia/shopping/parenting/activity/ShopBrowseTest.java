package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.cache2.CartDatabaseMethods;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The shop's browsing jobs against the stub server, each screen started with the Intent that the app builds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopBrowseTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen that the app asked for last, as Android would. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** A finger's tap: down and up at the view's middle. */
    private static void tap(View view) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
    }

    /** Whether a shown text view of the screen holds the text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeSectionOpensItsCategoryListingWithTheServersProducts() throws Exception {
        Robolectric.buildActivity(AccNewSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        HomeActivity home = next(HomeActivity.class);
        LinearLayout page = home.findViewById(R.id.home_container);
        await(() -> page.getChildCount() == 2);
        tap(page.getChildAt(0).findViewById(R.id.free_height_ripple));

        ProductMainActivity listing = next(ProductMainActivity.class);
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        await(() -> shows(listing, "Girls Cotton Frock, 2-3 Years"));
        assertEquals(1, products.getAdapter().getItemCount());
    }

    @Test
    public void searchPageTypeListsTheProductsMatchingTheWords() throws Exception {
        PageTypeModel search = new PageTypeModel();
        search.setPageTypeValue("search");
        search.setSearchstring("shorts set");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), search, "", "");

        SearchListingActivity listing = next(SearchListingActivity.class);
        await(() -> shows(listing, "Boys Shorts Set, 3-4 Years"));
    }

    @Test
    public void homeBannerOpensTheProductPageWithTheServersProduct() throws Exception {
        Robolectric.buildActivity(AccNewSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        HomeActivity home = next(HomeActivity.class);
        LinearLayout page = home.findViewById(R.id.home_container);
        await(() -> page.getChildCount() == 2);
        tap(page.getChildAt(1).findViewById(R.id.free_height_ripple));

        ProductDetailsActivity product = next(ProductDetailsActivity.class);
        // The page itself is the shop's web product page, which the stub server doesn't render.
        WebView web = product.findViewById(R.id.pdpWebView);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("product_id=normal|P2001&pageType=PDP"));
    }

    @Test
    public void addToCartFromTheListingPutsTheProductInTheCart() throws Exception {
        PageTypeModel category = new PageTypeModel();
        category.setPageTypeValue("subcategory");
        category.setSubCatId("101");
        category.setView("L");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), category, "", "");

        ProductMainActivity listing = next(ProductMainActivity.class);
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        await(() -> shows(listing, "Newborn Diapers, Size 1, 84 pcs"));
        products.getChildAt(0).findViewById(R.id.textview_add_to_cart).performClick();
        // A guest's cart is the app's own cart table; the server reads it with the cart count.
        await(() -> new CartDatabaseMethods().getCartProductIds().contains("P1001"));
        assertEquals("1", new CartDatabaseMethods().getProductQuantity("P1001"));
    }

    @Test
    public void filterByBrandNarrowsTheListing() throws Exception {
        PageTypeModel category = new PageTypeModel();
        category.setPageTypeValue("subcategory");
        category.setCatid("1");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), category, "1", "");
        ProductMainActivity listing = next(ProductMainActivity.class);
        await(() -> shows(listing, "Newborn Diapers, Size 1, 84 pcs"));

        listing.listingController.openFilterScreen("");
        FilterMainActivity filter = next(FilterMainActivity.class);
        RecyclerView options = filter.findViewById(R.id.sub_filter_list);
        await(() -> shows(filter, "SoftNest (1)"));
        options.getChildAt(0).findViewById(R.id.checkView).performClick();
        tap(filter.findViewById(R.id.apply_button));
        await(filter::isFinishing);

        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        await(() -> products.getAdapter().getItemCount() == 1);
        assertTrue(shows(listing, "Newborn Diapers, Size 1, 84 pcs"));
    }

    @Test
    public void searchPopupRemembersASearch() throws Exception {
        ActivityLauncher.openSearchPopup(Robolectric.setupActivity(Activity.class));
        SearchPopupActivity popup = next(SearchPopupActivity.class);
        EditText field = popup.findViewById(R.id.edtSearch);
        field.setText("plush");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        field.setText("");

        ListView recent = popup.findViewById(R.id.listView);
        await(() -> recent.getAdapter() != null && recent.getAdapter().getCount() == 1);
        assertTrue(recent.getAdapter().getItem(0).toString().startsWith("plush"));
    }

    @Test
    public void boutiqueOfferOpensItsListingWithTheServersProducts() throws Exception {
        PageTypeModel offer = new PageTypeModel();
        offer.setPageTypeValue("boutique");
        offer.setMoid("5101");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), offer, "", "");
        BoutiqueListingActivity boutique = next(BoutiqueListingActivity.class);
        RecyclerView products = boutique.findViewById(R.id.rv_products);
        await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 1);
    }
}
