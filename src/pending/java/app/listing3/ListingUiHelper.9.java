package app.listing3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.FilterMainActivity;
import ae.eltalia.shopping.parenting.activity.ProductMainActivity;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ProductDialogType;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;

import app.adapter.ListingAdapter;
import app.analytics5.FirebaseAnalyticsHelper;
import app.cache2.CartDatabaseMethods;
import app.common.AppUtils2;
import app.config.ExecutorAsyncTask;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.core.AppManager;
import app.filter.SortSheet;
import app.filter.VisualFiltersDialog;
import app.filter3.FilterGroup;
import app.filter3.FilterObjectModel;
import app.filter3.GlobalFilterModel;
import app.filter3.GlobalObject;
import app.filter3.ListingTypeUrlBuilder;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import listeners.ClickCallback;
import listeners.FilterCallback;
import app.listing3.ItemActionListener;
import app.listing.LocationListingRequest;
import app.log.Logger;
import app.models.ProductFilter;
import app.navigation.ProductIntentInfoModel;
import app.model7.ListingProductModel;
import app.request2.ProductCartRequestHelper;
import app.widget.ListItemDecoration;

import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the product listing screen. It handles clicks, switches between grid/tile and list
 * layouts, manages sorting and filter entry points, and opens product details and cart dialogs.
 */
public class ListingUiHelper implements
        View.OnClickListener,
        ClickCallback,
        ItemActionListener,
        OnProductActionListener,
        ProductCartRequestHelper.Callback,
        LocationListingRequest.Callback,
        NetworkConnectionView.NetworkConnectionListener,
        FilterCallback {

    public PageTypeModel pageTypeModel = new PageTypeModel();
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public int pageIndex = 0;
    public int extraCount = 0;
    /**
     * The inline filter-view intervals are read once, when the helper is created.
     */
    public int appearAfterGridCount = PageTitleManager.getAppearAfterGridCount();
    public int appearAfterListCount = PageTitleManager.getAppearAfterListCount();
    /**
     * columnCount starts at 2 to match the initial GRIDVIEW mode.
     */
    int adLimit = 0, columnCount = 2;
    int itemCount = 0;
    ProductFilter itemCollection = new ProductFilter();
    int lastPosition = 0;
    int listingType = 1505;
    /**
     * Category ids whose listing uses tile view instead of grid.
     */
    List excludedCategoryIds = new ArrayList<>(Arrays.asList("6", "22"));

    private GridLayoutManager gridLayoutManager;
    ProductViewType viewMode = ProductViewType.GRIDVIEW;
    ArrayList productList2 = new ArrayList();
    ArrayList appliedFilters = new ArrayList();
    ListItemDecoration gridDecoration;
    IconFontFace filterIcon;
    RobotoTextView filterCountText;
    RobotoTextView ageView;
    RobotoTextView countLabel;
    RobotoTextView labelThree;
    LinearLayout sortLayout;
    LinearLayout filterContainer;
    LinearLayout breadcrumbLayout;
    ListItemDecoration listDecoration;
    View headerView;
    private final Activity activity;
    int offlineToastCount = 0;
    private boolean isFilterListing;
    int appliedFilterCount = 0;
    private View emptyStateView;
    private ListingAnalytics analyticsHelper;
    private CustomRecyclerView productRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SortSheet listingLoader;
    private RelativeLayout emptyLayout2;
    private Button actionButton;
    private TextView emptyText;
    private TextView errorText;
    private NetworkConnectionView networkView;
    private ArrayList productList;
    private TextView countLabel2;
    private boolean filterShown = false;
    private String catId = "", brandId = "";
    private boolean hasSubCat;
    private ListingAdapter adapter2;
    private VisualFiltersDialog filterDialog;
    private int columnCount2;
    private String lastFilterKey;
    ListingTypeUrlBuilder filterState;
    private FcIconFontFace fcIconFont;
    private PageTypeModel savedRequest;
    private boolean initialized;
    private boolean forceRefresh;
    private boolean clickPending;
    private CartDatabaseMethods cartDatabase;
    private boolean endReached;
    private boolean hasErrors;
    private RobotoTextView sortLabel;
    private boolean hasMore = false;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.txtFilterIcon: {
                if (!this.clickPending) {
                    this.clickPending = true;
                    // While clickPending is set, further taps on the filter icon are ignored; the
                    // first tap opens the filter dialog 200 ms later on the main thread and clears
                    // the refreshing state.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ListingUiHelper.showFilterDialog(ListingUiHelper.this);
                            ListingUiHelper.setRefreshing(ListingUiHelper.this, false);
                        }
                    }, 200L);
                }
                return;
            }
            case R.id.changeLayout: {

                if (!AppUtils2.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                // With an adapter that holds no items there is nothing to re-layout; a null
                // adapter still proceeds.
                if (productRecyclerView.getAdapter() != null && productRecyclerView.getAdapter().getItemCount() == 0) {
                    return;
                }

                if (filterDialog.isExpanded()) {
                    filterDialog.hideDialog();
                }

                // The scroll position is taken before viewMode changes, so it reflects the layout
                // being left and is restored after the swap.
                int scrollPosition = computeSpan(viewMode);
                if (viewMode == ProductViewType.GRIDVIEW || viewMode == ProductViewType.TILEVIEW) {

                    if (this.adapter2 != null)

                        this.adapter2.setPageType(pageTypeModel.getPageTypeValue());

                    productRecyclerView.setHasFixedSize(true);
                    productRecyclerView.setLayoutManager(linearLayoutManager);

                    productRecyclerView.invalidateItemDecorations();
                    productRecyclerView.removeItemDecoration(gridDecoration);
                    productRecyclerView.addItemDecoration(listDecoration);

                    viewMode = ProductViewType.LISTVIEW;
                    // Strips the filter views inserted for the previous layout, so positions can
                    // be recomputed for the new interval.
                    for (int i = 0; i < itemCollection.getProductList().size(); i++) {
                        if (((ListingProductModel) itemCollection.getProductList().get(i)).isFilterViewType()) {
                            itemCollection.getProductList().remove(i);
                        }
                    }

                    // Re-insert the inline filter views at the interval of the new layout, skipping DFP ads.
                    if (itemCollection.getProductList().size() != 0 && adLimit != 0) {
                        // Each inline filter view goes at (n+1)*interval + dfpCount + n, with n =
                        // getExtraCount(). With an interval of 6 and no ads, the first goes at 6.
                        // If one DFP ad lies in that range, the second goes at 2*6 + 1 + 1 = 14.
                        // Earlier filter views and ads each push the slot one further, so each
                        // filter view follows a full interval of products.
                        extraCount = 0;
                        for (int i = 0; i < itemCollection.getProductList().size(); i++) {
                            if (getExtraCount() >= adLimit) {
                                break;
                            }

                            int dfpCount = 0;
                            // Counts DFP entries before the target slot. The bound grows with
                            // dfpCount, so each ad found lets the scan reach one item further.
                            for (int j = 0; j < itemCollection.getProductList().size(); j++) {
                                if (j >= ((getExtraCount() + 1) * appearAfterGridCount) + dfpCount + getExtraCount()) {
                                    break;
                                }
                                if (((ListingProductModel) itemCollection.getProductList().get(j)).isDfpPageType()) {
                                    dfpCount = dfpCount + 1;
                                }
                            }
                            // A slot equal to the list size is allowed and appends at the end;
                            // anything past it ends the insertion.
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
                    // The new adapter wraps the same list that was just edited, so the re-inserted
                    // filter views are what it renders.
                    adapter2 = new ListingAdapter(this.activity, this.itemCollection.getProductList(), ProductViewType.LISTVIEW, hasSubCat, this, this, this, buildListingParams(), listingType, getSelectedCatId());
                    adapter2.setFashion(hasMore);
                    this.adapter2.setPageType(pageTypeModel.getPageTypeValue());
                    this.adapter2.setTrackingParams(this.pageTypeModel.getCatid(), this.pageTypeModel.getSubCatId(), this.pageTypeModel.getBrandId(), this.pageTypeModel.getMoid());
                    productRecyclerView.setAdapter(adapter2);
                    // The saved position is restored on the new layout manager after the adapter
                    // is attached.
                    linearLayoutManager.scrollToPosition(scrollPosition);
                    // columnCount follows the layout's span count: 1 for the list and 2 for the
                    // grid.
                    columnCount = 1;
                } else if (viewMode == ProductViewType.LISTVIEW) {
                    // Categories in excludedCategoryIds return to tile view instead of grid when
                    // leaving list view.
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
                        extraCount = 0;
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


                    adapter2 = new ListingAdapter(this.activity, this.itemCollection.getProductList(), viewMode, hasSubCat, this, this, this, buildListingParams(), listingType, getSelectedCatId());
                    adapter2.setFashion(hasMore);
                    adapter2.setPageType(pageTypeModel.getPageTypeValue());
                    adapter2.setTrackingParams(this.pageTypeModel.getCatid(), this.pageTypeModel.getSubCatId(), this.pageTypeModel.getBrandId(), this.pageTypeModel.getMoid());

                    productRecyclerView.setHasFixedSize(true);
                    // DFP ads and filter views span both columns, while products take one. A
                    // position past the model's product list gets 1 instead of being looked up,
                    // which avoids an out-of-range index.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (getListingModel(ListingUiHelper.this).getProducts().size() <= position) {
                                return 1;
                            }
                            return (getListingModel(ListingUiHelper.this).getProducts().get(position) != null && (((ListingProductModel) getListingModel(ListingUiHelper.this).getProducts().get(position)).isDfpPageType() || ((ListingProductModel) getListingModel(ListingUiHelper.this).getProducts().get(position)).isFilterViewType())) ? 2 : 1;
                        }
                    });
                    productRecyclerView.setLayoutManager(gridLayoutManager);
                    // Swapping the decorations keeps only the one for the current layout attached;
                    // leaving both would apply both spacings.
                    productRecyclerView.removeItemDecoration(listDecoration);
                    productRecyclerView.addItemDecoration(gridDecoration);
                    productRecyclerView.setAdapter(adapter2);
                    gridLayoutManager.scrollToPosition(scrollPosition);
                    columnCount = 2;

                }
                updateViewToggleIcon();
                return;
            }
            case R.id.sort_tv:
            case R.id.sort_button: {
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

                // Sorting while the filter overlay is open discards unapplied selections. The
                // shown filters go back to appliedFilters and the request goes back to
                // savedRequest before the reload.
                if (filterDialog.isExpanded() && filterDialog.isOverlayVisible()) {
                    filterShown = false;
                    AppManager.getInstance().displayItems = this.appliedFilters;
                    pageTypeModel = savedRequest;
                    applyFilters();
                }
                reloadProducts(selectedCatId, pageTypeModel.getSubCatId(), sortBy);
                filterDialog.hideOverlay();
                return;
            }
            case R.id.tv_Age_selection: {
                if (filterDialog != null) {
                    // With the overlay hidden, the state is backed up directly. With it open, the
                    // applied filters and saved request are restored first, so the backup starts
                    // from the last applied state.
                    if (!filterDialog.isOverlayVisible()) {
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
                    filterDialog.setTrackingParams(this.catId, this.pageTypeModel.getSubCatId());
                    filterDialog.showFilterOptions("Age");

                    listingLoader.hideContainer();
                }

                return;
            }
            case R.id.tv_brand_selection: {

                if (filterDialog != null) {
                    if (!filterDialog.isOverlayVisible()) {
                        new FilterBackupTask().executeOnDefault();

                    } else {
                        if (appliedFilters != null) {
                            AppManager.getInstance().displayItems = appliedFilters;
                        }
                        if (savedRequest != null)
                            pageTypeModel = savedRequest;
                        new FilterBackupTask().executeOnDefault();
                    }
                    filterDialog.setTrackingParams(this.catId, this.pageTypeModel.getSubCatId());
                    filterDialog.showFilterOptions("ShopFor");
                    updateTabColors(R.id.tv_brand_selection);
                    listingLoader.hideContainer();
                }

                return;
            }
            case R.id.nextBtn: {

                // Acts only while the current page is below lastPosition; otherwise the tap does
                // nothing.
                if (filterState.pageNo < lastPosition) {
                    if (!AppUtils2.isNetworkAvailable(activity)) {

                        networkView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        errorText.setVisibility(View.GONE);
                        actionButton.setVisibility(View.INVISIBLE);
                        emptyLayout2.setVisibility(View.GONE);

                        // The offline toast appears only while offlineToastCount is 0, so repeated
                        // offline taps show just the network view.
                        if (offlineToastCount < 1) {
                            ++offlineToastCount;
                            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    analyticsHelper.trackLoadMore(pageTypeModel, catId, viewMode, filterState.pageNo);
                    nextPage();
                    return;
                }
            }

        }
    }

    /**
     * Builds a comma-joined list of filter ids. This happens only when the first shown filter is a
     * GlobalObject holding exactly one entry with catId "1" and fewer than 3 sorted subcategories.
     * Ids "12" and "34" give "12,34". Any other case, including no shown filters, gives "".
     * displayItems must not be null.
     */
    public String buildSortQuery() {

        String sortBy = "";
        int filterObjectcount = AppManager.getInstance().displayItems.size();
        if (filterObjectcount > 0) {
            // The cast throws ClassCastException if the first shown item is not a FilterGroup.
            FilterGroup filterObject = (FilterGroup) AppManager.getInstance().displayItems.get(0);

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
     * A refresh is handled the same way as cancelling the filter.
     */
    @Override
    public void onRefresh() {
        onCancelFilter();
    }

    public void showCartDialog(ListingProductModel p) {
        Logger.getInstance().logError("ListingUiHelper", "showCartDialog-resultP: " + p.toString());
        if (p.isCombo()) {
            DialogUtils.showListingProductDialog(activity, p, ProductDialogType.LISTING);
        } else {
            String price = p.getMrp();
            // Both parses throw NumberFormatException on non-numeric text, so mrp and discount
            // must hold plain numbers.
            double mrp = Double.parseDouble(price);
            double discount = Double.parseDouble(p.getDiscount());
            String discountStr;
            // Discount is a percentage of mrp, rounded to a whole amount: mrp 200 with discount 15
            // gives 200 - 0.15*200 = 170. Without a discount the text is the raw double, such as
            // "200.0", which parseDoubleSafe reads back.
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
     * The filter section opens only while the "FilterDialog" preference reads false. Exceptions
     * while showing it are printed and swallowed, so the screen keeps running.
     */
    public void showFirstTimeFilter() {
        boolean isFirstTimeFilterLaunch = AppUtils2.getBooleanPref(this.activity, "FilterDialog");
        if (this.activity != null && this.activity instanceof ProductMainActivity)
            ((ProductMainActivity) this.activity).logListingEvent("showFistTimeVisualFilter");
        if (!isFirstTimeFilterLaunch) {
            new FilterBackupTask().executeOnDefault();

            if (this.filterDialog != null) {
                try {
                    this.filterDialog.setTrackingParams(catId, this.pageTypeModel.getSubCatId());
                    this.filterDialog.showFilterSection(this.pageTypeModel.getAge(), this.pageTypeModel.getGender(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemAddToCart(int position) {
        ListingProductModel plm = (ListingProductModel) this.productList.get(position);
        this.analyticsHelper.trackShare(this.pageTypeModel, plm, position, this.viewMode);
    }

    public void openProductDetails(int position, View v) {
        Logger.getInstance().logError("ListingUiHelper", "on Click product gotoProductDetailsPage");
        // position indexes productList and must be within its bounds.
        ListingProductModel plm = (ListingProductModel) this.productList.get(position);
        ProductIntentInfoModel productMdl = new ProductIntentInfoModel();
        // A non-empty colour-swatch id takes precedence over the product id; the getter must not
        // return null.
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
        String imageUrl = UrlConfig.getInstance().getThumbImagePath(plm.getProductId(), true);
        // Combo offers use the product info id for both the thumbnail and the analytics model id;
        // other products use the product id.
        if (plm.getVrooom().equalsIgnoreCase("combooffer")) {
            imageUrl = UrlConfig.getInstance().getComboThumbPathUrl(plm.getProductInfoId());
        }
        // Screen info is set only for grid, tile, single and list views; any other mode leaves it
        // unset and resizes the image for OTHER.
        PageSource screen = PageSource.OTHER;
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
        // Premium only when the value is exactly "1"; getPremium must not return null.
        productMdl.setPremium(plm.getPremium().equals("1") ? true : false);
        String modelID = "";
        if (plm.getVrooom().equalsIgnoreCase("combooffer")) {
            modelID = plm.getProductInfoId();
        } else {
            modelID = plm.getProductId();
        }
        productMdl.setListParamForGA(this.analyticsHelper.trackCategoryView(this.pageTypeModel, modelID, plm.getProductNameEn(), plm.getProductCatId(), plm.getSubCatId(), plm.getBrandId(), "" + position));
        IntentUtils.sendProductEvent(this.activity, v, productMdl, false);
    }

    public void openFilterScreen(String type) {
        Bundle b = buildFilterBundle(type);
        Intent i = new Intent(this.activity, FilterMainActivity.class);
        if (b != null && b.size() > 0) {
            i.putExtras(b);
        }
        // The result arrives in the activity's onActivityResult under request code 1990.
        // endReached is set only after the launch.
        this.activity.startActivityForResult(i, 1990);
        this.endReached = true;
    }

    @Override
    public void onTabSelected(int tabId) {
        // A combo is loaded by the first id in its prolist array, so that array must be non-empty;
        // tabId is used as an index into productList.
        loadYmlProducts(!((ListingProductModel) this.productList.get(tabId)).isCombo() ? ((ListingProductModel) this.productList.get(tabId)).getProductId() : ((ListingProductModel) this.productList.get(tabId)).getProlistArray()[0], ((ListingProductModel) this.productList.get(tabId)).getProductCatId());
    }

    public interface LayoutListener {
        void onLayoutChanged(LinearLayout sortBarLayout, boolean isGridView, CustomRecyclerView productRecyclerView, ProductViewType viewType);

        boolean isGridLayout();
    }

    /**
     * Runs handleRetryAction and then reloadListing on a background thread. Only exceptions from
     * reloadListing are caught; onPostExecute just logs.
     */
    class FilterBackupTask extends ExecutorAsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ListingUiHelper.handleRetryAction(ListingUiHelper.this);
            try {
                ListingUiHelper.reloadListing(ListingUiHelper.this);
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

}
