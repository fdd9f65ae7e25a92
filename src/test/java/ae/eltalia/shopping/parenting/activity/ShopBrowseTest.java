/*
 * Walks the shop's browsing paths end to end under Robolectric against the stub server: home
 * components, listings with sort, view switch and filters, search, boutiques, premium brands, the
 * product page and the cart. The helpers at the top do the platform's part by hand: next and
 * nextParcelled build each screen from the intent the app started, tap sends real touch events,
 * applyFilter returns a finished filter screen's result to its listing, and shows, check and
 * firstProduct read or act on the views in the tree. Most tests start a screen through
 * ActivityLauncherUtils.launchPageType or from home(), then await text that the server's answers
 * put on screen.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.boutique.BoutiqueActivity;
import ae.eltalia.shopping.parenting.boutique.BoutiqueFilterActivity;
import ae.eltalia.shopping.parenting.boutique.BoutiqueFragment;
import ae.eltalia.shopping.parenting.boutique.FilterActivityForBoutiques;
import ae.eltalia.shopping.parenting.boutique.BoutiqueListingActivity;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebviewTest;
import ae.eltalia.shopping.parenting.premiumbrands.ExpandableCategoryView;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;
import app.catalog.grid.HomeCategoryUIHelper;
import app.common.ActivityLauncher;
import app.common.ActivityLauncherUtils;
import app.common.RedirectionUtils;
import app.adapter.ImagePagerAdapter;
import app.cache2.CartDatabaseMethods;
import app.config.UserProfile;
import app.filter.HomeBannerView;
import app.model7.CatWiseTopBrand;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

/** The shop's browsing jobs against the stub server, each screen started with the Intent that the app builds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopBrowseTest {
    /**
     * One stub server for the whole class; inServerCart and the add-to-cart request reach it
     * through the app.server.url property.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Its shadow holds the intents that the screens start, and next and nextParcelled take them
     * from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only a prefix for the two image addresses given to the pager adapter in the zoom test; the
     * assertions count those addresses and never load them.
     */
    private static final String SERVER_IMAGE = "http://127.0.0.1/images/product/";

    /** Starts the screen that the app asked for last, as Android would. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes what it returns, so each call consumes one intent, and
        // the await repeats until one is queued.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Checking the class before building makes a wrong screen fail with both class names
        // rather than with a cast or a failed view lookup.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup() runs the activity from create through resume and visible, so its views exist and
        // have been laid out when this returns.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Starts the screen that the app asked for last with the intent crossed through a Parcel, as on a phone: the screen gets copies of its extras. */
    private <T extends Activity> T nextParcelled(Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back copies its extras as the system does when it
        // carries an intent to a screen, so a screen that keeps a passed object holds a copy and
        // not the sender's instance.
        started[0].writeToParcel(parcel, 0);
        // After the write the position sits at the end of the data; the read must start again from
        // 0.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras are unparcelled only when first read, and need the app's class loader to rebuild
        // the app's own Parcelable types.
        copy.setExtrasClassLoader(app.getClassLoader());
        return Robolectric.buildActivity(type, copy).setup().get();
    }

    /** A finger's tap: down and up at the view's middle. */
    private static void tap(View view) {
        // Unlike performClick, the down and up pair goes through the view's touch handling; the
        // times and meta state are 0 because only the action and the centre point matter here.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
    }

    /** Whether a shown text view of the screen holds the text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // Each level checks only its own visibility flag, so a hidden ancestor hides every view
        // below it; size and position on screen are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contains, not equals: "1 Result" is found inside "Premium Store (1 Result)".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Only current children are visited, so a RecyclerView row that is not laid out, such as
        // one scrolled past, is never found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The app started as Android starts it, at its home once the page's four components are drawn. */
    private HomeActivity home() throws Exception {
        Robolectric.buildActivity(AccNewSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        HomeActivity home = next(HomeActivity.class);
        LinearLayout page = home.findViewById(R.id.home_container);
        // Home is ready once its container holds four components; the tests index them 0 to 3.
        await(() -> page.getChildCount() == 4);
        return home;
    }

    /** Checks the filter screen's option that shows the text, by a click on the row's view of that id. */
    private static void check(RecyclerView options, String text, int tick) {
        // Every laid-out row whose text contains the text gets the view of that id clicked, so two
        // matching rows both get clicked; when no row matches nothing happens and the test's next
        // await fails instead.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (shows(options.getChildAt(i), text)) {
                options.getChildAt(i).findViewById(tick).performClick();
            }
        }
    }

    /** Taps the filter screen's Apply and hands its result back to the listing, as Android does when the screen finishes. */
    private static void applyFilter(ProductMainActivity listing, FilterMainActivity filter) throws Exception {
        tap(filter.findViewById(R.id.apply_button));
        // The filter screen finishing is the sign that its result code and data have been set.
        await(filter::isFinishing);
        // Robolectric hands no result from one built activity to another, so the listing's own
        // request intent, the filter's result code and its data go to receiveResult, which calls
        // the listing's onActivityResult.
        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /** Whether the listing's filter button shows its label and its value as two words, with room between them. */
    private static boolean filterWordsApart(Activity listing) {
        // getLeft and getRight are relative to each view's parent, so the comparison measures a
        // gap only while both views share a parent; equal values mean the words touch.
        return listing.findViewById(R.id.selected_filters).getLeft() > listing.findViewById(R.id.filter_label).getRight();
    }

    /** The name of the first product that the listing shows. */
    private static String firstProduct(RecyclerView products) {
        for (int i = 0; i < products.getChildCount(); i++) {
            // Rows without a name view are skipped.
            TextView name = products.getChildAt(i).findViewById(R.id.textview_product_item_name);
            if (name != null) {
                return name.getText().toString();
            }
        }
        // Returning an empty string rather than null lets the awaits compare with equals while no
        // product is laid out yet.
        return "";
    }

    @Test
    public void homeShowsEachComponentAndItsBannerOpensTheCategoryListing() throws Exception {
        LinearLayout page = home().findViewById(R.id.home_container);
        // Children 0 and 3 carry the free_height_ripple banners that the tests tap.
        assertTrue(page.getChildAt(1) instanceof HomeCategoryUIHelper);
        assertTrue(page.getChildAt(2) instanceof HomeBannerView);
        tap(page.getChildAt(0).findViewById(R.id.free_height_ripple));

        ProductMainActivity listing = next(ProductMainActivity.class);
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        await(() -> shows(listing, "Girls Cotton Frock, 2-3 Years"));
        // Exactly one item in the adapter, the product of that banner's listing.
        assertEquals(1, products.getAdapter().getItemCount());
    }

    @Test
    public void homeTopOffersPagerShowsItsSecondOfferWholeAndOpensItsListing() throws Exception {
        HomeBannerView offers = (HomeBannerView) ((LinearLayout) home().findViewById(R.id.home_container)).getChildAt(2);
        ViewPager pager = offers.findViewById(R.id.viewpager);
        // Before the server answers the pager has no adapter; two offers are expected.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // the offers turn by themselves every 7 s: a turn begun before this one makes the second offer current while the first
        // stays in view (no frame here ends its scroll), so the pager goes to the first offer, then to the second
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        View[] shown = new View[1];
        // The page in view is the child whose left edge equals the pager's scroll offset; if
        // several match, the last one found wins.
        await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                shown[0] = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : shown[0];
            }
            return shown[0] != null;
        });
        // The banner image as wide as the pager means the offer shows whole, not cut at an edge.
        assertEquals(pager.getWidth(), shown[0].findViewById(R.id.iv_BVPIL_viewpager_banner_id).getWidth());
        tap(shown[0]);
        ProductMainActivity listing = next(ProductMainActivity.class);
        await(() -> shows(listing, "Plush Elephant, 30 cm") && shows(listing, "Wooden Shape Sorter"));
    }

    @Test
    public void categoryTileListingSortsByPriceAndSwitchesToTheList() throws Exception {
        RecyclerView tiles = home().findViewById(R.id.staggered_recycler_view);
        await(() -> tiles.getChildCount() > 0);
        await(() -> PageTitleManager.pageTitleConfig != null);
        tap(tiles.getChildAt(0).findViewById(R.id.ripple_view));
        ProductMainActivity listing = next(ProductMainActivity.class);
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        // The listing first shows its default order, which the sort below must change.
        await(() -> firstProduct(products).equals("Newborn Diapers, Size 1, 84 pcs"));

        listing.findViewById(R.id.filterContainer).performClick();
        ListView options = listing.findViewById(R.id.listView);
        // The sort sheet offers three orders; performItemClick(null, 1, 1) picks the second, as a
        // tap on its row would, and the listing then reloads with a different product first.
        await(() -> options.isShown() && options.getCount() == 3);
        options.performItemClick(null, 1, 1);
        await(() -> firstProduct(products).equals("Pants Diapers, Size 4, 52 pcs"));
        // the Filter tab opens the filter screen after a sort too
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        listing.findViewById(R.id.emptyLayout).performClick();
        next(FilterMainActivity.class);

        listing.findViewById(R.id.sortLayout).performClick();
        // The toggle moved the products out of the grid, and it now names the grid view that it
        // would switch back to.
        assertFalse(products.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(listing.getString(R.string.view_toggle_grid), ((TextView) listing.findViewById(R.id.sortLayoutIcon)).getText().toString());
        // the reopened sort sheet marks the sort in force: its words white on the coloured row
        listing.findViewById(R.id.filterContainer).performClick();
        // getChildCount rather than getCount: the check below reads the rows' views, so they must
        // be laid out.
        await(() -> options.isShown() && options.getChildCount() == 3);
        View chosen = options.getChildAt(1).findViewById(R.id.rv_LV_vfgvi_container);
        assertEquals(chosen, options.getChildAt(1).findViewById(R.id.rtv_LV_vfgvi_titleview).getParent());
        // The chosen row's background must be a ColorDrawable of the brand colour; any other
        // drawable type throws at the cast.
        assertEquals(listing.getColor(R.color.brandPrimaryColor), ((ColorDrawable) chosen.getBackground()).getColor());
    }

    @Test
    public void aListingsInlineFiltersComeBackWhenTheViewIsSwitchedAndSwitchedBack() throws Exception {
        RecyclerView tiles = home().findViewById(R.id.staggered_recycler_view);
        await(() -> tiles.getChildCount() > 0);
        await(() -> PageTitleManager.pageTitleConfig != null);
        tap(tiles.getChildAt(0).findViewById(R.id.ripple_view));
        ProductMainActivity listing = next(ProductMainActivity.class);
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        await(() -> firstProduct(products).equals("Newborn Diapers, Size 1, 84 pcs"));
        // a filter row after every product, as a listing config of one product a row places them
        listing.listingController.appearAfterListCount = 1;
        listing.listingController.appearAfterGridCount = 1;
        listing.findViewById(R.id.sortLayout).performClick();
        // This first switch leaves the grid; its count of filter rows is the reference for the
        // switch back.
        int filterRows = filterRows(products);
        assertTrue(filterRows > 0);
        listing.findViewById(R.id.sortLayout).performClick();
        // The same count after switching back means the filter rows came back, neither lost nor
        // doubled.
        assertEquals(filterRows, filterRows(products));
    }

    /** The inline filter rows that the listing's adapter holds. */
    private static int filterRows(RecyclerView products) {
        int rows = 0;
        // Reads the adapter's items rather than its views, so rows that are not laid out count
        // too.
        for (Object item : ((app.adapter.ListingAdapter) products.getAdapter()).getProducts()) {
            rows += ((app.model7.ListingProductModel) item).isFilterViewType() ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void aSubmittedSearchOpensTheListingThatTheLinkConverterNames() throws Exception {
        // The popup is opened from a bare activity, as only its started intent is used.
        ActivityLauncher.openSearchPopup(Robolectric.setupActivity(Activity.class));
        SearchPopupActivity popup = next(SearchPopupActivity.class);
        EditText field = popup.findViewById(R.id.edtSearch);
        field.setText("shorts set");
        // IME_ACTION_SEARCH is the action that the keyboard's search key sends.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The link converter's page is asked for the search URL's page type; its script answers.
        RedirectionUtils converter = RedirectionUtils.getInstance(popup, "", null);
        Field page = RedirectionUtils.class.getDeclaredField("webView");
        page.setAccessible(true);
        // The script carries the search URL, with the query's space encoded as a plus.
        assertTrue(shadowOf((WebView) page.get(converter)).getLastEvaluatedJavascript().contains("search?q=shorts+set&cnid="));
        // JavascriptBridge is an inner class, so it is created on the converter; onConvertingJson
        // gets the answer that the page's script would send, and that answer starts the search
        // listing.
        converter.new JavascriptBridge().onConvertingJson("{\"appurl\":[{\"pagetype\":\"search\",\"searchstring\":\"shorts set\"}]}");

        SearchListingActivity listing = next(SearchListingActivity.class);
        await(() -> shows(listing, "Boys Shorts Set, 3-4 Years"));
    }

    @Test
    public void searchListingSortsByPriceAndItsBrandFilterNarrowsIt() throws Exception {
        HomeActivity home = home();
        await(() -> PageTitleManager.pageTitleConfig != null);
        PageTypeModel search = new PageTypeModel();
        search.setPageTypeValue("search");
        search.setSearchstring("diapers");
        ActivityLauncherUtils.launchPageType(home, search, "", "");
        SearchListingActivity listing = next(SearchListingActivity.class);
        RecyclerView products = listing.findViewById(R.id.product_recycler);
        // Three results with the diapers product first is the unsorted state that the sort must
        // change.
        await(() -> shows(listing, "3 Results") && firstProduct(products).equals("Newborn Diapers, Size 1, 84 pcs"));
        assertTrue("Filter runs into All", filterWordsApart(listing));

        listing.findViewById(R.id.sort_button_2).performClick();
        ListView sorts = listing.findViewById(R.id.containerSort).findViewById(R.id.listView);
        // The search listing's sort sheet sits inside containerSort, and the second sort there
        // also puts a different product first.
        await(() -> sorts.getCount() == 3);
        sorts.performItemClick(null, 1, 1);
        await(() -> firstProduct(products).equals("Pants Diapers, Size 4, 52 pcs"));

        listing.findViewById(R.id.filter_button).performClick();
        FilterSearchActivity filter = next(FilterSearchActivity.class);
        await(() -> shows(filter, "Brands"));
        ((ListView) filter.findViewById(R.id.lvNavigation)).performItemClick(null, 1, 1);
        await(() -> shows(filter, "SoftNest (1)"));
        check(filter.findViewById(R.id.recycle_filter), "SoftNest", R.id.container_fok);
        tap(filter.findViewById(R.id.ripple_apply));
        await(filter::isFinishing);
        // The same hand-back of the result as in applyFilter, for the search filter screen.
        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The filter button now counts one filter and the listing shows one result.
        await(() -> shows(listing, "1 Result") && shows(listing, "Filter (1)"));
        assertTrue("Filter (1) runs into SoftNest", filterWordsApart(listing));
    }

    @Test
    public void searchFilterOffersPricesAndSubCategoriesAndAPriceNarrowsTheResults() throws Exception {
        PageTypeModel search = new PageTypeModel();
        search.setPageTypeValue("search");
        search.setSearchstring("size");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), search, "", "");
        SearchListingActivity listing = next(SearchListingActivity.class);
        await(() -> shows(listing, "4 Results"));

        listing.findViewById(R.id.filter_button).performClick();
        FilterSearchActivity filter = next(FilterSearchActivity.class);
        // The first group's options and the Price group are in before the group is changed.
        await(() -> shows(filter, "Baby Shoes (1)") && shows(filter, "Price"));
        ListView groups = filter.findViewById(R.id.lvNavigation);
        // Item 2 is the price group, with the price ranges and their counts.
        groups.performItemClick(null, 2, 2);
        await(() -> shows(filter, "50 To 100 (3)"));
        check(filter.findViewById(R.id.recycle_filter), "0 To 50 (1)", R.id.container_fok);
        // another group after a tick asks the server again: its answer reads as filters, with no offline words
        groups.performItemClick(null, 1, 1);
        await(() -> shows(filter, "DryHug (1)"));
        // btn_retry belongs to the offline panel; neither it nor the offline words may show after
        // the second group loads.
        assertFalse(shows(filter, "No internet") || filter.findViewById(R.id.btn_retry).isShown());
        tap(filter.findViewById(R.id.ripple_apply));
        await(filter::isFinishing);
        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // One result left, the product in the ticked price range.
        await(() -> shows(listing, "1 Result") && firstProduct(listing.findViewById(R.id.product_recycler)).equals("Pants Diapers, Size 4, 52 pcs"));
    }

    @Test
    public void aSearchListingsTwoFiltersReadWholeInItsBar() throws Exception {
        PageTypeModel search = new PageTypeModel();
        search.setPageTypeValue("search");
        search.setSearchstring("blocks");
        ActivityLauncherUtils.launchPageType(home(), search, "", "");
        SearchListingActivity listing = next(SearchListingActivity.class);
        await(() -> shows(listing, "1 Result"));
        listing.findViewById(R.id.filter_button).performClick();
        FilterSearchActivity filter = next(FilterSearchActivity.class);
        ListView groups = filter.findViewById(R.id.lvNavigation);
        groups.performItemClick(null, 1, 1);
        await(() -> shows(filter, "BrightBlocks (1)"));
        check(filter.findViewById(R.id.recycle_filter), "BrightBlocks", R.id.container_fok);
        groups.performItemClick(null, 2, 2);
        await(() -> shows(filter, "50 To 100 (1)"));
        check(filter.findViewById(R.id.recycle_filter), "50 To 100", R.id.container_fok);
        tap(filter.findViewById(R.id.ripple_apply));
        await(filter::isFinishing);
        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        TextView value = listing.findViewById(R.id.selected_filters);
        // The value joins the two filters with a comma; isLayoutRequested false means the new text
        // has been laid out, so the line count and heights below are current.
        await(() -> value.getText().toString().trim().equals("BrightBlocks,AED 50 to 100") && !value.isLayoutRequested());
        // More than one line, and the text layout's whole height within the view's height, means
        // no line is clipped.
        assertTrue("the value's last line falls off the bar", value.getLineCount() > 1 && value.getLayout().getHeight() <= value.getHeight());
    }

    @Test
    public void homeBannerOpensTheProductPageWhoseAddToCartFillsTheCart() throws Exception {
        LinearLayout page = home().findViewById(R.id.home_container);
        tap(page.getChildAt(3).findViewById(R.id.free_height_ripple));

        ProductDetailsActivity product = next(ProductDetailsActivity.class);
        WebView web = product.findViewById(R.id.pdpWebView);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The product id travels in the URL, joined to its type by a bar.
        assertTrue(url.contains("/cdn/pdp/index.html?product_id=normal|P2001&pageType=PDP"));
        // The page's add-to-cart link, as the web view follows it: the shop sets the cart cookie.
        HttpURLConnection added = (HttpURLConnection) new URL(url.replace("|", "%7C") + "&action=addtocart").openConnection();
        // Header key 0 is the status line and has no key, so the loop starts at 1 and stops at the
        // first missing key; each Set-Cookie is stored in CookieManager for the page's URL.
        for (int i = 1; added.getHeaderFieldKey(i) != null; i++) {
            if (added.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie")) {
                CookieManager.getInstance().setCookie(url, added.getHeaderField(i));
            }
        }
        assertTrue(new String(added.getInputStream().readAllBytes()).contains("Added to cart"));
        // Then the page's script tells the app.
        Object bridge = shadowOf(web).getJavascriptInterface("MobileBridge");
        // The bridge is called by reflection, found by method name and its one String parameter.
        bridge.getClass().getMethod("changeNavbarBackground", String.class).invoke(bridge, "{\"appurl\":[{\"pagetype\":\"addToCart\",\"prodId\":\"P2001\"}]}");
        // addToCart from the page puts the product into the app's own cart table.
        await(() -> new CartDatabaseMethods().getCartProductIds().contains("P2001"));

        bridge.getClass().getMethod("changeNavbarBackground", String.class).invoke(bridge, "{\"appurl\":[{\"pagetype\":\"tryNBuy\",\"prodName\":\"Plush Elephant, 30 cm\"}]}");
        // tryNBuy with a product name opens the try-and-buy screen, which must show that name.
        TryNBuyActivity tryAndBuy = next(TryNBuyActivity.class);
        assertTrue(shows(tryAndBuy, "Plush Elephant, 30 cm"));
    }

    @Test
    public void aTappedImageOpensTheZoomScreenWithTheImages() throws Exception {
        Activity screen = Robolectric.setupActivity(Activity.class);
        ViewPager pager = new ViewPager(screen);
        // Two image addresses; instantiateItem for position 1 builds the second page's view, and
        // the cast to View picks the overload that takes a View container.
        ImagePagerAdapter images = new ImagePagerAdapter(screen, new String[] {SERVER_IMAGE + "P1001/thumb.png", SERVER_IMAGE + "P1004/thumb.png"}, "", false, null, null, "");
        ((View) images.instantiateItem((View) pager, 1)).performClick();

        Intent zoom = shadowOf(app).getNextStartedActivity();
        assertEquals(ZoomViewNewActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen is told the tapped position and gets every image, not just the tapped
        // one.
        assertEquals(1, zoom.getIntExtra("pos", -1));
        assertEquals(2, zoom.getParcelableArrayListExtra("images").size());
    }

    @Test
    public void boutiquesPageShowsTheServersBoutiquesAndItsBrandFilterNarrowsThem() throws Exception {
        PageTypeModel boutiques = new PageTypeModel();
        boutiques.setPageTypeValue("boutique");
        boutiques.setBoutiquetype("newtoday");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), boutiques, "", "");
        BoutiqueActivity landing = next(BoutiqueActivity.class);
        // the boutique runs around the day the server serves, whatever day that is
        await(() -> shows(landing, "DIAPER DAYS") && shows(landing, "Up to 13% off") && shows(landing, "15d left"));

        tap(landing.findViewById(R.id.ll_bout_filter));
        FilterActivityForBoutiques filter = next(FilterActivityForBoutiques.class);
        RecyclerView brands = filter.findViewById(R.id.rvFltItemList);
        await(() -> shows(filter, "SoftNest (1)"));
        // Only laid-out rows are children, so the list scrolls to position 2 before the third
        // brand can be found and ticked.
        brands.scrollToPosition(2);
        await(() -> shows(filter, "Cuddle Co (1)"));
        check(brands, "Cuddle Co", R.id.checkView);
        tap(filter.findViewById(R.id.flt_ripple_apply));
        await(filter::isFinishing);
        shadowOf(landing).receiveResult(shadowOf(landing).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // With that brand ticked the landing shows the other boutique in place of the first.
        await(() -> shows(landing, "TOY WEEK") && !shows(landing, "DIAPER DAYS"));
    }

    @Test
    public void allPremiumProductsListsEveryBrandsProducts() throws Exception {
        PageTypeModel premium = new PageTypeModel();
        premium.setPageTypeValue("boutique");
        premium.setBoutiquetype("allproducts");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), premium, "", "");
        BoutiqueListingActivity listing = next(BoutiqueListingActivity.class);
        await(() -> shows(listing, "Premium Store (18 Results)") && shows(listing, "SoftNest") && shows(listing, "DryHug"));
        // The listing's filter label and value must not touch.
        assertTrue("Filter runs into Select", filterWordsApart(listing));
    }

    @Test
    public void premiumCategoriesSetAgainShowEachRowOnceWithItsNewGrid() throws Exception {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // The listener and the scroll view only satisfy the constructor; the test reads the rows
        // alone.
        ExpandableCategoryView categories = new ExpandableCategoryView(screen, (brandId, category, name) -> { }, new NestedScrollView(screen));
        HashMap brands = new HashMap();
        // Key 0 holds the brands of the first category name.
        brands.put(0, new ArrayList(List.of(new CatWiseTopBrand("7", "SoftNest", 1, 1, "Diapers"))));
        categories.setData(List.of("Diapers"), brands);
        // setData runs twice with the same data, so the rows must be replaced, not appended.
        categories.setData(List.of("Diapers"), brands);
        ViewGroup rows = (ViewGroup) categories.getChildAt(0);
        // One category row, with two children in it.
        assertEquals(1, rows.getChildCount());
        assertEquals(2, ((ViewGroup) rows.getChildAt(0)).getChildCount());
    }

    @Test
    public void anOpenedPremiumCategoryScrollsItsBrandGridToTheTopOfTheScreen() throws Exception {
        // visible() attaches the window, so touchables and window positions are real.
        ae.eltalia.shopping.parenting.premiumbrands.PremiumActivity premium = Robolectric.buildActivity(ae.eltalia.shopping.parenting.premiumbrands.PremiumActivity.class).setup().visible().get();
        await(() -> shows(premium, "Kids Clothes") && shows(premium, "Sunny Days"));
        TextView kids = null;
        for (View name : premium.getWindow().getDecorView().getTouchables()) {
            // Scans the touchables for the one whose category name reads Kids Clothes; the last
            // match wins, and kids stays null if none matches.
            kids = name.findViewById(R.id.category_name) != null && "Kids Clothes".contentEquals(((TextView) name.findViewById(R.id.category_name)).getText()) ? (TextView) name.findViewById(R.id.category_name) : kids;
        }
        ((View) kids.getParent()).performClick();
        // Two seconds of looper time let delayed work, such as the scroll, run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // the category's brand grid, below its name in the row, stands at the top of the scrolled page
        View grid = ((ViewGroup) kids.getParent().getParent()).getChildAt(1);
        int[] gridAt = new int[2];
        int[] pageAt = new int[2];
        grid.getLocationInWindow(gridAt);
        premium.findViewById(R.id.scrollView).getLocationInWindow(pageAt);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The same window y for grid and scroll view: the grid's top is at the page's top.
        assertEquals(pageAt[1], gridAt[1]);
    }

    @Test
    public void aLoadedBoutiqueKeepsItsProductsWhenTheNetworkDropsAndComesBack() throws Exception {
        PageTypeModel offer = new PageTypeModel();
        offer.setPageTypeValue("boutique");
        offer.setMoid("5102");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), offer, "", "");
        BoutiqueListingActivity toys = next(BoutiqueListingActivity.class);
        // The progress dialog must be closed before the network changes, or the later check could
        // see the first load's dialog.
        await(() -> shows(toys, "Cuddle Co") && !ShadowDialog.getLatestDialog().isShowing());
        // network(null) takes the connection away and returns the one it replaces, which is passed
        // back to restore it.
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AccountPagesTest.network(connection);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // no request goes out: one would show the progress until its page, the one after those shown, came back empty
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A further second of looper time for any delayed request before the text is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(shows(toys, "Toy Week (2 Results)") && shows(toys, "Cuddle Co"));
    }

    @Test
    public void aBrandListingOpenedOfflineKeepsItsRetryWhileOfflineAndLoadsWhenTheNetworkReturns() throws Exception {
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        PageTypeModel brand = new PageTypeModel();
        brand.setPageTypeValue("boutique");
        brand.setBrandId("11");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), brand, "", "");
        BoutiqueListingActivity listing = next(BoutiqueListingActivity.class);
        // find returns views of a class within a view; the first NetworkConnectionView is the
        // offline panel and its first Button the retry.
        View offline = ActivityLoginCustomeWebviewTest.find(listing.findViewById(android.R.id.content), NetworkConnectionView.class).get(0);
        ActivityLoginCustomeWebviewTest.find(offline, android.widget.Button.class).get(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A retry while still offline must keep the panel with its message and button.
        assertTrue(shows(listing, "No internet connection") && shows(listing, "Retry"));
        AccountPagesTest.network(connection);
        // No tap after the network returns: the listing loads by itself and its retry goes away.
        await(() -> shows(listing, "Premium Store (1 Result)") && shows(listing, "13% Off") && !shows(listing, "Retry"));
    }

    @Test
    public void aBoutiqueSectionOpenedOfflineSaysSoAndItsRetryLoadsItOnceTheNetworkIsBack() throws Exception {
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        PageTypeModel ending = new PageTypeModel();
        ending.setPageTypeValue("boutique");
        ending.setBoutiquetype("lastday");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), ending, "", "");
        BoutiqueActivity landing = next(BoutiqueActivity.class);
        // The current section's fragment view is taken from the pager adapter at the pager's
        // current item.
        View section = ((BoutiqueFragment) landing.pagerAdapter.createFragment(landing.contentPager.getCurrentItem())).getView();
        View retry = section.findViewById(R.id.txtRetry);
        tap(retry);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shows(section, "No internet connection") && shows(retry, "Retry"));
        AccountPagesTest.network(connection);
        tap(retry);
        // Once the section loads, its retry is hidden.
        await(() -> shows(section, "DIAPER DAYS") && !retry.isShown());
    }

    @Test
    public void aSubCategoryListingReadsTheNameThatItsProductsGiveIt() throws Exception {
        home();
        await(() -> PageTitleManager.pageTitleConfig != null);
        PageTypeModel category = new PageTypeModel();
        category.setPageTypeValue("subcategory");
        category.setSubCatId("44");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), category, "", "");
        ProductMainActivity listing = next(ProductMainActivity.class);
        // The title and count come from the products loaded for sub-category 44.
        await(() -> shows(listing, "Learning Toys") && shows(listing, "5 Results"));
    }

    @Test
    public void aBrandListingsNameThatFitsTheBarShowsWhole() throws Exception {
        home();
        await(() -> PageTitleManager.pageTitleConfig != null);
        PageTypeModel brand = new PageTypeModel();
        brand.setPageTypeValue("searchresult");
        brand.setMasterBrandID("12");
        brand.setSale("1");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), brand, "", "");
        ProductMainActivity listing = next(ProductMainActivity.class);
        // The expected title has two spaces before its last word, because shows matches the text
        // as the screen builds it.
        await(() -> shows(listing, "Little Harvest Baby Care  offers") && shows(listing, "1 Result"));
        TextView title = listing.findViewById(R.id.toolbar_title);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No ellipsis on the title's first line: the name fits whole.
        assertEquals(0, title.getLayout().getEllipsisCount(0));
    }

    @Test
    public void aBrandListingAndItsFilterOfferOnlyItsBrandAndAPriceNarrowsWithinIt() throws Exception {
        PageTypeModel brand = new PageTypeModel();
        brand.setPageTypeValue("searchresult");
        brand.setMasterBrandID("72");
        brand.setSale("7");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), brand, "", "");
        ProductMainActivity listing = next(ProductMainActivity.class);
        await(() -> shows(listing, "2 Results") && shows(listing, "Junior Science Kit"));

        listing.findViewById(R.id.emptyLayout).performClick();
        FilterMainActivity filter = next(FilterMainActivity.class);
        RecyclerView options = filter.findViewById(R.id.sub_filter_list);
        await(() -> shows(filter, "Price") && options.getChildCount() > 0);
        // one brand: no Brands group (a filter of one option gets none), and no other brand's option
        assertFalse(shows(filter, "BrightBlocks") || shows(filter, "Brands"));
        // its options start at the pane's top, under its Done and Clear
        int[] optionAt = new int[2], clearAt = new int[2];
        options.getChildAt(0).getLocationOnScreen(optionAt);
        filter.findViewById(R.id.clear_filters).getLocationOnScreen(clearAt);
        // The first option's top may lie at most 1 px below the Clear control's bottom.
        assertTrue(optionAt[1] <= clearAt[1] + filter.findViewById(R.id.clear_filters).getHeight() + 1);
        await(() -> shows(filter, "50 - 100 (1)"));
        check(options, "50 - 100", R.id.checkView);
        applyFilter(listing, filter);
        // The price range leaves one product of the brand and drops the other.
        await(() -> shows(listing, "1 Result") && shows(listing, "Sensory Activity Cube") && !shows(listing, "Junior Science Kit"));
    }

    @Test
    public void aListingsCountLiesUnderItsNameAndReadsWholeWhenTheNameIsCut() throws Exception {
        home();
        await(() -> PageTitleManager.pageTitleConfig != null);
        PageTypeModel search = new PageTypeModel();
        search.setPageTypeValue("search");
        // A query long enough to be cut in the bar.
        search.setSearchstring("overnight diapers size 3 60 pcs overnight diapers size 3");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), search, "", "");
        SearchListingActivity listing = next(SearchListingActivity.class);
        await(() -> shows(listing, "1 Result"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText finds the count's view by its text; the first match is taken.
        listing.getWindow().getDecorView().findViewsWithText(found, "1 Result", View.FIND_VIEWS_WITH_TEXT);
        TextView title = listing.findViewById(R.id.toolbar_title), count = (TextView) found.get(0);
        int[] titleAt = new int[2], countAt = new int[2];
        title.getLocationOnScreen(titleAt);
        count.getLocationOnScreen(countAt);
        assertTrue(title.getLayout().getEllipsisCount(0) > 0);
        // The count's top at or below the title's bottom: it lies under the name.
        assertTrue(countAt[1] >= titleAt[1] + title.getHeight());
        // The count view is at least as wide as its measured text, so it reads whole.
        assertTrue(count.getWidth() >= count.getPaint().measureText("1 Result"));
    }

    /** Opens the diapers listing in list view and taps its first product's add to cart. */
    private void addFirstListedToCart() throws Exception {
        PageTypeModel category = new PageTypeModel();
        category.setPageTypeValue("subcategory");
        category.setSubCatId("101");
        // View L opens the listing as a list, each row with its add-to-cart control.
        category.setView("L");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), category, "", "");
        ProductMainActivity listing = next(ProductMainActivity.class);
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        await(() -> shows(listing, "Newborn Diapers, Size 1, 84 pcs"));
        // Taps the add to cart of the first laid-out row.
        products.getChildAt(0).findViewById(R.id.textview_add_to_cart).performClick();
    }

    @Test
    public void addToCartFromTheListingPutsTheProductInTheCartAndShowsWhatIsBoughtWithIt() throws Exception {
        addFirstListedToCart();
        // A guest's cart is the app's own cart table; the server reads it with the cart count.
        await(() -> new CartDatabaseMethods().getCartProductIds().contains("P1001"));
        // The table keeps the quantity as a string.
        assertEquals("1", new CartDatabaseMethods().getProductQuantity("P1001"));
        // Then the products bought with it.
        FBTOnCartsActivity together = next(FBTOnCartsActivity.class);
        await(() -> shows(together, "Organic Rice Cereal, 6m+"));
    }

    @Test
    public void aTapOnABoughtTogetherProductsImageOpensItsPageOnceAtItsOwnPrice() throws Exception {
        addFirstListedToCart();
        FBTOnCartsActivity together = next(FBTOnCartsActivity.class);
        // Gentle Baby Wash sells at 32 (MRP 38).
        await(() -> shows(together, "Organic Rice Cereal, 6m+") && shows(together, "32"));
        // (the listing behind opened its filter meanwhile)
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // The thumbnail takes the touch; the ripple around it does not report it again.
        tap(together.findViewById(R.id.event_product_image));
        // The image tap opens the product page.
        next(ProductDetailsActivity.class);
        // A second of wall time for a late second start, which must not come.
        long rippled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > rippled);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** How many of the product the server's cart page lists. */
    private static int inServerCart(String name) throws Exception {
        java.util.regex.Matcher line = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(name) + ": (\\d+) x")
                .matcher(new String(new URL(System.getProperty("app.server.url") + "/cart/view").openStream().readAllBytes()));
        // 0 when the product is not on the server's cart page.
        return line.find() ? Integer.parseInt(line.group(1)) : 0;
    }

    @Test
    public void aMembersAddToCartFromTheListingAddsOneToTheServersCart() throws Exception {
        AccountPagesTest.signIn();
        // Counting before and after keeps items left by other tests from mattering.
        int before = inServerCart("Newborn Diapers, Size 1, 84 pcs");
        addFirstListedToCart();
        // The save and then the add that the app posts for one tap put one in.
        long answered = System.currentTimeMillis() + 3000;
        // No view marks the end of the app's posts, so the test waits three seconds of wall time.
        await(() -> System.currentTimeMillis() > answered);
        UserProfile.getInstance().clearUserData();
        assertEquals(before + 1, inServerCart("Newborn Diapers, Size 1, 84 pcs"));
    }

    @Test
    public void filterByBrandNarrowsTheListing() throws Exception {
        PageTypeModel category = new PageTypeModel();
        category.setPageTypeValue("subcategory");
        category.setCatid("1");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), category, "1", "");
        ProductMainActivity listing = next(ProductMainActivity.class);
        await(() -> shows(listing, "Newborn Diapers, Size 1, 84 pcs"));

        listing.findViewById(R.id.emptyLayout).performClick();
        FilterMainActivity filter = next(FilterMainActivity.class);
        RecyclerView options = filter.findViewById(R.id.sub_filter_list);
        await(() -> shows(filter, "SoftNest (1)"));
        check(options, "SoftNest", R.id.checkView);
        applyFilter(listing, filter);
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        // One product left after the brand filter.
        await(() -> products.getAdapter().getItemCount() == 1);
        assertTrue(shows(listing, "Newborn Diapers, Size 1, 84 pcs"));

        listing.findViewById(R.id.emptyLayout).performClick();
        // The filter screen still opens after a filter has been applied.
        next(FilterMainActivity.class);
    }

    @Test
    public void theFilterScreensDoneShowsItsWordAndAppliesTheTickedBrand() throws Exception {
        PageTypeModel category = new PageTypeModel();
        category.setPageTypeValue("subcategory");
        category.setCatid("1");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), category, "1", "");
        ProductMainActivity listing = next(ProductMainActivity.class);
        await(() -> shows(listing, "Newborn Diapers, Size 1, 84 pcs"));

        listing.findViewById(R.id.emptyLayout).performClick();
        FilterMainActivity filter = next(FilterMainActivity.class);
        await(() -> shows(filter, "DryHug (2)"));
        check(filter.findViewById(R.id.sub_filter_list), "DryHug", R.id.checkView);
        TextView done = filter.findViewById(R.id.done_button);
        // Done must show its word and have width before it is tapped.
        assertTrue(shows(filter, "Done") && done.getWidth() > 0);
        tap(done);
        await(filter::isFinishing);
        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        // Two products, both of the ticked brand.
        await(() -> products.getAdapter().getItemCount() == 2 && shows(listing, "Pants Diapers, Size 4, 52 pcs"));
    }

    @Test
    public void filterScreensClearUnticksAndItsCancelKeepsTheAppliedFilterThroughASort() throws Exception {
        RecyclerView tiles = home().findViewById(R.id.staggered_recycler_view);
        await(() -> tiles.getChildCount() > 0 && PageTitleManager.pageTitleConfig != null);
        tap(tiles.getChildAt(0).findViewById(R.id.ripple_view));
        ProductMainActivity listing = next(ProductMainActivity.class);
        await(() -> shows(listing, "Newborn Diapers, Size 1, 84 pcs"));
        listing.findViewById(R.id.emptyLayout).performClick();
        // Parcelled, so the filter screen works on copies of what the listing passes, as on a
        // phone.
        FilterMainActivity filter = nextParcelled(FilterMainActivity.class);
        await(() -> shows(filter, "SoftNest (1)"));
        check(filter.findViewById(R.id.sub_filter_list), "SoftNest", R.id.checkView);
        applyFilter(listing, filter);
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        await(() -> products.getAdapter().getItemCount() == 1);

        listing.findViewById(R.id.emptyLayout).performClick();
        FilterMainActivity reopened = nextParcelled(FilterMainActivity.class);
        // The reopened screen shows the applied brand counted in its group, and its Clear.
        await(() -> shows(reopened, "Brands (1)") && shows(reopened, "SoftNest (") && shows(reopened, "Clear"));
        tap(reopened.findViewById(R.id.clear_filters));
        // Clear unticks, so the group no longer counts one.
        await(() -> !shows(reopened, "Brands (1)"));
        tap(reopened.findViewById(R.id.cancel_button));
        await(reopened::isFinishing);
        // Cancel sets no result data, so null is passed as the result intent.
        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivityForResult().intent, shadowOf(reopened).getResultCode(), null);
        listing.findViewById(R.id.filterContainer).performClick();
        ListView sorts = listing.findViewById(R.id.listView);
        await(() -> sorts.isShown() && sorts.getCount() > 1);
        sorts.performItemClick(null, 1, 1);
        long settled = System.currentTimeMillis() + 2000;
        // Two seconds of wall time for the sort's reload.
        await(() -> System.currentTimeMillis() > settled);
        // Still one product: the cancelled clear left the applied filter in force through the
        // sort.
        assertEquals(1, products.getAdapter().getItemCount());
    }

    @Test
    public void searchPopupRemembersASearch() throws Exception {
        ActivityLauncher.openSearchPopup(Robolectric.setupActivity(Activity.class));
        SearchPopupActivity popup = next(SearchPopupActivity.class);
        EditText field = popup.findViewById(R.id.edtSearch);
        field.setText("plush");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Emptying the field brings up the recent searches list.
        field.setText("");

        ListView recent = popup.findViewById(R.id.listView);
        await(() -> recent.getAdapter() != null && recent.getAdapter().getCount() == 1);
        // The remembered entry starts with the query; its text may hold more after it.
        assertTrue(recent.getAdapter().getItem(0).toString().startsWith("plush"));
    }

    @Test
    public void filterByPriceNarrowsTheListing() throws Exception {
        PageTypeModel category = new PageTypeModel();
        category.setPageTypeValue("subcategory");
        category.setSubCatId("101");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), category, "", "");
        ProductMainActivity listing = next(ProductMainActivity.class);
        await(() -> shows(listing, "Newborn Diapers, Size 1, 84 pcs"));

        // The filter screen is opened through the controller directly, with an empty argument.
        listing.listingController.openFilterScreen("");
        FilterMainActivity filter = next(FilterMainActivity.class);
        ListView groups = filter.findViewById(R.id.filter_group_list);
        RecyclerView options = filter.findViewById(R.id.sub_filter_list);
        // the screen fills in its first group's options 100 ms after it opens: a tap before then would lose its options to them
        await(() -> shows(filter, "Price") && options.getChildCount() > 0);
        // Item 1 of this screen's groups holds the price ranges.
        groups.performItemClick(null, 1, 1);
        await(() -> shows(filter, "0 - 50 (1)"));
        check(options, "0 - 50", R.id.checkView);
        applyFilter(listing, filter);
        RecyclerView products = listing.findViewById(R.id.productRecyclerView);
        await(() -> products.getAdapter().getItemCount() == 1);
        // The product left is the one in the ticked range.
        assertTrue(shows(listing, "Pants Diapers, Size 4, 52 pcs"));
    }

    @Test
    public void searchPopupSuggestsTheMatchingProductsElseSaysThereAreNone() throws Exception {
        tap(home().findViewById(R.id.home_search));
        SearchPopupActivity popup = next(SearchPopupActivity.class);
        EditText field = popup.findViewById(R.id.edtSearch);
        field.setText("plush");
        await(() -> shows(popup, "Plush Elephant, 30 cm"));
        // The raw page-type key must not show among the suggestions.
        assertFalse(shows(popup, "PAGE_TYPE"));
        field.setText("unicorn");
        // With no match, the empty text names the query.
        await(() -> ((TextView) popup.findViewById(R.id.tvEmpty)).getText().toString().contains("unicorn"));
    }

    @Test
    public void boutiqueOfferOpensItsListingWhoseFilterNarrowsIt() throws Exception {
        PageTypeModel offer = new PageTypeModel();
        offer.setPageTypeValue("boutique");
        offer.setMoid("5101");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), offer, "", "");
        BoutiqueListingActivity boutique = next(BoutiqueListingActivity.class);
        await(() -> shows(boutique, "DryHug") && shows(boutique, "SoftNest"));
        // The first card's price fits in the list that the screen leaves it.
        RecyclerView cards = boutique.findViewById(R.id.rv_products);
        View price = cards.getChildAt(0).findViewById(R.id.tv_price);
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect is true when any part shows; a visible height equal to the view's
        // height means the price is not cut.
        assertTrue(price.getGlobalVisibleRect(shown) && shown.height() == price.getHeight());

        boutique.openFilterActivity("");
        BoutiqueFilterActivity filter = next(BoutiqueFilterActivity.class);
        await(() -> shows(filter, "SoftNest (1)"));
        check(filter.findViewById(R.id.recyclerview), "SoftNest", R.id.checkView);
        tap(filter.findViewById(R.id.rply_apply));
        await(filter::isFinishing);
        shadowOf(boutique).receiveResult(shadowOf(boutique).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        await(() -> !shows(boutique, "DryHug") && shows(boutique, "SoftNest"));
        // offline, its Apply says so as the app's other offline messages do
        boutique.openFilterActivity("");
        BoutiqueFilterActivity again = next(BoutiqueFilterActivity.class);
        await(() -> shows(again, "SoftNest (1)"));
        android.net.NetworkInfo connection = AccountPagesTest.network(null);
        // Apply while offline still finishes the screen, and a toast says the network is missing.
        tap(again.findViewById(R.id.rply_apply));
        await(again::isFinishing);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The connection is restored before the test ends.
        AccountPagesTest.network(connection);
    }

    @Test
    public void aTapOnTheCardOfASimilarBoutiqueAtTheListingsFootOpensItsListing() throws Exception {
        PageTypeModel offer = new PageTypeModel();
        offer.setPageTypeValue("boutique");
        offer.setMoid("5102");
        ActivityLauncherUtils.launchPageType(Robolectric.setupActivity(Activity.class), offer, "", "");
        BoutiqueListingActivity toys = next(BoutiqueListingActivity.class);
        RecyclerView cards = toys.findViewById(R.id.rv_products);
        await(() -> shows(toys, "Cuddle Co"));
        // Scrolls 400 px so that the list's foot, with the similar boutiques, is laid out.
        cards.scrollBy(0, 400);
        // the other boutique, not the one shown, is the one you may like
        await(() -> shows(toys, "DIAPER DAYS") && !shows(toys, "TOY WEEK"));
        RecyclerView similar = toys.findViewById(R.id.boutiqueRecycler);
        await(() -> similar.getChildCount() == 1);
        // Tapping the one similar card opens that boutique's listing.
        tap(similar.getChildAt(0));
        BoutiqueListingActivity diapers = next(BoutiqueListingActivity.class);
        await(() -> shows(diapers, "Diaper Days"));
    }
}
