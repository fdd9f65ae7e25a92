package app.listing3;

import app.models.ProductFilter;

import app.filter.CartDialog;
import app.filter.SortSheet;
import app.filter.VisualFiltersDialog;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ProductMainActivity;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.utils.ReviewType;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.ListingFilterManager;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.view.CustomSnackBarView;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import config.DeepLinkUtils;
import app.config.ProductSource;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import app.widget.ListItemDecoration;
import app.log.Logger;
import app.model7.ListingProductModel;
import app.request2.ProductCartRequestHelper;
import app.cache2.CartDatabaseMethods;
import app.listing.LocationListingRequest;
import app.listing2.ColorSwatchesRequestHelper;
import app.listing2.YouMayLikeHelper;
import app.tasks.CachedResponseInsertTask;
import app.ads2.SimpleCustomTemplateAdFetcher;
import filters.ProductFilterManager;

import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ClickCallback;
import listeners.FilterCallback;
import listeners.OnProductActionListener;

/**
 * Drives the listing screen's views, paging state and filter state, and receives the click,
 * product, network-retry, listing-request and cart-request callbacks itself.
 */
public class ListingUiHelper implements View.OnClickListener,
        ClickCallback, OnProductActionListener, ItemActionListener, LocationListingRequest.Callback2
        , ProductCartRequestHelper.Callback2, NetworkConnectionView.NetworkConnectionListener, FilterCallback {

    private FcIconFontFace fcIconFont;
    private LinearLayout bottomLayout;
    IconFontFace iconFont;
    private Button retryButton;
    IconFontFace filterIcon;
    private LinearLayout filterLayout;
    private ArrayList itemList;
    View headerView;
    View contentView;
    ListItemDecoration listDecoration;
    ListItemDecoration gridDecoration;
    private CustomSnackBarView countSnackBar;
    private BottomSheetBehavior bottomSheetBehavior;
    private ListingAnalytics analyticsHelper;
    ProductFilterManager filterState2;
    private BottomSheetDialog bottomSheetDialog;
    private View bottomSheetView;
    private ProgressBar dialogProgressBar;
    private RobotoTextView titleText;
    private RobotoTextView sortLabel;
    private RecyclerView bannerRecycler;
    private Button actionButton;
    private TextView emptyText;
    private TextView errorText;
    RobotoTextView genderView;
    RobotoTextView ageView;
    RobotoTextView labelThree;
    RobotoTextView labelFour;
    RobotoTextView countLabel;
    private CustomRecyclerView productRecyclerView;
    RobotoTextView filterCountText;
    private GridLayoutManager gridLayoutManager;
    LinearLayout sortLayout;
    private LinearLayoutManager linearLayoutManager;
    LinearLayout emptyLayout;
    private RelativeLayout emptyLayout2;
    private NetworkConnectionView networkView;
    LinearLayout breadcrumbLayout;
    private SortSheet listingLoader;
    private VisualFiltersDialog drawerHelper;
    private TextView countLabel2;
    private TextView sortLabel2;
    LinearLayout ageLayout;
    private CartDialog filterAdapter;
    LinearLayout filterContainer;
    private CartDatabaseMethods cartDatabase;
    private View emptyStateView;
    /**
     * Starts non-null, and hasAnyFilterApplied() reads it without a null check.
     */
    public PageTypeModel pageTypeModel = new PageTypeModel();
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public int pageIndex = 0;
    public int deviceWidth = 0;
    /**
     * Read once, when the helper is created; later changes in PageTitleManager are not picked up.
     */
    public int appearAfterListCount = PageTitleManager.getAppearAfterListCount();
    public int appearAfterGridCount = PageTitleManager.getAppearAfterGridCount();
    int adLimit = 0;
    /**
     * This starts at 2, the same span as the grid layout manager created in initViews().
     */
    int columnCount = 2;
    boolean fetching = false;
    boolean isErrorShown = false;
    int lastPosition = 0;
    int itemCount = 0;
    ProductFilter itemCollection = new ProductFilter();
    int listingType = 1505;
    int previousFilterCount = 0;
    int filterCount = 0;
    int pendingCount = 0;
    ArrayList appliedFilters = new ArrayList<>();
    ProductViewType viewMode = ProductViewType.GRIDVIEW;
    ListingFilterManager listingFilterManager = new ListingFilterManager();
    private boolean hasMore = false;
    ArrayList productList = new ArrayList<>();
    private boolean filterShown = false;
    private String categoryId = "";
    private String catId = "";
    private String brandId = "";
    private String brandName = "";
    private final int initialPage;
    private int selectedFilterIndex;
    private int baseSpan;
    private boolean hasPendingUpdate;
    private boolean initialized;
    Context context;
    private final Activity activity;

    /**
     * These static pass-throughs let the anonymous callbacks reach private members through the
     * helper instance.
     */
    static void setSelectedFilterIndex(ListingUiHelper helper, int index) {
        helper.selectedFilterIndex = index;
    }

    private void initProductAdapter() {
        listingLoader = new SortSheet(activity, ReviewType.OTHER, this);
    }

    static void accessBackupItems(ListingUiHelper helper) {
        helper.backupItems();
    }

    /**
     * pageType must be non-null, and analyticsHelper must already be set, since both are read
     * here. Only "6" passes true to the dialog.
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

    /**
     * This must run after the activity's layout is set. Otherwise findViewById returns null and
     * the first setVisibility call throws.
     */
    private void initViews() {
        gridLayoutManager = new GridLayoutManager(activity, 2);
        linearLayoutManager = new LinearLayoutManager(activity);
        gridDecoration = new ListItemDecoration(activity, 1, 2);
        listDecoration = new ListItemDecoration(activity, 1, 1);

        productRecyclerView = activity.findViewById(R.id.productRecyclerView);
        emptyStateView = activity.findViewById(R.id.emptyContainer);

        bottomLayout = activity.findViewById(R.id.bottomLayout);
        // INVISIBLE keeps the bar's space in the layout. The sheet callback makes it visible again
        // once the filter sheet is hidden or collapsed.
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
        // The field names run one step behind the view ids: labelThree is bound to R.id.labelFour,
        // and labelFour to R.id.labelFive.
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
        countSnackBar.setLayoutType(CustomSnackBarView.LayoutType.LISTING_COUNT);
        countSnackBar.setAnimationType(CustomSnackBarView.AnimationType.FADE_OUT_ONLY);
        retryButton = activity.findViewById(R.id.retryButton);

        actionButton = activity.findViewById(R.id.actionButton);

        emptyText = activity.findViewById(R.id.emptyText);
        errorText = activity.findViewById(R.id.errorText);

        networkView = activity.findViewById(R.id.netView);
        networkView.setVisibility(View.GONE);
        // The retry tap on the network view calls back into this helper.
        networkView.setOnRefreshClickListener(this);

        emptyLayout2 = activity.findViewById(R.id.emptyLayout2);
        emptyLayout2.setVisibility(View.GONE);
        CircularProgressBar progressBar = activity.findViewById(R.id.emptyProgressBar);

        emptyText.setVisibility(View.GONE);
        emptyText.setOnClickListener(this);

        errorText.setVisibility(View.GONE);

        ViewSizeUtils.setProportionalSize(activity, activity.findViewById(R.id.emptyImage), 7.5f, 1.0f);
        // The size returned for the progress bar is used for both height and width, so the bar is
        // always square.
        int progressSize = ViewSizeUtils.setProportionalSize(activity, progressBar, 14.0f, 1.0f);
        progressBar.getLayoutParams().height = progressSize;
        progressBar.getLayoutParams().width = progressSize;

        // BottomSheetBehavior.from throws IllegalArgumentException unless the filterDrawer view is
        // a direct child of a CoordinatorLayout with a BottomSheetBehavior set. The cast also
        // requires it to be a RelativeLayout.
        bottomSheetBehavior = BottomSheetBehavior.from((RelativeLayout) activity.findViewById(R.id.filterDrawer));
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only HIDDEN and COLLAPSED are handled. Dragging, settling and expanded states
                // leave the bottom bar as it is, and the bar stays invisible until the sheet
                // settles in one of these two.
                if (newState != BottomSheetBehavior.STATE_COLLAPSED) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        getBottomLayout(ListingUiHelper.this).setVisibility(View.VISIBLE);
                    }
                } else {
                    // collapsing the filter sheet closes any open filter views before the bottom bar returns
                    if (!isEndReached(ListingUiHelper.this)) {
                        if (getItemStore(ListingUiHelper.this) != null) {
                            // Filters are applied only while the overlay still reports itself
                            // visible, so this check has to come before hideOverlay().
                            if (getItemStore(ListingUiHelper.this).isOverlayVisible()) {
                                getItemStore(ListingUiHelper.this).applyFilters();
                            }
                            getItemStore(ListingUiHelper.this).hideOverlay();
                        }
                        if (getPopupHelper(ListingUiHelper.this) != null) {
                            getPopupHelper(ListingUiHelper.this).hideSheet();
                            getPopupHelper(ListingUiHelper.this).hideContainer();
                        }
                        // context must be a BaseActivity, or this cast throws ClassCastException.
                        if (((BaseActivity) context).loadingHelper != null) {
                            ((BaseActivity) context).loadingHelper.onFilterSheetClosed();
                        }
                        // Index 1 is applied every time the sheet collapses before the end of the
                        // list is reached.
                        accessApplySelectedIndex(ListingUiHelper.this, 1);
                    }
                    getBottomLayout(ListingUiHelper.this).setVisibility(View.VISIBLE);
                    ((BaseActivity) getActivity(ListingUiHelper.this)).firstLoad = false;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetView = activity.getLayoutInflater().inflate(R.layout.bottomsheet_catlisting, null);
        bottomSheetDialog.setContentView(bottomSheetView);

        dialogProgressBar = bottomSheetView.findViewById(R.id.progressBar);
        bannerRecycler = bottomSheetView.findViewById(R.id.bannerRecycler);
        titleText = bottomSheetView.findViewById(R.id.titleText);
        sortLabel = bottomSheetView.findViewById(R.id.labelText);
    }

    /**
     * Sends a single-entry map, with category mapped to tag, under the given action.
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
     * The request parameters are positional: an empty first value, the cookie string built from
     * the cart rows, "0", "fromDbResponse", then the tag. Reordering them changes what the task
     * receives. The list is wrapped in a one-element array because insertCachedResponse takes an
     * array.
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
                // The count is saved to CartPrefs before the broadcast, so any receiver that reads
                // the prefs sees the new value. For example, a count of 3 is stored and broadcast
                // as "3".
                new CartPrefs(getActivity(ListingUiHelper.this)).setCartProductCount("" + count);
                ListingUiHelper.this.broadcastCartCount("" + count);
            }
        }).insertCachedResponse(cartRequestParamsArray);
    }

    static void accessApplySelectedIndex(ListingUiHelper helper, int index) {
        helper.applySelectedIndex(index);
    }

    /**
     * An empty string marks an unset filter. Every getter is expected to return non-null. Because
     * of the short-circuit ||, once one value is non-empty the getters after it are not called.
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
        helper.updateListingView();
    }

    /**
     * The sheet's banner, label and title are cleared before the request so that content from an
     * earlier opening is not shown. On error or an empty result, the title is shown again.
     */
    private void loadColorSwatches(String id, String parentId) {
        Logger.getInstance().logDebug("ListingUiHelper", "makeColorSwatchesRequest" + id + "---" + parentId);

        bannerRecycler.setVisibility(View.GONE);
        sortLabel.setText("");
        titleText.setVisibility(View.GONE);

        ColorSwatchesRequestHelper colorSwatchesRequestHelper = new ColorSwatchesRequestHelper(context, id, parentId,
                new ColorSwatchesRequestHelper.ColorSwatchesListener() {
            @Override
            public void onNetworkError(String message, int code) {
                Logger.getInstance().logDebug("ListingUiHelper", "errorMessage" + message);
                getTitleText(ListingUiHelper.this).setVisibility(View.VISIBLE);
                getDialogProgressBar(ListingUiHelper.this).setVisibility(View.GONE);
            }

            @Override
            public void onSwatchesLoaded(ArrayList swatchList) {
                getDialogProgressBar(ListingUiHelper.this).setVisibility(View.GONE);
                if (swatchList != null && swatchList.size() > 0) {
                    getTitleText(ListingUiHelper.this).setVisibility(View.GONE);
                    // A single result is titled with the sub_category string; two or more use
                    // other_sizes.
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

        // Without a network, the sheet is never shown; the settings dialog opens instead.
        if (AppUtils2.isNetworkAvailable(activity)) {
            colorSwatchesRequestHelper.sendRequest();
            bottomSheetDialog.show();
            dialogProgressBar.setVisibility(View.VISIBLE);
        } else {
            DialogUtils.showSettingsDialog(activity);
        }
    }

    static void accessUpdateFilterBar(ListingUiHelper helper) {
        helper.updateFilterBar();
    }

    /**
     * This has a side effect beyond building the bundle: it always resets isLoading to false. The
     * key strings must match whatever reads this bundle.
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
        helper.showEmptyView();
    }

    /**
     * resetListingState() runs first so that each request starts from a cleared state. Pages after
     * the first show the inline footer loader and keep the action button's space with INVISIBLE.
     * The first page uses the activity's full progress instead, which requires the activity to be
     * a ProductMainActivity.
     */
    private void loadProductListing(String url, boolean clearList, boolean fromRefresh) {
        resetListingState();
        // Any value above 1 counts as a follow-on page; both 0 and 1 take the first-page path.
        if (filterState2.currentPage > 1) {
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
        // The result comes back through the LocationListingRequest.Callback2 methods this class
        // implements.
        new LocationListingRequest(this).makeRequest(url, pageTypeModel.getSubCatId(), catId, pageTypeModel.getMasterBrandID());
    }

    static void accessShowProductList(ListingUiHelper helper) {
        helper.showProductList();
    }

    static void accessHideLoader(ListingUiHelper helper) {
        helper.hideLoader();
    }

    private void requestListing() {
        loadProductListing(filterState2.buildUrlForType(pageTypeModel), true, false);
    }

    static void accessShowSubCategoryList(ListingUiHelper helper, ArrayList list, String title) {
        helper.showSubCategoryList(list, title);
    }

    /**
     * The same request as requestListing() except that the refresh flag is true.
     */
    private void refreshListing() {
        loadProductListing(filterState2.buildUrlForType(pageTypeModel), true, true);
    }

    static void accessShowYouMayLikeList(ListingUiHelper helper, ArrayList list, String title) {
        helper.showYouMayLikeList(list, title);
    }

    static void accessUpdateSortView(ListingUiHelper helper) {
        helper.updateSortView();
    }

    /**
     * Unlike the swatch sheet, the title is not hidden up front here; only the callbacks change
     * it.
     */
    private void loadYouMayLike(String id, String parentId) {
        Logger.getInstance().logDebug("ListingUiHelper", "makeYmlRequest" + id + "---" + parentId);

        bannerRecycler.setVisibility(View.GONE);
        sortLabel.setText("");

        YouMayLikeHelper youMayLikeHelper = new YouMayLikeHelper(context, id, parentId,
                new YouMayLikeHelper.YouMayLikeListener() {
            @Override
            public void onNetworkError(String message, int code) {
                Logger.getInstance().logDebug("ListingUiHelper", "errorMessage" + message);
                getTitleText(ListingUiHelper.this).setVisibility(View.VISIBLE);
                getDialogProgressBar(ListingUiHelper.this).setVisibility(View.GONE);
            }

            @Override
            public void onSwatchesLoaded(ArrayList list) {
                getDialogProgressBar(ListingUiHelper.this).setVisibility(View.GONE);
                if (list != null && list.size() > 0) {
                    getTitleText(ListingUiHelper.this).setVisibility(View.GONE);
                    accessShowYouMayLikeList(ListingUiHelper.this, list, context.getString(2131889350));
                } else {
                    getTitleText(ListingUiHelper.this).setVisibility(View.VISIBLE);
                }
            }
        });

        if (AppUtils2.isNetworkAvailable(activity)) {
            youMayLikeHelper.sendRequest();
            bottomSheetDialog.show();
            // The event label joins three ids. For example, catId "12", sub-category "34" and
            // brand "56" give "Cat-12|scat-34|bd-56". It is only tracked when the request is
            // actually sent.
            AnalyticsTracker.trackGaEvent("ymal_open", "Cat-" + catId + "|scat-" + pageTypeModel.getSubCatId() + "|bd-" + pageTypeModel.getBrandId(), "", "", "");
            dialogProgressBar.setVisibility(View.VISIBLE);
        } else {
            DialogUtils.showSettingsDialog(activity);
        }
    }

    private void fetchCustomAd(final ListingProductModel item, final int position) {
        // Position 0 requests the footer ad template; every other position requests the header
        // template.
        if (position == 0) {
            new SimpleCustomTemplateAdFetcher(item.getBannerUnitId(), activity.getString(R.string.ad_template_id_footer),
                    buildListingParams(), itemCollection.getProductList().size()).preloadAd(activity,
                    new SimpleCustomTemplateAdFetcher.AdCallback() {
                        @Override
                        public void onAdClicked(NativeCustomFormatAd nativeCustomFormatAd, String customTagValue, String columnShopName, int financingElement) {
                            // The tag value must hold a caret before it is split; values without
                            // one are ignored and the click does nothing here.
                            if (customTagValue.contains("^") && customTagValue.trim().length() > 0) {
                                // split() takes a regex and a bare "^" is an anchor, so it is
                                // escaped to split on the literal caret. For example, "123^Shoes"
                                // gives values[0] "123" and values[1] "Shoes".
                                String[] values = customTagValue.split("\\^");
                                onSearchParamsChanged(values[0], values[1], pageTypeModel.getPageTypeValue(), columnShopName, financingElement);
                            }
                        }

                        @Override
                        public void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                            // The ad arrives after the request, and by then the product list may
                            // have shrunk or been replaced. So the position is checked against the
                            // current list size before the ad is attached.
                            if (itemCollection != null && itemCollection.getProductList() != null && position < itemCollection.getProductList().size()) {
                                ((ListingProductModel) itemCollection.getProductList().get(position)).setAdResponse(nativeCustomFormatAd);
                            }
                            // The adapter is checked on its own because its item count can differ
                            // from the model list. Notifying a position past its count would point
                            // at a row that does not exist.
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
                    buildListingParams(), itemCollection.getProductList().size()).preloadAd(activity,
                    new SimpleCustomTemplateAdFetcher.AdCallback() {
                        @Override
                        public void onAdClicked(NativeCustomFormatAd nativeCustomFormatAd, String customTagValue, String columnShopName, int financingElement) {
                            if (customTagValue.contains("^") && customTagValue.trim().length() > 0) {
                                String[] values = customTagValue.split("\\^");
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

                        @Override
                        public void onAdFailed(int errorCode, int index) {
                            // This branch records the error on the item at the callback's index,
                            // not at the requested position, and only when that index is still
                            // inside the list. The position-0 branch only logs the failure.
                            if (itemCollection != null && itemCollection.getProductList() != null && index < itemCollection.getProductList().size()) {
                                ((ListingProductModel) itemCollection.getProductList().get(index)).setAdErrorCode(errorCode);
                            }
                            Logger.getInstance().logError("ListingUiHelper", "" + String.valueOf(item));
                        }
                    });
        }
    }

    /**
     * A null or empty url does nothing and shows no progress. Once progress is shown, every
     * outcome hides it again: parse error, success and JSONException.
     */
    private void openPageFromDeepLink(String url) {
        NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
        if (url != null && url.length() > 0) {
            ((ProductMainActivity) activity).showProgress();
            try {
                // The trimmed url is turned into JSON text before parsing. Text that is not a
                // valid JSON object makes the JSONObject constructor throw, which the catch below
                // handles without navigating anywhere.
                notificationMessageParser.parse(new JSONObject(DeepLinkUtils.toJsonString(url.trim())), new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onError(int errorCode) {
                        ((ProductMainActivity) getActivity(ListingUiHelper.this)).hideProgress();
                        IntentUtils.openHomeAfterLogout(getActivity(ListingUiHelper.this), false);
                    }

                    @Override
                    public void onSuccess(PageTypeModel model) {
                        ((ProductMainActivity) getActivity(ListingUiHelper.this)).hideProgress();
                        // A null model only hides the progress. A blank page type falls back to
                        // the home screen, the same as a parse error.
                        if (model != null) {
                            Logger.getInstance().logError("ListingUiHelper", "PTM after AdBanner Clicked: " + model.toString());
                            if (model.getPageTypeValue().trim().length() > 0) {
                                ParentingHelper.openPageType(getActivity(ListingUiHelper.this), model, "", "");
                            } else {
                                IntentUtils.openHomeAfterLogout(getActivity(ListingUiHelper.this), false);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                ((ProductMainActivity) activity).hideProgress();
                e.printStackTrace();
            }
        }
    }
}
