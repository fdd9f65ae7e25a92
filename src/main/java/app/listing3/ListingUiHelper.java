/*
 * Drives a product listing screen for its host activity: it builds the listing URL from a shared
 * PageTypeModel, sends the request, and on each reply (onResult, then onFilterDataParsed) fills a
 * RecyclerView with products plus inserted banner and inline filter items. Filter choices live
 * both in AppManager's shared displayItems and in pageTypeModel. They are backed up to
 * appliedFilters and savedRequest before editing, so that cancel or a failed request can restore
 * them. Paging advances filterState.pageNo from the scroll listener, the next button or the
 * offline view's refresh, up to lastPosition, and the flags fetching and applyingFilters tell a
 * reply whether it is a next page or a filter change. The constructor needs an Activity that
 * implements LayoutListener, and many paths cast it to ProductMainActivity or BaseActivity, while
 * cart taps write the local cart tables and send server cart requests.
 */
package app.listing3;

import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.view.CustomSnackBarView;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;

import app.adapter.ListingAdapter;
import app.adapter.ProductAdapter;
import app.cache2.CartDatabaseMethods;
import app.core.AppManager;
import app.filter.CartDialog;
import app.filter.SortSheet;
import app.filter.VisualFiltersDialog;
import app.listing.LocationListingRequest;
import app.request2.ProductCartRequestHelper;
import app.filter3.ListingTypeUrlBuilder;
import app.widget.ListItemDecoration;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

import listeners.ClickCallback;
import listeners.FilterCallback;
import listeners.OnProductActionListener;
import app.common.AppUtils2;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.common.AnalyticsTracker;
import app.config3.AppController2;
import app.filter3.FilterDataObject;
import app.filter3.FilterObjectModel;
import app.filter3.FilterOption;
import app.filter3.GlobalObject;
import app.filter3.FilterGroup;
import app.log.Logger;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import java.util.Collections;
import java.util.Comparator;
import app.models.ProductFilter;
import ae.eltalia.shopping.parenting.utils.ListingFilterManager;
import ae.eltalia.shopping.parenting.utils.ReviewType;
import app.config.ProductSource;
import app.common.ViewSizeUtils;
import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import java.util.HashMap;
import app.common.CartPrefs;
import app.tasks.CachedResponseInsertTask;
import app.common.DialogUtils;
import app.listing2.ColorSwatchesRequestHelper;
import android.os.Bundle;
import ae.eltalia.shopping.parenting.activity.ProductMainActivity;
import app.listing2.YouMayLikeHelper;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import app.model7.ListingProductModel;
import app.ads2.SimpleCustomTemplateAdFetcher;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import config.JsonUtils;
import app.request2.FilterSearchHelper;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import org.json.JSONException;
import app.config.ExecutorAsyncTask;
import app.cache2.RestrictedProductDao;
import app.models.CartDataDb;
import android.widget.Toast;
import app.filter3.GlobalFilterModel;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import app.filter3.FilterOptionSorter;
import app.model7.YmlFbtProductModel;
import app.state.ListingState;
import android.content.Intent;
import app.model7.ProductFilterModel2;
import app.models.SortOption;
import app.config.UserProfile;
import app.models.CartItemDetail;
import app.cache2.CookieTableMethods;
import app.request2.ManipulateCartRequestHelper;
import app.model7.ManipulateCartModel;
import android.widget.ImageView;
import app.models.ProductDetailModel;
import app.navigation.ProductIntentInfoModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.model7.ProductFilterModel;
import org.json.JSONArray;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import app.model3.KeyValueModel;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import app.config.AppPrefsHelper;
import app.analytics5.FirebaseAnalyticsHelper;
import ae.eltalia.shopping.parenting.utils.ProductDialogType;
import app.config.UrlConfig;
import app.config.NetworkUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import ae.eltalia.shopping.parenting.activity.FilterMainActivity;

/**
 * Taps on the screen, replies to the listing request, cart replies, the offline view's refresh
 * button and filter and sort choices all arrive at this one object, so they share its fields.
 * Paging, filter backups and inserted list items are coordinated through fields such as fetching,
 * applyingFilters, appliedFilters, savedRequest, pageIndex and deviceWidth rather than through
 * parameters.
 */
public class ListingUiHelper implements
        View.OnClickListener,
        ClickCallback,
        OnProductActionListener,
        ItemActionListener,
        LocationListingRequest.Callback2,
        ProductCartRequestHelper.Callback2,
        NetworkConnectionView.NetworkConnectionListener,
        FilterCallback {
    /**
     * Icon on the sort layout; updateViewToggleIcon switches its text to follow the current view
     * mode.
     */
    private FcIconFontFace fcIconFont;
    private LinearLayout bottomLayout;
    IconFontFace iconFont;
    private Button retryButton;
    IconFontFace filterIcon;
    private LinearLayout emptyLayout;
    View contentView;
    /**
     * Products from every loaded page, in server order, without inserted items. onResult clears it
     * on a first-page reply and appends each page's products. Adapter callbacks such as
     * onShareClick, openProductDetails and onTabSelected index into it by position.
     */
    private ArrayList productList;
    View headerView;
    ListingAnalytics analyticsHelper;
    /**
     * The app config object from AppManager.appConfig, set in initListing. onResult looks up an
     * array in it keyed by the current sub-category id and passes it to the filter update. A
     * missing key leaves that array null.
     */
    private JSONObject listingData;
    ListingAnalytics pageAnalyticsHelper;
    /**
     * Floating counter that the scroll listener fills with "position / total" and shows briefly on
     * each scroll; its action button scrolls the list back to the top.
     */
    private CustomSnackBarView countSnackBar;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Sort sheet created in initProductAdapter. reloadProducts opens it with the current sort. The
     * filter sheet's collapse, reloadListing and dismissBanner hide it.
     */
    private SortSheet listingLoader;
    /**
     * Local cart table helper. initialize stores the same instance in adapter3, so both names
     * refer to one object.
     */
    CartDatabaseMethods cartDatabase;
    private BottomSheetDialog bottomSheetDialog;
    private View bottomSheetView;
    private ProgressBar dialogProgressBar;
    private RobotoTextView dialogTitleView;
    private RobotoTextView dialogSubtitleView;
    private RecyclerView bannerRecycler;
    /**
     * Cart dialog created in createUiHelper; dismissLoadingDialog closes it only while it is
     * showing.
     */
    CartDialog filterAdapter;
    private Button actionButton;
    private TextView sheetHeaderText;
    private TextView sheetFooterText;
    RobotoTextView emptyText;
    RobotoTextView errorText;
    RobotoTextView filterCountText;
    RobotoTextView sortLabel;
    RobotoTextView titleText;
    /**
     * Horizontal list inside the bottom sheet dialog that shows colour swatches or you-may-like
     * products. It is looked up with the same id as bannerRecycler.
     */
    private CustomRecyclerView recyclerView;
    RobotoTextView countLabel;
    /**
     * Two-column grid used for GRIDVIEW and TILEVIEW. Its span size lookup makes banner and inline
     * filter items take both columns.
     */
    private GridLayoutManager gridLayoutManager;
    LinearLayout filterLayout;
    private LinearLayoutManager linearLayoutManager;
    LinearLayout sortLayout;
    private RelativeLayout rootLayout;
    private NetworkConnectionView networkView;
    LinearLayout filterContainer;
    private ProductAdapter productAdapter;
    private CartDialog cartDialog;
    private SortSheet sortSheet;
    private TextView toolbarTitle;
    private TextView toolbarSubtitle;
    LinearLayout breadcrumbLayout;
    /**
     * Filter drawer, created once through initListingAdapter on the first first-page reply in
     * onResult. Tap handlers, onFilterDataParsed and reloadProducts call it directly, so they
     * expect a reply to have arrived first.
     */
    private VisualFiltersDialog drawerHelper;
    LinearLayout modeContainer;
    private ListItemDecoration listDecoration;
    private View footerView;

    public PageTypeModel pageModel = new PageTypeModel();
    /**
     * Set true in applyFilters whenever any option is marked checked, and set false in
     * buildFilterBundle.
     */
    public boolean isLoading = false;
    /**
     * Set by clearAllFilters and read by the next onResult, where it chooses the location
     * analytics event for that reply before being cleared.
     */
    public boolean isRefreshing = false;
    /**
     * Number of banner items inserted into the product list. getBannerCount returns it,
     * updateBannerCount adds to it and resetPaging sets it to zero.
     */
    public int pageIndex = 0;
    /**
     * Number of inline filter items inserted into the product list. getExtraCount returns it and
     * advancePage adds to it; resetPaging and the layout toggle set it to zero.
     */
    public int deviceWidth = 0;
    /**
     * Spacing, in products, between inline filter items in LISTVIEW. It is taken from
     * PageTitleManager.getAppearAfterListCount() and also divides positions in the scroll counter.
     */
    public int screenWidth = PageTitleManager.getAppearAfterListCount();
    /**
     * Spacing, in products, between inline filter items in GRIDVIEW and TILEVIEW, taken from
     * PageTitleManager.getAppearAfterGridCount().
     */
    public int screenHeight = PageTitleManager.getAppearAfterGridCount();
    /**
     * Limits the scroll listener's offline toast to one showing. Scrolling away from the end of
     * the list resets it to 0.
     */
    int currentPage = 0;
    int spanCount = 2;
    /**
     * Set by onVisualFilterSelected for a sub-category choice, so that onResult rebuilds filter
     * state from the reply instead of resetting it. Cleared at the end of each onResult.
     */
    boolean isFilterPending = false;
    /**
     * True while a filter change is in flight. reloadListing will not open the filter screen while
     * it is set; onResult, onError15 and onEmptyResult clear it.
     */
    boolean isFetching = false;
    int totalCount = 0;
    int visibleCount = 0;
    ListingTypeUrlBuilder urlBuilder = new ListingTypeUrlBuilder();
    int requestCode = 1505;
    int firstVisibleItem = 0;
    int visibleItemCount = 0;
    int totalItemCount = 0;
    int previousTotal = 0;
    List specialIds = new ArrayList<>(Arrays.asList(new String[]{"6", "22"}));
    boolean initialized = false;
    int languageId = 0;
    ArrayList selectedFilters = new ArrayList<>();
    /**
     * Current product layout. applyViewType chooses it, onFilterDataParsed may switch it to
     * TILEVIEW, and the layout toggle flips it between LISTVIEW and grid or tile.
     */
    ProductViewType viewMode = ProductViewType.GRIDVIEW;
    FilterSearchHelper filterDataManager = FilterSearchHelper.getInstance();
    /**
     * Stays false until applyLayoutForCategory has sized the tab bar. Before that, updateTabColors
     * returns at once, so colouring cannot touch the tabs early.
     */
    boolean isLayoutReady = false;
    private boolean isScrolling = false;
    int selectedPosition = 0;
    int previousPosition = 0;
    String currentSort = "";
    int sortType = 0;
    /**
     * Snapshot of AppManager's displayItems taken before filter editing starts. Cancel, a failed
     * filter request and the discard paths in onClick and reloadListing put it back as the live
     * list.
     */
    ArrayList appliedFilters = new ArrayList<>();
    /**
     * Filter name that reloadListing hands to openFilterScreen. onShowMoreFilters sets it, and
     * every reloadListing call clears it afterwards.
     */
    String lastQuery = "";
    String searchKey = "";
    private String pageTitle = "";
    private boolean hasMore = false;
    private String categoryId = "";
    private String categoryName = "";
    private String brandId = "";
    private String subCategoryId = "";
    private String searchText = "";
    private String sortOrder = "";
    private final int initialPage;
    private final int defaultSpan;
    private int scrollY = 0;
    private int lastScrollY = 0;
    private boolean isSheetShown = false;
    private String selectedSortKey = "";
    private boolean isDataLoaded = false;
    private boolean canLoadMore = true;
    private boolean isEmpty = false;
    private PageTypeModel previousPageModel = new PageTypeModel();
    private boolean isRequestRunning = false;
    private boolean refreshFlag = false;
    private String errorMessage = "";
    private boolean loadingFlag = false;
    private boolean forceRefresh = false;
    boolean isRestored = false;
    boolean isPaused = false;
    Context context;
    /**
     * The constructor's context cast to Activity. Many methods cast it further to
     * ProductMainActivity or BaseActivity, so the host must be both.
     */
    private final Activity activity;
    /**
     * The same context cast to the callback interface. The cast throws ClassCastException in the
     * constructor if the host does not implement LayoutListener.
     */
    private final LayoutListener listenerHolder;

    /**
     * Order matters here. The intent is read first so that listingType, pageTypeModel and
     * analyticsHelper exist, then views and helpers are built, then initListing creates
     * filterState, which loadPageUrl needs to build the first URL. The scroll listener is added
     * only after productRecyclerView has been found.
     */
    public ListingUiHelper(Context context) {

        initialPage = 20;
        defaultSpan = 7;
        this.context = context;
        this.activity = (Activity) context;
        this.listenerHolder = (LayoutListener) context;
        this.filterListener = listenerHolder;
        // Clears the shared filter list and last selection held by the AppManager singleton, so
        // choices from a previous listing screen do not reappear here.
        AppManager.getInstance().clearDisplayItems();
        AppManager.getInstance().resetLastSelection();
        initFromIntent();
        initialize();
        initListing();

        // Marks the first reply as forced. On top-offer pages, onFilterDataParsed then skips
        // switching to TILEVIEW for that reply and clears the flag.
        forceRefresh = true;
        loadPageUrl();
        initScrollListener();

        // Delayed filter bar update
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                accessUpdateFilterBar(ListingUiHelper.this);
            }
        }, 2000L);
    }

    /**
     * Sets the loading flag of the given helper.
     */
    static void setLoading(ListingUiHelper helper, boolean value) {
        helper.loadingFlag = value;
    }

    /**
     * Adds to the count of inline filter items that getExtraCount reads back. The insertion loops
     * call it once per item, so the next insert index moves past the item just placed.
     */
    private void advancePage(int steps) {
        deviceWidth += steps;
    }

    /**
     * Sets the refresh flag of the given helper.
     */
    static void setRefreshing(ListingUiHelper helper, boolean value) {
        helper.refreshFlag = value;
    }

    static Activity getActivity(ListingUiHelper helper) {
        return helper.activity;
    }

    static ListingAdapter getListingAdapter(ListingUiHelper helper) {
        return helper.adapter2;
    }

    static VisualFiltersDialog getItemStore(ListingUiHelper helper) {
        return helper.drawerHelper;
    }

    static SortSheet getPopupHelper(ListingUiHelper helper) {
        return helper.listingLoader;
    }

    static LinearLayout getBottomLayout(ListingUiHelper helper) {
        return helper.bottomLayout;
    }

    /**
     * True after openFilterScreen launches the full filter screen; the filter sheet's collapse
     * callback skips its cleanup while it is set.
     */
    static boolean isEndReached(ListingUiHelper helper) {
        return helper.endReached;
    }

    static GridLayoutManager getGridLayoutManager(ListingUiHelper helper) {
        return helper.gridLayoutManager;
    }

    static LinearLayoutManager getListLayoutManager(ListingUiHelper helper) {
        return helper.linearLayoutManager;
    }

    /**
     * Records the first visible adapter position reported by the scroll listener.
     */
    static void setSelectedTabId(ListingUiHelper helper, int position) {
        helper.firstVisiblePosition = position;
    }

    static void setVroomToggled(ListingUiHelper helper, boolean value) {
        helper.vroomToggled = value;
    }

    static Button getLoadMoreButton(ListingUiHelper helper) {
        return helper.actionButton;
    }

    static NetworkConnectionView getNetworkView(ListingUiHelper helper) {
        return helper.networkView;
    }

    static TextView getEmptyText(ListingUiHelper helper) {
        return helper.emptyText;
    }

    /**
     * Returns errorText, the same view that getErrorText returns.
     */
    static TextView getCountText(ListingUiHelper helper) {
        return helper.errorText;
    }

    /**
     * Creates the cart dialog and the sort sheet; both take the activity and this object as
     * listener.
     */
    private void setupViews() {
        createUiHelper();
        initProductAdapter();
    }

    /**
     * Implemented by the host activity. isGridLayout chooses the branch in showFilterDialog.
     * onLayoutChanged receives the filter-tab layout, whether the bottom bar was just shown, the
     * product list and the current view type.
     */
    public interface LayoutListener {
        boolean isGridLayout();

        void onLayoutChanged(LinearLayout layout, boolean left,
                             CustomRecyclerView recycler, ProductViewType type);
    }
    /**
     * The live request model. Its filter fields hold comma-separated values, mostly option ids,
     * and buildUrlForType turns it into the listing URL. onApplyFilter, loadProducts, resetFilters
     * and the rollback paths replace it as a whole.
     */
    public PageTypeModel pageTypeModel = new PageTypeModel();
    LinearLayout csv_relative;
    /**
     * URL builder holding the current page number (pageNo) and item offset (pageIndex);
     * initListing creates it with page size 20.
     */
    ListingTypeUrlBuilder filterState;
    /**
     * Screen kind read from the intent's KEY_SCREENTYPE extra. Each of 1505, 1502, 1501 and 1503
     * chooses which model field identifies the listing, and 1505 is the fallback.
     */
    int listingType = 1505;
    /**
     * True while a filter change request is in flight. onFilterDataParsed logs the load as
     * ApplyFilters and keeps the filter hint closed, and onError15 rolls the filters back when it
     * is set.
     */
    boolean applyingFilters = false;
    /**
     * Incremented in applyFilters for each matched filter group of certain types, and set to zero
     * in onResult's empty-result fallback.
     */
    int appliedFilterCount = 0;
    ArrayList productList2 = new ArrayList<>();
    /**
     * genderView, ageView and labelFour show the selected gender, the selected age and the full
     * filter summary; initViews looks them up by the ids labelTwo, labelThree and labelFive.
     */
    RobotoTextView ageView, genderView, labelFour;
    /**
     * Cart table helper shared with cartDatabase; addToCart reads quantities from it and writes
     * rows to it.
     */
    private CartDatabaseMethods adapter3;
    /**
     * Set in onResult when an empty first page triggers the fallback reload, and cleared at the
     * start of each onResult.
     */
    private boolean hasErrors;
    /**
     * Set by resetPaging. getBannerText only counts banners when this is clear or adapter2 already
     * exists.
     */
    private boolean hasPendingUpdate;

    /**
     * Marks the filter options selected in pageTypeModel as checked and
     * updates the filter summary, age and gender labels.
     */
    private void applyFilters() {
        if (pageTypeModel != null)
            Logger.getInstance().logError("ListingUiHelper", "filterOptionAvailable  prev  " + pageTypeModel.toString());
        // Collects tags of the form "Group:Option" for the analytics call made after the loop.
        ArrayList<String> tagsValue = new ArrayList<>();

        // age and gender build their own labels. fltStryBrd collects every matched option across
        // all groups, comma-separated, for the summary label.
        String gender = "", age = "", fltStryBrd = "";
        // Every group in AppManager's displayItems is checked against every filter field of
        // pageTypeModel. A field value is a comma-separated list of ids, or of option names for
        // gender and combo. For each value, the first enabled matching option is checked and the
        // inner loop breaks.
        for (int z = 0; z < AppManager.getInstance().displayItems.size(); z++) {
            FilterGroup DisplayItemobj = AppManager.getInstance().displayItems.get(z);
            // Regular option groups carry FilterOption items. The sub-category group is a
            // GlobalObject and is handled in the else branch.
            if (DisplayItemobj instanceof FilterDataObject) {
                FilterDataObject FilterDataObject = (FilterDataObject) DisplayItemobj;

                // Each filter field is tested on its own, so a group only matches the field whose
                // type name it carries; an empty field skips its block.
                if (!pageTypeModel.getAge().equalsIgnoreCase("")) {

                    String[] ageArray = pageTypeModel.getAge().split(",");
                    if (ageArray.length != 0) {
                        // The Age, Colors, Shop For, Skills, Material and numbered Type groups
                        // also increment appliedFilterCount and point productList2 at that group's
                        // options, so the last such group in displayItems wins.
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Age")) {
                            appliedFilterCount++;
                            categoryId = this.activity.getString(R.string.category_id);

                            productList2 = FilterDataObject.getItems();

                            for (int y = 0; y < ageArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);
                                    // Ids match case-insensitively, and a disabled option is
                                    // skipped even when its id matches. Example: age "3,5" checks
                                    // the enabled options with ids 3 and 5 and gives age "A, B"
                                    // when their names are A and B.
                                    if (ageArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        if (age.length() == 0)
                                            age = filterOption.getOptionName();
                                        else
                                            age = age + ", " + filterOption.getOptionName();
                                        // The check mark is written on the shared option object,
                                        // so countFilters, the filter drawer and the filter screen
                                        // all see it.
                                        filterOption.setChecked(true);
                                        isLoading = true;


                                        tagsValue.add("Age:" + filterOption.getOptionName());
                                        // Stops at the first match for this id; the next id in the
                                        // array searches the group from the start again.
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }

                // Brand matches only add to the summary; unlike age, no separate label is built.
                if (!pageTypeModel.getBrandId().equalsIgnoreCase("")) {

                    String[] BrandArray = pageTypeModel.getBrandId().split(",");
                    if (BrandArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Brands")) {

                            for (int y = 0; y < BrandArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);
                                    if (BrandArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;

                                        tagsValue.add("Brands:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getPrice().equalsIgnoreCase("")) {

                    String[] PriceArray = pageTypeModel.getPrice().split(",");
                    if (PriceArray.length != 0) {
                        // Groups named either "Price" or "Prices" match.
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Price") ||
                                FilterDataObject.getFilterType().equalsIgnoreCase("Prices")) {
                            for (int y = 0; y < PriceArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);
                                    if (PriceArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        // In the summary, price names get AppUtils2.getCnid() and
                                        // a space in front, while the tag keeps the bare name.
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = AppUtils2.getCnid() + " " + filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + AppUtils2.getCnid() + " " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Price:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }

                if (!pageTypeModel.getColor().equalsIgnoreCase("")) {

                    String[] ColorArray = pageTypeModel.getColor().split(",");
                    if (ColorArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Colors")) {
                            appliedFilterCount++;
                            categoryId = "Colors";
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < ColorArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);
                                    if (ColorArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Colors:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getGender().equalsIgnoreCase("")) {

                    String[] GenderArray = pageTypeModel.getGender().split(",");
                    if (GenderArray.length != 0) {
                        // Gender accepts three group names and, unlike the id-based fields,
                        // matches on the option name.
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Shop For") ||
                                FilterDataObject.getFilterType().equalsIgnoreCase("ShopFor") || FilterDataObject.getFilterType().equalsIgnoreCase("Gender")) {
                            appliedFilterCount++;
                            categoryId = "Shop For";
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < GenderArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);

                                    // A value of "both", or the localised "both" string, is
                                    // rewritten to "both" inside the array before matching, so a
                                    // localised value finds the option named both.
                                    if (GenderArray[y].equalsIgnoreCase("both") || GenderArray[y].equalsIgnoreCase(this.activity.getString(R.string.replace_3))) {
                                        GenderArray[y] = "both";
                                    }
                                    if (GenderArray[y].equalsIgnoreCase(filterOption.getOptionName()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();


                                        if (gender.length() == 0)
                                            gender = filterOption.getOptionName();
                                        else
                                            gender = gender + ", " + filterOption.getOptionName();


                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Shop For:" + filterOption.getOptionName());
                                        break;
                                    }

                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getDiscount().equalsIgnoreCase("")) {

                    String[] DiscountArray = pageTypeModel.getDiscount().split(",");
                    if (DiscountArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Discount") ||
                                FilterDataObject.getFilterType().equalsIgnoreCase("Discounts")) {
                            for (int y = 0; y < DiscountArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (DiscountArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Discount:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getRating().equalsIgnoreCase("")) {

                    String[] RatingArray = pageTypeModel.getRating().split(",");
                    if (RatingArray.length != 0) {
                        // Ratings add the flt_stry_brd_4 string after each name in the summary.
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Ratings")) {
                            for (int y = 0; y < RatingArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (RatingArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName() + this.activity.getString(R.string.flt_stry_brd_4);
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName() + this.activity.getString(R.string.flt_stry_brd_4);
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Ratings:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getCombo().equalsIgnoreCase("")) {

                    String[] ComboArray = pageTypeModel.getCombo().split(",");
                    if (ComboArray.length != 0) {
                        // Matches "Super Saver" and "SuperSaver"; the second test removes the
                        // space from the same literal.
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Super Saver") ||
                                FilterDataObject.getFilterType().equalsIgnoreCase("Super Saver".replace(" ", "").trim())) {
                            for (int y = 0; y < ComboArray.length; y++) {

                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    // Combo values are option names, not ids.
                                    if (ComboArray[y].equalsIgnoreCase(filterOption.getOptionName()) && filterOption.isEnabled()) {
                                        String optionNameValue;
                                        // The summary shows resource strings for combooffer and
                                        // freeoffer, while the tag keeps the raw option name.
                                        if (filterOption.getOptionName().equalsIgnoreCase("combooffer"))
                                            optionNameValue = AppController2.AppConfig.getString(R.string.option_name_value_2);
                                        else if (filterOption.getOptionName().equalsIgnoreCase("freeoffer"))
                                            optionNameValue = AppController2.AppConfig.getString(R.string.option_name_value);
                                        else
                                            optionNameValue = filterOption.getOptionName();
                                        if (fltStryBrd.length() != 0)
                                            fltStryBrd = fltStryBrd + ", " + optionNameValue;
                                        else
                                            fltStryBrd = optionNameValue;
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Super Saver:" + filterOption.getOptionName());
                                        break;
                                    }

                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getSkills().equalsIgnoreCase("")) {

                    String[] SkillsArray = pageTypeModel.getSkills().split(",");
                    if (SkillsArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Skills")) {
                            appliedFilterCount++;
                            categoryId = "Skills";
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < SkillsArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (SkillsArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();

                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Skills:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getMaterial().equalsIgnoreCase("")) {

                    String[] MaterialArray = pageTypeModel.getMaterial().split(",");
                    if (MaterialArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Material") ||
                                FilterDataObject.getFilterType().equalsIgnoreCase("Materials")) {
                            appliedFilterCount++;
                            categoryId = "Material";
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MaterialArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MaterialArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;

                                        tagsValue.add("Material:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getMeasurement().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getMeasurement().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Measurement")) {
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();

                                        filterOption.setChecked(true);
                                        isLoading = true;

                                        tagsValue.add("Measurement:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                // Type1 to Type15 follow one pattern: match by id, count the group, and set
                // categoryId from the option's type filter with every # removed, so "#12" becomes
                // "12".
                if (!pageTypeModel.getType1().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType1().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type1")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type1:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType2().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType2().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type2")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;

                                        tagsValue.add("Type2:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType3().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType3().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type3")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;


                                        tagsValue.add("Type3:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType4().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType4().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type4")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type4:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getType5().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType5().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type5")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type5:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType6().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType6().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type6")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type6:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType7().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType7().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type7")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type7:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType8().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType8().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type8")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type8:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType9().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType9().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type9")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {

                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type9:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType10().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType10().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type10")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type10:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getType11().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType11().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type11")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type11:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType12().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType12().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type12")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type12:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getType13().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType13().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type13")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type13:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }

                        }
                    }

                }
                if (!pageTypeModel.getType14().equalsIgnoreCase("")) {


                    String[] MeasurementArray = pageTypeModel.getType14().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type14")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type14:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }
                if (!pageTypeModel.getType15().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getType15().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Type15")) {
                            appliedFilterCount++;
                            productList2 = FilterDataObject.getItems();
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int i = 0; i < FilterDataObject.getItems().size(); i++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(i);


                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        categoryId = filterOption.getTypeFilter().replace("#", "");
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        tagsValue.add("Type15:" + filterOption.getOptionName());
                                        break;
                                    }
                                }

                            }


                        }
                    }

                }

                // Premium, Personalize and Availability hold a single id, compared whole without
                // splitting. They add a fixed resource string to the summary instead of the option
                // name, and they add no analytics tag.
                if (!pageTypeModel.getPremium().equalsIgnoreCase("")) {

                    String PremiumArray = pageTypeModel.getPremium();
                    if (!PremiumArray.equalsIgnoreCase("")) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Premium")) {
                            for (int in = 0; in < FilterDataObject.getItems().size(); in++) {
                                FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(in);
                                Logger.getInstance().logError("ListingUiHelper", "filterOption.getOptionName():  " + filterOption.getOptionName());
                                if (PremiumArray.equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                    if (fltStryBrd.length() == 0)
                                        fltStryBrd = this.activity.getString(R.string.flt_stry_brd);
                                    else
                                        fltStryBrd = fltStryBrd + ", " + this.activity.getString(R.string.flt_stry_brd);
                                    filterOption.setChecked(true);
                                    isLoading = true;
                                    break;
                                }
                            }

                        }
                    }

                }
                if (!pageTypeModel.getPersonalize().equalsIgnoreCase("")) {

                    String PremiumArray = pageTypeModel.getPersonalize();
                    if (!PremiumArray.equalsIgnoreCase("")) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Personalize")) {
                            for (int in = 0; in < FilterDataObject.getItems().size(); in++) {
                                FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(in);
                                Logger.getInstance().logError("ListingUiHelper", "filterOption.getOptionName():  " + filterOption.getOptionName());
                                if (PremiumArray.equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                    if (fltStryBrd.length() == 0)
                                        fltStryBrd = this.activity.getString(R.string.flt_stry_brd_3);
                                    else
                                        fltStryBrd = fltStryBrd + ", " + this.activity.getString(R.string.flt_stry_brd_3);
                                    filterOption.setChecked(true);
                                    isLoading = true;
                                    break;
                                }
                            }

                        }
                    }

                }
                // Fulfilment values are split like the other fields but add no analytics tag.
                if (!pageTypeModel.getFulfilment().equalsIgnoreCase("")) {

                    String[] MeasurementArray = pageTypeModel.getFulfilment().split(",");
                    if (MeasurementArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Fulfilment")) {
                            for (int y = 0; y < MeasurementArray.length; y++) {


                                for (int in = 0; in < FilterDataObject.getItems().size(); in++) {
                                    FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(in);
                                    Logger.getInstance().logError("ListingUiHelper", "filterOption.getOptionName():  " + filterOption.getOptionName());
                                    if (MeasurementArray[y].equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                        if (fltStryBrd.length() == 0)
                                            fltStryBrd = filterOption.getOptionName();
                                        else
                                            fltStryBrd = fltStryBrd + ", " + filterOption.getOptionName();
                                        filterOption.setChecked(true);
                                        isLoading = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }
                if (!pageTypeModel.getAvailablityValue().equalsIgnoreCase("")) {

                    String AvailabilityArray = pageTypeModel.getAvailablityValue();
                    if (!AvailabilityArray.equalsIgnoreCase("")) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Availability")) {
                            for (int in = 0; in < FilterDataObject.getItems().size(); in++) {
                                FilterOption filterOption = (FilterOption) FilterDataObject.getItems().get(in);
                                if (AvailabilityArray.equalsIgnoreCase(filterOption.getOptionId()) && filterOption.isEnabled()) {
                                    if (fltStryBrd.length() == 0)
                                        fltStryBrd = this.activity.getString(R.string.flt_stry_brd_2);
                                    else
                                        fltStryBrd = fltStryBrd + ", " + this.activity.getString(R.string.flt_stry_brd_2);
                                    filterOption.setChecked(true);
                                    isLoading = true;
                                    break;
                                }
                            }
                        }
                    }

                }

            } else if (DisplayItemobj instanceof GlobalObject) {

                // The sub-category group nests options under parent categories, so the match walks
                // every parent g, every requested id y and every child in that parent's sorted
                // list.
                GlobalObject FilterDataObject = (GlobalObject) DisplayItemobj;

                if (!pageTypeModel.getSubCatId().equalsIgnoreCase("")) {
                    String[] SubcatArray = pageTypeModel.getSubCatId().split(",");
                    if (SubcatArray.length != 0) {
                        if (FilterDataObject.getFilterType().equalsIgnoreCase("Subcategory")) {

                            for (int g = 0; g < FilterDataObject.getItems().size(); g++) {
                                for (int y = 0; y < SubcatArray.length; y++) {


                                    for (int in = 0; in < ((GlobalFilterModel) FilterDataObject.getItems().get(g)).getSortedSubCategories().size(); in++) {
                                        FilterObjectModel filterOption = (FilterObjectModel) ((GlobalFilterModel) FilterDataObject.getItems().get(g)).getSortedSubCategories().get(in);


                                        // A match checks both the child and its parent category,
                                        // and the tag uses the English name from getFilterNameEn.
                                        if (SubcatArray[y].equalsIgnoreCase(filterOption.getFilterId())) {
                                            if (fltStryBrd.length() == 0)
                                                fltStryBrd = filterOption.getFilterName();
                                            else
                                                fltStryBrd = fltStryBrd + ", " + filterOption.getFilterName();
                                            tagsValue.add("Subcategory:" + filterOption.getFilterNameEn());
                                            Logger.getInstance().logError("ListingUiHelper", "fltStryBrd:  " + ((GlobalFilterModel) FilterDataObject.getItems().get(g)).getCatName() + "   " + filterOption.getFilterName() + "    " + fltStryBrd);
                                            filterOption.setChecked(true);
                                            ((GlobalFilterModel) FilterDataObject.getItems().get(g)).setCatChecked(true);
                                            // On listing type 1503 the matched parent's id is
                                            // added to pageTypeModel's catid so the next URL
                                            // carries it. Example: catid "4" with parent "7" gives
                                            // "4,7"; parent "4" leaves it unchanged; an empty
                                            // catid becomes "7".
                                            if (listingType == 1503) {

                                                if (!pageTypeModel.getCatid().equals("")) {
                                                    String[] CatArray = pageTypeModel.getCatid().split(",");
                                                    boolean catFound = false;
                                                    for (int kk = 0; kk < CatArray.length; kk++) {
                                                        if (CatArray[kk].equals(((GlobalFilterModel) FilterDataObject.getItems().get(g)).getCatId())) {
                                                            catFound = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!catFound)
                                                        pageTypeModel.setCatid(pageTypeModel.getCatid() + "," + ((GlobalFilterModel) FilterDataObject.getItems().get(g)).getCatId());
                                                } else
                                                    pageTypeModel.setCatid(((GlobalFilterModel) FilterDataObject.getItems().get(g)).getCatId());
                                            }
                                            isLoading = true;
                                            // Leaves the child loop only, so the next requested id
                                            // is still searched within this parent.
                                            break;
                                        }
                                    }

                                }
                            }

                        }
                    }

                }
            }
        }
        // Tags go to the analytics tracker only for the first page or a filter change, so later
        // pages do not send them again.
        if (filterState.pageNo == 1 || applyingFilters)
        {
            Logger.getInstance().logError("ListingUiHelper","getCommaSeperatedIDs For Lotame==>"+tagsValue.toString());
            app.analytics5.AnalyticsTracker.getInstance().trackCartItems(tagsValue);
        }


        // When nothing is selected the summary shows the text_3 string.
        if (fltStryBrd.equals("")) {
            labelFour.setText(this.activity.getString(R.string.text_3));
        } else {
            try {
                // Parts are ordered by the first letter of each trimmed part, ignoring case.
                // Example: "Red, Blue" splits into "Red" and " Blue", sorts to " Blue","Red" and
                // joins as " Blue,Red". A part that trims to empty throws in substring, and the
                // catch leaves the summary in match order.
                List<String> items = Arrays.asList(fltStryBrd.split(","));
                Collections.sort(items, new Comparator() {

                    /**
                     * Orders items by their first letter, ignoring case.
                     */
                    public int compareFirstLetter(String o1, String o2) {
                        return o1.trim().substring(0, 1).compareToIgnoreCase(o2.trim().substring(0, 1));
                    }

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareFirstLetter((String) o1, (String) o2);
                    }

                });
                fltStryBrd = TextUtils.join(",", items.toArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextPaint tp = labelFour.getPaint();
            // English words from option names are swapped for resource strings before display.
            // "female" is replaced before "male" so the longer word is not broken by the shorter
            // one. The result is ellipsized with a "..." suffix using the label's paint.
            SpannableString span = AppUtils.ellipsizeWithSuffix(this.activity, fltStryBrd.replace("Years", this.activity.getString(R.string.replace_5)).replace("Months", this.activity.getString(R.string.replace_4)).replace("female", this.activity.getString(R.string.replace_2)).replace("male", this.activity.getString(R.string.replace)).replace("both", this.activity.getString(R.string.replace_3)), "...",  1, tp);

            labelFour.setText(span);
        }
        // The age and gender labels get only their own replacements, and show text_3 when nothing
        // matched.
        if (age.equals("")) {
            ageView.setText(this.activity.getString(R.string.text_3));
        } else {
            ageView.setText(age.replace("Years", this.activity.getString(R.string.replace_5)).replace("Months", this.activity.getString(R.string.replace_4)));
        }
        if (gender.equals("")) {
            genderView.setText(this.activity.getString(R.string.text_3));
        } else {
            genderView.setText(gender.replace("female", this.activity.getString(R.string.replace_2)).replace("male", this.activity.getString(R.string.replace)).replace("both", this.activity.getString(R.string.replace_3)));
        }


        // The filter counts are recomputed from the check marks just set, then the tab colours are
        // refreshed.
        countFilters();
        updateTabColors(1);

    }
    private ArrayList itemList;
    ListItemDecoration gridDecoration;
    ListingFilterManager filterState2;
    RobotoTextView labelThree;
    private CustomRecyclerView productRecyclerView;
    private RelativeLayout emptyLayout2;
    private TextView countLabel2;
    private TextView sortLabel2;
    LinearLayout ageLayout;
    private View emptyStateView;
    /**
     * Inline filter spacing read again from PageTitleManager; the layout toggle in onClick uses
     * these two values when it reinserts filter items.
     */
    public int appearAfterListCount = PageTitleManager.getAppearAfterListCount();
    public int appearAfterGridCount = PageTitleManager.getAppearAfterGridCount();
    /**
     * Largest number of inline filter items the list may hold, read from the filter manager in
     * updateAdLimit; 0 turns insertion off.
     */
    int adLimit = 0;
    int columnCount = 2;
    boolean fetching = false;
    boolean isErrorShown = false;
    /**
     * Number of pages available, worked out in computePages; paging stops once filterState.pageNo
     * reaches it.
     */
    int lastPosition = 0;
    /**
     * Total result count, shown after the slash in the scroll counter.
     */
    int itemCount = 0;
    /**
     * Holds the list the adapter shows: products plus inserted banner and inline filter items, so
     * adapter positions and productList positions can differ.
     */
    ProductFilter itemCollection = new ProductFilter();
    /**
     * filterCount from before the latest recount; restoreFilterCounts puts it back after a failed
     * filter request.
     */
    int previousFilterCount = 0;
    int filterCount = 0;
    int pendingCount = 0;
    ListingFilterManager listingFilterManager = new ListingFilterManager();
    private boolean filterShown = false;
    private String catId = "";
    private String brandName = "";
    private int selectedFilterIndex;
    private int baseSpan;

    static void setSelectedFilterIndex(ListingUiHelper helper, int index) {
        helper.selectedFilterIndex = index;
    }

    /**
     * The sort sheet is built with ReviewType.OTHER and with this object as listener for the
     * chosen sort.
     */
    private void initProductAdapter() {
        listingLoader = new SortSheet(activity, ReviewType.OTHER, this);
    }

    static void accessBackupItems(ListingUiHelper helper) {
        helper.backupItems();
    }

    /**
     * Category "6" opens the filter drawer with the flag set to true and every other category
     * passes false. The drawer also gets the bottom bar, the listing source, the request model,
     * the screen type and the analytics tag.
     */
    private void initListingAdapter(String pageType) {
        if (pageType.equals("6")) {
            drawerHelper = new VisualFiltersDialog(activity, this, true, bottomLayout, ProductSource.LISTING, pageTypeModel, listingType, analyticsHelper.getListingTag());
        } else {
            drawerHelper = new VisualFiltersDialog(activity, this, false, bottomLayout, ProductSource.LISTING, pageTypeModel, listingType, analyticsHelper.getListingTag());
        }
    }

    static void accessReloadListing(ListingUiHelper helper) {
        helper.reloadListing();
    }

    static void accessSaveRequest(ListingUiHelper helper) {
        helper.saveRequest();
    }

    /**
     * Looks up every view of the activity layout and of the bottom sheet. It must run after the
     * activity has set its content view and before any method that uses these fields.
     */
    private void initViews() {
        gridLayoutManager = new GridLayoutManager(activity, 2);
        linearLayoutManager = new LinearLayoutManager(activity);
        // Item decorations for two columns and for one column. The layout switches remove one
        // before adding the other, so decorations do not stack.
        gridDecoration = new ListItemDecoration(activity, 1, 2);
        listDecoration = new ListItemDecoration(activity, 1, 1);

        productRecyclerView = activity.findViewById(R.id.productRecyclerView);
        emptyStateView = activity.findViewById(R.id.emptyContainer);

        bottomLayout = activity.findViewById(R.id.bottomLayout);
        // The bottom bar starts INVISIBLE, which keeps its space. showLoader, showFilterDialog and
        // the filter sheet callback show it again.
        bottomLayout.setVisibility(View.INVISIBLE);
        filterLayout = activity.findViewById(R.id.filterLayout);
        filterContainer = activity.findViewById(R.id.filterContainer);
        sortLabel2 = activity.findViewById(R.id.sortLabel);
        iconFont = activity.findViewById(R.id.iconFont);
        emptyLayout = activity.findViewById(R.id.emptyLayout);
        filterIcon = activity.findViewById(R.id.filterIcon);
        countLabel2 = activity.findViewById(R.id.countLabel);
        headerView = activity.findViewById(R.id.headerView);
        contentView = activity.findViewById(R.id.contentView);
        countLabel = activity.findViewById(R.id.countLabel2);
        filterCountText = activity.findViewById(R.id.filterCountText);
        genderView = activity.findViewById(R.id.labelTwo);
        genderView.setText(activity.getString(R.string.f_all));
        ageView = activity.findViewById(R.id.labelThree);
        ageView.setText(activity.getString(R.string.f_all));
        // labelThree holds the view with id labelFour and shows the sort name; labelFour holds
        // labelFive and shows the filter summary.
        labelThree = activity.findViewById(R.id.labelFour);
        labelThree.setText(activity.getString(R.string.f_all));
        labelFour = activity.findViewById(R.id.labelFive);
        labelFour.setText(activity.getString(R.string.f_all));
        breadcrumbLayout = activity.findViewById(R.id.breadcrumbLayout);
        ageLayout = activity.findViewById(R.id.ageLayout);
        sortLayout = activity.findViewById(R.id.sortLayout);
        fcIconFont = activity.findViewById(R.id.sortLayoutIcon);

        countSnackBar = activity.findViewById(R.id.snackBar);
        countSnackBar.setHorizontalGravity(4);
        countSnackBar.setGravity(4);
        countSnackBar.inflateLayout(CustomSnackBarView.LayoutType.LISTING_COUNT);
        countSnackBar.setAnimationType(CustomSnackBarView.AnimationType.FADE_OUT_ONLY);
        retryButton = activity.findViewById(R.id.retryButton);

        actionButton = activity.findViewById(R.id.actionButton);

        emptyText = activity.findViewById(R.id.emptyText);
        errorText = activity.findViewById(R.id.errorText);

        networkView = activity.findViewById(R.id.netView);
        networkView.setVisibility(View.GONE);
        // The offline view's refresh button calls onRefreshClicked, which retries loading the next
        // page.
        networkView.setOnRefreshClickListener(this);

        emptyLayout2 = activity.findViewById(R.id.emptyLayout2);
        emptyLayout2.setVisibility(View.GONE);
        CircularProgressBar progressBar = activity.findViewById(R.id.emptyProgressBar);

        emptyText.setVisibility(View.GONE);
        emptyText.setOnClickListener(this);

        errorText.setVisibility(View.GONE);

        // The empty image and the loader are sized relative to the screen. The loader's returned
        // size is applied to both its width and height, so it stays square.
        ViewSizeUtils.setProportionalSize(activity, activity.findViewById(R.id.emptyImage), 7.5f, 1.0f);
        int progressSize = ViewSizeUtils.setProportionalSize(activity, progressBar, 14.0f, 1.0f);
        progressBar.getLayoutParams().height = progressSize;
        progressBar.getLayoutParams().width = progressSize;

        // Watches the filter drawer sheet. Hiding it brings back the bottom bar, collapsing it
        // also runs the cleanup below, and other states are ignored.
        bottomSheetBehavior = BottomSheetBehavior.from((RelativeLayout) activity.findViewById(R.id.filterDrawer));
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState != BottomSheetBehavior.STATE_COLLAPSED) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        getBottomLayout(ListingUiHelper.this).setVisibility(View.VISIBLE);
                    }
                } else {
                    // collapsing the filter sheet closes any open filter views before the bottom bar returns
                    if (!isEndReached(ListingUiHelper.this)) {
                        // endReached is true while the full filter screen is open, and this
                        // cleanup is skipped then. An overlay still showing has its choices
                        // applied before it is hidden.
                        if (getItemStore(ListingUiHelper.this) != null) {
                            if (getItemStore(ListingUiHelper.this).isOverlayVisible()) {
                                getItemStore(ListingUiHelper.this).applyFilters();
                            }
                            getItemStore(ListingUiHelper.this).hideOverlay();
                        }
                        if (getPopupHelper(ListingUiHelper.this) != null) {
                            getPopupHelper(ListingUiHelper.this).hideSheet();
                            getPopupHelper(ListingUiHelper.this).hideContainer();
                        }
                        if (((BaseActivity) context) != null) {
                            ((BaseActivity) context).onFilterSheetClosed();
                        }
                        accessApplySelectedIndex(ListingUiHelper.this, 1);
                    }
                    // After a collapse the bottom bar returns and the activity's firstLoad flag is
                    // cleared, whether or not the cleanup ran.
                    getBottomLayout(ListingUiHelper.this).setVisibility(View.VISIBLE);
                    ((BaseActivity) getActivity(ListingUiHelper.this)).firstLoad = false;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        // A separate bottom sheet dialog hosts the colour swatch and you-may-like lists. Its views
        // are found in the inflated sheet layout, not in the activity.
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetView = activity.getLayoutInflater().inflate(R.layout.bottomsheet_catlisting, null);
        bottomSheetDialog.setContentView(bottomSheetView);

        dialogProgressBar = bottomSheetView.findViewById(R.id.progressBar);
        bannerRecycler = bottomSheetView.findViewById(R.id.bannerRecycler);
        titleText = bottomSheetView.findViewById(R.id.titleText);
        sortLabel = bottomSheetView.findViewById(R.id.labelText);
        // The swatch and you-may-like lists show in this sheet's list, under its heading.
        recyclerView = bottomSheetView.findViewById(R.id.bannerRecycler);
        // ymlTitleText and sortLabel are the same heading view, so clearing sortLabel before a
        // request also clears the list title.
        ymlTitleText = bottomSheetView.findViewById(R.id.labelText);
    }

    /**
     * Sends one analytics event under the given action name, with a map holding a single entry
     * from category to tag.
     */
    private void trackScreenEvent(String category, String tag, String action) {
        HashMap listingMap = new HashMap<>();
        listingMap.put(category, tag);
        analyticsHelper.trackEmptyEvent(action, listingMap);
    }

    static String getScreenKey(ListingUiHelper helper) {
        return helper.getSelectedCatId();
    }

    /**
     * Asks CachedResponseInsertTask to refresh the cached cart, then stores the returned product
     * count in CartPrefs and broadcasts it. The task reads its inputs by position, so the five
     * entries must stay in this order: an empty string, the cookie string built from the cart
     * rows, "0", "fromDbResponse" and the product tag.
     */
    private void loadCachedProducts(String tag) {
        ArrayList[] cartRequestParamsArray = new ArrayList[1];
        ArrayList cartRequestParams = new ArrayList<>();
        cartRequestParamsArray[0] = cartRequestParams;
        cartRequestParams.add("");
        cartRequestParams.add(AppUtils.generateCookieString(cartDatabase.getCartItems()));
        cartRequestParams.add("0");
        cartRequestParams.add("fromDbResponse");
        cartRequestParams.add(tag);

        new CachedResponseInsertTask(new CachedResponseInsertTask.ProductCountListener() {
            @Override
            public void onCountUpdated(int count) {
                new CartPrefs(getActivity(ListingUiHelper.this)).setCartProductCount("" + count);
                ListingUiHelper.this.broadcastCartCount("" + count);
            }
        }).execute(cartRequestParamsArray);
    }

    static void accessApplySelectedIndex(ListingUiHelper helper, int index) {
        helper.updateTabColors(index);
    }

    /**
     * True when any listed filter field of pageTypeModel is non-empty. Sub-category, availability
     * and sort are not part of the test, so a model with only those set returns false.
     */
    private boolean hasAnyFilterApplied() {

        boolean hasFilters = false;

        hasFilters = !pageTypeModel.getType1().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType2().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType3().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType4().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType5().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType6().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType7().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType8().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType9().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType10().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType11().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType12().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType13().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType14().equals("");
        hasFilters = hasFilters || !pageTypeModel.getType15().equals("");

        hasFilters = hasFilters || !pageTypeModel.getGender().equals("");
        hasFilters = hasFilters || !pageTypeModel.getAge().equals("");
        hasFilters = hasFilters || !pageTypeModel.getSkills().equals("");
        hasFilters = hasFilters || !pageTypeModel.getColor().equals("");
        hasFilters = hasFilters || !pageTypeModel.getMaterial().equals("");
        hasFilters = hasFilters || !pageTypeModel.getBrandId().equals("");
        hasFilters = hasFilters || !pageTypeModel.getRating().equals("");
        hasFilters = hasFilters || !pageTypeModel.getPrice().equals("");
        hasFilters = hasFilters || !pageTypeModel.getDiscount().equals("");
        hasFilters = hasFilters || !pageTypeModel.getPremium().equals("");
        hasFilters = hasFilters || !pageTypeModel.getPersonalize().equals("");
        hasFilters = hasFilters || !pageTypeModel.getFulfilment().equals("");
        hasFilters = hasFilters || !pageTypeModel.getCombo().equals("");
        hasFilters = hasFilters || !pageTypeModel.getOutOfStock().equals("");
        hasFilters = hasFilters || !pageTypeModel.getMeasurement().equals("");

        return hasFilters;
    }

    static void accessUpdateListingView(ListingUiHelper helper) {
        helper.updateViewToggleIcon();
    }

    /**
     * Loads colour swatches for a product into the bottom sheet list. The sheet shows only when
     * the network is up; otherwise the settings dialog opens.
     */
    private void loadColorSwatches(String id, String parentId) {
        Logger.getInstance().logDebug("ListingUiHelper", "makeColorSwatchesRequest" + id + "---" + parentId);

        // Clears the sheet before the request, so an earlier list and title do not show while
        // loading.
        bannerRecycler.setVisibility(View.GONE);
        sortLabel.setText("");
        titleText.setVisibility(View.GONE);

        ColorSwatchesRequestHelper colorSwatchesRequestHelper = new ColorSwatchesRequestHelper(context, id, parentId,
                new ColorSwatchesRequestHelper.ColorSwatchesListener() {
            @Override
            public void onNetworkError(String message, int code) {
                Logger.getInstance().logDebug("ListingUiHelper", "errorMessage" + message);
                getTitleText(ListingUiHelper.this).setVisibility(View.VISIBLE);
                getProgressBar(ListingUiHelper.this).setVisibility(View.GONE);
            }

            @Override
            public void onSwatchesLoaded(ArrayList swatchList) {
                getProgressBar(ListingUiHelper.this).setVisibility(View.GONE);
                // One swatch entry is titled with sub_category and more than one with other_sizes.
                // No entries, or an error, shows titleText instead.
                if (swatchList != null && swatchList.size() > 0) {
                    getTitleText(ListingUiHelper.this).setVisibility(View.GONE);
                    if (swatchList.size() == 1) {
                        accessShowSubCategoryList(ListingUiHelper.this, swatchList, context.getString(R.string.sub_category));
                    } else {
                        accessShowSubCategoryList(ListingUiHelper.this, swatchList, context.getString(R.string.other_sizes));
                    }
                } else {
                    getTitleText(ListingUiHelper.this).setVisibility(View.VISIBLE);
                }
            }
        });

        // The progress bar is made visible after the request is sent, and both callbacks hide it.
        if (AppUtils2.isNetworkAvailable(activity)) {
            colorSwatchesRequestHelper.sendRequest();
            bottomSheetDialog.show();
            dialogProgressBar.setVisibility(View.VISIBLE);
        } else {
            DialogUtils.showSettingsDialog(activity);
        }
    }

    static void accessUpdateFilterBar(ListingUiHelper helper) {
        helper.countFilters();
    }

    /**
     * Packs the screen type, the filter name to open, the analytics tag and the request model for
     * FilterMainActivity; it also clears isLoading.
     */
    private Bundle buildFilterBundle(String filterName) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_SCREENTYPE", listingType);
        bundle.putString("KEY_FILTER_NAME", filterName);
        bundle.putString("screenName", analyticsHelper.getListingTag());
        bundle.putSerializable("PAGETYPEMODEL", pageTypeModel);
        isLoading = false;
        return bundle;
    }

    static void accessShowEmptyView(ListingUiHelper helper) {
        helper.onEmptyResult();
    }

    /**
     * clearPending() runs first so that each request starts from a cleared state. Pages after
     * the first show the inline footer loader and keep the action button's space with INVISIBLE.
     * The first page uses the activity's full progress instead, which requires the activity to be
     * a ProductMainActivity.
     */
    private void loadProductListing(String url, boolean clearList, boolean fromRefresh) {
        clearPending();
        if (filterState.pageNo > 1) {
            emptyLayout2.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.GONE);
            emptyLayout2.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            ((ProductMainActivity) activity).showProgress();
        }
        // The reply comes back to this object through the request's callback. The sub-category,
        // catId and master brand id are passed along with the URL.
        new LocationListingRequest(this).sendRequest(url, pageTypeModel.getSubCatId(), catId, pageTypeModel.getMasterBrandID());
    }

    static void accessShowProductList(ListingUiHelper helper) {
        helper.showLoader();
    }

    static void accessHideLoader(ListingUiHelper helper) {
        helper.hideLoader();
    }

    /**
     * Builds the URL from pageTypeModel at the current filterState page; nextPage calls it after
     * incrementing pageNo.
     */
    private void requestListing() {
        loadProductListing(filterState.buildUrlForType(pageTypeModel), true, false);
    }

    static void accessShowSubCategoryList(ListingUiHelper helper, ArrayList list, String title) {
        helper.showColorSwatchList(list, title);
    }

    /**
     * Builds the same URL as requestListing. onSortSelected calls it right after resetPaging, so
     * it fetches the first page.
     */
    private void refreshListing() {
        loadProductListing(filterState.buildUrlForType(pageTypeModel), true, true);
    }

    static void accessShowYouMayLikeList(ListingUiHelper helper, ArrayList list, String title) {
        helper.showYmlList(list, title);
    }

    static void accessUpdateSortView(ListingUiHelper helper) {
        helper.applySortLabels();
    }

    /**
     * Loads you-may-like products for a product into the bottom sheet, with the same title and
     * progress handling as loadColorSwatches, plus an analytics event when the sheet opens.
     */
    private void loadYouMayLike(String id, String parentId) {
        Logger.getInstance().logDebug("ListingUiHelper", "makeYmlRequest" + id + "---" + parentId);

        bannerRecycler.setVisibility(View.GONE);
        sortLabel.setText("");

        YouMayLikeHelper youMayLikeHelper = new YouMayLikeHelper(context, id, parentId,
                new YouMayLikeHelper.YmlCallback() {
            @Override
            public void onError(String message, int code) {
                Logger.getInstance().logDebug("ListingUiHelper", "errorMessage" + message);
                getTitleText(ListingUiHelper.this).setVisibility(View.VISIBLE);
                getProgressBar(ListingUiHelper.this).setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ArrayList list) {
                getProgressBar(ListingUiHelper.this).setVisibility(View.GONE);
                if (list != null && list.size() > 0) {
                    getTitleText(ListingUiHelper.this).setVisibility(View.GONE);
                    accessShowYouMayLikeList(ListingUiHelper.this, list, context.getString(R.string.access_show_you_may_like_list));
                } else {
                    getTitleText(ListingUiHelper.this).setVisibility(View.VISIBLE);
                }
            }
        });

        if (AppUtils2.isNetworkAvailable(activity)) {
            youMayLikeHelper.makeYmlRequest();
            bottomSheetDialog.show();
            // The event label joins catId, sub-category and brand ids, for example
            // "Cat-4|scat-27|bd-9".
            AnalyticsTracker.trackGaEvent("ymal_open", "Cat-" + catId + "|scat-" + pageTypeModel.getSubCatId() + "|bd-" + pageTypeModel.getBrandId(), "", "", "");
            dialogProgressBar.setVisibility(View.VISIBLE);
        } else {
            DialogUtils.showSettingsDialog(activity);
        }
    }

    /**
     * Preloads one custom-template ad for a banner item and writes it into the item at the given
     * position when it arrives. Position 0 uses the footer template id and any other position uses
     * the header template id; both pass the targeting parameters and the current list size.
     */
    private void fetchCustomAd(final ListingProductModel item, final int position) {
        if (position == 0) {
            new SimpleCustomTemplateAdFetcher(item.getBannerUnitId(), activity.getString(R.string.ad_template_id_footer),
                    buildTargetingParams(), itemCollection.getProductList().size()).preloadAd(activity,
                    new SimpleCustomTemplateAdFetcher.AdCallback() {
                        @Override
                        public void onAdClicked(NativeCustomFormatAd nativeCustomFormatAd, String customTagValue, String columnShopName, int financingElement) {
                            // A click value such as "a^b" splits on the caret into ["a", "b"], and
                            // the -1 limit keeps empty trailing parts. The first part is the deep
                            // link that onSearchParamsChanged opens.
                            if (customTagValue.contains("^") && customTagValue.trim().length() > 0) {
                                String[] values = customTagValue.split("\\^", -1);
                                onSearchParamsChanged(values[0], values[1], pageTypeModel.getPageTypeValue(), columnShopName, financingElement);
                            }
                        }

                        @Override
                        public void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                            // The range checks guard against the list having been replaced or
                            // shortened since the request. Only the changed row is rebound.
                            if (itemCollection != null && itemCollection.getProductList() != null && position < itemCollection.getProductList().size()) {
                                ((ListingProductModel) itemCollection.getProductList().get(position)).setAdResponse(nativeCustomFormatAd);
                            }
                            if (getListingAdapter(ListingUiHelper.this) != null && position < getListingAdapter(ListingUiHelper.this).getItemCount()) {
                                getListingAdapter(ListingUiHelper.this).notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onAdFailed(int errorCode, int index) {
                            Logger.getInstance().logError("ListingUiHelper", errorCode + String.valueOf(item));
                        }
                    });
        } else {
            new SimpleCustomTemplateAdFetcher(item.getBannerUnitId(), activity.getString(R.string.ad_template_id_header),
                    buildTargetingParams(), itemCollection.getProductList().size()).preloadAd(activity,
                    new SimpleCustomTemplateAdFetcher.AdCallback() {
                        @Override
                        public void onAdClicked(NativeCustomFormatAd nativeCustomFormatAd, String customTagValue, String columnShopName, int financingElement) {
                            if (customTagValue.contains("^") && customTagValue.trim().length() > 0) {
                                String[] values = customTagValue.split("\\^", -1);
                                onSearchParamsChanged(values[0], values[1], pageTypeModel.getPageTypeValue(), columnShopName, financingElement);
                            }
                        }

                        @Override
                        public void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                            if (itemCollection != null && itemCollection.getProductList() != null && position < itemCollection.getProductList().size()) {
                                ((ListingProductModel) itemCollection.getProductList().get(position)).setAdResponse(nativeCustomFormatAd);
                            }
                            if (getListingAdapter(ListingUiHelper.this) != null && position < getListingAdapter(ListingUiHelper.this).getItemCount()) {
                                getListingAdapter(ListingUiHelper.this).notifyItemChanged(position);
                            }
                        }

                        // Unlike the position-0 path, a failure here stores the error code on the
                        // item at the index the fetcher reports.
                        @Override
                        public void onAdFailed(int errorCode, int index) {
                            if (itemCollection != null && itemCollection.getProductList() != null && index < itemCollection.getProductList().size()) {
                                ((ListingProductModel) itemCollection.getProductList().get(index)).setAdErrorCode(errorCode);
                            }
                            Logger.getInstance().logError("ListingUiHelper", "" + String.valueOf(item));
                        }
                    });
        }
    }

    /**
     * Opens the page described by an encoded deep link, showing the activity progress first. A
     * parsed model with a page type launches that page, while a parse error, an error callback or
     * an empty page type opens home. A null or empty url does nothing.
     */
    private void openPageFromDeepLink(String url) {
        NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
        if (url != null && url.length() > 0) {
            ((ProductMainActivity) activity).showProgress();
            try {
                // The trimmed url is turned into JSON text before parsing. Text that is not a
                // valid JSON object makes the JSONObject constructor throw, and the catch below
                // opens home, as a parse error does.
                notificationMessageParser.parse(new JSONObject(JsonUtils.decode(url.trim())), new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onError(int errorCode) {
                        ((ProductMainActivity) getActivity(ListingUiHelper.this)).hideProgress();
                        IntentUtils.openHomeAfterLogout(getActivity(ListingUiHelper.this), false);
                    }

                    @Override
                    public void onSuccess(PageTypeModel model) {
                        ((ProductMainActivity) getActivity(ListingUiHelper.this)).hideProgress();
                        // A null model only hides the progress, and no page opens.
                        if (model != null) {
                            Logger.getInstance().logError("ListingUiHelper", "PTM after AdBanner Clicked: " + model.toString());
                            if (model.getPageTypeValue().trim().length() > 0) {
                                ParentingHelper.launchPageType(getActivity(ListingUiHelper.this), model, "", "");
                            } else {
                                IntentUtils.openHomeAfterLogout(getActivity(ListingUiHelper.this), false);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                ((ProductMainActivity) activity).hideProgress();
                e.printStackTrace();
                IntentUtils.openHomeAfterLogout(getActivity(ListingUiHelper.this), false);
            }
        }
    }
    private RobotoTextView subtitleText;
    /**
     * Adapter for the main product list. It is recreated on each first-page reply and on each
     * layout toggle, and updated with setProducts on later pages.
     */
    private ListingAdapter adapter2;
    /**
     * Count of checked Age options from countFilters, shown on filterCountText.
     */
    int ageFilterCount = 0;
    int savedAgeFilterCount = 0;
    String currentSort2 = "";
    /**
     * The sort that prepareRequest falls back to when the current sort does not fit;
     * applySortLabels sets it from the model.
     */
    private String defaultSort = "";
    private int columnCount2;
    private boolean endReached;
    /**
     * True when PageTitleManager lists the current sub-category; it is passed to the adapter on a
     * layout toggle.
     */
    private boolean hasSubCat;
    /**
     * Set by the first filter-icon tap and cleared 200 ms later or by clearPending; taps in
     * between are dropped.
     */
    private boolean clickPending;
    /**
     * Backup of pageTypeModel that cancel and failed filter requests restore; saveRequest replaces
     * it with a clone.
     */
    private PageTypeModel savedRequest;
    private boolean vroomToggled;
    boolean hasBanner;

    /**
     * The filters are backed up before the request is saved. An exception while saving is caught
     * and printed, so onPostExecute still runs.
     */
    class FilterBackupTask extends ExecutorAsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Backs up in a fixed order: clones of displayItems go into appliedFilters, then a
            // clone of pageTypeModel goes into savedRequest. An exception while saving the model
            // is printed and the task still completes.
            ListingUiHelper.accessBackupItems(ListingUiHelper.this);
            try {
                ListingUiHelper.accessSaveRequest(ListingUiHelper.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Logger.getInstance().logError("ListingUiHelper", "AVB  post Execute FltBkup");
        }
    }

    /**
     * Adds a product to the local cart tables for a user who is not logged in. It then refreshes
     * the cached cart count and sends an add-to-cart request without email or token.
     */
    private void addToCart(ListingProductModel product) {
        String productId;
        CartDataDb cartModel = new CartDataDb();

        // Combos are stored under their product info id with offer type CC and a new unique note;
        // other products are stored under their product id with offer type NO.
        if (product.getOfferType().equalsIgnoreCase("combooffer")) {
            cartModel.setOfferType("CC");
            productId = product.getProductInfoId();
            cartModel.setProductId(productId);
            cartModel.setNote(AppUtils.generateUniqueId("CC"));
        } else {
            cartModel.setOfferType("NO");
            productId = product.getProductId();
            cartModel.setProductId(productId);
        }
        cartModel.setProductQuantity(("1"));
        cartModel.setProductInfoId(product.getProductInfoId());

        String proList = "";

        // Joins the combo's product ids, each followed by a comma, so ["11", "12"] gives "11,12,".
        // A missing or empty array gives an empty string.
        if (product.getProlistArray() != null && !(product.getProlistArray().length <= 0)) {
            for (int i = 0; i < product.getProlistArray().length; i++) {
                proList += product.getProlistArray()[i] + ",";
            }
        }
        cartModel.setProductList(proList);
        List<String> productIdList = adapter3.getCartProductIds();
        RestrictedProductDao restrictedProductDao = new RestrictedProductDao(this.activity);
        // A restricted product may only be added while its current quantity is below its limit.
        // Example: limit 2 and quantity "1" adds one more to make 2, while quantity "2" shows the
        // max message instead.
        if (restrictedProductDao.isRestricted(product.getProductId())) {
            int limit = restrictedProductDao.getRestrictedValue(product.getProductId());
            String productQuantity = adapter3.getProductQuantity(product.getProductId());

            if (AppUtils2.parseIntSafe(productQuantity) < limit) {
                if (productIdList.contains(cartModel.getProductId())) {
                    String qty = adapter3.getProductQuantity(cartModel.getProductId());
                    // A row already in the cart is updated to its quantity plus one, so "1"
                    // becomes "2"; a new row is inserted with quantity 1.
                    int currentQty = (AppUtils2.parseIntSafe(qty) + 1);
                    cartModel.setProductQuantity(String.valueOf(currentQty));
                    adapter3.updateCartItem(cartModel);
                } else {
                    adapter3.insertCartItem(cartModel);
                }
                showCartDialog(product);
            } else {
                // The message uses the plural suffix for limits above 1 and the singular one for a
                // limit of 1.
                String max = limit > 1 ?
                        (activity.getString(R.string.max) + limit + activity.getString(R.string.purchase_quantity)) :
                        (activity.getString(R.string.max) + limit + activity.getString(R.string.purchase_quantity_single));

                Toast.makeText(this.activity, max, Toast.LENGTH_LONG).show();
            }
        } else {
            if (productIdList.contains(cartModel.getProductId())) {
                String qty = adapter3.getProductQuantity(cartModel.getProductId());
                int currentQty = (AppUtils2.parseIntSafe(qty) + 1);
                cartModel.setProductQuantity(String.valueOf(currentQty));
                adapter3.updateCartItem(cartModel);
                showCartDialog(product);
            } else {
                adapter3.insertCartItem(cartModel);
                showCartDialog(product);
            }
        }


        // Recounts the cached cart for this product info id and broadcasts the new count.
        loadCachedProducts(product.getProductInfoId());
        String offerType = "";
        if (product.getOfferType().equalsIgnoreCase("combooffer")) {
            offerType = "combo";
        } else {
            offerType = "product";
        }


        // Server add request: combos are sent as "combo" and everything else as "product", with
        // empty email and token.
        new ProductCartRequestHelper(activity, this).addToCart("", product.getProductId(), product.getDiscount(), offerType, "");


        AppUtils.refreshCartProductList(activity, adapter3);
    }

    /**
     * Recounts checked filters from AppManager's displayItems and redraws the filter labels. An
     * option counts when it is both checked and enabled, and checked Age options are counted again
     * in ageFilterCount. Checked sub-categories count without the enabled test. Example: two
     * checked ages and one brand give filterCount 3 and ageFilterCount 2.
     */
    private void countFilters() {
        // Saves the last count first, so restoreFilterCounts can undo this recount after a failed
        // request.
        previousFilterCount = filterCount;
        ageFilterCount = 0;
        filterCount = 0;
        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup filterGroup = AppManager.getInstance().displayItems.get(i);
            if (filterGroup instanceof FilterDataObject) {
                FilterDataObject filter1 = (FilterDataObject) filterGroup;
                ArrayList<FilterOption> subFilter = filter1.getItems();
                if (filter1.getFilterType().equalsIgnoreCase("Age")) {
                    for (int j = 0; j < subFilter.size(); j++) {
                        FilterOption subFilterListModel = subFilter.get(j);
                        if (subFilterListModel.isChecked() && subFilterListModel.isEnabled()) {

                            filterCount++;
                            ageFilterCount++;

                        }
                    }
                } else {
                    for (int j = 0; j < subFilter.size(); j++) {
                        FilterOption subFilterListModel = subFilter.get(j);
                        if (subFilterListModel.isChecked() && subFilterListModel.isEnabled()) {
                            filterCount++;
                        }
                    }
                }
            } else if (filterGroup instanceof GlobalObject) {

                GlobalObject filter2 = (GlobalObject) filterGroup;
                ArrayList<GlobalFilterModel> subFilter2 = filter2.getItems();
                for (int j = 0; j < subFilter2.size(); j++) {
                    GlobalFilterModel globalSubFilterModel = subFilter2.get(j);
                    ArrayList<FilterObjectModel> subFilterListModel = globalSubFilterModel.getSortedSubCategories();
                    for (int k = 0; k < subFilterListModel.size(); k++) {
                        if (subFilterListModel.get(k).isChecked())
                            filterCount++;

                    }
                }

            }
        }
        updateFilterLabels();
    }

    /**
     * Puts back the counts from before the last recount and redraws the labels; onError15 uses it
     * when a filter change fails.
     */
    private void restoreFilterCounts() {
        filterCount = previousFilterCount;
        ageFilterCount = savedAgeFilterCount;
        updateFilterLabels();
    }

    /**
     * Replaces appliedFilters with clones of every filter group, so edits to the live groups do
     * not reach the backup. A group whose clone fails is left out of the backup, and the error is
     * printed.
     */
    private void backupItems() {
        appliedFilters = new ArrayList<>();

        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup filterGroup = AppManager.getInstance().displayItems.get(i);
            if (filterGroup instanceof FilterDataObject) {
                FilterDataObject filter1 = (FilterDataObject) filterGroup;
                try {
                    FilterDataObject clonedPostFilter1 = filter1.clone();
                    appliedFilters.add(clonedPostFilter1);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            } else if (filterGroup instanceof GlobalObject) {

                GlobalObject filter2 = (GlobalObject) filterGroup;
                try {
                    GlobalObject clonedPostFilter2 = filter2.clone();
                    for (int j = 0; j < clonedPostFilter2.getItems().size(); j++) {
                        GlobalFilterModel filterData = (GlobalFilterModel) clonedPostFilter2.getItems().get(j);
                    }
                    appliedFilters.add(clonedPostFilter2);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the full filter screen. When the screen is already shown or a filter change is in
     * flight it only recolours the tabs. It shows a toast when the network is down or no filter
     * groups have loaded yet.
     */
    private void reloadListing() {

        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // filterShown stays true until onApplyFilter, cancelFilter, clearAllFilters or the sort
        // tab's discard path clears it, so a second tap cannot open the screen twice.
        if (!filterShown) {
            if (!isFetching) {
                if (AppManager.getInstance().displayItems.size() > 0) {
                    filterShown = true;

                    actionButton.setVisibility(View.GONE);
                    networkView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    // With no overlay open, the current state is backed up. With one open, its
                    // unsaved choices are dropped by restoring the backups first, and the restored
                    // state is then backed up again.
                    if (!drawerHelper.isOverlayVisible()) {
                        new FilterBackupTask().executeOnDefault();
                    } else {
                        drawerHelper.hideDialog();
                        drawerHelper.hideOverlay();
                        if (appliedFilters != null)
                            AppManager.getInstance().displayItems = appliedFilters;
                        if (savedRequest != null) {
                            pageTypeModel = savedRequest;
                        }
                        new FilterBackupTask().executeOnDefault();
                    }
                    // An open sort sheet is closed so it does not stay above the filter screen.
                    if (listingLoader.isContainerVisible()) {
                        listingLoader.hideSheet();
                        listingLoader.hideContainer();
                    }

                    // lastQuery names the filter section to open, and it is emptied just after.
                    openFilterScreen(lastQuery);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.unable_fetch_filters), Toast.LENGTH_SHORT).show();
                }
            }
        }
        updateTabColors(1);
        lastQuery = "";
    }


    /**
     * Keeps a clone rather than the live model, so edits made while filtering leave the backup
     * unchanged.
     */
    private void saveRequest() {
        if (pageTypeModel != null)
            savedRequest = pageTypeModel.getClone();
    }

    /**
     * Removes the fulfilment toggle listener from the activity; onResult calls this when the
     * toggle is shown in its fixed state.
     */
    private void resetToggleListener() {
        ((BaseActivity) context).setVroomToggleListener(null);
    }

    /**
     * Restarts paging from page 1 at offset 0 and sets the banner and inline filter counts to
     * zero. pageSize is static on ListingTypeUrlBuilder, so setting it to 20 affects every
     * builder.
     */
    private void resetPaging() {
        filterState.pageNo = 1;
        filterState.pageIndex = 0;
        ListingTypeUrlBuilder.pageSize = 20;
        fetching = false;
        pageIndex = 0;
        deviceWidth = 0;
        // Makes getBannerText ignore the banner count while adapter2 is null.
        hasPendingUpdate = true;
    }

    private void dismissLoadingDialog() {
        if (filterAdapter != null && filterAdapter.isShowing()) {
            filterAdapter.dismiss();
        }
    }

    /**
     * fetching is set before the request so the scroll listener and onRefreshClicked do not ask
     * for the same page again; onError15 clears it and steps pageNo back.
     */
    private void nextPage() {
        this.fetching = true;
        filterState.pageNo++;
        this.requestListing();
    }

    private void clearPending() {
        // A new request ends the wait of the filter tap, so the filter opens again.
        this.clickPending = false;
    }

    /**
     * Caches whether PageTitleManager lists the current sub-category; it is recomputed whenever
     * the model is replaced from the filter screen.
     */
    private void updateSubCatFlag() {
        hasSubCat = PageTitleManager.isInThirdList(pageTypeModel.getSubCatId());
    }

    /**
     * Hides the sort sheet if its container is showing.
     */
    private void dismissBanner() {
        if (this.listingLoader != null && this.listingLoader.isContainerVisible())
            this.listingLoader.hideSheet();
    }

    /**
     * Writes the filter tab label with a count suffix: a count of 3 gives the filter string plus "
     * (3)" and a red icon, while 0 gives the bare string and a grey icon. The age count is
     * appended to filterCountText in the same way. When filterIcon is null, the main count is left
     * off.
     */
    private void updateFilterLabels() {
        StringBuffer sb = new StringBuffer(activity.getResources().getString(R.string.filter));
        StringBuffer sbCount = new StringBuffer(activity.getString(R.string.filter_count));
        if (filterIcon != null) {
            if (filterCount > 0) {
                sb = sb.append(" (" + filterCount + ")");
                filterIcon.setTextColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                filterIcon.setTextColor(ContextCompat.getColor(activity, R.color.light_grey_bt));
            }
        }
        if (ageFilterCount > 0) {
            sbCount = sbCount.append(" (" + ageFilterCount + ")");
        }
        filterCountText.setText(sbCount.toString());
        sortLabel2.setText(sb.toString());
    }

    /**
     * Turns the total result count into a page count of 20 items per page, rounding up. 45 gives 2
     * full pages plus a remainder of 5, so lastPosition is 3, and 40 gives 2. A size of 0 or less
     * leaves both fields as they were.
     */
    private void computePages(int size) {
        if (size <= 0) {
            return;
        }
        itemCount = size;
        lastPosition = size / 20;
        if (size % 20 > 0)
            lastPosition++;
    }

    /**
     * Chooses the banner unit string by how many banners are already in the list: 0 gives banner0
     * through 6 giving banner6, and any other count gives an empty string. The count is read only
     * when adapter2 exists or no reset is pending; otherwise it stays 0. Example: after two
     * banners, the next one gets banner2.
     */
    private String getBannerText() {


        int res = 0;
        try {
            ListingAdapter listadp = adapter2;
            if (listadp != null || !hasPendingUpdate)
                res = getBannerCount();
        } catch (Exception ex) {
            Logger.getInstance().logError("ListingUiHelper", "Exception:" + res);
        }

        Logger.getInstance().logError("ListingUiHelper", "ekFunctionForBanner:" + res);

        switch (res) {
            case 0:
                return activity.getString(R.string.banner0);
            case 1:
                return activity.getString(R.string.banner1);
            case 2:
                return activity.getString(R.string.banner2);
            case 3:
                return activity.getString(R.string.banner3);
            case 4:
                return activity.getString(R.string.banner4);
            case 5:
                return activity.getString(R.string.banner5);
            case 6:
                return activity.getString(R.string.banner6);

        }
        return "";
    }

    /**
     * Wires the tab bar taps to onClick and sets up the fulfilment toggle, the retry button and
     * the counter's action. It runs once from initialize, after the views exist.
     */
    private void bindListeners() {
        breadcrumbLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        bindToggleListener();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPageUrl();
            }
        });
        // The counter's action scrolls the product list to the top; a failure is printed rather
        // than thrown.
        countSnackBar.setOnActionButtonClickListener(new CustomSnackBarView.ActionListener() {
            @Override
            public void onAction() {
                if (productRecyclerView != null) {
                    try {
                        productRecyclerView.scrollToPosition(0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Registers with the activity to react to the fulfilment toggle. A toggle stores the choice in
     * filterState2, backs up the filters, stops the list scrolling, logs an event and reloads with
     * the filters reapplied.
     */
    private void bindToggleListener() {
        ((BaseActivity) context).setVroomToggleListener(new BaseActivity.VroomToggleListener() {
            @Override
            public void onToggle(boolean isVroomSelected) {
                filterState2.setFulfilmentSelected(isVroomSelected);
                new FilterBackupTask().executeOnDefault();
                ListingUiHelper.setVroomToggled(ListingUiHelper.this, true);
                try {
                    productRecyclerView.stopScroll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    AnalyticsTracker.trackGaEvent("Vroom Toggle Click", "cat-" + categoryName
                            + " |  subcat-" + ListingUiHelper.getSubCategoryId(ListingUiHelper.this)
                            + " |  scat_id-" + ListingUiHelper.getSubCategoryId(ListingUiHelper.this)
                            + " |  cat_id-" + catId
                            + " |  moid-" + pageTypeModel.getMoid()
                            + " |  cpid-" + pageTypeModel.getCpid()
                            + " | brand_id-" + pageTypeModel.getBrandId(), "", "", analyticsHelper.getListingTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadProducts(false, false);
            }
        });
    }

    /**
     * Language label for analytics: "ar" gives "arabic" and any other code gives "english".
     */
    private static String getLanguageName() {
        return app.common.AppUtils.getLanguageCode().equalsIgnoreCase("ar") ? "arabic" : "english";
    }

    /**
     * Resets the sort to defaultSort when it does not fit the chosen sub-categories, recounts
     * filters, and returns the listing URL for the given model. Only the perpcs and perWipe sorts
     * can be reset.
     */
    private String prepareRequest(PageTypeModel pageTypeModel3) {
        String sort = pageTypeModel3.getSort();
        boolean isPerPcs = sort.equalsIgnoreCase("perpcs");
        // filterCheck: the current sort does not fit the selected sub-categories and is reset
        boolean filterCheck = true;
        boolean has27Cat = false;
        checkSort:
        {
            // For any sort other than perpcs or perWipe, the ternary below reduces to true for one
            // or two sort-query entries. filterCheck then becomes resetSort, which is false
            // because the split array is not empty; an empty sort query still splits into one
            // empty entry.
            if (!isPerPcs && !sort.equalsIgnoreCase("perWipe")) {
                String[] arr = buildSortQuery().split(",");
                boolean has29Cat;
                boolean resetSort;
                if (arr.length > 0) {
                    has27Cat = false;
                    has29Cat = false;
                    for (int i = 0; i < arr.length; i++) {
                        has27Cat = PageTitleManager.isInFourthList(arr[i]);
                        has29Cat = PageTitleManager.isInFifthList(arr[i]);
                    }
                    resetSort = false;
                } else {
                    resetSort = true;
                    has29Cat = false;
                }
                if (arr.length == 1
                        ? sort.equalsIgnoreCase("perpcs") ? has27Cat : !sort.equalsIgnoreCase("perWipe") || has29Cat
                        : arr.length == 2
                        && (!sort.equalsIgnoreCase("perpcs") && !sort.equalsIgnoreCase("perWipe") || has27Cat || has29Cat)) {
                    filterCheck = resetSort;
                }
            } else if (!pageTypeModel3.getSubCatId().equals("")) {
                // perpcs and perWipe depend on the sub-category ids. With one id, perpcs is kept
                // when the id text contains "27" and perWipe when it contains "29". With two ids
                // the sort is kept only when both are 27 or 29, because break checkSort leaves
                // filterCheck true otherwise, and more ids always reset it. Example: perpcs with
                // "27,31" is reset.
                String[] subCatId = pageTypeModel3.getSubCatId().split(",");
                if (subCatId.length == 1) {
                    if (sort.equalsIgnoreCase("perpcs") ? pageTypeModel3.getSubCatId().contains("27")
                            : !sort.equalsIgnoreCase("perWipe") || pageTypeModel3.getSubCatId().contains("29")) {
                        filterCheck = false;
                    }
                } else if (subCatId.length == 2) {
                    if (sort.equalsIgnoreCase("perpcs") || sort.equalsIgnoreCase("perWipe")) {
                        for (int n = 0; n < subCatId.length; n++) {
                            if (!subCatId[n].equalsIgnoreCase("27") && !subCatId[n].equalsIgnoreCase("29")) {
                                break checkSort;
                            }
                        }
                        filterCheck = false;
                    } else {
                        filterCheck = false;
                    }
                }
            } else {
                // With no sub-category id, a perpcs or perWipe sort is kept.
                filterCheck = false;
            }
        }
        // A reset also greys the sort icon and restores the "sort by" label.
        if (filterCheck) {
            pageTypeModel3.setSort(defaultSort);
            iconFont.setTextColor(ContextCompat.getColor(activity, R.color.light_grey_bt));
            labelThree.setText(activity.getString(R.string.sortby));
        }

        // Counts are refreshed before the URL is built from the possibly changed model.
        countFilters();
        return filterState.buildUrlForType(pageTypeModel3);
    }

    /**
     * Shows the activity's refresh screen; used when a load fails while nothing is on the list.
     */
    private void refreshActivity() {
        ((BaseActivity) activity).showRefreshScreen();
    }

    /**
     * Builds the gender part of a page title from the selected options. One option gives its
     * lower-case name, or MFGender for both. Two options where one is both give the other option's
     * name; any other pair or count gives MFGender. female is then replaced before male, so the
     * "male" inside it is not replaced on its own.
     */
    private String getGenderLabel(ArrayList<FilterOption> gender) {
        String genderName = "";
        if (gender.size() == 1)
            genderName = gender.get(0).getOptionName().equalsIgnoreCase("both") ? activity.getString(R.string.MFGender) : gender.get(0).getOptionName().toLowerCase();
        else if (gender.size() == 2) {
            genderName = gender.get(0).getOptionName().equalsIgnoreCase("both") ? gender.get(1).getOptionName().toLowerCase() : gender.get(1).getOptionName().equalsIgnoreCase("both") ? gender.get(0).getOptionName().toLowerCase() : activity.getString(R.string.MFGender);
        } else {
            genderName = activity.getString(R.string.MFGender);
        }
        String gen = genderName.replace("female", activity.getString(R.string.female)).replace("male", activity.getString(R.string.male));
        return gen;
    }

    /**
     * Normalises the sort in pageTypeModel and shows it on the sort tab, then records it as both
     * the last tracked sort and defaultSort. An empty sort becomes popularity, except on listing
     * type 1501. popularity on a combopacklist page becomes newarrivals.
     */
    private void applySortLabels() {
        Logger.getInstance().logError("ListingUiHelper", "SORT DATA: " + pageTypeModel.getSort());
        if (pageTypeModel.getSort().equals("")) {
            if (listingType != 1501) {
                pageTypeModel.setSort("popularity");
                pageTypeModel.setSortValue("Popularity");
            }
        } else {
            if (pageTypeModel.getSort().equalsIgnoreCase("popularity")) {
                if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("combopacklist")) {
                    if (iconFont != null) {
                        pageTypeModel.setSort("newarrivals");
                        iconFont.setTextColor(ContextCompat.getColor(activity, R.color.red));
                        labelThree.setText(pageTypeModel.getSortValue());
                    }
                }
            } else {
                // Both branches highlight the icon and show sortValue; the validity check only
                // decides whether iconFont is null-checked.
                if (isSortOptionValid()) {
                    if (iconFont != null) {
                        iconFont.setTextColor(ContextCompat.getColor(activity, R.color.red));
                        Logger.getInstance().logError("ListingUiHelper", "SORT VALUE: " + pageTypeModel.getSortValue());
                        labelThree.setText(pageTypeModel.getSortValue());
                    }
                } else {
                    iconFont.setTextColor(ContextCompat.getColor(activity, R.color.red));
                    Logger.getInstance().logError("ListingUiHelper", "SORT VALUE: " + pageTypeModel.getSortValue());
                    labelThree.setText(pageTypeModel.getSortValue());
                }
            }
        }
        currentSort2 = pageTypeModel.getSort();
        defaultSort = pageTypeModel.getSort();
    }

    /**
     * Grid and tile set one icon text and list sets the other; SINGLEVIEW leaves the icon as it
     * was.
     */
    private void updateViewToggleIcon() {
        if (viewMode == ProductViewType.GRIDVIEW || viewMode == ProductViewType.TILEVIEW)
            fcIconFont.setText(R.string.view_toggle_tile);
        else if (viewMode == ProductViewType.LISTVIEW)
            fcIconFont.setText(R.string.view_toggle_grid);
    }

    /**
     * Returns the position the layout toggle scrolls to. baseSpan and columnCount2 are never
     * written in this class, so they stay 0. Grid, tile and SINGLEVIEW give 0, and LISTVIEW gives
     * 1.
     */
    private int computeSpan(ProductViewType data) {
        int span = baseSpan;
        if (data == ProductViewType.GRIDVIEW || data == ProductViewType.TILEVIEW) {
            if (columnCount2 == 6)
                span += 2;
        } else if (data == ProductViewType.SINGLEVIEW) {
            if (columnCount2 == 3) span++;
        } else {
            span++;
        }
        return span;
    }

    /**
     * Completes setup from the intent data. catid falls back to cid, filterState is built with
     * page size 20 for the screen type and the app config, and the view mode is chosen. It must
     * run after initFromIntent, because it reads listingType, catId and pageTypeModel.
     */
    private void initListing() {
        if (pageTypeModel == null) {
            return;
        }
        Logger.getInstance().logError("Listing ", "Listing: In listing pagetype:  " + pageTypeModel.toString());
        if (pageTypeModel.getCatid().equals(""))
            pageTypeModel.setCatid(pageTypeModel.getCid());
        listingData = AppManager.appConfig;
        filterState = new ListingTypeUrlBuilder(20, listingType, listingData);
        pageTypeModel.setAdBannerCatId(catId);
        updateSubCatFlag();
        applyViewType(pageTypeModel.getView());
    }
    ProductAdapter adapter;
    private RobotoTextView ymlTitleText;
    public boolean isLastPage = false;
    // Categories shown as tiles instead of a grid
    List excludedCategoryIds = new ArrayList<>(Arrays.asList("6", "22"));
    private String selectedFilterName = "";

    ArrayList filterOptionList = new ArrayList<>();
    private String ref2Param;

    private String brandLabel = "";

    private int productCount;

    /**
     * Returns the model field that identifies the listing for each screen type; unknown types give
     * an empty string.
     */
    private String getSelectedCatId() {
        int i = listingType;
        if (i == 1505) {
            return pageTypeModel.getCatid();
        }
        if (i == 1502) {
            return pageTypeModel.getSale();
        }
        if (i == 1501) {
            return pageTypeModel.getProdCat();
        }
        if (i == 1503) {
            return pageTypeModel.getCatid();
        }
        return "";
    }

    /**
     * Maps a view letter to a layout. "L" gives LISTVIEW with one column. "G", "T", "S" or blank
     * give TILEVIEW for categories 6 and 22 and GRIDVIEW otherwise, with two columns. Any other
     * letter leaves the current mode, and null or empty uses the sub-category default from
     * PageTitleManager.
     */
    private void applyViewType(String viewType) {
        if (viewType == null || viewType.length() <= 0) {
            viewType = getDefaultViewType();
        }
        if (viewType.equalsIgnoreCase("L")) {
            this.viewMode = ProductViewType.LISTVIEW;
            this.columnCount = 1;
        } else if (viewType.equalsIgnoreCase("G") || viewType.equalsIgnoreCase("T") || viewType.equalsIgnoreCase("S") || viewType.trim().equalsIgnoreCase("")) {
            if (excludedCategoryIds.contains(catId)) {
                viewMode = ProductViewType.TILEVIEW;
            } else {
                viewMode = ProductViewType.GRIDVIEW;
            }
            columnCount = 2;
        }
    }

    static RelativeLayout getEmptyLayout2(ListingUiHelper helper) {
        return helper.emptyLayout2;
    }

    /**
     * Lays out the tab bar for the reply's category and wires the filter and sort tabs to onClick.
     * It also sets isLayoutReady, which updateTabColors waits for, so tab colouring does nothing
     * until the first reply has been laid out.
     */
    private void applyLayoutForCategory(String catId) {


        if (catId.equals("6")) {

            // Category 6 shows the age tab instead of the sort tab
            filterLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            filterContainer.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            breadcrumbLayout.setVisibility(View.VISIBLE);

            sortLayout.setVisibility(View.GONE);
            ageLayout.setVisibility(View.VISIBLE);

            // Update filter layout weights
            LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterParams.weight = 0.8f;
            filterParams.gravity = Gravity.CENTER;
            filterContainer.setLayoutParams(filterParams);

            // Empty layout weight
            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyParams.weight = 1.3f;
            emptyParams.gravity = Gravity.CENTER;
            emptyLayout.setLayoutParams(emptyParams);

        } else {

            // Other categories show the sort tab instead of the age tab
            headerView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            filterContainer.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            breadcrumbLayout.setVisibility(View.GONE);
            sortLayout.setVisibility(View.VISIBLE);

            ageLayout.setVisibility(View.GONE);

            // Update filter layout weights
            LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterParams.weight = 1.3f;
            filterParams.gravity = Gravity.CENTER;
            filterContainer.setLayoutParams(filterParams);

            // Empty layout weight
            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyParams.weight = 1.9f;
            emptyParams.gravity = Gravity.CENTER;
            emptyLayout.setLayoutParams(emptyParams);

            LinearLayout.LayoutParams sortLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            sortLayoutParams.weight = 0.6f;
            sortLayoutParams.gravity = Gravity.CENTER;
            sortLayout.setLayoutParams(sortLayoutParams);

        }
        emptyLayout.setOnClickListener(this);
        filterContainer.setOnClickListener(this);
        isLayoutReady = true;
    }

    static CustomSnackBarView getCountSnackBar(ListingUiHelper helper) {
        return helper.countSnackBar;
    }

    // ---------------- Filters ----------------
    private String buildFilterTitle(String pageTitle) {
        // Builds a page title from the checked, enabled options in filterOptionList, sorted by
        // FilterOptionSorter and worded by selectedFilterName. Example: options A, B and C are
        // joined as "A, B" + lbl_and + "C". For "colors" the title is that list, then lbl_color,
        // then the page title; an unknown name gives "names - page title".
        ArrayList selectedOptions = new ArrayList<>();
        for (int i = 0; i < filterOptionList.size(); i++) {
            FilterOption option = (FilterOption) filterOptionList.get(i);
            if (option.isChecked() && option.isEnabled()) {
                selectedOptions.add(option);
            }
        }
        FilterOptionSorter sorter = new FilterOptionSorter();
        if (selectedOptions.size() > 0) {
            selectedOptions = sorter.sortAndPrioritize(selectedOptions);
        }

        // Joins the option names as "a, b" + separator + "c"
        String optionNames = "";
        for (int i = 0; i < selectedOptions.size(); i++) {
            if (i == 0) {
                optionNames = ((FilterOption) selectedOptions.get(i)).getOptionName();
            } else if (i == selectedOptions.size() - 1) {
                optionNames = optionNames + activity.getString(R.string.lbl_and) + ((FilterOption) selectedOptions.get(i)).getOptionName();
            } else {
                optionNames = optionNames + ", " + ((FilterOption) selectedOptions.get(i)).getOptionName();
            }
        }

        String title;
        // Filter names are compared in lower case, so "Shop For" and "shop for" choose the same
        // wording.
        switch (selectedFilterName.toLowerCase()) {
            case "weight capacity":
            case "weight":
            case "baby weight":
            case "stroller pram weight":
                title = pageTitle + activity.getString(R.string.lbl_for) + selectedFilterName + " " + optionNames;
                break;
            case "sub type":
                title = optionNames + activity.getString(R.string.lbl_in) + pageTitle;
                break;
            case "colors":
                title = optionNames + " " + activity.getString(R.string.lbl_color) + " " + pageTitle;
                break;
            case "gender":
            case "shop for":
            case "shopfor":
                // Gender titles use getGenderLabel and age titles use buildAgeText instead of the
                // joined names.
                title = pageTitle.trim() + activity.getString(R.string.lbl_for) + getGenderLabel(selectedOptions);
                break;
            case "skills":
            case "skill level":
                title = pageTitle + activity.getString(R.string.lbl_for) + optionNames + activity.getString(R.string.lbl_level);
                break;
            case "age":
            case "age group":
                title = pageTitle + activity.getString(R.string.lbl_for) + buildAgeText(selectedOptions);
                break;
            default:
                title = optionNames + " - " + pageTitle;
                break;
        }
        return title;
    }

    static String getSubCategoryId(ListingUiHelper helper) {
        return helper.subCategoryId;
    }

    /**
     * Default view letter for the current sub-category, taken from PageTitleManager.
     */
    private String getDefaultViewType() {
        return PageTitleManager.getSubcatViewType(this.pageTypeModel.getSubCatId());
    }

    /**
     * Fills the sheet list with swatch products in a horizontal row, and a blank title hides the
     * heading. Taps are logged with product, listing and category details and then open the
     * product.
     */
    private void showColorSwatchList(ArrayList list, String title) {
        if (title != null && title.trim().length() > 0) {
            ymlTitleText.setVisibility(View.VISIBLE);
            ymlTitleText.setText(title);
        } else {
            ymlTitleText.setVisibility(View.GONE);
        }
        Logger.getInstance().d("ListingUiHelper", "showYml");
        adapter = new ProductAdapter(activity, list, pageTypeModel.getCatid(), "ColorSwatch", new ProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(YmlFbtProductModel product) {
                try {
                    AnalyticsTracker.trackGaEvent("Listing Page Clicks|Colors Swatch Popup Click", "Popup Product Click",
                            product.getProductId() + "|Listing type-" + ListingUiHelper.this.pageTypeModel.getPageTypeValue() + "|Cat-" + ListingUiHelper.getScreenKey(ListingUiHelper.this)
                            + "|Scat-" + product.getSubCategoryId() + "|Moid-|Brand-" + product.getBrandId(), "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ListingUiHelper.this.openYmalListings(product);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    // ---------------- App Indexing ----------------
    public static String getBrandLabel(ListingUiHelper fragment) {
        // Set from the reply's keyword for listing types 1505 and 1502 in onResult.
        return fragment.brandLabel;

    }

    /**
     * Builds the age phrase from the first and last selected options, so the list must already be
     * ordered. Example: "6 Months" to "2 Years" gives the month string, a space, lbl_and, a space,
     * the year string, then " (6 Months" + lbl_to + "2 Years)". A single "3 Years" gives the year
     * string plus " (3 Years)", and an empty list gives an empty string.
     */
    private String buildAgeText(ArrayList list) {
        String newAgetext = "";

        if (list.size() > 1) {
            if (((FilterOption) list.get(0)).getOptionName().toLowerCase().contains("months")) {
                newAgetext = activity.getString(R.string.month);
            }

            if (((FilterOption) list.get(list.size() - 1)).getOptionName().toLowerCase().contains("years")) {
                if (newAgetext.length() == 0)
                    newAgetext = activity.getString(R.string.year);

                else
                    newAgetext = newAgetext + " " + activity.getString(R.string.lbl_and) + " " + activity.getString(R.string.year);
            }

            newAgetext = newAgetext + " (" + ((FilterOption) list.get(0)).getOptionName() + activity.getString(R.string.lbl_to) + ((FilterOption) list.get(list.size() - 1)).getOptionName() + ")";

        } else if (list.size() == 1) {

            if (((FilterOption) list.get(0)).getOptionName().toLowerCase().contains("months")) {
                newAgetext = activity.getString(R.string.month);
            } else if (((FilterOption) list.get(0)).getOptionName().toLowerCase().contains("years")) {
                newAgetext = activity.getString(R.string.year);
            }

            newAgetext = newAgetext + " (" + ((FilterOption) list.get(0)).getOptionName() + ")";

        }


        return newAgetext;
    }

    static RobotoTextView getTitleText(ListingUiHelper helper) {
        return helper.titleText;
    }

    // ---------------- Products ----------------
    private void reloadProducts(String filterKey, String filterValue, String filterName) {
        // Opens the sort sheet for the current filter context and sort after closing the filter
        // overlay; updateTabColors is given the filterageLayout id, so that tab's case is applied.
        drawerHelper.hideOverlay();
        updateTabColors(R.id.filterageLayout);
        listingLoader.showWithFilters(filterKey, filterValue, filterName, listingType, pageTypeModel.getSort(), pageTypeModel.getSortOrder());
    }

    static TextView getErrorText(ListingUiHelper helper) {
        return helper.errorText;
    }

    /**
     * Reads the screen type and request model from the launching intent and sends the screen-view
     * analytics event for that type. A missing screen type gives 1505, and a missing model gives
     * an empty PageTypeModel.
     */
    private void initFromIntent() {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("KEY_SCREENTYPE")) {
            listingType = intent.getExtras().getInt("KEY_SCREENTYPE");
        } else {
            listingType = 1505;
        }
        // The shared ListingState is reset and given this screen type, so state from another
        // listing does not carry over.
        ListingState.reset();
        ListingState.screenType = listingType;
        if ((pageTypeModel = (PageTypeModel) intent.getSerializableExtra("page_type_model")) == null) {
            pageTypeModel = new PageTypeModel();
        }
        // savedRequest starts as the very same object as pageTypeModel. It follows every edit
        // until the first saveRequest replaces it with a clone.
        savedRequest = pageTypeModel;
        ref2Param = savedRequest.getRef2Param();
        analyticsHelper = new ListingAnalytics(activity, listingType, ref2Param);
        Logger.getInstance().e("Listing ", "Listing: In listing pagetype:  " + pageTypeModel);
        // Each screen type takes catId from a different field: catid for 1505, sale for 1502 and
        // prodCat for 1501, while 1503 leaves catId empty. The event also differs; for example, a
        // blank or "0" sale on 1502 logs a brand listing instead of a sale.
        if (listingType == 1505) {
            catId = pageTypeModel.getCatid();
            if (pageTypeModel.getSubCatId() != null && !pageTypeModel.getSubCatId().equalsIgnoreCase("") && pageTypeModel.getSubCatId().length() > 0) {
                subCategoryId = pageTypeModel.getSubCatId();
            }
            trackScreenEvent("subcat_id", subCategoryId, "subcategory_listing");
        } else if (listingType == 1502) {
            catId = pageTypeModel.getSale();
            if (!app.common.AppUtils.isBlank(pageTypeModel.getSale()) && !pageTypeModel.getSale().equalsIgnoreCase("0")) {
                trackScreenEvent("on_sale", pageTypeModel.getSale(), "on_sale_listing");
            } else {
                trackScreenEvent("brand_id", pageTypeModel.getMasterBrandID(), "brand_listing");
            }
        } else if (listingType == 1501) {
            catId = pageTypeModel.getProdCat();
            trackScreenEvent("combo", catId, "combopack_listing");
        } else if (listingType == 1503) {
            trackScreenEvent("moid", pageTypeModel.getMoid(), "top_offers_listing");
        }
    }

    /**
     * Same as showColorSwatchList, but with an empty adapter tag and no click analytics.
     */
    private void showYmlList(ArrayList list, String title) {
        if (title != null && title.trim().length() > 0) {
            ymlTitleText.setVisibility(View.VISIBLE);
            ymlTitleText.setText(title);
        } else {
            ymlTitleText.setVisibility(View.GONE);
        }
        Logger.getInstance().d("ListingUiHelper", "showYml");
        adapter = new ProductAdapter(activity, list, pageTypeModel.getCatid(), "", new ProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(YmlFbtProductModel product) {
                ListingUiHelper.this.openYmalListings(product);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    static ProgressBar getProgressBar(ListingUiHelper helper) {
        return helper.dialogProgressBar;
    }

    /**
     * Hides the activity's progress dialog; onResult calls it first on every reply.
     */
    private void hideActivityProgress() {
        ((BaseActivity) activity).hideProgressDialog();
    }

    static void setProductCount(ListingUiHelper helper, int count) {
        helper.productCount = count;
    }

    // ---------------- Tabs ----------------
    private void updateTabColors(int tabId) {
        // Recolours the tab labels according to the tab named by tabId. Nothing happens before
        // applyLayoutForCategory has run, and ids without a case take the default branch.
        if (!this.isLayoutReady) {
            return;
        }
        switch (tabId) {
            case R.id.filterSortLayout:
                this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.filterIcon.setAlpha(0.6f);
                this.iconFont.setAlpha(0.6f);
                this.sortLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.countLabel2.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.filterCountText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.countLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                return;
            case R.id.filterGenderLayout:
                this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.filterIcon.setAlpha(0.6f);
                this.iconFont.setAlpha(0.6f);
                this.sortLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.countLabel2.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.filterCountText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.countLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                return;
            case R.id.filterageLayout:
                this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.filterIcon.setAlpha(0.6f);
                this.iconFont.setAlpha(1.0f);
                this.sortLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.countLabel2.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.filterCountText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                this.countLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                return;
            // In the filterLayout case, each label takes color_333333 while it still reads
            // lbl_gender and color_666666 otherwise. The default branch does the same, except that
            // the age label follows whether pageTypeModel has an age.
            case R.id.filterLayout:
                if (this.genderView.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.ageView.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.labelThree.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.labelFour.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                this.sortLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.countLabel2.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.filterCountText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.countLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.filterIcon.setAlpha(1.0f);
                this.iconFont.setAlpha(1.0f);
                return;
            default:
                if (this.genderView.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.genderView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.pageTypeModel.getAge().equals("")) {
                    this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.ageView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.labelThree.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.labelThree.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                if (this.labelFour.getText().equals(this.activity.getString(R.string.lbl_gender))) {
                    this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_333333));
                } else {
                    this.labelFour.setTextColor(ContextCompat.getColor(this.activity, R.color.color_666666));
                }
                this.sortLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.countLabel2.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.filterCountText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.countLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_999999));
                this.filterIcon.setAlpha(1.0f);
                this.iconFont.setAlpha(1.0f);
                return;
        }
    }
    private boolean displayFilter;
    ListItemDecoration listItemDecoration;
    private JSONObject jsonResponse;
    ListItemDecoration gridItemDecoration;
    RobotoTextView toggleIcon;
    RobotoTextView sortText;
    RobotoTextView filterText;
    private SortSheet popupHelper;
    private VisualFiltersDialog visualFiltersDialog;
    LinearLayout toggleLayout;
    private View rootView;
    public int scrollPosition = 0;
    int pageCounter = 0;
    List tileViewTypes = new ArrayList<>(Arrays.asList(new String[]{"6", "22"}));
    int titleMode = 0;
    /**
     * Filter manager used by onFilterDataParsed to order the filter sections, and by
     * clearAllFilters and onVisualFilterSelected.
     */
    ListingFilterManager filterManager = new ListingFilterManager();
    private boolean topOfferTile = false;
    int bannerRequestCount = 0;
    private String selectedTypes = "";
    private boolean highlightItems;
    /**
     * When set, onFilterDataParsed puts one banner at the top of a fresh list and then clears it.
     */
    private boolean showTopBanner;
    private boolean isFilterApplied;
    private boolean sortChanged;
    /**
     * The host's LayoutListener, kept for showFilterDialog.
     */
    private final LayoutListener filterListener;

    /**
     * Empties every filter field of pageTypeModel and returns whether any of them had a value.
     * Example: with only colour "3" set it returns true and empties the colour; with nothing set
     * it returns false. Sub-category and sort are left alone.
     */
    private boolean clearFilterValues() {
        boolean equals = pageTypeModel.getType1().equals("");
        boolean result = true;
        boolean changed;
        if (!equals) {
            pageTypeModel.setType1("");
            changed = true;
        } else {
            changed = false;
        }
        if (!pageTypeModel.getType2().equals("")) {
            pageTypeModel.setType2("");
            changed = true;
        }
        if (!pageTypeModel.getType3().equals("")) {
            pageTypeModel.setType3("");
            changed = true;
        }
        if (!pageTypeModel.getType4().equals("")) {
            pageTypeModel.setType4("");
            changed = true;
        }
        if (!pageTypeModel.getType5().equals("")) {
            pageTypeModel.setType5("");
            changed = true;
        }
        if (!pageTypeModel.getType6().equals("")) {
            pageTypeModel.setType6("");
            changed = true;
        }
        if (!pageTypeModel.getType7().equals("")) {
            pageTypeModel.setType7("");
            changed = true;
        }
        if (!pageTypeModel.getType8().equals("")) {
            pageTypeModel.setType8("");
            changed = true;
        }
        if (!pageTypeModel.getType9().equals("")) {
            pageTypeModel.setType9("");
            changed = true;
        }
        if (!pageTypeModel.getType10().equals("")) {
            pageTypeModel.setType10("");
            changed = true;
        }
        if (!pageTypeModel.getType11().equals("")) {
            pageTypeModel.setType11("");
            changed = true;
        }
        if (!pageTypeModel.getType12().equals("")) {
            pageTypeModel.setType12("");
            changed = true;
        }
        if (!pageTypeModel.getType13().equals("")) {
            pageTypeModel.setType13("");
            changed = true;
        }
        if (!pageTypeModel.getType14().equals("")) {
            pageTypeModel.setType14("");
            changed = true;
        }
        if (!pageTypeModel.getType15().equals("")) {
            pageTypeModel.setType15("");
            changed = true;
        }
        if (!pageTypeModel.getGender().equals("")) {
            pageTypeModel.setGender("");
            changed = true;
        }
        if (!pageTypeModel.getAge().equals("")) {
            pageTypeModel.setAge("");
            changed = true;
        }
        if (!pageTypeModel.getSkills().equals("")) {
            pageTypeModel.setSkills("");
            changed = true;
        }
        if (!pageTypeModel.getColor().equals("")) {
            pageTypeModel.setColor("");
            changed = true;
        }
        if (!pageTypeModel.getMaterial().equals("")) {
            pageTypeModel.setMaterial("");
            changed = true;
        }
        if (!pageTypeModel.getBrandId().equals("")) {
            pageTypeModel.setBrandId("");
            changed = true;
        }
        if (!pageTypeModel.getRating().equals("")) {
            pageTypeModel.setRating("");
            changed = true;
        }
        if (!pageTypeModel.getPrice().equals("")) {
            pageTypeModel.setPrice("");
            changed = true;
        }
        if (!pageTypeModel.getDiscount().equals("")) {
            pageTypeModel.setDiscount("");
            changed = true;
        }
        if (!pageTypeModel.getPremium().equals("")) {
            pageTypeModel.setPremium("");
            changed = true;
        }
        if (!pageTypeModel.getPersonalize().equals("")) {
            pageTypeModel.setPersonalize("");
            changed = true;
        }
        if (!pageTypeModel.getFulfilment().equals("")) {
            pageTypeModel.setFulfilment("");
            changed = true;
        }
        if (!pageTypeModel.getCombo().equals("")) {
            pageTypeModel.setCombo("");
            changed = true;
        }
        if (!pageTypeModel.getOutOfStock().equals("")) {
            pageTypeModel.setOutOfStock("");
            changed = true;
        }
        if (!pageTypeModel.getMeasurement().equals("")) {
            pageTypeModel.setMeasurement("");
        } else {
            result = changed;
        }
        return result;
    }

    static void setFilterApplied(ListingUiHelper helper, boolean value) {
        helper.isFilterApplied = value;
    }

    /**
     * Builds the cart helper and product list, then the views, dialogs and listeners in that
     * order; bindListeners uses views found in initViews.
     */
    private void initialize() {
        adapter3 = cartDatabase = new CartDatabaseMethods();
        productList = new ArrayList<>();
        initViews();
        setupViews();
        bindListeners();
    }

    /**
     * Adds count banners to the banner total.
     */
    private void notifyItems(int count) {
        updateBannerCount(count);
    }

    /**
     * Creates the cart dialog with this object as listener.
     */
    public void createUiHelper() {
        filterAdapter = new CartDialog(activity, this);
    }

    /**
     * Fills the product list after onResult has prepared filter state. On a first page it also
     * sets the title, view mode, layout manager, banners, inline filter items and a new adapter.
     * On a later page it appends extras and a banner to the existing list. It ends by logging the
     * load, offering the filter hint on a first page and clearing the request flags.
     */
    public void onFilterDataParsed(ProductFilterModel2 filterModel, int resultCount) {
        Logger.getInstance().logError("ListingUiHelper", "updateUiAfterFilterDataSetParsing");
        showLoader();
        // The title and page count change only on a first-page reply.
        if (!fetching) {
            ((BaseActivity) this.activity).hideRefreshScreen();
            // The reply's getPageNumber() is passed as the total result count from which pages are
            // worked out.
            computePages(filterModel.getPageNumber());
            if (!applyingFilters) {
                if (!pageTypeModel.getSorting().equalsIgnoreCase("true")) {
                    // With titleMode 1, the title is a filter summary built from brandId when scat
                    // is set, or when both scid and cid are set. In every other case it comes from
                    // SearchTitleBuilder. When sorting is "true", the title is left unchanged.
                    updatePageTitle(!pageTypeModel.getScat().equals("") && titleMode == 1
                            || !pageTypeModel.getScid().equalsIgnoreCase("") && !pageTypeModel.getCid().equalsIgnoreCase("") && titleMode == 1
                            ? buildFilterTitle(brandId.trim()) : SearchTitleBuilder.buildTitle(listingType, filterModel, pageTypeModel), filterModel.getPageNumber());
                } else {
                    Logger.getInstance().logError("ListingUiHelper", "else");
                }
            } else {
                // During a filter change the title comes from the model rather than the reply.
                updatePageTitle(pageTypeModel.getPageTitle(), filterModel.getPageNumber());
            }
        }
        // Category 6 always switches to tiles. On top-offer pages, tiles are used when the reply
        // is in stock and the load is not forced, and the activity is told about in-stock top
        // offers. The first top-offer reply arrives with forceRefresh set, so it keeps the current
        // mode.
        if (!pageTypeModel.getPageTypeValue().equalsIgnoreCase("topoffer") && !pageTypeModel.getPageTypeValue().equalsIgnoreCase("topoffers")) {
            if (filterModel.getCategoryId().equals("6")) {
                viewMode = ProductViewType.TILEVIEW;
            }
        } else {
            if (filterModel.isInStock() && !forceRefresh) {
                viewMode = ProductViewType.TILEVIEW;
            }
            if (filterModel.isInStock()) {
                ((BaseActivity) this.activity).onTopOffersLoaded();
            }
            forceRefresh = false;
        }
        // When adapter2 exists and fetching is set, this reply is a next page; its products are
        // already in the list, so only inserted items are added here.
        if (this.adapter2 != null && fetching) {
            // Insert extra items at fixed intervals of the newly loaded page
            if (itemCollection.getProductList().size() != 0 && adLimit != 0) {
                if (viewMode == ProductViewType.LISTVIEW) {
                    // Each extra item goes after every screenWidth products, shifted by the
                    // banners and extras already in the list. With screenWidth 10, one banner and
                    // no extras, the first goes to index 11 and the next to 2*10+1+1 = 22. The
                    // loop stops at adLimit per call and in total, or once
                    // the next index would be past the end of the list. An index equal to the size
                    // is an append.
                    for (int index = 0; index < adLimit && (getExtraCount() + 1) * screenWidth + getBannerCount() + getExtraCount() <= itemCollection.getProductList().size() && getExtraCount() < adLimit; index++) {
                        ListingProductModel item = new ListingProductModel();
                        item.setFilterViewType(true);
                        item.setFilterNumber(getExtraCount() + 1);
                        itemCollection.getProductList().add((getExtraCount() + 1) * screenWidth + getBannerCount() + getExtraCount(), item);
                        advancePage(1);
                    }
                } else {
                    // Grid and tile use screenHeight as the spacing, with the same index formula.
                    for (int index = 0; index < adLimit && (getExtraCount() + 1) * screenHeight + getBannerCount() + getExtraCount() <= itemCollection.getProductList().size() && getExtraCount() < adLimit; index++) {
                        ListingProductModel item = new ListingProductModel();
                        item.setFilterViewType(true);
                        item.setFilterNumber(getExtraCount() + 1);
                        itemCollection.getProductList().add((getExtraCount() + 1) * screenHeight + getBannerCount() + getExtraCount(), item);
                        advancePage(1);
                    }
                }
            }
            // A full page of 20 on pages 1 to 7 gets one hidden banner appended at the end.
            // Example: on page 3 with 62 items it goes to index 62 and the banner count rises by
            // one.
            if (filterState.pageNo <= 7 && resultCount == 20) {
                ListingProductModel item = new ListingProductModel();
                item.setDfpPageType(true);
                // The unit id is chosen before the count rises, so the first banner counted gets
                // banner0.
                item.setBannerUnitId(getBannerText());
                item.setBannerPosition(itemCollection.getProductList().size());
                item.setVisible(false);
                // The ad is requested with the banner's future index, which equals the list size
                // before it is added.
                fetchCustomAd(item, itemCollection.getProductList().size());
                itemCollection.getProductList().add(item);
                notifyItems(1);
                Logger.getInstance().logError("ListingUiHelper", "getNoOfAdbanner() 4==>" + getBannerCount());
            }
            this.adapter2.setProducts(itemCollection.getProductList());
        } else {
            // A fresh list: the filter sections are reordered for the current model, and the
            // layout manager and decoration are set to match the view mode. The decoration is
            // removed before it is added, so it is not applied twice.
            AppManager.getInstance().displayItems = filterManager.sortFilterSections(AppManager.getInstance().displayItems, pageTypeModel);
            productRecyclerView.setHasFixedSize(true);
            ProductViewType currentMode = viewMode;
            if (currentMode != ProductViewType.TILEVIEW && currentMode != ProductViewType.GRIDVIEW) {
                productRecyclerView.setLayoutManager(linearLayoutManager);
                productRecyclerView.removeItemDecoration(listDecoration);
                productRecyclerView.addItemDecoration(listDecoration);
            } else {
                productRecyclerView.setLayoutManager(gridLayoutManager);
                productRecyclerView.removeItemDecoration(gridDecoration);
                productRecyclerView.addItemDecoration(gridDecoration);
            }
            // A top banner is placed first, so the inline filter indexes below account for it
            // through getBannerCount.
            if (filterState.pageNo <= 7 && showTopBanner && itemCollection.getProductList().size() != 0) {
                ListingProductModel item = new ListingProductModel();
                item.setDfpPageType(true);
                item.setBannerPosition(0);
                item.setBannerUnitId(getBannerText());
                item.setVisible(true);
                fetchCustomAd(item, 0);
                itemCollection.getProductList().add(0, item);
                notifyItems(1);
                showTopBanner = false;
            }
            // adLimit must be current before the extras are inserted.
            updateAdLimit();
            if (itemCollection.getProductList().size() != 0 && adLimit != 0) {
                if (viewMode == ProductViewType.LISTVIEW) {
                    for (int index = 0; index < adLimit && (getExtraCount() + 1) * screenWidth + getBannerCount() + getExtraCount() <= itemCollection.getProductList().size() && getExtraCount() < adLimit; index++) {
                        ListingProductModel item = new ListingProductModel();
                        item.setFilterViewType(true);
                        item.setFilterNumber(getExtraCount() + 1);
                        itemCollection.getProductList().add((getExtraCount() + 1) * screenWidth + getBannerCount() + getExtraCount(), item);
                        advancePage(1);
                    }
                } else {
                    for (int index = 0; index < adLimit && (getExtraCount() + 1) * screenHeight + getBannerCount() + getExtraCount() <= itemCollection.getProductList().size() && getExtraCount() < adLimit; index++) {
                        ListingProductModel item = new ListingProductModel();
                        item.setFilterViewType(true);
                        item.setFilterNumber(getExtraCount() + 1);
                        itemCollection.getProductList().add((getExtraCount() + 1) * screenHeight + getBannerCount() + getExtraCount(), item);
                        advancePage(1);
                    }
                }
            }
            if (filterState.pageNo <= 7 && resultCount == 20) {
                ListingProductModel item = new ListingProductModel();
                item.setDfpPageType(true);
                item.setBannerPosition(itemCollection.getProductList().size());
                item.setBannerUnitId(getBannerText());
                item.setVisible(false);
                fetchCustomAd(item, itemCollection.getProductList().size());
                itemCollection.getProductList().add(item);
                notifyItems(1);
            }
            // The new adapter receives this object in three listener roles, along with the ad
            // targeting parameters and the selected category.
            this.adapter2 = new ListingAdapter(this.activity, itemCollection.getProductList(), viewMode, highlightItems, this, this, this, buildTargetingParams(), listingType, getSelectedCatId());
            topOfferTile = filterModel.isInStock();
            this.adapter2.setPageType(pageTypeModel.getPageTypeValue());
            this.adapter2.setTrackingParams(pageTypeModel.getCatid(), pageTypeModel.getSubCatId(), pageTypeModel.getBrandId(), pageTypeModel.getMoid());
            this.adapter2.setFashion(topOfferTile);
            productRecyclerView.setAdapter(this.adapter2);
        }
        // Banners and extra items span the full grid width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the adapter's list take one column.
                if (adapter2.getProducts().size() <= position) {
                    return 1;
                }
                if (adapter2.getProducts().get(position) != null
                        && (((ListingProductModel) adapter2.getProducts().get(position)).isDfpPageType() || ((ListingProductModel) adapter2.getProducts().get(position)).isFilterViewType())) {
                    return 2;
                }
                return 1;
            }
        });
        ListingAdapter adapter = this.adapter2;
        // An empty list hides the bottom bar unless a filter change is in progress.
        if (adapter != null && adapter.getItemCount() == 0 && !applyingFilters) {
            hideLoader();
        } else {
            showLoader();
        }
        updateViewToggleIcon();
        // The load is logged as ApplyFilters during a filter change, as sort when the sort differs
        // from the last logged one (which is then updated), and as PageLoad otherwise.
        if (applyingFilters) {
            analyticsHelper.trackListLoad(pageTypeModel, "ApplyFilters", viewMode, catId, filterState.pageNo, filterModel.getSubCategoryName(), filterModel.getKeyword());
        } else if (!currentSort2.equalsIgnoreCase(pageTypeModel.getSort())) {
            currentSort2 = pageTypeModel.getSort();
            analyticsHelper.trackListLoad(pageTypeModel, "sort", viewMode, catId, filterState.pageNo, filterModel.getSubCategoryName(), filterModel.getKeyword());
        } else {
            analyticsHelper.trackListLoad(pageTypeModel, "PageLoad", viewMode, catId, filterState.pageNo, filterModel.getSubCategoryName(), filterModel.getKeyword());
        }
        // The drawer and the activity take the page's analytics tag.
        drawerHelper.setPageSource(analyticsHelper.getListingTag());
        if (((BaseActivity) this.activity) != null) {
            ((BaseActivity) this.activity).setPageName(analyticsHelper.getListingTag());
        }
        actionButton.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        // A next page only hides the footer loader. A first page hides the activity progress and
        // offers the filter hint.
        if (filterState.pageNo > 1) {
            emptyLayout2.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            networkView.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        } else {
            ((ProductMainActivity) this.activity).hideProgressDialog();
            showFilterDialog();
        }
        // These flags are read above, so they are cleared only at the end, and the next reply
        // starts as a plain first or next page.
        applyingFilters = false;
        fetching = false;
        isErrorShown = false;
    }

    /**
     * During paging, a filter change or a sort change, the host is only told to lay out without
     * showing the bottom bar. Otherwise a grid host gets the bottom bar and is told so, and a
     * non-grid host gets the first-time filter drawer.
     */
    public void showFilterDialog() {
        Logger.getInstance().logError("ListingUiHelper", "visualFilterDialogFirstTim");

        if (fetching || applyingFilters || pageTypeModel.getSorting().equalsIgnoreCase("true")) {
            if (filterListener.isGridLayout()) {
                filterListener.onLayoutChanged(emptyLayout, false, productRecyclerView, viewMode);
            }
            return;
        }

        if (filterListener.isGridLayout()) {
            bottomLayout.setVisibility(View.VISIBLE);
            filterListener.onLayoutChanged(emptyLayout, true, productRecyclerView, viewMode);
        } else {
            showFirstTimeFilter();
        }
    }

    /**
     * Sets isErrorShown before reloadListing; the next onResult then skips adding products and
     * skips onFilterDataParsed.
     */
    public void onRetry() {
        isErrorShown = true;
        reloadListing();
    }

    public void onNetworkAvailable() {}

    @Override
    public void onShowMoreFilters(String query) {
        // Stores the filter name and taps the filter tab in code, which opens the filter screen
        // for that name after the tap delay.
        lastQuery = query;
        emptyLayout.performClick();
    }

    @Override
    public void onColorVariantSelected(int position, String color, String colorUrl) {
        // The position indexes productList, which holds the products without inserted items.
        loadColorSwatches(color, ((ListingProductModel) productList.get(position)).getProductGroupId());
    }

    @Override
    public void onEmptyResult() {
        ((ProductMainActivity) activity).hideProgressDialog();
        // An empty result clears the request flag and hides every footer state and the activity
        // progress.
        analyticsHelper.clearState();
        isFetching = false;
        actionButton.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Returns whether the model's sortValue, with its order, is one of the listing sort options
     * allowed for the current sub-categories and category. selectedTypes stays empty in this
     * class, so the per-unit options allowed come from buildSortQuery.
     */
    boolean isSortOptionValid() {
        new ArrayList<>();
        String selectedCatId = getSelectedCatId();
        String typeValues = buildSortQuery();
        ArrayList sortOptions = PageTitleManager.getSortOptions(PageTitleManager.SortType.LISTING);
        String[] typeIds = selectedTypes.split(",");
        boolean equals = selectedTypes.equals("");
        boolean result = true;
        int hasPerPiece;
        int hasPerWipe;
        // Ids in the fifth list allow perpcs and ids in the fourth list allow perwipe. Two ids
        // keep both only when each list is hit, and more than two allow neither.
        if (!equals && selectedTypes != null) {
            if (typeIds.length > 0) {
                hasPerPiece = 0;
                hasPerWipe = 0;
                for (int index = 0; index < typeIds.length; index++) {
                    if (PageTitleManager.isInFifthList(typeIds[index])) {
                        hasPerPiece = 1;
                    }
                    if (PageTitleManager.isInFourthList(typeIds[index])) {
                        hasPerWipe = 1;
                    }
                }
                if (typeIds.length > 2 || typeIds.length == 2 && (hasPerPiece == 0 || hasPerWipe == 0)) {
                    hasPerPiece = 0;
                    hasPerWipe = 0;
                }
            } else {
                hasPerPiece = 0;
                hasPerWipe = 0;
            }
        } else {
            // Ids from the sort query: one in the fifth list allows perpcs and one in the fourth
            // allows perwipe. Two or more ids where any id is in neither list allow neither.
            String[] valueIds = typeValues.split(",");
            int hasOther;
            if (valueIds.length > 0) {
                hasOther = 0;
                hasPerPiece = 0;
                hasPerWipe = 0;
                for (int index = 0; index < valueIds.length; index++) {
                    boolean perPiece = PageTitleManager.isInFifthList(valueIds[index]);
                    if (perPiece) {
                        hasPerPiece = 1;
                    }
                    boolean perWipe = PageTitleManager.isInFourthList(valueIds[index]);
                    if (perWipe) {
                        hasPerWipe = 1;
                    }
                    if (!perPiece && !perWipe) {
                        hasOther = 1;
                    }
                }
            } else {
                hasOther = 0;
                hasPerPiece = 0;
                hasPerWipe = 0;
            }
            if (valueIds.length >= 2 && hasOther != 0) {
                hasPerPiece = 0;
                hasPerWipe = 0;
            }
        }
        // Options not allowed are removed from the list returned by PageTitleManager before
        // matching.
        if (hasPerPiece == 0) {
            for (int index = 0; index < sortOptions.size(); index++) {
                if (((SortOption) sortOptions.get(index)).getOptionKey().equalsIgnoreCase("perpcs")) {
                    sortOptions.remove(index);
                }
            }
        }
        if (hasPerWipe == 0) {
            for (int index = 0; index < sortOptions.size(); index++) {
                if (((SortOption) sortOptions.get(index)).getOptionKey().equalsIgnoreCase("perwipe")) {
                    sortOptions.remove(index);
                }
            }
        }
        // Categories in the second list and combo listings (1501) cannot sort by toprated.
        if (PageTitleManager.isInSecondList(selectedCatId) || listingType == 1501) {
            for (int index = 0; index < sortOptions.size(); index++) {
                if (((SortOption) sortOptions.get(index)).getOptionKey().equalsIgnoreCase("toprated")) {
                    sortOptions.remove(index);
                }
            }
        }
        // A match needs the option key to equal sortValue and the order to be the same, ignoring
        // case.
        for (int index = 0; index < sortOptions.size(); index++) {
            if (((SortOption) sortOptions.get(index)).getOptionKey().equalsIgnoreCase(pageTypeModel.getSortValue())
                    && ((SortOption) sortOptions.get(index)).getSortOrder().equalsIgnoreCase(pageTypeModel.getSortOrder())) {
                return result;
            }
        }
        result = false;
        return result;
    }

    @Override
    public void onError15(String errorMessage, int errorType) {
        ((ProductMainActivity) activity).hideProgressDialog();
        // A failed filter change rolls back: displayItems and pageTypeModel return to their
        // backups and the counts return to their previous values.
        if (applyingFilters) {
            if (appliedFilters != null) {
                AppManager.getInstance().displayItems = appliedFilters;
            }
            PageTypeModel savedRequest = this.savedRequest;
            if (savedRequest != null) {
                pageTypeModel = savedRequest;
            }
            restoreFilterCounts();
            applyingFilters = false;
        }
        ListingAdapter adapter = this.adapter2;
        // With nothing on screen, the bottom bar hides and the activity shows its refresh screen.
        if (adapter == null || adapter.getItemCount() == 0) {
            hideLoader();
            refreshActivity();
        }
        // A failed next page hides its footer loader and undoes nextPage by stepping pageNo back.
        // bannerRequestCount then blocks automatic paging from the scroll listener until the user
        // scrolls away from the end or taps refresh.
        if (fetching) {
            actionButton.setVisibility(View.GONE);
            networkView.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            emptyLayout2.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            bannerRequestCount++;
            fetching = false;
            filterState.pageNo--;
        }
        isFetching = false;
    }

    @Override
    public void onVisualFilterSelected(String text) {
        // A sub-category chip deselects every filter, keeps only the display items that AppManager
        // filters down, and makes onResult rebuild filter state; other chips keep the filters.
        // Once set, hasBanner stays true. Offline, only a toast shows.
        isFilterPending = false;
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            if (text.startsWith("Subcategory".toLowerCase())) {
                isFilterPending = true;
                hasBanner = true;
                filterManager.deselectAll();
                AppManager.getInstance().filterDisplayItems();
            }
            try {
                analyticsHelper.sendTaggedEvent(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            forceRefresh = true;
            // loadProducts reapplies the filter manager's state to the model and requests page 1.
            loadProducts(isFilterPending, hasBanner);
        } else {
            Context context = this.activity;
            Toast.makeText(context, context.getString(R.string.toast_message_27), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAddToCartClicked(int position) {
        addToCart(position);
    }

    @Override
    public void onError(String response, int type) {}

    /**
     * applyingFilters is set so that a failure takes the rollback path in onError15 and a
     * success is reported as ApplyFilters. Paging restarts from the first page.
     */
    public void clearAllFilters() {
        isRefreshing = true;
        endReached = false;
        filterShown = false;
        applyingFilters = true;
        isFetching = true;
        forceRefresh = true;
        pageTypeModel = filterManager.applyFiltersToModel(false, pageTypeModel, false, listingType);
        resetPaging();
        lastPosition = 0;
        // prepareRequest may reset a sort that no longer fits before the URL is built.
        loadProductListing(prepareRequest(pageTypeModel), false, false);
    }

    @Override
    public void onSuccess(JSONObject object) {
        if (object != null) {
            Logger.getInstance().logError("ListingUiHelper", "Product Added successfully Listing:" + object.toString());
        }
    }

    /**
     * Reloads the listing at filterState's current page. Offline, the bottom bar hides, the
     * refresh screen shows and a toast explains; a null model does nothing. resetAndLoad calls
     * resetPaging first so that it starts from page 1.
     */
    public void loadPageUrl() {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            hideLoader();
            refreshActivity();
            Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
            return;
        }
        PageTypeModel model = pageTypeModel;
        if (model == null) {
            return;
        }
        String url = filterState.buildUrlForType(model);
        Logger.getInstance().logError("URL", "URL page load:  " + url);
        loadProductListing(url, false, false);
    }

    /**
     * Handles the filter screen's result. The bundle under APPLY_FILTER_DATA carries the new
     * model, which replaces pageTypeModel before page 1 is requested. Without that bundle, only
     * the two flags cleared above change.
     */
    public void onApplyFilter(Intent intent) {
        Logger.getInstance().logError("ListingUiHelper", "onApplyFilter prev");
        endReached = false;
        filterShown = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras().getBundle("APPLY_FILTER_DATA");
            if (bundle != null) {
                if (!AppUtils2.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Paging restarts, and applyingFilters is set so that a failure rolls back and a
                // success is logged as ApplyFilters.
                resetPaging();
                lastPosition = 0;
                applyingFilters = true;
                isFetching = true;
                pageTypeModel = (PageTypeModel) bundle.getSerializable("PAGETYPEMODEL");
                if (pageTypeModel != null) {
                    updateSubCatFlag();
                    Logger.getInstance().logError("ListingUiHelper", "PTM: onApply:" + pageTypeModel.toString());
                }
                loadProductListing(prepareRequest(pageTypeModel), false, false);
            }
        }
    }
    private LinearLayout headerLayout;
    RobotoTextView toolbarTitleText;
    RobotoTextView toolbarSubtitleText;
    RobotoTextView sortTypeText;
    LinearLayout viewModeLayout;
    private TextView noResultText;
    private TextView retryText;
    LinearLayout locationLayout;
    int scrolledDistance = 0;
    int firstVisiblePosition = 0;
    int sortCount = 0;
    boolean hasScrolled = false;
    int savedScrollPosition = 0;
    private String lastFilterKey = "";
    private String pageSource;
    private boolean isFirstLoad;
    private String sortKey;

    /**
     * Adds the product at a list position to the cart. For logged-in users it sends server cart
     * requests: combos go product by product, and single products are checked against their
     * purchase limit. Logged-out users go through the local cart in
     * addToCart(ListingProductModel), and offline only a toast shows.
     */
    public void addToCart(int pos) {
        ListingProductModel model;

        if (!AppUtils2.isNetworkAvailable(activity))
            Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
        else {
            // pos indexes itemCollection's list, which includes inserted banner and filter items,
            // unlike productList.
            model = (ListingProductModel) itemCollection.getProductList().get(pos);
            if (((ProductMainActivity) activity).getUserDetails().isLoggedIn()) {
                final CartDatabaseMethods adapter3 = new CartDatabaseMethods();

                Logger.getInstance().logError("ListingUiHelper", "setGAEventData >> model.getOfferType().equalsIgnoreCase(\"combooffer\"): " + model.getOfferType().equalsIgnoreCase("combooffer"));
                if (model.getOfferType().equalsIgnoreCase("combooffer")) {

                    boolean isRestrictedPresentInCart = false;
                    // A restricted combo already in the cart is refused with a toast; other combos
                    // go ahead.
                    if (AppUtils.getRestrictedComboIds(activity).contains(model.getProductInfoId())) {
                        isRestrictedPresentInCart = new CookieTableMethods(activity).containsProduct("", model.getProductInfoId(), "CC");
                    }
                    Logger.getInstance().logError("ListingUiHelper", "setGAEventData >> isRestrictedPresentInCart: " + isRestrictedPresentInCart);
                    if (!isRestrictedPresentInCart) {
                        final CookieTableMethods cookieTable = new CookieTableMethods(activity);

                        // An existing combo row in the cookie table keeps its note as the group id
                        // and its stored quantity. A new combo is inserted with quantity 1 and a
                        // fresh CC id.
                        boolean isAvailable = cookieTable.containsProduct("", model.getProductInfoId(), "CC");

                        final CartItemDetail cartItem;
                        String id = AppUtils.generateUniqueId("CC");
                        int quantity = 1;
                        if (isAvailable) {
                            try {
                                cartItem = cookieTable.getSingleCookieInfo("", model.getProductInfoId(), "CC");
                                quantity = AppUtils2.parseIntSafe(cartItem.getProductQuantity());
                                cartItem.setProductQuantity("" + quantity);
                                cookieTable.saveCookieInfo(cartItem);
                                id = cartItem.getNote();
                            } catch (Exception e) {
                                AnalyticsTracker.trackException(e);
                                e.printStackTrace();
                            }
                        } else {
                            cartItem = new CartItemDetail();
                            cartItem.setProductId(model.getProductId());
                            cartItem.setProductInfoId(model.getProductInfoId());
                            cartItem.setOfferType("CC");
                            cartItem.setProductQuantity("1");
                            cartItem.setNote(id);

                            cookieTable.insertCookieInfo(cartItem);
                        }

                        final int finalQuantity = quantity;
                        // Every product of the combo is sent to the cart separately
                        for (int pid = 0; pid < model.getProlistArray().length; pid++) {
                            final String pId = model.getProlistArray()[pid];
                            // Every request carries the same group key, so id X and info id 9 give
                            // "CC-X-9" and tie the parts to one combo.
                            final String pidArray = "CC-" + id + "-" + model.getProductInfoId();
                            final String idF = id;

                            ManipulateCartRequestHelper.Callback callback = new ManipulateCartRequestHelper.Callback() {
                                @Override
                                public void onError16(String errorMsg, int type) {

                                }

                                @Override
                                public void onSuccess(ManipulateCartModel manipulateCartModel) {


                                    // The add-to-cart request for a part, with the user's mail and
                                    // token, follows only a successful cart change.
                                    if (manipulateCartModel.isSuccess()) {
                                        ProductCartRequestHelper cartRequest = new ProductCartRequestHelper(ListingUiHelper.getActivity(ListingUiHelper.this), ListingUiHelper.this);
                                        cartRequest.addToCart(UserProfile.getInstance(ListingUiHelper.getActivity(ListingUiHelper.this)).getMail(), pId, model.getDiscount(), "combo",
                                                UserProfile.getInstance((ListingUiHelper.getActivity(ListingUiHelper.this))).getAuth());
                                    }
                                }



                            };

                            ManipulateCartRequestHelper cartRequestHelper = new ManipulateCartRequestHelper(activity, callback);


                            cartRequestHelper.manipulateCart(((ProductMainActivity) activity).getUserDetails().getMail(), pId + "", "add", finalQuantity, pidArray,
                                    idF, "", ((ProductMainActivity) activity).getUserDetails().getAuth());

                        }

                        Logger.getInstance().logError("ListingUiHelper", "setGAEventData 1");
                        // Tracking, the cart refresh and the cart dialog run straight away,
                        // without waiting for the requests above.
                        analyticsHelper.trackBuyNow(pageTypeModel, model, pos, catId, viewMode);
                        AppUtils.refreshCartProductCount(activity, adapter3, model.getProductInfoId());
                        AppUtils.refreshCartProductList(activity, adapter3);
                        showCartDialog(model);
                        // The local cart row for the combo is raised by one, so quantity "1"
                        // becomes "2", or is inserted with quantity 1.
                        CartDataDb cartData = new CartDataDb(model.getProductInfoId(), "CC", "1", model.getProductInfoId(),
                                model.getProductList());
                        if (adapter3.getCartProductIds().contains(model.getProductInfoId())) {
                            int prevQty = AppUtils2.parseIntSafe(adapter3.getProductQuantity(model.getProductInfoId()));
                            cartData.setProductQuantity(String.valueOf(prevQty + 1));
                            adapter3.updateCartItem(cartData);
                        } else {
                            adapter3.insertCartItem(cartData);
                        }

                    } else {
                        Toast.makeText(activity, R.string.toast_message_29, Toast.LENGTH_LONG).show();
                    }
                } else {
                    final String prodId = model.getProductId();
                    final CartDatabaseMethods finalAdapter = adapter3;
                    final int finalPos1 = pos;

                    ManipulateCartRequestHelper.Callback callback = new ManipulateCartRequestHelper.Callback() {
                        @Override
                        public void onError16(String errorMsg, int type) {

                        }

                        @Override
                        public void onSuccess(ManipulateCartModel manipulateCartModel) {
                            // In this callback the count, the list refresh and the dialog run for
                            // any reply, while the server add runs only after success; tracking
                            // runs last either way.
                            if (!model.isCombo()) {
                                AppUtils.refreshCartProductCount(ListingUiHelper.getActivity(ListingUiHelper.this), finalAdapter, prodId);
                                AppUtils.refreshCartProductList(ListingUiHelper.getActivity(ListingUiHelper.this), finalAdapter);
                                showCartDialog(model);
                            }

                            if (manipulateCartModel.isSuccess()) {
                                ProductCartRequestHelper cartRequest = new ProductCartRequestHelper(ListingUiHelper.getActivity(ListingUiHelper.this), ListingUiHelper.this);
                                cartRequest.addToCart(UserProfile.getInstance((ListingUiHelper.getActivity(ListingUiHelper.this))).getMail(), prodId, model.getDiscount(), "product", UserProfile.getInstance((ListingUiHelper.getActivity(ListingUiHelper.this))).getAuth());
                            }

                            Logger.getInstance().logError("ListingUiHelper", "setGAEventData 2");
                            analyticsHelper.trackBuyNow(pageTypeModel, model, finalPos1, getScreenKey(ListingUiHelper.this), viewMode);

                        }


                    };

                    ManipulateCartRequestHelper manipulateCartHelper = new ManipulateCartRequestHelper(activity, callback);
                    CookieTableMethods cookieSqliteVar = new CookieTableMethods(activity);
                    // A restricted product already in the cookie table is added only while its
                    // stored quantity is below the limit. The message uses message_16 for limits
                    // above 1 and message_17 for a limit of 1. Unrestricted or new products are
                    // added with quantity 1.
                    if (cookieSqliteVar.containsProduct(prodId, prodId, "NO")) {
                        RestrictedProductDao restrictedDao = new RestrictedProductDao(activity);
                        if (restrictedDao.isRestricted(prodId)) {
                            int restrictedQuantity = restrictedDao.getRestrictedValue(prodId);
                            int existingQuantity = AppUtils2.parseIntSafe(cookieSqliteVar.getSingleCookieInfo(prodId, prodId, "NO").getProductQuantity());
                            if (existingQuantity < restrictedQuantity) {
                                manipulateCartHelper.manipulateCart(((ProductMainActivity) activity).getUserDetails().getMail(), prodId + "", "add", 1, "NO", "", "", ((ProductMainActivity) activity).getUserDetails().getAuth());
                            } else {
                                String msg;
                                if (restrictedQuantity > 1)
                                    msg = activity.getString(R.string.message_15) + restrictedQuantity + activity.getString(R.string.message_16);
                                else
                                    msg = activity.getString(R.string.message_15) + restrictedQuantity + activity.getString(R.string.message_17);
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            manipulateCartHelper.manipulateCart(((ProductMainActivity) activity).getUserDetails().getMail(), prodId + "", "add", 1, "NO", "", "", ((ProductMainActivity) activity).getUserDetails().getAuth());
                        }
                    } else {
                        manipulateCartHelper.manipulateCart(((ProductMainActivity) activity).getUserDetails().getMail(), prodId + "", "add", 1, "NO", "", "", ((ProductMainActivity) activity).getUserDetails().getAuth());
                    }
                }
            } else if (!(AppUtils.getRestrictedComboIds(activity).contains(model.getProductInfoId())
                    && this.adapter3.getCartProductIds().contains(model.getProductInfoId()))) {
                // Logged out: the local cart path runs unless a restricted combo is already in the
                // local cart, in which case a toast shows.
                addToCart((ListingProductModel) itemCollection.getProductList().get(pos));
                analyticsHelper.trackBuyNow(pageTypeModel, model, pos, catId, viewMode);
            } else {
                Toast.makeText(activity, R.string.toast_message_29, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Back closes an expanded filter drawer first; otherwise the activity finishes.
     */
    public void handleBackPress() {
        updateTabColors(1);
        if (drawerHelper != null && drawerHelper.isExpanded()) {
            drawerHelper.hideDialog();
        } else {
            activity.finish();
        }
    }

    /**
     * Drops unsaved filter edits. The backed-up display items and model come back, and
     * applyFilters marks the options again from the model. Any exception is printed, leaving the
     * state as far as it got.
     */
    public void cancelFilter() {
        try {
            endReached = false;
            Logger.getInstance().logError("ListingUiHelper", "PTM: onCancelFilter");
            filterShown = false;
            if (this.appliedFilters != null) {
                AppManager.getInstance().displayItems = appliedFilters;
            }
            if (this.savedRequest != null) {
                this.pageTypeModel = this.savedRequest;
            }
            updateTabColors(1);
            applyFilters();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onItemImageClick(View item, int position, ImageView imageView) {
        openProductDetails(position, imageView);
    }

    /**
     * Rebuilds the model through filterState2 and loads from offset 0 using the builder's master
     * URL, while the drawer shows its loader.
     */
    public void resetFilters() {
        drawerHelper.showLoader();
        filterState.pageIndex = 0;
        PageTypeModel filteredModel = filterState2.applyFiltersToModel(false, this.pageTypeModel, false, listingType);
        pageTypeModel = filteredModel;
        loadProductListing(filterState.buildMasterUrl(filteredModel), fetching, false);
    }



    /**
     * Reapplies the filter manager's state to the model and requests page 1 of the filtered
     * listing; offline, only a toast shows.
     */
    public void loadProducts(boolean isFilter, boolean comingFromFullScreen) {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            this.isFetching = true;
            // Unpinned filters are cleared from the manager before it rewrites the model.
            filterState2.clearUnpinnedFilters();

            PageTypeModel ptm = filterState2.applyFiltersToModel(
                    isFilter,
                    this.pageTypeModel,
                    comingFromFullScreen,
                    this.listingType
            );
            pageTypeModel = ptm;

            this.resetPaging();
            this.lastPosition = 0;
            applyingFilters = true;
            // skipTracking is static on ListingAnalytics, so it applies to every instance.
            ListingAnalytics.skipTracking = true;
            loadProductListing(prepareRequest(this.pageTypeModel), false, false);
        } else {
            Toast.makeText(activity, activity.getString(R.string.toast_message_27), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Opens a product page from a detail model, with the given source as reference tag and the
     * current catId.
     */
    public void openWithSource(ProductDetailModel model, String source) {
        ProductIntentInfoModel productIntentInfoModel = new ProductIntentInfoModel();
        productIntentInfoModel.setProductId(model.getPid());
        productIntentInfoModel.setProductInfoId(model.getPInfoId());
        productIntentInfoModel.setCombo(model.isCombo());
        productIntentInfoModel.setProductName(model.getProductName());
        productIntentInfoModel.setProductDescription(model.getProductDescription());
        productIntentInfoModel.setRefTag(source);
        productIntentInfoModel.setCatId(catId);
        IntentUtils.sendProductEvent(activity, null, productIntentInfoModel,
                false);
    }



    public void onReload() {
        loadProducts(false, false);
    }

    @Override
    public void onVariantsClicked(int position) {
        openProductDetails(position, null);
    }

    /**
     * Opens a product chosen in the you-may-like sheet. A non-empty products id marks a combo,
     * whose id gets "99999" appended, so 123 becomes "12399999"; otherwise the plain id is used.
     * Offline, the settings dialog opens.
     */
    public void openYmalListings(YmlFbtProductModel model) {
        ProductDetailModel detailModel = new ProductDetailModel();
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (model.getProductsId().equals("")) {
                detailModel.setCombo(false);
                detailModel.setPid(String.valueOf(model.getProductId()));
            } else {
                String id = "" + model.getProductId() + "99999";
                detailModel.setCombo(true);
                detailModel.setPid(id);
            }
            detailModel.setPInfoId(String.valueOf(model.getProductId()));
            openWithSource(detailModel, "ymal_listings");
        } else {
            DialogUtils.showSettingsDialog(activity);
        }
    }


    /**
     * Sends the cart count as a local broadcast with the cartIntent action and a count extra, so
     * only receivers inside this app get it.
     */
    public void broadcastCartCount(String count) {
        Intent intent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
        intent.putExtra("count", count + "");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onRefreshClicked() {
        Logger.getInstance().logError("ListingUiHelper", "onRefreshClicked");
        showLoader();
        // When not already fetching: if pages are left, the next one loads (offline, only a toast
        // shows). If none are left, fetching is set, so neither this method nor the scroll
        // listener asks again.
        if (!fetching) {
            if (filterState.pageNo < lastPosition) {
                if (!AppUtils2.isNetworkAvailable(activity)) {
                    fetching = false;

                    Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                    return;
                }

                networkView.setVisibility(View.GONE);
                // A manual retry clears bannerRequestCount, so automatic paging may resume.
                bannerRequestCount = 0;
                nextPage();
            } else {
                fetching = true;
            }
        }
    }

    /**
     * Hides the bottom bar; showLoader shows it again.
     */
    public void hideLoader() {
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResult(final ProductFilterModel2 filters, final ProductFilterModel filterData) {
        // Handles each listing reply. It first merges products into productList. On a first page
        // it then prepares the layout, brand fields and filter state through filterState2 and
        // continues in onFilterDataParsed from the filter update callback; a next page goes
        // straight to onFilterDataParsed.
        hideActivityProgress();
        final ProductFilterModel2 result = filters;
        // A new filter manager is made for every reply, so its state is rebuilt from this reply.
        filterState2 = new ListingFilterManager();
        // After a location change, a positive count logs the area as deliverable and anything else
        // logs it as not deliverable.
        if (isRefreshing && !fetching) {
            if (result.getPageNumber() > 0) {
                try {
                    AnalyticsTracker.trackGaEvent("Listing Page Clicks|TAT|Apply Pincode|Deliverable", "Select Location-"
                            + UserProfile.getInstance().getLocalityEn() + "," + UserProfile.getInstance().getEmiratesEn(), "", "", analyticsHelper.getListingTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    AnalyticsTracker.trackGaEvent("Listing Page Clicks|TAT|Apply Pincode|No Deliverable", "Select Location-"
                            + UserProfile.getInstance().getLocalityEn() + "," + UserProfile.getInstance().getEmiratesEn(), "", "", analyticsHelper.getListingTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        isRefreshing = false;
        hasErrors = false;
        productRecyclerView.setEmptyView(emptyStateView);
        // A first page replaces the list, while a next page adds to it.
        if (!fetching && !isErrorShown) {
            productList.clear();
        }
        ArrayList<ListingProductModel> products;
        int productListSize = 0;
        // After an error is shown, the reply's products are not added at all.
        if (!isErrorShown) {
            products = result.getProductList();
            if (products != null && products.size() > 0) {
                productListSize = products.size();
                this.productList.addAll(products);
                itemCollection.setProductList(productList);
            } else {
                // An empty first page with no filter being applied, on listing type 1505, hands
                // off to loadPageUrl() when clearFilterValues() returns true, and returns before
                // isFilterPending and isFetching are cleared at the end of this method.
                if (!fetching && !applyingFilters && this.listingType == 1505 && clearFilterValues()) {
                    ((ProductMainActivity) activity).hideProgress();
                    hasErrors = true;
                    loadPageUrl();
                    appliedFilterCount = 0;
                    return;
                }
            }
        }
        // A missing or unreadable entry leaves array null, and any error here is ignored.
        JSONArray array = null;
        try {
            if (this.listingData.has(this.pageTypeModel.getSubCatId()))
                array = this.listingData.getJSONArray(this.pageTypeModel.getSubCatId());
        } catch (Exception e) {

        }
        if (!fetching) {
            if (!isErrorShown && !applyingFilters) {
                // The drawer and sort labels are set up once, on the first first-page reply.
                if (drawerHelper == null) {
                    initListingAdapter(result.getCategoryId());
                    applySortLabels();
                }
                AppUtils.loaderShowing = false;
                applyLayoutForCategory(result.getCategoryId());
                // For 1505 and 1502 the brand fields come from the reply: brandLabel from keyword,
                // brandId from sortBy and brandName from the sub-category name.
                if (this.listingType == 1505 || listingType == 1502) {
                    brandLabel = result.getKeyword();
                    brandId = result.getSortBy();
                    brandName = result.getSubCategoryName();
                }
            }

            // Filter state is rebuilt from the reply when a sub-category chip is pending or no
            // display items exist yet; otherwise every filter is reset before the update.
            boolean allowed = isFilterPending || (AppManager.getInstance().displayItems != null && AppManager.getInstance().displayItems.size() == 0);

            boolean isApplied = false;
            boolean applied = false;
            if (allowed) {
                if (AppManager.getInstance().displayItems != null && AppManager.getInstance().displayItems.size() == 0) {
                    this.filterState2.buildSubCategories(filterData, true, getSelectedCatId());
                }

                applied = hasAnyFilterApplied();
                // appliedFilters now refers to the live list itself, not clones, until the next
                // backup.
                appliedFilters = AppManager.getInstance().displayItems;
                isApplied = true;
            } else {
                this.filterState2.resetAllFilters();
            }

            final int finalListSize = productListSize;
            // The update reports back through onFilterUpdated, and on this path the list is filled
            // only there.
            filterState2.startFilterUpdate(pageTypeModel, filterData, isApplied, getSelectedCatId(), result.isInStock(), true,
                    activity, new ListingFilterManager.FilterUpdateListener() {
                        @Override
                        public void onFilterUpdated() {
                            accessUpdateFilterBar(ListingUiHelper.this);
                            // Categories 6 and 22 never show the fulfilment toggle. For other
                            // categories, state 2 shows it with a listener, state 1 shows it
                            // without one, and any other state hides it.
                            if (!getScreenKey(ListingUiHelper.this).equals("6") && !getScreenKey(ListingUiHelper.this).equals("22")) {
                                int fulfilmentState = ListingUiHelper.this.filterState2.getFulfilmentState();
                                if (fulfilmentState == 2) {
                                    ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).showVroomToggle(true);
                                    ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).setFulfilmentSelected(ListingUiHelper.this.filterState2.isFulfilmentSelected());
                                    ListingUiHelper.this.bindToggleListener();
                                } else if (fulfilmentState == 1) {
                                    ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).showVroomToggle(false);
                                    ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).setFulfilmentSelected(ListingUiHelper.this.filterState2.isFulfilmentSelected());

                                    ListingUiHelper.this.resetToggleListener();
                                } else {
                                    ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).hideVroomToggle();
                                }
                            } else {
                                ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).hideVroomToggle();
                            }

                            // After an error the list is left as it is, and the first-time filter
                            // section opens unless the FilterDialog pref is already set.
                            if (!ListingUiHelper.this.isErrorShown) {
                                ListingUiHelper.this.onFilterDataParsed(result, finalListSize);
                            } else {
                                ListingUiHelper.this.isErrorShown = false;
                                if (!AppUtils2.getBooleanPref(getActivity(ListingUiHelper.this), "FilterDialog")) {
                                    ListingUiHelper.getItemStore(ListingUiHelper.this).setTrackingParams(ListingUiHelper.getScreenKey(
                                            ListingUiHelper.this), pageTypeModel.getSubCatId());

                                    ListingUiHelper.getItemStore(ListingUiHelper.this).showFilterSection(pageTypeModel.getAge(),
                                            pageTypeModel.getGender(), false);
                                }
                                ((ProductMainActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).hideProgress();
                            }
                        }
                    }, listingType, array, applied, pageTypeModel.getSubCatId());
        } else {
            // A next page skips the filter update.
            if (!isErrorShown) {
                onFilterDataParsed(result, productListSize);
            } else {
                isErrorShown = false;
                ((ProductMainActivity) activity).hideProgress();
            }
        }
        // Cleared for the next reply; the early return above skips this.
        isFilterPending = false;
        isFetching = false;
    }

    /** After a location change: paging starts over and the listing loads again. */
    public void resetAndLoad() {
        resetPaging();
        lastPosition = 0;
        loadPageUrl();
    }

    /**
     * Closes the sort sheet and the cart dialog only.
     */
    public void clearAndReload() {
        dismissBanner();
        dismissLoadingDialog();
    }

    @Override
    public void showFilterMessage(String msg1, boolean isSnackbar, String msg2) {
        Logger.getInstance().logError("ListingUiHelper", "onShowSnackBar:" + isSnackbar);
        // The snackbar path shows msg1 in white on the view background colour. Otherwise errorView
        // fades in over 500 ms, stays for 800 ms, fades out over 500 ms and ends INVISIBLE. msg2
        // is not shown.
        if (isSnackbar) {
            Snackbar snackbar = Snackbar.make((CoordinatorLayout) activity.findViewById(R.id.coordinatorLayout), msg1, Snackbar.LENGTH_LONG);
            TextView snackText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            snackText.setTextColor(Color.WHITE);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.view___background));
            snackbar.show();
        } else {
            final RobotoTextView errorView = (RobotoTextView) activity.findViewById(R.id.errorView);
            final Animation animFadein = AnimationUtils.loadAnimation(activity, 2130772034);
            animFadein.setDuration(500);
            animFadein.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation fadeOut = AnimationUtils.loadAnimation(ListingUiHelper.getActivity(ListingUiHelper.this), 2130772024);
                            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    errorView.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            });
                            fadeOut.setDuration(500);
                            errorView.startAnimation(fadeOut);
                        }
                    }, 800);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    errorView.setVisibility(View.VISIBLE);
                }
            });
            errorView.startAnimation(animFadein);
        }
    }

    public void dismissBottomSheet() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void onFilterChanged(int position, String value) {
        // Turns off ad loading for the item at the position and installs a fresh span lookup;
        // positions past the adapter's list return at once.
        ArrayList productList;
        productList = itemCollection.getProductList();
        if (adapter2.getProducts().size() <= position) {
            return;
        }

        ((ListingProductModel) productList.get(position)).setDfpToLoad(false);
        this.gridLayoutManager.setSpanSizeLookup(null);
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Ad and filter rows span both grid columns
            @Override
            public int getSpanSize(int position) {
                if (ListingUiHelper.getListingAdapter(ListingUiHelper.this).getProducts().size() <= position) {
                    return 1;
                }
                if (ListingUiHelper.getListingAdapter(ListingUiHelper.this).getProducts().get(position) != null && (
                        ((ListingProductModel) ListingUiHelper.getListingAdapter(ListingUiHelper.this).getProducts().get(position)).isDfpPageType()
                        || ((ListingProductModel) ListingUiHelper.getListingAdapter(ListingUiHelper.this).getProducts().get(position)).isFilterViewType())) {
                    return 2;
                }

                return 1;
            }
        });

    }

    /**
     * Shows the bottom bar.
     */
    public void showLoader() {
        bottomLayout.setVisibility(View.VISIBLE);
    }
    private RobotoTextView footerLabel;
    private TextView messageText;
    private TextView infoText;
    RobotoTextView titleLabel;
    RobotoTextView subtitleLabel;
    RobotoTextView filterLabel;
    private NetworkConnectionView networkConnectionView;
    private TextView statusText;
    LinearLayout footerLayout;
    ArrayList filterList = new ArrayList<>();
    String previousSortOrder = "";
    private int listingId;
    private boolean isResumed;
    private PageTypeModel previousPageTypeModel;
    private boolean isFirstTime;

    /**
     * Builds the ad targeting pairs: ids for the screen type, then gender and age groups for
     * category 6, then app version, country and language, which are always added.
     */
    public ArrayList<KeyValueModel> buildTargetingParams() {
        ArrayList<KeyValueModel> params = new ArrayList<>();
        int type = listingType;
        if (type == 1505) {
            params.add(new KeyValueModel("CatIds", pageTypeModel.getCatid()));
            params.add(new KeyValueModel("SubCatIds", pageTypeModel.getSubCatId()));
            params.add(new KeyValueModel("Pagetype", pageTypeModel.getPageTypeValue()));
        } else if (type == 1501) {
            params.add(new KeyValueModel("ComboListingId", pageTypeModel.getProdCat()));
            params.add(new KeyValueModel("Pagetype", pageTypeModel.getPageTypeValue()));
        } else if (type == 1502) {
            // A sale listing sends its sale id, page type and brand ids; a blank or "0" sale sends
            // only the brand ids and page type.
            if (!pageTypeModel.getSale().equals("") && !pageTypeModel.getSale().equals("0")) {
                params.add(new KeyValueModel("OnsaleIdApp", pageTypeModel.getSale()));
                params.add(new KeyValueModel("Pagetype", pageTypeModel.getPageTypeValue()));
                params.add(new KeyValueModel("BrandIds", pageTypeModel.getMasterBrandID()));
            } else {
                params.add(new KeyValueModel("BrandIds", pageTypeModel.getMasterBrandID()));
                params.add(new KeyValueModel("Pagetype", pageTypeModel.getPageTypeValue()));
            }
        } else if (type == 1503) {
            params.add(new KeyValueModel("MOIDApp", pageTypeModel.getMoid()));
            params.add(new KeyValueModel("Pagetype", pageTypeModel.getPageTypeValue()));
        }
        try {
            if (getSelectedCatId().equals("6")) {
                String[] genders = pageTypeModel.getGender().split(",");
                String gender = pageTypeModel.getGender().toLowerCase();
                // One gender value containing girl or female gives girl, otherwise boy or male
                // gives boy, otherwise nothing. female is tested first because it contains "male".
                // Two values including both or unisex follow the same rule, and anything else
                // gives unisex. Example: "male,female" gives unisex, "female" gives girl, and an
                // empty gender adds nothing.
                if (genders != null && genders.length == 1) {
                    if (!gender.contains("girl") && !gender.contains("female")) {
                        if (gender.contains("boy") || gender.contains("male")) {
                            params.add(new KeyValueModel("gender", "boy"));
                        }
                    } else {
                        params.add(new KeyValueModel("gender", "girl"));
                    }
                } else if (genders.length == 2 && (gender.contains("both") || gender.contains("unisex"))) {
                    if (!gender.contains("girl") && !gender.contains("female")) {
                        if (gender.contains("boy") || gender.contains("male")) {
                            params.add(new KeyValueModel("gender", "boy"));
                        }
                    } else {
                        params.add(new KeyValueModel("gender", "girl"));
                    }
                } else {
                    params.add(new KeyValueModel("gender", "unisex"));
                }

                // Ages 0-5 count as baby, 6-11 as kids
                String[] ages = pageTypeModel.getAge().split(",");
                boolean hasKidAge = false;
                boolean hasBabyAge = false;
                if (ages != null && ages.length > 0) {
                    for (int index = 0; index < ages.length; index++) {
                        String age = ages[index];
                        if (age.equals("0") || age.equals("1") || age.equals("2") || age.equals("3")
                                || age.equals("4") || age.equals("5")) {
                            hasBabyAge = true;
                        }
                        if (age.equals("6") || age.equals("7") || age.equals("8") || age.equals("9")
                                || age.equals("10") || age.equals("11")) {
                            hasKidAge = true;
                        }
                    }
                }
                // Only one age group is sent: kids when some age is 6-11 and none is 0-5, and baby
                // in the reverse case. Example: "2,3" gives baby, "8" gives kids and "2,8" adds no
                // age pair.
                if (hasKidAge && !hasBabyAge) {
                    params.add(new KeyValueModel("age", "kids"));
                } else if (!hasKidAge && hasBabyAge) {
                    params.add(new KeyValueModel("age", "baby"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyValueModel appVersion = new KeyValueModel("app_version", "63");
        KeyValueModel countryId = new KeyValueModel("cnid", AppController2.getInstance().getCnidValue());
        KeyValueModel language = new KeyValueModel("lng", app.common.AppUtils.getLanguageCode());
        params.add(appVersion);
        params.add(countryId);
        params.add(language);
        return params;
    }

    /**
     * Reads the maximum number of inline filter items from filterState2, which must already exist.
     */
    public void updateAdLimit() {
        adLimit = filterState2.countListingVisualFilters();
    }

    /**
     * Banner items in the list; every insert index is shifted by it.
     */
    public int getBannerCount() {
        return pageIndex;
    }

    /**
     * Adds the number of newly inserted banners to pageIndex, so 2 plus 1 gives 3. For a count of
     * 0 or less, a positive total is shifted by it (3 and -1 give 2), while a total of 0 or less
     * becomes 0.
     */
    public void updateBannerCount(int finalNoOfItemsLoaded) {

        int totalItem = 0;

        if (finalNoOfItemsLoaded > 0) {
            totalItem = pageIndex + finalNoOfItemsLoaded;
        } else {
            if (pageIndex <= 0)
                totalItem = 0;
            else
                totalItem = pageIndex + finalNoOfItemsLoaded;
        }
        Logger.getInstance().logError("ListingUiHelper", "updateBannerAdded totalNumber==>" + totalItem);
        pageIndex = totalItem;
    }

    public String getLanguage() {
        return currentSort;
    }


    @Override
    public void onSortSelected(String sortValue, String sortOrder, String sortName) {

        // Applies a sort chosen in the sort sheet. The model gets the new sort and order unless
        // they are unchanged, paging restarts, sorting is marked "true", the label shows the sort
        // name with a green icon and page 1 reloads.
        try {
            productRecyclerView.stopScroll();
        }catch (Exception e){
            e.printStackTrace();
        }

        Logger.getInstance().logError("ListingUiHelper", "sortString:  "+sortValue+"     sortName:  "+sortName);

        // The previous sort and order are saved only when the sort actually changes.
        if ((pageTypeModel.getSort().equalsIgnoreCase(sortValue) && pageTypeModel.getSortOrder().equalsIgnoreCase(sortOrder))) {

        } else {
            currentSort2 = pageTypeModel.getSort();
            previousSortOrder = pageTypeModel.getSortOrder();
            pageTypeModel.setSort(sortValue);
            pageTypeModel.setSortOrder(sortOrder);
        }
        updateTabColors(1);
        resetPaging();
        // sorting "true" makes onFilterDataParsed keep the title and makes showFilterDialog skip
        // the filter hint for this load.
        pageTypeModel.setSorting("true");
        labelThree.setText(sortName);
        iconFont.setTextColor(ContextCompat.getColor(activity, R.color.green2));
        forceRefresh = true;
        refreshListing();
    }

    /**
     * Inline filter items inserted so far; every insert index is shifted by it.
     */
    public int getExtraCount() {
        return deviceWidth;
    }


    /**
     * Runs on every scroll of the product list. It updates the position counter, works out the
     * item offset for the next URL, and loads the next page once the last item is visible and at
     * least a page of products is in the list. Any exception inside is printed and scrolling goes
     * on.
     */
    public void initScrollListener() {
        productRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    super.onScrolled(recyclerView, dx, dy);

                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount, firstVisibleItem;

                    // Counts come from whichever layout manager matches the view mode.
                    if (viewMode == ProductViewType.TILEVIEW || viewMode == ProductViewType.GRIDVIEW) {
                        totalItemCount = getGridLayoutManager(ListingUiHelper.this).getItemCount();
                        firstVisibleItem = getGridLayoutManager(ListingUiHelper.this).findFirstVisibleItemPosition();
                    } else {
                        totalItemCount = getListLayoutManager(ListingUiHelper.this).getItemCount();
                        firstVisibleItem = getListLayoutManager(ListingUiHelper.this).findFirstVisibleItemPosition();
                    }

                    Logger.getInstance().logError("ListingUiHelper", "Dfp >> Total item count: " + totalItemCount);
                    Logger.getInstance().logError("ListingUiHelper", "Dfp >> firstVisibleItem: " + firstVisibleItem);

                    setSelectedFilterIndex(ListingUiHelper.this, visibleItemCount);
                    setSelectedTabId(ListingUiHelper.this, firstVisibleItem);
                    {
                        int dfpCountValue = getBannerCount();
                        Logger.getInstance().logError("ListingUiHelper", "Dfp >> dfpCount: " + dfpCountValue);

                        // The counter takes inserted items off the last visible position. Example
                        // with grid spacing 10, last visible 45 and page size 20: col = (45 - 3) /
                        // 10 = 4, adsInside = (45 - 3 - 4) / 20 + 1 = 2, rowOffset = (43 - 4) / 10
                        // = 3, so the counter shows 45 - 2 - 3 = 40.
                        int col = 0;
                        if (viewMode == ProductViewType.LISTVIEW) {
                            int dr = firstVisibleItem + visibleItemCount;
                            col = dr - ((dr) / ListingTypeUrlBuilder.pageSize + 1);
                            col = col / screenWidth;
                        } else {
                            int dr = firstVisibleItem + visibleItemCount;
                            col = dr - ((dr) / ListingTypeUrlBuilder.pageSize + 1);
                            col = col / screenHeight;
                        }

                        int adsOutside = 0;
                        int adsInside = 0;
                        int TlastVisibleItem = visibleItemCount + firstVisibleItem;

                        adsOutside = TlastVisibleItem - (TlastVisibleItem / ListingTypeUrlBuilder.pageSize + 1) - col;
                        adsInside = adsOutside / ListingTypeUrlBuilder.pageSize + 1;

                        // At most eight banners are subtracted.
                        adsInside = (adsInside > 7) ? 8 : adsInside;

                        int itemVisible = 0;
                        int rowOffset = 0;
                        if (viewMode == ProductViewType.LISTVIEW) {
                            itemVisible = (TlastVisibleItem - adsInside);
                            rowOffset = itemVisible - (itemVisible / screenWidth);
                            rowOffset = (rowOffset / screenWidth);
                        } else {
                            itemVisible = (TlastVisibleItem - adsInside);
                            rowOffset = itemVisible - (itemVisible / screenHeight);
                            rowOffset = (rowOffset / screenHeight);
                        }

                        // The inline filter offset never exceeds adLimit.
                        rowOffset = rowOffset >= adLimit ? adLimit : rowOffset;


                        String v = "";

                        // When the first row is visible the position shows as 1; both outer
                        // branches build the same text.
                        if (TlastVisibleItem == totalItemCount) {
                            if (firstVisibleItem == 0) {
                                v = "1 / " + itemCount;
                            } else
                                v = Math.abs(TlastVisibleItem - adsInside - rowOffset) + " / " + itemCount;
                        } else {
                            if (firstVisibleItem == 0) {
                                v = "1 / " + itemCount;
                            } else
                                v = Math.abs(TlastVisibleItem - adsInside - rowOffset) + " / " + itemCount;
                        }

                        SpannableString s = new SpannableString(v);
                        // The position part, before the slash, is bold.
                        s.setSpan(new StyleSpan(Typeface.BOLD), 0, v.indexOf("/"), 0);
                        SpannableString count = new SpannableString("");
                        getCountSnackBar(ListingUiHelper.this).setSpannableTexts(count, s);
                        getCountSnackBar(ListingUiHelper.this).showForDuration(500);

                        // The next URL's item offset is the number of whole pages loaded times the
                        // page size, so 63 items give 60. Fewer items than a page keep the old
                        // offset. A page size of 0 throws and falls back to items minus banners
                        // and extras.
                        try {
                            int pagSize = ((totalItemCount / ListingTypeUrlBuilder.pageSize));
                            if (pagSize > 0)
                                filterState.pageIndex = pagSize * ListingTypeUrlBuilder.pageSize;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            filterState.pageIndex = totalItemCount - dfpCountValue - getExtraCount();
                        }

                        // Paging needs at least a page of non-banner items and the last item on
                        // screen.
                        if ((totalItemCount - dfpCountValue) >= ListingTypeUrlBuilder.pageSize && TlastVisibleItem == totalItemCount) {

                            // No request is made while one is running or once the last page is
                            // loaded.
                            if (fetching || filterState.pageNo >= lastPosition)
                                return;

                            // Offline, the network view replaces the footer, and the toast shows
                            // only once per stay at the end of the list.
                            if (!AppUtils2.isNetworkAvailable(getActivity(ListingUiHelper.this))) {
                                getLoadMoreButton(ListingUiHelper.this).setVisibility(View.INVISIBLE);
                                getNetworkView(ListingUiHelper.this).setVisibility(View.VISIBLE);
                                getEmptyText(ListingUiHelper.this).setVisibility(View.GONE);
                                getCountText(ListingUiHelper.this).setVisibility(View.GONE);
                                getEmptyLayout2(ListingUiHelper.this).setVisibility(View.GONE);
                                fetching = false;

                                if (currentPage < 1) {
                                    currentPage++;
                                    Toast.makeText(getActivity(ListingUiHelper.this), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }

                            // After a failed page, no automatic retry happens until the user
                            // scrolls away from the end or taps refresh.
                            if (bannerRequestCount > 0)
                                return;


                            // Session prefs may list page numbers, comma-separated, at which
                            // automatic loading stops. Example: "3,5" stops at pages 3 and 5, and
                            // emptyText shows unless those pages already cover every result. An
                            // empty list never stops loading, and a failure while checking loads
                            // the next page anyway.
                            if (AppPrefsHelper.getSessionPrefs().getStopPageNumbers().equalsIgnoreCase(""))
                                nextPage();
                            else {
                                try {
                                    if (!Arrays.asList(AppPrefsHelper.getSessionPrefs().getStopPageNumbers().split(",")).contains(""+filterState.pageNo))
                                        nextPage();
                                    else {
                                        if (filterState.pageNo * ListingTypeUrlBuilder.pageSize >= itemCount)
                                            return;
                                        getLoadMoreButton(ListingUiHelper.this).setVisibility(View.INVISIBLE);
                                        getNetworkView(ListingUiHelper.this).setVisibility(View.GONE);
                                        getEmptyText(ListingUiHelper.this).setVisibility(View.VISIBLE);
                                        getCountText(ListingUiHelper.this).setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    nextPage();
                                }
                            }

                        } else {
                            // Leaving the end of the list resets the toast guard and the retry
                            // guard.
                            currentPage = 0;
                            bannerRequestCount = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBuyNowClicked(int position) {

        // Logs the add-details tap to analytics and Firebase with the product id from productList,
        // then opens the product page.
        String productInfo = "product-id-" + ((ListingProductModel) productList.get(position)).getProductId()
                + "|page-type-listing page"
                + "|page-url-";

        analyticsHelper.sendGaEvent("add-details-clicked", productInfo, "", "");

        Bundle params = new Bundle();
        params.putString("item_id", ((ListingProductModel) productList.get(position)).getProductId());
        params.putString("product_id", ((ListingProductModel) productList.get(position)).getProductId());
        params.putString("page_type", "listing page");

        params.putString("language_selected", getLanguageName());
        params.putString("site_type", "");
        params.putString("page_url", "");
        FirebaseAnalyticsHelper.sendFirebaseEvent2(context, "personalize_add_details_clicked", params, "onAddDetailsClick");

        openProductDetails(position, null);
    }

    public int getBannerCountValue() {
        return getBannerCount();
    }


    @Override
    public void onSearchParamsChanged(String catId1, String catId2, String subCatId1, String subCatId2, int position) {

        // Logs the click, opens the deep link in catId1 only on the first call for this helper,
        // and clears refreshFlag one second later on the current thread's looper.
        analyticsHelper.sendRawEvent(catId2, subCatId1, subCatId2, "" + position);
        try {
            if (!initialized) {
                openPageFromDeepLink(catId1);
                initialized = true;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(ListingUiHelper.this, false);
                }
            }, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onViewAllClick(String categoryId) {
        // Closes the drawer and opens the full filter screen on the tapped category; offline, only
        // a toast shows.
        drawerHelper.hideDialog();
        drawerHelper.hideOverlay();

        if (AppUtils2.isNetworkAvailable(ListingUiHelper.this.activity)) {
            openFilterScreen(categoryId);
        } else {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    protected void updatePageTitle(String pageTitle, int titleMode) {
        // Stores titleMode, keeps the previous title when the new one is empty, then lets
        // PageTitleManager fit the title to the toolbar's paint and shows the action bar.
        // onFilterDataParsed passes the reply's getPageNumber() as titleMode, so its titleMode
        // test reads the value stored by the previous reply.
        this.titleMode = titleMode;
        if (!pageTitle.equalsIgnoreCase("")) {
            this.pageTitle = pageTitle;
        }
        TextPaint paint = ((ProductMainActivity) this.activity).toolbarTitle.getPaint();
        Activity activity = this.activity;
        PageTitleManager.setTitle(activity, this.pageTitle, this.titleMode, paint, (BaseActivity) activity);
        ((ProductMainActivity) this.activity).showActionBar();
    }
    public int extraCount = 0;
    /**
     * Limits the next button's offline toast to one for this helper's lifetime.
     */
    int offlineToastCount = 0;
    private boolean isFilterListing;
    private VisualFiltersDialog filterDialog;

    @Override
    public void onClick(View view) {

        // Taps from the tab bar and footer: the filter tab opens the filter screen after a short
        // delay, the layout tab switches between list and grid, the sort tab opens the sort sheet,
        // the age and shop-for tabs open the drawer on that section, and the next button loads
        // another page.
        switch (view.getId()) {
            case R.id.emptyLayout:
            case R.id.txtFilterIcon: {
                if (!this.clickPending) {
                    this.clickPending = true;
                    // While clickPending is set, further taps on the filter icon are ignored; the
                    // first tap opens the filter screen 200 ms later on the main thread and clears
                    // the refreshing state.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickPending = false;
                            ListingUiHelper.accessReloadListing(ListingUiHelper.this);
                            ListingUiHelper.setRefreshing(ListingUiHelper.this, false);
                        }
                    }, 200L);
                }
                return;
            }
            case R.id.sortLayout:
            case R.id.changeLayout: {

                // The layout switch needs the network and a non-empty list.
                if (!AppUtils2.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (productRecyclerView.getAdapter() != null && productRecyclerView.getAdapter().getItemCount() == 0) {
                    return;
                }

                if (drawerHelper.isExpanded()) {
                    drawerHelper.hideDialog();
                }

                // Scroll target after the switch, taken from computeSpan.
                int scrollPosition = computeSpan(viewMode);
                if (viewMode == ProductViewType.GRIDVIEW || viewMode == ProductViewType.TILEVIEW) {

                    if (this.adapter2 != null)

                        this.adapter2.setPageType(pageTypeModel.getPageTypeValue());

                    // Grid or tile to list: the list manager and decoration replace the grid ones,
                    // inline filter items are removed and put back at the new spacing, and a new
                    // adapter is set.
                    productRecyclerView.setHasFixedSize(true);
                    productRecyclerView.setLayoutManager(linearLayoutManager);

                    productRecyclerView.invalidateItemDecorations();
                    productRecyclerView.removeItemDecoration(gridDecoration);
                    productRecyclerView.addItemDecoration(listDecoration);

                    viewMode = ProductViewType.LISTVIEW;
                    for (int i = 0; i < itemCollection.getProductList().size(); i++) {
                        if (((ListingProductModel) itemCollection.getProductList().get(i)).isFilterViewType()) {
                            itemCollection.getProductList().remove(i);
                        }
                    }

                    // Re-insert the inline filter views at the interval of the new layout, skipping DFP ads.
                    if (itemCollection.getProductList().size() != 0 && adLimit != 0) {
                        // Extras are counted again from zero while they are reinserted. Each new
                        // item goes after (count + 1) times appearAfterGridCount products, plus
                        // the banners before that point and the items already placed. Example:
                        // spacing 6, one banner near the top and none placed yet gives index 7;
                        // the next item goes to 12 + 1 + 1 = 14.
                        deviceWidth = 0;
                        for (int i = 0; i < itemCollection.getProductList().size(); i++) {
                            if (getExtraCount() >= adLimit) {
                                break;
                            }

                            // dfpCount counts the banners in front of the insert point. Each
                            // banner found pushes that point one further, so the scan continues up
                            // to the new point.
                            int dfpCount = 0;
                            for (int j = 0; j < itemCollection.getProductList().size(); j++) {
                                if (j >= ((getExtraCount() + 1) * appearAfterGridCount) + dfpCount + getExtraCount()) {
                                    break;
                                }
                                if (((ListingProductModel) itemCollection.getProductList().get(j)).isDfpPageType()) {
                                    dfpCount = dfpCount + 1;
                                }
                            }
                            // Stops once the next point would be past the end; a point equal to
                            // the size appends.
                            if (((getExtraCount() + 1) * appearAfterGridCount) + dfpCount + getExtraCount() > itemCollection.getProductList().size()) {
                                break;
                            }
                            if (getExtraCount() >= adLimit) {
                                break;
                            }

                            ListingProductModel objFilterView = new ListingProductModel();

                            objFilterView.setFilterViewType(true);
                            objFilterView.setFilterNumber(getExtraCount() + 1);
                            if (((getExtraCount() + 1) * appearAfterGridCount) + dfpCount + getExtraCount() <= itemCollection.getProductList().size()) {
                                itemCollection.getProductList().add((((getExtraCount() + 1) * appearAfterGridCount) + dfpCount) + getExtraCount(), objFilterView);
                            }
                            advancePage(1);
                        }
                    }
                    // The list adapter gets hasSubCat as its highlight flag.
                    adapter2 = new ListingAdapter(this.activity, this.itemCollection.getProductList(), ProductViewType.LISTVIEW, hasSubCat, this, this, this, buildTargetingParams(), listingType, getSelectedCatId());
                    adapter2.setFashion(hasMore);
                    this.adapter2.setPageType(pageTypeModel.getPageTypeValue());
                    this.adapter2.setTrackingParams(this.pageTypeModel.getCatid(), this.pageTypeModel.getSubCatId(), this.pageTypeModel.getBrandId(), this.pageTypeModel.getMoid());
                    productRecyclerView.setAdapter(adapter2);
                    linearLayoutManager.scrollToPosition(scrollPosition);
                    columnCount = 1;
                } else if (viewMode == ProductViewType.LISTVIEW) {
                    // List to grid: categories 6 and 22 get tiles and others get the grid. Inline
                    // items are reinserted as above, with appearAfterListCount as the spacing.
                    if (excludedCategoryIds.contains(catId)) {
                        viewMode = ProductViewType.TILEVIEW;
                    } else
                        viewMode = ProductViewType.GRIDVIEW;


                    for (int i = 0; i < itemCollection.getProductList().size(); i++) {
                        if (((ListingProductModel) itemCollection.getProductList().get(i)).isFilterViewType()) {
                            itemCollection.getProductList().remove(i);
                        }
                    }

                    // Re-insert the inline filter views at the interval of the new layout, skipping DFP ads.
                    if (itemCollection.getProductList().size() != 0 && adLimit != 0) {
                        deviceWidth = 0;
                        for (int i = 0; i < itemCollection.getProductList().size(); i++) {
                            if (getExtraCount() >= adLimit) {
                                break;
                            }

                            int dfpCount = 0;
                            for (int j = 0; j < itemCollection.getProductList().size(); j++) {
                                if (j >= ((getExtraCount() + 1) * appearAfterListCount) + dfpCount + getExtraCount()) {
                                    break;
                                }
                                if (((ListingProductModel) itemCollection.getProductList().get(j)).isDfpPageType()) {
                                    dfpCount = dfpCount + 1;
                                }
                            }
                            if (((getExtraCount() + 1) * appearAfterListCount) + dfpCount + getExtraCount() > itemCollection.getProductList().size()) {
                                break;
                            }
                            if (getExtraCount() >= adLimit) {
                                break;
                            }

                            ListingProductModel objFilterView = new ListingProductModel();

                            objFilterView.setFilterViewType(true);
                            objFilterView.setFilterNumber(getExtraCount() + 1);
                            if (((getExtraCount() + 1) * appearAfterListCount) + dfpCount + getExtraCount() <= itemCollection.getProductList().size()) {
                                itemCollection.getProductList().add((((getExtraCount() + 1) * appearAfterListCount) + dfpCount) + getExtraCount(), objFilterView);
                            }
                            advancePage(1);
                        }
                    }


                    adapter2 = new ListingAdapter(this.activity, this.itemCollection.getProductList(), viewMode, hasSubCat, this, this, this, buildTargetingParams(), listingType, getSelectedCatId());
                    adapter2.setFashion(hasMore);
                    adapter2.setPageType(pageTypeModel.getPageTypeValue());
                    adapter2.setTrackingParams(this.pageTypeModel.getCatid(), this.pageTypeModel.getSubCatId(), this.pageTypeModel.getBrandId(), this.pageTypeModel.getMoid());

                    productRecyclerView.setHasFixedSize(true);
                    // The span lookup is renewed, so banners and inline items span both columns of
                    // the new adapter's list.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (getListingAdapter(ListingUiHelper.this).getProducts().size() <= position) {
                                return 1;
                            }
                            return (getListingAdapter(ListingUiHelper.this).getProducts().get(position) != null && (((ListingProductModel) getListingAdapter(ListingUiHelper.this).getProducts().get(position)).isDfpPageType() || ((ListingProductModel) getListingAdapter(ListingUiHelper.this).getProducts().get(position)).isFilterViewType())) ? 2 : 1;
                        }
                    });
                    productRecyclerView.setLayoutManager(gridLayoutManager);
                    productRecyclerView.removeItemDecoration(listDecoration);
                    productRecyclerView.addItemDecoration(gridDecoration);
                    productRecyclerView.setAdapter(adapter2);
                    gridLayoutManager.scrollToPosition(scrollPosition);
                    columnCount = 2;

                }
                // The icon is refreshed for the new mode.
                updateViewToggleIcon();
                return;
            }
            case R.id.filterContainer:
            case R.id.sort_tv:
            case R.id.sort_button: {
                // updateTabColors has no case for sort_button, so the default colouring applies.
                updateTabColors(R.id.sort_button);
                if (!AppUtils2.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (productRecyclerView.getAdapter() != null && productRecyclerView.getAdapter().getItemCount() == 0) {
                    return;
                }
                String selectedCatId = getSelectedCatId();
                String sortBy = buildSortQuery();

                // An open filter overlay is discarded first: the backups are restored and the
                // checks redrawn, so the sort sheet works with the saved filters.
                if (drawerHelper.isExpanded() && drawerHelper.isOverlayVisible()) {
                    filterShown = false;
                    AppManager.getInstance().displayItems = this.appliedFilters;
                    pageTypeModel = savedRequest;
                    applyFilters();
                }
                reloadProducts(selectedCatId, pageTypeModel.getSubCatId(), sortBy);
                drawerHelper.hideOverlay();
                return;
            }
            case R.id.tv_Age_selection: {
                // Before the drawer opens on the Age section, the current state is backed up, or
                // an open overlay's edits are dropped.
                if (drawerHelper != null) {
                    if (!drawerHelper.isOverlayVisible()) {
                        new FilterBackupTask().executeOnDefault();

                    } else {
                        if (appliedFilters != null) {
                            AppManager.getInstance().displayItems = appliedFilters;
                        }
                        if (savedRequest != null)
                            pageTypeModel = savedRequest;
                        new FilterBackupTask().executeOnDefault();
                    }
                    updateTabColors(R.id.tv_Age_selection);
                    drawerHelper.setTrackingParams(this.catId, this.pageTypeModel.getSubCatId());
                    drawerHelper.showFilterOptions("Age");

                    listingLoader.hideContainer();
                }

                return;
            }
            case R.id.tv_brand_selection: {

                if (drawerHelper != null) {
                    if (!drawerHelper.isOverlayVisible()) {
                        new FilterBackupTask().executeOnDefault();

                    } else {
                        if (appliedFilters != null) {
                            AppManager.getInstance().displayItems = appliedFilters;
                        }
                        if (savedRequest != null)
                            pageTypeModel = savedRequest;
                        new FilterBackupTask().executeOnDefault();
                    }
                    drawerHelper.setTrackingParams(this.catId, this.pageTypeModel.getSubCatId());
                    // The shop-for tab opens the drawer on ShopFor after the same backup steps.
                    drawerHelper.showFilterOptions("ShopFor");
                    updateTabColors(R.id.tv_brand_selection);
                    listingLoader.hideContainer();
                }

                return;
            }
            case R.id.nextBtn: {

                // The next button loads another page only while pages remain; with none left,
                // nothing happens.
                if (filterState.pageNo < lastPosition) {
                    if (!AppUtils2.isNetworkAvailable(activity)) {

                        networkView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        errorText.setVisibility(View.GONE);
                        actionButton.setVisibility(View.INVISIBLE);
                        emptyLayout2.setVisibility(View.GONE);

                        if (offlineToastCount < 1) {
                            ++offlineToastCount;
                            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    // The tap is logged with the current page number before that number is
                    // incremented.
                    analyticsHelper.sendGALoadMoreEvent1(pageTypeModel, catId, viewMode, filterState.pageNo);
                    nextPage();
                    return;
                }
            }

        }
    }

    /**
     * Returns the sub-category ids used by the sort rules. It gives them only when the first
     * filter group is a sub-category group with exactly one parent whose id is "1", and that
     * parent has fewer than three children. Example: children 27 and 29 give "27,29", while three
     * children, another parent or a different first group give an empty string. Check marks are
     * not considered.
     */
    public String buildSortQuery() {

        String sortBy = "";
        int filterObjectcount = AppManager.getInstance().displayItems.size();
        if (filterObjectcount > 0) {
            FilterGroup filterObject = AppManager.getInstance().displayItems.get(0);

            if (filterObject instanceof GlobalObject) {
                ArrayList<GlobalFilterModel> globalFltrObjList = ((GlobalObject) filterObject).getItems();
                if (globalFltrObjList.size() == 1) {
                    if (globalFltrObjList.get(0).getCatId().equals("1")) {


                        ArrayList<FilterObjectModel> list = globalFltrObjList.get(0).getSortedSubCategories();
                        if (list.size() < 3) {
                            for (int i = 0; i < list.size(); i++) {
                                if (sortBy.equals("")) {
                                    sortBy = list.get(i).getFilterId();
                                } else {
                                    sortBy = sortBy + "," + list.get(i).getFilterId();
                                }
                            }
                        }
                    }
                }
            }

        }
        return sortBy;

    }

    /**
     * Pull-to-refresh drops unsaved filter edits through cancelFilter; no new request is sent
     * here.
     */
    public void onRefresh() {
        cancelFilter();
    }

    /**
     * Shows what follows an add: combos get the listing dialog, while single products are logged
     * to Firebase at their selling price and then IntentUtils.openFbtOnCarts opens.
     */
    public void showCartDialog(ListingProductModel p) {
        Logger.getInstance().logError("ListingUiHelper", "showCartDialog-resultP: " + p.toString());
        if (p.isCombo()) {
            ae.eltalia.shopping.parenting.utils.DialogUtils.showListingProductDialog(activity, p, ProductDialogType.LISTING);
        } else {
            String price = p.getMrp();
            // The price is the MRP less the discount percentage, rounded: MRP 200 with discount 15
            // gives 200 - 0.15 × 200 = 170. With no discount the MRP's double text is used, such
            // as "200.0". Both fields must parse as numbers, because Double.parseDouble throws
            // otherwise.
            double mrp = Double.parseDouble(price);
            double discount = Double.parseDouble(p.getDiscount());
            String discountStr;
            if (discount > 0)
                discountStr = "" + Math.round(mrp - (discount / 100) * mrp);
            else
                discountStr = "" + mrp;
            FirebaseAnalyticsHelper.trackAddToCart(activity, p.getProductId(), p.getProductNameEn(), p.getProductCatId(),
                    p.getSubCatId(), p.getBrandId(), "ListingView", AppUtils2.parseDoubleSafe(discountStr), 1L,
                    UrlConfig.buildThumbUrl(p.getProductId(), p.isCombo()), p.getAgeF(), p.getAgeT(), "", p.getCatNameEn(), p.getCatName(),
                    p.getBrandNameEn(), "", p.getSize(), "", p.getDiscount());

            IntentUtils.openFbtOnCarts(activity, p, null);
        }
    }

    /**
     * Shows the first-time filter section once. While the FilterDialog pref is unset, the state is
     * backed up and the drawer opens on age and gender. Errors from the drawer are printed.
     */
    public void showFirstTimeFilter() {
        boolean isFirstTimeFilterLaunch = AppUtils2.getBooleanPref(this.activity, "FilterDialog");
        if (this.activity != null && this.activity instanceof ProductMainActivity)
            ((ProductMainActivity) this.activity).logListingEvent("showFistTimeVisualFilter");
        if (!isFirstTimeFilterLaunch) {
            new FilterBackupTask().executeOnDefault();

            if (this.drawerHelper != null) {
                try {
                    this.drawerHelper.setTrackingParams(catId, this.pageTypeModel.getSubCatId());
                    this.drawerHelper.showFilterSection(this.pageTypeModel.getAge(), this.pageTypeModel.getGender(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onShareClick(int position) {
        // Logs a share of the product at that position in productList.
        ListingProductModel plm = (ListingProductModel) this.productList.get(position);
        this.analyticsHelper.trackShare(this.pageTypeModel, plm, position, this.viewMode);
    }

    /**
     * Opens the product page for a list position, passing pricing, paging, sort and view details
     * and an image URL sized for this screen.
     */
    public void openProductDetails(int position, View v) {
        Logger.getInstance().logError("ListingUiHelper", "on Click product gotoProductDetailsPage");
        ListingProductModel plm = (ListingProductModel) this.productList.get(position);
        ProductIntentInfoModel productMdl = new ProductIntentInfoModel();
        // A colour swatch product id is used instead of the product id when present.
        if (plm.getColorSwatchProductId().length() > 0) {
            productMdl.setProductId(plm.getColorSwatchProductId());
        } else {
            productMdl.setProductId(plm.getProductId());
        }
        productMdl.setProductInfoId(plm.getProductInfoId());
        productMdl.setCombo(plm.isCombo());
        productMdl.setProductName(plm.getProductName());
        productMdl.setProductDescription(plm.getProductDesc());
        productMdl.setPercentDesc(plm.getDiscount());
        productMdl.setDiscPrice(plm.getDiscPrice());
        productMdl.setMrp(plm.getMrp());
        productMdl.setCatId(this.catId);
        productMdl.setPageNo("" + this.analyticsHelper.pageFromPosition(position));
        productMdl.setPosition("" + position);
        productMdl.setKeyView(this.analyticsHelper.viewTypeLabel(this.viewMode));
        productMdl.setKeySort(this.pageTypeModel.getSort());
        productMdl.setPageType(this.pageTypeModel.getPageTypeValue());
        productMdl.setRefTag(this.lastFilterKey);
        // A combooffer item uses the combo thumbnail, looked up by product info id, instead of the
        // product thumbnail.
        String imageUrl = UrlConfig.getInstance().getThumbImagePath(plm.getProductId(), true);
        if (plm.getVrooom().equalsIgnoreCase("combooffer")) {
            imageUrl = UrlConfig.getInstance().getComboThumbPathUrl(plm.getProductInfoId());
        }
        PageSource screen = PageSource.OTHER;
        // Grid and tile, single and list each map to a screen source; any other mode stays OTHER
        // and sets no screen info.
        if (this.viewMode == ProductViewType.GRIDVIEW || this.viewMode == ProductViewType.TILEVIEW) {
            screen = PageSource.PRODUCT_LISTING_GRID;
            productMdl.setScreenInfo(screen);
        } else if (this.viewMode == ProductViewType.SINGLEVIEW) {
            screen = PageSource.PRODUCT_LISTING_SINGLE;
            productMdl.setScreenInfo(screen);
        } else if (this.viewMode == ProductViewType.LISTVIEW) {
            screen = PageSource.PRODUCT_LISTING_LISTVIEW;
            productMdl.setScreenInfo(screen);
        }
        productMdl.setCachedImageUrl(ImageLoadUtils.resizeImageUrl(AppUtils2.parseIntSafe(NetworkUtils.getImageSizeForWidth(this.activity)), imageUrl, screen));
        // The product counts as premium only when the field is "1".
        productMdl.setPremium(plm.getPremium().equals("1") ? true : false);
        String modelID = "";
        // Analytics uses the product info id for combooffer items and the product id otherwise.
        if (plm.getVrooom().equalsIgnoreCase("combooffer")) {
            modelID = plm.getProductInfoId();
        } else {
            modelID = plm.getProductId();
        }
        productMdl.setListParamForGA(this.analyticsHelper.trackCategoryView(this.pageTypeModel, modelID, plm.getProductNameEn(), plm.getProductCatId(), plm.getSubCatId(), plm.getBrandId(), "" + position));
        IntentUtils.sendProductEvent(this.activity, v, productMdl, false);
    }

    /**
     * Opens FilterMainActivity for a result with request code 1990 and sets endReached, which
     * holds off the drawer's collapse cleanup until a filter result, a cancel or a clear.
     */
    public void openFilterScreen(String type) {
        Bundle b = buildFilterBundle(type);
        Intent i = new Intent(this.activity, FilterMainActivity.class);
        if (b != null && b.size() > 0) {
            i.putExtras(b);
        }
        this.activity.startActivityForResult(i, 1990);
        this.endReached = true;
    }

    @Override
    public void onTabSelected(int tabId) {
        // Opens you-may-like for the product at the position, using its product id or, for a
        // combo, the first id in its product list, with the product's category as parent.
        loadYouMayLike(!((ListingProductModel) this.productList.get(tabId)).isCombo() ? ((ListingProductModel) this.productList.get(tabId)).getProductId() : ((ListingProductModel) this.productList.get(tabId)).getProlistArray()[0], ((ListingProductModel) this.productList.get(tabId)).getProductCatId());
    }
}
