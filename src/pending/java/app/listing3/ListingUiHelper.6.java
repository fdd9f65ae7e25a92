package app.listing3;

import app.adapter.ListingAdapter;
import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.activity.ProductMainActivity;
import ae.eltalia.shopping.parenting.utils.ListingFilterManager;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.cache2.CartDatabaseMethods;
import listeners.ClickCallback;
import listeners.FilterCallback;
import listeners.OnProductActionListener;
import app.request2.ProductCartRequestHelper;
import app.common.AppUtils2;
import app.core.AppManager;
import app.filter.CartDialog;
import app.filter.SortSheet;
import app.filter.VisualFiltersDialog;
import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.log.Logger;
import app.models.ProductFilter;
import app.models.SortOption;
import app.model7.ListingProductModel;
import app.model7.ProductFilterModel2;
import app.listing.LocationListingRequest;
import app.filter3.ListingTypeUrlBuilder;
import app.widget.ListItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

/**
 * Controller for the product listing screen. It turns parsed listing pages into adapter items,
 * placing banners and extra items among them, and handles filter, sort, category, cart, retry and
 * network callbacks from the views and requests it owns.
 */
public class ListingUiHelper implements View.OnClickListener, ClickCallback, OnProductActionListener, ItemActionListener, LocationListingRequest.Callback2, ProductCartRequestHelper.Callback2, NetworkConnectionView.NetworkConnectionListener, FilterCallback {
    private FcIconFontFace fcIconFont;
    private LinearLayout bottomLayout;
    IconFontFace iconFont;
    private ArrayList productList;
    ListItemDecoration listItemDecoration;
    private JSONObject jsonResponse;
    ListItemDecoration gridItemDecoration;
    private BottomSheetBehavior bottomSheetBehavior;
    private ListingAnalytics analyticsHelper;
    ListingTypeUrlBuilder filterState;
    private RobotoTextView titleText;
    private Button actionButton;
    private TextView errorText;
    private TextView emptyText;
    RobotoTextView toggleIcon;
    RobotoTextView sortText;
    private CustomRecyclerView productRecyclerView;
    RobotoTextView filterText;
    private GridLayoutManager gridLayoutManager;
    LinearLayout sortLayout;
    private LinearLayoutManager linearLayoutManager;
    LinearLayout emptyLayout;
    private RelativeLayout emptyLayout2;
    private NetworkConnectionView networkView;
    LinearLayout filterLayout;
    private ListingAdapter adapter2;
    private SortSheet popupHelper;
    private VisualFiltersDialog visualFiltersDialog;
    private CartDialog filterAdapter;
    LinearLayout toggleLayout;
    private CartDatabaseMethods cartDatabase;
    private View rootView;
    public PageTypeModel pageTypeModel = new PageTypeModel();
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public int scrollPosition = 0;
    /**
     * Number of products between extra items in list view. The name does not describe this value.
     */
    public int screenWidth = PageTitleManager.getAppearAfterListCount();
    /**
     * Number of products between extra items in grid and tile view.
     */
    public int screenHeight = PageTitleManager.getAppearAfterGridCount();
    int extraItemLimit = 0;
    boolean fetching = false;
    boolean isErrorShown = false;
    int lastPosition = 0;
    ProductFilter itemCollection = new ProductFilter();
    int listingType = 1505;
    int pageCounter = 0;
    List tileViewTypes = new ArrayList<>(Arrays.asList(new String[]{"6", "22"}));
    boolean applyingFilters = false;
    int titleMode = 0;
    ArrayList productList2 = new ArrayList<>();
    ProductViewType viewMode = ProductViewType.GRIDVIEW;
    ListingFilterManager filterManager = new ListingFilterManager();
    boolean isLayoutReady = false;
    private boolean topOfferTile = false;
    int bannerRequestCount = 0;
    String currentSort = "";
    int productCount = 0;
    ArrayList appliedFilters = new ArrayList<>();
    /**
     * Last sort value reported to analytics, compared against pageTypeModel on each parse.
     */
    String currentSort2 = "";
    private String selectedTypes = "";
    private boolean filterShown = false;
    private String catId = "";
    private String brandId = "";
    private String brandLabel = "";
    private String brandName = "";
    private String defaultSort = "";
    private final int columnCount;
    private boolean endReached;
    private boolean highlightItems;
    private boolean showTopBanner;
    private boolean isFilterApplied;
    private PageTypeModel savedRequest;
    private boolean isFetching;
    private boolean initialized;
    private String lastQuery;
    private boolean forceRefresh;
    private boolean sortChanged;
    boolean isFilterPending;
    boolean hasBanner;
    private final Activity activity;
    private final LayoutListener filterListener;

    /**
     * Blanks every filter field on pageTypeModel and returns true only if at least one of them was
     * non-empty, so the caller can tell whether the model actually changed. Each getter must
     * return non-null, since equals is called on its result.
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
        // Measurement is checked last: if it was set, the result stays true; otherwise the result
        // is whatever the earlier fields produced.
        if (!pageTypeModel.getMeasurement().equals("")) {
            pageTypeModel.setMeasurement("");
        } else {
            result = changed;
        }
        return result;
    }

    /**
     * Static setter so code outside this class can set the private flag on a given helper.
     */
    static void setFilterApplied(ListingUiHelper helper, boolean value) {
        helper.isFilterApplied = value;
    }

    /**
     * The cart database and productList are created before the views are built. Views must exist
     * before setupViews, and listeners are bound only after setup.
     */
    private void initialize() {
        cartDatabase = new CartDatabaseMethods();
        productList = new ArrayList<>();
        initViews();
        setupViews();
        bindListeners();
    }

    private void notifyItems(int count) {
        updateBannerCount(count);
    }

    public void createUiHelper() {
        filterAdapter = new CartDialog(activity, this);
    }

    /**
     * Called once a listing page has been parsed. While fetching is true, this is a further page
     * and its items are added to the current adapter. Otherwise the layout manager and adapter are
     * built from scratch.
     */
    public void onFilterDataParsed(ProductFilterModel2 filterModel, int resultCount) {
        Logger.getInstance().logError("ListingUiHelper", "updateUiAfterFilterDataSetParsing");
        showLoader();
        if (!fetching) {
            ((BaseActivity) this.activity).onListingParsed();
            computePages(filterModel.getTotalCount());
            if (!applyingFilters) {
                if (!pageTypeModel.getSorting().equalsIgnoreCase("true")) {
                    // With titleMode 1, the title is a filter summary built from brandId when scat
                    // is set, or when both scid and cid are set. In every other case it comes from
                    // ListingTitleBuilder. When sorting is "true", the title is left unchanged.
                    updatePageTitle(!pageTypeModel.getScat().equals("") && titleMode == 1
                            || !pageTypeModel.getScid().equalsIgnoreCase("") && !pageTypeModel.getCid().equalsIgnoreCase("") && titleMode == 1
                            ? buildFilterSummary(brandId.trim()) : ListingTitleBuilder.buildTitle(listingType, filterModel, pageTypeModel), filterModel.getTotalCount());
                } else {
                    Logger.getInstance().logError("ListingUiHelper", "else");
                }
            } else {
                updatePageTitle(pageTypeModel.getPageTitle(), filterModel.getTotalCount());
            }
        }
        if (!pageTypeModel.getPageTypeValue().equalsIgnoreCase("topoffer") && !pageTypeModel.getPageTypeValue().equalsIgnoreCase("topoffers")) {
            if (filterModel.getViewType().equals("6")) {
                viewMode = ProductViewType.TILEVIEW;
            }
        } else {
            // On top-offer pages, forceRefresh blocks the switch to tile view for one parse and is
            // then cleared. Category changes and clearing filters set it.
            if (filterModel.isTileLayout() && !forceRefresh) {
                viewMode = ProductViewType.TILEVIEW;
            }
            if (filterModel.isTileLayout()) {
                ((BaseActivity) this.activity).onTopOffersLoaded();
            }
            forceRefresh = false;
        }
        if (this.adapter2 != null && fetching) {
            // Insert extra items at fixed intervals of the newly loaded page
            if (itemCollection.getProductList().size() != 0 && extraItemLimit != 0) {
                if (viewMode == ProductViewType.LISTVIEW) {
                    // Each extra item goes after every screenWidth products, shifted by the
                    // banners and extras already in the list. With screenWidth 10, one banner and
                    // no extras, the first goes to index 11 and the next to 2*10+1+1 = 22. The
                    // loop stops at maxExtraItems per call, at extraItemLimit in total, or once
                    // the next index would be past the end of the list. An index equal to the size
                    // is an append.
                    for (int index = 0; index < ListingTypeUrlBuilder.maxExtraItems && (getExtraCount() + 1) * screenWidth + getBannerCount() + getExtraCount() <= itemCollection.getProductList().size() && getExtraCount() < extraItemLimit; index++) {
                        ListingProductModel item = new ListingProductModel();
                        item.setExtraItem(true);
                        item.setExtraIndex(getExtraCount() + 1);
                        itemCollection.getProductList().add((getExtraCount() + 1) * screenWidth + getBannerCount() + getExtraCount(), item);
                        addExtraCount(1);
                    }
                } else {
                    // Grid and tile views use screenHeight as the spacing; the arithmetic is
                    // otherwise the same as in list view.
                    for (int index = 0; index < ListingTypeUrlBuilder.maxExtraItems && (getExtraCount() + 1) * screenHeight + getBannerCount() + getExtraCount() <= itemCollection.getProductList().size() && getExtraCount() < extraItemLimit; index++) {
                        ListingProductModel item = new ListingProductModel();
                        item.setExtraItem(true);
                        item.setExtraIndex(getExtraCount() + 1);
                        itemCollection.getProductList().add((getExtraCount() + 1) * screenHeight + getBannerCount() + getExtraCount(), item);
                        addExtraCount(1);
                    }
                }
            }
            // A footer banner is appended only up to page 7, and only when this page returned
            // exactly 20 results. The position recorded is the new item's own index, taken before
            // the add.
            if (filterState.pageNo <= 7 && resultCount == 20) {
                ListingProductModel item = new ListingProductModel();
                item.setBanner(true);
                item.setBannerText(getBannerText());
                item.setBannerPosition(itemCollection.getProductList().size());
                item.setTopBanner(false);
                prepareAdItem(item, itemCollection.getProductList().size());
                itemCollection.getProductList().add(item);
                notifyItems(1);
                Logger.getInstance().logError("ListingUiHelper", "getNoOfAdbanner() 4==>" + getBannerCount());
            }
            this.adapter2.updateItems(itemCollection.getProductList());
        } else {
            AppManager.getInstance().displayItems = filterManager.applyFilters(AppManager.getInstance().displayItems, pageTypeModel);
            productRecyclerView.setHasFixedSize(true);
            ProductViewType currentMode = viewMode;
            if (currentMode != ProductViewType.TILEVIEW && currentMode != ProductViewType.GRIDVIEW) {
                productRecyclerView.setLayoutManager(linearLayoutManager);
                // The decoration is removed before it is added, so repeated first-page parses do
                // not stack the same spacing twice.
                productRecyclerView.removeItemDecoration(listItemDecoration);
                productRecyclerView.addItemDecoration(listItemDecoration);
            } else {
                productRecyclerView.setLayoutManager(gridLayoutManager);
                productRecyclerView.removeItemDecoration(gridItemDecoration);
                productRecyclerView.addItemDecoration(gridItemDecoration);
            }
            // The top banner must go in before the extra items below, because their positions
            // count banners through getBannerCount. Clearing showTopBanner keeps it from being
            // inserted again on a later parse.
            if (filterState.pageNo <= 7 && showTopBanner && itemCollection.getProductList().size() != 0) {
                ListingProductModel item = new ListingProductModel();
                item.setBanner(true);
                item.setBannerPosition(0);
                item.setBannerText(getBannerText());
                item.setTopBanner(true);
                prepareAdItem(item, 0);
                itemCollection.getProductList().add(0, item);
                notifyItems(1);
                showTopBanner = false;
            }
            refreshMaxPageCount();
            if (itemCollection.getProductList().size() != 0 && extraItemLimit != 0) {
                if (viewMode == ProductViewType.LISTVIEW) {
                    for (int index = 0; index < ListingTypeUrlBuilder.maxExtraItems && (getExtraCount() + 1) * screenWidth + getBannerCount() + getExtraCount() <= itemCollection.getProductList().size() && getExtraCount() < extraItemLimit; index++) {
                        ListingProductModel item = new ListingProductModel();
                        item.setExtraItem(true);
                        item.setExtraIndex(getExtraCount() + 1);
                        itemCollection.getProductList().add((getExtraCount() + 1) * screenWidth + getBannerCount() + getExtraCount(), item);
                        addExtraCount(1);
                    }
                } else {
                    for (int index = 0; index < ListingTypeUrlBuilder.maxExtraItems && (getExtraCount() + 1) * screenHeight + getBannerCount() + getExtraCount() <= itemCollection.getProductList().size() && getExtraCount() < extraItemLimit; index++) {
                        ListingProductModel item = new ListingProductModel();
                        item.setExtraItem(true);
                        item.setExtraIndex(getExtraCount() + 1);
                        itemCollection.getProductList().add((getExtraCount() + 1) * screenHeight + getBannerCount() + getExtraCount(), item);
                        addExtraCount(1);
                    }
                }
            }
            if (filterState.pageNo <= 7 && resultCount == 20) {
                ListingProductModel item = new ListingProductModel();
                item.setBanner(true);
                item.setBannerPosition(itemCollection.getProductList().size());
                item.setBannerText(getBannerText());
                item.setTopBanner(false);
                prepareAdItem(item, itemCollection.getProductList().size());
                itemCollection.getProductList().add(item);
                notifyItems(1);
            }
            // The adapter keeps the itemCollection list; later pages add to that same list and
            // pass it to updateItems instead of building a new adapter.
            this.adapter2 = new ListingAdapter(this.activity, itemCollection.getProductList(), viewMode, highlightItems, this, this, this, buildListingParams(), listingType, getSelectedCatId());
            topOfferTile = filterModel.isTileLayout();
            this.adapter2.setPageType(pageTypeModel.getPageTypeValue());
            this.adapter2.setCategoryInfo(pageTypeModel.getCatid(), pageTypeModel.getSubCatId(), pageTypeModel.getBrandId(), pageTypeModel.getMoid());
            this.adapter2.setTopOffer(topOfferTile);
            productRecyclerView.setAdapter(this.adapter2);
        }
        // Banners and extra items span the full grid width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter2.getItems().size() <= position) {
                    return 1;
                }
                // Returning 2 makes banners and extra items span the full row of a two-column
                // grid. Positions past the item list, such as a trailing row, take one span. The
                // lookup is set again on every parse, so it always reads the current adapter2.
                if (adapter2.getItems().get(position) != null
                        && (((ListingProductModel) adapter2.getItems().get(position)).isBanner() || ((ListingProductModel) adapter2.getItems().get(position)).isExtraItem())) {
                    return 2;
                }
                return 1;
            }
        });
        ListingAdapter adapter = this.adapter2;
        // The loader hides only when the adapter is empty and no filter is being applied; every
        // other case shows it.
        if (adapter != null && adapter.getItemCount() == 0 && !applyingFilters) {
            hideLoader();
        } else {
            showLoader();
        }
        updateViewToggleIcon();
        // ApplyFilters takes priority over a sort change. currentSort2 records the last sort
        // reported, so "sort" is sent once per change and later loads report PageLoad.
        if (applyingFilters) {
            analyticsHelper.trackListing(pageTypeModel, "ApplyFilters", viewMode, catId, filterState.pageNo, filterModel.getAnalyticsCategory(), filterModel.getAnalyticsLabel());
        } else if (!currentSort2.equalsIgnoreCase(pageTypeModel.getSort())) {
            currentSort2 = pageTypeModel.getSort();
            analyticsHelper.trackListing(pageTypeModel, "sort", viewMode, catId, filterState.pageNo, filterModel.getAnalyticsCategory(), filterModel.getAnalyticsLabel());
        } else {
            analyticsHelper.trackListing(pageTypeModel, "PageLoad", viewMode, catId, filterState.pageNo, filterModel.getAnalyticsCategory(), filterModel.getAnalyticsLabel());
        }
        visualFiltersDialog.setListingTag(analyticsHelper.getListingTag());
        if (((BaseActivity) this.activity).pageTracker != null) {
            ((BaseActivity) this.activity).pageTracker.setPageTag(analyticsHelper.getListingTag());
        }
        actionButton.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        // On the first page, showFilterDialog runs while fetching and applyingFilters still hold
        // their values for this load. That is why they are reset only afterwards: a filter or
        // paging result must not open the first-time filter.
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
        // These resets must stay last. The title, analytics and dialog logic above all read the
        // flags for the load that just finished.
        applyingFilters = false;
        fetching = false;
        isErrorShown = false;
    }

    /**
     * While paging, applying filters or sorting, the layout listener is only told to hide the
     * filter area, and then the method returns. Otherwise a grid layout shows the bottom bar, and
     * any other layout opens the first-time filter.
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

    @Override
    public void onRetry() {
        // Marked before reloading so the next successful parse is what clears it.
        isErrorShown = true;
        reloadListing();
    }

    @Override
    public void onNetworkAvailable() {}

    @Override
    public void onSearchQuery(String query) {
        // performClick runs the click listener at once, so lastQuery is already set when that
        // handler runs.
        lastQuery = query;
        emptyLayout.performClick();
    }

    @Override
    public void onItemSelected(int position, String color, String colorUrl) {
        // The position indexes productList, not the adapter's item list. An out-of-range position
        // throws.
        loadColorSwatches(color, ((ListingProductModel) productList.get(position)).getProductGroupId());
    }

    @Override
    public void onEmptyResult() {
        ((ProductMainActivity) activity).hideProgressDialog();
        analyticsHelper.clearState();
        isFetching = false;
        actionButton.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Returns true only if the current sort value and order, compared case-insensitively, are
     * among the listing sort options left after filtering. Per-piece and per-wipe sorts stay only
     * for one selected type, or for exactly two types where one is per-piece and one is per-wipe.
     * Without selected types, they also go when two or more values include one of any other kind.
     * Top-rated goes for hidden categories and for listing type 1501.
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
        if (!equals && selectedTypes != null) {
            if (typeIds.length > 0) {
                hasPerPiece = 0;
                hasPerWipe = 0;
                for (int index = 0; index < typeIds.length; index++) {
                    if (PageTitleManager.isPerPieceType(typeIds[index])) {
                        hasPerPiece = 1;
                    }
                    if (PageTitleManager.isPerWipeType(typeIds[index])) {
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
            String[] valueIds = typeValues.split(",");
            int hasOther;
            if (valueIds.length > 0) {
                hasOther = 0;
                hasPerPiece = 0;
                hasPerWipe = 0;
                for (int index = 0; index < valueIds.length; index++) {
                    boolean perPiece = PageTitleManager.isPerPieceType(valueIds[index]);
                    if (perPiece) {
                        hasPerPiece = 1;
                    }
                    boolean perWipe = PageTitleManager.isPerWipeType(valueIds[index]);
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
            // Two or more values, one of them neither per-piece nor per-wipe, remove both
            // unit-price sorts.
            if (valueIds.length >= 2 && hasOther != 0) {
                hasPerPiece = 0;
                hasPerWipe = 0;
            }
        }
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
        if (PageTitleManager.isTopRatedHidden(selectedCatId) || listingType == 1501) {
            for (int index = 0; index < sortOptions.size(); index++) {
                if (((SortOption) sortOptions.get(index)).getOptionKey().equalsIgnoreCase("toprated")) {
                    sortOptions.remove(index);
                }
            }
        }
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
    public void onListingError(String errorMessage, int errorType) {
        ((ProductMainActivity) activity).hideProgressDialog();
        // A failed filter load rolls back: it restores the previous display items and the saved
        // request model, then the filter counts, so the screen keeps matching the last results
        // that succeeded.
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
        if (adapter == null || adapter.getItemCount() == 0) {
            hideLoader();
            refreshActivity();
        }
        // A failed further page steps pageNo back, so the same page is requested again on the next
        // scroll.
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
    public void onCategoryChanged(String text) {
        isFilterPending = false;
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            // The check is case-sensitive against the lowercase prefix. Only such texts clear
            // every filter selection and reload with the filter and banner flags set.
            if (text.startsWith("Subcategory".toLowerCase())) {
                isFilterPending = true;
                hasBanner = true;
                filterManager.deselectAll();
                AppManager.getInstance().filterDisplayItems();
            }
            // An analytics failure is caught so it cannot stop the reload below.
            try {
                analyticsHelper.sendTaggedEvent(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set so the next top-offer parse keeps the current view mode instead of forcing tile
            // view.
            forceRefresh = true;
            loadProducts(isFilterPending, hasBanner);
        } else {
            Context context = this.activity;
            Toast.makeText(context, context.getString(2131887300), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAddToCartClicked(int position) {
        addToCart(position);
    }

    @Override
    public void onCartError(String response, int type) {}

    /**
     * applyingFilters is set so that a failure takes the rollback path in onListingError and a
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
        loadProductListing(prepareRequest(pageTypeModel), false, false);
    }

    @Override
    public void onProductAdded(JSONObject object) {
        if (object != null) {
            Logger.getInstance().logError("ListingUiHelper", "Product Added successfully Listing:" + object.toString());
        }
    }

    public void loadPageUrl() {
        // Offline, the loader is hidden and a message is shown. No request is made.
        if (!AppUtils2.isNetworkAvailable(activity)) {
            hideLoader();
            refreshActivity();
            Toast.makeText(activity, 2131887300, Toast.LENGTH_SHORT).show();
            return;
        }
        PageTypeModel model = pageTypeModel;
        // Without a model there is no URL to build, so nothing is loaded.
        if (model == null) {
            return;
        }
        String url = filterState.buildUrlForType(model);
        Logger.getInstance().logError("URL", "URL page load:  " + url);
        loadProductListing(url, false, false);
    }

    public void onApplyFilter(Intent intent) {
        Logger.getInstance().logError("ListingUiHelper", "onApplyFilter prev");
        // These two flags are reset even when the intent carries no filter data or the device is
        // offline.
        endReached = false;
        filterShown = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras().getBundle("APPLY_FILTER_DATA");
            if (bundle != null) {
                // The offline check comes before any paging or flag changes, so a failed attempt
                // leaves the current listing state in place.
                if (!AppUtils2.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, 2131887300, Toast.LENGTH_SHORT).show();
                    return;
                }
                resetPaging();
                lastPosition = 0;
                applyingFilters = true;
                isFetching = true;
                // The model from the bundle fully replaces the current one; updateSubCatFlag runs
                // only when it is non-null.
                pageTypeModel = (PageTypeModel) bundle.getSerializable("PAGETYPEMODEL");
                if (pageTypeModel != null) {
                    updateSubCatFlag();
                    Logger.getInstance().logError("ListingUiHelper", "PTM: onApply:" + pageTypeModel.toString());
                }
                loadProductListing(prepareRequest(pageTypeModel), false, false);
            }
        }
    }
}
