/*
 * Premium product listing screen, for one brand or for a premium category, that reads a
 * PageTypeModel from the launching intent, picks a default sort, shows a banner, and gets product
 * pages back through PremiumListingRequestHelper's onSuccess and onError callbacks. Paging state
 * (pageNo, lastPageNo, totalCount, isPaginationEnable) is shared by the scroll listener, the
 * load-more button and the response handlers. When isPaginationEnable is true, the next response
 * is appended to the list instead of replacing it. Filter groups live in the shared AppManager
 * pendingList. Before the filter screen opens, they and the page model are snapshotted so a
 * cancelled or failed filter can be rolled back. Each successful load rebuilds analytics screen
 * names from the current page model.
 */
package ae.eltalia.shopping.parenting.premiumbrands;

import app.models.ProductFilter;

import app.filter.SortSheet;

import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.PageType;
import app.common.ViewSizeUtils;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.BrandBannerDialog;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.utils.ReviewType;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.adapter.BoutiqueListAdapter;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.cache2.CartDatabaseMethods;
import app.core.AppManager;
import app.filter3.FilterDataObject;
import app.filter3.FilterOption;
import app.log.Logger;
import app.model3.ProductDetailIntentModel;
import app.model7.BrandModel;
import app.model7.ListingProductModel;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;
import app.models.UserProfilePrefs;
import app.request2.PremiumListingRequestHelper;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import app.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import listeners.ClickCallback;
import listeners.OnProductActionListener;

/**
 * Receives callbacks from the sort sheet, the list adapter, the sticky-header list and the listing
 * request helper, so most UI and network events come back into this one instance.
 */
public class BrandListingActivity extends BaseActivity implements View.OnClickListener, ClickCallback, OnProductActionListener,
PremiumListingRequestHelper.Callback2, StickyListHeadersListView.OnHeaderClickListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
BoutiqueListAdapter.OnHeaderButtonListener{

    /**
     * Set in onCreate to this activity's context. showProgress and hideProgress cast it to
     * BaseActivity, so it has to be assigned before either of them runs.
     */
    static Context appContext;
    private String logTag = "cart";
    /**
     * Used only as a bundle key in buildFilterBundle, where a null entry is stored under it.
     */
    public static String serializableKey;
    /**
     * True from setTypeListingData until onDestroy.
     */
    public static boolean typeListingActive;
    List items = new ArrayList();
    ProductFilter productFilter = new ProductFilter();
    ProductViewType viewType = ProductViewType.SINGLEVIEW;
    public final int initialPage = 1;
    String defaultSortParam = "0";
    /**
     * Set true when a next-page request starts, or when no further page is left, and both cases
     * block more paging. While true, updateProductUi appends the response and then clears it.
     * onError clears it and undoes the page increment.
     */
    boolean isPaginationEnable = false;
    /**
     * Filled from the response's getPageNumber() value and used by calculateLastPage and
     * updateTitle.
     */
    int totalCount = 0;
    int lastPageNo = 0;
    int pageNo = 1;
    /**
     * Also the minimum row count the scroll listener needs before it tries to page. getPageNumber
     * uses the same 20 as a literal.
     */
    int pageSize = 20;
    PageTypeModel pageTypeModel = new PageTypeModel();
    String pageTitle = "";

    /**
     * Holds the count from before the latest applyFilterCount, so restoreFilterCount can roll back
     * exactly one step.
     */
    int previousFilterCount = 0;
    int filterCount = 0;
    boolean filterApplied = false;
    /**
     * Starts true and is cleared by applyUrlFilters whenever an option is checked from the page
     * model's ids. Its value is passed to the filter screen in buildFilterBundle.
     */
    public boolean isAtLeastOneChecked = true;
    private ArrayList productList;
    int lastPosition = -1;
    /**
     * Caps the offline toast at one per arrival at the list end. It is reset when the user scrolls
     * away from the end.
     */
    int scrollErrorCount = 0;
    /**
     * Non-zero after a failed page load. While it is non-zero, scrolling to the end does not
     * request again until the user scrolls away or taps load more.
     */
    int loadRetryCount = 0;
    /**
     * backupPageTypeModel is the snapshot taken when the filter button is tapped. It is restored
     * when the filter screen returns without a result, and in onError after a filter load.
     */
    PageTypeModel backupPageTypeModel, prevPageTypeModel;
    /**
     * Deep copies of the pendingList groups, taken together with backupPageTypeModel.
     */
    private ArrayList clonedFilters;
    ViewFlipper viewFlipper;
    @SuppressWarnings("unused")
    private CartDatabaseMethods cartDatabase;
    private BoutiqueListAdapter adapter;
    private StickyListHeadersListView listView;
    private LinearLayout bottomBar;
    private Button retryButton;
    /**
     * Hidden at start and after every successful response. It is shown after a failed page load,
     * or when the list end is reached while offline.
     */
    private Button loadMoreButton;
    private View emptyView;
    private String catId = "";
    private String brandId = "";
    private String brandName = "";
    private String pendingTitle = "", pendingSubtitle = "", pendingFooter = "";
    public ArrayList selectedFilters = new ArrayList();
    private BrandModel brandModel = new BrandModel();
    private ImageView bannerImage;
    private View headerView;
    private TextView brandInfoView;
    private BrandBannerDialog brandBannerDialog;
    private SortSheet sortSheet;
    private String brandLogoUrl;
    /**
     * True after new intent data or a retry tap. The next successful response then refreshes the
     * title and replaces the list, and updateProductUi clears the flag.
     */
    private boolean firstLoad;
    String pendingQuery = "";
    private String pendingFilter = "";
    String previousSort = "";
    /**
     * Brand fields in brandModel are copied only from the first successful response. The brand
     * info dialog opens only once this flag is set.
     */
    private boolean initialDataLoaded = false;
    private PageType pageType = null;
    public int pageState = 0;
    private String screenName = "";
    String categoryName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_listingpage);

        // The check is for API 26 exactly, so on API 27 and above the screen is still locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initToolbar();

        // This must come before initViews, because initViews calls hideProgress, which casts
        // appContext.
        appContext = getActivityContext();

        // Empties the shared filter group list so that groups from an earlier listing are not
        // matched against this page's model.
        AppManager.getInstance().clearPendingList();
        initViews();
        setupClickListeners();

        cartDatabase = new CartDatabaseMethods();
        Logger.getInstance().logError("ProductMainActivity", "ProductMainActivity - onCreate()");
        // Runs after initViews because it sets the visibility of brandInfoView and loads
        // bannerImage. With a null page model, it only logs.
        setTypeListingData(getIntent());
        initAll();
        setupScrollListener();
    }

    private void initAll() {

        setupHeaderView();
        initSortSheet();
    }

    private void initSortSheet() {
        // Passes this activity as the listener, so the chosen option arrives in onSortSelected.
        sortSheet = new SortSheet(getActivityContext(), ReviewType.OTHER,this);
    }

    public void setupHeaderView(){

    }
    private void initViews() {
        listView = (StickyListHeadersListView) findViewById(R.id.listView);
        listView.setOnHeaderClickListener(this);
        listView.setOnStickyHeaderChangedListener(this);
        listView.setOnStickyHeaderOffsetChangedListener(this);

        // The banner and brand info live in this inflated list header, so they scroll away with
        // the products. It is added before the adapter is attached.
        headerView = getLayoutInflater().inflate(
                R.layout.headerview, null);
        listView.addHeaderView(headerView);

        emptyView = findViewById(android.R.id.empty);

        listView.setDrawingListUnderStickyHeader(false);
        listView.setAreHeadersSticky(true);
        brandBannerDialog = new BrandBannerDialog(this);
        // productList is still null at this point. Rows reach the adapter later through setItems
        // in updateProductUi.
        adapter = new BoutiqueListAdapter(this, productList, viewType, this);
        listView.setAdapter(adapter);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        bottomBar = (LinearLayout) findViewById(R.id.llBottomBar);
        retryButton = (Button) findViewById(R.id.btnRetry);
        loadMoreButton = (Button) findViewById(R.id.btnLoadMore);
        loadMoreButton.setVisibility(View.GONE);
        bannerImage = (ImageView) headerView.findViewById(R.id.product_row4ImageView);
        brandInfoView = (TextView) headerView.findViewById(R.id.product_BrandinfoTextView);
        // Relies on appContext having been set earlier in onCreate.
        hideProgress();
        ViewSizeUtils.setProportionalSize(this, bannerImage, 1, 2.77456f);

        // Returning true consumes the touch, so the view's own click handling does not run. The
        // dialog opens on the first touch event once initialDataLoaded is set. The numeric
        // argument is passed through to BrandBannerDialog as given.
        brandInfoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (initialDataLoaded) {
                    brandBannerDialog.showBrandDialog(brandModel, 4);
                }

                // Block repeated taps for a few seconds
                brandInfoView.setEnabled(false);
                // The Handler is created on the UI thread, so re-enabling runs on the main looper
                // after 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        brandInfoView.setEnabled(true);
                    }
                }, 3000L);
                return true;
            }
        });
    }

    private void setupClickListeners() {

        brandInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting firstLoad makes the next successful response replace the list and
                // refresh the title. checkNetworkState acts only when the device is still offline.
                firstLoad = true;
                checkNetworkState();

            }
        });

        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Paging is allowed only when no page request or append is pending. For example,
                // with totalCount 45 and pageSize 20, lastPageNo is 3: from page 2 a tap loads
                // page 3, and at page 3 a tap just sets the flag, which blocks further attempts.
                if (!isPaginationEnable) {
                    Logger.getInstance().logError(logTag, "pageNo = " + pageNo + ", lastPageNo = " + lastPageNo);
                    if (pageNo < lastPageNo) {
                        if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
                            isPaginationEnable = false;
                            Toast.makeText(getActivityContext(), R.string.error_check_your_internet, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Clears the failure marker so that scroll-driven paging works again after
                        // this manual load.
                        loadRetryCount = 0;
                        advancePage();
                    } else {
                        isPaginationEnable = true;
                    }
                }
            }
        });

    }

    private void advancePage() {
        // The flag is raised before the increment, so scroll callbacks that arrive while the
        // request is pending fall through the isPaginationEnable check.
        isPaginationEnable = true;
        pageNo++;
        onPageAdvanced();
    }

    private void onPageAdvanced() {

    }
    /**
     * Joins a comma-separated id list into the analytics format: "12,34" becomes "12#Bd-34", so
     * each id continues the "|Bd-" segment it is appended to.
     */
    public String toBrandIdParam(String s) {
        return s.replaceAll(",", "#Bd-");
    }

    /**
     * Acts only when there is no network. It then returns the adapter to its idle state (checkbox
     * visibility follows filterApplied, header disabled) and hides the loader.
     */
    private void checkNetworkState() {
        if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
            resetAdapterState();
            hideProgress();
        }
    }


    private void releaseResources(){


    }

    private void hideSortSheet() {
        if(sortSheet != null) {
            sortSheet.toggle();
        }
    }

    /**
     * Gives the 1-based page of a 0-based row index at 20 rows per page: position 0–19 gives 1,
     * and position 45 gives 45/20+1 = 3.
     */
    private int getPageNumber(int position) {

        return ((position / 20) + 1);

    }

    /**
     * pos must be a valid index into productList. The local pageType shadows the field, so the
     * field is read through this.pageType. Shop-by-age and shop-by-category listings report
     * "premium", and every other listing reports the model's premium page type.
     */
    public void openProductDetail(int pos) {


            Logger.getInstance().logError("gotoProductDetailsPage", "position  :" + pos + "  arraylistProduct.size :   " + productList.size());
            ListingProductModel listingProductModel = (ListingProductModel) productList.get(pos);
            String pageType = "";

            if (this.pageType == PageType.BouShopByAge || this.pageType == PageType.BouShopByCat) {
                pageType = "premium";
            } else {
                pageType = pageTypeModel.getPageTypeForPremium();
            }

        ProductDetailIntentModel productDetailIntentModel = new ProductDetailIntentModel(this,
                listingProductModel.isCombo(), listingProductModel.getProductId(),
                listingProductModel.getProductInfoId(), null, "ProductMainActivity");
        productDetailIntentModel.setCatId(catId);
        // Page and position are passed as strings, with the page derived from the row index by
        // getPageNumber.
        productDetailIntentModel.setPageNo("" + getPageNumber(pos));
        productDetailIntentModel.setPosition("" + pos);
        productDetailIntentModel.setViewType("" + getViewTypeName(viewType));
        productDetailIntentModel.setSortType(pageTypeModel.getSort());
        productDetailIntentModel.setPageType(pageType);
        productDetailIntentModel.setClearTop(true);
        productDetailIntentModel.setPremiumProduct(true);





            ActivityLauncher.openProductDetail(productDetailIntentModel);



    }


    private void backupPageType() {
        // A clone is kept so that later in-place changes to pageTypeModel, such as setSort, cannot
        // alter the snapshot.
        backupPageTypeModel = pageTypeModel.getClone();
    }


    /**
     * Deep-copies every pending filter group so the filter screen can change the live ones. A
     * group whose clone throws CloneNotSupportedException is skipped, so the copy can be shorter
     * than pendingList.
     */
    private void cloneFilterGroups() {

        clonedFilters = new ArrayList();
        for (int iCount = 0; iCount < AppManager.getInstance().pendingList.size(); iCount++) {
            FilterDataObject filter = null;
            try {
                filter = AppManager.getInstance().pendingList.get(iCount).clone();
                clonedFilters.add(filter);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

    }


    public void showProgress() {
        ((BaseActivity) appContext).showProgressDialog();

    }

    public void enableHeader() {
        adapter.setHeaderEnabled(true);

    }

    /**
     * Checkbox visibility follows whether a filter is currently being applied, and the list header
     * is disabled until the next load calls enableHeader.
     */
    public void resetAdapterState() {
        adapter.setCheckboxVisible(filterApplied);
        adapter.setHeaderEnabled(false);
    }

    private void trackScreenName(String screenName) {
        AnalyticsTracker.trackScreenName(screenName);
    }

    private void trackEvent(String category, String action, String label, String value) {
        AnalyticsTracker.trackGaEvent(category, action, label, value, "");
    }

    /**
     * Example: premium type "SINGLE_BRAND_MODEL", category 5, subcategories "1,2", brand "9" and
     * single view give "ListingPageView-Premium|Source-Top
     * Brands|Cat-5|SCat-1#SubCat-2|Bd-9|View-SingleView". "CATEGORY_PAGE" uses the category type
     * as the source, and any other type leaves it empty. The current page number goes out as
     * custom dimension 6.
     */
    public void trackListingView() {

        screenName = "ListingPageView-Premium|Source-"+(pageTypeModel.getPageTypeForPremium().equalsIgnoreCase("ALL_BRAND_MODEL") ? "View All" :
                pageTypeModel.getPageTypeForPremium().equalsIgnoreCase("SINGLE_BRAND_MODEL") ? "Top Brands" :
                        pageTypeModel.getPageTypeForPremium().equalsIgnoreCase("CATEGORY_PAGE") ? pageTypeModel
                                .getCatType() : "")+"|Cat-"+pageTypeModel.getCategoryID()+"|SCat-"+toSubCatParam(pageTypeModel.getSubCatId())
                +"|Bd-"+toBrandIdParam(pageTypeModel.getBrandId())+"|View-"+getViewTypeName(viewType);
        String dimension6 = ""+pageNo;
        AnalyticsTracker.trackScreenNameWithDimension(screenName,6,dimension6);

    }

    /**
     * from is matched case-insensitively. "sort" sends the sort key as dimension 7, "ApplyFilters"
     * sends a plain screen name, and any other value sends the page number as dimension 6. Every
     * branch then reports the same screen name to MoEngage.
     */
    public void trackListingEvent(String from) {
        String screenName = "";

        if(from.equalsIgnoreCase("sort")){
            screenName ="ListingPageView|Cat-"+ pageTypeModel.getProdCat()+"|SCat-"+toSubCatParam(pageTypeModel.getSubCatId())
                    +"|Page Type:boutiques";
            String dimension7 = pageTypeModel.getSort();
            AnalyticsTracker.trackScreenNameWithDimension(screenName, 7, dimension7);
        }else if(from.equalsIgnoreCase("ApplyFilters")){
            screenName ="ListingPageView|Cat-"+ pageTypeModel.getProdCat()+"|SCat-"+toSubCatParam(pageTypeModel.getSubCatId())
                    +"|Page Type:boutiques|TypeSel:";
            trackScreenName(screenName);
        }else{
            screenName ="Listingpageview-premium|Cat-"+ pageTypeModel.getProdCat()+"|SCat-"+toSubCatParam(pageTypeModel.getSubCatId())
                    +"|Bd-"+toBrandIdParam(pageTypeModel.getBrandId())+"|View-"+getViewTypeName(viewType);
            String dimension6 = ""+pageNo;
            AnalyticsTracker.trackScreenNameWithDimension(screenName,6,dimension6);
        }

        MoengageAnalytics.trackCart(appContext, 1, screenName);


    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes an open sort sheet when the screen leaves the foreground.
        hideSortSheet();
        releaseResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared filter list as well, so the next listing starts from an empty
        // pendingList.
        typeListingActive = false;
        AppManager.getInstance().clearPendingList();
        Logger.getInstance().logError("PRODUCT MAIN ACTIVITY DESTROY METHOD", "ON DESTROY CALLED");
        System.gc();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1991: result code returned by the filter screen
        if (resultCode == 1991) {
            if (data != null) {
                // getBundle returns null when the key is absent, which the next check handles.
                Bundle _extras = data.getExtras();
                Bundle _filterBundle = _extras.getBundle("APPLY_FILTER_DATA");

                if (_filterBundle != null) {
                    Logger.getInstance().logError("ProductMainActivity", "bundle.toString() --- " + _filterBundle.toString());

                    // The network check comes before resetPaging and applyFilterUrl, so being
                    // offline leaves paging and the page model untouched.
                    if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
                        Toast.makeText(getActivityContext(), R.string.error_check_your_internet, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Resetting paging makes the response replace the list. filterApplied makes
                    // updateProductUi refresh the title, and lets onError roll back to the
                    // snapshot.
                    resetPaging();
                    filterApplied = true;
                    String _url = applyFilterUrl(_filterBundle);
                    loadProducts(_url, filterApplied);

                }
            }

        } else {

            // Any other result code restores the filter groups and page model saved when the
            // filter button was tapped. If no snapshot exists, nothing changes.
            if (backupPageTypeModel != null) {
                AppManager.getInstance().pendingList = clonedFilters;
                pageTypeModel = backupPageTypeModel;
            }
        }

    }

    /**
     * These labels feed analytics strings. LISTVIEW reports as "ImageView", and any other view
     * type gives an empty label.
     */
    public String getViewTypeName(ProductViewType productViewType) {
        if (productViewType == ProductViewType.SINGLEVIEW) {
            return "SingleView";
        } else if (productViewType == ProductViewType.GRIDVIEW) {
            return "GridView";
        } else if (productViewType == ProductViewType.LISTVIEW) {
            return "ImageView";
        } else {
            return "";
        }
    }


    /**
     * Marks as checked and applicable the options whose ids appear in the page model's
     * comma-separated age, subcategory and brand lists. Group types and ids are compared
     * case-insensitively. Example: age "3,5" against an "Age" group with options 3, 4 and 5 checks
     * options 3 and 5. Ids with no matching option are ignored, and options are only ever set,
     * never cleared here.
     */
    private void applyUrlFilters() {

        for (int groupCount = 0; groupCount < AppManager.getInstance().pendingList.size(); groupCount++) {
            // getAge, getSubCatId and getBrandId must be non-null here, since equalsIgnoreCase is
            // called on each of them.
            if (!pageTypeModel.getAge().equalsIgnoreCase("")) {
                String[] arrAgeIds = pageTypeModel.getAge().split(",");
                // The length check matters for input such as ",", which String.split turns into an
                // empty array.
                if (arrAgeIds.length != 0) {
                    FilterDataObject filter = AppManager.getInstance().pendingList.get(groupCount);
                    if (filter.getType().equalsIgnoreCase("Age")) {
                        for (int ageIdCount = 0; ageIdCount < arrAgeIds.length; ageIdCount++) {
                            ArrayList<FilterOption> ageOptionsList = filter.getItems();
                            for (int optionCount = 0; optionCount < ageOptionsList.size(); optionCount++) {
                                FilterOption option = ageOptionsList.get(optionCount);
                                if (arrAgeIds[ageIdCount].equalsIgnoreCase(option.getOptionId())) {
                                    option.setChecked(true);
                                    option.setApplicable(true);
                                    isAtLeastOneChecked = false;
                                    // An id matches at most one option, so the search stops at the
                                    // first hit.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (!pageTypeModel.getSubCatId().equalsIgnoreCase("")) {
                String[] arrSubCatId = pageTypeModel.getSubCatId().split(",");
                if (arrSubCatId.length != 0) {
                    FilterDataObject filter = AppManager.getInstance().pendingList.get(groupCount);
                    if (filter.getType().equalsIgnoreCase("Subcategory")) {
                        for (int subCatCount = 0; subCatCount < arrSubCatId.length; subCatCount++) {
                            ArrayList<FilterOption> subCatOptionsList = filter.getItems();
                            for (int optionCount = 0; optionCount < subCatOptionsList.size(); optionCount++) {
                                FilterOption option = subCatOptionsList.get(optionCount);
                                if (arrSubCatId[subCatCount].equalsIgnoreCase(option.getOptionId())) {
                                    option.setChecked(true);
                                    option.setApplicable(true);
                                    isAtLeastOneChecked = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (!pageTypeModel.getBrandId().equalsIgnoreCase("")) {
                String[] arrBrandId = pageTypeModel.getBrandId().split(",");
                if (arrBrandId.length != 0) {
                    FilterDataObject filter = AppManager.getInstance().pendingList.get(groupCount);
                    if (filter.getType().equalsIgnoreCase("Brands")) {
                        for (int brandIdCount = 0; brandIdCount < arrBrandId.length; brandIdCount++) {
                            ArrayList<FilterOption> brandOptionsList = filter.getItems();
                            for (int optionCount = 0; optionCount < brandOptionsList.size(); optionCount++) {
                                FilterOption option = brandOptionsList.get(optionCount);
                                if (arrBrandId[brandIdCount].equalsIgnoreCase(option.getOptionId())) {
                                    option.setChecked(true);
                                    option.setApplicable(true);
                                    isAtLeastOneChecked = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts options that are both checked and enabled across all groups. For example, groups with
     * 2 and 1 such options give 3. The old count is saved first so restoreFilterCount can undo
     * this call.
     */
    private void applyFilterCount(){
        previousFilterCount = filterCount;
        filterCount = 0;
        Logger.getInstance().logError("Inside applyFilterCount","pageTypeModel :"+ pageTypeModel.toString());
        for (int groupCount = 0; groupCount < AppManager.getInstance().pendingList.size(); groupCount++) {
            FilterDataObject filter = AppManager.getInstance().pendingList.get(groupCount);
            ArrayList<FilterOption> optionsList = filter.getItems();
            for (int optionCount = 0; optionCount < optionsList.size(); optionCount++) {
                FilterOption option = optionsList.get(optionCount);
                if(option.isChecked() && option.isEnabled()){
                    filterCount++;
                }
            }
        }

        // The adapter is null-checked here because the count can be pushed before initViews has
        // run.
        if(adapter!=null)
            adapter.setItemCount(filterCount);
    }

    private void restoreFilterCount(){
        StringBuffer filterText = new StringBuffer(getResources().getString(R.string.filter_tv));

        // Restores the count saved by the most recent applyFilterCount. Calling applyFilterCount
        // twice before this would lose the older value.
        filterCount = previousFilterCount;
        Logger.getInstance().logError("ProductMainActivity","filterCount : "+filterCount);
        adapter.setItemCount(filterCount);
    }

    /**
     * Only the code "ar" gives "arabic". Every other language code reports "english".
     */
    private static String getLanguageParam() {
        if (app.common.AppUtils.getLanguageCode().equalsIgnoreCase("ar")) {
            return "arabic";
        } else {
            return "english";
        }
    }


    /**
     * Shows the loader, enables the adapter header, then starts a fetch through a new helper built
     * with the model's sale flag. The result comes back through onSuccess or onError.
     */
    private void loadProducts(String productUrl, boolean filterApplied) {

        Logger.getInstance().logError("ProductMainActivity", "In request page No   :" + pageNo + "--isPaginationEnable :" + isPaginationEnable);
        showProgress();
        hideKeyboard();

        enableHeader();

        Logger.getInstance().logError("ProductMainActivity", "product main brandId --- " + brandId);

        PremiumListingRequestHelper premiumListingRequestHelper = new PremiumListingRequestHelper(this,pageTypeModel.getSale());
        premiumListingRequestHelper.fetchPremiumListing(productUrl);

    }
    private String applyFilterUrl(Bundle _filter) {
        String urlToReturn = "";
        Logger.getInstance().logError("inside apply URL update :","getFilterAppyUrlWithAppendParameters");

        // Takes the page model the filter screen returned under "PAGETYPEMODEL", the key
        // buildFilterBundle writes, and then recounts filters. The previous count stays available
        // for the rollback in onError.
        pageTypeModel = (PageTypeModel) _filter.getSerializable("PAGETYPEMODEL");
        applyFilterCount();

        Logger.getInstance().logError("inside apply URL update :","pageTypeModel :" +pageTypeModel.toString()+"===prevPageTypeModel :"+prevPageTypeModel);
        Logger.getInstance().logError("ProductMainActivity", "urlParam : "  + urlToReturn);
        return urlToReturn;

    }

    private void reloadProducts() {
        // Called from applySort after paging has been reset. It shows the loader and hides the
        // keyboard before building the request helper for the model's sale flag.
        showProgress();
        hideKeyboard();

        Logger.getInstance().logError("ProductMainActivity", "product main brandId --- " + brandId);
        PremiumListingRequestHelper premiumListingRequestHelper = new PremiumListingRequestHelper(this,pageTypeModel.getSale());
    }

    /**
     * Called from both onCreate and onNewIntent. A null "page_type_model" extra only logs and
     * keeps the current model.
     */
    private void setTypeListingData(Intent typeListingIntent) {
        typeListingActive = true;
        PageTypeModel newPageTypeModel = (PageTypeModel) typeListingIntent.getSerializableExtra("page_type_model");
        pageType = (PageType) typeListingIntent.getSerializableExtra("from_screen");
        Logger.getInstance().logError("setTypeListingData :", "pageTypeModel : " + newPageTypeModel);

        if (newPageTypeModel != null) {
            pageTypeModel = newPageTypeModel;
            brandModel.setBrandSharingUrl(pageTypeModel.getWebViewUrl());
            String imageUrl = "";
            firstLoad = true;
            // Default sorts: shop-by-age and shop-by-category listings use "NewArrivals",
            // all-brands listings use it only for a single-brand model (other all-brands models
            // keep an empty sort), and every other listing uses "popularity".
            if (pageType == PageType.BouShopByAge || pageType == PageType.BouShopByCat) {
                if (pageTypeModel.getSort().equalsIgnoreCase("")) {
                    pageTypeModel.setSort("NewArrivals");
                }
            } else if (pageType == PageType.BouAllBrands) {
                if (pageTypeModel.getPageTypeForPremium().equalsIgnoreCase("SINGLE_BRAND_MODEL") && pageTypeModel.getSort().equalsIgnoreCase("")) {
                    pageTypeModel.setSort("NewArrivals");
                }
            } else {
                if (pageTypeModel.getSort().equals("")) {
                    pageTypeModel.setSort("popularity");
                }
            }

            // Recording the starting sort means the first onSuccess logs a page load rather than a
            // sort change.
            previousSort = pageTypeModel.getSort();

            Logger.getInstance().logError("ProductMainActivity", "viewType : " + viewType);
            Logger.getInstance().logError("ProductMainActivity", "pageTypeModel : " + pageTypeModel.toString());
            checkNetworkState();

            Logger.getInstance().logError("BrandId", pageTypeModel.getBrandId());
            // A brand id that is only whitespace counts as absent. It then gets the generic
            // premium banner, and the brand info view is hidden.
            if (pageTypeModel.getBrandId() != null && pageTypeModel.getBrandId().trim().length() > 0) {
                brandInfoView.setVisibility(View.VISIBLE);
                imageUrl = UrlConfig.getInstance().getBrandListingBannerImageUrl(pageTypeModel.getBrandId());
                brandLogoUrl = UrlConfig.getInstance().getBrandListingBannerLogoUrl(pageTypeModel.getBrandId());

            } else {
                imageUrl = UrlConfig.getInstance().getPremiumListingImageUrl();
                brandInfoView.setVisibility(View.GONE);
            }

            ImageLoadUtils.loadImage(this, imageUrl, bannerImage, R.drawable.default_placeholder, PageSource.OTHER, "ProductMainActivity");
        } else {
            Logger.getInstance().logInfo("ProductMainActivity", "PageTypeModel is null ");
        }
    }

    /**
     * Page 1 with no append pending, so the next response replaces the list.
     */
    private void resetPaging() {
        pageNo = 1;
        isPaginationEnable = false;
    }

    private void toggleSortSheet() {
        if(sortSheet != null){
            sortSheet.toggle();
        }

    }

    /**
     * Rounds the page count up. For example, 45 items at 20 per page is 2 remainder 5, giving 3
     * pages, while 40 gives exactly 2. A non-positive total leaves the previous lastPageNo
     * unchanged.
     */
    private void calculateLastPage() {

        if ((totalCount <= 0)) {
            return;
        }

        lastPageNo = totalCount / pageSize;
        if (totalCount % pageSize > 0) {
            lastPageNo++;

        }

        Logger.getInstance().logError("ProductMainActivity", "lastPageNo -- " + lastPageNo);
    }

    private void applySort(String sort) {

        // previousSort is updated only on a real change. onSuccess then sees the old and new
        // values differ and logs a sort event, while re-picking the same option logs a page load.
        if (!pageTypeModel.getSort().equalsIgnoreCase(sort)) {
            previousSort = pageTypeModel.getSort();
            pageTypeModel.setSort(sort);
        }

        resetPaging();
        pageTypeModel.setSorting("true");

        reloadProducts();

    }

    /**
     * Choosing the base title: category pages use the category name for shop-by-age and the
     * model's category type for shop-by-category. The all-brands model gets a generic title, and
     * anything else is prefixed with the brand name. The base text, the product count and the
     * toolbar's text paint then go to AppUtils.buildListingTitle.
     */
    protected void updateTitle(String brand, String catName) {

        TextPaint tp = toolbarTitle.getPaint();
        Logger.getInstance().logError("ProductMainActivity", "mTitle:  catName:" + catName + "Count   :"  + totalCount);

        String title = "";

        if (pageTypeModel.getPageTypeForPremium().equalsIgnoreCase("CATEGORY_PAGE")) {
            if (pageType == PageType.BouShopByAge) {
                title = "Premium " + catName + " Products";
            } else if (pageType == PageType.BouShopByCat) {
                title = "Premium " + pageTypeModel.getCatType() + " Products";
            }
        } else if (pageTypeModel.getPageTypeForPremium().equalsIgnoreCase("ALL_BRAND_MODEL")) {
            title = "Premium Baby and Kids Products";
        }else{
            title = brand + " Premium Baby and Kids Products";
        }

        if (title != null) {


                if (totalCount > 0) {

                    if (totalCount == 1) {

                        title = AppUtils.buildListingTitle(appContext, title, totalCount, tp);
                        setToolbarTitle(title);

                    } else {
                        title = AppUtils.buildListingTitle(appContext, title, totalCount, tp);
                        setToolbarTitle(title);
                    }
                }else{
                    title = AppUtils.buildListingTitle(appContext, title, totalCount, tp);
                }
            setToolbarTitle(title);

        }

    }

    /**
     * Runs in two phases. When not appending, it first updates the brand name, total count, last
     * page and, on a first load or after a filter, the title. It then either replaces the rows
     * (fresh load) or appends them (next page). It ends by clearing filterApplied and recounting
     * the checked filters.
     */
    private void updateProductUi(ProductFilterModel2 _productFilterModel2, ProductFilterModel productFilterModel) {


        Logger.getInstance().logError("updateProductUi", "BrandName ==>" + _productFilterModel2.getBrandName() + "-- Pagination:" + isPaginationEnable);

        listView.setEmptyView(emptyView);

        if(filterApplied){
            // A filter result starts a new list, so the stored scroll offset is reset.
            scrollOffset = 0;
        }

        String category = _productFilterModel2.getCategoryName();
        // getCategoryName must be non-null. An empty value keeps the previously stored category
        // name.
        if (!category.equalsIgnoreCase("")) {
            categoryName = category;
        }

        if (!isPaginationEnable) {
            Logger.getInstance().logError("ProductMainActivity", "isPagination1 == False   " + brandName);
            if (_productFilterModel2.getBrandName() != null && !_productFilterModel2.getBrandName().equals("")) {
                // The literal text "null" from the response is not accepted as a brand name.
                if (!_productFilterModel2.getBrandName().equalsIgnoreCase("null")) {
                    brandName = _productFilterModel2.getBrandName();
                }
            }

            if (_productFilterModel2.getPageNumber() > 0) {
                // getPageNumber() supplies the total item count used for paging and the title. A
                // value of zero or less skips the paging and title update.
                totalCount = _productFilterModel2.getPageNumber();

                calculateLastPage();
                if (firstLoad || filterApplied) {
                    if (pageType == PageType.BouShopByCat) {
                        updateTitle(pageTypeModel.getPageTitle(), categoryName);
                    } else
                        updateTitle(brandName, categoryName);
                }
            }
        }

        if (!isPaginationEnable) {

            Logger.getInstance().logError("ProductMainActivity", "isPagination == False   " + brandName);

            Logger.getInstance().logInfo("chaeck pagination available ", "false");

            // The old list is emptied before the reference is switched to the response's list.
            if (productList != null) {
                if (productList.size() > 0) {
                    productList.clear();
                }
            }

            this.productList = _productFilterModel2.getProductList();

            // Checking URL-supplied ids in the groups here lets applyFilterCount at the end of
            // this method count them.
            if (AppManager.getInstance().pendingList.size() > 0) {
                applyUrlFilters();
            }


            if (firstLoad) {

                firstLoad = false;
                Logger.getInstance().logError("ProductMainActivity", "viewType : " + viewType + " , numOfColumns : 1");
                adapter.setSearchText(pageTypeModel.getPageTypeForPremium());
                adapter.setItems(productList);

                if (pageTypeModel.getSubCatId().equalsIgnoreCase(PremiumActivity.subCategoryId)) {
                    for (int groupCount = 0; groupCount < AppManager.getInstance().pendingList.size(); groupCount++) {
                        FilterDataObject filter = AppManager.getInstance().pendingList.get(groupCount);
                        ArrayList<FilterOption> optionsList = filter.getItems();
                        for (int optionCount = 0; optionCount < optionsList.size(); optionCount++) {
                            FilterOption option = optionsList.get(optionCount);

                            if (option.getOptionId().equalsIgnoreCase(pageTypeModel.getSubCatId())) {
                            }
                        }
                    }
                }


            } else {
                // Re-attaching the adapter also returns the list view to its top for the new
                // results.
                adapter.setItems(productList);

                listView.setAdapter(adapter);

            }

        } else {
            Logger.getInstance().logInfo("chaeck pagination available ", "true --->" + pageNo);
            // Appends the next page to the existing rows. Clearing the flag afterwards lets the
            // scroll listener or the button request the page after this one.
            productList.addAll(_productFilterModel2.getProductList());
            adapter.setItems(productList);
            isPaginationEnable = false;

        }


        adapter.setFilter(pageTypeModel,pageNo);

        // Clearing the flag here means a later onError does not roll back a filter that has
        // already succeeded.
        filterApplied = false;
        applyFilterCount();
    }

    /**
     * Example: subcategories "1,2" become "1#SubCat-2" for the "|SCat-" analytics segment.
     */
    public String toSubCatParam(String s) {
        return s.replaceAll(",", "#SubCat-");
    }


    public void hideProgress(){

        ((BaseActivity)appContext).hideLoader();

    }

    public void onSortSheetDismissed() {

    }

    @Override
    public void onRetry() {
        // Rechecks connectivity. When offline, this only resets the adapter and hides the loader.
        checkNetworkState();
    }

    @Override
    public void onSortSheetShown() {

    }

    @Override
    public void onSortSelected(String option, String code, String sort) {
        // Only the option value is used, as the new sort key.
        applySort(option);
    }

    @Override
    public void OnButtonClick(View view) {
        switch (view.getId()){

            case R.id.btnSort:
                if(!AppUtils2.isNetworkAvailable(getActivityContext())){
                    Toast.makeText(getActivityContext(),R.string.error_check_your_internet,Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // Equivalent to "no adapter, or an adapter with at least one row", so an empty
                    // listing keeps the sort sheet closed.
                    if (listView.getAdapter() == null || (listView.getAdapter() != null && listView.getAdapter().getCount() != 0)) {
                        toggleSortSheet();
                    }
                }
                break;
            case R.id.btnFilter:
                if(!AppUtils2.isNetworkAvailable(getActivityContext())){
                    Toast.makeText(getActivityContext(),R.string.error_check_your_internet,Toast.LENGTH_SHORT).show();
                    return;
                }else if(AppManager.getInstance().pendingList.size() > 0) {
                    loadMoreButton.setVisibility(View.GONE);
                    // The snapshot of the page model and the deep copy of the filter groups are
                    // taken before the bundle is built, so onActivityResult or onError can restore
                    // both.
                    backupPageType();
                    cloneFilterGroups();
                    buildFilterBundle();
                }else{
                    Toast.makeText(getActivityContext(),"No Filters Available",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    public void onSearch(String query) {

    }

    public void onWishlistUpdated() {

    }

    /**
     * position must index productList. Example label: "\"ProductShare\"|SocialMedia-|Page Type:
     * X|P-3|Po-45|View-GridView|Sort-popularity|" for row 45. Combo and single-product shares use
     * different event categories and action formats, and both send the discounted price as the
     * value.
     */
    @Override
    public void onShareClick(int position) {

        ListingProductModel _productModel = (ListingProductModel) productList.get(position);
        String actionName = "", label = "";


        if (_productModel.isCombo()) {
            actionName = "\"ComboShare\"|CC-" + _productModel.getProductInfoId() + "|" + _productModel.getDiscount() + "%|";
            label = "\"ProductShare\"|SocialMedia-|Page Type: " + pageTypeModel.getPageTypeForPremium() + "|P-" + getPageNumber(position) +
                    "|Po-" + position + "|View-" + getViewTypeName(viewType) + "" +
                    "|Sort-" + pageTypeModel.getSort() + "|";
            trackEvent("ComboShareListing", actionName, label, _productModel.getDiscPrice());
        } else {

            actionName = "\"ProductShare\"|" + _productModel.getProductId() + "|Cat-" + _productModel.getProductCatId() +
                    "|Scat" + _productModel.getSubCatId() + "|Bd-" + _productModel.getBrandId() + "|" + ((ListingProductModel) productList
                    .get(position)).getDiscount() + "%|" + ((ListingProductModel) productList.get(position)).getAgeF() + "#" + ((ListingProductModel) productList
                    .get(position)).getAgeT() + "|" + UserProfilePrefs.getInstance().getGender(getActivityContext()) + "|";
            label = "\"ProductShare\"|SocialMedia-|Page Type: " + pageTypeModel.getPageTypeForPremium() + "|P-" + getPageNumber(position) + "|Po-" + position +
                    "" + "|View-" + getViewTypeName(viewType) + "" +
                    "|Sort-" + pageTypeModel.getSort() + "|";

            trackEvent("ProductShareListing", actionName, label, _productModel.getDiscPrice());

        }

    }

    public void onViewTypeChanged() {

    }

    public void onStockCheck(String clientId, boolean isInstock, String orderstage) {

    }

    public void onAgeSelected(int agef, String agen, String catid) {

    }

    @Override
    public void onRefresh() {

    }

    public void onItemLongClick(int position) {

    }

    /**
     * Sends the analytics and Firebase "add details clicked" events, then opens the product detail
     * screen for the row. This method itself does not change any cart.
     */
    @Override
    public void onAddToCartClicked(int position) {
        trackEvent("add-details-clicked","product-id-"+((ListingProductModel) productList.get(position)).getProductId()+
                "|page-type-listing page|page-url-","","");

        Bundle listingPageAddToCart = new Bundle();

        listingPageAddToCart.putString("item_id", ((ListingProductModel) productList.get(position)).getProductId());
        listingPageAddToCart.putString("product_id",((ListingProductModel)productList.get(position)).getProductId());
        listingPageAddToCart.putString("page_type","listing page");
        listingPageAddToCart.putString("language_selected", getLanguageParam());
        listingPageAddToCart.putString("site_type","");
        listingPageAddToCart.putString("page_url","");
        FirebaseAnalyticsHelper.sendFirebaseEvent2(appContext, "personalize_add_details_clicked", listingPageAddToCart,"onAddDetailsClick");

        openProductDetail(position);
    }

    @Override
    public void onVariantsClicked(int position) {
        // Variant selection happens on the product detail screen for the tapped row.
        openProductDetail(position);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    public void onCartUpdated() {

    }

    /**
     * Stops the loading indicator, then handles the response in order: brand details once, the
     * list update, then analytics.
     */
    @Override
    public void onSuccess(final ProductFilterModel2 _productFilterModel2, ProductFilterModel productFilterModel) {

        hideProgressDialog();
        if (_productFilterModel2 != null) {
            Logger.getInstance().logError("ProductMainActivity", "PreListModel: " + _productFilterModel2.toString());
            if (!initialDataLoaded) {
                if (_productFilterModel2.getBrandId() != null && !_productFilterModel2.getBrandId().equals("")) {
                    // A non-numeric brand id makes Integer.parseInt throw NumberFormatException.
                    brandModel.setBrandId(Integer.parseInt(_productFilterModel2.getBrandId()));
                }
                if (_productFilterModel2.getBrandName() != null && !_productFilterModel2.getBrandName().toLowerCase().equalsIgnoreCase("null") && _productFilterModel2.getBrandName().length() > 0) {
                    brandModel.setBrandName(_productFilterModel2.getBrandName());
                }
                if (_productFilterModel2.getBrandDescription() != null && !_productFilterModel2.getBrandDescription().toLowerCase().equalsIgnoreCase("null") && _productFilterModel2.getBrandDescription().length() > 0) {
                    brandModel.setBrandDescription(_productFilterModel2.getBrandDescription());
                }

                initialDataLoaded = true;
            }

            // Read before updateProductUi because that method clears filterApplied.
            final boolean wasFilterApplied = filterApplied;
            updateProductUi(_productFilterModel2,productFilterModel);

            // All-brands listings log a listing view. Shop-by-age, shop-by-category and a missing
            // page type each log a filter, sort or page-load event, in that order of priority. Any
            // other page type logs nothing.
            if (pageType != null) {
                if (pageType == PageType.BouAllBrands) {
                    trackListingView();
                } else if (pageType == PageType.BouShopByAge || pageType == PageType.BouShopByCat) {

                    if (wasFilterApplied){
                        trackListingEvent("ApplyFilters");
                    } else if(!previousSort.equalsIgnoreCase(pageTypeModel.getSort())){
                        previousSort = pageTypeModel.getSort();
                        trackListingEvent("sort");
                    } else {
                        trackListingEvent("PageLoad");
                    }
                }
            } else {
                if(wasFilterApplied){
                    trackListingEvent("ApplyFilters");
                } else if(!previousSort.equalsIgnoreCase(pageTypeModel.getSort())){
                    previousSort = pageTypeModel.getSort();
                    trackListingEvent("sort");
                } else {
                    trackListingEvent("PageLoad");
                }
            }


        }

        // Also runs for a null model, so the load-more button is hidden after every success
        // callback.
        loadMoreButton.setVisibility(View.GONE);
    }

    @Override
    public void onError(String errorMessage,int code) {

        hideProgressDialog();

        Logger.getInstance().logInfo("ProductMainActivity", "PreListModel Error Code: " + code + "/nError Message: " + errorMessage);

        // A failed filter load restores the page model snapshot and the previous filter count.
        if (filterApplied) {
            if (backupPageTypeModel != null) {
                pageTypeModel = backupPageTypeModel;
            }
            restoreFilterCount();
            filterApplied = false;
        }

        resetAdapterState();
        hideProgress();
        // Undoes a failed next-page attempt. For example, page 2 advanced to 3, failed, and is
        // back at 2 with the load-more button shown. The raised loadRetryCount stops scroll-driven
        // retries until the user scrolls away or taps the button.
        if (isPaginationEnable) {
            loadMoreButton.setVisibility(View.VISIBLE);
            loadRetryCount++;
            isPaginationEnable = false;
            pageNo--;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads listing data when the activity is reused for a new intent.
        setTypeListingData(intent);
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
    }

    int scrollOffset = 0;

    /**
     * Requests the next page when the list end is visible and the list holds at least pageSize
     * rows, so shorter lists never page from scrolling. For example, with 40 rows and lastPageNo
     * 3, reaching the bottom on page 2 loads page 3. Scrolling away from the end resets both error
     * counters.
     */
    public void setupScrollListener() {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Load the next page once the end of a full list is reached
                if (totalItemCount >= pageSize && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (!isPaginationEnable) {
                        Logger.getInstance().logError(logTag, "pageNo = " + pageNo + ", lastPageNo = " + lastPageNo);
                        // When offline, this shows load more and toasts at most once per arrival
                        // at the end. A pending failure returns early. Past the last page the flag
                        // is set, and exactly at the last page nothing changes.
                        if (pageNo < lastPageNo) {
                            if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
                                loadMoreButton.setVisibility(View.VISIBLE);
                                isPaginationEnable = false;
                                if (scrollErrorCount < 1) {
                                    scrollErrorCount++;
                                    Toast.makeText(getActivityContext(), R.string.error_check_your_internet, Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            if (loadRetryCount > 0) {
                                return;
                            }
                            advancePage();
                        } else if (pageNo != lastPageNo) {
                            isPaginationEnable = true;
                        }
                    }
                } else {
                    scrollErrorCount = 0;
                    loadRetryCount = 0;
                }
            }
        });
    }

    /**
     * Packs what the filter screen reads: a null under serializableKey, the current page model
     * under "PAGETYPEMODEL", and isAtLeastOneChecked.
     */
    private Bundle buildFilterBundle(){
        Bundle filterData = new Bundle();
        filterData.putSerializable(serializableKey, null);
        filterData.putSerializable("PAGETYPEMODEL",pageTypeModel);
        filterData.putBoolean("isAtLeastOneChecked", isAtLeastOneChecked);
        return filterData;
    }
}
