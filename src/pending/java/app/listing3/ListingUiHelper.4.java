package app.listing3;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.CartUtils;
import ae.eltalia.shopping.parenting.utils.ListingFilterManager;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.view.CustomSnackBarView;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;

import app.adapter.ListingAdapter;
import app.cache2.CartDatabaseMethods;
import app.cache2.RestrictedProductDao;
import app.models.CartDataDb;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.core.AppManager;
import app.filter.CartDialog;
import app.filter.SortSheet;
import app.filter.VisualFiltersDialog;
import app.filter3.FilterDataObject;
import app.filter3.FilterGroup;
import app.filter3.FilterObjectModel;
import app.filter3.FilterOption;
import app.filter3.GlobalFilterModel;
import app.filter3.GlobalObject;
import app.filter3.ListingTypeUrlBuilder;
import listeners.ClickCallback;
import listeners.FilterCallback;
import listeners.OnProductActionListener;
import app.listing.LocationListingRequest;
import app.log.Logger;
import app.model7.ListingProductModel;
import app.request2.ProductCartRequestHelper;
import app.config.ExecutorAsyncTask;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * This class keeps listing screen state: paging, sort, filter counts, view mode and cart actions.
 * It also serves as the click, product, cart request, network and filter callback.
 */
public class ListingUiHelper implements View.OnClickListener, ClickCallback, OnProductActionListener, ItemActionListener, LocationListingRequest.Callback2, ProductCartRequestHelper.Callback2, NetworkConnectionView.NetworkConnectionListener, FilterCallback {
    private FcIconFontFace fcIconFont;
    private LinearLayout bottomLayout;
    IconFontFace iconFont;
    private Button retryButton;
    IconFontFace filterIcon;
    private JSONObject listingData;
    private CustomSnackBarView countSnackBar;
    private ListingAnalytics analyticsHelper;
    ListingTypeUrlBuilder filterState;
    private BottomSheetDialog bottomSheetDialog;
    private ProgressBar dialogProgressBar;
    private RobotoTextView titleText;
    private RobotoTextView subtitleText;
    private RecyclerView bannerRecycler;
    private Button actionButton;
    private TextView emptyText;
    private TextView errorText;
    RobotoTextView countLabel;
    RobotoTextView labelThree;
    RobotoTextView genderView;
    private CustomRecyclerView productRecyclerView;
    RobotoTextView filterCountText;
    private GridLayoutManager gridLayoutManager;
    LinearLayout sortLayout;
    private LinearLayoutManager linearLayoutManager;
    LinearLayout emptyLayout;
    private RelativeLayout emptyLayout2;
    private NetworkConnectionView networkView;
    LinearLayout breadcrumbLayout;
    private ListingAdapter adapter2;
    private SortSheet listingLoader;
    private VisualFiltersDialog drawerHelper;
    private TextView sortLabel2;
    LinearLayout ageLayout;
    private CartDialog filterAdapter;
    LinearLayout filterContainer;
    private CartDatabaseMethods adapter3;
    public PageTypeModel pageTypeModel = new PageTypeModel();
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public int pageIndex = 0;
    public int deviceWidth = 0;
    public int screenWidth = AppUtils.getAppearAfterListCount();
    public int screenHeight = AppUtils.getAppearAfterGridCount();
    int adLimit = 0;
    boolean fetching = false;
    int lastPosition = 0;
    int itemCount = 0;
    int listingType = 1505;
    int previousFilterCount = 0;
    int filterCount = 0;
    int ageFilterCount = 0;
    int savedAgeFilterCount = 0;
    boolean applyingFilters = false;
    int appliedFilterCount = 0;
    ArrayList productList2 = new ArrayList<>();
    ProductViewType viewMode = ProductViewType.GRIDVIEW;
    ListingFilterManager filterState2 = new ListingFilterManager();
    private boolean hasMore = false;
    int currentPage = 0;
    String currentSort = "";
    ArrayList appliedFilters = new ArrayList<>();
    String currentSort2 = "";
    private boolean filterShown = false;
    private String catId = "";
    private String categoryName = "";
    private String defaultSort = "";
    private final int defaultSpan;
    private int columnCount2;
    private int baseSpan;
    private boolean endReached;
    private boolean hasSubCat;
    private boolean hasPendingUpdate;
    private boolean clickPending;
    private PageTypeModel savedRequest;
    private boolean isFetching;
    private boolean forceRefresh;
    private String lastQuery;
    private boolean vroomToggled;
    boolean isFilterPending;
    boolean hasBanner;
    Context context;
    private final Activity activity;

    /**
     * The backup runs before the listing refresh. A refresh exception is caught and printed, so
     * onPostExecute still runs.
     */
    class FilterBackupTask extends ExecutorAsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            ListingUiHelper.backupFilterState(ListingUiHelper.this);
            try {
                ListingUiHelper.refreshFilterListing(ListingUiHelper.this);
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
     * Combo offers are stored with offer type "CC", the product info id as product id and a
     * generated unique note. Other offers use "NO" and the product id. A new row starts at
     * quantity "1".
     */
    private void addToCart(ListingProductModel product) {
        String productId;
        CartDataDb cartModel = new CartDataDb();

        if (product.getOfferType().equalsIgnoreCase("combooffer")) {
            cartModel.setOfferType("CC");
            productId = product.getProductInfoId();
            cartModel.setProductId(productId);
            cartModel.setNote(CartUtils.generateUniqueId("CC"));
        } else {
            cartModel.setOfferType("NO");
            productId = product.getProductId();
            cartModel.setProductId(productId);
        }
        cartModel.setProductQuantity(("1"));
        cartModel.setProductInfoId(product.getProductInfoId());

        String proList = "";

        // The list is comma-joined with a trailing comma, e.g. ["a","b"] gives "a,b,". A null or
        // empty array gives "".
        if (product.getProlistArray() != null && !(product.getProlistArray().length <= 0)) {
            for (int i = 0; i < product.getProlistArray().length; i++) {
                proList += product.getProlistArray()[i] + ",";
            }
        }
        cartModel.setProductList(proList);
        List<String> productIdList = adapter3.getCartProductIds();
        RestrictedProductDao restrictedProductDao = new RestrictedProductDao(this.activity);
        if (restrictedProductDao.isRestricted(product.getProductId())) {
            int limit = restrictedProductDao.getRestrictedValue(product.getProductId());
            String productQuantity = adapter3.getProductQuantity(product.getProductId());

            // A restricted product is added only while its cart quantity is below the limit. With
            // limit 3, quantity 2 becomes 3, and quantity 3 shows the toast instead.
            if (AppUtils2.parseIntSafe(productQuantity) < limit) {
                if (productIdList.contains(cartModel.getProductId())) {
                    String qty = adapter3.getProductQuantity(cartModel.getProductId());
                    int currentQty = (AppUtils2.parseIntSafe(qty) + 1);
                    cartModel.setProductQuantity(String.valueOf(currentQty));
                    adapter3.updateCartItem(cartModel);
                } else {
                    adapter3.insertCartItem(cartModel);
                }
                showCartDialog(product);
            } else {
                // A limit of 1 uses the singular wording.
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


        // These steps run even when the restricted limit blocked the add: the cache reload, the
        // server add-to-cart call and the cart list refresh.
        loadCachedProducts(product.getProductInfoId());
        String offerType = "";
        // The server call uses "combo" or "product", not the "CC"/"NO" codes stored locally.
        if (product.getOfferType().equalsIgnoreCase("combooffer")) {
            offerType = "combo";
        } else {
            offerType = "product";
        }


        new ProductCartRequestHelper(activity, this).addToCart("", product.getProductId(), product.getDiscount(), offerType, "");


        CartUtils.refreshCartProductList(activity, adapter3);
    }

    private void countFilters() {
        // The previous total is kept before zeroing so that restoreFilterCounts can roll back to
        // it.
        previousFilterCount = filterCount;
        ageFilterCount = 0;
        filterCount = 0;
        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            // Every entry in displayItems must be a FilterGroup, or the cast throws
            // ClassCastException. Entries of other FilterGroup subtypes add nothing.
            FilterGroup filterGroup = (FilterGroup) AppManager.getInstance().displayItems.get(i);
            if (filterGroup instanceof FilterDataObject) {
                FilterDataObject filter1 = (FilterDataObject) filterGroup;
                ArrayList<FilterOption> subFilter = filter1.getItems();
                if (filter1.getFilterType().equalsIgnoreCase("Age")) {
                    for (int j = 0; j < subFilter.size(); j++) {
                        FilterOption subFilterListModel = (FilterOption) subFilter.get(j);
                        // Age options add to both the overall and the age count, and only when
                        // checked and enabled.
                        if (subFilterListModel.isChecked() && subFilterListModel.isEnabled()) {

                            filterCount++;
                            ageFilterCount++;

                        }
                    }
                } else {
                    for (int j = 0; j < subFilter.size(); j++) {
                        FilterOption subFilterListModel = (FilterOption) subFilter.get(j);
                        if (subFilterListModel.isChecked() && subFilterListModel.isEnabled()) {
                            filterCount++;
                        }
                    }
                }
            } else if (filterGroup instanceof GlobalObject) {

                GlobalObject filter2 = (GlobalObject) filterGroup;
                ArrayList<GlobalFilterModel> subFilter2 = filter2.getItems();
                for (int j = 0; j < subFilter2.size(); j++) {
                    GlobalFilterModel globalSubFilterModel = (GlobalFilterModel) subFilter2.get(j);
                    ArrayList<FilterObjectModel> subFilterListModel = globalSubFilterModel.getSortedSubCategories();
                    for (int k = 0; k < subFilterListModel.size(); k++) {
                        // Global sub-categories count when checked; enabled is not tested here.
                        if (subFilterListModel.get(k).isChecked())
                            filterCount++;

                    }
                }

            }
        }
        updateFilterLabels();
    }

    private void restoreFilterCounts() {
        filterCount = previousFilterCount;
        ageFilterCount = savedAgeFilterCount;
        updateFilterLabels();
    }

    private void backupItems() {
        // A fresh list of clones is built so that the backup is a separate list from displayItems.
        // A group whose clone throws is left out of the backup.
        appliedFilters = new ArrayList<>();

        for (int i = 0; i < AppManager.getInstance().displayItems.size(); i++) {
            FilterGroup filterGroup = (FilterGroup) AppManager.getInstance().displayItems.get(i);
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

    private void reloadListing() {

        // Without a network only the toast is shown. Tab colours and lastQuery are left unchanged.
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!filterShown) {
            if (!isFetching) {
                if (AppManager.getInstance().displayItems.size() > 0) {
                    filterShown = true;

                    actionButton.setVisibility(View.GONE);
                    networkView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    // If the overlay is open, the filters and request saved earlier are restored
                    // before the backup task runs, so the task sees the pre-overlay state.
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
                    if (listingLoader.isContainerVisible()) {
                        listingLoader.hideSheet();
                        listingLoader.hideContainer();
                    }

                    // lastQuery is passed here and then cleared below, so it is used for one
                    // opening only.
                    openFilterScreen(lastQuery);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.unable_fetch_filters), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Tab colour and lastQuery are reset on every call that passes the network check, even
        // when the filter screen was not opened.
        updateTabColors(1);
        lastQuery = "";
    }


    private void saveRequest() {
        if (pageTypeModel != null)
            savedRequest = pageTypeModel.getClone();
    }

    /**
     * This clears the listener that bindToggleListener set. context must be a BaseActivity.
     */
    private void resetToggleListener() {
        ((BaseActivity) context).setVroomToggleListener(null);
    }

    private void resetPaging() {
        // pageNo starts at 1 and pageIndex at 0. pageSize is static, so setting it affects every
        // ListingTypeUrlBuilder.
        filterState.pageNo = 1;
        filterState.pageIndex = 0;
        ListingTypeUrlBuilder.pageSize = 20;
        fetching = false;
        pageIndex = 0;
        deviceWidth = 0;
        hasPendingUpdate = true;
    }

    private void dismissLoadingDialog() {
        if (filterAdapter != null && filterAdapter.isShowing()) {
            filterAdapter.dismiss();
        }
    }

    private void nextPage() {
        // fetching is set before the load; resetPaging is what clears it.
        this.fetching = true;
        filterState.pageNo++;
        this.loadListingPage();
    }

    private void clearPending() {
    }

    private void updateSubCatFlag() {
        hasSubCat = AppUtils.isInThirdList(pageTypeModel.getSubCatId());
    }

    private void dismissBanner() {
        if (this.listingLoader != null && this.listingLoader.isContainerVisible())
            this.listingLoader.hideSheet();
    }

    private void updateFilterLabels() {
        StringBuffer sb = new StringBuffer(activity.getResources().getString(R.string.filter));
        StringBuffer sbCount = new StringBuffer(activity.getString(R.string.filter_count));
        if (filterIcon != null) {
            // With no filterIcon the count is not added to the label either, even when filterCount
            // is above 0. With 3 filters the label reads "Filter (3)".
            if (filterCount > 0) {
                sb = sb.append(" (" + filterCount + ")");
                filterIcon.setTextColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                filterIcon.setTextColor(ContextCompat.getColor(activity, R.color.light_grey_bt));
            }
        }
        // Only the age count is shown on the second label.
        if (ageFilterCount > 0) {
            sbCount = sbCount.append(" (" + ageFilterCount + ")");
        }
        filterCountText.setText(sbCount.toString());
        sortLabel2.setText(sb.toString());
    }

    private void computePages(int size) {
        if (size <= 0) {
            return;
        }
        itemCount = size;
        // This is the page count at 20 items per page, the same size the builder is created with.
        // 45 items give 3 pages and 40 give 2. A size of 0 or less keeps the old values.
        lastPosition = size / 20;
        if (size % 20 > 0)
            lastPosition++;
    }

    private String getBannerText() {


        int res = 0;
        try {
            ListingAdapter listadp = adapter2;
            // getBannerCount is called when the adapter exists or no update is pending; otherwise
            // res stays 0.
            if (listadp != null || !hasPendingUpdate)
                res = getBannerCount();
        } catch (Exception ex) {
            Logger.getInstance().logError("ListingUiHelper", "Exception:" + res);
        }

        Logger.getInstance().logError("ListingUiHelper", "ekFunctionForBanner:" + res);

        // Values 0 to 6 map to banner strings. Any other value gives an empty string, and an
        // exception falls back to banner0.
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

    private void bindToggleListener() {
        ((BaseActivity) context).setVroomToggleListener(new BaseActivity.VroomToggleListener() {
            @Override
            public void onToggle(boolean isVroomSelected) {
                // Order matters here: the fulfilment choice is set before the backup task reads
                // the filter state, and scrolling is stopped before the reload.
                filterState2.setFulfilmentSelected(isVroomSelected);
                new FilterBackupTask().executeOnDefault();
                ListingUiHelper.setVroomToggled(ListingUiHelper.this, true);
                try {
                    productRecyclerView.stopScroll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An analytics failure is caught so that loadProducts still runs.
                try {
                    AnalyticsTracker.trackGaEvent("Vroom Toggle Click", "cat-" + categoryName
                            + " |  subcat-" + ListingUiHelper.getSubCategoryName(ListingUiHelper.this)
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

    private static String getLanguageName() {
        // Only the "ar" language code gives "arabic"; every other code gives "english".
        return app.common.AppUtils.getLanguageCode().equalsIgnoreCase("ar") ? "arabic" : "english";
    }

    private String prepareRequest(PageTypeModel pageTypeModel3) {
        String sort = pageTypeModel3.getSort();
        boolean isPerPcs = sort.equalsIgnoreCase("perpcs");
        // filterCheck: the current sort does not fit the selected sub-categories and is reset
        boolean filterCheck = true;
        boolean has27Cat = false;
        checkSort:
        {
            if (!isPerPcs && !sort.equalsIgnoreCase("perWipe")) {
                String[] arr = buildSortQuery().split(",");
                boolean has29Cat;
                boolean resetSort;
                if (arr.length > 0) {
                    has27Cat = false;
                    has29Cat = false;
                    for (int i = 0; i < arr.length; i++) {
                        has27Cat = AppUtils.isInFourthList(arr[i]);
                        has29Cat = AppUtils.isInFifthList(arr[i]);
                    }
                    resetSort = false;
                } else {
                    resetSort = true;
                    has29Cat = false;
                }
                // When this condition holds, filterCheck takes resetSort, which is false whenever
                // the split gave at least one entry. When it fails, filterCheck stays true and the
                // sort is reset.
                if (arr.length == 1
                        ? sort.equalsIgnoreCase("perpcs") ? has27Cat : !sort.equalsIgnoreCase("perWipe") || has29Cat
                        : arr.length == 2
                        && (!sort.equalsIgnoreCase("perpcs") && !sort.equalsIgnoreCase("perWipe") || has27Cat || has29Cat)) {
                    filterCheck = resetSort;
                }
            } else if (!pageTypeModel3.getSubCatId().equals("")) {
                String[] subCatId = pageTypeModel3.getSubCatId().split(",");
                if (subCatId.length == 1) {
                    // contains is a substring test, so any id with "27" or "29" inside it passes,
                    // not only an exact match.
                    if (sort.equalsIgnoreCase("perpcs") ? pageTypeModel3.getSubCatId().contains("27")
                            : !sort.equalsIgnoreCase("perWipe") || pageTypeModel3.getSubCatId().contains("29")) {
                        filterCheck = false;
                    }
                } else if (subCatId.length == 2) {
                    // With two ids and a per-piece or per-wipe sort, both ids must be "27" or
                    // "29". Any other id breaks out and the sort is reset. With three or more ids
                    // no branch clears filterCheck, so the sort is always reset.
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
                filterCheck = false;
            }
        }
        // defaultSort is the sort that applySortLabels last recorded. The sort icon and label go
        // back to their neutral state to match.
        if (filterCheck) {
            pageTypeModel3.setSort(defaultSort);
            iconFont.setTextColor(ContextCompat.getColor(activity, R.color.light_grey_bt));
            labelThree.setText(activity.getString(R.string.sortby));
        }

        // Filter counts and labels are refreshed on every request build, whether or not the sort
        // was reset.
        countFilters();
        return filterState.buildUrlForType(pageTypeModel3);
    }

    private void refreshActivity() {
        ((BaseActivity) activity).refresh();
    }

    /**
     * With one option, "both" gives the combined label. With two options, if one is "both" the
     * other's name is used, otherwise the combined label. Zero or three or more options also give
     * the combined label.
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
        // "female" must be replaced before "male". The other order would turn "female" into "fe"
        // followed by the localized male text.
        String gen = genderName.replace("female", activity.getString(R.string.female)).replace("male", activity.getString(R.string.male));
        return gen;
    }

    private void applySortLabels() {
        Logger.getInstance().logError("ListingUiHelper", "SORT DATA: " + pageTypeModel.getSort());
        // An empty sort becomes popularity except for listing type 1501, which keeps it empty.
        if (pageTypeModel.getSort().equals("")) {
            if (listingType != 1501) {
                pageTypeModel.setSort("popularity");
                pageTypeModel.setSortValue("Popularity");
            }
        } else {
            if (pageTypeModel.getSort().equalsIgnoreCase("popularity")) {
                // A combo pack list on popularity switches to newarrivals, but only when iconFont
                // exists.
                if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("combopacklist")) {
                    if (iconFont != null) {
                        pageTypeModel.setSort("newarrivals");
                        iconFont.setTextColor(ContextCompat.getColor(activity, R.color.red));
                        labelThree.setText(pageTypeModel.getSortValue());
                    }
                }
            } else {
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
        // The sort recorded here is what prepareRequest falls back to when it resets an unsuitable
        // sort.
        defaultSort = pageTypeModel.getSort();
    }

    /**
     * Grid and tile views show the tile toggle, and list view shows the grid toggle. Other views
     * leave the icon as it is.
     */
    private void updateViewToggleIcon() {
        if (viewMode == ProductViewType.GRIDVIEW || viewMode == ProductViewType.TILEVIEW)
            fcIconFont.setText(R.string.view_toggle_tile);
        else if (viewMode == ProductViewType.LISTVIEW)
            fcIconFont.setText(R.string.view_toggle_grid);
    }

    /**
     * Grid and tile views add 2 when columnCount2 is 6. Single view adds 1 when it is 3. Any other
     * view always adds 1. With baseSpan 2 and columnCount2 6, a grid gets 4.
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

    private void initListing() {
        // A null model leaves the builder and view type unset.
        if (pageTypeModel == null) {
            return;
        }
        Logger.getInstance().logError("Listing ", "Listing: In listing pagetype:  " + pageTypeModel.toString());
        // An empty category id falls back to cid.
        if (pageTypeModel.getCatid().equals(""))
            pageTypeModel.setCatid(pageTypeModel.getCid());
        listingData = AppManager.appConfig;
        filterState = new ListingTypeUrlBuilder(20, listingType, listingData);
        pageTypeModel.setAdBannerCatId(catId);
        // The sub-category flag is set before the view type is applied.
        updateSubCatFlag();
        applyViewType(pageTypeModel.getView());
    }

}
