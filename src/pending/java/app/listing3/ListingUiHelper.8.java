package app.listing3;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ProductMainActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.ColumnUtils;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;

import adapter.ProductListAdapter;
import app.analytics5.FirebaseAnalyticsHelper;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import listeners.ClickCallback;
import listeners.FilterCallback;
import listeners.OnProductActionListener;
import app.common.AppUtils2;
import app.config.AppPrefsHelper;
import drawer.DrawerHelper;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Arrays;

import app.listing.LocationListingRequest;
import app.log.Logger;
import app.model7.ListingProductModel;
import app.model3.KeyValueModel;
import app.request2.ProductCartRequestHelper;
import settings.AppSettings;
import app.filter3.ListingTypeUrlBuilder;

// Helper for the listing screen: request parameters, sort changes, paging and scroll handling.
public class ListingUiHelper implements View.OnClickListener, ClickCallback, OnProductActionListener, ItemActionListener, LocationListingRequest.Callback, ProductCartRequestHelper.Callback, NetworkConnectionView.NetworkConnectionListener, FilterCallback {

    private ListingAnalyticsHelper analyticsHelper;
    private RobotoTextView footerLabel;
    private TextView messageText;
    private TextView infoText;
    RobotoTextView titleLabel;
    RobotoTextView subtitleLabel;
    RobotoTextView labelThree;
    RobotoTextView filterLabel;
    private CustomRecyclerView productRecyclerView;
    private GridLayoutManager gridLayoutManager;
    LinearLayout headerLayout;
    private LinearLayoutManager linearLayoutManager;
    LinearLayout sortLayout;
    private NetworkConnectionView networkConnectionView;
    LinearLayout filterLayout;
    private DrawerHelper drawerHelper;
    private TextView statusText;
    LinearLayout footerLayout;
    public boolean isDataLoaded = false;
    public int deviceWidth = 0;
    /**
     * screenWidth holds the list column count and screenHeight the grid column count. Both are
     * used only as divisors in the scroll counter.
     */
    public int screenWidth = ColumnUtils.getListColumnCount();
    public int screenHeight = ColumnUtils.getGridColumnCount();
    int adLimit = 0;
    boolean endReached = false;
    int lastPosition = 0;
    int itemCount = 0;
    int listingType = 1505;
    ArrayList itemList = new ArrayList<>();
    ProductViewType viewMode = ProductViewType.GRIDVIEW;
    String pageTitle = "";
    int titleMode = 0;
    ArrayList filterList = new ArrayList<>();
    String currentSort2 = "";
    String previousSortOrder = "";
    private String currentSort = "";
    private final int listingId;
    private int selectedPosition;
    private boolean isResumed;
    private boolean initialized;
    private PageTypeModel previousPageTypeModel;
    private boolean isFilterApplied;
    private boolean forceRefresh;
    private boolean isFirstTime;
    private final Activity activity;

    public boolean isLoading = false;


    /**
     * Serves as the banner count in paging checks, where it is subtracted from the adapter total.
     */
    public int pageIndex = 0;

    public PageTypeModel pageTypeModel = new PageTypeModel();
    private ArrayList<ListingProductModel> productList;
    private ProductListAdapter productAdapter;
    ListingTypeUrlBuilder filterState;
    Context context;
    private Button actionButton;

    /**
     * Keys depend on listingType. Any other type gets only the gender/age keys and the common
     * keys.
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
            // An empty or "0" sale adds no OnsaleIdApp key. Both branches send BrandIds and
            // Pagetype.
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
        // Gender and age keys apply only when the selected category id is "6". An exception keeps
        // any keys already added and skips the rest.
        try {
            if (getSelectedCatId().equals("6")) {
                String[] genders = pageTypeModel.getGender().split(",");
                String gender = pageTypeModel.getGender().toLowerCase();
                // "female" contains "male", so girl/female must be tested before boy/male.
                // Swapping the checks would tag female as boy. A single value naming neither adds
                // no gender key.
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
                // An age key is added only when exactly one group was seen. Both groups or neither
                // adds nothing. Values must match exactly, so " 3" with a space counts as neither.
                if (hasKidAge && !hasBabyAge) {
                    params.add(new KeyValueModel("age", "kids"));
                } else if (!hasKidAge && hasBabyAge) {
                    params.add(new KeyValueModel("age", "baby"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The common keys are always appended last, even after a swallowed exception.
        KeyValueModel appVersion = new KeyValueModel("app_version", "63");
        KeyValueModel countryId = new KeyValueModel("cnid", AppSettings.getInstance().getCountryId());
        KeyValueModel language = new KeyValueModel("lng", AppSettings.language.getCode());
        params.add(appVersion);
        params.add(countryId);
        params.add(language);
        return params;
    }

    public void updateAdLimit() {
        adLimit = serverUtilities.getAdLimit();
    }

    public int getBannerCount() {
        return pageIndex;
    }

    /**
     * Adds the loaded count to pageIndex, which getBannerCount reports. Examples: 4 + 3 = 7, and 4
     * + (-2) = 2. A non-positive count with pageIndex at or below 0 resets it to 0.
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
    int currentPage = 0;
    int bannerRequestCount = 0;
    IconFontFace iconFont;


    @Override
    public void onSortChanged(String sortValue, String sortOrder, String sortName) {

        try {
            // Halts any fling so onScrolled stops running paging logic while the list is reset. A
            // failure here is ignored.
            productRecyclerView.stopScroll();
        }catch (Exception e){
            e.printStackTrace();
        }

        Logger.getInstance().logError("ListingUiHelper", "sortString:  "+sortValue+"     sortName:  "+sortName);

        // When the sort and order are unchanged, the previous-sort fields keep the sort from
        // before the last real change. The reset and reload below still run either way.
        if ((pageTypeModel.getSort().equalsIgnoreCase(sortValue) && pageTypeModel.getSortOrder().equalsIgnoreCase(sortOrder))) {

        } else {
            currentSort2 = pageTypeModel.getSort();
            previousSortOrder = pageTypeModel.getSortOrder();
            pageTypeModel.setSort(sortValue);
            pageTypeModel.setSortOrder(sortOrder);
        }
        updateTabColors(1);
        resetPaging();
        pageTypeModel.setSorting("true");
        labelThree.setText(sortName);
        iconFont.setTextColor(ContextCompat.getColor(activity, R.color.green2));
        forceRefresh = true;
        loadListingPageWithReset();
    }

    public int getExtraCount() {
        return deviceWidth;
    }


    public void initScrollListener() {
        productRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every exception in the handler is swallowed, so a failure only skips that scroll
                // event.
                try {
                    super.onScrolled(recyclerView, dx, dy);

                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount, firstVisibleItem;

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

                        int col = 0;
                        if (viewMode == ProductViewType.LISTVIEW) {
                            int dr = firstVisibleItem + visibleItemCount;
                            // Each page adds one extra slot, so one is subtracted per started
                            // page, then the result is divided by the column count. Example: with
                            // a page size of 20 and dr 45, 45 - (2 + 1) = 42. A zero column count
                            // throws, the outer catch swallows it, and the counter is skipped for
                            // that event.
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

                        // Values above 7 are capped at 8.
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

                        // adLimit stays 0 until updateAdLimit runs, so the offset is 0 before
                        // that.
                        rowOffset = rowOffset >= adLimit ? adLimit : rowOffset;


                        String v = "";

                        // Both branches format the same way. While the first item is visible the
                        // text reads "1 / itemCount", otherwise the adjusted last position is
                        // shown.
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
                        // v always contains "/", so the bold span covers just the position number.
                        s.setSpan(new StyleSpan(Typeface.BOLD), 0, v.indexOf("/"), 0);
                        SpannableString count = new SpannableString("");
                        getSnackBarView(ListingUiHelper.this).setText(count, s);
                        getSnackBarView(ListingUiHelper.this).show(500);

                        try {
                            // Rounds the paging offset down to whole pages. Example: 45 items with
                            // a page size of 20 gives 40. Under one full page it is left
                            // unchanged. The fallback runs only if this division throws.
                            int pagSize = ((totalItemCount / ListingTypeUrlBuilder.pageSize));
                            if (pagSize > 0)
                                filterState.pageIndex = pagSize * ListingTypeUrlBuilder.pageSize;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            filterState.pageIndex = totalItemCount - dfpCountValue - getExtraCount();
                        }

                        // Load more only when the non-banner items fill at least one page and the
                        // last adapter item is on screen. A running fetch or pageNo at or past
                        // lastPosition stops it.
                        if ((totalItemCount - dfpCountValue) >= ListingTypeUrlBuilder.pageSize && TlastVisibleItem == totalItemCount) {

                            if (fetching || filterState.pageNo >= lastPosition)
                                return;

                            if (!AppUtils2.isNetworkAvailable(getActivity(ListingUiHelper.this))) {
                                getLoadMoreButton(ListingUiHelper.this).setVisibility(View.INVISIBLE);
                                getNetworkView(ListingUiHelper.this).setVisibility(View.VISIBLE);
                                getEmptyText(ListingUiHelper.this).setVisibility(View.GONE);
                                getCountText(ListingUiHelper.this).setVisibility(View.GONE);
                                getLoadingLayout(ListingUiHelper.this).setVisibility(View.GONE);
                                fetching = false;

                                // The offline toast shows once until currentPage is reset, which
                                // happens when the user scrolls away from the end.
                                if (currentPage < 1) {
                                    currentPage++;
                                    Toast.makeText(getActivity(ListingUiHelper.this), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }

                            if (bannerRequestCount > 0)
                                return;


                            // With an empty stop list, paging always continues. If the current
                            // pageNo is listed, auto-loading stops and the empty text shows. If
                            // every item is already loaded, it returns without touching the views.
                            // An error while reading the list falls back to loading.
                            if (AppPrefsHelper.getSessionPrefs().getStopPageNumbers().equalsIgnoreCase(""))
                                refreshCategoryHeader(ListingUiHelper.this);
                            else {
                                try {
                                    if (!Arrays.asList(AppPrefsHelper.getSessionPrefs().getStopPageNumbers().split(",")).contains(""+filterState.pageNo))
                                        refreshCategoryHeader(ListingUiHelper.this);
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
                                    refreshCategoryHeader(ListingUiHelper.this);
                                }
                            }

                        } else {
                            // Leaving the bottom re-arms the offline toast and clears the banner
                            // request gate.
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

    AppUtils serverUtilities = new AppUtils();
    boolean fetching = false;

    @Override
    public void onProductDetailsClick(int position) {

        // position must be a valid index into productList. Out-of-range values throw here and are
        // not caught.
        String productInfo = "product-id-" + productList.get(position).getProductId()
                + "|page-type-listing page"
                + "|page-url-";

        analyticsHelper.sendGaEvent("add-details-clicked", productInfo, "", "");

        Bundle params = new Bundle();
        params.putString("item_id", productList.get(position).getProductId());
        params.putString("product_id", productList.get(position).getProductId());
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

        analyticsHelper.sendRawEvent(catId2, subCatId1, subCatId2, "" + position);
        try {
            // The deep link is opened only on the first call. Later calls only clear the refresh
            // indicator.
            if (!initialized) {
                openPageFromDeepLink(catId1);
                initialized = true;
            }
            // A no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one. The refresh indicator clears after one second whatever happened
            // above.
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
    public void onNetworkRetry(String categoryId) {
        // The dialog and overlay are hidden before the connectivity check, so they close even when
        // offline.
        drawerHelper.hideDialog();
        drawerHelper.hideOverlay();

        if (AppUtils2.isNetworkAvailable(ListingUiHelper.this.activity)) {
            openFilterScreen(categoryId);
        } else {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    protected void updatePageTitle(String pageTitle, int titleMode) {
        this.titleMode = titleMode;
        // An empty title keeps the previous one, while titleMode is always replaced.
        if (!pageTitle.equalsIgnoreCase("")) {
            this.pageTitle = pageTitle;
        }
        // Assumes the activity is a ProductMainActivity and a BaseActivity. Any other activity
        // throws ClassCastException.
        TextPaint paint = ((ProductMainActivity) this.activity).toolbarTitle.getPaint();
        Activity activity = this.activity;
        PageTitleManager.setTitle(activity, this.pageTitle, this.titleMode, paint, (BaseActivity) activity);
        ((ProductMainActivity) this.activity).updateToolbarTitle();
    }
}
