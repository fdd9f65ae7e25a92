package ae.eltalia.shopping.parenting.boutique;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import com.getkeepsafe.taptargetview.TapTargetView;

import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.BrandBannerDialog;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.ReviewType;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.PincodeDialogFragment;
import ae.eltalia.shopping.parenting.utils.PremiumFilterManager;
import ae.eltalia.shopping.parenting.utils.ProductViewType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import app.adapter.BoutiqueRecyclerViewAdapter;
import app.adapter.ProductAdapter;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.cache2.CartDatabaseMethods;
import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DateUtils;
import app.common.DialogUtils;
import app.common.PageType;
import app.common.ViewSizeUtils;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.ProductSource;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.constants.ShopSection;
import app.core.AppManager;
import app.filter.AddressListingView;
import app.filter.SortSheet;
import app.filter.VisualFiltersDialog;
import app.filter3.FilterDataObject;
import app.filter3.FilterOption;
import app.filter3.ListingTypeUrlBuilder;
import listeners.ClickCallback;
import listeners.FilterCallback;
import listeners.ListingCallback;
import listeners.OnProductActionListener;
import listeners.TapTargetListener;
import app.listing2.ColorSwatchesRequestHelper;
import app.listing2.YouMayLikeHelper;
import app.listing3.ItemActionListener;
import app.model3.ProductDetailIntentModel;
import app.model3.ShareModel;
import app.model7.AddressModel;
import app.model7.BrandModel;
import app.model7.ListingProductModel;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;
import app.model7.YmlFbtProductModel;
import app.models.ProductDetailModel;
import app.models.ProductFilter;
import app.models.UserProfilePrefs;
import app.navigation.ProductIntentInfoModel;
import app.request.EventModel;
import app.request2.GetServerTimeHelper;
import app.request2.PremiumListingRequestHelper;
import app.widget.ListItemDecoration;

import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import app.log.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for the adapter, the filter and sort sheets, the request helper
 * and product actions, so every callback below runs against the same shared fields and must leave
 * the paging and filter flags consistent for the next response.
 */
public class BoutiqueListingActivity extends BaseActivity
        implements ItemActionListener, BoutiqueAdapter.BoutiqueActionListener,
        View.OnClickListener, ClickCallback, FilterCallback, OnProductActionListener,
        PremiumListingRequestHelper.Callback2, ListingCallback {

    /**
     * Besides tagging log lines, this string is passed as the caller name to the image loader, the
     * product detail intent and every preference read in this class.
     */
    private static final String TAG = "BoutiqueListingActivity";

    /**
     * Static and shared by every instance; calculateLastPage and the scroll trigger divide by it,
     * while makeListingRequest sets the URL builder's own static page size to 20 separately, so
     * changing one does not change the other.
     */
    public static int pageSize = 20;
    /**
     * Both flags are set in handleIntent from the resolved page type and cleared in onDestroy;
     * being static, they can be read without an instance.
     */
    public static boolean isBoutiqueOpen;
    public static boolean isPremiumOpen;
    /**
     * Holds "boutique" or "premium" after handleIntent and is nulled in onDestroy. Because it is
     * static, a second instance started by openBoutique overwrites it for the first one too, which
     * is why onBoutiqueClick keeps previousPageType and onResume writes it back.
     */
    private static String pageType = "";
    /**
     * Static label chosen in handleIntent and passed to trackListingView.
     */
    private static String listingType = "";
    private RobotoTextView txtMessage;
    /**
     * Raw list of ListingProductModel entries, product items mixed with ad placeholders marked by
     * isFilterViewType. It is null until the first response, is replaced by the response list on
     * full loads and grows on load-more.
     */
    private ArrayList productList;
    private RecyclerView rvColorSwatches;
    /**
     * Read from AppManager.appConfig in handleIntent; handleListingResponse looks up a
     * per-subcategory filter array in it by subcategory id.
     */
    private JSONObject appConfig;
    private RecyclerView rvProducts;
    private BrandBannerDialog brandBannerDialog;
    private BoutiqueRecyclerViewAdapter adapter;
    private RelativeLayout layLoadMore;
    private CartDatabaseMethods cartDatabase;
    /**
     * Cloned copy of AppManager's pendingList taken before filter UI opens; restoreFilters,
     * onError, onClick and onResume assign it back when changes are dropped or a request fails.
     */
    private ArrayList savedFilterList;
    private View noProductsView;
    private View boutiqueOverView;
    private Context context;
    private TextView tvViewTodaysBoutiques;
    private LinearLayout llLoader;
    private Button btnReload;
    /**
     * Item spacing for single view; the grid decoration below is for tile view, and code swaps
     * them by removing both before adding one so they never stack.
     */
    ListItemDecoration singleDecoration;
    ListItemDecoration gridDecoration;
    private Activity activity;
    private String brandPageUrl;
    private boolean isPageLoad;
    private PageType fromScreen;
    /**
     * Created in onCreate before handleIntent; it builds the filter views, computes the ad count
     * and fills comma-separated filter ids into the page model before filtered requests.
     */
    PremiumFilterManager filterManager;
    private Timer timer;
    /**
     * Built in handleIntent with page size 20; its pageIndex is the item offset for the next
     * request, set from loadedProductCount by the scroll listener and cleared by resetPaging and
     * reloadWithFilters.
     */
    ListingTypeUrlBuilder urlBuilder;
    private TimerTask timerTask;
    RobotoTextView tvShopForValue;
    RobotoTextView tvAgeValue;
    private ArrayList boutiqueList;
    RobotoTextView tvSortValue;
    private Button btnLoadMore;
    RobotoTextView tvFilterValue;
    private ImageView ivBanner;
    RobotoTextView tvShopForLabel;
    private TextView tvTimer;
    RobotoTextView tvAgeLabel;
    private TextView tvLoadMore;
    LinearLayout llChangeView;
    private RelativeLayout rlBanner;
    LinearLayout llFilter;
    private GridLayoutManager gridLayoutManager;
    LinearLayout llShopFor;
    private LinearLayoutManager linearLayoutManager;
    LinearLayout llAge;
    private FcIconFontFace iconChangeView;
    LinearLayout llSort;
    TextView tvSortIcon;
    TextView tvFilterIcon;
    private TextView tvFilterLabel;
    LinearLayout llTopFilters;
    private TextView tvSortLabel;
    View viewDivider1;
    private LinearLayout llFilterBottom;
    View viewDivider2;
    private SortSheet sortSheet;
    private VisualFiltersDialog filtersDialog;
    View container;
    /**
     * Clone of pageTypeModel taken alongside savedFilterList, so sort, filter and page values can
     * be rolled back together.
     */
    PageTypeModel savedPageTypeModel;
    /**
     * The intro fields are stored by showIntro so the chained tap-target callbacks, which run
     * later, know which views and view type to point at.
     */
    LinearLayout introFilterLayout;
    private BottomSheetDialog swatchesDialog;
    RecyclerView introRecyclerView;
    private View swatchesView;
    ProductViewType introViewType;
    private ProgressBar pbSwatches;
    /**
     * Adapter for the horizontal list inside the swatches sheet; showColorSwatches and showYml
     * each build a new one for every result.
     */
    ProductAdapter ymlAdapter;
    private RobotoTextView tvNoData;
    public ProductFilter productFilter = new ProductFilter();
    public ProductViewType viewType = ProductViewType.TILEVIEW;
    public String featured = "0";
    public PageTypeModel pageTypeModel = new PageTypeModel();
    public String extraText = "";
    public boolean isAtleastOneChecked = false;
    /**
     * Public list created empty; nothing in this class reads or writes it.
     */
    public ArrayList dataList = new ArrayList<>();
    public String boutiqueEndTime = "";
    /**
     * Public counter; this class keeps its ad total in adCount and its running placement count in
     * insertedAdCount instead.
     */
    public int adsCount = 0;
    /**
     * Running number of ad placeholders placed during the current insertion pass; each pass resets
     * it to 0 and the placement formula reads it back through getInsertedAdCount.
     */
    public int insertedAdCount = 0;
    /**
     * Both intervals are read once when the activity is constructed; single view uses the list
     * interval and tile view the grid interval when ads are inserted.
     */
    public int singleAdInterval = PageTitleManager.getAppearAfterListCount();
    public int gridAdInterval = PageTitleManager.getAppearAfterGridCount();
    /**
     * True while a load-more page request is out, so handleListingResponse appends instead of
     * replacing; it is also left true to stop further triggers once paging has run past the last
     * page.
     */
    boolean isLoading = false;
    /**
     * Total product count reported by the response's getPageNumber; it is only taken on a page
     * load or filter apply, so a sort keeps the earlier total.
     */
    int productCount = 0;
    /**
     * Pages needed for productCount, worked out in calculateLastPage; 0 means not yet known, and
     * onFiltersApplied clears it before a filtered load.
     */
    int lastPageNo = 0;
    /**
     * One-based number of the last page requested; loadMore raises it before sending and onError
     * lowers it again if that request fails.
     */
    int pageNo = 1;
    /**
     * Filter type id handed to the URL builder, the filters dialog and the sort sheet.
     */
    int filterTypeId = 1505;
    String pageTitle = "";
    String pageSubtitle = "";
    /**
     * previous counts are copied from the current ones at the start of each updateFilterCount,
     * before the new totals are counted.
     */
    int previousFilterCount = 0;
    int previousAgeCount = 0;
    int filterCount = 0;
    int ageFilterCount = 0;
    boolean isFilterApplied = false;
    boolean isFilterChangedForResult = false;
    /**
     * Keeps the no-network toast to one per stretch of scrolling near the list end; the scroll
     * listener sets it back to 0 once the end is no longer visible.
     */
    int noNetworkToastCount = 0;
    /**
     * Raised by onError when a load-more fails; while above 0 the scroll listener does not fetch
     * again automatically, until the load-more button or scrolling away resets it.
     */
    int loadMoreErrorCount = 0;
    /**
     * Set at the end of initFilterBar; before that updateFilterColors, enableFilterBar and
     * disableFilterBar do nothing, since the bar views may still be hidden and the dialog not
     * created.
     */
    boolean isFilterBarReady = false;
    /**
     * Default is -1.
     */
    int selectedPosition = -1;
    String previousSort = "";
    String previousSortOrder = "";
    int adCount = 0;
    /**
     * Log tag for paging and footer messages.
     */
    private String cartTag = "cart";
    /**
     * 1 in single view and 2 in tile view, kept in step with the layout manager when the view is
     * toggled.
     */
    private int spanCount = 2;
    /**
     * Analytics screen label built in handleIntent from the source screen and boutique type, and
     * passed with most tracking events and to the filter screen.
     */
    private String screenName = "";
    private String scatId = "";
    /**
     * True from openFilterScreen until the filter screen reports back through onFiltersApplied or
     * onActivityResult; a second open is refused while set.
     */
    private boolean isFilterScreenOpen = false;
    private String catId = "";
    private String productBrandId = "";
    private String pageParam = "";
    private BrandModel brandModel = new BrandModel();
    /**
     * Brand or boutique details for the banner share action are filled only once per activity by
     * updateBrandInfo, and the banner's touch listener ignores taps until this is set.
     */
    private boolean isBrandInfoSet = false;
    /**
     * Time left until the boutique ends, taken from the intent or computed in fetchServerTime, and
     * lowered by BoutiqueActivity.refreshInterval on each timer tick.
     */
    private long remainingTime = 0L;
    private long serverTime = 0L;
    /**
     * Whether the boutique footer has been added; loadBanner sets it for premium pages and the
     * paging resets clear it so a new list can get a footer again.
     */
    private boolean isFooterAdded = false;
    /**
     * Both values are recorded on every scroll and used by getScrollPosition to keep roughly the
     * same items in view after a layout switch.
     */
    private int visibleChildCount = 0;
    private int firstVisiblePosition = 0;
    /**
     * Set by onFilterLoading so the next response refreshes only the filter options and keeps the
     * current product list; every response path clears it again.
     */
    private boolean isFilterReload = false;
    private String categoryId = "";
    /**
     * True while BoutiqueFilterActivity is open; the bottom sheet's collapse handler then skips
     * applying and hiding the sheets.
     */
    private boolean isOpenFilter = false;
    /**
     * Set when a delivery address change causes the reload, so the response can log whether
     * products are deliverable there; onSuccess and showNoProducts clear it.
     */
    private boolean isPincodeChanged = false;
    private String ref2Param = "";
    /**
     * True only until the end of the first onResume after onCreate, so the address comparison does
     * not reload a listing that is still loading for the first time.
     */
    private boolean isFirstResume = false;
    private String listingTitle = "";
    /**
     * Set before filter, address and pincode reloads and cleared when a response or error arrives;
     * openFilterScreen refuses to open while it is true.
     */
    private boolean isRequestRunning = false;
    /**
     * Blocks repeat taps on the filter button for the 500 ms before openFilterScreen runs.
     */
    private boolean isFilterClickLocked = false;
    /**
     * Name of the filter group to open first, set by onShowMoreFilters, passed once to the filter
     * screen and then cleared.
     */
    private String filterName = "";
    private int loadedPageCount = 0;
    /**
     * Set when a boutique is opened from this list, so the next onResume restores this listing's
     * page type and filter snapshot.
     */
    private boolean isBoutiqueOpened = false;
    private String previousPageType = "";
    /**
     * Products received so far, ad placeholders not counted; the scroll listener copies it into
     * urlBuilder.pageIndex as the offset for the next page.
     */
    int loadedProductCount = 0;
    private boolean isFirstLoad = false;

    /**
     * Returns true only when both dates are non-empty and the end date has at least 19 characters.
     * The first 19 characters of the end date are read with the yyyy-MM-dd'T'HH:mm:ss pattern and
     * passed to DateUtils.isBefore with the server date in the 12-hour pattern. An end date
     * carrying a longer suffix is cut back to those 19 characters first; either date empty returns
     * false, so the listing is still shown.
     */
    private boolean isBoutiqueEnded(String serverDate, String endDate) {
        if (!serverDate.equalsIgnoreCase("") && !endDate.equalsIgnoreCase("") && endDate.trim().length() >= 19) {
            return DateUtils.isBefore("yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy hh:mm:ss a", endDate.substring(0, 19), serverDate);
        }
        return false;
    }

    /**
     * Boutique pages take their banner from the moid and hide the banner container when no moid is
     * set. Premium pages mark the footer as added, keep the web view URL for sharing, and use the
     * brand banner only when there is exactly one brand id; otherwise the default banner image is
     * still loaded but its container is hidden.
     */
    private void loadBanner() {
        Logger.getInstance().logError(TAG, "pageType  value:  " + pageType);
        String type = pageType;
        if (type == "boutique") {
            if (pageTypeModel.getMoid() != null && pageTypeModel.getMoid().trim().length() > 0) {
                ivBanner.setVisibility(View.VISIBLE);
                String imageUrl = UrlConfig.getInstance().getBoutiqueBannerUrl(pageTypeModel.getMoid());
                Logger.getInstance().logError(TAG, "imageUrl --> " + imageUrl);
                ImageLoadUtils.loadImage(this, imageUrl, ivBanner, R.drawable.banner_placeholder, PageSource.OTHER, TAG);
            } else {
                rlBanner.setVisibility(View.GONE);
            }
        } else if (type == "premium") {
            isFooterAdded = true;
            brandModel.setBrandSharingUrl(pageTypeModel.getWebViewUrl());
            Logger.getInstance().logError(TAG, "brand:  " + pageTypeModel.getBrandId());
            String imageUrl;
            // split on commas counts brand ids, so "12" gives one part and shows the brand banner,
            // while "12,15" gives two and falls back to the default banner.
            if (pageTypeModel.getBrandId() != null && pageTypeModel.getBrandId().trim().length() > 0
                    && pageTypeModel.getBrandId().split(",").length == 1) {
                rlBanner.setVisibility(View.VISIBLE);
                imageUrl = UrlConfig.getInstance().getBrandBannerUrl(pageTypeModel.getBrandId());
                brandPageUrl = UrlConfig.getInstance().getBrandPageUrl(pageTypeModel.getBrandId());
            } else {
                imageUrl = UrlConfig.getInstance().getDefaultBannerUrl();
                rlBanner.setVisibility(View.GONE);
            }
            ImageLoadUtils.loadImage(this, imageUrl, ivBanner, R.drawable.banner_placeholder, PageSource.OTHER, TAG);
        }
    }

    /**
     * Ceiling division of the total by pageSize. With 45 products and a page size of 20, 45 / 20
     * is 2 with 5 left over, so lastPageNo becomes 3. A count of 0 or less returns at once and
     * leaves lastPageNo as it was.
     */
    private void calculateLastPage() {
        if (productCount <= 0) return;
        lastPageNo = productCount / pageSize;
        if (productCount % pageSize > 0) {
            lastPageNo++;
        }
        Logger.getInstance().logError(TAG, "lastPageNo -- " + lastPageNo);
    }

    private void handleStop() {
    }

    /**
     * Shop-for, age and view toggle clicks go to onClick; sort and filter are attached later in
     * initFilterBar. The banner's click listener is empty because its touch listener in initViews
     * consumes every touch and handles the share action there.
     */
    private void setClickListeners() {
        llShopFor.setOnClickListener(this);
        llAge.setOnClickListener(this);
        llChangeView.setOnClickListener(this);
        rlBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking a page load makes the response take the new total, set the title and
                // build the filter bar as on first open.
                isPageLoad = true;
                loadListing();
            }
        });
        setFulfilmentListener();
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped while a page is already on its way. Below the last page it checks the
                // network and clears the error count so the scroll trigger works again after this
                // manual retry; at or past the last page it sets isLoading so no further load is
                // attempted.
                if (!isLoading) {
                    Logger.getInstance().logError(cartTag, "pageNo = " + pageNo + ", lastPageNo = " + lastPageNo);
                    if (pageNo < lastPageNo) {
                        if (!AppUtils2.isNetworkAvailable(getContext())) {
                            isLoading = false;
                            Toast.makeText(getContext(), R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                        } else {
                            loadMoreErrorCount = 0;
                            loadMore();
                        }
                    } else {
                        isLoading = true;
                    }
                }
            }
        });

        // This text appears when the scroll listener stops at a configured stop page; tapping it
        // fetches the next page explicitly and logs the load-more event. Offline, both controls
        // are hidden and the toast is shown at most once.
        tvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageNo < lastPageNo) {
                    if (!AppUtils2.isNetworkAvailable(context)) {
                        btnLoadMore.setVisibility(View.GONE);
                        tvLoadMore.setVisibility(View.GONE);
                        if (noNetworkToastCount < 1) {
                            noNetworkToastCount++;
                            Toast.makeText(context, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    trackLoadMore(pageTypeModel, categoryId, viewType, pageNo);
                    loadMore();
                }
            }
        });

    }

    /**
     * When the fulfilment toggle changes, its state goes into the filter manager and
     * onFiltersApplied reloads from page one with the new filter. The analytics call sits in its
     * own try block so a failure building the event label cannot stop the reload.
     */
    private void setFulfilmentListener() {
        setVroomToggleListener(new BaseActivity.VroomToggleListener() {
            @Override
            public void onToggle(boolean isSelected) {
                filterManager.setFulfilmentChecked(isSelected);
                try {
                    AnalyticsTracker.trackGaEvent("Vroom Toggle Click", "cat-"
                            + pageTypeModel.getCatName() + " |  subcat-"
                            + pageTypeModel.getScatName() + " |  scat_id-"
                            + scatId + " |  cat_id-"
                            + categoryId + " |  moid-"
                            + pageTypeModel.getMoid() + " |  cpid-"
                            + pageTypeModel.getCpid() + " | brand_id-" + pageTypeModel.getBrandId(), "", "", screenName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onFiltersApplied();
            }
        });
    }

    public void showRetryView() {
        super.showRetryView();
    }

    /**
     * Grid and tile view share one icon and single view shows the other; any other view type
     * leaves the icon as it is.
     */
    private void updateViewIcon() {
        if (viewType == ProductViewType.GRIDVIEW || viewType == ProductViewType.TILEVIEW) {
            iconChangeView.setText(R.string.icon_change);
        } else if (viewType == ProductViewType.SINGLEVIEW) {
            iconChangeView.setText(R.string.view_icon);
        }
    }

    /**
     * Runs for the launch intent and for each onNewIntent, so paging counters are reset first. The
     * page model comes from the "page_type_model" extra; if it or the extras are missing, the
     * exception from the first getter is caught and the null check further down skips all setup.
     * Each later source-screen check overwrites the label and screen name set by an earlier one,
     * so the last match wins.
     */
    private void handleIntent(Intent intent) {
        resetListingState();
        String str = "";
        try {
            Bundle extras = intent.getExtras();
            pageTypeModel = (PageTypeModel) extras.getSerializable("page_type_model");
            categoryId = pageTypeModel.getCategoryID();
            fromScreen = (PageType) intent.getExtras().getSerializable("from_screen");
            ref2Param = pageTypeModel.getRef2Param();
            boutiqueEndTime = intent.getStringExtra("BOUTIQUE_END_TIME");
            remainingTime = intent.getLongExtra("BOUTIQUE_REMAINING_TIME", 0L);

            if (pageTypeModel != null) {
                Logger.getInstance().logError(TAG, "in listing " + pageTypeModel.toString());
            }

            // str is the listing label sent to AppsFlyer and stored in listingType; screenName is
            // the analytics view name, with the ref2 parameter appended through NetworkUtils.
            String boutiquetype = pageTypeModel.getBoutiquetype();
            if (boutiquetype != null && boutiquetype.equalsIgnoreCase("newtoday")) {
                str = "boutique listing";
                screenName = "ListingPageView-boutique|boutiqueid-" + pageTypeModel.getMoid() + NetworkUtils.appendRef2(ref2Param);
            }

            if (fromScreen == PageType.BouAllBrands) {
                str = "premium brand listing";
                screenName = "ListingPageView-premium-brand|bid-" + pageTypeModel.getMasterBrandID() + NetworkUtils.appendRef2(ref2Param);
            }

            if (fromScreen == PageType.BouShopByAge) {
                str = "premium listing";
                screenName = "ListingPageView-premium-searchresult|age-" + pageTypeModel.getAge() + NetworkUtils.appendRef2(ref2Param);
            }
            if (fromScreen == PageType.BouShopByCat) {
                str = "premium listing";
                screenName = "ListingPageView-premium-category|cat-" + pageTypeModel.getSale() + NetworkUtils.appendRef2(ref2Param);
            }

            if (screenName != null && screenName.trim().length() > 0) {
                AnalyticsTracker.trackScreenName(screenName);
            }

            if (str.trim().length() > 0) {
                listingType = str;
                AppsFlyerEvents.logListingLoad(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        container = findViewById(R.id.container_12);
        if (pageTypeModel != null) {
            // An "allproducts" boutique type or an empty moid turns the page into a premium
            // listing, since a boutique banner, timer and share link all need a moid.
            if (pageTypeModel.getBoutiquetype().equalsIgnoreCase("allproducts") || pageTypeModel.getMoid().equalsIgnoreCase("")) {
                pageTypeModel.setPageTypeValue("premium");
            }
            if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("premium")) {
                pageType = "premium";
                isPremiumOpen = true;
            } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("boutique")) {
                pageType = "boutique";
                isBoutiqueOpen = true;
            }

            appConfig = AppManager.appConfig;
            // The URL builder needs appConfig and the filter type, so it is created here rather
            // than in onCreate; the page size passed is 20.
            urlBuilder = new ListingTypeUrlBuilder(20, filterTypeId, appConfig);
            setViewType(pageTypeModel.getView());
            updateViewIcon();
            isPageLoad = true;
            // productList may still be null here on the first intent; handleListingResponse hands
            // the adapter the real list once a response arrives.
            adapter = new BoutiqueRecyclerViewAdapter(this, productList, viewType, this, this, this, pageTypeModel.getMoid(), this);
            adapter.setPageType(pageTypeModel.getPageTypeValue());
            adapter.setCategoryId(categoryId);

            // Both decorations are removed before one is added so that repeated intents through
            // onNewIntent do not stack spacing; tile view gets the grid manager, every other type
            // the linear one.
            adapter.resetFooter();

            rvProducts.invalidateItemDecorations();
            rvProducts.removeItemDecoration(gridDecoration);
            rvProducts.removeItemDecoration(singleDecoration);
            rvProducts.setBackgroundColor(ContextCompat.getColor(this, R.color.rv_products_background));
            if (viewType == ProductViewType.TILEVIEW) {
                rvProducts.setLayoutManager(gridLayoutManager);
                rvProducts.addItemDecoration(gridDecoration);
            } else {
                rvProducts.setLayoutManager(linearLayoutManager);
                rvProducts.addItemDecoration(singleDecoration);
            }

            rvProducts.setAdapter(adapter);

            if (pageTypeModel != null) {
                Logger.getInstance().logError(TAG, "pageTypeModel : " + pageTypeModel.toString());
            }
            // The request starts before the banner and analytics calls; its answer arrives later
            // in onSuccess or onError.
            loadListing();
            loadBanner();
            trackListingView(pageTypeModel, str);
        } else {
            Logger.getInstance().logInfo(TAG, "PageTypeModel is null ");
        }

    }

    private static String getLanguageName() {
        return app.common.AppUtils.getLanguageCode().equalsIgnoreCase("ar") ? "arabic" : "english";
    }

    /**
     * "S" selects single view with one column, "G" or "T" selects tile view, and any other code
     * keeps the current view type, which defaults to tile.
     */
    private void setViewType(String type) {
        if (type.equalsIgnoreCase("S")) {
            viewType = ProductViewType.SINGLEVIEW;
            spanCount = 1;
        } else if (type.equalsIgnoreCase("G") || type.equalsIgnoreCase("T")) {
            viewType = ProductViewType.TILEVIEW;
        }
    }

    /**
     * Bundle sent back as the result in onBackPressed, under the same PAGETYPEMODEL key that
     * BoutiqueFilterActivity's bundle uses.
     */
    private Bundle getPageTypeBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PAGETYPEMODEL", pageTypeModel);
        return bundle;
    }

    /**
     * Share type 4 is used for premium brand banners and 5 for boutique banners, as chosen in the
     * banner touch listener. The type picks which deep link is built and whether the model's name
     * goes into the brand fields or into the boutique name and description.
     */
    private void openShare(BrandModel brand, int shareType) {
        String shareUrl = brand.getBrandSharingUrl();
        String deepLink = "";
        if (shareType == 4) {
            deepLink = UrlConfig.getInstance().getBrandShareUrl("" + brand.getBrandId());
        } else if (shareType == 5) {
            deepLink = UrlConfig.getInstance().getBoutiqueDeepLink(String.valueOf(brand.getBrandId()));
        }
        ShareModel shareModel = new ShareModel(shareType, shareUrl, deepLink);
        if (shareType == 4) {
            shareModel.setBrandName(brand.getBrandName());
        } else if (shareType == 5) {
            shareModel.setBoutiqueName(brand.getBrandName());
            shareModel.setBoutiqueShortDescription(brand.getBrandDescription());
        }
        shareModel.setShareLink(shareUrl);
        Intent intent = new Intent(this, Share.class);
        intent.putExtra(Share.SHARE_MODEL_KEY, shareModel);
        startActivity(intent);
    }

    /**
     * Replaces the current page model with the one returned by the filter screen and recounts
     * selected filters, so the filter labels are right before the new request goes out.
     */
    private PageTypeModel getPageTypeFromBundle(Bundle bundle) {
        Logger.getInstance().logError("inside apply URL update :", "getFilterAppyUrlWithAppendParameters");
        pageTypeModel = (PageTypeModel) bundle.getSerializable("PAGETYPEMODEL");
        updateFilterCount();
        return pageTypeModel;
    }

    /**
     * Works like showYml, but a product click in this sheet first logs a color swatch click event
     * with product, listing type, category and brand. The layout runs right to left when the cache
     * helper reports an RTL locale.
     */
    private void showColorSwatches(ArrayList list, String title) {
        if (title != null && title.trim().length() > 0) {
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText(title);
        } else {
            txtMessage.setVisibility(View.GONE);
        }
        Logger.getInstance().logInfo(TAG, "showYml");
        ymlAdapter = new ProductAdapter(this, list, pageTypeModel.getCatid(), "", new ProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(YmlFbtProductModel model) {
                try {
                    AnalyticsTracker.trackGaEvent("Listing Page Clicks|Colors Swatch Popup Click", "Popup Product Click",
                            model.getProductId() + "|Listing type-" + pageTypeModel.getPageTypeValue() + "|Cat-"
                            + categoryId + "|Scat-" + model.getSubCategoryId() + "|Moid-|Brand-" + model.getBrandName(), "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onYmlProductClick(model);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, AppController2.cacheHelper.isRtl());
        rvColorSwatches.setLayoutManager(layoutManager);
        rvColorSwatches.setAdapter(ymlAdapter);
        rvColorSwatches.setVisibility(View.VISIBLE);
    }

    /**
     * Page of a list position with a fixed page of 20: positions 0 to 19 give page 1 and position
     * 20 gives page 2.
     */
    private int getPageNo(int pos) {
        return pos / 20 + 1;
    }

    /**
     * Clears the pincode and first-load flags, empties the list and hands the empty list to the
     * adapter, so no rows from the previous result stay on screen under the no-products view.
     */
    private void showNoProducts() {
        isPincodeChanged = false;
        isFirstLoad = false;
        noProductsView.setVisibility(View.VISIBLE);
        ArrayList list = productList;
        if (list != null && list.size() > 0) {
            productList.clear();
        }
        BoutiqueRecyclerViewAdapter listAdapter = adapter;
        if (listAdapter != null) {
            listAdapter.setProducts(productList);
        }
        rlBanner.setVisibility(View.GONE);
    }

    /**
     * The shown text always comes from a string resource; the description only decides whether
     * that text view is visible. The link opens today's boutiques.
     */
    private void showBoutiqueOver(String description, boolean showButton) {
        boutiqueOverView.setVisibility(View.VISIBLE);
        TextView tvDescription = (TextView) findViewById(R.id.tv_description_4);
        if (description.equalsIgnoreCase("")) {
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(R.string.description_9);
        }
        tvViewTodaysBoutiques = (TextView) findViewById(R.id.tv_view_todays_boutiques);
        tvViewTodaysBoutiques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBoutiqueActivity(ShopSection.TODAYS_BOUTIQUE, "");
            }
        });
    }

    /**
     * Added into the bound check of each ad insertion loop; returning 0 leaves that bound
     * unchanged.
     */
    private int getAdOffset() {
        return 0;
    }

    /**
     * Hides the filter overlay first so the sort sheet and the filters never show together; the
     * sheet opens with the model's current sort and order selected.
     */
    private void showSortSheet() {
        filtersDialog.hideOverlay();
        sortSheet.showWithFilters("", "", "", filterTypeId, pageTypeModel.getSort(), pageTypeModel.getSortOrder());
    }

    /**
     * Picks the item to scroll to after a layout switch, from the values recorded while scrolling.
     * In grid or tile view with 6 children visible it returns the first visible position plus 2,
     * otherwise plus 1; in single view with 3 children visible it adds 1, otherwise it keeps the
     * first visible position. With item 10 first and 6 children visible in tile view, the switch
     * scrolls to 12.
     */
    private int getScrollPosition(ProductViewType productViewType) {
        if (productViewType == ProductViewType.GRIDVIEW || productViewType == ProductViewType.TILEVIEW) {
            if (visibleChildCount == 6) {
                return firstVisiblePosition + 2;
            } else {
                return firstVisiblePosition + 1;
            }
        } else {
            if (visibleChildCount == 3) {
                return firstVisiblePosition + 1;
            } else {
                return firstVisiblePosition;
            }
        }
    }

    /**
     * Fills the shared swatches sheet with you-may-like products; clicks go straight to
     * onYmlProductClick without the swatch analytics event that showColorSwatches logs.
     */
    private void showYml(ArrayList list, String title) {
        if (title != null && title.trim().length() > 0) {
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText(title);
        } else {
            txtMessage.setVisibility(View.GONE);
        }
        Logger.getInstance().logInfo(TAG, "showYml");
        ymlAdapter = new ProductAdapter(this, list, pageTypeModel.getCatid(), "", new ProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(YmlFbtProductModel product) {
                onYmlProductClick(product);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, AppController2.cacheHelper.isRtl());
        rvColorSwatches.setLayoutManager(layoutManager);
        rvColorSwatches.setAdapter(ymlAdapter);
        rvColorSwatches.setVisibility(View.VISIBLE);
    }

    private void addInsertedAds(int count) {
        insertedAdCount += count;
    }

    /**
     * Builds the filter label as the base string followed by " (n)" when filters are selected, and
     * tints the filter icon differently once any are. The age label gains its count when
     * ageFilterCount is above zero; updateFilterCount passes that same field as ageCount, so the
     * check and the shown number agree.
     */
    private void updateFilterCounts(int selectedCount, int ageCount) {
        if (tvFilterIcon != null && tvFilterLabel != null) {
            StringBuffer buffer = new StringBuffer(getString(R.string.tap_target_overlay_2));
            if (selectedCount > 0) {
                buffer.append(" (" + selectedCount + ")");
                tvFilterIcon.setTextColor(ContextCompat.getColor(this, R.color.sort_icon_text));
            } else {
                tvFilterIcon.setTextColor(ContextCompat.getColor(this, R.color.filter_icon_text));
            }
            tvFilterLabel.setText(buffer.toString());
        }
        if (tvAgeLabel != null) {
            StringBuffer buffer = new StringBuffer("Age");
            if (ageFilterCount > 0) {
                buffer.append(" (" + ageCount + ")");
            }
            tvAgeLabel.setText(buffer.toString());
        }
    }

    public void hideRetryView() {
        super.hideRetryView();
    }

    /**
     * Handles every successful response. When isLoading is false it is a full load (page load,
     * sort, filter apply, filter reload or address change) that replaces the list and reloads
     * filter groups; when isLoading is true it is a next page that is appended. Both paths
     * reinsert ad placeholders and set the grid span rule, and a null model shows the no-products
     * view.
     */
    private void handleListingResponse(ProductFilterModel2 listingModel, ProductFilterModel brandsListModel) {
        if (listingModel != null) {
            if (!isLoading) {
                // After an address change, a positive product total is logged as deliverable and
                // zero as not deliverable for the chosen location.
                if (isPincodeChanged) {
                    if (listingModel.getPageNumber() > 0) {
                        try {
                            AnalyticsTracker.trackGaEvent("Listing Page Clicks|TAT|Apply Pincode|Deliverable",
                                    "Select Location-" + UserProfile.getInstance().getGoogleMapText() + "," + UserProfile.getInstance().getLocality(), "", "", screenName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            AnalyticsTracker.trackGaEvent("Listing Page Clicks|TAT|Apply Pincode|No Deliverable",
                                    "Select Location-" + UserProfile.getInstance().getGoogleMapText() + "," + UserProfile.getInstance().getLocality(), "", "", screenName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only page loads and filter applies take a new total; a sort keeps the earlier
                // total and the lastPageNo worked out from it.
                if (isPageLoad || isFilterApplied) {
                    productCount = listingModel.getPageNumber();
                }
                // A filter reload leaves the list, title and ended check alone; it only wants the
                // refreshed filter groups further down.
                if (!isFilterReload) {
                    if (!isFilterApplied) {
                        AppUtils.isFilterPending = false;
                    }
                    // An ended boutique shows the over view and returns before the list, filters
                    // or ads are touched; the title is set only when products were reported on a
                    // boutique page.
                    if (isBoutiqueEnded(listingModel.getServerDate(), listingModel.getEndDate())) {
                        showBoutiqueOver(listingModel.getBoutiqueDescription(), true);
                        rlBanner.setVisibility(View.GONE);
                        if (productCount > 0 && pageType == "boutique") {
                            setListingTitle(listingModel.getBoutiqueName());
                        }
                        return;
                    }
                    if (productCount == 0) {
                        showNoProducts();
                        return;
                    }
                    // With products present, lastPageNo is worked out and the title is chosen: the
                    // boutique name, the page title for shop-by-category, or brand name and
                    // category for other premium pages.
                    if (productCount > 0) {
                        calculateLastPage();
                        if (isPageLoad || isFilterApplied) {
                            if (pageType == "boutique") {
                                setListingTitle(listingModel.getBoutiqueName());
                            } else if (fromScreen == PageType.BouShopByCat) {
                                setListingTitle(getPremiumTitle(pageTypeModel.getPageTitle(), listingModel.getCategoryName()));
                            } else {
                                setListingTitle(getPremiumTitle(listingModel.getBrandName(), listingModel.getCategoryName()));
                            }
                        }
                    }
                    // The old list is emptied before the field points at the response's list.
                    if (productList != null && productList.size() > 0) {
                        productList.clear();
                    }
                    productList = listingModel.getProductList();
                }
                // The offset for the next page restarts at this response's product count;
                // load-more responses add to it further down.
                loadedProductCount = listingModel.getProductList().size();
                // App config may hold an array keyed by this subcategory id for the filter
                // manager; a missing key or a parse failure leaves it null.
                JSONArray subCatFilters = null;
                try {
                    if (appConfig.has(pageTypeModel.getSubCatId())) {
                        subCatFilters = appConfig.getJSONArray(pageTypeModel.getSubCatId());
                    }
                } catch (Exception e) {
                }
                // With filter groups already present and neither a filter apply nor a filter
                // reload under way, as after a sort, the existing groups are reused and the list
                // is rebound at once. Otherwise the groups are cleared and loaded again from the
                // response, and the list is rebound in the callback once they are ready.
                if (AppManager.getInstance().pendingList != null && AppManager.getInstance().pendingList.size() != 0) {
                    if (!isFilterApplied && !isFilterReload) {
                        AppManager.getInstance().pendingList = sortFilters(AppManager.getInstance().pendingList);
                        // Fulfilment state 2 shows the toggle with true and attaches its listener,
                        // 1 shows it with false and removes the listener, and any other state
                        // hides it.
                        int filterState = filterManager.getFulfilmentState();
                        if (filterState == 2) {
                            showVroomToggle(true);
                            setFulfilmentTitle(filterManager.getFilterTitle());
                            setFulfilmentListener();
                        } else if (filterState == 1) {
                            showVroomToggle(false);
                            setFulfilmentTitle(filterManager.getFilterTitle());
                            clearFulfilmentListener();
                        } else {
                            hideVroomToggle();
                        }
                        // The ad count depends on the filter groups, so it is read before
                        // placeholders are inserted into the new list.
                        updateAdCount();
                        insertAds();
                        // The adapter is given the new list and set again, with decorations
                        // swapped for the current view type and the footer reset, so the list
                        // redraws from the top.
                        adapter.setProducts(productList);
                        rvProducts.invalidateItemDecorations();
                        rvProducts.removeItemDecoration(gridDecoration);
                        rvProducts.removeItemDecoration(singleDecoration);
                        if (viewType == ProductViewType.TILEVIEW) {
                            rvProducts.setLayoutManager(gridLayoutManager);
                            rvProducts.addItemDecoration(gridDecoration);
                        } else {
                            rvProducts.setLayoutManager(linearLayoutManager);
                            rvProducts.addItemDecoration(singleDecoration);
                        }
                        adapter.resetFooter();
                        rvProducts.setAdapter(adapter);
                        rvProducts.scrollBy(1, 0);
                        isFilterReload = false;
                        updateFilterCount();
                        isFilterApplied = false;
                    } else {
                        // Groups from the earlier response are dropped before loadFilters builds
                        // the new set; everything after depends on them, so it waits for the
                        // callback.
                        AppManager.getInstance().clearPendingList();
                        Logger.getInstance().logError(TAG, "loader issue  0" + isFilterReload);
                        filterManager.loadFilters(brandsListModel, true, pageTypeModel.getMasterBrandID(), pageTypeModel.getSubCatId(), subCatFilters,
                                new PremiumFilterManager.FilterUpdateCallback() {
                            @Override
                            public void onFiltersUpdated() {
                                filterManager.updateFilterViews(pageTypeModel, tvAgeValue, tvShopForValue, tvFilterValue, true);
                                AppManager.getInstance().pendingList = sortFilters(AppManager.getInstance().pendingList);
                                int filterState = filterManager.getFulfilmentState();
                                if (filterState == 2) {
                                    showVroomToggle(true);
                                    setFulfilmentTitle(filterManager.getFilterTitle());
                                    setFulfilmentListener();
                                } else if (filterState == 1) {
                                    showVroomToggle(false);
                                    setFulfilmentTitle(filterManager.getFilterTitle());
                                    clearFulfilmentListener();
                                } else {
                                    hideVroomToggle();
                                }
                                updateFilterColors(1);
                                Logger.getInstance().logError(TAG, "loader issue  1" + isFilterReload);
                                updateAdCount();
                                insertAds();
                                // On a filter reload the filter section is shown again unless the
                                // FilterDialog preference is set, and the progress indicator is
                                // hidden here.
                                if (isFilterReload) {
                                    if (!AppUtils2.getBooleanPref(BoutiqueListingActivity.this, "FilterDialog")) {
                                        Logger.getInstance().logError(TAG, "loader issue  2");
                                        filtersDialog.showFilterSection(pageTypeModel.getAge(), pageTypeModel.getGender(), false);
                                    } else {
                                        Logger.getInstance().logError(TAG, "loader issue  4");
                                    }
                                    hideProgress();
                                }
                                // The first full load shows the one-time intro if it has not run
                                // yet, otherwise the filter section; later full loads detach the
                                // adapter, swap decorations and attach it again with the new list.
                                if (!isFilterReload) {
                                    if (isPageLoad) {
                                        isPageLoad = false;
                                        adapter.setProducts(productList);
                                        if (isIntroScreenRequired()) {
                                            llFilterBottom.setVisibility(View.VISIBLE);
                                            showIntro(llFilter, true, rvProducts, viewType);
                                        } else {
                                            Logger.getInstance().logError(TAG, "loader issue 3");
                                            showFilters();
                                        }
                                    } else {
                                        rvProducts.setAdapter(null);
                                        adapter.setProducts(productList);
                                        rvProducts.invalidateItemDecorations();
                                        rvProducts.removeItemDecoration(gridDecoration);
                                        rvProducts.removeItemDecoration(singleDecoration);
                                        if (viewType == ProductViewType.TILEVIEW) {
                                            rvProducts.setLayoutManager(gridLayoutManager);
                                            rvProducts.addItemDecoration(gridDecoration);
                                        } else {
                                            rvProducts.setLayoutManager(linearLayoutManager);
                                            rvProducts.addItemDecoration(singleDecoration);
                                        }
                                        adapter.resetFooter();
                                        rvProducts.setAdapter(adapter);
                                    }
                                }
                                rvProducts.scrollBy(1, 0);
                                isFilterReload = false;
                                updateFilterCount();
                                isFilterApplied = false;
                            }
                        });
                    }
                } else {
                    // No filter groups are loaded yet, so they are built from the response; only
                    // on page 1 is true passed to updateFilterViews.
                    filterManager.loadFilters(brandsListModel, true, pageTypeModel.getMasterBrandID(), pageTypeModel.getSubCatId(), subCatFilters,
                            new PremiumFilterManager.FilterUpdateCallback() {
                        @Override
                        public void onFiltersUpdated() {
                            AppManager.getInstance().pendingList = sortFilters(AppManager.getInstance().pendingList);
                            if (pageNo == 1) {
                                filterManager.updateFilterViews(pageTypeModel, tvAgeValue, tvShopForValue, tvFilterValue, true);
                            } else {
                                filterManager.updateFilterViews(pageTypeModel, tvAgeValue, tvShopForValue, tvFilterValue, false);
                            }
                            int filterState = filterManager.getFulfilmentState();
                            if (filterState == 2) {
                                showVroomToggle(true);
                                setFulfilmentTitle(filterManager.getFilterTitle());
                                setFulfilmentListener();
                            } else if (filterState == 1) {
                                showVroomToggle(false);
                                setFulfilmentTitle(filterManager.getFilterTitle());
                                clearFulfilmentListener();
                            } else {
                                hideVroomToggle();
                            }
                            updateFilterColors(1);
                            if (isFilterReload) {
                                if (!AppUtils2.getBooleanPref(BoutiqueListingActivity.this, "FilterDialog")) {
                                    filtersDialog.showFilterSection(pageTypeModel.getAge(), pageTypeModel.getGender(), false);
                                }
                                hideProgress();
                            }
                            updateAdCount();
                            insertAds();
                            if (!isFilterReload) {
                                if (isPageLoad) {
                                    isPageLoad = false;
                                    adapter.setProducts(productList);
                                    if (isIntroScreenRequired()) {
                                        llFilterBottom.setVisibility(View.VISIBLE);
                                        showIntro(llFilter, true, rvProducts, viewType);
                                    } else {
                                        showFilters();
                                    }
                                } else {
                                    adapter.setProducts(productList);
                                    rvProducts.invalidateItemDecorations();
                                    rvProducts.removeItemDecoration(gridDecoration);
                                    rvProducts.removeItemDecoration(singleDecoration);
                                    if (viewType == ProductViewType.TILEVIEW) {
                                        rvProducts.setLayoutManager(gridLayoutManager);
                                        rvProducts.addItemDecoration(gridDecoration);
                                    } else {
                                        rvProducts.setLayoutManager(linearLayoutManager);
                                        rvProducts.addItemDecoration(singleDecoration);
                                    }
                                    adapter.resetFooter();
                                    rvProducts.setAdapter(adapter);
                                }
                            }
                            rvProducts.scrollBy(1, 0);
                            isFilterReload = false;
                            updateFilterCount();
                            isFilterApplied = false;
                        }
                    });
                }
                onListingLoaded();
            } else {
                // Next page: its products go onto the end of the list and the offset grows by
                // their count. Ads are then placed again over the whole list and the loading flags
                // are cleared for the next trigger.
                try {
                    if (listingModel.getProductList() != null) {
                        productList.addAll(listingModel.getProductList());
                        loadedProductCount += listingModel.getProductList().size();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                insertAds();
                adapter.setProducts(productList);
                isLoading = false;
                isFilterReload = false;
                isFilterApplied = false;
                updateFilterCount();
            }
            // The lookup reads productList and the adapter at layout time, so later changes to
            // either are picked up; every other item takes one of the two columns.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // footer and ad items take the full row
                    if (position == gridLayoutManager.getItemCount() - 1 && position >= productList.size() && adapter.isFooterAdded()
                            || position < productList.size() && ((ListingProductModel) productList.get(position)).isFilterViewType()) {
                        return 2;
                    }
                    return 1;
                }
            });
        } else {
            showNoProducts();
        }
    }

    /**
     * Highlights the tapped entry of the filter bar: the age container, the shop-for container,
     * the sort button and the filter button each get their own color set. Any other id takes the
     * default branch, which colors each value by whether it still shows the default text, except
     * age, which is judged by the page model's age value. Before the bar is ready nothing changes.
     */
    private void updateFilterColors(int id) {

        if (isFilterBarReady) {
            switch (id) {
                case R.id.swatch_container:
                    tvShopForValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvAgeValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    tvSortValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvFilterValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvSortLabel.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvAgeLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvShopForLabel.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvFilterIcon.setAlpha(0.6f);
                    tvSortIcon.setAlpha(0.6f);
                    break;
                case R.id.ymal_container:
                    tvShopForValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    tvAgeValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvSortValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvFilterValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvSortLabel.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvAgeLabel.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvShopForLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvFilterIcon.setAlpha(0.6f);
                    tvSortIcon.setAlpha(0.6f);
                    break;
                case R.id.sort_button_2:
                    tvShopForValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvAgeValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvSortValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    tvFilterValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvSortLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvAgeLabel.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvShopForLabel.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    tvFilterIcon.setAlpha(0.6f);
                    tvSortIcon.setAlpha(1.0f);
                    break;
                case R.id.filter_button:
                    if (tvShopForValue.getText().equals(getString(R.string.text_3))) {
                        tvShopForValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    } else {
                        tvShopForValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    }
                    if (tvAgeValue.getText().equals(getString(R.string.text_3))) {
                        tvAgeValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    } else {
                        tvAgeValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    }
                    if (tvSortValue.getText().equals(getString(R.string.text_3))) {
                        tvSortValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    } else {
                        tvSortValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    }
                    if (tvFilterValue.getText().equals(getString(R.string.text_3))) {
                        tvFilterValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    } else {
                        tvFilterValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    }
                    tvFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvSortLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvAgeLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvShopForLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvFilterIcon.setAlpha(1.0f);
                    tvSortIcon.setAlpha(1.0f);
                    break;
                default:
                    if (tvShopForValue.getText().equals(getString(R.string.text_3))) {
                        tvShopForValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    } else {
                        tvShopForValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    }
                    if (pageTypeModel != null && pageTypeModel.getAge().equals("")) {
                        tvAgeValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    } else {
                        tvAgeValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    }
                    if (tvSortValue.getText().equals(getString(R.string.text_3))) {
                        tvSortValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    } else {
                        tvSortValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    }
                    if (tvFilterValue.getText().equals(getString(R.string.text_3))) {
                        tvFilterValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text));
                    } else {
                        tvFilterValue.setTextColor(ContextCompat.getColor(this, R.color.sort_value_text_2));
                    }
                    tvFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvSortLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvAgeLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvShopForLabel.setTextColor(ContextCompat.getColor(this, R.color.age_text));
                    tvFilterIcon.setAlpha(1.0f);
                    tvSortIcon.setAlpha(1.0f);
                    break;
            }
        }
    }

    /**
     * Previous sort values are remembered only when the choice actually changes, but paging is
     * reset and the list is fetched again either way. isFilterApplied stays unset, so the earlier
     * product total and lastPageNo are kept.
     */
    private void applySort(String sort, String sortOrder) {
        if (!pageTypeModel.getSort().equalsIgnoreCase(sort) || !pageTypeModel.getSortOrder().equalsIgnoreCase(sortOrder)) {
            previousSort = pageTypeModel.getSort();
            previousSortOrder = pageTypeModel.getSortOrder();
            pageTypeModel.setSort(sort);
            pageTypeModel.setSortOrder(sortOrder);
        }
        resetPaging();
        pageTypeModel.setSorting("true");
        isFooterAdded = false;
        tvSortIcon.setTextColor(ContextCompat.getColor(this, R.color.sort_icon_text));
        requestSortedListing();
    }

    /**
     * Filters first, then the sort sheet; initFilters has no body, and the filters dialog itself
     * is created later in initFilterBar once the category is known.
     */
    private void initSheets() {
        initFilters();
        initSortSheet();
    }

    private void initSortSheet() {
        sortSheet = new SortSheet(this, ReviewType.OTHER, this);
    }

    /**
     * Works out the starting sort. A single-brand page from all brands takes the brand as master
     * brand id when exactly one id is given, shows the banner and defaults to NewArrivals;
     * shop-by-age and shop-by-category also default to NewArrivals; anything still without a sort
     * gets popularity. For example, a boutique opened through openBoutique arrives with an empty
     * sort and no source screen, matches none of the first branches and ends up on popularity. The
     * sort label and icon tint are set only for non-popularity sorts.
     */
    private void initSort() {
        if (fromScreen != PageType.BouShopByAge && fromScreen != PageType.BouShopByCat) {
            if (fromScreen == PageType.BouAllBrands && pageTypeModel.getPageTypeForPremium().equalsIgnoreCase("SINGLE_BRAND_MODEL")) {
                String brand = "";
                if (pageTypeModel.getBrandId().split(",").length == 1) {
                    brand = pageTypeModel.getBrandId();
                }
                pageTypeModel.setMasterBrandID(brand);
                rlBanner.setVisibility(View.VISIBLE);
                if (pageTypeModel.getSort().equalsIgnoreCase("")) {
                    pageTypeModel.setSort("NewArrivals");
                    pageTypeModel.setSortValue("New Arrivals");
                }
                tvSortIcon.setTextColor(ContextCompat.getColor(this, R.color.sort_icon_text));
            }
        } else if (pageTypeModel.getSort().equalsIgnoreCase("")) {
            pageTypeModel.setSort("NewArrivals");
            pageTypeModel.setSortValue("New Arrivals");
            tvSortIcon.setTextColor(ContextCompat.getColor(this, R.color.sort_icon_text));
        }
        if (pageTypeModel.getSort().equalsIgnoreCase("")) {
            pageTypeModel.setSort("popularity");
            pageTypeModel.setSortValue("Popularity");
        }
        Logger.getInstance().logError(TAG, "PTM:  " + pageTypeModel.getSort() + "   " + pageTypeModel.getSortValue());
        if (!pageTypeModel.getSort().equals("")) {
            if (!pageTypeModel.getSort().equalsIgnoreCase("popularity")) {
                tvSortIcon.setTextColor(ContextCompat.getColor(this, R.color.sort_icon_text));
                tvSortValue.setText(pageTypeModel.getSortValue());
            }
        }
        previousSort = pageTypeModel.getSort();
    }

    /**
     * Category "6" gets the full top bar with shop-for, age, sort and filter and no view toggle;
     * any other category gets sort, filter and view toggle, weighted 1.2, 1.7 and 0.6 across the
     * row. The filters dialog is created only once, and later calls just change its enabled state.
     * onSuccess calls this only on a page load, after categoryId is taken from the response.
     */
    private void initFilterBar() {
        if (categoryId.equals("6")) {
            if (filtersDialog == null) {
                filtersDialog = new VisualFiltersDialog(this, this, true,
                        llFilterBottom, ProductSource.BOUTIQUE, pageTypeModel, filterTypeId, screenName);
            } else {
                filtersDialog.setEnabledState(true);
            }
            viewDivider1.setVisibility(View.VISIBLE);
            viewDivider2.setVisibility(View.VISIBLE);
            llTopFilters.setVisibility(View.VISIBLE);
            llSort.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
            llShopFor.setVisibility(View.VISIBLE);
            llChangeView.setVisibility(View.GONE);
            llAge.setVisibility(View.VISIBLE);
        } else {
            if (filtersDialog == null) {
                filtersDialog = new VisualFiltersDialog(this, this, false,
                        llFilterBottom, ProductSource.BOUTIQUE, pageTypeModel, filterTypeId, screenName);
            } else {
                filtersDialog.setEnabledState(false);
            }
            viewDivider1.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
            llSort.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
            llShopFor.setVisibility(View.GONE);
            llChangeView.setVisibility(View.VISIBLE);
            llAge.setVisibility(View.GONE);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.weight = 1.2f;
            params1.gravity = Gravity.CENTER;
            llSort.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.weight = 1.7f;
            params2.gravity = Gravity.CENTER;
            llFilter.setLayoutParams(params2);

            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.weight = 0.6f;
            params3.gravity = Gravity.CENTER;
            llChangeView.setLayoutParams(params3);

        }
        llFilter.setOnClickListener(this);
        llSort.setOnClickListener(this);

        initSort();
        isFilterBarReady = true;
    }

    /**
     * Layout managers, decorations and every view lookup happen here, before handleIntent builds
     * the adapter and attaches them. The retry view is shown at once and stays until
     * makeListingRequest hides it when the first request starts.
     */
    private void initViews() {
        gridLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager = new LinearLayoutManager(this);
        gridDecoration = new ListItemDecoration(this, 1, 2, false, true);
        singleDecoration = new ListItemDecoration(this, 5, 1, false, true);
        rvProducts = (RecyclerView) findViewById(R.id.rv_products);
        brandBannerDialog = new BrandBannerDialog(this);

        viewDivider1 = findViewById(R.id.top_spacer);
        viewDivider2 = findViewById(R.id.bottom_spacer);

        llLoader = (LinearLayout) findViewById(R.id.filter_bar);
        btnReload = (Button) findViewById(R.id.reload_button);
        btnLoadMore = (Button) findViewById(R.id.load_more_button);
        btnLoadMore.setVisibility(View.GONE);
        tvLoadMore = (TextView) findViewById(R.id.footer_text_4);
        tvLoadMore.setVisibility(View.GONE);
        layLoadMore = (RelativeLayout) findViewById(R.id.lay_load_more);
        boutiqueOverView = findViewById(R.id.boutique_over_view);
        boutiqueOverView.setVisibility(View.GONE);
        noProductsView = findViewById(R.id.no_products_view);
        noProductsView.setVisibility(View.GONE);

        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        rlBanner = (RelativeLayout) findViewById(R.id.rl_banner);
        rlBanner.setVisibility(View.GONE);

        tvTimer = (TextView) findViewById(R.id.tv_timer_2);
        tvTimer.setVisibility(View.GONE);

        showRetryView();
        ViewSizeUtils.setProportionalSize(this, ivBanner, 1.0f, 2.77456f);

        // Acts on the down event only, and only after updateBrandInfo has filled the brand model;
        // returning true consumes every touch, so the click listener set in setClickListeners
        // never fires.
        rlBanner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN && isBrandInfoSet) {
                    if (pageType == "boutique") {
                        openShare(brandModel, 5);
                    } else if (pageType == "premium") {
                        openShare(brandModel, 4);
                    }
                }
                return true;
            }
        });

        llFilterBottom = (LinearLayout) findViewById(R.id.bottom_bar_params);
        llFilterBottom.setVisibility(View.INVISIBLE);
        llTopFilters = (LinearLayout) findViewById(R.id.imgfulfilment_pop_up);
        tvShopForLabel = (RobotoTextView) findViewById(R.id.tv_shop_for_label);
        tvAgeLabel = (RobotoTextView) findViewById(R.id.tv_age_label);
        tvShopForValue = (RobotoTextView) findViewById(R.id.tv_shop_for_value);
        tvShopForValue.setText(getString(R.string.text_3));
        tvAgeValue = (RobotoTextView) findViewById(R.id.tv_age_value);
        tvAgeValue.setText(getString(R.string.text_3));
        tvSortValue = (RobotoTextView) findViewById(R.id.sort_value);
        tvSortValue.setText(getString(R.string.text_3));
        tvFilterValue = (RobotoTextView) findViewById(R.id.selected_filters);
        tvFilterValue.setText(getString(R.string.text_3));

        llSort = (LinearLayout) findViewById(R.id.sort_button_2);
        tvSortLabel = (TextView) findViewById(R.id.sort_label);
        tvSortIcon = (TextView) findViewById(R.id.sort_icon);
        llFilter = (LinearLayout) findViewById(R.id.filter_button);
        tvFilterIcon = (TextView) findViewById(R.id.filter_icon);
        tvFilterLabel = (TextView) findViewById(R.id.filter_label);
        llShopFor = (LinearLayout) findViewById(R.id.ymal_container);
        llAge = (LinearLayout) findViewById(R.id.swatch_container);
        llChangeView = (LinearLayout) findViewById(R.id.view_toggle_button);
        iconChangeView = (FcIconFontFace) findViewById(R.id.view_icon);

        // When the bottom sheet collapses while the filter screen is not open, pending overlay
        // selections are applied, the sort sheet and address view are hidden and the bar colors
        // reset. The bottom filter bar is made visible on every collapse.
        BottomSheetBehavior.from((RelativeLayout) findViewById(R.id.bottom_sheet_container)).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    Logger.getInstance().logError(TAG, "AAA   STATE_COLLAPSED isopenFilter: " + isOpenFilter);

                    if (!isOpenFilter) {
                        if (filtersDialog != null) {
                            if (filtersDialog.isOverlayVisible()) {
                                filtersDialog.applyFilters();
                            }
                            filtersDialog.hideOverlay();
                        }
                        if (sortSheet != null) {
                            sortSheet.hideSheet();
                            sortSheet.hideContainer();
                        }
                        AddressListingView listingView = addressView;
                        if (listingView != null) {
                            listingView.hide();
                        }
                        updateFilterColors(1);
                    }
                    llFilterBottom.setVisibility(View.VISIBLE);
                    isBottomSheetExpanded = false;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        // One sheet is inflated once and reused for both color swatches and you-may-like products;
        // its list, title, progress and no-data views are looked up inside it.
        swatchesDialog = new BottomSheetDialog(this);
        swatchesView = getLayoutInflater().inflate(R.layout.swatches_view, null);
        swatchesDialog.setContentView(swatchesView);
        pbSwatches = (ProgressBar) swatchesView.findViewById(R.id.swatch_progress);
        rvColorSwatches = (RecyclerView) swatchesView.findViewById(R.id.product_swatch_recycler);
        tvNoData = (RobotoTextView) swatchesView.findViewById(R.id.swatch_title);
        txtMessage = (RobotoTextView) swatchesView.findViewById(R.id.ymal_heading);
    }

    /**
     * Clears the sheet before asking for swatches of the product's style code. One result and
     * several results use different title strings, and an empty result shows the no-data text.
     * Without a network the settings dialog opens and no request is sent.
     */
    private void makeColorSwatchesRequest(String productId, String styleCode) {
        Logger.getInstance().logInfo(TAG, "makeColorSwatchesRequest" + productId + "---" + styleCode);
        rvColorSwatches.setVisibility(View.GONE);
        txtMessage.setText("");
        ColorSwatchesRequestHelper requestHelper = new ColorSwatchesRequestHelper(context, productId, styleCode, new ColorSwatchesRequestHelper.ColorSwatchesListener() {
            @Override
            public void onNetworkError(String errorMessage, int errorCode) {
                Logger.getInstance().logInfo(TAG, "errorMessage" + errorMessage);
                tvNoData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSwatchesLoaded(ArrayList list) {
                pbSwatches.setVisibility(View.GONE);
                if (list != null && list.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                    if (list.size() == 1) {
                        showColorSwatches(list, context.getString(R.string.color_swatch_sheet));
                    } else {
                        showColorSwatches(list, context.getString(R.string.color_swatch_sheet_2));
                    }
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
        if (AppUtils2.isNetworkAvailable(this)) {
            requestHelper.sendRequest();
            swatchesDialog.show();
            pbSwatches.setVisibility(View.VISIBLE);
        } else {
            DialogUtils.showSettingsDialog(this);
        }
    }

    /**
     * Bundle passed to BoutiqueFilterActivity: the current model, the group to open first, whether
     * any option has been checked, and the analytics screen name.
     */
    private Bundle getFilterBundle(String filterName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PAGETYPEMODEL", pageTypeModel);
        bundle.putString("KEY_FILTER_NAME", filterName);
        bundle.putBoolean("isAtleastOneChecked", isAtleastOneChecked);
        bundle.putString("screenName", screenName);
        return bundle;
    }

    /**
     * Builds the URL for the current page type and starts the request. The answer arrives in
     * onSuccess or onError.
     */
    private void makeListingRequest(PageTypeModel model) {
        Logger.getInstance().logError(TAG, "pageType:  " + pageType);
        // Sets the URL builder's static page size on every request, apart from the pageSize field
        // of this class.
        ListingTypeUrlBuilder.pageSize = 20;
        String type = pageType;
        String listingTypeUrl;
        // Both page types build the URL the same way; any other page type, including the null left
        // by onDestroy, sends an empty URL.
        if (type == "boutique") {
            listingTypeUrl = urlBuilder.buildPageTypeUrl(model);
        } else if (type == "premium") {
            listingTypeUrl = urlBuilder.buildPageTypeUrl(model);
        } else {
            listingTypeUrl = "";
        }
        hideRetryView();
        showProgress();
        Logger.getInstance().logError(TAG, "url:  " + listingTypeUrl);
        new PremiumListingRequestHelper(this, model.getSale()).fetchPremiumListing(listingTypeUrl);
    }

    private void requestListing() {
        makeListingRequest(pageTypeModel);
    }

    /**
     * Same request as makeListingRequest but without the page-type check or the page size reset;
     * applySort uses it after resetting paging.
     */
    private void requestSortedListing() {
        String url = urlBuilder.buildPageTypeUrl(pageTypeModel);
        hideRetryView();
        showProgress();
        Logger.getInstance().logError(TAG, "product main brandId --- " + productBrandId);
        new PremiumListingRequestHelper(this, pageTypeModel.getSale()).fetchPremiumListing(url);
    }

    /**
     * Offline, the filter bar is disabled and the retry view shown instead of sending a request;
     * onRetry and the reload button call this again.
     */
    private void loadListing() {
        if (!AppUtils2.isNetworkAvailable(getContext())) {
            disableFilterBar();
            showRetryView();
            return;
        }
        makeListingRequest(pageTypeModel);
    }

    /**
     * Asks for you-may-like products of the given product and category and fills the shared sheet
     * with them; the sheet opens only when online, otherwise the settings dialog is shown.
     */
    private void makeYmlRequest(String productId, String catId) {
        Logger.getInstance().logInfo(TAG, "makeYmlRequest" + productId + "---" + catId);
        rvColorSwatches.setVisibility(View.GONE);
        txtMessage.setText("");
        YouMayLikeHelper requestHelper = new YouMayLikeHelper(context, productId, catId, new YouMayLikeHelper.YmlCallback() {
            @Override
            public void onError(String errorMessage, int errorCode) {
                Logger.getInstance().logInfo(TAG, "errorMessage" + errorMessage);
                tvNoData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ArrayList list) {
                pbSwatches.setVisibility(View.GONE);
                if (list != null && list.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                    showYml(list, context.getString(R.string.access_show_you_may_like_list));
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
        if (AppUtils2.isNetworkAvailable(this)) {
            requestHelper.makeYmlRequest();
            swatchesDialog.show();
            AnalyticsTracker.trackGaEvent("ymal_open", "Cat-|scat-|bd-", "", "", screenName);
            pbSwatches.setVisibility(View.VISIBLE);
        } else {
            DialogUtils.showSettingsDialog(this);
        }
    }

    /**
     * Adds the boutique footer row and redraws the whole list; the flag stops the scroll listener
     * from adding a second footer.
     */
    private void addFooter() {
        adapter.addFooter();
        adapter.notifyDataSetChanged();
        isFooterAdded = true;
    }

    /**
     * Opens the full filter screen only when online, when it is not already open, when no filtered
     * request is running, and when filter groups exist. If the dialog is expanded with its overlay
     * showing, the snapshot taken when it opened is kept, so unapplied overlay changes are not
     * saved; otherwise a fresh snapshot is taken. The filter name is used once and cleared.
     */
    private void openFilterScreen() {
        if (!AppUtils2.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.toast_message_27, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isFilterScreenOpen && !isRequestRunning) {
            if (AppManager.getInstance().pendingList != null && AppManager.getInstance().pendingList.size() > 0) {
                isFilterScreenOpen = true;
                btnLoadMore.setVisibility(View.GONE);
                tvLoadMore.setVisibility(View.GONE);
                if (filtersDialog.isExpanded()) {
                    if (!filtersDialog.isOverlayVisible()) {
                        saveFilters();
                        savePageTypeModel();
                    }
                    filtersDialog.hideDialog();
                } else {
                    saveFilters();
                    savePageTypeModel();
                }
                openFilterActivity(filterName);
                filterName = "";
            } else {
                Toast.makeText(getContext(), getString(R.string.toast_message_28), Toast.LENGTH_SHORT).show();
            }
        }
        updateFilterColors(1);
    }

    /**
     * Returns the filter groups in display order: the first Subcategory group, then groups named
     * in the subcategory's sequence from PageTitleManager, then groups in the default_sequence
     * resource, then the rest in their original order. Names match ignoring spaces and case, so
     * "Sub Category" matches "Subcategory", and each name moves at most one group. Matched groups
     * are removed from the list passed in. With groups Brand, Sub Category and Color and a default
     * sequence of Color then Brand, the result is Sub Category, Color, Brand. A null or empty list
     * is returned as it is.
     */
    private ArrayList sortFilters(ArrayList list) {
        if (list != null && list.size() > 0) {
            ArrayList sortedList = new ArrayList<>();
            String[] defaultSequence = getResources().getStringArray(R.array.default_sequence);
            for (int i = 0; i < list.size(); i++) {
                FilterDataObject filter = (FilterDataObject) list.get(i);
                if (filter.getType().replace(" ", "").equalsIgnoreCase("Subcategory")) {
                    sortedList.add(filter);
                    list.remove(filter);
                    break;
                }
            }
            if (pageTypeModel.getSubCatId() != null && !pageTypeModel.getSubCatId().equals("")) {
                String[] sequence = PageTitleManager.getFilterSequence(pageTypeModel.getSubCatId());
                if (sequence != null && sequence.length > 0) {
                    for (int i = 0; i < sequence.length; i++) {
                        String name = sequence[i];
                        Logger.getInstance().logError(TAG, "filterInSequence:  " + name);
                        for (int j = 0; j < list.size(); j++) {
                            FilterDataObject filter = (FilterDataObject) list.get(j);
                            String filterName = filter.getType();
                            Logger.getInstance().logError(TAG, "filterInSequence:  " + name + "    " + filterName);
                            if (name.replace(" ", "").equalsIgnoreCase(filterName.replace(" ", ""))) {
                                sortedList.add(filter);
                                list.remove(filter);
                                break;
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < defaultSequence.length; i++) {
                String name = defaultSequence[i];
                Logger.getInstance().logError(TAG, "defaultfilterInSequence:  " + name);
                for (int j = 0; j < list.size(); j++) {
                    FilterDataObject filter = (FilterDataObject) list.get(j);
                    String type = filter.getType();
                    Logger.getInstance().logError(TAG, "defaultfilterInSequence:  " + name + "    " + type);
                    if (name.replace(" ", "").equalsIgnoreCase(type.replace(" ", ""))) {
                        sortedList.add(filter);
                        list.remove(filter);
                        break;
                    }
                }
            }
            for (int i = 0; i < list.size(); i++) {
                Logger.getInstance().logError(TAG, "lastsfilterInSequence:  " + ((FilterDataObject) list.get(i)).getType());
                sortedList.add((FilterDataObject) list.get(i));
            }
            return sortedList;
        }
        return list;
    }

    /**
     * Removing the listener leaves toggle taps without a filter reload; it is used when the
     * fulfilment state is 1.
     */
    private void clearFulfilmentListener() {
        setVroomToggleListener(null);
    }

    /**
     * A new intent opens a new listing: first page, nothing loaded or counted yet.
     */
    private void resetListingState() {
        // urlBuilder.pageIndex is left alone here: on the first intent this runs before
        // handleIntent constructs urlBuilder.
        pageNo = 1;
        lastPageNo = 0;
        productCount = 0;
        loadedPageCount = 0;
        insertedAdCount = 0;
        isLoading = false;
        isFooterAdded = false;
    }

    /**
     * Returns paging to page 1 ahead of a full reload. lastPageNo is not touched; callers that
     * need it worked out again clear it themselves, as onFiltersApplied does.
     */
    private void resetPaging() {
        pageNo = 1;
        urlBuilder.pageIndex = 0;
        isLoading = false;
        loadedPageCount = 0;
        insertedAdCount = 0;
    }

    /**
     * Only the screen name and page number go into the event; the model, category and view type
     * arguments are not included.
     */
    private void trackLoadMore(PageTypeModel model, String cat, ProductViewType productViewType, int pageno) {
        AnalyticsTracker.trackGaEvent("Load More Event", screenName + "| Page No: " + pageno + "|", "NA", "", "");
    }

    // removes old ad placeholders and inserts new ones at the configured interval
    private void insertAds() {
        // Placeholders from the last pass are removed first, then ad number k+1 (counting from 0
        // placed) goes at (k+1)*interval + k + the number of DFP items found before that point, so
        // each ad follows a full interval of products. With a grid interval of 6, no DFP items, 20
        // products and adCount 2, the first ad goes at index 6 and the second at 2*6+1 = 13. The
        // pass stops when the next index would lie beyond the list or adCount ads are placed; any
        // exception is caught so a failed placement cannot break the response handling.
        try {
            if (viewType == ProductViewType.TILEVIEW) {
                for (int i = 0; i < productList.size(); i++) {
                    if (((ListingProductModel) productList.get(i)).isFilterViewType()) {
                        productList.remove(i);
                    }
                }
                if (productList.size() != 0 && adCount != 0) {
                    insertedAdCount = 0;
                    for (int i = 0; i < productList.size() && getInsertedAdCount() < adCount; i++) {
                        int listOriginalIndex = 0;
                        for (int j = 0; j < productList.size() && j < (getInsertedAdCount() + 1) * gridAdInterval + listOriginalIndex + getInsertedAdCount(); j++) {
                            if (((ListingProductModel) productList.get(j)).isDfpPageType()) {
                                listOriginalIndex++;
                            }
                        }
                        if ((getInsertedAdCount() + 1) * gridAdInterval + getAdOffset() + getInsertedAdCount() > productList.size() || getInsertedAdCount() >= adCount) {
                            return;
                        }
                        ListingProductModel nativeAds = new ListingProductModel();
                        nativeAds.setFilterViewType(true);
                        nativeAds.setFilterNumber(getInsertedAdCount() + 1);
                        productList.add((getInsertedAdCount() + 1) * gridAdInterval + listOriginalIndex + getInsertedAdCount(), nativeAds);
                        addInsertedAds(1);
                    }
                }
            } else {
                for (int i = 0; i < productList.size(); i++) {
                    if (((ListingProductModel) productList.get(i)).isFilterViewType()) {
                        productList.remove(i);
                    }
                }
                if (productList.size() != 0 && adCount != 0) {
                    insertedAdCount = 0;
                    for (int i = 0; i < productList.size() && getInsertedAdCount() < adCount; i++) {
                        int listOriginalIndex = 0;
                        for (int j = 0; j < productList.size() && j < (getInsertedAdCount() + 1) * singleAdInterval + listOriginalIndex + getInsertedAdCount(); j++) {
                            if (((ListingProductModel) productList.get(j)).isDfpPageType()) {
                                listOriginalIndex++;
                            }
                        }
                        if ((getInsertedAdCount() + 1) * singleAdInterval + getAdOffset() + getInsertedAdCount() > productList.size() || getInsertedAdCount() >= adCount) {
                            return;
                        }
                        ListingProductModel nativeAds = new ListingProductModel();
                        nativeAds.setFilterViewType(true);
                        nativeAds.setFilterNumber(getInsertedAdCount() + 1);
                        productList.add((getInsertedAdCount() + 1) * singleAdInterval + listOriginalIndex + getInsertedAdCount(), nativeAds);
                        addInsertedAds(1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the listing-viewed event with the model's category, subcategory, brand, moid, cpid,
     * sale, gender, age and request URL under the stored listing label.
     */
    private void trackListingView(PageTypeModel model, String sCatName) {
        FirebaseAnalyticsHelper.trackListingViewed(this, listingType, model.getCategoryID(), model.getSubCatId(), model.getBrandId(), model.getMoid(), model.getCpid(), model.getSale(), "", "", model.getGender(), model.getAge(), model.getRequestURL());
    }

    /**
     * Counts options that are both checked and applicable across all groups, with options in the
     * Age group also counted separately. With two brands and one age checked, filterCount is 3 and
     * ageFilterCount is 1. The previous counts are kept before counting, and the filter views are
     * refreshed only once the list view exists.
     */
    private void updateFilterCount() {
        previousFilterCount = filterCount;
        filterCount = 0;
        previousAgeCount = ageFilterCount;
        ageFilterCount = 0;
        if (AppManager.getInstance().pendingList != null) {
            for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
                FilterDataObject filter = AppManager.getInstance().pendingList.get(i);
                ArrayList options = filter.getItems();
                for (int j = 0; j < options.size(); j++) {
                    FilterOption value = (FilterOption) options.get(j);
                    if (value.isChecked() && value.isApplicable()) {
                        filterCount++;
                        if (filter.getType().equalsIgnoreCase("Age")) {
                            ageFilterCount++;
                        }
                    }
                }
            }
        }
        if (rvProducts != null) {
            filterManager.updateFilterViews(pageTypeModel, tvAgeValue, tvShopForValue, tvFilterValue, false);
        }
        updateFilterCounts(filterCount, ageFilterCount);
    }

    /**
     * pageNo goes up before the request, and onError lowers it again if the request fails; the
     * item offset for the request comes from urlBuilder.pageIndex, set by the scroll listener.
     */
    private void loadMore() {
        isLoading = true;
        pageNo++;
        requestListing();
    }

    /**
     * Builds a new snapshot list from clone() of each pending group; a group that fails to clone
     * is left out rather than stopping the copy.
     */
    private void saveFilters() {
        savedFilterList = new ArrayList<>();
        if (AppManager.getInstance().pendingList != null) {
            for (int i = 0; i < AppManager.getInstance().pendingList.size(); i++) {
                try {
                    FilterDataObject filter = AppManager.getInstance().pendingList.get(i).clone();
                    if (filter != null) {
                        savedFilterList.add(filter);
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For boutiques, id, name, description and share URL are filled once, ignoring values that
     * read "null", and the share URL is built only with a positive id and a name. If the intent
     * gave no end time, it is derived from the listing end date; with no remaining time known, the
     * server time is fetched. Premium pages fill id, name and description once. The banner and
     * timer are refreshed after every response.
     */
    private void updateBrandInfo(ProductFilterModel2 listingModel) {
        String type = pageType;
        if (type == "boutique") {
            if (!isBrandInfoSet) {
                brandModel.setBrandId(AppUtils2.parseIntSafe(pageTypeModel.getMoid()));
                if (listingModel.getBoutiqueName() != null && !listingModel.getBoutiqueName().toLowerCase().equalsIgnoreCase("null") && listingModel.getBoutiqueName().length() > 0) {
                    brandModel.setBrandName(listingModel.getBoutiqueName());
                }
                if (listingModel.getBoutiqueDescription() != null && !listingModel.getBoutiqueDescription().toLowerCase().equalsIgnoreCase("null") && listingModel.getBoutiqueDescription().length() > 0) {
                    brandModel.setBrandDescription(listingModel.getBoutiqueDescription());
                }
                if (brandModel.getBrandId() > 0 && !brandModel.getBrandName().equalsIgnoreCase("")) {
                    brandModel.setBrandSharingUrl(UrlConfig.getInstance().getBoutiqueShareUrl(brandModel.getBrandName(), brandModel.getBrandId()));
                }
                isBrandInfoSet = true;
            }
            String endTime = boutiqueEndTime;
            if (endTime == null || endTime.equals("")) {
                String endDate = listingModel.getEndDate();
                if (endDate != null && !endDate.equals("")) {
                    try {
                        // The first 19 characters are parsed as an ISO-style time, formatted in
                        // 12-hour form, locale markers "a.m." and "p.m." are turned into AM and
                        // PM, and the result is parsed back and written in the 24-hour MM/dd/yyyy
                        // HH:mm:ss form that fetchServerTime converts.
                        Date parse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(endDate.substring(0, 19));
                        Logger.getInstance().logError(TAG, "date1:  " + parse.toString());
                        DateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa");
                        String formatted = simpleDateFormat.format(parse).replace("a.m.", "AM").replace("p.m.", "PM");
                        boutiqueEndTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(simpleDateFormat.parse(formatted));
                    } catch (Exception e) {
                        Logger.getInstance().logError(TAG, "exception:  " + e.toString());
                    }
                }
            }
            if (remainingTime == 0L) {
                fetchServerTime();
            }
        } else if (type == "premium" && !isBrandInfoSet) {
            if (listingModel.getBrandId() != null && !listingModel.getBrandId().equals("")) {
                brandModel.setBrandId(Integer.parseInt(listingModel.getBrandId()));
            }
            if (listingModel.getBrandName() != null && !listingModel.getBrandName().toLowerCase().equalsIgnoreCase("null") && listingModel.getBrandName().length() > 0) {
                brandModel.setBrandName(listingModel.getBrandName());
            }
            if (listingModel.getBrandDescription() != null && !listingModel.getBrandDescription().toLowerCase().equalsIgnoreCase("null") && listingModel.getBrandDescription().length() > 0) {
                brandModel.setBrandDescription(listingModel.getBrandDescription());
            }
            isBrandInfoSet = true;
        }
        showBannerAndTimer();
    }

    /**
     * Keeps a clone of the current model so sort and filter values can be rolled back; a failed
     * clone leaves the older snapshot in place.
     */
    private void savePageTypeModel() {
        try {
            PageTypeModel model = this.pageTypeModel;
            if (model != null) {
                savedPageTypeModel = model.getClone();
            }
        } catch (Exception e) {
        }
    }

    /**
     * For boutiques the banner is shown and the timer drawn, then any running timer is cancelled
     * before a new one starts, so repeated calls never tick twice. Each tick is posted to the
     * Handler of the thread that called this method and lowers the remaining time and each
     * boutique event's time by the refresh interval. Premium pages with exactly one brand id show
     * the banner with a different info text; all other pages hide it.
     */
    private void showBannerAndTimer() {
        if (pageType == "boutique") {
            HashMap<String, String> data = new HashMap<>();
            data.put("boutique_id", pageTypeModel.getMoid());
            rlBanner.setVisibility(View.VISIBLE);
            brandBannerDialog.setInfoText(getString(R.string.info_text));

            Logger.getInstance().logError(TAG, "boutiqueEndTime==>" + boutiqueEndTime + " boutiqueRemainingTime==>" + remainingTime);
            updateTimer(remainingTime);
            final Handler handler = new Handler();
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Logger.getInstance().logError(TAG, "Inside timmer" + remainingTime);
                                // The time is lowered only while positive, so it can pass zero
                                // once by part of an interval and then stays there.
                                if (remainingTime > 0L) {
                                    remainingTime -= BoutiqueActivity.refreshInterval;
                                }
                                updateTimer(remainingTime);
                                if (boutiqueList != null && boutiqueList.size() > 0) {
                                    for (int i = 0; i < boutiqueList.size(); i++) {
                                        EventModel event = (EventModel) boutiqueList.get(i);
                                        event.setTimeRemaining(event.getTimeRemaining() - BoutiqueActivity.refreshInterval);
                                    }
                                    if (adapter.viewPager != null) {
                                        adapter.viewPager.invalidate();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            };

            timer.schedule(timerTask, BoutiqueActivity.refreshInterval, BoutiqueActivity.refreshInterval);
        } else if (pageTypeModel.getBrandId() != null && !pageTypeModel.getBrandId().equals("") && pageTypeModel.getBrandId().split(",").length == 1) {
            rlBanner.setVisibility(View.VISIBLE);
            brandBannerDialog.setInfoText(getString(R.string.info_text_2));
        } else {
            rlBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Drops uncommitted filter changes: flags are cleared, the snapshot list and model are put
     * back, and the counts and labels are recalculated.
     */
    private void restoreFilters() {
        isOpenFilter = false;
        isAtleastOneChecked = false;
        updateFilterColors(1);
        AppManager.getInstance().pendingList = savedFilterList;
        if (savedPageTypeModel != null) {
            pageTypeModel = savedPageTypeModel;
        }
        updateFilterCount();
    }

    private void onListingLoaded() {
    }

    /**
     * Only acts once the bar has been built; used while offline or after an error with nothing
     * shown.
     */
    public void disableFilterBar() {
        if (isFilterBarReady) {
            llAge.setEnabled(false);
            llShopFor.setEnabled(false);
            llSort.setEnabled(false);
            llFilter.setEnabled(false);
            llChangeView.setEnabled(false);
        }
    }

    public void dismissSwatchesDialog() {
        AppCompatDialog dialog = this.swatchesDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void enableFilterBar() {
        if (isFilterBarReady) {
            llAge.setEnabled(true);
            llShopFor.setEnabled(true);
            llSort.setEnabled(true);
            llFilter.setEnabled(true);
            llChangeView.setEnabled(true);
        }
    }

    /**
     * The number of ad placeholders per pass equals the filter manager's count of unmatched filter
     * groups.
     */
    public void updateAdCount() {
        adCount = filterManager.countUnmatchedFilterGroups();
    }

    @Override
    public void onFilterLoading() {
        // Marks the next response as a filter reload, so only the filter options refresh and the
        // current list stays.
        isFilterReload = true;
        reloadWithFilters();
    }

    @Override
    public void onFilterSelectionChanged() {
        // Sent to the filter screen in its bundle and cleared whenever filters are applied,
        // restored or the screen returns.
        isAtleastOneChecked = true;
    }

    /**
     * First step of the intro chain for category "6": shop-for, then age, then filter. On API 28
     * and above the overlay targets the label instead of the container.
     */
    public void showShopForIntro() {
        try {
            View view = findViewById(R.id.ymal_container);
            AppUtils.showTapTargetOverlay(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? findViewById(R.id.tv_shop_for_label) : view, getString(R.string.tap_target_overlay_3),
                    getString(R.string.tap_target_overlay_6), 30, new TapTargetListener() {
                @Override
                public void onTargetDismissed(TapTargetView target, boolean isOpen) {
                    showAgeIntro();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trigger for paging. Each scroll records the visible counts and sets the URL offset to the
     * products loaded so far. When the list holds at least a page of items and its last item is
     * visible, the next page is requested if pageNo is below lastPageNo; offline, a button is
     * shown instead and the toast appears only once, and after a failed load-more nothing is
     * fetched until the counter is reset. At the last page the boutique footer is added once.
     */
    public void addScrollListener() {
        rvProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = rvProducts.getChildCount();
                visibleChildCount = childCount;
                int itemCount;
                int firstVisible;
                if (viewType != ProductViewType.TILEVIEW && viewType != ProductViewType.GRIDVIEW) {
                    itemCount = linearLayoutManager.getItemCount();
                    firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                } else {
                    itemCount = gridLayoutManager.getItemCount();
                    firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
                }
                firstVisiblePosition = firstVisible;
                urlBuilder.pageIndex = loadedProductCount;
                // itemCount counts ad placeholders and the footer as well as products, and
                // firstVisible plus childCount equals itemCount only when the last item is on
                // screen.
                if (itemCount >= pageSize && firstVisible + childCount == itemCount) {
                    if (!isLoading) {
                        Logger.getInstance().logError(cartTag, "pageNo = " + pageNo + ", lastPageNo = " + lastPageNo);
                        int currentPage = pageNo;
                        int lastPage = lastPageNo;
                        if (currentPage < lastPage) {
                            if (!AppUtils2.isNetworkAvailable(getContext())) {
                                btnLoadMore.setVisibility(View.VISIBLE);
                                tvLoadMore.setVisibility(View.GONE);
                                isLoading = false;
                                int toastCount = noNetworkToastCount;
                                if (toastCount < 1) {
                                    noNetworkToastCount = toastCount + 1;
                                    Toast.makeText(getContext(), R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            if (loadMoreErrorCount > 0) {
                                return;
                            }
                            // Session prefs can hold comma-separated page numbers at which
                            // automatic paging stops. If pageNo is listed and more products
                            // remain, the tap-to-load text is shown instead: with "3,6", pageNo 3,
                            // a page size of 20 and 100 products, 60 is below 100 so paging
                            // pauses. A parse failure falls back to loading.
                            if (!AppPrefsHelper.getSessionPrefs().getStopPageNumbers().equalsIgnoreCase("")) {
                                try {
                                    if (!Arrays.asList(AppPrefsHelper.getSessionPrefs().getStopPageNumbers().split(","))
                                            .contains("" + pageNo)) {
                                        loadMore();
                                    } else if (pageNo * pageSize < productCount) {
                                        btnLoadMore.setVisibility(View.INVISIBLE);
                                        tvLoadMore.setVisibility(View.VISIBLE);
                                    } else {
                                        loadMore();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loadMore();
                                }
                            } else {
                                loadMore();
                            }
                        } else if (currentPage != lastPage) {
                            isLoading = lastPage > 0;
                        } else {
                            Logger.getInstance().logError(cartTag, "Footer-->isFooterAdded:  " + isFooterAdded + "-- pageType-" + pageType);
                            if (!isFooterAdded && pageType == "boutique") {
                                addFooter();
                            }
                        }
                    }
                } else {
                    // Away from the end the toast and error counters restart, so the next time the
                    // end is reached both the toast and automatic loading work again.
                    noNetworkToastCount = 0;
                    loadMoreErrorCount = 0;
                    Logger.getInstance().logError(cartTag, "Footer-->" + pageNo + "--" + lastPageNo);
                    if (pageNo == lastPageNo && !isFooterAdded && pageType == "boutique") {
                        addFooter();
                    }
                }
            }
        });
    }

    @Override
    public void onShowMoreFilters(String name) {
        // Going through performClick routes the request through the filter button's 500 ms lock,
        // and openFilterScreen then passes this group name to the filter screen.
        filterName = name;
        llFilter.performClick();
    }

    @Override
    public void onColorVariantSelected(int position, String productId, String extra) {
        // The style code sent with the swatch request is the tapped product's group id.
        makeColorSwatchesRequest(productId, ((ListingProductModel) productList.get(position)).getProductGroupId());
    }

    /**
     * Third intro step; single view ends the chain with the filter section, while grid or tile
     * view first points at a list item.
     */
    public void showFilterIntro() {
        try {
            View view = this.introFilterLayout;
            AppUtils.showTapTargetOverlay(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? findViewById(R.id.filter_label) : view, getString(R.string.tap_target_overlay_2),
                    getString(R.string.tap_target_overlay_5), 60, new TapTargetListener() {
                @Override
                public void onTargetDismissed(TapTargetView target, boolean isOpen) {
                    if (introViewType != ProductViewType.GRIDVIEW && introViewType != ProductViewType.TILEVIEW) {
                        showFilters();
                    } else {
                        showListItemIntro();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the running-request flag, so openFilterScreen is allowed again.
     */
    public void onRequestFinished() {
        isRequestRunning = false;
    }

    public void showAgeIntro() {
        try {
            View view = findViewById(R.id.swatch_container);
            AppUtils.showTapTargetOverlay(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? findViewById(R.id.tv_age_label) : view, getString(R.string.tap_target_overlay),
                    getString(R.string.tap_target_overlay_4), 30, new TapTargetListener() {
                @Override
                public void onTargetDismissed(TapTargetView target, boolean isOpen) {
                    showFilterIntro();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points at a view inside the first visible row; if the list has no child yet, the exception
     * is caught and the chain ends without showing the filter section.
     */
    public void showListItemIntro() {
        Logger.getInstance().logError(TAG, "focusListItemForOnLongPress");
        try {
            AppUtils.showTapTargetOverlay(this, introRecyclerView.getChildAt(0).findViewById(2131362757), getString(R.string.tap_target_overlay_7), getString(R.string.tap_target_overlay_8), 80,
                    new TapTargetListener() {
                @Override
                public void onTargetDismissed(TapTargetView target, boolean isOpen) {
                    showFilters();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty input is ignored; otherwise the title is stored and applied together with the current
     * product total through AppUtils.applyListingTitle.
     */
    protected void setListingTitle(String str) {
        if (str != null && str.length() > 0) {
            TextPaint paint = titleView.getPaint();
            if (!str.equalsIgnoreCase("")) {
                listingTitle = str;
            }
            String title = listingTitle;
            if (title != null) {
                if (productCount > 0) {
                    AppUtils.applyListingTitle(context, title, productCount, paint, (BaseActivity) activity);
                } else {
                    AppUtils.applyListingTitle(context, title, productCount, paint, (BaseActivity) activity);
                }
            }
        }
    }

    public void onResponseHandled() {
    }

    @Override
    public void onVisualFilterSelected(String str) {
        // Offline, the toast is shown and filters are not applied. A non-blank filter name is
        // first sent with the screen view as custom dimension 10.
        if (AppUtils2.isNetworkAvailable(this)) {
            if (str != null && str.trim().length() > 0) {
                try {
                    AnalyticsTracker.trackScreenNameWithDimension(screenName, 10, str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            onFiltersApplied();
        } else {
            Toast.makeText(this, getString(R.string.toast_message_27), Toast.LENGTH_SHORT).show();
        }
    }

    public void onItemVisible(int adapterPosition) {
    }

    /**
     * The preference stores whether the intro has run; showIntro writes it before starting, so the
     * intro runs at most once per install.
     */
    public boolean isIntroScreenRequired() {
        Logger.getInstance().logError(TAG, "isIntroScreenRequired==>" + !AppUtils.hasPreference(this, "listingRanBeforeString_63"));
        return !AppUtils.hasPreference(this, "listingRanBeforeString_63");
    }

    /**
     * Name sent with product detail events; tile view and any type other than single or grid give
     * an empty string.
     */
    public String getViewTypeName(ProductViewType type) {
        if (type == ProductViewType.SINGLEVIEW) {
            return "SingleView";
        }
        if (type == ProductViewType.GRIDVIEW) {
            return "GridView";
        }
        return "";
    }

    /**
     * Takes the filter snapshot first, so dismissing the section can restore it, and shows nothing
     * when the FilterDialog preference is set.
     */
    public void showFilters() {
        if (!AppUtils2.getBooleanPref(this, "FilterDialog")) {
            saveFilters();
            savePageTypeModel();
            filtersDialog.showFilterSection(pageTypeModel.getAge(), pageTypeModel.getGender(), true);
        }
    }

    public int getInsertedAdCount() {
        return insertedAdCount;
    }

    /**
     * Stores the target views, marks the intro as seen and stops the pincode dialog from being
     * cancelled, then starts after 200 ms. An empty category id gives no intro; category "6"
     * starts with shop-for, since only that category shows it, and every other category with the
     * filter step. When the intro has already run, the filter section is shown instead.
     */
    public void showIntro(LinearLayout filterLayout, final boolean callbackRequired, RecyclerView recyclerView, ProductViewType type) {
        this.introFilterLayout = filterLayout;
        this.introRecyclerView = recyclerView;
        this.introViewType = type;
        if (!AppUtils.hasPreference(this, "listingRanBeforeString_63")) {
            AppUtils2.saveString(this, "listingRanBeforeString_63", "true");
            PincodeDialogFragment.sCancelable = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.getInstance().logError(TAG, "callbackRequired==>" + callbackRequired);
                    Logger.getInstance().logError(TAG, "uiHelper.getCategoryId==>" + categoryId);
                    if (categoryId.trim().equalsIgnoreCase("")) {
                        return;
                    }
                    if (categoryId.trim().equalsIgnoreCase("6")) {
                        showShopForIntro();
                    } else {
                        showFilterIntro();
                    }
                }
            }, 200L);
        } else {
            showFilters();
        }
    }

    /**
     * CATEGORY_PAGE titles are built from the category name for shop-by-age or taken from the page
     * title for shop-by-category, and are empty for any other source. ALL_BRAND_MODEL gets a fixed
     * title, and every other premium page the brand name followed by the same suffix.
     */
    protected String getPremiumTitle(String brandName, String catName) {
        String title = "";
        Logger.getInstance().logError(TAG, String.valueOf(fromScreen) + "  pageTyp:" + pageTypeModel.getPageTitle() + "       catType:" + pageTypeModel.getCatType() + "  catName:" + catName + "--" + brandName + "  Count   :" + productCount);
        if (pageTypeModel.getPageTypeForPremium().equalsIgnoreCase("CATEGORY_PAGE")) {
            if (fromScreen == PageType.BouShopByAge) {
                title = getString(R.string.flt_stry_brd) + " " + catName + " " + getString(R.string.title_21);
            } else if (fromScreen == PageType.BouShopByCat) {
                title = pageTypeModel.getPageTitle();
            }
        } else if (pageTypeModel.getPageTypeForPremium().equalsIgnoreCase("ALL_BRAND_MODEL")) {
            title = getString(R.string.title_22);
        } else {
            title = brandName + " " + getString(R.string.title_22);
        }
        return title;
    }

    /** More boutiques came in for a row of the footer's list; the list redraws to show them. */
    @Override
    public void onExpandRequested() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The snapshot and page type are kept because the boutique opens in a new instance of this
     * same activity, which replaces the static page type and the shared filter list; onResume puts
     * them back.
     */
    @Override
    public void onBoutiqueClick(EventModel event, boolean z) {
        saveFilters();
        savePageTypeModel();
        previousPageType = pageType;
        isBoutiqueOpened = true;
        openBoutique(event);
    }

    @Override
    public void onRetry() {
        // Offline only shows the toast; otherwise loadListing repeats the request with the current
        // model and paging.
        if (AppUtils2.isNetworkAvailable(this)) {
            loadListing();
        } else {
            Toast.makeText(this, getString(R.string.toast_message_27), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The server time response is stripped of backslashes and quotes before conversion, and the
     * remaining time is the end time minus the server time, or 0 when there is no end time or
     * conversion fails. On error the device clock stands in for the server time. Both paths cancel
     * the running timer and redraw the banner and timer.
     */
    public void fetchServerTime() {
        new GetServerTimeHelper(this, new GetServerTimeHelper.Listener() {
            @Override
            public void onSuccess(String response) {
                try {
                    String serverTimeStr = response.replaceAll("\\\\", "").replaceAll("\"", "");
                    serverTime = AppUtils.convertServerTimeToMillis(serverTimeStr);
                    String endTime = boutiqueEndTime;
                    if (endTime != null) {
                        long endTimeInMillis = AppUtils.convertServerTimeToMillis(endTime);
                        Logger.getInstance().logError(TAG, "boutiqueEndTimeInMili:  " + endTimeInMillis + "  serverTime  " + serverTimeStr + "serverTime1==>" + serverTime);
                        remainingTime = endTimeInMillis - serverTime;
                    } else {
                        remainingTime = 0L;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    remainingTime = 0L;
                }
                if (timer != null) {
                    timer.cancel();
                }
                showBannerAndTimer();
            }

            @Override
            public void onError(String error, int errorCode) {
                DateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                serverTime = AppUtils.parseDateToMillis(format.format(calendar.getTime()));
                long endTimeInMillis = AppUtils.convertServerTimeToMillis(boutiqueEndTime);
                remainingTime = endTimeInMillis - serverTime;
                if (timer != null) {
                    timer.cancel();
                }
                showBannerAndTimer();
            }
        }).fetchServerTime();
    }

    /**
     * Request code 1990 starts the filter screen; the bundle always holds four entries, so it is
     * always attached. isOpenFilter stops the sheet collapse handler from applying or hiding
     * filters while the screen is open.
     */
    public void openFilterActivity(String name) {
        Bundle bundle = getFilterBundle(name);
        Intent intent = new Intent(this, BoutiqueFilterActivity.class);
        if (bundle != null && bundle.size() > 0) {
            intent.putExtra("BOUTIQUE_LISTING_PR", bundle);
        }
        startActivityForResult(intent, 1990);
        isOpenFilter = true;
    }

    @Override
    public void onItemImageClick(View view, int position, ImageView img) {
        openProductDetail(position);
    }

    public void openBoutiqueActivity(ShopSection shopSection, String str) {
        Intent intent = new Intent(this, BoutiqueActivity.class);
        intent.putExtra("event_type", shopSection);
        intent.putExtra("ref_Tag", str);
        startActivity(intent);
    }

    /**
     * Opens the detail page for the list item at this position, with its page number, view name,
     * sort and premium flag. The analytics list label depends on the source screen: brand for all
     * brands, the moid for boutiques, and category and subcategory for age or category pages,
     * where the screen name is also rewritten without the ref2 part. Combo items are tracked by
     * info id.
     */
    public void openProductDetail(int position) {
        ListingProductModel listingProductModel = (ListingProductModel) productList.get(position);
        ProductDetailIntentModel p = new ProductDetailIntentModel(this, listingProductModel.isCombo(), listingProductModel.getProductId(),
                listingProductModel.getProductInfoId(), null, TAG);
        p.setCatId(categoryId);
        p.setPageNo("" + getPageNo(position));
        p.setPosition("" + position);
        p.setViewType(getViewTypeName(viewType));
        p.setSortType(pageTypeModel.getSort());
        p.setPageType("boutiques");
        p.setClearTop(true);
        p.setPremiumProduct(true);

        String prodId = listingProductModel.getProductId();
        String str = listingProductModel.isCombo() ? listingProductModel.getProductInfoId() : prodId;
        String strListGA;
        if (fromScreen == PageType.BouAllBrands) {
            strListGA = "bd-" + listingProductModel.getBrandName() + "|premiumbrand";
        } else if (fromScreen != PageType.BouShopByAge && fromScreen != PageType.BouShopByCat) {
            strListGA = "boutique-" + pageTypeModel.getMoid();
        } else {
            screenName = "ListingPageView-premium-searchresult|age-" + pageTypeModel.getAge();
            strListGA = "cat-" + listingProductModel.getProductCatId() + "|scat-" + listingProductModel.getSubCatId() + "|premium";
        }

        AnalyticsTracker.trackProductDetailClick(str, listingProductModel.getProductName(), listingProductModel.getProductCatId(),
                listingProductModel.getSubCatId(), listingProductModel.getBrandName(), "" + position, ref2Param, strListGA, screenName);

        p.setListParamGA(strListGA);
        ActivityLauncher.openProductDetail(p);
    }

    /**
     * Offline, the filter screen state is cleared but the request is not sent. Unlike resetPaging,
     * lastPageNo is also cleared, and isFilterApplied makes the response take a new total. The
     * filter manager writes the selected ids into the model before the request.
     */
    @Override
    public void onFiltersApplied() {
        Logger.getInstance().logError(TAG, "onApplyFilter: rrrrr");
        isFilterScreenOpen = false;
        isAtleastOneChecked = false;
        if (!AppUtils2.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.toast_message_27, Toast.LENGTH_SHORT).show();
            return;
        }
        resetPaging();
        lastPageNo = 0;
        isFooterAdded = false;
        isFilterApplied = true;
        isFilterChangedForResult = true;
        isRequestRunning = true;
        pageTypeModel = filterManager.fillCommaSeparatedIds(pageTypeModel);
        makeListingRequest(pageTypeModel);
    }

    @Override
    public void onVariantsClicked(int position) {
        openProductDetail(position);
    }

    /**
     * The countdown text is shown only when an end time is known, formatted by AppUtils from the
     * given time.
     */
    public void updateTimer(long time) {
        String endTime = boutiqueEndTime;
        if (endTime != null && !endTime.equals("")) {
            tvTimer.setVisibility(View.VISIBLE);
            tvTimer.setText(AppUtils.formatTimeLeft(this, time));
        } else {
            tvTimer.setVisibility(View.GONE);
        }
    }

    public void initFilters() {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        // When not logged in, onResume runs again so the address check and the sheet dismissal
        // repeat.
        if (!isLoggedIn) {
            onResume();
        }
    }

    @Override
    public void onAddressChosen(AddressModel addressModel) {
        // The header address is compared with "locality - emirate" from prefs; when they differ,
        // the header is refreshed and the listing reloads from page one as a filtered request with
        // the pincode flag set.
        String address = AppPrefsHelper.getOtherPrefs().getString(TAG, "locality", "") + " - "
                + AppPrefsHelper.getOtherPrefs().getString(TAG, "emarites", "");
        if (!getDeliveryAddress().equalsIgnoreCase(address)) {
            refreshDeliveryAddress();
            resetPaging();
            isFilterApplied = true;
            isFooterAdded = false;
            isFilterChangedForResult = true;
            isRequestRunning = true;
            isPincodeChanged = true;
            makeListingRequest(pageTypeModel);
        }
    }

    @Override
    public void showFilterMessage(String str, boolean isShowLoginLink, String brandName) {
        // With a login link the message goes into a snackbar; otherwise a text view fades in over
        // 500 ms, stays 800 ms and fades out over 500 ms, then turns invisible.
        if (isShowLoginLink) {
            Snackbar snackbar = Snackbar.make((CoordinatorLayout) findViewById(R.id.coordinator_layout_2), str, Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.text_view_4)).setTextColor(Color.WHITE);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.view___background));
            snackbar.show();
        } else {
            final RobotoTextView tvSnack = (RobotoTextView) findViewById(R.id.tv_snack);
            Animation loadAnimation = AnimationUtils.loadAnimation(this, 2130772034);
            loadAnimation.setDuration(500L);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation outAnimation = AnimationUtils.loadAnimation(BoutiqueListingActivity.this, 2130772024);
                            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    tvSnack.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            });
                            outAnimation.setDuration(500L);
                            tvSnack.startAnimation(outAnimation);
                        }
                    }, 800L);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    tvSnack.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            tvSnack.startAnimation(loadAnimation);
        }
    }

    @Override
    public void onFilterChanged(int isNewOrOld, String filterName) {
    }

    @Override
    public void onSortSelected(String sort, String sortOrder, String sortValue) {
        // The label and colors are updated before applySort resets paging and sends the sorted
        // request.
        tvSortValue.setText(sortValue);
        updateFilterColors(1);
        applySort(sort, sortOrder);
    }

    @Override
    public void onSearchParamsChanged(String sort, String sortOrder, String sortValue, String isAllBrand, int isFeatured) {
    }

    @Override
    public void onAddToCartClicked(int position) {
        // Logs the add-details click to GA and Firebase with the product id and language, then
        // opens the product detail instead of adding to the cart here.
        AnalyticsTracker.trackGaEvent("add-details-clicked", "product-id-" + ((ListingProductModel) productList.get(position)).getProductId() + "|page-type-listing page|page-url-",
                "", "", "");
        Bundle bundle = new Bundle();
        bundle.putString("item_id", ((ListingProductModel) productList.get(position)).getProductId());
        bundle.putString("product_id", ((ListingProductModel) productList.get(position)).getProductId());
        bundle.putString("page_type", "listing page");
        bundle.putString("language_selected", getLanguageName());
        bundle.putString("site_type", "");
        bundle.putString("page_url", "");
        FirebaseAnalyticsHelper.sendFirebaseEvent2(context, "personalize_add_details_clicked", bundle, "onAddDetailsClick");
        openProductDetail(position);
    }

    /**
     * Fetches again with the filters applied, leaving page and list alone. isFilterReload, set by
     * onFilterLoading, makes the response refresh only the filter options.
     */
    public void reloadWithFilters() {
        urlBuilder.pageIndex = 0;
        if (pageTypeModel != null) {
            Logger.getInstance().logError(TAG, "    PTM:  " + pageTypeModel.toString());
        }
        pageTypeModel = filterManager.fillCommaSeparatedIds(pageTypeModel);
        if (pageTypeModel != null) {
            Logger.getInstance().logError(TAG, "    PTM:2  " + pageTypeModel.toString());
        }
        makeListingRequest(pageTypeModel);
    }

    @Override
    public void onViewAllClick(String name) {
        // Closes the inline dialog before opening the full filter screen at the named group.
        filtersDialog.hideDialog();
        openFilterActivity(name);
    }

    /**
     * Opens a product from the you-may-like sheet through IntentUtils with its ids, combo flag,
     * name, description, the given ref tag and this listing's category.
     */
    public void openProduct(ProductDetailModel product, String ref) {
        ProductIntentInfoModel productIntentModel = new ProductIntentInfoModel();
        productIntentModel.setProductId(product.getPid());
        productIntentModel.setProductInfoId(product.getPInfoId());
        productIntentModel.setCombo(product.isCombo());
        productIntentModel.setProductName(product.getProductName());
        productIntentModel.setRefTag(ref);
        productIntentModel.setProductDescription(product.getProductDescription());
        productIntentModel.setCatId(categoryId);
        IntentUtils.sendProductEvent(this, null, productIntentModel, false);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Hides progress and the banner. If a filter apply failed, the snapshot is put back so the
        // labels match the list still shown; with nothing on screen the retry view appears. A
        // failed load-more shows the button, raises the error count and lowers pageNo, so with
        // pageNo 3 failing it goes back to 2 and the next attempt asks for page 3 again.
        hideProgress();
        rlBanner.setVisibility(View.GONE);
        Logger.getInstance().logInfo(TAG, "PreListModel Error Code: " + errorCode + "/nError Message: " + errorMessage);
        if (isFilterApplied) {
            if (savedFilterList != null) {
                AppManager.getInstance().pendingList = savedFilterList;
            }
            PageTypeModel saved = this.savedPageTypeModel;
            if (saved != null) {
                pageTypeModel = saved;
            }
            updateFilterCount();
            isFilterApplied = false;
        }
        if (adapter == null || rvProducts.getLayoutManager().getItemCount() == 0) {
            disableFilterBar();
            showRetryView();
        }
        if (isLoading) {
            btnLoadMore.setVisibility(View.VISIBLE);
            tvLoadMore.setVisibility(View.GONE);
            loadMoreErrorCount++;
            isLoading = false;
            pageNo--;
        }
        isRequestRunning = false;
    }

    /**
     * Starts a new instance of this activity for the event as a boutique: empty sort, ascending
     * order, the event id as moid, plus the event's end date and remaining time, which
     * updateBrandInfo and the timer use.
     */
    public void openBoutique(EventModel event) {
        Intent intent = new Intent(this, BoutiqueListingActivity.class);
        PageTypeModel model = new PageTypeModel();
        model.setPageTypeValue("boutique");
        model.setSort("");
        model.setSortOrder("asc");
        model.setMoid(event.getEventId());
        intent.putExtra("page_type_model", model);
        intent.putExtra("BOUTIQUE_END_TIME", event.getEndDate());
        intent.putExtra("BOUTIQUE_REMAINING_TIME", event.getTimeRemaining());
        startActivity(intent);
    }

    /**
     * Every return clears the filter screen flags and resets bar colors. Request code 6736 with
     * result 100 applies a new pincode when the pincode pref is set and the checked view is
     * visible; result code 1991 from the filter screen reloads with the returned model; any other
     * result restores the snapshot, dropping changes made there.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        isFilterScreenOpen = false;
        isAtleastOneChecked = false;
        isOpenFilter = false;
        updateFilterColors(1);
        if (reqCode == 6736 && resultCode == 100) {
            try {
                if (findViewById(2131362392).getVisibility() == View.VISIBLE
                        && !AppPrefsHelper.getOtherPrefs().getString(TAG, "pincode", "").equalsIgnoreCase("")) {
                    if (!AppPrefsHelper.getOtherPrefs().getString(TAG, "google_map_text", "").equalsIgnoreCase("")) {
                        setDeliveryAddress(AppPrefsHelper.getOtherPrefs().getString(TAG, "google_map_text", ""));
                    }
                    refreshPincodeView();
                    pageTypeModel.setPinCode(AppPrefsHelper.getOtherPrefs().getString(TAG, "pincode", ""));
                    resetPaging();
                    isFilterApplied = true;
                    isFooterAdded = false;
                    isFilterChangedForResult = true;
                    isRequestRunning = true;
                    makeListingRequest(pageTypeModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == 1991) {
            Logger.getInstance().logError(TAG, "FILTER_RESULT_CODE");
            if (data != null) {
                Logger.getInstance().logError(TAG, "FILTER_RESULT_CODE inside data if");
                Bundle bundle = data.getExtras().getBundle("APPLY_FILTER_DATA");
                if (bundle != null) {
                    Logger.getInstance().logError(TAG, "bundle.toString() --- " + bundle.toString());
                    if (!AppUtils2.isNetworkAvailable(getContext())) {
                        Toast.makeText(getContext(), R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    resetPaging();
                    isFilterApplied = true;
                    isFooterAdded = false;
                    isFilterChangedForResult = true;
                    isRequestRunning = true;
                    makeListingRequest(getPageTypeFromBundle(bundle));
                }
            }
        } else {
            restoreFilters();
        }
    }

    /**
     * An expanded filters dialog closes first. A boutique page whose filters changed passes its
     * model back with result code 1993 after 200 ms, after the filter manager fills the ids; other
     * pages just finish.
     */
    @Override
    public void onBackPressed() {
        updateFilterColors(1);
        VisualFiltersDialog dialog = this.filtersDialog;
        if (dialog != null && dialog.isExpanded()) {
            this.filtersDialog.hideDialog();
        } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("boutique")) {
            if (isFilterChangedForResult) {
                pageTypeModel = filterManager.fillCommaSeparatedIds(pageTypeModel);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = getIntent().putExtra("APPLY_FILTER_DATA", getPageTypeBundle());
                        setResult(1993, intent);
                        finish();
                    }
                }, 200L);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Age and shop-for open the dialog at their group; if it was already expanded, the snapshot is
     * put back first so unapplied changes are dropped, then a new snapshot is taken. The view
     * toggle switches between single and tile with a new adapter, reinserting ads at the new
     * mode's interval. Sort restores an open overlay's snapshot before opening the sheet. Filter
     * waits 500 ms under a lock before opening the filter screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.swatch_container:
                updateFilterColors(R.id.swatch_container);
                if (!filtersDialog.isExpanded()) {
                    saveFilters();
                    savePageTypeModel();
                } else {
                    if (savedFilterList != null) {
                        AppManager.getInstance().pendingList = savedFilterList;
                    }
                    PageTypeModel saved = this.savedPageTypeModel;
                    if (saved != null) {
                        pageTypeModel = saved;
                    }
                    updateFilterCount();
                    saveFilters();
                    savePageTypeModel();
                }
                filtersDialog.showFilterOptions("Age");
                sortSheet.hideContainer();
                break;
            case R.id.ymal_container:
                updateFilterColors(R.id.ymal_container);
                if (!filtersDialog.isExpanded()) {
                    saveFilters();
                    savePageTypeModel();
                } else {
                    if (savedFilterList != null) {
                        AppManager.getInstance().pendingList = savedFilterList;
                    }
                    PageTypeModel saved = this.savedPageTypeModel;
                    if (saved != null) {
                        pageTypeModel = saved;
                    }
                    updateFilterCount();
                    saveFilters();
                    savePageTypeModel();
                }
                filtersDialog.showFilterOptions("ShopFor");
                sortSheet.hideContainer();
                break;
            case R.id.view_toggle_button: {
                if (!AppUtils2.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (rvProducts.getAdapter() != null && rvProducts.getAdapter().getItemCount() == 0) {
                    return;
                }
                if (filtersDialog.isExpanded()) {
                    filtersDialog.hideDialog();
                }
                // The target position is worked out from the old layout's counts, before the
                // layout and list change.
                int scrollPosition = getScrollPosition(this.viewType);
                ProductViewType currentType = this.viewType;
                ProductViewType tileView = ProductViewType.TILEVIEW;
                if (currentType != tileView && currentType != ProductViewType.GRIDVIEW) {
                    if (currentType == ProductViewType.SINGLEVIEW) {
                        this.viewType = tileView;
                        rvProducts.setLayoutManager(gridLayoutManager);
                        rvProducts.invalidateItemDecorations();
                        rvProducts.removeItemDecoration(singleDecoration);
                        rvProducts.addItemDecoration(gridDecoration);
                        // Tile view gets a new adapter and the ad placeholders are placed again at
                        // the grid interval, with boutique pages getting their footer; the adapter
                        // is detached while the list changes and attached afterwards.
                        adapter = new BoutiqueRecyclerViewAdapter(this, productList, tileView, this, this, this, pageTypeModel.getMoid(), this);
                        adapter.setPageType(pageType);
                        adapter.setCategoryId(categoryId);
                        rvProducts.setAdapter(null);
                        if (pageType == "boutique" && !adapter.isFooterAdded()) {
                            adapter.addFooter();
                        }
                        for (int i = 0; i < productList.size(); i++) {
                            if (((ListingProductModel) productList.get(i)).isFilterViewType()) {
                                productList.remove(i);
                            }
                        }
                        if (productList.size() != 0 && adCount != 0) {
                            insertedAdCount = 0;
                            for (int i = 0; i < productList.size() && getInsertedAdCount() < adCount; i++) {
                                int listOriginalIndex = 0;
                                for (int j = 0; j < productList.size() && j < (getInsertedAdCount() + 1) * gridAdInterval + listOriginalIndex + getInsertedAdCount(); j++) {
                                    if (((ListingProductModel) productList.get(j)).isDfpPageType()) {
                                        listOriginalIndex++;
                                    }
                                }
                                if ((getInsertedAdCount() + 1) * gridAdInterval + getAdOffset() + getInsertedAdCount() > productList.size() || getInsertedAdCount() >= adCount) {
                                    break;
                                }
                                ListingProductModel nativeAds = new ListingProductModel();
                                nativeAds.setFilterViewType(true);
                                nativeAds.setFilterNumber(getInsertedAdCount() + 1);
                                productList.add((getInsertedAdCount() + 1) * gridAdInterval + listOriginalIndex + getInsertedAdCount(), nativeAds);
                                addInsertedAds(1);
                            }
                        }
                        rvProducts.setAdapter(adapter);
                        gridLayoutManager.scrollToPosition(scrollPosition);
                        spanCount = 2;
                    }
                } else {
                    // Single view gets fixed size, the linear manager and its decoration, then ads
                    // are placed again at the single-view interval before the new adapter is
                    // attached.
                    this.viewType = ProductViewType.SINGLEVIEW;
                    rvProducts.setHasFixedSize(true);
                    rvProducts.setLayoutManager(this.linearLayoutManager);
                    rvProducts.invalidateItemDecorations();
                    rvProducts.removeItemDecoration(gridDecoration);
                    rvProducts.addItemDecoration(singleDecoration);
                    for (int i = 0; i < productList.size(); i++) {
                        if (((ListingProductModel) productList.get(i)).isFilterViewType()) {
                            productList.remove(i);
                        }
                    }
                    if (productList.size() != 0 && adCount != 0) {
                        insertedAdCount = 0;
                        for (int i = 0; i < productList.size() && getInsertedAdCount() < adCount; i++) {
                            int listOriginalIndex = 0;
                            for (int j = 0; j < productList.size() && j < (getInsertedAdCount() + 1) * singleAdInterval + listOriginalIndex + getInsertedAdCount(); j++) {
                                if (((ListingProductModel) productList.get(j)).isDfpPageType()) {
                                    listOriginalIndex++;
                                }
                            }
                            if ((getInsertedAdCount() + 1) * singleAdInterval + getAdOffset() + getInsertedAdCount() > productList.size() || getInsertedAdCount() >= adCount) {
                                break;
                            }
                            ListingProductModel nativeAds = new ListingProductModel();
                            nativeAds.setFilterViewType(true);
                            nativeAds.setFilterNumber(getInsertedAdCount() + 1);
                            productList.add((getInsertedAdCount() + 1) * singleAdInterval + listOriginalIndex + getInsertedAdCount(), nativeAds);
                            addInsertedAds(1);
                        }
                    }
                    adapter = new BoutiqueRecyclerViewAdapter(this, productList, ProductViewType.SINGLEVIEW, this, this, this, pageTypeModel.getMoid(), this);
                    adapter.setPageType(pageType);
                    adapter.setCategoryId(categoryId);
                    if (pageType == "boutique" && !adapter.isFooterAdded()) {
                        adapter.addFooter();
                    }
                    rvProducts.setAdapter(adapter);
                    this.linearLayoutManager.scrollToPosition(scrollPosition);
                    spanCount = 1;
                }
                updateViewIcon();
                break;
            }
            case R.id.sort_button_2:
            case 2131364757:
                updateFilterColors(R.id.sort_button_2);
                if (!AppUtils2.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nothing to sort when the list has no items.
                if (rvProducts.getAdapter() != null && rvProducts.getLayoutManager().getItemCount() == 0) {
                    return;
                }
                Logger.getInstance().logError(TAG, "filtersDialog.isBottomSheetShowing():" + filtersDialog.isExpanded());
                // An open overlay with unapplied changes is rolled back to the snapshot before the
                // sort sheet replaces it.
                if (filtersDialog.isExpanded() && filtersDialog.isOverlayVisible()) {
                    isFilterScreenOpen = false;
                    if (savedFilterList != null) {
                        AppManager.getInstance().pendingList = savedFilterList;
                    }
                    PageTypeModel saved = this.savedPageTypeModel;
                    if (saved != null) {
                        pageTypeModel = saved;
                    }
                    filterManager.updateFilterViews(pageTypeModel, tvAgeValue, tvShopForValue, tvFilterValue, false);
                }
                showSortSheet();
                filtersDialog.hideOverlay();
                break;
            case R.id.filter_button:
                if (!isFilterClickLocked) {
                    if (filtersDialog.isExpanded()) {
                        filtersDialog.hideDialog();
                    }
                    if (sortSheet.isContainerVisible()) {
                        sortSheet.hideSheet();
                        sortSheet.hideContainer();
                    }
                    isFilterClickLocked = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openFilterScreen();
                            isFilterClickLocked = false;
                        }
                    }, 500L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the toolbar from BaseActivity comes first, the filter manager exists before
     * any callback can use it, and the shared pending list is cleared so groups from another
     * listing do not carry over. Views come before the sheets and listeners that use them,
     * handleIntent needs the views and decorations, and the scroll listener is added once the
     * adapter is set.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_boutique_listing);
        isFirstResume = true;
        // Only API 26 leaves orientation unlocked.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initToolbar("listing", this);
        titleView.setBackgroundColor(getResources().getColor(R.color.load_image_2));
        titleView.setGravity(Gravity.CENTER);
        setupToolbar();
        setupToolbarIcons();
        setupSearchBar();
        setPageName("Listing");
        context = getContext();
        activity = this;
        filterManager = new PremiumFilterManager();
        AppManager.getInstance().clearPendingList();
        setupHeader("Listing", this);
        initViews();
        initSheets();
        setClickListeners();
        cartDatabase = new CartDatabaseMethods();
        Logger.getInstance().logError(TAG, "BoutiqueListingActivity - onCreate()");
        isFirstLoad = true;
        handleIntent(getIntent());
        addScrollListener();
    }

    /**
     * Clears the shared pending list and, for boutiques, stops the countdown timer. The static
     * flags and page type are cleared too, which also affects any other instance still in the
     * stack; onResume in that instance restores its page type.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AppManager.getInstance().clearPendingList();
            Logger.getInstance().logError("PRODUCT MAIN ACTIVITY DESTROY METHOD", "ON DESTROY CALLED");
            if (pageType == "boutique") {
                Timer boutiqueTimer = timer;
                if (boutiqueTimer != null) {
                    boutiqueTimer.cancel();
                }
            }
            isBoutiqueOpen = false;
            isPremiumOpen = false;
            pageType = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the listing in place: handleIntent resets paging, rebuilds the
        // adapter and loads again.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from a boutique opened from this list, the page type, filter list and
        // model are put back after one second. The delay normally lets the finished boutique
        // instance's onDestroy, which nulls the static page type and clears the shared list, run
        // before the restore.
        if (isBoutiqueOpened) {
            isBoutiqueOpened = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageType = previousPageType;
                    if (savedFilterList != null) {
                        AppManager.getInstance().pendingList = savedFilterList;
                    }
                    PageTypeModel saved = savedPageTypeModel;
                    if (saved != null) {
                        pageTypeModel = saved;
                    }
                }
            }, 1000L);
        }

        // The new address is the map text if set, otherwise "locality - emirate", cut to 28
        // characters plus an ellipsis before it is compared with the header's address. " - " means
        // both prefs are empty and is ignored; a change reloads from page one with the pincode
        // flag, except on the first resume.
        if (NetworkUtils.isUaeOrKsa()) {
            String str;
            if (AppPrefsHelper.getOtherPrefs().getString(TAG, "google_map_text", "").equalsIgnoreCase("")) {
                str = AppPrefsHelper.getOtherPrefs().getString(TAG, "locality", "") + " - "
                        + AppPrefsHelper.getOtherPrefs().getString(TAG, "emarites", "");
            } else {
                str = AppPrefsHelper.getOtherPrefs().getString(TAG, "google_map_text", "");
            }
            if (str.length() >= 28) {
                str = str.substring(0, 28) + " …";
            }
            Logger.getInstance().logDebug(TAG, "getDeliveryAddressFromUpperStrip: " + getDeliveryAddress() + "  newUpdatedddress: " + str + "  " + isFirstResume);
            if (!str.equalsIgnoreCase(" - ") && !getDeliveryAddress().equalsIgnoreCase(str) && !isFirstResume) {
                refreshDeliveryAddress();
                resetPaging();
                isFilterApplied = true;
                isFooterAdded = false;
                isFilterChangedForResult = true;
                isRequestRunning = true;
                isPincodeChanged = true;
                makeListingRequest(pageTypeModel);
            }
        }
        isFirstResume = false;
        // Any swatches or you-may-like sheet left open is closed on every return to this screen.
        dismissSwatchesDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        handleStop();
    }

    /**
     * An empty products id opens a single product with its product id as info id; otherwise it
     * opens as a combo whose info id is the product id with "99999" appended. Offline, the
     * settings dialog opens instead.
     */
    public void onYmlProductClick(YmlFbtProductModel ymlModel) {
        ProductDetailModel detailModel = new ProductDetailModel();
        if (AppUtils2.isNetworkAvailable(this)) {
            if (ymlModel.getProductsId().equals("")) {
                detailModel.setCombo(false);
                detailModel.setPInfoId(ymlModel.getProductId());
            } else {
                String pId = ymlModel.getProductId() + "99999";
                detailModel.setCombo(true);
                detailModel.setPInfoId(pId);
            }
            detailModel.setPid(ymlModel.getProductId());
            openProduct(detailModel, "ymal_listings");
        } else {
            DialogUtils.showSettingsDialog(this);
            Logger.getInstance().logError(TAG, "Clicked New Product from You may Like");
        }
    }

    @Override
    public void onFiltersDismissed() {
        // Closing the filter section without applying rolls back to the snapshot.
        restoreFilters();
    }

    public void onItemViewed(int position) {
        ListingProductModel product = (ListingProductModel) productList.get(position);
        if (product.isCombo()) {
            product.getProductInfoId();
            product.getDiscPrice();
            pageTypeModel.getPageTypeValue();
            getPageNo(position);
            getViewTypeName(viewType);
            pageTypeModel.getSort();
        } else {
            product.getProductId();
            product.getProductCatId();
            product.getSubCatId();
            product.getBrandName();
            product.getDiscPrice();
            product.getMrp();
            product.getDiscount();
            UserProfilePrefs.getInstance().getGender(getContext());
            pageTypeModel.getPageTypeValue();
            getPageNo(position);
            getViewTypeName(viewType);
            pageTypeModel.getSort();
        }
        product.getRating();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSuccess(ProductFilterModel2 listingModel, ProductFilterModel brandsListModel) {
        // Brand info and the timer are updated first; on a page load the category id comes from
        // the response and the filter bar is built before handleListingResponse, which needs the
        // filters dialog. Afterwards the load-more controls are hidden and the request, pincode
        // and first-load flags cleared, even when the model is null.
        hideProgress();
        if (listingModel != null) {
            updateBrandInfo(listingModel);
            Logger.getInstance().logError(TAG, "onPremiumListingSuccessisPageLoad:  " + isPageLoad + "   cat" + listingModel.getCategoryId());
            if (isPageLoad) {
                categoryId = listingModel.getCategoryId();
                initFilterBar();
            }
            enableFilterBar();
            handleListingResponse(listingModel, brandsListModel);
            onResponseHandled();
        }
        AddressListingView listingView = addressView;
        if (listingView != null) {
            listingView.setPageName(screenName);
        }
        btnLoadMore.setVisibility(View.GONE);
        tvLoadMore.setVisibility(View.GONE);
        isRequestRunning = false;
        isPincodeChanged = false;
        isFirstLoad = false;
    }

    public void onTabSelected(int position) {
        // Opens the you-may-like sheet for the product at this list position, using its product
        // and category ids.
        makeYmlRequest(((ListingProductModel) productList.get(position)).getProductId(), ((ListingProductModel) productList.get(position)).getProductCatId());
    }

    public void onCartUpdated() {
    }
}
