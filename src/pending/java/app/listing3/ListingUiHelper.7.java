package app.listing3;

import app.common.AppUtils2;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ProductMainActivity;
import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.ListingFilterManager;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.ScreenUtils;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import app.config.UserProfile;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import app.adapter.ListingAdapter;
import app.adapter.ProductAdapter;
import app.widget.ListItemDecoration;
import app.filter.SortSheet;
import app.filter.VisualFiltersDialog;
import app.filter3.ListingTypeUrlBuilder;
import app.models.CartDataDb;
import app.models.CartItemDetail;
import app.models.ProductDetailModel;
import app.models.ProductListHolder;
import app.navigation.ProductIntentInfoModel;
import app.cache2.CartDatabaseMethods;
import app.cache2.CookieTableMethods;
import app.cache2.RestrictedProductDao;
import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.core.AppManager;
import app.log.Logger;
import app.listing.LocationListingRequest;
import app.request2.ManipulateCartRequestHelper;
import app.request2.ProductCartRequestHelper;
import app.model7.ListingProductModel;
import app.model7.ManipulateCartModel;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;
import app.model7.YmlFbtProductModel;
import listeners.ClickCallback;
import listeners.FilterCallback;
import listeners.OnProductActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drives the product listing screen: cart actions, filter and sort results, paging, network retry
 * and grid spans.
 */
public class ListingUiHelper implements View.OnClickListener, ClickCallback, OnProductActionListener, ItemActionListener, LocationListingRequest.Callback2, ProductCartRequestHelper.Callback2, NetworkConnectionView.NetworkConnectionListener, FilterCallback {

    private LinearLayout bottomLayout;
    IconFontFace iconFont;
    private LinearLayout headerLayout;
    View contentView;
    private ArrayList productList;
    View headerView;
    ListItemDecoration listDecoration;
    private JSONObject listingData;
    ListItemDecoration gridDecoration;
    private BottomSheetBehavior bottomSheetBehavior;
    private ListingAnalytics analyticsHelper;
    ListingTypeUrlBuilder filterState;
    private BottomSheetDialog bottomSheetDialog;
    private View bottomSheetView;
    private RobotoTextView titleText;
    private RobotoTextView sortLabel;
    ProductAdapter adapter;
    private Button actionButton;
    private TextView emptyText;
    private TextView errorText;
    RobotoTextView toolbarTitleText;
    RobotoTextView toolbarSubtitleText;
    RobotoTextView filterCountText;
    private CustomRecyclerView productRecyclerView;
    RobotoTextView sortTypeText;
    private GridLayoutManager gridLayoutManager;
    LinearLayout sortLayout;
    LinearLayout filterLayout;
    private NetworkConnectionView networkView;
    LinearLayout viewModeLayout;
    private ListingAdapter adapter2;
    private VisualFiltersDialog drawerHelper;
    private TextView noResultText;
    private TextView retryText;
    private SortSheet sortSheet;
    LinearLayout locationLayout;
    private CartDatabaseMethods adapter3;
    private View emptyStateView;
    public PageTypeModel pageTypeModel = new PageTypeModel();
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public int visibleItemCount = 0;
    public int totalItemCount = 0;
    public int screenWidth = ScreenUtils.getScreenWidth();
    public int screenHeight = ScreenUtils.getScreenHeight();
    int scrolledDistance = 0;
    boolean fetching = false;
    boolean isErrorShown = false;
    int lastPosition = 0;
    int firstVisiblePosition = 0;
    ProductListHolder itemCollection = new ProductListHolder();
    /**
     * onResult falls back to loadPageUrl() only for this listing type.
     */
    int listingType = 1505;
    int currentPage = 0;
    int filterCount = 0;
    int sortCount = 0;
    List excludedCategoryIds = new ArrayList<>(Arrays.asList(new String[]{"6", "22"}));
    boolean applyingFilters = false;
    int appliedFilterCount = 0;
    ArrayList productList2 = new ArrayList<>();
    ProductViewType viewMode = ProductViewType.GRIDVIEW;
    ListingFilterManager filterState2 = new ListingFilterManager();
    boolean hasScrolled = false;
    private boolean initialized = false;
    int adLimit = 0;
    int bannerRequestCount = 0;
    String currentSort = "";
    int savedScrollPosition = 0;
    ArrayList appliedFilters = new ArrayList<>();
    private boolean filterShown = false;
    private String lastFilterKey = "";
    private String catId = "";
    private String brandId = "";
    private String brandLabel = "";
    private String brandName = "";
    private final int defaultSpan;
    private boolean endReached;
    private String pageSource;
    private boolean hasPendingUpdate;
    private boolean clickPending;
    private PageTypeModel savedRequest;
    private boolean isFetching;
    private boolean isFirstLoad;
    private String sortKey;
    private boolean hasErrors;
    boolean isFilterPending;
    Context context;
    private final Activity activity;

    /**
     * Adds the product at pos to the cart. When offline, only a toast is shown. Logged-in users go
     * through server cart requests, and logged-out users use the local cart.
     */
    public void addToCart(int pos) {
        ListingProductModel model;

        if (!AppUtils2.isNetworkAvailable(activity))
            Toast.makeText(activity, 2131887300, Toast.LENGTH_SHORT).show();
        else {
            model = (ListingProductModel) itemCollection.getProductList().get(pos);
            if (((ProductMainActivity) activity).getUserDetails().isLoggedIn()) {
                final CartDatabaseMethods adapter3 = new CartDatabaseMethods();

                Logger.getInstance().logError("ListingUiHelper", "setGAEventData >> model.getOfferType().equalsIgnoreCase(\"combooffer\"): " + model.getOfferType().equalsIgnoreCase("combooffer"));
                if (model.getOfferType().equalsIgnoreCase("combooffer")) {

                    boolean isRestrictedPresentInCart = false;
                    // A combo on the restricted list can be added only while it is not yet in the
                    // cookie table under type "CC".
                    if (AppUtils.getRestrictedComboIds(activity).contains(model.getProductInfoId())) {
                        isRestrictedPresentInCart = new CookieTableMethods(activity).containsProduct("", model.getProductInfoId(), "CC");
                    }
                    Logger.getInstance().logError("ListingUiHelper", "setGAEventData >> isRestrictedPresentInCart: " + isRestrictedPresentInCart);
                    if (!isRestrictedPresentInCart) {
                        final CookieTableMethods cookieTable = new CookieTableMethods(activity);

                        boolean isAvailable = cookieTable.containsProduct("", model.getProductInfoId(), "CC");

                        final CartItemDetail cartItem;
                        String id = AppUtils.generateUniqueId("CC");
                        int quantity = 1;
                        // An existing combo row keeps its unique id. Its stored quantity is
                        // written back unchanged and is also sent for every part. If the lookup
                        // throws, quantity stays 1 and the freshly generated id is used.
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
                            // Each combo part is tagged "CC-" + id + "-" + productInfoId, so every
                            // part sent here shares one combo id.
                            final String pidArray = "CC-" + id + "-" + model.getProductInfoId();
                            final String idF = id;

                            ManipulateCartRequestHelper.Callback2 callback = new ManipulateCartRequestHelper.Callback2() {
                                @Override
                                public void onError(String errorMsg, int type) {

                                }

                                @Override
                                public void onSuccess(ManipulateCartModel manipulateCartModel) {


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

                        // The local cart count, the dialog and the cart table are updated right
                        // after the requests are sent, without waiting for their responses.
                        Logger.getInstance().logError("ListingUiHelper", "setGAEventData 1");
                        analyticsHelper.trackBuyNow(pageTypeModel, model, pos, catId, viewMode);
                        AppUtils.updateCartCount2(activity, adapter3, model.getProductInfoId());
                        AppUtils.refreshCartProductList(activity, adapter3);
                        showCartDialog(model);
                        CartDataDb cartData = new CartDataDb(model.getProductInfoId(), "CC", "1", model.getProductInfoId(),
                                model.getProductList());
                        // The local cart row for the combo goes up by one, so a stored quantity of
                        // 2 becomes 3. If there is no row yet, one is inserted with quantity "1".
                        if (adapter3.getCartProductIds().contains(model.getProductInfoId())) {
                            int prevQty = AppUtils2.parseIntSafe(adapter3.getProductQuantity(model.getProductInfoId()));
                            cartData.setProductQuantity(String.valueOf(prevQty + 1));
                            adapter3.updateCartItem(cartData);
                        } else {
                            adapter3.insertCartItem(cartData);
                        }

                    } else {
                        Toast.makeText(activity, 2131888908, Toast.LENGTH_LONG).show();
                    }
                } else {
                    final String prodId = model.getProductId();
                    final CartDatabaseMethods finalAdapter = adapter3;
                    final int finalPos1 = pos;

                    ManipulateCartRequestHelper.Callback2 callback = new ManipulateCartRequestHelper.Callback2() {
                        @Override
                        public void onError(String errorMsg, int type) {

                        }

                        @Override
                        public void onSuccess(ManipulateCartModel manipulateCartModel) {
                            // The cart count and dialog refresh for any response, even a failed
                            // one. The follow-up addToCart request is sent only when the response
                            // reports success.
                            if (!model.isCombo()) {
                                AppUtils.updateCartCount2(ListingUiHelper.getActivity(ListingUiHelper.this), finalAdapter, prodId);
                                AppUtils.refreshCartProductList(ListingUiHelper.getActivity(ListingUiHelper.this), finalAdapter);
                                showCartDialog(model);
                            }

                            if (manipulateCartModel.isSuccess()) {
                                ProductCartRequestHelper cartRequest = new ProductCartRequestHelper(ListingUiHelper.getActivity(ListingUiHelper.this), ListingUiHelper.this);
                                cartRequest.addToCart(UserProfile.getInstance((ListingUiHelper.getActivity(ListingUiHelper.this))).getMail(), prodId, model.getDiscount(), "product", UserProfile.getInstance((ListingUiHelper.getActivity(ListingUiHelper.this))).getAuth());
                            }

                            Logger.getInstance().logError("ListingUiHelper", "setGAEventData 2");
                            analyticsHelper.trackBuyNow(pageTypeModel, model, finalPos1, getAdBannerCatId(ListingUiHelper.this), viewMode);

                        }


                    };

                    ManipulateCartRequestHelper manipulateCartHelper = new ManipulateCartRequestHelper(activity, callback);
                    CookieTableMethods cookieSqliteVar = new CookieTableMethods(activity);
                    // A product that is already in the cart and restricted is added only below its
                    // limit. With a limit of 3, a stored quantity of 2 adds one more and a stored
                    // quantity of 3 shows the limit toast.
                    if (cookieSqliteVar.containsProduct(prodId, prodId, "NO")) {
                        RestrictedProductDao restrictedDao = new RestrictedProductDao(activity);
                        if (restrictedDao.isRestricted(prodId)) {
                            int restrictedQuantity = restrictedDao.getRestrictedValue(prodId);
                            int existingQuantity = AppUtils2.parseIntSafe(cookieSqliteVar.getSingleCookieInfo(prodId, prodId, "NO").getProductQuantity());
                            if (existingQuantity < restrictedQuantity) {
                                manipulateCartHelper.manipulateCart(((ProductMainActivity) activity).getUserDetails().getMail(), prodId + "", "add", 1, "NO", "", "", ((ProductMainActivity) activity).getUserDetails().getAuth());
                            } else {
                                String msg;
                                // The text after the limit is picked by count: one string for a
                                // limit above 1, another for a limit of 1 or less.
                                if (restrictedQuantity > 1)
                                    msg = activity.getString(2131888909) + restrictedQuantity + activity.getString(2131888910);
                                else
                                    msg = activity.getString(2131888909) + restrictedQuantity + activity.getString(2131888911);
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
                addProductToCart((ListingProductModel) itemCollection.getProductList().get(pos));
                analyticsHelper.trackBuyNow(pageTypeModel, model, pos, catId, viewMode);
            } else {
                Toast.makeText(activity, 2131888908, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void handleBackPress() {
        updateTabColors(1);
        // An expanded filter drawer takes the back press first. The activity finishes only when no
        // drawer is open.
        if (drawerHelper != null && drawerHelper.isExpanded()) {
            drawerHelper.hideDialog();
        } else {
            activity.finish();
        }
    }

    public void cancelFilter() {
        try {
            endReached = false;
            Logger.getInstance().logError("ListingUiHelper", "PTM: onCancelFilter");
            filterShown = false;
            if (this.appliedFilters != null) {
                AppManager.getInstance().displayItems = appliedFilters;
            }
            // The filter selection and request saved before the filter was opened are restored,
            // then applied again. Any exception is only printed.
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

    public void resetFilters() {
        drawerHelper.showLoader();
        // The page index goes back to 0 before the URL is built, so the reset listing starts from
        // the first page.
        filterState.pageIndex = 0;
        PageTypeModel filteredModel = filterState2.applyFiltersToModel(false, this.pageTypeModel, false, listingType);
        pageTypeModel = filteredModel;
        loadProductListing(filterState.buildMasterUrl(filteredModel), fetching, false);
    }



    public void loadProducts(boolean isFilter, boolean comingFromFullScreen) {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            this.isFetching = true;
            // Unpinned filters are dropped before the model is rebuilt, so only pinned ones carry
            // into the new request.
            filterState2.clearUnpinnedFilters();

            PageTypeModel ptm = filterState2.applyFiltersToModel(
                    isFilter,
                    this.pageTypeModel,
                    comingFromFullScreen,
                    this.listingType
            );
            pageTypeModel = ptm;

            // Paging starts over for the new filter set. applyingFilters makes onResult skip the
            // one-time adapter setup and the empty-result fallback.
            this.resetPaging();
            this.lastPosition = 0;
            applyingFilters = true;
            ListingAnalytics.skipTracking = true;
            loadProductListing(prepareRequest(this.pageTypeModel), false, false);
        } else {
            Toast.makeText(activity, activity.getString(2131887300), Toast.LENGTH_SHORT).show();
        }
    }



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



    @Override
    public void onReload() {
        // A network retry reloads as a plain, non-fullscreen load, which clears unpinned filters
        // and resets paging.
        loadProducts(false, false);
    }

    @Override
    public void onItemAction(int position) {
        openProductDetails(position, null);
    }

    public void openYmalListings(YmlFbtProductModel model) {
        ProductDetailModel detailModel = new ProductDetailModel();
        if (AppUtils2.isNetworkAvailable(activity)) {
            // An empty products id marks a single product, and anything else marks a combo.
            if (model.getProductsId().equals("")) {
                detailModel.setCombo(false);
                detailModel.setPid(String.valueOf(model.getProductId()));
            } else {
                // A combo opens with "99999" appended to its id, so product 123 becomes
                // "12399999". The info id stays the plain product id in both cases.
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


    public void broadcastCartCount(String count) {
        // The count goes out as a string extra on a local broadcast, so only receivers inside this
        // app get it.
        Intent intent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
        intent.putExtra("count", count + "");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onRefreshClicked() {
        Logger.getInstance().logError("ListingUiHelper", "onRefreshClicked");
        showLoader();
        if (!fetching) {
            // A next page is loaded only while pageNo is below lastPosition. Once the last page is
            // reached, fetching is set to true, so later calls skip this block.
            if (filterState.pageNo < lastPosition) {
                // When offline, the method returns with the bottom loader still showing.
                if (!AppUtils2.isNetworkAvailable(activity)) {
                    fetching = false;

                    Toast.makeText(activity, 2131887300, Toast.LENGTH_SHORT).show();
                    return;
                }

                networkView.setVisibility(View.GONE);
                bannerRequestCount = 0;
                nextPage();
            } else {
                fetching = true;
            }
        }
    }

    public void hideLoader() {
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResult(final ProductFilterModel2 filters, final ProductFilterModel filterData) {
        navigateToHome();
        final ProductFilterModel2 result = filters;
        // Every result replaces the filter manager, so filter state never carries over from the
        // previous response.
        filterState2 = new ListingFilterManager();
        // Location analytics fire only for a fresh load that was started by a location refresh. A
        // page number above 0 is logged as deliverable, and 0 or less as not deliverable.
        if (isRefreshing && !fetching) {
            if (result.getPageNumber() > 0) {
                try {
                    AnalyticsTracker.trackGaEvent("Listing Page Clicks|TAT|Apply Pincode|Deliverable", "Select Location-"
                            + UserProfile.getInstance().getAreaEn() + "," + UserProfile.getInstance().getEmiratesEn(), "", "", analyticsHelper.getListingTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    AnalyticsTracker.trackGaEvent("Listing Page Clicks|TAT|Apply Pincode|No Deliverable", "Select Location-"
                            + UserProfile.getInstance().getAreaEn() + "," + UserProfile.getInstance().getEmiratesEn(), "", "", analyticsHelper.getListingTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        isRefreshing = false;
        hasErrors = false;
        productRecyclerView.setEmptyView(emptyStateView);
        // The list is cleared only for a first-page result. Paging results (fetching true) are
        // appended to the rows already shown.
        if (!fetching && !isErrorShown) {
            productList.clear();
        }
        ArrayList<ListingProductModel> products;
        int productListSize = 0;
        if (!isErrorShown) {
            products = result.getProductList();
            if (products != null && products.size() > 0) {
                productListSize = products.size();
                this.productList.addAll(products);
                itemCollection.setProductList(productList);
            } else {
                // An empty first page with no filter being applied, on listing type 1505, hands
                // off to loadPageUrl() when resetFilters2() returns true, and returns before
                // isFilterPending and isFetching are cleared at the end of this method.
                if (!fetching && !applyingFilters && this.listingType == 1505 && resetFilters2()) {
                    ((ProductMainActivity) activity).hideProgressView();
                    hasErrors = true;
                    loadPageUrl();
                    appliedFilterCount = 0;
                    return;
                }
            }
        }
        JSONArray array = null;
        try {
            // Listing data is keyed by sub-category id. A missing key or a parse error leaves
            // array null.
            if (this.listingData.has(this.pageTypeModel.getSubCatId()))
                array = this.listingData.getJSONArray(this.pageTypeModel.getSubCatId());
        } catch (Exception e) {

        }
        if (!fetching) {
            if (!isErrorShown && !applyingFilters) {
                // The adapter and sort labels are set up only once, while drawerHelper is still
                // null.
                if (drawerHelper == null) {
                    initListingAdapter(result.getCategoryId());
                    applySortLabels();
                }
                AppUtils.loaderShowing = false;
                applyLayoutForCategory(result.getCategoryId());
                if (this.listingType == 1505 || listingType == 1502) {
                    brandLabel = result.getKeyword();
                    brandId = result.getSortBy();
                    brandName = result.getSubCategoryName();
                }
            }

            // Filters are rebuilt when a filter change is pending or when the shared display items
            // list is empty. Otherwise every filter in the new manager is reset.
            boolean allowed = isFilterPending || (AppManager.getInstance().displayItems != null && AppManager.getInstance().displayItems.size() == 0);

            boolean isApplied = false;
            boolean applied = false;
            if (allowed) {
                // An empty display items list means no sub-categories are known yet, so they are
                // built from this response.
                if (AppManager.getInstance().displayItems != null && AppManager.getInstance().displayItems.size() == 0) {
                    this.filterState2.buildSubCategories(filterData, true, getSelectedCatId());
                }

                applied = hasAnyFilterApplied();
                appliedFilters = AppManager.getInstance().displayItems;
                isApplied = true;
            } else {
                this.filterState2.resetAllFilters();
            }

            final int finalListSize = productListSize;
            filterState2.startFilterUpdate(pageTypeModel, filterData, isApplied, getSelectedCatId(), result.isInStock(), true,
                    activity, new ListingFilterManager.FilterUpdateListener() {
                        @Override
                        public void onFilterUpdated() {
                            refreshBottomSheet(ListingUiHelper.this);
                            // Screen keys "6" and "22" always hide the fulfilment filter. These
                            // are the same values held in excludedCategoryIds.
                            if (!getScreenKey(ListingUiHelper.this).equals("6") && !getScreenKey(ListingUiHelper.this).equals("22")) {
                                int fulfilmentState = ListingUiHelper.this.filterState2.getFulfilmentState();
                                // State 2 turns fulfilment on and shows the error state. State 1
                                // turns it off and resets the listing. Any other value hides the
                                // fulfilment filter.
                                if (fulfilmentState == 2) {
                                    ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).setFulfilmentState(true);
                                    ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).setFulfilmentSelected(ListingUiHelper.this.filterState2.isFulfilmentSelected());
                                    ListingUiHelper.showErrorState(ListingUiHelper.this);
                                } else if (fulfilmentState == 1) {
                                    ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).setFulfilmentState(false);
                                    ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).setFulfilmentSelected(ListingUiHelper.this.filterState2.isFulfilmentSelected());

                                    ListingUiHelper.resetListingState(ListingUiHelper.this);
                                } else {
                                    ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).hideFulfilmentFilter();
                                }
                            } else {
                                ((BaseActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).hideFulfilmentFilter();
                            }

                            if (!ListingUiHelper.this.isErrorShown) {
                                ListingUiHelper.this.onFilterDataParsed(result, finalListSize);
                            } else {
                                ListingUiHelper.this.isErrorShown = false;
                                if (!AppUtils2.getBooleanPref(getActivity(ListingUiHelper.this), "FilterDialog")) {
                                    ListingUiHelper.getItemStore(ListingUiHelper.this).setTrackingParams(ListingUiHelper.getAdBannerCatId(
                                            ListingUiHelper.this), pageTypeModel.getSubCatId());

                                    ListingUiHelper.getItemStore(ListingUiHelper.this).showFilterSection(pageTypeModel.getAge(),
                                            pageTypeModel.getGender(), false);
                                }
                                ((ProductMainActivity) ListingUiHelper.getActivity(ListingUiHelper.this)).hideProgressView();
                            }
                        }
                    }, listingType, array, applied, pageTypeModel.getSubCatId());
        } else {
            if (!isErrorShown) {
                onFilterDataParsed(result, productListSize);
            } else {
                isErrorShown = false;
                ((ProductMainActivity) activity).hideProgressView();
            }
        }
        isFilterPending = false;
        isFetching = false;
    }

    public void clearAndReload() {
        dismissBanner();
        dismissLoadingDialog();
    }

    @Override
    public void showSnackBar(String msg1, boolean isSnackbar, String msg2) {
        Logger.getInstance().logError("ListingUiHelper", "onShowSnackBar:" + isSnackbar);
        if (isSnackbar) {
            Snackbar snackbar = Snackbar.make((CoordinatorLayout) activity.findViewById(R.id.coordinatorLayout), msg1, Snackbar.LENGTH_LONG);
            TextView snackText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            // -1 is opaque white in ARGB.
            snackText.setTextColor(-1);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, 2131100635));
            snackbar.show();
        } else {
            final RobotoTextView errorView = (RobotoTextView) activity.findViewById(R.id.errorView);
            // The error view fades in over 500 ms, stays for 800 ms, then fades out over 500 ms,
            // about 1.8 s in all.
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
                                    // INVISIBLE keeps the error view's layout space, so the views
                                    // around it do not move.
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
        ArrayList productList;
        productList = itemCollection.getProductList();
        // A position past the adapter's product count is ignored, so no row is changed and the
        // span lookup is kept.
        if (adapter2.getProducts().size() <= position) {
            return;
        }

        ((ListingProductModel) productList.get(position)).setDfpToLoad(false);
        this.gridLayoutManager.setSpanSizeLookup(null);
        // The lookup is replaced on every call, so only the latest one decides column spans.
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Ad and filter rows span both grid columns
            @Override
            public int getSpanSize(int position) {
                // A position past the end of the product list gets a single column instead of an
                // index error.
                if (ListingUiHelper.getListingModel(ListingUiHelper.this).getProducts().size() <= position) {
                    return 1;
                }
                if (ListingUiHelper.getListingModel(ListingUiHelper.this).getProducts().get(position) != null && (
                        ((ListingProductModel) ListingUiHelper.getListingModel(ListingUiHelper.this).getProducts().get(position)).isDfpPageType()
                        || ((ListingProductModel) ListingUiHelper.getListingModel(ListingUiHelper.this).getProducts().get(position)).isFilterViewType())) {
                    return 2;
                }

                return 1;
            }
        });

    }

    public void showLoader() {
        // bottomLayout serves as the paging loader, and hideLoader() hides it again.
        bottomLayout.setVisibility(View.VISIBLE);
    }
}
