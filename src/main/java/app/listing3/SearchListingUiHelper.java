/*
 * Runs a product listing and search screen on behalf of its host Activity. The constructor reads
 * the launch intent, binds views, creates the helpers and asks for page one. Answers come back to
 * onParsed or onError17. onParsed parses the hits into rows, rebuilds the shared filter cache held
 * by AppManager and FilterSearchHelper, inserts banner-ad and filter-card rows, and then updates
 * or rebuilds the ListingAdapter. Taps on sort, filter, view toggle and paging build a URL from
 * pageTypeModel through pager; its pageNo, with isLoadingMore and isFilterReload, decides whether
 * rows are appended or replaced. Add-to-cart taps either send server requests or write the local
 * cart tables.
 */
package app.listing3;

import app.filter.CartDialog;
import app.filter.VisualFiltersDialog;
import app.filter.SortSheet;

import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.CartPrefs;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.FilterSearchActivity;
import ae.eltalia.shopping.parenting.activity.SearchListingActivity;
import ae.eltalia.shopping.parenting.activity.SearchPopupActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.ProductDialogType;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import ae.eltalia.shopping.parenting.utils.ReviewType;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import config.Constants;
import app.config.UrlConfig;
import config.JsonUtils;
import app.config.AppConfig;
import app.config.UserProfile;

import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.adapter.ListingAdapter;
import app.adapter.ProductAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.request2.ProductCartRequestHelper;
import app.request2.FilterSearchHelper;
import app.request2.ManipulateCartRequestHelper;
import app.request2.ProductSearchRequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model7.ManipulateCartModel;
import app.model7.ListingProductModel;
import app.model7.YmlFbtProductModel;

import app.filter3.FilterDataObject;
import app.filter3.FilterOption;
import app.filter3.ItemListHolder;
import app.filter3.ListingTypeUrlBuilder;

import app.listing2.ColorSwatchesRequestHelper;
import app.listing2.SearchListingGaHelper;
import app.listing2.YouMayLikeHelper;

import listeners.OnProductActionListener;
import listeners.FilterCallback;
import listeners.ClickCallback;

import app.log.Logger;
import app.widget.ListItemDecoration;
import app.model3.ProductDetailIntentModel;
import app.model3.KeyValueModel;
import app.config.ProductSource;
import analytics.CartAnalytics;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config3.AppController2;
import app.core.AppManager;
import app.cache2.CookieTableMethods;
import app.cache2.CartDatabaseMethods;
import app.cache2.RestrictedProductDao;
import app.ads2.SimpleCustomTemplateAdFetcher;
import app.models.CartDataDb;
import app.models.CartItemDetail;
import app.models.ProductDetailModel;
import app.navigation.ProductIntentInfoModel;
import app.models.ProductFilter;
import app.birthday.PageSource;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SearchListingUiHelper implements View.OnClickListener, OnProductActionListener, ClickCallback, ItemActionListener, ProductSearchRequestHelper.ProductSearchCallback, ManipulateCartRequestHelper.Callback, ProductCartRequestHelper.Callback2, FilterCallback {
    private CoordinatorLayout.LayoutParams bottomBarParams;
    TextView sortValue;
    private GridLayoutManager gridLayoutManager;
    /**
     * Reassigned whenever the swatch sheet or the you-may-like sheet is filled; both sheets share
     * productSwatchRecycler, so a newer list replaces the older one.
     */
    ProductAdapter colorSwatchAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView filterLabel;
    private TextView sortLabel;
    private CustomRecyclerView productRecycler;
    private View emptyStateView;
    private FcIconFontFace viewIcon;
    private LinearLayout filterBar;
    private LinearLayout bottomBar;
    private Button reloadButton;
    private Button loadMoreButton;
    /**
     * A single bottom sheet dialog, inflated in bindViews and reused for both color swatches and
     * you-may-like lists; swatchProgress, productSwatchRecycler, swatchTitle and ymalHeading are
     * views inside it.
     */
    private BottomSheetDialog swatchDialog;
    private TextView footerText;
    private View swatchDialogView;
    private RelativeLayout loadingOverlay;
    private ProgressBar swatchProgress;
    private NetworkConnectionView networkView;
    private RobotoTextView swatchTitle;
    /**
     * The sort sheet. requestFirstPage opens it, scrolling and a collapsed bottom sheet hide it,
     * and a selection comes back through onSortSelected.
     */
    private SortSheet searchRequester;
    private RobotoTextView ymalHeading;
    private VisualFiltersDialog filtersDialog;
    private RecyclerView productSwatchRecycler;
    private CartDialog progressDialog;
    View topSpacer;
    View bottomSpacer;
    /**
     * Clones of every cached filter group, taken as the filter screen opens so that
     * cancelFilterChanges can hand them back to FilterSearchHelper.
     */
    ArrayList filterSnapshot;
    ListItemDecoration singleItemDecoration;
    ListItemDecoration gridItemDecoration;
    /**
     * Holds the search term and the cnid as KeyValueModel pairs, built in initPageState and handed
     * to each ad fetcher and to every ListingAdapter.
     */
    ArrayList trackingParams;
    LinearLayout viewToggleButton;
    LinearLayout sortButton;
    LinearLayout filterButton;
    /**
     * The response that captureResponse kept. Its JSON text is what the filter screen receives,
     * and the filter button refuses to open while this is still null.
     */
    private JSONObject lastResponseJson;
    LinearLayout ymalContainer;
    /**
     * The most recent parsed response; onParsed rebuilds the filter groups from it.
     */
    private JSONObject latestResponse;
    LinearLayout swatchContainer;
    /**
     * A copy of pageTypeModel taken when the filter screen opens; cancelFilterChanges restores it.
     */
    private PageTypeModel pageTypeSnapshot;
    private CartDatabaseMethods cartStore;
    IconFontFace sortIcon;
    /**
     * Null means the next onParsed builds a fresh adapter and layout. Non-null combined with
     * isLoadingMore means the new rows go into the existing adapter.
     */
    private ListingAdapter productAdapter;
    /**
     * Builds every request URL and owns the 1-based pageNo, which loadNextPage advances, onError17
     * rolls back and resetPagination sets back to 1.
     */
    private ListingTypeUrlBuilder pager;
    IconFontFace filterIcon;
    private ProductSearchRequestHelper productLoader;
    TextView selectedFilters;
    private SearchListingGaHelper analyticsTracker;
    private PageTypeModel pageTypeBackup;
    /**
     * Set by buildFilterSummary whenever it marks an option. buildFilterBundle sends it to the
     * filter screen and clears it, and onFilterResult may set it again from the result intent.
     */
    public boolean anyFilterChecked = false;
    /**
     * Counts the filter-card rows already inserted into the displayed list. It is part of every
     * card-position formula and is reset by resetPagination and before the cards are reinserted on
     * a view toggle.
     */
    public int insertedItemCount = 0;
    /**
     * Product intervals between filter cards, one for the list layout and one for every other
     * layout, read once from PageTitleManager when the object is built.
     */
    public int listItemsPerAd = PageTitleManager.getAppearAfterListCount();
    public int gridItemsPerAd = PageTitleManager.getAppearAfterGridCount();
    /**
     * The query state for the page: search string, filter ids, sort and view. initPageState
     * replaces this default instance with the model from the intent, and every URL and tracking
     * label is built from it.
     */
    public PageTypeModel pageTypeModel = new PageTypeModel();
    /**
     * How many filter groups can still receive a card, computed by countPendingBanners on each
     * first page. insertedItemCount never passes it.
     */
    int pendingBannerCount = 0;
    /**
     * Subcategory ids carried by the launch model. They decide hasCategoryFilter and are passed to
     * every filter URL build.
     */
    private String initialSubCategoryIds = "";
    private String intentCategoryId = "";
    private String cartTag = "cart";
    private String pendingAvailability = "";
    private String pendingCombo = "";
    private String lastSearchTerm = "";
    private String previousSort = "";
    private String previousSortOrder = "";
    /**
     * True while a next-page request is outstanding. onParsed appends rows only when it is set and
     * the page is past 1, and the retry handlers ignore taps while it is set.
     */
    private boolean isLoadingMore = false;
    /**
     * Marks a reload started by reloadWithBundle, so that onParsed syncs the checked options and
     * recaptures the response, and onError17 rolls the filters back.
     */
    private boolean isFilterReload = false;
    /**
     * Stops the filter screen from being opened twice; onFilterResult and cancelFilterChanges
     * clear it.
     */
    private boolean filterDialogOpen = false;
    /**
     * At zero, captureResponse keeps the next response. Filter reloads set it back to zero so that
     * the filter screen sees the filtered response.
     */
    private int responseCaptured = 0;
    /**
     * The hit count ("hits.found"), read only for screen type 1506. It drives lastPageNo, the
     * footer check in the scroll listener and the toolbar title.
     */
    private int totalFound = 0;
    /**
     * The number of pages needed for totalFound. At zero no next page is ever requested, because
     * every paging check tests pageNo < lastPageNo.
     */
    private int lastPageNo = 0;
    private int columnCount = 2;
    /**
     * filterCount is the number shown on the filter label. previousFilterCount keeps the value
     * from before the last recount so that restoreFilterCount can put it back.
     */
    private int previousFilterCount = 0;
    private int filterCount = 0;
    /**
     * Limits the offline toast to one per stretch of scrolling at the end of the list; it resets
     * once the end is no longer reached.
     */
    private int offlineRetryCount = 0;
    /**
     * Non-zero after a failed next-page load. It stops the scroll listener from retrying until the
     * user scrolls away from the end or taps retry.
     */
    private int errorRetryCount = 0;
    private int searchScreenType = 1505;
    private ProductViewType viewType = ProductViewType.GRIDVIEW;
    /**
     * Wraps the displayed list. onParsed hands it productItems and then inserts banner and
     * filter-card rows through getProductList().
     */
    private ProductFilter productResults = new ProductFilter();
    /**
     * Collects the parsed product rows. Appending loads add to it and all other loads clear and
     * refill it.
     */
    private ArrayList productItems = new ArrayList<>();
    private boolean isSearchStarted = false;
    private String searchTerm = "";
    private ArrayList placeholderItems = new ArrayList<>();
    /**
     * A page that returns exactly this many products gets a banner row at its end.
     */
    private int pageSize = 20;
    private int maxBanners = 9;
    /**
     * Banner rows added since the last resetPagination. It shifts the filter-card positions and is
     * subtracted from the item count in the scroll threshold.
     */
    private int totalBannerCount = 0;
    /**
     * Refreshed on every scroll. getAdInsertOffset uses them to keep the reading position when the
     * layout changes.
     */
    private int visibleItemCount = 0;
    private int firstVisiblePosition = 0;
    private String refParam = "";
    private boolean hasCategoryFilter = false;
    private boolean pendingReload = false;
    private boolean pendingRetry = false;
    /**
     * A filter group name from onShowMoreFilters, passed on to the filter screen as
     * KEY_FILTER_NAME.
     */
    private String selectedFilterName = "";
    /**
     * The selected values gathered by collectFilterParams, from brandIds through fulfilmentValue,
     * as comma-joined ids. For screen 1506, price and discount hold option names joined by "~".
     * buildSearchBundle sends them, and clearFilterValues must empty them before each collection
     * because collection only appends.
     */
    private String brandIds = "";
    private String subCatIds = "";
    private String priceIds = "";
    private String discountIds = "";
    private String type1Ids = "";
    private String type2Ids = "";
    private String type3Ids = "";
    private String type4Ids = "";
    private String type5Ids = "";
    private String type6Ids = "";
    private String type7Ids = "";
    private String type8Ids = "";
    private String type9Ids = "";
    private String type10Ids = "";
    private String type11Ids = "";
    private String type12Ids = "";
    private String type13Ids = "";
    private String type14Ids = "";
    private String type15Ids = "";
    private String availabilityValue = "";
    private String superSaverValue = "";
    private String ageIds = "";
    private String colorIds = "";
    private String genderValue = "";
    private String ratingValue = "";
    private String premiumValue = "";
    private String personalizeValue = "";
    private String fulfilmentValue = "";
    /**
     * Set by resetAndReload, so the next first-page onParsed sends the deliverable or
     * not-deliverable location event, and is then cleared.
     */
    private boolean isLocationChanged = false;
    private String categoryId = "";
    /**
     * Both fields hold the same context, so the caller must pass an Activity that also implements
     * ListingHost, or the casts throw ClassCastException. Other methods also cast it to
     * BaseActivity and SearchListingActivity.
     */
    private Activity activity;
    private ListingHost listingHost;

    /**
     * The setup calls run in a fixed order. initPageState needs the views and screen type set by
     * initFromIntent. initPresenters builds its tracking label from the intent's page model, so it
     * must follow initPageState. The first request needs pager. The scroll listener is attached
     * last, when productRecycler is bound.
     */
    public SearchListingUiHelper(Context context) {
        activity = (Activity) context;
        listingHost = (ListingHost) context;
        Logger.getInstance().logError("SearchListingUiHelper", "SearchListingUiHelper - onCreate()");

        initFromIntent();
        initPageState();
        initPresenters();
        // The first request starts from inside the constructor; its rows arrive later through
        // onParsed, or failures through onError17.
        loadInitialProducts();
        attachScrollListener();
    }

    /**
     * Walks the "hit" array inside "hits", reading each element's "fields" object into a
     * ListingProductModel. optJSONObject returns null for a missing "hits", "hit" or "fields"
     * entry, and the chained call then throws NullPointerException. A missing field inside
     * "fields" becomes "" through optString. Being static, it reads no screen state.
     */
    public static ArrayList parseProducts(JSONObject dataHolder) {
        ArrayList newArrayList = new ArrayList<>();

        JSONArray newJsonArray = dataHolder.optJSONObject("hits").optJSONArray("hit");
        for (int i = 0; i < newJsonArray.length(); i++) {
            JSONObject jsonObject = newJsonArray.optJSONObject(i);
            JSONObject fieldsObject = jsonObject.optJSONObject("fields");

            ListingProductModel product = new ListingProductModel();

            String id = jsonObject.optString("id");
            // Keeps the id from its fourth character on, so "abc42" becomes "42"; an empty id is
            // left as it is.
            if (id.length() > 0) {
                id = id.substring(3);
            }
            product.setProductId(id);
            product.setBrandName(fieldsObject.optString("bname"));
            product.setBrandNameEn(fieldsObject.optString("bname_en"));
            product.setBrandId(fieldsObject.optString("brandid"));
            product.setColorCount(fieldsObject.optString("colorcnt"));
            product.setCreatedDate(fieldsObject.optString("createddate"));
            product.setCurrentStock(fieldsObject.optString("currentstock"));
            product.setDiscount(fieldsObject.optString(Constants.KEY_DISCOUNT));
            product.setDiscPrice(fieldsObject.optString("discountedprice"));
            product.setEarnCash(fieldsObject.optString("earncash"));
            product.setAltProductId(fieldsObject.optString("f__productid"));
            product.setMrp(fieldsObject.optString("mrp"));
            product.setOfferType(fieldsObject.optString("offertype"));
            product.setProductGroupId(fieldsObject.optString("product_group_id"));
            product.setProductCatId(fieldsObject.optString("productcatid"));
            product.setProductDesc(fieldsObject.optString("productdesc"));
            product.setProductInfoId(fieldsObject.optString("productinfoid"));
            product.setProductName(fieldsObject.optString("productname"));
            product.setProductNameEn(fieldsObject.optString("productname_en"));
            product.setPUCost(fieldsObject.optString("pucost"));
            product.setPUWipe(fieldsObject.optString("puwipe"));
            product.setProductType(fieldsObject.optString("producttype"));
            product.setSizeCount(fieldsObject.optString("sizecnt"));
            product.setSpecialOfferId(fieldsObject.optString("specialofferid"));
            product.setSubCatId(fieldsObject.optString("subcatid"));
            product.setTooltipData(fieldsObject.optString("tooltipdata"));
            product.setRating(fieldsObject.optString("rating", ""));
            product.setPremium(fieldsObject.optString(Constants.KEY_PREMIUM));
            product.setProductUrl(fieldsObject.optString("personalize"));
            product.setBestSeller(fieldsObject.optString("bestseller"));
            product.setNewDays(fieldsObject.optString("newdays"));
            product.setShippingDate(fieldsObject.optString("shippingdate"));
            product.setVrooom(fieldsObject.optString("isvrooom"));
            product.setAssembly(fieldsObject.optString("assembly"));
            product.setInstallation(fieldsObject.optString("installation"));
            product.setSortKey(fieldsObject.optString("pupad"));
            // Only the exact string "1" marks a pre-order; a missing key gives "" and so false.
            product.setPreOrder(fieldsObject.optString("ispreorder", "").equals("1"));

            newArrayList.add(product);
        }
        return newArrayList;
    }

    /**
     * Raises the count of inserted filter cards, which moves the position of the next card.
     */
    private void addInsertedItems(int count) {
        insertedItemCount = insertedItemCount + count;
    }

    /**
     * Gives the view label used in tracking strings and product-detail page info. LISTVIEW reports
     * "ImageView", and TILEVIEW or any other type gives "".
     */
    private String viewTypeLabel(ProductViewType type) {
        if (type == ProductViewType.SINGLEVIEW) {
            return "SingleView";
        } else if (type == ProductViewType.GRIDVIEW) {
            return "GridView";
        } else {
            return type == ProductViewType.LISTVIEW ? "ImageView" : "";
        }
    }

    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }

    /**
     * Reads only the cached filter group at filterIndex, and only when its type matches filterType
     * ignoring case. For each selected value it scans the group's options and stops at the first
     * match. A match is checked, made applicable, added to appliedFiltersList as "Type:label" and
     * sets anyFilterChecked. Returns the matched display labels joined with commas, or "" when the
     * group type differs or nothing matched.
     */
    private String buildFilterSummary(String[] selectedValues, String filterType, int filterIndex, ArrayList appliedFiltersList) {
        String filterName = "";
        FilterDataObject filterItem = AppManager.getInstance().getCachedItems().get(filterIndex);

        // updateFilterSummary calls this for every group index and every filter kind, so this type
        // test decides which single group contributes.
        if (filterItem.getFilterType().equalsIgnoreCase(filterType)) {
            Logger.getInstance().logError("SearchListingUiHelper", "Rattt" + filterItem.getFilterType() + "   " + filterType);

            for (int i = 0; i < selectedValues.length; i++) {
                ArrayList filterValues = filterItem.getItems();

                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption filterValueItem = (FilterOption) filterValues.get(j);

                    // "Price" and "Prices" groups match on option name in the last branch. "Shop
                    // For", "Rating" and "Discount" have their own branches, and every other type
                    // matches on option id.
                    if (!filterItem.getFilterType().equalsIgnoreCase("Price") && !filterItem.getFilterType().equalsIgnoreCase("Prices")) {
                        if (filterItem.getFilterType().equalsIgnoreCase("Shop For")) {
                            if (selectedValues[i].equalsIgnoreCase(filterValueItem.getOptionName())) {
                                // The text is lowercased first. "female" is replaced before
                                // "male", so that the "male" replacement cannot alter part of
                                // "female"; for example "Female" becomes the replace_2 string
                                // alone.
                                String shopForLabel = filterValueItem.getOptionName().toLowerCase().replace("female", activity.getString(R.string.replace_2)).replace("male", activity.getString(R.string.replace)).replace("both", activity.getString(R.string.replace_3));
                                if (filterName.equals(""))
                                    filterName = shopForLabel;
                                else
                                    filterName += "," + shopForLabel;
                                filterValueItem.setChecked(true);
                                filterValueItem.setApplicable(true);
                                anyFilterChecked = true;
                                appliedFiltersList.add("Shop For:" + shopForLabel);
                                break;
                            }
                        } else if (filterItem.getFilterType().equalsIgnoreCase("Rating")) {
                            Logger.getInstance().logError("SearchListingUiHelper", "Rattt" + selectedValues[i] + "   " + filterValueItem.getOptionName());
                            // Reduces a bracketed option name to its lower bound. "[4,5]" loses
                            // "[" to give "4,5]", then "," to give "45]", then "5]" to give "4".
                            // The selected value is compared with that "4".
                            String ratingLabel = filterValueItem.getOptionName().replaceAll("\\[", "").replaceAll(",", "").replaceAll("5\\]", "");
                            if (selectedValues[i].equalsIgnoreCase(ratingLabel)) {
                                if (filterName.equals("")) {
                                    filterName = ratingLabel + activity.getString(R.string.flt_stry_brd_4);
                                } else {
                                    filterName += "," + ratingLabel + activity.getString(R.string.flt_stry_brd_4);
                                }
                                filterValueItem.setChecked(true);
                                filterValueItem.setApplicable(true);
                                anyFilterChecked = true;
                                appliedFiltersList.add("Rating:" + ratingLabel);
                                break;
                            }
                        } else if (filterItem.getFilterType().equalsIgnoreCase("Discount")) {
                            if (selectedValues[i].equalsIgnoreCase(filterValueItem.getOptionName())) {
                                // Turns a range name into a percent range. "[1,10]" becomes
                                // "1,10]", then "1,10%", then "1%-10%". Because that contains
                                // "1%-", English gives the discount_label_2 text plus "10%"
                                // (substring from index 3), and Arabic gives the discount_label_2
                                // text plus " %10".
                                String discountLabel = filterValueItem.getOptionName().replaceAll("\\[", "").replaceAll("\\]", "%").replaceAll("\\,", "%-");
                                if (discountLabel.contains("1%-")) {
                                    if (AppController2.cacheHelper.getLanguage().equalsIgnoreCase("ar")) {
                                        discountLabel = AppController2.cacheHelper.getString(R.string.discount_label_2) + " %" + discountLabel.substring(3, discountLabel.length() - 1);
                                    } else {
                                        discountLabel = AppController2.cacheHelper.getString(R.string.discount_label_2) + " " + discountLabel.substring(3);
                                    }
                                } else if (discountLabel.contains("%-100")) {
                                    discountLabel = discountLabel.trim();
                                    if (AppController2.cacheHelper.getLanguage().equalsIgnoreCase("ar")) {
                                        discountLabel = AppController2.cacheHelper.getString(R.string.discount_label) + " %" + discountLabel.substring(0, 2);
                                    } else
                                        discountLabel = AppController2.cacheHelper.getString(R.string.discount_label) + " " + discountLabel.substring(0, 3);
                                }
                                if (filterName.equals("")) {
                                    filterName = discountLabel;
                                } else {
                                    filterName += "," + discountLabel;
                                }
                                filterValueItem.setChecked(true);
                                filterValueItem.setApplicable(true);
                                anyFilterChecked = true;
                                appliedFiltersList.add("Discount:" + discountLabel);
                                break;
                            }
                        } else {
                            // Matches on option id, while the summary and the applied list use the
                            // option name.
                            if (selectedValues[i].equalsIgnoreCase(filterValueItem.getOptionId())) {
                                if (filterName.equals("")) {
                                    filterName = filterValueItem.getOptionName();
                                } else
                                    filterName += "," + filterValueItem.getOptionName();
                                filterValueItem.setChecked(true);
                                filterValueItem.setApplicable(true);
                                anyFilterChecked = true;
                                appliedFiltersList.add(filterItem.getFilterType() + ":" + filterValueItem.getOptionName());
                                break;
                            }
                        }
                    } else if (selectedValues[i].equalsIgnoreCase(filterValueItem.getOptionName())) {
                        // The price label starts with the value from AppUtils2.getCnid(). The
                        // comma becomes the replace_6 string and the brackets become spaces, so
                        // "[100,200]" turns into " 100" + replace_6 + "200 " after that prefix.
                        String priceLabel = AppUtils2.getCnid();
                        priceLabel += filterValueItem.getOptionName().replace(",", activity.getString(R.string.replace_6)).replace("[", " ").replace("]", " ");

                        if (filterName.equals("")) {
                            filterName = priceLabel;
                        } else {
                            filterName += "," + priceLabel;
                        }
                        filterValueItem.setChecked(true);
                        filterValueItem.setApplicable(true);
                        anyFilterChecked = true;

                        appliedFiltersList.add("Price:" + priceLabel);
                        break;
                    }
                }
            }
        }
        return filterName;
    }

    /**
     * Rebuilds the summary under the filter button from pageTypeModel, re-checking the matching
     * cached options on the way. The outer loop runs over the cached groups and each kind below
     * tests only its own group, so labels appear in group order. The method ends by setting the
     * text, recounting filters and recoloring the labels.
     */
    private void updateFilterSummary(boolean override) {

        Logger.getInstance().logError("SearchListingUiHelper", "PTM: " + pageTypeModel.toString());
        ArrayList appliedFiltersNames = new ArrayList<>();

        String selectedFiltersString = "";

        for (int i = 0; i < AppManager.getInstance().getCachedItems().size(); i++) {

            // Subcategory
            if (!pageTypeModel.getSubCatId().equalsIgnoreCase("")) {
                // String.split on a non-empty string gives at least one element, so the length
                // checks in these branches always pass once the emptiness test has.
                String[] subCategoryArray = pageTypeModel.getSubCatId().split(",");
                if (subCategoryArray.length != 0) {
                    String filterName = buildFilterSummary(subCategoryArray, "Subcategory", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Brand
            if (!pageTypeModel.getBrandId().equalsIgnoreCase("")) {
                String[] brandArray = pageTypeModel.getBrandId().split(",");
                if (brandArray.length != 0) {
                    String filterName = buildFilterSummary(brandArray, "Brands", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            //Age
            if (!pageTypeModel.getAge().equalsIgnoreCase("")) {
                String[] ageArray = pageTypeModel.getAge().split(",");
                if (ageArray.length != 0) {
                    String filterName = buildFilterSummary(ageArray, "Age", i, appliedFiltersNames);
                    Logger.getInstance().logError("SearchListingUiHelper", "flt:" + filterName);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Price
            if (!pageTypeModel.getPrice().equalsIgnoreCase("")) {
                // Price and discount values are split on "~" and the other kinds on ",", matching
                // how collectFilterParams joins price and discount names for screen 1506.
                String[] priceArray = pageTypeModel.getPrice().split("~");
                if (priceArray.length != 0) {
                    String filterName = buildFilterSummary(priceArray, "Price", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Shop For
            if (!pageTypeModel.getGender().equalsIgnoreCase("")) {
                String[] genderArray = pageTypeModel.getGender().split(",");
                if (genderArray.length != 0) {
                    String filterName = buildFilterSummary(genderArray, "Shop For", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Discount
            if (!pageTypeModel.getDiscount().equalsIgnoreCase("")) {
                String[] discountArray = pageTypeModel.getDiscount().split("~");
                if (discountArray.length != 0) {
                    String filterName = buildFilterSummary(discountArray, "Discount", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Color
            if (!pageTypeModel.getColor().equalsIgnoreCase("")) {
                String[] colorArray = pageTypeModel.getColor().split(",");
                if (colorArray.length != 0) {
                    String filterName = buildFilterSummary(colorArray, "Color", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Rating
            Logger.getInstance().logError("SearchListingUiHelper", "Rattt  rating" + pageTypeModel.getRating());

            if (!pageTypeModel.getRating().equalsIgnoreCase("")) {
                String[] ratingArray = pageTypeModel.getRating().split(",");
                if (ratingArray.length != 0) {
                    String filterName = buildFilterSummary(ratingArray, "Rating", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type1
            if (!pageTypeModel.getType1().equalsIgnoreCase("")) {
                String[] type1Array = pageTypeModel.getType1().split(",");
                if (type1Array.length != 0) {
                    String filterName = buildFilterSummary(type1Array, "Type1", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type2
            if (!pageTypeModel.getType2().equalsIgnoreCase("")) {
                String[] type2Array = pageTypeModel.getType2().split(",");
                if (type2Array.length != 0) {
                    String filterName = buildFilterSummary(type2Array, "Type2", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type3
            if (!pageTypeModel.getType3().equalsIgnoreCase("")) {
                String[] type3Array = pageTypeModel.getType3().split(",");
                if (type3Array.length != 0) {
                    String filterName = buildFilterSummary(type3Array, "Type3", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type4
            if (!pageTypeModel.getType4().equalsIgnoreCase("")) {
                String[] type4Array = pageTypeModel.getType4().split(",");
                if (type4Array.length != 0) {
                    String filterName = buildFilterSummary(type4Array, "Type4", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type5
            if (!pageTypeModel.getType5().equalsIgnoreCase("")) {
                String[] type5Array = pageTypeModel.getType5().split(",");
                if (type5Array.length != 0) {
                    String filterName = buildFilterSummary(type5Array, "Type5", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type6
            if (!pageTypeModel.getType6().equalsIgnoreCase("")) {
                String[] type6Array = pageTypeModel.getType6().split(",");
                if (type6Array.length != 0) {
                    String filterName = buildFilterSummary(type6Array, "Type6", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type7
            if (!pageTypeModel.getType7().equalsIgnoreCase("")) {
                String[] type7Array = pageTypeModel.getType7().split(",");
                if (type7Array.length != 0) {
                    String filterName = buildFilterSummary(type7Array, "Type7", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type8
            if (!pageTypeModel.getType8().equalsIgnoreCase("")) {
                String[] type8Array = pageTypeModel.getType8().split(",");
                if (type8Array.length != 0) {
                    String filterName = buildFilterSummary(type8Array, "Type8", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type9
            if (!pageTypeModel.getType9().equalsIgnoreCase("")) {
                String[] type9Array = pageTypeModel.getType9().split(",");
                if (type9Array.length != 0) {
                    String filterName = buildFilterSummary(type9Array, "Type9", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type10
            if (!pageTypeModel.getType10().equalsIgnoreCase("")) {
                String[] type10Array = pageTypeModel.getType10().split(",");
                if (type10Array.length != 0) {
                    String filterName = buildFilterSummary(type10Array, "Type10", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type11
            if (!pageTypeModel.getType11().equalsIgnoreCase("")) {
                String[] type11Array = pageTypeModel.getType11().split(",");
                if (type11Array.length != 0) {
                    String filterName = buildFilterSummary(type11Array, "Type11", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type12
            if (!pageTypeModel.getType12().equalsIgnoreCase("")) {
                String[] type12Array = pageTypeModel.getType12().split(",");
                if (type12Array.length != 0) {
                    String filterName = buildFilterSummary(type12Array, "Type12", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type13
            if (!pageTypeModel.getType13().equalsIgnoreCase("")) {
                String[] type13Array = pageTypeModel.getType13().split(",");
                if (type13Array.length != 0) {
                    String filterName = buildFilterSummary(type13Array, "Type13", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type14
            if (!pageTypeModel.getType14().equalsIgnoreCase("")) {
                String[] type14Array = pageTypeModel.getType14().split(",");
                if (type14Array.length != 0) {
                    String filterName = buildFilterSummary(type14Array, "Type14", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Type15
            if (!pageTypeModel.getType15().equalsIgnoreCase("")) {
                String[] type15Array = pageTypeModel.getType15().split(",");
                if (type15Array.length != 0) {
                    String filterName = buildFilterSummary(type15Array, "Type15", i, appliedFiltersNames);

                    if (!filterName.equals("")) {
                        if (selectedFiltersString.equals("")) {
                            selectedFiltersString = filterName;
                        } else
                            selectedFiltersString += "," + filterName;
                    }
                }
            }

            // Premium
            if (!pageTypeModel.getPremium().equalsIgnoreCase("")) {
                // Premium, Personalize and Availability hold one value, matched on option id, and
                // appear as a fixed resource string. Unlike the kinds handled by
                // buildFilterSummary, they neither set anyFilterChecked nor add to the applied
                // list.
                String premium = pageTypeModel.getPremium();
                if (!premium.equalsIgnoreCase("")) {
                    FilterDataObject filterItem = AppManager.getInstance().getCachedItems().get(i);

                    if (filterItem.getFilterType().equalsIgnoreCase("Premium")) {
                        ArrayList filterValues = filterItem.getItems();

                        for (int j = 0; j < filterValues.size(); j++) {
                            FilterOption filterValueItem = (FilterOption) filterValues.get(j);

                            if (premium.equalsIgnoreCase(filterValueItem.getOptionId())) {
                                if (selectedFiltersString.equals(""))
                                    selectedFiltersString = activity.getString(R.string.flt_stry_brd);
                                else
                                    selectedFiltersString += "," + activity.getString(R.string.flt_stry_brd);

                                filterValueItem.setChecked(true);
                                filterValueItem.setApplicable(true);
                                break;
                            }
                        }
                    }
                }
            }

            // Personalize
            if (!pageTypeModel.getPersonalize().equalsIgnoreCase("")) {
                String personalize = pageTypeModel.getPersonalize();
                if (!personalize.equalsIgnoreCase("")) {
                    FilterDataObject filterItem = AppManager.getInstance().getCachedItems().get(i);

                    if (filterItem.getFilterType().equalsIgnoreCase("Personalize")) {
                        ArrayList filterValues = filterItem.getItems();

                        for (int j = 0; j < filterValues.size(); j++) {
                            FilterOption filterValueItem = (FilterOption) filterValues.get(j);

                            if (personalize.equalsIgnoreCase(filterValueItem.getOptionId())) {
                                if (selectedFiltersString.equals(""))
                                    selectedFiltersString = activity.getString(R.string.flt_stry_brd_3);
                                else
                                    selectedFiltersString += "," + activity.getString(R.string.flt_stry_brd_3);

                                filterValueItem.setChecked(true);
                                filterValueItem.setApplicable(true);
                                break;
                            }
                        }
                    }
                }
            }

            // Fulfilment
            if (!pageTypeModel.getFulfilment().equalsIgnoreCase("")) {
                // Fulfilment can hold several comma-separated ids. Each id is matched on option id
                // and shown by option name.
                String[] fulfilmentArray = pageTypeModel.getFulfilment().split(",");
                if (fulfilmentArray.length != 0) {
                    FilterDataObject filterItem = AppManager.getInstance().getCachedItems().get(i);

                    if (filterItem.getFilterType().equalsIgnoreCase("Fulfilment")) {
                        ArrayList filterValues = filterItem.getItems();

                        for (int j = 0; j < fulfilmentArray.length; j++) {
                            for (int k = 0; k < filterValues.size(); k++) {
                                FilterOption filterValueItem = (FilterOption) filterValues.get(k);

                                if (fulfilmentArray[j].equalsIgnoreCase(filterValueItem.getOptionId())) {
                                    if (selectedFiltersString.equals(""))
                                        selectedFiltersString = filterValueItem.getOptionName();
                                    else
                                        selectedFiltersString += "," + filterValueItem.getOptionName();

                                    filterValueItem.setChecked(true);
                                    filterValueItem.setApplicable(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Availability
            if (!pageTypeModel.getAvailablityValue().equalsIgnoreCase("")) {
                String availability = pageTypeModel.getAvailablityValue();
                if (!availability.equalsIgnoreCase("")) {
                    FilterDataObject filterItem = AppManager.getInstance().getCachedItems().get(i);

                    if (filterItem.getFilterType().equalsIgnoreCase("Availability")) {
                        ArrayList filterValues = filterItem.getItems();

                        for (int j = 0; j < filterValues.size(); j++) {
                            FilterOption filterValueItem = (FilterOption) filterValues.get(j);

                            if (availability.equalsIgnoreCase(filterValueItem.getOptionId())) {
                                if (selectedFiltersString.equals(""))
                                    selectedFiltersString = activity.getString(R.string.flt_stry_brd_2);
                                else
                                    selectedFiltersString += "," + activity.getString(R.string.flt_stry_brd_2);

                                filterValueItem.setChecked(true);
                                filterValueItem.setApplicable(true);
                                break;
                            }
                        }
                    }
                }
            }
        }


        // text_3 stands for "nothing selected"; updateTextColors compares the label against it to
        // choose the color.
        if (selectedFiltersString.equals(""))
            selectedFilters.setText(activity.getString(R.string.text_3));
        else
            selectedFilters.setText(selectedFiltersString);

        // Recounted after the summary so that the filter label's number and icon color match the
        // same pageTypeModel.
        computeFilterCount();
        updateTextColors(1);
    }

    /**
     * Sets isLoadingMore before the page number moves up, so onParsed appends the result. If the
     * request fails, onError17 lowers pageNo again.
     */
    private void loadNextPage() {
        isLoadingMore = true;
        pager.pageNo = pager.pageNo + 1;
        loadProductsFromModel();
    }

    /**
     * Picks the position to scroll to after a layout switch. Grid and tile add 2 only when 6
     * children are on screen; list always adds 1; single adds 1 only when 3 children are on
     * screen. For example, first visible 10 in a grid with 6 children gives 12.
     */
    private int getAdInsertOffset(ProductViewType type) {
        int offset = firstVisiblePosition;

        if (type != ProductViewType.GRIDVIEW && type != ProductViewType.TILEVIEW) {
            if (type == ProductViewType.SINGLEVIEW && visibleItemCount != 3)
                return offset;
            offset++;
        } else if (visibleItemCount == 6) {
            offset = offset + 2;
        }
        return offset;
    }

    /**
     * The previous sort is saved only when the key or order actually changes, and onParsed
     * compares it to decide on a "sort" event. Paging always restarts at page 1 and the list
     * reloads even for an unchanged sort.
     */
    private void applySort(String sortKey, String sortOrder, String label) {
        if (!pageTypeModel.getSort().equalsIgnoreCase(sortKey) || !pageTypeModel.getSortOrder().equalsIgnoreCase(sortOrder)) {
            previousSort = pageTypeModel.getSort();
            previousSortOrder = pageTypeModel.getSortOrder();

            pageTypeModel.setSort(sortKey);
            pageTypeModel.setSortOrder(sortOrder);
        }

        resetPagination();
        updateTextColors(1);
        // Nothing in this class sets Sorting back, so after any sort onParsed and trackListingLoad
        // no longer send the PageLoad event.
        pageTypeModel.setSorting("true");

        sortValue.setText(label);
        sortIcon.setTextColor(ContextCompat.getColor(activity, R.color.sort_icon_text));
        loadProductsFromModel();
    }

    /**
     * Opens product detail for productItems[index], with price, image, page source and tracking
     * data. The imageView argument is not read.
     */
    private void trackProductClick(ImageView view, int index) {
        ListingProductModel product = (ListingProductModel) productItems.get(index);
        boolean premium = product.getPremium().equals("1");
        String imagePath = UrlConfig.getInstance().getThumbImagePath(product.getProductId(), true);
        if (product.getOfferType().equalsIgnoreCase("combooffer")) {
            imagePath = UrlConfig.getInstance().getComboThumbPathUrl(product.getProductInfoId());
        }
        PageSource pageSource = null;

        // TILEVIEW reports the grid page source; any type not listed leaves pageSource null.
        ProductViewType listType = viewType;
        if (listType == ProductViewType.GRIDVIEW) {
            pageSource = PageSource.PRODUCT_LISTING_GRID;
        } else if (listType == ProductViewType.LISTVIEW) {
            pageSource = PageSource.PRODUCT_LISTING_LISTVIEW;
        } else if (listType == ProductViewType.SINGLEVIEW) {
            pageSource = PageSource.PRODUCT_LISTING_SINGLE;
        } else if (listType == ProductViewType.TILEVIEW) {
            pageSource = PageSource.PRODUCT_LISTING_GRID;
        }

        String productId = product.getProductId();
        // When a color swatch product id is set on the row, it is opened instead of the row's own
        // product id.
        if (product.getColorSwatchProductId().length() > 0) {
            productId = product.getColorSwatchProductId();
        }
        ProductDetailIntentModel intentModel = new ProductDetailIntentModel(activity, product.isCombo(), productId, product.getProductInfoId(), null, "SearchListingUiHelper");
        intentModel.setProductInfo(product.getProductName(), product.getProductDesc(), "" + product.getDiscount(), "" + product.getDiscPrice(), "" + product.getMrp(), imagePath, pageSource);
        // The page number comes from the index at 20 rows per page, so index 45 reports page 3.
        intentModel.setPageInfo("" + getPageNumber(index), pageTypeModel.getPageTypeValue(), "" + index, viewTypeLabel(viewType), pageTypeModel.getSort());
        intentModel.setCatId(intentCategoryId);
        intentModel.setPremiumProduct(premium);
        intentModel.setSearchTerm(searchTerm);
        intentModel.setClearTop(true);
        String analyticsParams = "";
        // Combo offers are tracked by product info id, other products by product id.
        if (product.getOfferType().equalsIgnoreCase("combooffer")) {
            analyticsParams = analyticsTracker.trackSearchTerm(searchTerm, product.getProductInfoId(), product.getProductNameEn(), product.getProductCatId(), product.getSubCatId(), product.getBrandId(), "" + index, "search_button");
        } else {
            analyticsParams = analyticsTracker.trackSearchTerm(searchTerm, product.getProductId(), product.getProductNameEn(), product.getProductCatId(), product.getSubCatId(), product.getBrandId(), "" + index, "search_button");
        }
        intentModel.setListParamGA(analyticsParams);
        ActivityLauncher.openProductDetail(intentModel);
    }

    private void notifyParentActivity() {
        ((BaseActivity) activity).onListingRequestStarted();
    }

    /**
     * Every caller in this class passes 1. Unless 1 equals one of the two button ids, the final
     * branch runs: it resets both labels and colors sortValue and selectedFilters by whether they
     * still show the text_3 placeholder.
     */
    private void updateTextColors(int viewId) {
        if (viewId == R.id.sort_button_2) {
            sortValue.setTextColor(ContextCompat.getColor(activity, R.color.filter_icon_text));
            selectedFilters.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text));
            filterLabel.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text));
            sortLabel.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
        } else if (viewId == R.id.filter_button) {
            filterLabel.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
            sortLabel.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
            if (sortValue.getText().equals(activity.getString(R.string.text_3)) && sortValue.getText().equals(activity.getString(R.string.text_3))) {
                sortValue.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text));
                sortValue.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text));
            } else {
                sortValue.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
                sortValue.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
            }
            if (selectedFilters.getText().equals(activity.getString(R.string.text_3)) && selectedFilters.getText().equals(activity.getString(R.string.text_3))) {
                selectedFilters.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text));
                selectedFilters.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text));
            } else {
                selectedFilters.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
                selectedFilters.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
            }
        } else {
            filterLabel.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
            sortLabel.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
            if (sortValue.getText().equals(activity.getString(R.string.text_3)) && sortValue.getText().equals(activity.getString(R.string.text_3))) {
                sortValue.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text));
                sortValue.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text));
            } else {
                sortValue.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
                sortValue.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
            }
            if (selectedFilters.getText().equals(activity.getString(R.string.text_3)) && selectedFilters.getText().equals(activity.getString(R.string.text_3))) {
                selectedFilters.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text));
                selectedFilters.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text));
            } else {
                selectedFilters.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
                selectedFilters.setTextColor(ContextCompat.getColor(activity, R.color.sort_value_text_2));
            }
        }
    }

    /**
     * Clears the shared filter cache and filter JSON before this screen builds its own. The intent
     * must carry extras and a serializable "page_type_model". A missing "KEY_SCREENTYPE" means
     * screen type 1506. Views are bound here, before the constructor creates the presenters,
     * because VisualFiltersDialog takes bottomBar.
     */
    private void initFromIntent() {
        AppManager.getInstance().releaseData();
        FilterSearchHelper.getInstance().resetFiltersJsonObject();

        Intent receivedIntent = activity.getIntent();
        searchTerm = receivedIntent.getExtras().getString("search_term", "");
        PageTypeModel intentPageType = (PageTypeModel) activity.getIntent().getSerializableExtra("page_type_model");
        refParam = intentPageType.getRef2Param();
        if (intentPageType.getCategoryID() != null)
            categoryId = intentPageType.getCategoryID();
        if (receivedIntent.getExtras().containsKey("KEY_SCREENTYPE")) {
            searchScreenType = receivedIntent.getExtras().getInt("KEY_SCREENTYPE");
        } else {
            searchScreenType = 1506;
        }
        // "cat_Id" may be missing, which gives null here; initPageState turns null into "".
        intentCategoryId = receivedIntent.getExtras().getString("cat_Id");
        cartStore = new CartDatabaseMethods();
        bottomBarParams = (CoordinatorLayout.LayoutParams) activity.findViewById(R.id.bottom_bar_params).getLayoutParams();
        // The loader reports back to this object, so results reach onParsed and onError17.
        productLoader = new ProductSearchRequestHelper(this);
        analyticsTracker = new SearchListingGaHelper(activity);
        bindViews();
    }

    /**
     * Both the cart dialog and the sort sheet call back into this object. The filter dialog is
     * created last, once pageTypeModel holds the intent's model.
     */
    private void initPresenters() {
        progressDialog = new CartDialog(activity, this);
        searchRequester = new SortSheet(activity, ReviewType.OTHER, this);
        initRequestHelper();
    }

    /**
     * Builds the analytics label handed to VisualFiltersDialog, in the same format trackPageView uses.
     */
    private void initRequestHelper() {
        String sortingEvent = "";
        if (searchScreenType == 1501) {
            sortingEvent = "ListingPageView-Combo Pack";
        } else if (searchScreenType == 1505) {
            sortingEvent = "ListingPageView-Subcategory";
        } else if (searchScreenType == 1502) {
            if (pageTypeModel.getSearchstring().equalsIgnoreCase("freeoffer")) {
                sortingEvent = "ListingPageView-Free Offer";
            } else if (!pageTypeModel.getMasterBrandID().equalsIgnoreCase("")) {
                sortingEvent = "ListingPageView-Brand";
            } else {
                sortingEvent = "ListingPageView-On Sale";
            }
        } else if (searchScreenType == 1503) {
            sortingEvent = "ListingPageView-Top Offers";
        } else if (searchScreenType == 1506) {
            sortingEvent = "ListingPageView-Search";
        }
        // For example, screen 1505 with product category "3", subcategories "7,9", no brand, grid
        // view and search term "toys" gives
        // "ListingPageView-Subcategory|Cat-3|SCat-7#SubCat-9|Bd-|View-GridViewtoys"; the search
        // term follows the view label with no separator.
        sortingEvent += "|Cat-" + pageTypeModel.getProdCat() + "|SCat-" + formatSubCatId(pageTypeModel.getSubCatId()) + "|Bd-" + formatBrandId(pageTypeModel.getBrandId()) + "|View-" + viewTypeLabel(viewType) + searchTerm;
        filtersDialog = new VisualFiltersDialog(activity, this, false, bottomBar, ProductSource.SEARCH, pageTypeModel, searchScreenType, sortingEvent);
    }

    /**
     * Binds every view through activity.findViewById, so the host layout must contain all these
     * ids. It also sets the bottom bar's visibility and weights and wires the sheet behaviour. The
     * grid manager has 2 spans, the same count that the span lookups return for full-width rows.
     */
    private void bindViews() {
        gridLayoutManager = new GridLayoutManager(activity, 2);
        linearLayoutManager = new LinearLayoutManager(activity);
        gridItemDecoration = new ListItemDecoration(activity, 1, 2);
        singleItemDecoration = new ListItemDecoration(activity, 1, 1);
        productRecycler = (CustomRecyclerView) activity.findViewById(R.id.product_recycler);
        emptyStateView = activity.findViewById(R.id.empty_state_view);
        bottomBar = (LinearLayout) activity.findViewById(R.id.bottom_bar_params);
        bottomBar.setVisibility(View.VISIBLE);

        LinearLayout imgfulfilmentPopUp = (LinearLayout) activity.findViewById(R.id.imgfulfilment_pop_up);
        imgfulfilmentPopUp.setVisibility(View.VISIBLE);
        sortButton = (LinearLayout) activity.findViewById(R.id.sort_button_2);
        sortLabel = (TextView) activity.findViewById(R.id.sort_label);
        sortIcon = (IconFontFace) activity.findViewById(R.id.sort_icon);
        filterButton = (LinearLayout) activity.findViewById(R.id.filter_button);
        filterIcon = (IconFontFace) activity.findViewById(R.id.filter_icon);
        filterLabel = (TextView) activity.findViewById(R.id.filter_label);
        ymalContainer = (LinearLayout) activity.findViewById(R.id.ymal_container);
        swatchContainer = (LinearLayout) activity.findViewById(R.id.swatch_container);
        viewToggleButton = (LinearLayout) activity.findViewById(R.id.view_toggle_button);
        viewIcon = (FcIconFontFace) activity.findViewById(R.id.view_icon);
        selectedFilters = (RobotoTextView) activity.findViewById(R.id.selected_filters);
        selectedFilters.setText(activity.getString(R.string.text_3));
        sortValue = (RobotoTextView) activity.findViewById(R.id.sort_value);
        sortValue.setText(activity.getString(R.string.text_3));
        topSpacer = activity.findViewById(R.id.top_spacer);
        bottomSpacer = activity.findViewById(R.id.bottom_spacer);
        topSpacer.setVisibility(View.GONE);
        bottomSpacer.setVisibility(View.GONE);
        sortButton.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        ymalContainer.setVisibility(View.GONE);
        viewToggleButton.setVisibility(View.VISIBLE);
        swatchContainer.setVisibility(View.GONE);
        // A width of 0 with a weight splits the bar by weight. Sort, filter and view take 1.2, 1.7
        // and 0.6 parts.
        LinearLayout.LayoutParams sortParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        sortParams.weight = 1.2f;
        sortParams.gravity = Gravity.CENTER;
        sortButton.setLayoutParams(sortParams);


        LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        filterParams.weight = 1.7f;
        filterParams.gravity = Gravity.CENTER;
        filterButton.setLayoutParams(filterParams);

        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.weight = 0.6f;
        viewParams.gravity = Gravity.CENTER;
        viewToggleButton.setLayoutParams(viewParams);


        filterBar = (LinearLayout) activity.findViewById(R.id.filter_bar);
        reloadButton = (Button) activity.findViewById(R.id.reload_button);
        loadMoreButton = (Button) activity.findViewById(R.id.load_more_button);
        loadMoreButton.setVisibility(View.GONE);

        footerText = (TextView) activity.findViewById(R.id.footer_text_4);
        footerText.setVisibility(View.GONE);

        networkView = (NetworkConnectionView) activity.findViewById(R.id.network_view);
        networkView.setVisibility(View.GONE);
        // A retry tap is ignored while a page is loading. If more pages remain it requests the
        // next page again, the page number having been rolled back in onError17. At the last page it sets
        // isLoadingMore so scrolling stops requesting more.
        networkView.setOnRefreshClickListener(new NetworkConnectionView.NetworkConnectionListener() {
            @Override
            public void onRefreshClicked() {
                Logger.getInstance().logError("SearchListingUiHelper", "onRefreshClicked");
                if (isLoadingMore) {
                    return;
                }
                Logger.getInstance().logError(cartTag, "pageNo = " + pager.pageNo + ", lastPageNo = " + lastPageNo);
                if (pager.pageNo < lastPageNo) {
                    if (AppUtils2.isNetworkAvailable(activity)) {
                        networkView.setVisibility(View.GONE);
                        errorRetryCount = 0;
                        loadNextPage();
                    } else {
                        isLoadingMore = false;
                        Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    isLoadingMore = true;
                }
            }
        });
        loadingOverlay = (RelativeLayout) activity.findViewById(R.id.loading_overlay);
        loadingOverlay.setVisibility(View.GONE);
        CircularProgressBar progressBar = (CircularProgressBar) activity.findViewById(R.id.progress_bar_6);
        ViewSizeUtils.setProportionalSize(activity, activity.findViewById(R.id.view_id7f0a04dd), 7.5f, 1.0f);
        int progressSize = ViewSizeUtils.setProportionalSize(activity, progressBar, 14.0f, 1.0f);
        progressBar.getLayoutParams().height = progressSize;
        progressBar.getLayoutParams().width = progressSize;

        final View footerContainer = activity.findViewById(R.id.footer_container_2);

        final RelativeLayout bottomSheetContainer = (RelativeLayout) activity.findViewById(R.id.bottom_sheet_container);
        // getMeasuredHeight is 0 before the first layout pass, so the padding is applied 100 ms
        // later. The sheet container then gets bottom padding equal to the bar's height. A failure
        // is caught and printed, leaving the padding unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout bottomBar2 = (LinearLayout) activity.findViewById(R.id.bottom_bar_params);
                    Logger.getInstance().logError("SearchListingUiHelper", "BottomPadding==>" + bottomBar2.getMeasuredHeight());

                    bottomSheetContainer.setPadding(0, 0, 0, bottomBar2.getMeasuredHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);


        bottomSheetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.getInstance().logError("SearchListingUiHelper", "linear_layout_bottom_sheet ==> setOnClickListener");
                searchRequester.hideSheet();
            }
        });

        // Because the touch is consumed here, the views behind the footer container never receive
        // it.
        footerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume the touch event
                return true;
            }
        });

        // Only the collapsed state is handled. It hides the sort sheet and its container, the
        // go-to-cart button and the filter overlay, recolors the labels and clears
        // isBottomSheetExpanded.
        BottomSheetBehavior.from(bottomSheetContainer).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    Logger.getInstance().logError("SearchListingUiHelper", "STATE_COLLAPSED");

                    if (searchRequester != null) {
                        searchRequester.hideSheet();
                        searchRequester.hideContainer();
                    }

                    if (((BaseActivity) activity) != null) {
                        ((BaseActivity) activity).hideGoToCartButton();
                    }

                    if (filtersDialog != null) {
                        filtersDialog.hideOverlay();
                    }
                    updateTextColors(1);
                    ((BaseActivity) activity).isBottomSheetExpanded = false;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        bindClickListeners();

        // The host decides whether a bottom bar is shown; when it is, it receives the filter
        // button, the recycler and the current view type with visible set to false.
        if (listingHost.isBottomBarVisible()) {
            listingHost.updateBottomBar(filterButton, false, productRecycler, viewType);
        }

        // The swatch sheet is inflated once; requestColorSwatches and requestYmalProducts refill
        // and show it.
        swatchDialog = new BottomSheetDialog(activity);
        swatchDialogView = activity.getLayoutInflater().inflate(R.layout.swatches_view, null);
        swatchDialog.setContentView(swatchDialogView);
        swatchProgress = (ProgressBar) swatchDialogView.findViewById(R.id.swatch_progress);
        productSwatchRecycler = (RecyclerView) swatchDialogView.findViewById(R.id.product_swatch_recycler);
        swatchTitle = (RobotoTextView) swatchDialogView.findViewById(R.id.swatch_title);
        ymalHeading = (RobotoTextView) swatchDialogView.findViewById(R.id.ymal_heading);
    }

    /**
     * Makes each cached option's applicable flag follow its checked flag. onParsed runs this after
     * a successful filter reload, so the options the user checked become the applied set.
     * resetCheckedFilters does the reverse.
     */
    private void syncCheckedFilters() {
        for (int i = 0; i < AppManager.getInstance().getCachedItems().size(); i++) {
            ArrayList filterValues = AppManager.getInstance().getCachedItems().get(i).getItems();
            for (int j = 0; j < filterValues.size(); j++) {
                if (((FilterOption) filterValues.get(j)).isChecked() && !((FilterOption) filterValues.get(j)).isApplicable()) {
                    ((FilterOption) filterValues.get(j)).setApplicable(true);
                } else if (((FilterOption) filterValues.get(j)).isApplicable() && !((FilterOption) filterValues.get(j)).isChecked()) {
                    ((FilterOption) filterValues.get(j)).setApplicable(false);
                }
            }
        }
    }

    /**
     * Shows the sheet with its progress bar as soon as the request is sent; the listener then
     * fills it. swatchTitle serves as the empty or error message and is shown when loading fails
     * or returns no items. One swatch uses the color_swatch_sheet heading and several use
     * color_swatch_sheet_2. Offline, the settings dialog opens and the sheet is not shown.
     */
    private void requestColorSwatches(String variantId, String groupId) {
        Logger.getInstance().logInfo("SearchListingUiHelper", "makeColorSwatchesRequest" + variantId + "---" + groupId);
        productSwatchRecycler.setVisibility(View.GONE);
        ColorSwatchesRequestHelper colorRequester = new ColorSwatchesRequestHelper(activity, variantId, groupId, new ColorSwatchesRequestHelper.ColorSwatchesListener() {
            @Override
            public void onNetworkError(String errorMessage, int errorCode) {
                Logger.getInstance().logInfo("SearchListingUiHelper", "errorMessage" + errorMessage);
                swatchTitle.setVisibility(View.VISIBLE);
                swatchProgress.setVisibility(View.GONE);
            }

            @Override
            public void onSwatchesLoaded(ArrayList swatchItems) {
                swatchProgress.setVisibility(View.GONE);
                if (swatchItems == null || swatchItems.size() <= 0) {
                    swatchTitle.setVisibility(View.VISIBLE);
                    return;
                }
                swatchTitle.setVisibility(View.GONE);
                if (swatchItems.size() == 1) {
                    showColorSwatchSheet(swatchItems, activity.getString(R.string.color_swatch_sheet));
                } else {
                    showColorSwatchSheet(swatchItems, activity.getString(R.string.color_swatch_sheet_2));
                }
            }
        });
        if (AppUtils2.isNetworkAvailable(activity)) {
            colorRequester.sendRequest();
            swatchDialog.show();
            swatchProgress.setVisibility(View.VISIBLE);
            return;
        }
        DialogUtils.showSettingsDialog(activity);
    }

    /**
     * The caller must make sure lastResponseJson is non-null, because its toString is called here;
     * the filter button checks this first. anyFilterChecked is cleared once copied, so the next
     * summary rebuild starts from false.
     */
    private Bundle buildFilterBundle() {
        Bundle args = new Bundle();
        args.putInt("KEY_SCREENTYPE", searchScreenType);
        args.putString(Constants.KEY_FILTER_JSON, lastResponseJson.toString());
        args.putString("KEY_SEARCHTEXT", pageTypeModel.getSearchstring());
        args.putString("KEY_SORTEXP", pageTypeModel.getSort());
        args.putString("Sorting", pageTypeModel.getSorting());
        args.putBoolean("isAtLeastOneChecked", anyFilterChecked);
        anyFilterChecked = false;
        return args;
    }

    /**
     * Next pages show the in-list overlay and keep the existing rows; page 1 uses the activity's
     * full loader. Sort and filter are re-enabled and the host is told that a request started,
     * then the trimmed URL goes to the loader, whose answer arrives in onParsed or onError17.
     */
    private void loadProducts(String mainUrl) {
        if (pager.pageNo > 1) {
            Logger.getInstance().logError("SearchListingUiHelper", "Show progess");
            loadingOverlay.setVisibility(View.VISIBLE);
            loadMoreButton.setVisibility(View.INVISIBLE);
            footerText.setVisibility(View.GONE);
        } else {
            loadMoreButton.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            ((SearchListingActivity) activity).showLoader();
        }
        enableControls();
        notifyParentActivity();

        productLoader.buildRequestUrl(mainUrl.trim());
        Logger.getInstance().logError("SearchListingUiHelper", "product main url --- " + mainUrl);
    }

    /**
     * Follows the same steps as requestColorSwatches, with the you-may-like helper and its
     * heading. onTabSelected passes the product's category id as groupId.
     */
    private void requestYmalProducts(String pid, String groupId) {
        Logger.getInstance().logInfo("SearchListingUiHelper", "makeYmlRequest" + pid + "---" + groupId);
        productSwatchRecycler.setVisibility(View.GONE);
        YouMayLikeHelper ymlRequester = new YouMayLikeHelper(activity, pid, groupId, new YouMayLikeHelper.YmlCallback() {
            @Override
            public void onError(String errorMessage, int errorCode) {
                Logger.getInstance().logInfo("SearchListingUiHelper", "errorMessage" + errorMessage);
                swatchTitle.setVisibility(View.VISIBLE);
                swatchProgress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ArrayList products) {
                swatchProgress.setVisibility(View.GONE);
                if (products == null || products.size() <= 0) {
                    swatchTitle.setVisibility(View.VISIBLE);
                    return;
                }
                swatchTitle.setVisibility(View.GONE);
                showYmalSheet(products, activity.getString(R.string.access_show_you_may_like_list));
            }
        });
        if (AppUtils2.isNetworkAvailable(activity)) {
            ymlRequester.makeYmlRequest();
            swatchDialog.show();
            // The you-may-like open event is sent only when the request actually goes out.
            AnalyticsTracker.trackGaEvent("ymal_open", "Cat-|scat-|bd-", "", "", analyticsTracker.getScreenName());
            swatchProgress.setVisibility(View.VISIBLE);
            return;
        }
        DialogUtils.showSettingsDialog(activity);
    }

    /**
     * Decodes pageData with JsonUtils.decode, parses it as JSON and hands the result to
     * NotificationMessageParser. A model with a page type value opens that page; a blank one, a
     * parser error or invalid JSON opens home. Null or empty data does nothing, and a null parsed
     * model only hides the loader.
     */
    private void openAdBannerPage(String pageData) {
        NotificationMessageParser parser = new NotificationMessageParser();
        if (pageData != null && pageData.length() > 0) {
            ((SearchListingActivity) activity).showLoader();
            try {
                parser.parse(new JSONObject(JsonUtils.decode(pageData.trim())), new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onError(int errorCode) {
                        ((SearchListingActivity) activity).hideLoader();
                        IntentUtils.openHomeAfterLogout(activity, false);
                    }

                    @Override
                    public void onSuccess(PageTypeModel parsedModel) {
                        ((SearchListingActivity) activity).hideLoader();
                        if (parsedModel != null) {
                            Logger.getInstance().logError("SearchListingUiHelper", "PTM after AdBanner Clicked: " + parsedModel);
                            if (parsedModel.getPageTypeValue().trim().length() > 0) {
                                ParentingHelper.launchPageType(activity, parsedModel, "", "");
                            } else {
                                IntentUtils.openHomeAfterLogout(activity, false);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                ((SearchListingActivity) activity).hideLoader();
                e.printStackTrace();
                IntentUtils.openHomeAfterLogout(activity, false);
            }
        }
    }

    /**
     * Removes the vroom toggle listener; onParsed calls this when the response reports fulfilment
     * type 1.
     */
    private void resetNavigation() {
        ((BaseActivity) activity).setVroomToggleListener(null);
    }

    /**
     * Starts a native ad fetch for a banner row. Position 0 uses the ad_loader2_2 template string
     * and other positions use native_ad_loader. When the ad arrives it is stored on the row at
     * position and that row is redrawn. Both steps first check the index, since the list may have
     * changed by then.
     */
    private void loadNativeAd(ListingProductModel bannerModel, int position) {
        if (position == 0) {
            new SimpleCustomTemplateAdFetcher(bannerModel.getBannerUnitId(), activity.getString(R.string.ad_loader2_2), trackingParams, productResults.getProductList().size()).preloadAd(activity, new SimpleCustomTemplateAdFetcher.AdCallback() {
                @Override
                public void onAdClicked(NativeCustomFormatAd ad, String clickData, String adUnit, int adPosition) {
                    if (clickData.contains("^") && clickData.trim().length() > 0) {
                        // A limit of -1 keeps trailing empty parts, so "page^P1" gives the url
                        // "page" and the promotion id "P1", while "page^" gives an empty promotion
                        // id instead of throwing.
                        String[] parts = clickData.split("\\^", -1);
                        SearchListingUiHelper.this.onSearchParamsChanged(parts[0], parts[1], pageTypeModel.getPageTypeValue(), adUnit, adPosition);
                    }
                }

                @Override
                public void onAdLoaded(NativeCustomFormatAd ad) {
                    if (productResults != null && productResults.getProductList() != null && position < productResults.getProductList().size()) {
                        ((ListingProductModel) productResults.getProductList().get(position)).setAdResponse(ad);
                    }
                    if (productAdapter != null && position < productAdapter.getItemCount()) {
                        productAdapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onAdFailed(int errorCode, int adPosition) {
                }
            });
        } else {
            new SimpleCustomTemplateAdFetcher(bannerModel.getBannerUnitId(), activity.getString(R.string.native_ad_loader), trackingParams, productResults.getProductList().size()).preloadAd(activity, new SimpleCustomTemplateAdFetcher.AdCallback() {
                @Override
                public void onAdClicked(NativeCustomFormatAd ad, String clickData, String adUnit, int adPosition) {
                    Logger.getInstance().logError("SearchListingUiHelper", "AD Clicked:" + clickData + "PromotionAd Unit:" + adUnit + "Position:" + adPosition);
                    if (clickData.contains("^")) {
                        String[] parts = clickData.split("\\^", -1);
                        SearchListingUiHelper.this.onSearchParamsChanged(parts[0], parts[1], pageTypeModel.getPageTypeValue(), adUnit, adPosition);
                    }
                }

                @Override
                public void onAdLoaded(NativeCustomFormatAd ad) {
                    Logger.getInstance().logError("SearchListingUiHelper", "listingProductModel.getBannerPosition() add:" + position);
                    if (productResults != null && productResults.getProductList() != null && position < productResults.getProductList().size()) {
                        ((ListingProductModel) productResults.getProductList().get(position)).setAdResponse(ad);
                    }
                    if (productAdapter != null && position < productAdapter.getItemCount()) {
                        productAdapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onAdFailed(int errorCode, int adPosition) {
                }
            });
        }
    }

    /**
     * Sets paging back to page 1 and index 0 and clears the banner and card counts, so that
     * positions are computed afresh. lastPageNo and the adapter are left alone; reloadWithBundle
     * and resetAndReload clear those themselves.
     */
    private void resetPagination() {
        ListingTypeUrlBuilder urlBuilder = pager;
        urlBuilder.pageNo = 1;
        isLoadingMore = false;
        urlBuilder.pageIndex = 0;
        totalBannerCount = 0;
        insertedItemCount = 0;
    }

    /**
     * Adds to the local cart. Combos are stored under offer type "CC" with their product info id,
     * and other products under "NO" with their product id. Restricted products are limited by
     * RestrictedProductDao: with a limit of 3, a stored quantity of 2 becomes 3, and at 3 only the
     * limit toast appears. After the insert or update the cart row count is saved and broadcast,
     * and the add is also sent to the server.
     */
    private void addToLocalCart(ListingProductModel product, CartDatabaseMethods store) {
        CartDataDb cartItem = new CartDataDb();
        if (product.getOfferType().equalsIgnoreCase("combooffer")) {
            cartItem.setOfferType("CC");
            cartItem.setProductId(product.getProductInfoId());
        } else {
            cartItem.setOfferType("NO");
            cartItem.setProductId(product.getProductId());
        }
        cartItem.setProductQuantity("1");
        cartItem.setProductInfoId(product.getProductInfoId());
        cartItem.setProductList(product.getProductList());
        // An item already in the cart has its stored quantity raised by one through
        // updateCartItem; an item not yet there is inserted with quantity "1".
        List productIds = store.getCartProductIds();
        RestrictedProductDao maxQuantityStore = new RestrictedProductDao(activity);
        if (maxQuantityStore.isRestricted(product.getProductId())) {
            int limit = maxQuantityStore.getRestrictedValue(product.getProductId());
            if (Integer.parseInt(store.getProductQuantity(product.getProductId())) < limit) {
                if (productIds.contains(cartItem.getProductId())) {
                    cartItem.setProductQuantity(String.valueOf(Integer.parseInt(store.getProductQuantity(cartItem.getProductId())) + 1));
                    store.updateCartItem(cartItem);
                } else {
                    store.insertCartItem(cartItem);
                }
                showCartPopup(product);
            } else {
                // The message joins message_15, the limit and then message_16 for limits above 1,
                // or message_17 for a limit of 1.
                String message = limit > 1 ? activity.getString(R.string.message_15) + limit + activity.getString(R.string.message_16)
                        : activity.getString(R.string.message_15) + limit + activity.getString(R.string.message_17);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } else if (productIds.contains(cartItem.getProductId())) {
            cartItem.setProductQuantity(String.valueOf(Integer.parseInt(store.getProductQuantity(cartItem.getProductId())) + 1));
            store.updateCartItem(cartItem);
            showCartPopup(product);
        } else {
            store.insertCartItem(cartItem);
            showCartPopup(product);
        }
        // The count saved and broadcast is the number of cart rows, not the sum of quantities.
        // Failures here are printed, and the server request below still runs.
        List cartItems = store.getCartItems();
        try {
            new CartPrefs(activity).setCartProductCount("" + cartItems.size());
            broadcastCartCount("" + cartItems.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String productType = product.getOfferType().equalsIgnoreCase("combooffer") ? "combo" : "product";
        // This request is sent on every path through the method, including when the limit toast
        // was shown.
        new ProductCartRequestHelper(activity.getApplicationContext(), this).addToCart("", product.getProductId(), product.getDiscount(), productType, "");
    }

    /**
     * Asks FilterSearchHelper to restore its defaults, then makes each option's checked flag
     * follow its applicable flag, so the checked set goes back to the last applied one.
     */
    private void restoreDefaultFilters() {
        FilterSearchHelper.getInstance().restoreDefaultFilters();
        resetCheckedFilters();
    }

    /**
     * For a logged-in user, a combo not yet in the cart is saved in CookieTableMethods first. Then one
     * server request is sent per product in the combo. Other products go straight to the server,
     * with the limit checked against the local quantity only when the item already exists locally.
     * Guests use the local cart. The closing analytics run on every path, including when the add
     * was refused.
     */
    private void addProductToCart(int index) {
        ListingProductModel product = (ListingProductModel) productResults.getProductList().get(index);
        boolean loggedIn = UserProfile.getInstance(activity).isLoggedIn();
        if (loggedIn) {
            if (product.getOfferType().equalsIgnoreCase("combooffer")) {
                // The combo is refused only when it is both in the saved combo ids and already in
                // CookieTableMethods.
                if (!AppUtils.getRestrictedComboIds(activity).contains(product.getProductInfoId()) || !new CookieTableMethods(activity).containsProduct("", product.getProductInfoId(), "CC")) {
                    CookieTableMethods cartDatabase = new CookieTableMethods(activity);
                    boolean inDatabase = cartDatabase.containsProduct("", product.getProductInfoId(), "CC");
                    // A new group id is generated for a new combo. For a combo already saved, the
                    // stored note replaces it, so repeated adds keep the same group.
                    String groupId = AppUtils.generateUniqueId("CC");
                    int quantity;
                    // The quantity starts at 1. If the saved record cannot be read or parsed, the
                    // exception is tracked and 1 is used.
                    if (inDatabase) {
                        quantity = 1;
                        try {
                            CartItemDetail record = cartDatabase.getSingleCookieInfo("", product.getProductInfoId(), "CC");
                            quantity = Integer.parseInt(record.getProductQuantity()) + 1;
                            record.setProductQuantity("" + quantity);
                            cartDatabase.saveCookieInfo(record);
                            groupId = record.getNote();
                        } catch (Exception e) {
                            AnalyticsTracker.trackException(e);
                            e.printStackTrace();
                        }
                    } else {
                        CartItemDetail record = new CartItemDetail();
                        record.setProductId(product.getProductId());
                        record.setProductInfoId(product.getProductInfoId());
                        record.setOfferType("CC");
                        record.setProductQuantity("1");
                        record.setNote(groupId);
                        cartDatabase.insertCookieInfo(record);
                        quantity = 1;
                    }
                    // Sends one add per product id in the combo's product list, each with the same
                    // quantity and the reference "CC-" + group + "-" + info id; for group "G1" and
                    // info id "55" that is "CC-G1-55". Each successful answer leads to a second
                    // addToCart call for that product.
                    for (int i = 0; i < product.getProlistArray().length; i++) {
                        String comboProductId = product.getProlistArray()[i];
                        String cartReference = "CC-" + groupId + "-" + product.getProductInfoId();
                        ManipulateCartRequestHelper.Callback comboCallback = new ManipulateCartRequestHelper.Callback() {
                            @Override
                            public void onError16(String errorMessage, int errorCode) {
                            }

                            @Override
                            public void onSuccess(ManipulateCartModel statusModel) {
                                if (statusModel.isSuccess()) {
                                    new ProductCartRequestHelper(activity, SearchListingUiHelper.this)
                                            .addToCart(UserProfile.getInstance(activity).getUserId(), comboProductId, product.getDiscount(), "combo",
                                                    UserProfile.getInstance(activity).getAuth());
                                }
                            }
                        };
                        new ManipulateCartRequestHelper(activity, comboCallback).manipulateCart(UserProfile.getInstance(activity).getUserId(), "" + comboProductId, "add", quantity, cartReference, groupId, "", UserProfile.getInstance(activity).getAuth());
                    }
                    // Tracking, the count refresh and the popup run at once, without waiting for
                    // the server answers.
                    trackAddToCart(product, index);
                    AppUtils.refreshCartProductCount(activity, cartStore, product.getProductInfoId());
                    showCartPopup(product);
                    // The combo is mirrored into the local cartStore under its info id: the
                    // quantity goes up by one when present, otherwise a row is inserted.
                    CartDataDb cartItem = new CartDataDb(product.getProductInfoId(), "CC", "1", product.getProductInfoId(), product.getProductList());
                    if (cartStore.getCartProductIds().contains(product.getProductInfoId())) {
                        cartItem.setProductQuantity(String.valueOf(Integer.parseInt(cartStore.getProductQuantity(product.getProductInfoId())) + 1));
                        cartStore.updateCartItem(cartItem);
                    } else {
                        cartStore.insertCartItem(cartItem);
                    }
                } else {
                    Toast.makeText(activity, R.string.toast_message_29, Toast.LENGTH_LONG).show();
                }
            } else {
                String productId = product.getProductId();
                ManipulateCartRequestHelper.Callback productCallback = new ManipulateCartRequestHelper.Callback() {
                    @Override
                    public void onError16(String errorMessage, int errorCode) {
                    }

                    @Override
                    public void onSuccess(ManipulateCartModel statusModel) {
                        // The count refresh, popup and tracking run on any onSuccess answer; only
                        // the follow-up addToCart waits for isSuccess.
                        if (!product.isCombo()) {
                            AppUtils.refreshCartProductCount(activity, cartStore, productId);
                            showCartPopup(product);
                        }
                        trackAddToCart(product, index);
                        if (statusModel.isSuccess()) {
                            new ProductCartRequestHelper(activity, SearchListingUiHelper.this)
                                    .addToCart(UserProfile.getInstance(activity).getUserId(), productId, product.getDiscount(), "product", UserProfile.getInstance(activity).getAuth());
                        }
                    }
                };
                ManipulateCartRequestHelper cartRequest = new ManipulateCartRequestHelper(activity, productCallback);
                CookieTableMethods cartDatabase = new CookieTableMethods(activity);
                // The quantity limit is checked only when the product already exists in the cookie
                // table under "NO"; every other case sends the add straight away.
                if (cartDatabase.containsProduct(productId, productId, "NO")) {
                    RestrictedProductDao maxQuantityStore = new RestrictedProductDao(activity);
                    if (maxQuantityStore.isRestricted(productId)) {
                        int limit = maxQuantityStore.getRestrictedValue(productId);
                        if (Integer.parseInt(cartDatabase.getSingleCookieInfo(productId, productId, "NO").getProductQuantity()) < limit) {
                            cartRequest.manipulateCart(UserProfile.getInstance(activity).getUserId(), "" + productId, "add", 1, "NO", "", "", UserProfile.getInstance(activity).getAuth());
                        } else {
                            String message = limit > 1 ? activity.getString(R.string.message_15) + limit + activity.getString(R.string.message_16)
                                    : activity.getString(R.string.message_15) + limit + activity.getString(R.string.message_17);
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        cartRequest.manipulateCart(UserProfile.getInstance(activity).getUserId(), "" + productId, "add", 1, "NO", "", "", UserProfile.getInstance(activity).getAuth());
                    }
                } else {
                    cartRequest.manipulateCart(UserProfile.getInstance(activity).getUserId(), "" + productId, "add", 1, "NO", "", "", UserProfile.getInstance(activity).getAuth());
                }
            }
        } else {
            // A guest's add is refused only when the info id is among the restricted combo ids and
            // is already in the local cart.
            boolean alreadyInCart = AppUtils.getRestrictedComboIds(activity).contains(product.getProductInfoId()) && cartStore.getCartProductIds().contains(product.getProductInfoId());
            if (!alreadyInCart) {
                addToLocalCart((ListingProductModel) productResults.getProductList().get(index), cartStore);
                trackAddToCart(product, index);
            } else {
                Toast.makeText(activity, R.string.toast_message_29, Toast.LENGTH_LONG).show();
            }
        }
        trackCartEvent(product, "Add_To_Cart", true);
        CartAnalytics.trackAddToCart(activity, 1001, pageTypeModel.getPageTypeValue(), product.getDiscPrice(), "1", product.getDiscount(), product.getProductId(), product.getProductCatId(), product.getSubCatId(), product.getBrandId());
    }

    /**
     * Builds the same label as initRequestHelper, using the current view type, and sends it with
     * the applied-filter text as the dimension value. Nothing is sent when that text is null or
     * blank, and tracking failures are printed.
     */
    private void trackPageView(String appliedFilters) {
        String screenName = "";
        if (searchScreenType == 1501) {
            screenName = "ListingPageView-Combo Pack";
        } else if (searchScreenType == 1505) {
            screenName = "ListingPageView-Subcategory";
        } else if (searchScreenType == 1502) {
            if (pageTypeModel.getSearchstring().equalsIgnoreCase("freeoffer")) {
                screenName = "ListingPageView-Free Offer";
            } else if (!pageTypeModel.getMasterBrandID().equalsIgnoreCase("")) {
                screenName = "ListingPageView-Brand";
            } else {
                screenName = "ListingPageView-On Sale";
            }
        } else if (searchScreenType == 1503) {
            screenName = "ListingPageView-Top Offers";
        } else if (searchScreenType == 1506) {
            screenName = "ListingPageView-Search";
        }
        screenName += "|Cat-" + pageTypeModel.getProdCat() + "|SCat-" + formatSubCatId(pageTypeModel.getSubCatId()) + "|Bd-" + formatBrandId(pageTypeModel.getBrandId()) + "|View-" + viewTypeLabel(viewType) + searchTerm;
        if (appliedFilters != null && appliedFilters.trim().length() > 0) {
            try {
                AnalyticsTracker.trackScreenNameWithDimension(screenName, 10, appliedFilters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Appends a selected option id to the collected ids of its TypeN filter
    private void appendTypeValue(String filterKey, String optionId) {
        if (filterKey.equalsIgnoreCase("Type1")) {
            if (type1Ids.length() == 0) {
                type1Ids = optionId;
            } else {
                type1Ids = type1Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type2")) {
            if (type2Ids.length() == 0) {
                type2Ids = optionId;
            } else {
                type2Ids = type2Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type3")) {
            if (type3Ids.length() == 0) {
                type3Ids = optionId;
            } else {
                type3Ids = type3Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type4")) {
            if (type4Ids.length() == 0) {
                type4Ids = optionId;
            } else {
                type4Ids = type4Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type5")) {
            if (type5Ids.length() == 0) {
                type5Ids = optionId;
            } else {
                type5Ids = type5Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type6")) {
            if (type6Ids.length() == 0) {
                type6Ids = optionId;
            } else {
                type6Ids = type6Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type7")) {
            if (type7Ids.length() == 0) {
                type7Ids = optionId;
            } else {
                type7Ids = type7Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type8")) {
            if (type8Ids.length() == 0) {
                type8Ids = optionId;
            } else {
                type8Ids = type8Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type9")) {
            if (type9Ids.length() == 0) {
                type9Ids = optionId;
            } else {
                type9Ids = type9Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type10")) {
            if (type10Ids.length() == 0) {
                type10Ids = optionId;
            } else {
                type10Ids = type10Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type11")) {
            if (type11Ids.length() == 0) {
                type11Ids = optionId;
            } else {
                type11Ids = type11Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type12")) {
            if (type12Ids.length() == 0) {
                type12Ids = optionId;
            } else {
                type12Ids = type12Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type13")) {
            if (type13Ids.length() == 0) {
                type13Ids = optionId;
            } else {
                type13Ids = type13Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type14")) {
            if (type14Ids.length() == 0) {
                type14Ids = optionId;
            } else {
                type14Ids = type14Ids + "," + optionId;
            }
        } else if (filterKey.equalsIgnoreCase("Type15")) {
            if (type15Ids.length() == 0) {
                type15Ids = optionId;
            } else {
                type15Ids = type15Ids + "," + optionId;
            }
        }
    }

    private void trackCartEvent(ListingProductModel product, String action, boolean flag) {
        analyticsTracker.sendGAListProductImpression(product, action, flag, pageTypeModel);
    }

    /**
     * Recounts the selected filter values in pageTypeModel, keeping the old count for
     * restoreFilterCount. For example, brands "3,8" and price "10~50" count 4. On screen 1505, one
     * subcategory is left out, so "7,9" counts 1. Premium and Personalize count 1 each and
     * availability is not counted. The label then shows string_buffer followed by " (4)".
     */
    private void computeFilterCount() {
        previousFilterCount = filterCount;
        filterCount = 0;
        Logger.getInstance().logDebug("SearchListingUiHelper", "FILTERS FOR PAGE DATA = " + pageTypeModel.toString());
        if (pageTypeModel.getBrandId().length() != 0) {
            filterCount += pageTypeModel.getBrandId().split(",").length;
        }
        if (pageTypeModel.getPrice().length() != 0) {
            filterCount += pageTypeModel.getPrice().split("~").length;
        }
        if (pageTypeModel.getDiscount().length() != 0) {
            filterCount += pageTypeModel.getDiscount().split("~").length;
        }
        if (pageTypeModel.getSubCatId().length() != 0) {
            if (searchScreenType == 1505) {
                filterCount += pageTypeModel.getSubCatId().split(",").length - 1;
            } else {
                filterCount += pageTypeModel.getSubCatId().split(",").length;
            }
        }
        Logger.getInstance().logDebug("SearchListingUiHelper", "Filter type RATING = " + pageTypeModel.getRating());
        if (pageTypeModel.getRating().length() != 0) {
            filterCount += pageTypeModel.getRating().split(",").length;
        }
        if (pageTypeModel.getAge().length() != 0) {
            filterCount += pageTypeModel.getAge().split(",").length;
        }
        if (pageTypeModel.getType1().length() != 0) {
            filterCount += pageTypeModel.getType1().split(",").length;
        }
        if (pageTypeModel.getType2().length() != 0) {
            filterCount += pageTypeModel.getType2().split(",").length;
        }
        if (pageTypeModel.getType3().length() != 0) {
            filterCount += pageTypeModel.getType3().split(",").length;
        }
        if (pageTypeModel.getType4().length() != 0) {
            filterCount += pageTypeModel.getType4().split(",").length;
        }
        if (pageTypeModel.getType5().length() != 0) {
            filterCount += pageTypeModel.getType5().split(",").length;
        }
        if (pageTypeModel.getType6().length() != 0) {
            filterCount += pageTypeModel.getType6().split(",").length;
        }
        if (pageTypeModel.getType7().length() != 0) {
            filterCount += pageTypeModel.getType7().split(",").length;
        }
        if (pageTypeModel.getType8().length() != 0) {
            filterCount += pageTypeModel.getType8().split(",").length;
        }
        if (pageTypeModel.getType9().length() != 0) {
            filterCount += pageTypeModel.getType9().split(",").length;
        }
        if (pageTypeModel.getType10().length() != 0) {
            filterCount += pageTypeModel.getType10().split(",").length;
        }
        if (pageTypeModel.getType11().length() != 0) {
            filterCount += pageTypeModel.getType11().split(",").length;
        }
        if (pageTypeModel.getType12().length() != 0) {
            filterCount += pageTypeModel.getType12().split(",").length;
        }
        if (pageTypeModel.getType13().length() != 0) {
            filterCount += pageTypeModel.getType13().split(",").length;
        }
        if (pageTypeModel.getType14().length() != 0) {
            filterCount += pageTypeModel.getType14().split(",").length;
        }
        if (pageTypeModel.getType15().length() != 0) {
            filterCount += pageTypeModel.getType15().split(",").length;
        }
        if (pageTypeModel.getColor().length() > 0) {
            filterCount += pageTypeModel.getColor().split(",").length;
        }
        if (pageTypeModel.getGender().length() > 0) {
            filterCount += pageTypeModel.getGender().split(",").length;
        }
        if (pageTypeModel.getPremium().length() > 0) {
            filterCount++;
        }
        if (pageTypeModel.getPersonalize().length() > 0) {
            filterCount++;
        }
        if (pageTypeModel.getFulfilment().length() > 0) {
            filterCount += pageTypeModel.getFulfilment().split(",").length;
        }
        StringBuffer buffer = new StringBuffer(activity.getResources().getString(R.string.string_buffer));
        if (filterCount > 0) {
            buffer.append(" (" + filterCount + ")");
            filterIcon.setTextColor(ContextCompat.getColor(activity, R.color.sort_icon_text));
        } else {
            filterIcon.setTextColor(ContextCompat.getColor(activity, R.color.filter_icon_text));
        }
        filterLabel.setText(buffer.toString());
    }

    /**
     * Sends the list-load event with the screen type, page model, view label, current page number
     * and the given label.
     */
    private void trackPageLoad(String eventName, String eventLabel) {
        analyticsTracker.sendGAListLoad(eventName, searchScreenType, pageTypeModel, viewTypeLabel(viewType), pager.pageNo, eventLabel);
    }

    /**
     * Offline shows a toast and changes nothing. Otherwise paging restarts at page 1 and the
     * adapter is dropped so onParsed builds a new one. isFilterReload tells onParsed and
     * onError17 to treat this as a filter change.
     */
    private void reloadWithBundle(Bundle bundle) {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only screen 1506 clears isLoadingMore here; on other screen types a pending next-page
        // flag remains and decides whether onParsed appends.
        if (searchScreenType == 1506) {
            isLoadingMore = false;
        }
        isSearchStarted = true;
        resetPagination();
        // With lastPageNo at 0, scrolling cannot request another page until the new response gives
        // a hit count.
        lastPageNo = 0;
        isFilterReload = true;
        productAdapter = null;
        loadProducts(prepareFilterUrl(bundle));
    }

    /**
     * Sends the load-more event just before the footer tap calls loadNextPage, so isLoadingMore
     * still holds its earlier value. The first branch can rewrite searchTerm with the "as_" or
     * "ard_" prefix: remembered text "  shoes " becomes "as_shoes". Unlike onParsed, it does not
     * clear lastDeepLinkSearch. When no branch applies, an empty event name is still sent.
     */
    private void trackListingLoad() {
        boolean loadingMore = isLoadingMore;
        String searchLabel = "";
        String eventName;
        if (!loadingMore && !isFilterReload && !pageTypeModel.getSorting().equalsIgnoreCase("true")) {
            String term = searchTerm;
            if (term == null || term.trim().length() == 0) {
                if (SearchPopupActivity.lastSearchedText.trim().length() > 0) {
                    searchTerm = "as_" + SearchPopupActivity.lastSearchedText.trim();
                    SearchPopupActivity.lastSearchedText = "";
                } else if (SearchPopupActivity.lastDeepLinkSearch.trim().length() > 0) {
                    searchTerm = "ard_" + SearchPopupActivity.lastDeepLinkSearch.trim();
                }
            }
            searchLabel = "|Search Term: " + searchTerm;
            eventName = "PageLoad";
        } else if (isFilterReload) {
            eventName = "ApplyFilters";
        } else if (!previousSort.equalsIgnoreCase(pageTypeModel.getSort())) {
            eventName = "sort";
        } else {
            eventName = "";
            searchLabel = "";
        }
        analyticsTracker.sendGALoadMore(pageTypeModel, categoryId, viewTypeLabel(viewType), pager.pageNo, eventName, searchLabel);
    }

    /**
     * Puts back the count from before the last computeFilterCount and redraws the label; onError17
     * uses it after a failed filter reload. It undoes only one recount.
     */
    private void restoreFilterCount() {
        StringBuffer buffer = new StringBuffer(activity.getResources().getString(R.string.string_buffer));
        filterCount = previousFilterCount;
        Logger.getInstance().logError("SearchListingUiHelper", "filterCount : " + filterCount);
        if (filterCount > 0) {
            buffer.append(" (" + filterCount + ")");
            filterIcon.setTextColor(ContextCompat.getColor(activity, R.color.sort_icon_text));
        } else {
            filterIcon.setTextColor(ContextCompat.getColor(activity, R.color.filter_icon_text));
        }
        filterLabel.setText(buffer.toString());
    }

    /**
     * Builds the URL with buildSecondaryUrl. The first load uses buildUrlForType and filter
     * reloads use buildFromBundle.
     */
    private void loadProductsFromModel() {
        PageTypeModel model = pageTypeModel;
        if (model != null) {
            String url = pager.buildSecondaryUrl(model);
            Logger.getInstance().logDebug("SEARCH SUBCATEGORY IN", "" + pageTypeModel.getSubCatId());
            loadProducts(url);
        }
    }

    /**
     * A group that cannot be cloned is printed and left out of the snapshot, which can then be
     * shorter than the cache.
     */
    private void cloneFilterList() {
        filterSnapshot = new ArrayList<>();
        for (int i = 0; i < AppManager.getInstance().getCachedItems().size(); i++) {
            FilterDataObject filterItem = AppManager.getInstance().getCachedItems().get(i);
            try {
                FilterDataObject filterCopy = filterItem.clone();
                filterSnapshot.add(filterCopy);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    private void onDelayedRefresh() {
    }

    /**
     * True when the launch model carried subcategory ids; it is passed to every ListingAdapter.
     */
    private void checkCategoryFilter() {
        hasCategoryFilter = !app.common.AppUtils.isBlank(initialSubCategoryIds);
    }

    private void cloneCurrentPage() {
        pageTypeSnapshot = pageTypeModel.getClone();
    }

    private void trackAddToCart(ListingProductModel product, int index) {
        analyticsTracker.sendGABuy(product, index, pageTypeModel, viewTypeLabel(viewType), intentCategoryId);
    }

    /**
     * Rounds totalFound up to whole pages of ListingTypeUrlBuilder.pageSize, the builder's size
     * rather than this class's pageSize field. With a size of 20, 45 hits give 3 pages and 40 give
     * 2. A count of zero or less leaves lastPageNo unchanged.
     */
    private void computeLastPageNo() {
        int found = totalFound;
        if (found <= 0) {
            return;
        }
        int urlPageSize = ListingTypeUrlBuilder.pageSize;
        int pages = found / urlPageSize;
        lastPageNo = pages;
        if (found % urlPageSize > 0) {
            pages++;
            lastPageNo = pages;
        }
        Logger.getInstance().logError("SearchListingUiHelper", "lastPageNo -- " + lastPageNo);
    }

    /**
     * collectFilterParams only appends to these strings, so they must be emptied first or each
     * reload would repeat the earlier selections.
     */
    private void clearFilterValues() {
        subCatIds = "";
        brandIds = "";
        priceIds = "";
        discountIds = "";
        type1Ids = "";
        type2Ids = "";
        type3Ids = "";
        type4Ids = "";
        type5Ids = "";
        type6Ids = "";
        type7Ids = "";
        type8Ids = "";
        type9Ids = "";
        type10Ids = "";
        type11Ids = "";
        type12Ids = "";
        type13Ids = "";
        type14Ids = "";
        type15Ids = "";
        availabilityValue = "";
        superSaverValue = "";
        ageIds = "";
        ratingValue = "";
        genderValue = "";
        colorIds = "";
        premiumValue = "";
        personalizeValue = "";
        fulfilmentValue = "";
    }

    /**
     * These five views all reach onClick. The vroom toggle gets its own listener.
     */
    private void bindClickListeners() {
        reloadButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        viewToggleButton.setOnClickListener(this);
        footerText.setOnClickListener(this);
        registerViewToggleListener();
    }

    /**
     * Makes each option's checked flag follow its applicable flag, dropping checks that were never
     * applied and restoring applied ones that were unchecked.
     */
    private void resetCheckedFilters() {
        for (int i = 0; i < AppManager.getInstance().getCachedItems().size(); i++) {
            ArrayList filterValues = AppManager.getInstance().getCachedItems().get(i).getItems();
            for (int j = 0; j < filterValues.size(); j++) {
                if (((FilterOption) filterValues.get(j)).isChecked() && !((FilterOption) filterValues.get(j)).isApplicable()) {
                    ((FilterOption) filterValues.get(j)).setChecked(false);
                } else if (((FilterOption) filterValues.get(j)).isApplicable() && !((FilterOption) filterValues.get(j)).isChecked()) {
                    ((FilterOption) filterValues.get(j)).setChecked(true);
                }
            }
        }
    }

    /**
     * A toggle sets the fulfilment selection in FilterSearchHelper, gathers all checked filters
     * afresh, tracks the click with the category and filter ids, and reloads as a filter reload.
     * onParsed registers the listener again whenever a response reports fulfilment type 2.
     */
    private void registerViewToggleListener() {
        ((BaseActivity) activity).setVroomToggleListener(new BaseActivity.VroomToggleListener() {
            @Override
            public void onToggle(boolean enabled) {
                FilterSearchHelper.getInstance().applyFulfilmentSelection(enabled);
                clearFilterValues();
                collectFilterParams();
                try {
                    AnalyticsTracker.trackGaEvent("Vroom Toggle Click",
                            "cat-" + pageTypeModel.getCatName() + " |  subcat-" + initialSubCategoryIds + " |  scat_id-"
                                    + subCatIds + " |  cat_id-" + categoryId + " |  moid-" + pageTypeModel.getMoid()
                                    + " |  cpid-" + pageTypeModel.getCpid() + " | brand_id-" + pageTypeModel.getBrandId(), "", "",
                            analyticsTracker.getScreenName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reloadWithBundle(buildSearchBundle());
            }
        });
    }

    private void disableControls() {
        sortButton.setEnabled(false);
        filterButton.setEnabled(false);
    }

    /**
     * Dismisses the cart dialog only when it exists and is showing.
     */
    private void dismissProgressDialog() {
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showNetworkError() {
        ((BaseActivity) activity).showNoNetworkView();
    }

    /**
     * Grid, tile and single layouts show the view_icon_2 glyph and the list layout shows
     * view_icon.
     */
    private void updateViewIcon() {
        ProductViewType currentType = viewType;
        if (currentType != ProductViewType.GRIDVIEW && currentType != ProductViewType.TILEVIEW) {
            if (currentType == ProductViewType.SINGLEVIEW) {
                viewIcon.setText(R.string.view_icon_2);
            } else if (currentType == ProductViewType.LISTVIEW) {
                viewIcon.setText(R.string.view_icon);
            }
        } else {
            viewIcon.setText(R.string.view_icon_2);
        }
    }

    /**
     * Picks the ad unit string by the number of banners already added: 0 gives label, 1 gives
     * label_2, up to 6 giving label_7, and more gives "". The count is read only while an adapter
     * exists, so both banners of a fresh first load use label. Any exception is swallowed and
     * leaves 0.
     */
    private String getBannerLabel() {
        int bannerIndex = 0;
        try {
            if (productAdapter != null) {
                bannerIndex = getTotalBannerCount();
            }
        } catch (Exception e) {
        }
        Logger.getInstance().logError("SearchListingUiHelper", "ekFunctionForBanner Search:" + bannerIndex);
        String label;
        switch (bannerIndex) {
            case 0:
                label = activity.getString(R.string.label);
                break;
            case 1:
                label = activity.getString(R.string.label_2);
                break;
            case 2:
                label = activity.getString(R.string.label_3);
                break;
            case 3:
                label = activity.getString(R.string.label_4);
                break;
            case 4:
                label = activity.getString(R.string.label_5);
                break;
            case 5:
                label = activity.getString(R.string.label_6);
                break;
            case 6:
                label = activity.getString(R.string.label_7);
                break;
            default:
                label = "";
                break;
        }
        return label;
    }

    private void enableControls() {
        sortButton.setEnabled(true);
        filterButton.setEnabled(true);
    }

    /**
     * Builds pager for the screen type and then adopts the intent's page model. The sort is forced
     * to "Relevance" whatever the intent carried, and previousSort starts equal to it, so the
     * first response is not tracked as a sort. trackingParams ends up with two entries, the search
     * term and the cnid.
     */
    private void initPageState() {
        pager = new ListingTypeUrlBuilder(searchScreenType);
        if (intentCategoryId == null) {
            intentCategoryId = "";
        }
        pageTypeModel.setView("G");
        pageTypeModel = (PageTypeModel) activity.getIntent().getSerializableExtra("page_type_model");
        initialSubCategoryIds = pageTypeModel.getSubCatId();
        pageTypeModel.setSort("Relevance");
        sortValue.setText(activity.getString(R.string.sort_value));
        sortIcon.setTextColor(ContextCompat.getColor(activity, R.color.sort_icon_text));
        applyViewType(pageTypeModel.getView());
        checkCategoryFilter();
        previousSort = pageTypeModel.getSort();
        Logger.getInstance().logError("SearchListingUiHelper", "pageTypeModel : " + pageTypeModel.toString());
        new HashMap<>().put("search_term", pageTypeModel.getSearchstring());
        trackingParams = new ArrayList<>();
        Logger.getInstance().logError("SearchListingUiHelper", "Search Term:" + pageTypeModel.getSearchstring());
        KeyValueModel searchTermParam = new KeyValueModel("searchterm", pageTypeModel.getSearchstring());
        KeyValueModel cnidParam = new KeyValueModel("cnid", AppController2.getInstance().getCnidValue());
        trackingParams.add(searchTermParam);
        trackingParams.add(cnidParam);
    }

    /**
     * Gives "arabic" for language code "ar" and "english" for any other code.
     */
    private static String getLanguageName() {
        if (app.common.AppUtils.getLanguageCode().equalsIgnoreCase("ar")) {
            return "arabic";
        }
        return "english";
    }

    /**
     * Accepts "S", "L" and "G" in either case. Any other value leaves the grid defaults.
     */
    private void applyViewType(String view) {
        if (view.equalsIgnoreCase("S")) {
            viewType = ProductViewType.SINGLEVIEW;
            columnCount = 1;
        } else if (view.equalsIgnoreCase("L")) {
            viewType = ProductViewType.LISTVIEW;
            columnCount = 1;
        } else if (view.equalsIgnoreCase("G")) {
            viewType = ProductViewType.GRIDVIEW;
            columnCount = 2;
        }
    }

    /**
     * Packs the gathered filter strings under the keys that pager.buildFromBundle reads.
     * reloadWithBundle receives either this bundle or the one the filter screen returns.
     */
    private Bundle buildSearchBundle() {
        Bundle bundle = new Bundle();
        Logger.getInstance().logError("SearchListingUiHelper", "strSubCatIds : " + subCatIds);
        bundle.putString("STR_SUBCATIDS", subCatIds);
        bundle.putString("STR_BRANDS", brandIds);
        bundle.putString("STR_PRICES", priceIds);
        bundle.putString("STR_DISCOUNTS", discountIds);
        bundle.putString("STR_AGEIDS", ageIds);
        bundle.putString("STR_TYPE1", type1Ids);
        bundle.putString("STR_TYPE2", type2Ids);
        bundle.putString("STR_TYPE3", type3Ids);
        bundle.putString("STR_TYPE4", type4Ids);
        bundle.putString("STR_TYPE5", type5Ids);
        bundle.putString("STR_TYPE6", type6Ids);
        bundle.putString("STR_TYPE7", type7Ids);
        bundle.putString("STR_TYPE8", type8Ids);
        bundle.putString("STR_TYPE9", type9Ids);
        bundle.putString("STR_TYPE10", type10Ids);
        bundle.putString("STR_TYPE11", type11Ids);
        bundle.putString("STR_TYPE12", type12Ids);
        bundle.putString("STR_TYPE13", type13Ids);
        bundle.putString("STR_TYPE14", type14Ids);
        bundle.putString("STR_TYPE15", type15Ids);
        bundle.putString("STR_AVAILABILITY", availabilityValue);
        bundle.putString("STR_SUPERSAVER", superSaverValue);
        bundle.putString("STR_COLORIDS", colorIds);
        bundle.putString("STR_GENDER", genderValue);
        bundle.putString("STR_RATING", ratingValue);
        bundle.putString("STR_PREMIUM", premiumValue);
        bundle.putString("STR_PERSONALIZE", personalizeValue);
        bundle.putString("STR_FULFILMENT", fulfilmentValue);
        Logger.getInstance().logDebug("SEARCH RATING ", "" + ratingValue);
        return bundle;
    }

    /**
     * Shows the listing product dialog through DialogUtils, but only once the cart dialog has been
     * created.
     */
    private void showCartPopup(ListingProductModel product) {
        if (progressDialog != null) {
            ae.eltalia.shopping.parenting.utils.DialogUtils.showListingProductDialog(activity, product, ProductDialogType.LISTING);
        }
    }

    /**
     * Walks every cached group and appends each option that is both enabled and checked to its
     * field. "Shop For" uses option names. Price and discount on screen 1506 use names joined by
     * "~", and ids joined by "," elsewhere. TypeN groups go through appendTypeValue, keyed by each
     * option's own type filter. Availability keeps only the last checked id. Super Saver maps ids
     * "0" and "1" to two resource strings.
     */
    private void collectFilterParams() {
        for (int i = 0; i < AppManager.getInstance().getCachedItems().size(); i++) {
            FilterDataObject filterGroup = AppManager.getInstance().getCachedItems().get(i);
            ArrayList filterValues = filterGroup.getItems();
            if (filterGroup.getFilterType().equalsIgnoreCase("Subcategory")) {
                Logger.getInstance().logDebug("SEARCH SUBCATEGORY SIZE", "" + filterValues.size());
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    Logger.getInstance().logDebug("SEARCH SUBCATEGORY " + j + " COUNT = ", "" + option.getCount());
                    Logger.getInstance().logDebug("SEARCH SUBCATEGORY " + j + " ENABLE = ", "" + option.isEnabled());
                    Logger.getInstance().logDebug("SEARCH SUBCATEGORY " + j + " CHECKED = ", "" + option.isChecked());
                    if (option.isEnabled() && option.isChecked()) {
                        if (subCatIds.length() == 0) {
                            subCatIds = option.getOptionId();
                        } else {
                            subCatIds = subCatIds + "," + option.getOptionId();
                        }
                        Logger.getInstance().logDebug("SEARCH SUBCATEGORY ", "" + subCatIds);
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Brands")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        if (brandIds.length() == 0) {
                            brandIds = option.getOptionId();
                        } else {
                            brandIds = brandIds + "," + option.getOptionId();
                        }
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Premium")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        if (premiumValue.length() == 0) {
                            premiumValue = option.getOptionId();
                        } else {
                            premiumValue = premiumValue + "," + option.getOptionId();
                        }
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Personalize")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        if (personalizeValue.length() == 0) {
                            personalizeValue = option.getOptionId();
                        } else {
                            personalizeValue = personalizeValue + "," + option.getOptionId();
                        }
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Fulfilment")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        if (fulfilmentValue.length() == 0) {
                            fulfilmentValue = option.getOptionId();
                        } else {
                            fulfilmentValue = fulfilmentValue + "," + option.getOptionId();
                        }
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Color")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        if (colorIds.length() == 0) {
                            colorIds = option.getOptionId();
                        } else {
                            colorIds = colorIds + "," + option.getOptionId();
                        }
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Shop For")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        if (genderValue.length() == 0) {
                            genderValue = option.getOptionName();
                        } else {
                            genderValue = genderValue + "," + option.getOptionName();
                        }
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Price")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        if (priceIds.length() == 0) {
                            if (searchScreenType == 1506) {
                                priceIds = option.getOptionName();
                            } else {
                                priceIds = option.getOptionId();
                            }
                        } else if (searchScreenType == 1506) {
                            priceIds = priceIds + "~" + option.getOptionName();
                        } else {
                            priceIds = priceIds + "," + option.getOptionId();
                        }
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Discount")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        if (discountIds.length() == 0) {
                            if (searchScreenType == 1506) {
                                discountIds = option.getOptionName();
                            } else {
                                discountIds = option.getOptionId();
                            }
                        } else if (searchScreenType == 1506) {
                            discountIds = discountIds + "~" + option.getOptionName();
                        } else {
                            discountIds = discountIds + "," + option.getOptionId();
                        }
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Age")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        if (ageIds.length() == 0) {
                            ageIds = option.getOptionId();
                        } else {
                            ageIds = ageIds + "," + option.getOptionId();
                        }
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type1")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type2")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type3")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type4")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type5")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type6")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type7")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type8")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type9")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type10")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type11")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type12")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type13")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type14")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Type15")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        appendTypeValue(option.getTypeFilter(), option.getOptionId());
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Availability")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        availabilityValue = option.getOptionId();
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Super Saver")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        String superSaverId = option.getOptionId();
                        if (superSaverId.equalsIgnoreCase("0")) {
                            superSaverValue = activity.getString(R.string.super_saver_value_2);
                        } else if (superSaverId.equalsIgnoreCase("1")) {
                            superSaverValue = activity.getString(R.string.super_saver_value);
                        }
                    }
                }
            }
            if (filterGroup.getFilterType().equalsIgnoreCase("Rating")) {
                for (int j = 0; j < filterValues.size(); j++) {
                    FilterOption option = (FilterOption) filterValues.get(j);
                    if (option.isEnabled() && option.isChecked()) {
                        String ratingKey;
                        if (searchScreenType == 1506) {
                            ratingKey = option.getOptionName();
                        } else {
                            ratingKey = option.getOptionId();
                        }
                        String ratingLevel;
                        // The rating key is the option name on screen 1506 and the id elsewhere.
                        // "[3,5]" maps to "3" and "5" stays "5", while an unknown key gives "" and
                        // is still joined, so "[4,5]" plus an unknown key yields "4,".
                        switch (ratingKey) {
                            case "5":
                                ratingLevel = "5";
                                break;
                            case "[1,5]":
                                ratingLevel = "1";
                                break;
                            case "[2,5]":
                                ratingLevel = "2";
                                break;
                            case "[3,5]":
                                ratingLevel = "3";
                                break;
                            case "[4,5]":
                                ratingLevel = "4";
                                break;
                            default:
                                ratingLevel = "";
                                break;
                        }
                        if (ratingValue.length() == 0) {
                            ratingValue = ratingLevel;
                        } else {
                            ratingValue = ratingValue + "," + ratingLevel;
                        }
                    }
                }
            }
        }
        Logger.getInstance().logError("SearchListingUiHelper", "strSubCatIds : " + subCatIds + ", strBrandIds : " + brandIds + ", strPriceIds : " + priceIds);
    }

    /**
     * Shows the heading only for a non-blank title. Each call builds a new "ColorSwatch"
     * ProductAdapter in a horizontal list; a click is tracked and then opens the product through
     * onYmalProductClicked.
     */
    private void showColorSwatchSheet(ArrayList list, String title) {
        if (title != null && title.trim().length() > 0) {
            ymalHeading.setVisibility(View.VISIBLE);
            ymalHeading.setText(title);
        } else {
            ymalHeading.setVisibility(View.GONE);
        }
        Logger.getInstance().logInfo("SearchListingUiHelper", "showYml");
        colorSwatchAdapter = new ProductAdapter(activity, list, pageTypeModel.getCatid(), "ColorSwatch", new ProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(YmlFbtProductModel ymalProduct) {
                try {
                    AnalyticsTracker.trackGaEvent("Listing Page Clicks|Colors Swatch Popup Click", "Popup Product Click",
                            ymalProduct.getProductId() + "|Listing type-" + pageTypeModel.getPageTypeValue() + "|Cat-" + intentCategoryId
                                    + "|Scat-" + ymalProduct.getSubCategoryId() + "|Moid-|Brand-" + ymalProduct.getBrandId(), "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onYmalProductClicked(ymalProduct);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        productSwatchRecycler.setLayoutManager(manager);
        productSwatchRecycler.setAdapter(colorSwatchAdapter);
        productSwatchRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * The model is backed up before the URL is built so onError17 can restore it if the
     * reload fails. The count is recomputed afterwards from pageTypeModel.
     */
    private String prepareFilterUrl(Bundle bundle) {
        pageTypeBackup = pageTypeModel.getClone();
        String url = pager.buildFromBundle(bundle, pageTypeModel, pendingAvailability, pendingCombo, initialSubCategoryIds);
        computeFilterCount();
        return url;
    }

    /**
     * Opens the sort sheet with empty filter strings, page 1 and the current sort key and order;
     * the choice returns through onSortSelected.
     */
    private void requestFirstPage() {
        searchRequester.showWithFilters("", "", "", 1, pageTypeModel.getSort(), pageTypeModel.getSortOrder());
    }

    /**
     * Assumes 20 rows per page: positions 0 to 19 give 1 and 20 gives 2.
     */
    private int getPageNumber(int position) {
        return position / 20 + 1;
    }

    /**
     * Works like showColorSwatchSheet, but with an empty adapter type and no click tracking.
     */
    private void showYmalSheet(ArrayList list, String label) {
        if (label != null && label.trim().length() > 0) {
            ymalHeading.setVisibility(View.VISIBLE);
            ymalHeading.setText(label);
        } else {
            ymalHeading.setVisibility(View.GONE);
        }
        Logger.getInstance().logInfo("SearchListingUiHelper", "showYml");
        colorSwatchAdapter = new ProductAdapter(activity, list, pageTypeModel.getCatid(), "", new ProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(YmlFbtProductModel ymalProduct) {
                onYmalProductClicked(ymalProduct);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        productSwatchRecycler.setLayoutManager(manager);
        productSwatchRecycler.setAdapter(colorSwatchAdapter);
        productSwatchRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Joins brand ids for tracking labels: "3,8" becomes "3#Bd-8", so the label reads
     * "|Bd-3#Bd-8".
     */
    private String formatBrandId(String brand) {
        return brand.replaceAll(",", "#Bd-");
    }

    /**
     * Opens the filter screen for a result with request code 1990, passing the last captured
     * response, sort and search text, and the group name when one is given. onFilterResult takes
     * the returned intent, and cancelFilterChanges restores the snapshots taken before this call.
     */
    private void openFilterScreen(String filterName) {
        Bundle extras = buildFilterBundle();
        if (filterName != null && filterName.trim().length() > 0) {
            extras.putString("KEY_FILTER_NAME", filterName);
        }
        Intent intent = new Intent(activity, FilterSearchActivity.class);
        if (extras != null && extras.size() > 0) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, 1990);
    }

    /**
     * Joins subcategory ids the same way: "7,9" becomes "7#SubCat-9".
     */
    private String formatSubCatId(String subCat) {
        return subCat.replaceAll(",", "#SubCat-");
    }

    private void requestBannerUpdate(int count) {
        updateBannerCount(count);
    }

    public int getTotalBannerCount() {
        return totalBannerCount;
    }

    public int getInsertedItemCount() {
        return insertedItemCount;
    }

    /**
     * Records the group name, then acts as a filter-button tap, so the same network and cache
     * checks apply.
     */
    @Override
    public void onShowMoreFilters(String name) {
        selectedFilterName = name;
        filterButton.performClick();
    }

    /**
     * The group id comes from the row at position in productItems; the groupId argument is not
     * used.
     */
    @Override
    public void onColorVariantSelected(int position, String productId, String groupId) {
        requestColorSwatches(productId, ((ListingProductModel) productItems.get(position)).getProductGroupId());
    }

    /**
     * Offline, only a toast appears. Online, it tracks the visual filter, gathers the checked
     * filters afresh and reloads as a filter reload.
     */
    @Override
    public void onVisualFilterSelected(String query) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            trackPageView(query);
            clearFilterValues();
            collectFilterParams();
            reloadWithBundle(buildSearchBundle());
        } else {
            Toast.makeText(activity, activity.getString(R.string.toast_message_27), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAddToCartClicked(int index) {
        addProductToCart(index);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (response != null) {
            Logger.getInstance().logError("SearchListingUiHelper", "Product Added successfully search:" + response);
        }
    }

    /**
     * Reloads the same page model from page 1 with a fresh adapter, using the secondary URL.
     * isLocationChanged makes the next first-page response send the location event.
     */
    public void resetAndReload() {
        resetPagination();
        lastPageNo = 0;
        productAdapter = null;
        isLocationChanged = true;
        loadProductsFromModel();
    }

    /**
     * Offline, it disables sort and filter and asks the host for its no-network view. The reload
     * button calls this again.
     */
    public void loadInitialProducts() {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            disableControls();
            showNetworkError();
            return;
        }
        loadProducts(pager.buildUrlForType(pageTypeModel));
    }

    /**
     * Always clears filterDialogOpen. A reload starts only when the result carries an
     * "APPLY_FILTER_DATA" bundle, and the checked flag is copied only when the intent includes it.
     */
    public void onFilterResult(Intent intent) {
        filterDialogOpen = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras().getBundle("APPLY_FILTER_DATA");
            if (intent.hasExtra("isAtLeastOneChecked")) {
                anyFilterChecked = intent.getExtras().getBoolean("isAtLeastOneChecked");
            }
            if (bundle != null) {
                Logger.getInstance().logError("SearchListingUiHelper", "bundle.toString() --- " + bundle);
                reloadWithBundle(bundle);
            }
        }
    }

    @Override
    public void onItemImageClick(View view, int position, ImageView imageView) {
        trackProductClick(imageView, position);
    }

    /**
     * Restores the cached filter groups and the page model copied when the filter screen opened.
     */
    public void cancelFilterChanges() {
        filterDialogOpen = false;
        FilterSearchHelper.getInstance().setFilters(filterSnapshot);
        pageTypeModel = pageTypeSnapshot;
    }

    /**
     * Hands the product to IntentUtils.sendProductEvent, with the source as its ref tag.
     */
    public void openYmalProduct(ProductDetailModel model, String source) {
        ProductIntentInfoModel modelItem = new ProductIntentInfoModel();
        modelItem.setProductId(model.getPid());
        modelItem.setProductInfoId(model.getPInfoId());
        modelItem.setCombo(model.isCombo());
        modelItem.setProductName(model.getProductName());
        modelItem.setRefTag(source);
        modelItem.setProductDescription(model.getProductDescription());
        IntentUtils.sendProductEvent(activity, null, modelItem, false);
    }

    public void onListingRefreshed() {
    }

    @Override
    public void onVariantsClicked(int position) {
        trackProductClick(null, position);
    }

    /**
     * A non-empty product list marks a combo, whose pid is the product id followed by "99999"; id
     * 123 gives "12399999". The product info id is always the plain id. Offline, the settings
     * dialog opens instead.
     */
    public void onYmalProductClicked(YmlFbtProductModel ymalProduct) {
        ProductDetailModel linkModel = new ProductDetailModel();
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (ymalProduct.getProductsId().equals("")) {
                linkModel.setCombo(false);
                linkModel.setPid(String.valueOf(ymalProduct.getProductId()));
            } else {
                String comboProductId = ymalProduct.getProductId() + "99999";
                linkModel.setCombo(true);
                linkModel.setPid(comboProductId);
            }
            linkModel.setPInfoId(String.valueOf(ymalProduct.getProductId()));
            openYmalProduct(linkModel, "ymal_listings");
        } else {
            DialogUtils.showSettingsDialog(activity);
            Logger.getInstance().logError("SearchListingUiHelper", "Clicked New Product from You may Like");
        }
    }

    /**
     * A failed cart change only hides the loader.
     */
    @Override
    public void onError16(String errorMsg, int errorCode) {
        ((SearchListingActivity) activity).hideLoader();
    }

    /**
     * On a failed filter reload, this rolls back the checked states, the page model (from the
     * backup taken in prepareFilterUrl) and the filter count. It still keeps the pending
     * availability and combo values. A next-page failure, of any code, and a first-page error
     * code 400 go on to the empty-list and load-more handling below.
     */
    @Override
    public void onError17(String errorMessage, int errorCode) {
        if (errorMessage != null) {
            Logger.getInstance().logInfo(" onSearchFailure(String errorMessage, int errorCode) ", errorCode + " " + errorMessage);
        }
        ((SearchListingActivity) activity).hideLoader();
        if (isFilterReload) {
            restoreDefaultFilters();
            if (pageTypeBackup != null) {
                pageTypeModel = pageTypeBackup.getClone();
                if (!pendingAvailability.equalsIgnoreCase(pageTypeModel.getAvailablityValue())) {
                    pageTypeModel.setAvailablityValue(pendingAvailability);
                }
                if (!pendingCombo.equalsIgnoreCase(pageTypeModel.getCombo())) {
                    pageTypeModel.setCombo(pendingCombo);
                }
            }

            restoreFilterCount();
            isFilterReload = false;
        }
        // On a first-page failure with any code other than 400, the method stops here and the
        // current list is left as it is.
        if (errorCode != 400 && !isLoadingMore) {
            return;
        }

        Logger.getInstance().logDebug("Constants.TAG", "Error: " + errorMessage);

        // With nothing on screen, sort and filter are disabled and the host shows its no-network
        // view.
        if (productAdapter == null || productAdapter.getItemCount() == 0) {
            disableControls();
            showNetworkError();
        }
        if (isLoadingMore) {
            loadMoreButton.setVisibility(View.INVISIBLE);
            networkView.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            errorRetryCount++;
            isLoadingMore = false;
            // pageNo goes back so that a retry asks for the same page. errorRetryCount stops the
            // scroll listener from retrying at once.
            pager.pageNo = pager.pageNo - 1;
        }
    }

    @Override
    public void onParsed(ItemListHolder mResultHolder, JSONObject mDataholder) {
        ((SearchListingActivity) activity).hideLoader();
        // Only a first-page load started by resetAndReload sends a location event, chosen by
        // whether any results came back.
        if (isLocationChanged && !isLoadingMore) {
            if (mResultHolder.getCount() > 0) {
                try {
                    AnalyticsTracker.trackGaEvent(
                            "Listing Page Clicks|TAT|Apply Pincode|Deliverable",
                            "Select Location-" + UserProfile.getInstance().getPincode() + "," + UserProfile.getInstance().getLocalityEn(),
                            "",
                            "",
                            analyticsTracker.getScreenName()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    AnalyticsTracker.trackGaEvent(
                            "Listing Page Clicks|TAT|Apply Pincode|No Deliverable",
                            "Select Location-" + UserProfile.getInstance().getPincode() + "," + UserProfile.getInstance().getLocalityEn(),
                            "",
                            "",
                            analyticsTracker.getScreenName()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        isLocationChanged = false;
        // The page number is read once here; this method never changes pager.pageNo.
        int currentPage = pager.pageNo;

        latestResponse = mDataholder;

        // A filter reload clears responseCaptured, so this filtered response becomes
        // lastResponseJson and the checked options become applied. Otherwise only the first
        // response ever is kept.
        if (isFilterReload) {
            responseCaptured = 0;
            captureResponse();
            syncCheckedFilters();
        } else {
            captureResponse();
        }

        // Filters are rebuilt only for loads that replace the list. An empty cache is built fresh;
        // otherwise all groups are disabled and then rebuilt with false. The summary is then
        // rebuilt from pageTypeModel.
        if (!isLoadingMore) {
            if (!isFilterReload) {
                AppUtils.loaderShowing = false;
            }
            if (AppManager.getInstance().getCachedItems().size() == 0) {
                FilterSearchHelper.getInstance().buildFilters(latestResponse, true);
            } else {
                FilterSearchHelper.getInstance().disableAllFilters();
                FilterSearchHelper.getInstance().buildFilters(latestResponse, false);
            }
            updateFilterSummary(true);

            // Fulfilment type 2 shows the toggle and registers its listener, type 1 shows it and
            // removes the listener, and any other value hides it.
            int fulfilmentType = FilterSearchHelper.getInstance().getFulfilmentType();
            if (fulfilmentType == 2) {
                ((BaseActivity) activity).showVroomToggle(true);
                ((BaseActivity) activity).setFulfilmentSelected(FilterSearchHelper.getInstance().isFulfilmentEnabled());
                registerViewToggleListener();
            } else if (fulfilmentType == 1) {
                ((BaseActivity) activity).showVroomToggle(false);
                ((BaseActivity) activity).setFulfilmentSelected(FilterSearchHelper.getInstance().isFulfilmentEnabled());
                resetNavigation();
            } else {
                ((BaseActivity) activity).hideVroomToggle();
            }
        }

        // Header
        if (searchScreenType == 1506) {
            // Only screen 1506 reads the hit count. Elsewhere totalFound stays 0, lastPageNo is
            // never computed, and the scroll listener never asks for another page.
            JSONObject hits = mDataholder.optJSONObject("hits");
            totalFound = hits.optInt("found");
            computeLastPageNo();
        }

        updateSearchHeader(mDataholder);

        ArrayList newProducts = parseProducts(mDataholder);

        // Rows are appended only when isLoadingMore is set and the page is past 1; otherwise the
        // product rows are replaced.
        if (isLoadingMore && currentPage != 1) {
            productItems.addAll(newProducts);
        } else {
            productItems.clear();
            productItems.addAll(newProducts);
        }

        productResults.setProductList(productItems);

        // --- Banner Ad for page 1 ---
        if (currentPage == 1) {
            // Page 1 gets a banner row at position 0 whenever products came back, and the ad fetch
            // for it starts just before the row is inserted. The pending filter cards are counted
            // only after the filter groups were rebuilt above.
            if (pager.pageNo <= maxBanners && productResults.getProductList().size() != 0) {
                ListingProductModel bannerModel = new ListingProductModel();
                bannerModel.setDfpPageType(true);
                bannerModel.setBannerPosition(0);
                bannerModel.setBannerUnitId(getBannerLabel());
                bannerModel.setVisible(true);
                loadNativeAd(bannerModel, 0);

                productResults.getProductList().add(0, bannerModel);
                requestBannerUpdate(1);
            }

            countPendingBanners();
        }

        // --- Filter cards at regular intervals ---
        if (productResults.getProductList().size() != 0 && pendingBannerCount != 0) {
            if (viewType == ProductViewType.LISTVIEW) {
                for (int i = 0; i < ListingTypeUrlBuilder.pageSize; i++) {
                    if (
                            (getInsertedItemCount() + 1) * listItemsPerAd + getTotalBannerCount() + getInsertedItemCount() <= productResults.getProductList().size()
                                    && getInsertedItemCount() < pendingBannerCount
                    ) {
                        ListingProductModel cardModel = new ListingProductModel();
                        cardModel.setFilterViewType(true);
                        cardModel.setFilterNumber(getInsertedItemCount() + 1);
                        productResults.getProductList().add((getInsertedItemCount() + 1) * listItemsPerAd + getTotalBannerCount() + getInsertedItemCount(), cardModel);
                        addInsertedItems(1);
                    } else {
                        break;
                    }
                }
            } else {
                for (int i = 0; i < ListingTypeUrlBuilder.pageSize; i++) {
                    if (
                            (getInsertedItemCount() + 1) * gridItemsPerAd + getTotalBannerCount() + getInsertedItemCount() <= productResults.getProductList().size()
                                    && getInsertedItemCount() < pendingBannerCount
                    ) {
                        ListingProductModel cardModel = new ListingProductModel();
                        cardModel.setFilterViewType(true);
                        cardModel.setFilterNumber(getInsertedItemCount() + 1);
                        productResults.getProductList().add((getInsertedItemCount() + 1) * gridItemsPerAd + getTotalBannerCount() + getInsertedItemCount(), cardModel);
                        addInsertedItems(1);
                    } else {
                        break;
                    }
                }
            }
        }

        // --- Banner Ad for the end ---
        if (pager.pageNo < maxBanners && newProducts.size() == pageSize) {
            ListingProductModel bannerModel = new ListingProductModel();
            bannerModel.setDfpPageType(true);
            bannerModel.setBannerPosition(productResults.getProductList().size());
            bannerModel.setBannerUnitId(getBannerLabel());
            bannerModel.setVisible(false);
            loadNativeAd(bannerModel, productResults.getProductList().size());

            productResults.getProductList().add(bannerModel);
            requestBannerUpdate(1);
        }

        // --- Grid/Span Layout Setup ---
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (productAdapter != null) {
                    if (productAdapter.getProducts().size() <= position) {
                        return 1; // Default span size
                    } else if (
                            productAdapter.getProducts().get(position) != null
                                    && (
                                    ((ListingProductModel) productAdapter.getProducts().get(position)).isDfpPageType()
                                            || ((ListingProductModel) productAdapter.getProducts().get(position)).isFilterViewType()
                            )
                    ) {
                        return 2; // Full width
                    } else {
                        return 1; // Default span size
                    }
                }
                return 1; // Default span size
            }
        });

        // --- Adapter Setup ---
        if (productAdapter != null && isLoadingMore) {
            Logger.getInstance().logError(
                    "SearchListingUiHelper",
                    "mListingTypeUrls.pageNo:" + pager.pageNo
                            + "dfpBannerAfterItemCnt:" + pageSize
                            + "mArraylistProduct.size():" + productItems.size()
                            + "maxAllowedBanners:" + maxBanners
            );
            productAdapter.setProducts(productResults.getProductList());
        } else {
            ((BaseActivity) activity).showListing();
            if (viewType == ProductViewType.GRIDVIEW) {
                productRecycler.setLayoutManager(gridLayoutManager);
                // The decoration is removed before it is added, so repeated rebuilds do not stack
                // the same spacing twice.
                productRecycler.removeItemDecoration(gridItemDecoration);
                productRecycler.addItemDecoration(gridItemDecoration);
            } else {
                productRecycler.setLayoutManager(linearLayoutManager);
                productRecycler.removeItemDecoration(singleItemDecoration);
                productRecycler.addItemDecoration(singleItemDecoration);
            }

            productRecycler.setHasFixedSize(true);
            productAdapter = new ListingAdapter(
                    activity,
                    productResults.getProductList(),
                    viewType,
                    hasCategoryFilter,
                    this,
                    this,
                    this,
                    trackingParams,
                    searchScreenType,
                    categoryId
            );
            productAdapter.setPageType(pageTypeModel.getPageTypeValue());
            productAdapter.setTrackingParams(
                    pageTypeModel.getCatid(),
                    pageTypeModel.getSubCatId(),
                    pageTypeModel.getBrandId(),
                    pageTypeModel.getMoid()
            );
            productRecycler.setAdapter(productAdapter);
        }

        // --- View/Filter Icon Logic ---
        if (productAdapter != null && productAdapter.getItemCount() == 0) {
            updateViewIcon();
            disableControls();
        } else {
            enableControls();
            updateViewIcon();
        }

        // --- Analytics/UX ---
        if (!isLoadingMore && !isFilterReload && !pageTypeModel.getSorting().equalsIgnoreCase("true")) {
            Logger.getInstance().logError("SearchListingUiHelper", "GA_   pageload");
            if (searchTerm == null || searchTerm.trim().length() == 0) {
                if (SearchPopupActivity.lastSearchedText.trim().length() > 0) {
                    searchTerm = "as_" + SearchPopupActivity.lastSearchedText.trim();
                    SearchPopupActivity.lastSearchedText = "";
                } else if (SearchPopupActivity.lastDeepLinkSearch.trim().length() > 0) {
                    searchTerm = "ard_" + SearchPopupActivity.lastDeepLinkSearch.trim();
                    SearchPopupActivity.lastDeepLinkSearch = "";
                }
            }
            trackPageLoad("PageLoad", "|Search Term: " + searchTerm);
        } else if (isFilterReload) {
            trackPageLoad("ApplyFilters", "");
        } else if (!previousSort.equalsIgnoreCase(pageTypeModel.getSort())) {
            // previousSort is brought up to date, so later loads with the same sort do not send
            // the sort event again.
            previousSort = pageTypeModel.getSort();
            trackPageLoad("sort", "");
        }

        if (((BaseActivity) activity) != null) {
            ((BaseActivity) activity).showGoToCartButton();
        }

        // The flags are cleared only now, after every branch above has read them.
        isFilterReload = false;
        isLoadingMore = false;
        loadMoreButton.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);

        // A next page hides its in-list overlay. The first page hides the activity loader and
        // posts onDelayedRefresh after 2000 ms.
        if (pager.pageNo > 1) {
            loadingOverlay.setVisibility(View.GONE);
            loadMoreButton.setVisibility(View.GONE);
            networkView.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
        } else {
            ((SearchListingActivity) activity).hideLoader();
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDelayedRefresh();
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reports the search term with the number of parsed product rows.
        analyticsTracker.trackSearchResults(searchTerm, productItems.size());
    }

    @Override
    public void onSuccess(ManipulateCartModel statusModel) {
        Logger.getInstance().logInfo("SearchListingUiHelper", "onManipulateCartSuccess");
    }

    @Override
    public void showFilterMessage(String filterKey, boolean isApplied, String filterOption) {

    }

    /**
     * An empty result sends the no-result event with the search term.
     */
    @Override
    public void onEmptyList() {
        AnalyticsTracker.trackGaEvent("search_no_result", searchTerm, "", null, analyticsTracker.getScreenName());
    }

    /**
     * type is used as an index into the displayed list: that row's dfpToLoad is switched off and
     * the span lookup is installed afresh. The method returns early when the adapter has no row at
     * that index.
     */
    @Override
    public void onFilterChanged(int type, String name) {
        ArrayList arraylistProducts = productResults.getProductList();

        if (productAdapter != null && productAdapter.getProducts().size() <= type) {
            return;
        }

        ((ListingProductModel) arraylistProducts.get(type)).setDfpToLoad(false);
        gridLayoutManager.setSpanSizeLookup(null);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (productAdapter != null) {
                    if (productAdapter.getProducts().size() <= position) {
                        return 1;  // default span size
                    } else if (
                            productAdapter.getProducts().get(position) != null
                                    && (((ListingProductModel) productAdapter.getProducts().get(position)).isDfpPageType()
                                    || ((ListingProductModel) productAdapter.getProducts().get(position)).isFilterViewType())
                    ) {
                        return 2; // Full width
                    } else {
                        return 1; // Default span size
                    }
                }
                return 1;
            }
        });
    }

    /**
     * Stores latestResponse as lastResponseJson only while responseCaptured is 0 or less, then
     * raises the counter, so later responses are ignored until a filter reload clears it. A null
     * response leaves both unchanged.
     */
    protected void captureResponse() {
        if (responseCaptured <= 0) {
            if (latestResponse != null) {
                lastResponseJson = latestResponse;
                responseCaptured += 1;
            }
        }
    }

    /**
     * Offline, only a toast appears; otherwise the sort is applied and page 1 reloads.
     */
    @Override
    public void onSortSelected(String sortField, String sortOrder, String displayName) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            applySort(sortField, sortOrder, displayName);
        } else {
            Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ad clicks arrive here: the promotion click is tracked, then the page described by url opens.
     */
    @Override
    public void onSearchParamsChanged(String url, String promotionId, String promotionName, String position, int index) {
        AnalyticsTracker.trackPromotionClick(promotionId, promotionName, position, String.valueOf(index));
        openAdBannerPage(url);
    }

    /**
     * Sends the cart count as a string "count" extra on a local broadcast that only this app's
     * receivers get.
     */
    public void broadcastCartCount(String count) {
        Intent intent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
        intent.putExtra("count", "" + count);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Empties the shared filter singletons again, so that the next screen starts without this
     * screen's filters, and detaches the adapter from the recycler.
     */
    public void release() {
        FilterSearchHelper.getInstance().resetFiltersJsonObject();
        AppManager.getInstance().releaseData();
        Logger.getInstance().logError("PRODUCT MAIN ACTIVITY DESTROY METHOD", "ON DESTROY CALLED");
        productRecycler.setAdapter(null);
    }

    /**
     * Counts the cached groups that have a non-blank filter type and type, at least one enabled
     * option, and no option that is both checked and enabled. The loop stops at a checked, enabled
     * option, leaving j below the size so the group is not counted. A group with no options is not
     * counted either. Each counted group can receive one filter card.
     */
    public void countPendingBanners() {
        pendingBannerCount = 0;
        for (int i = 0; i < AppManager.getInstance().getCachedItems().size(); i++) {
            FilterDataObject filterItem = AppManager.getInstance().getCachedItems().get(i);

            if (!app.common.AppUtils.isBlank(filterItem.getFilterType()) && !app.common.AppUtils.isBlank(filterItem.getType())) {
                ArrayList filterValues = filterItem.getItems();

                int j = 0;
                boolean anyItemEnabled = false;

                for (; j < filterValues.size(); j++) {
                    FilterOption filterValueItem = (FilterOption) filterValues.get(j);

                    if (filterValueItem.isChecked() && filterValueItem.isEnabled()) {
                        break;
                    }
                    if (filterValueItem.isEnabled()) {
                        anyItemEnabled = true;
                    }
                }

                if (j == filterValues.size() && anyItemEnabled) {
                    pendingBannerCount++;
                }
            }
        }
    }

    /**
     * Sends the add-details event to both analytics services with blank page URL and site type,
     * then opens the product as an image tap would.
     */
    @Override
    public void onBuyNowClicked(int position) {
        String st0 = "product-id-" + ((ListingProductModel) productItems.get(position)).getProductId();
        String st1 = "page-type-" + "listing page";
        String st2 = "page-url-";
        st0 = st0 + "|" + st1 + "|" + st2;
        analyticsTracker.trackEvent("add-details-clicked", st0, "", "");
        Bundle params = new Bundle();

        params.putString("item_id", ((ListingProductModel) productItems.get(position)).getProductId());
        params.putString("product_id", ((ListingProductModel) productItems.get(position)).getProductId());
        params.putString("page_type", "listing page");
        params.putString("language_selected", getLanguageName());
        params.putString("site_type", "");
        params.putString("page_url", "");
        params.putString("cnid", AppController2.getInstance().getCnidValue());

        FirebaseAnalyticsHelper.sendFirebaseEvent2(activity, "personalize_add_details_clicked", params, "onAddDetailsClick");

        trackProductClick(null, position);
    }

    /**
     * A positive count is added. For zero or a negative count, a total of 0 or less becomes 0 and
     * a positive total has the count added; for example a total of 2 with -1 gives 1. Callers in
     * this class pass 1.
     */
    public void updateBannerCount(int bannerCount) {
        int i = 0;
        if (bannerCount > 0) {
            i = this.totalBannerCount + bannerCount;
        } else {
            if (this.totalBannerCount <= 0) {
                i = 0;
            } else {
                i = this.totalBannerCount + bannerCount;
            }
        }
        Logger.getInstance().logError("SearchListingUiHelper", "updateBannerAdded totalNumber==>" + i);
        this.totalBannerCount = i;

    }

    @Override
    public void onViewAllClick(String query) {
    }

    /**
     * Every scroll hides the sort sheet and records the visible count and first position for
     * getAdInsertOffset. The next page is requested when the last row is on screen, the rows
     * excluding banners number at least one builder page, no load is running and pageNo <
     * lastPageNo. For example, 23 rows with one banner leave 22, which passes with a page size of
     * 20.
     */
    public void attachScrollListener() {
        productRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView cRecyclerView, int dx2, int dy2) {
                super.onScrolled(cRecyclerView, dx2, dy2);
                // hide sheet for propduct list
                try {
                    searchRequester.hideSheet();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int childCount = cRecyclerView.getChildCount();
                int totalItemCount;
                int firstVisibleItem;
                if (viewType == ProductViewType.GRIDVIEW) {
                    totalItemCount = gridLayoutManager.getItemCount();
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                } else {
                    totalItemCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                }
                visibleItemCount = childCount;
                firstVisiblePosition = firstVisibleItem;
                if (totalItemCount - (productAdapter != null ? getTotalBannerCount() : 0) >= ListingTypeUrlBuilder.pageSize
                        && firstVisibleItem + childCount == totalItemCount) {
                    if (!isLoadingMore && pager.pageNo < lastPageNo) {
                        // Offline at the end of the list, the retry view is shown and the toast
                        // appears only once until the user scrolls away from the end.
                        if (!AppUtils2.isNetworkAvailable(activity)) {
                            loadMoreButton.setVisibility(View.INVISIBLE);
                            networkView.setVisibility(View.VISIBLE);
                            footerText.setVisibility(View.GONE);
                            loadingOverlay.setVisibility(View.GONE);
                            isLoadingMore = false;
                            if (offlineRetryCount < 1) {
                                offlineRetryCount++;
                                Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // After a failed next-page load, automatic loading waits until the end of
                        // the list has been left or retry was tapped.
                        if (errorRetryCount > 0) {
                            return;
                        }
                        // AppConfig may list page numbers, separated by commas, where automatic
                        // loading stops. With "3,6" on page 3 and 100 hits, 3 * 20 = 60 is below
                        // 100, so the footer appears and its tap loads page 4. Any exception here
                        // falls back to loading the next page.
                        String pageLoadIterations = AppConfig.getInstance().getStopPageNumbers();
                        if (!pageLoadIterations.equalsIgnoreCase("")) {
                            try {
                                if (!Arrays.asList(AppConfig.getInstance().getStopPageNumbers().split(",")).contains("" + pager.pageNo)) {
                                    loadNextPage();
                                } else if (pager.pageNo * ListingTypeUrlBuilder.pageSize < totalFound) {
                                    loadMoreButton.setVisibility(View.INVISIBLE);
                                    networkView.setVisibility(View.GONE);
                                    footerText.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadNextPage();
                            }
                        } else {
                            loadNextPage();
                        }
                    }
                } else {
                    // Whenever the end of the list is not in view, both retry counters start
                    // again.
                    offlineRetryCount = 0;
                    errorRetryCount = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View target) {
        int viewId = target.getId();

        switch (viewId) {
            // The footer continues past a stop page. Offline it swaps to the retry view; otherwise
            // it sends the load event and moves to the next page.
            case R.id.footer_text_4:
                if (pager.pageNo < lastPageNo) {
                    if (!AppUtils2.isNetworkAvailable(activity)) {
                        loadMoreButton.setVisibility(View.INVISIBLE);
                        networkView.setVisibility(View.VISIBLE);
                        footerText.setVisibility(View.GONE);
                        loadingOverlay.setVisibility(View.GONE);

                        Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    trackListingLoad();
                    loadNextPage();
                }
                break;
            // Unlike the footer, this asks again for the current page number without moving it
            // forward. At the last page it sets isLoadingMore, which stops further scroll loading.
            case R.id.load_more_button:
                if (isLoadingMore) {
                    break;
                }
                Logger.getInstance().logError(cartTag, "pageNo = " + pager.pageNo + ", lastPageNo = " + lastPageNo);
                if (pager.pageNo < lastPageNo) {
                    if (AppUtils2.isNetworkAvailable(activity)) {
                        errorRetryCount = 0;
                        loadProductsFromModel();
                    } else {
                        isLoadingMore = false;
                        Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    isLoadingMore = true;
                }
                break;
            case R.id.reload_button:
                loadInitialProducts();
                break;
            // Switches grid to list, single to list, and list to grid. The filter overlay is
            // hidden first, an empty list is left alone, and the scroll offset is taken before the
            // switch, while viewType still holds the old layout.
            case R.id.view_toggle_button:
                if (filtersDialog.isOverlayVisible()) {
                    filtersDialog.hideDialog();
                }
                if (productRecycler.getAdapter() != null && productRecycler.getAdapter().getItemCount() == 0) {
                    return;
                }
                int offset = getAdInsertOffset(viewType);
                try {
                    if (viewType == ProductViewType.GRIDVIEW) {
                        productRecycler.invalidateItemDecorations();
                        productRecycler.removeItemDecoration(gridItemDecoration);
                        productRecycler.addItemDecoration(singleItemDecoration);
                        productAdapter.setPageType(pageTypeModel.getPageTypeValue());
                        productAdapter.setTrackingParams(pageTypeModel.getCatid(), pageTypeModel.getSubCatId(), pageTypeModel.getBrandId(), pageTypeModel.getMoid());
                        productRecycler.setHasFixedSize(true);
                        productRecycler.setLayoutManager(linearLayoutManager);
                        viewType = ProductViewType.LISTVIEW;

                        // remove inserted filter cards
                        for (int position = 0; position < productResults.getProductList().size(); position++) {
                            if (((ListingProductModel) productResults.getProductList().get(position)).isFilterViewType()) {
                                productResults.getProductList().remove(position);
                            }
                        }

                        // re-insert filter cards for the list layout
                        if (productResults.getProductList().size() != 0 && pendingBannerCount != 0) {
                            insertedItemCount = 0;
                            for (int pass = 0; pass < productResults.getProductList().size(); pass++) {
                                if (getInsertedItemCount() >= pendingBannerCount) {
                                    break;
                                }
                                int bannerCount = 0;

                                for (int i = 0; i < productResults.getProductList().size(); i++) {
                                    if (i >= (getInsertedItemCount() + 1) * listItemsPerAd + bannerCount + getInsertedItemCount()) {
                                        break;
                                    } else if (((ListingProductModel) productResults.getProductList().get(i)).isDfpPageType()) {
                                        bannerCount++;
                                    }
                                }

                                if ((getInsertedItemCount() + 1) * listItemsPerAd + getTotalBannerCount() + getInsertedItemCount() > productResults.getProductList().size() || getInsertedItemCount() >= pendingBannerCount) {
                                    break;
                                }

                                ListingProductModel product = new ListingProductModel();
                                product.setFilterViewType(true);
                                product.setFilterNumber(getInsertedItemCount() + 1);

                                productResults.getProductList().add((getInsertedItemCount() + 1) * listItemsPerAd + bannerCount + getInsertedItemCount(), product);
                                addInsertedItems(1);
                            }
                        }

                        // A new adapter is built for the new layout and the list scrolls to the
                        // saved offset.
                        productAdapter = new ListingAdapter(activity, productResults.getProductList(), ProductViewType.LISTVIEW, hasCategoryFilter, this, this, this, trackingParams, searchScreenType, categoryId);
                        productAdapter.setPageType(pageTypeModel.getPageTypeValue());
                        productAdapter.setTrackingParams(pageTypeModel.getCatid(), pageTypeModel.getSubCatId(), pageTypeModel.getBrandId(), pageTypeModel.getMoid());
                        productRecycler.setAdapter(productAdapter);
                        linearLayoutManager.scrollToPosition(offset);
                        columnCount = 1;
                    } else if (viewType == ProductViewType.SINGLEVIEW) {
                        productAdapter.setPageType(pageTypeModel.getPageTypeValue());
                        productRecycler.setHasFixedSize(true);
                        productRecycler.setLayoutManager(linearLayoutManager);
                        productRecycler.invalidateItemDecorations();
                        productRecycler.removeItemDecoration(singleItemDecoration);
                        productRecycler.addItemDecoration(singleItemDecoration);
                        productAdapter = new ListingAdapter(activity, productResults.getProductList(), ProductViewType.LISTVIEW, hasCategoryFilter, this, this, this, trackingParams, searchScreenType, categoryId);
                        productAdapter.setPageType(pageTypeModel.getPageTypeValue());
                        productAdapter.setTrackingParams(pageTypeModel.getCatid(), pageTypeModel.getSubCatId(), pageTypeModel.getBrandId(), pageTypeModel.getMoid());
                        productRecycler.setAdapter(productAdapter);
                        linearLayoutManager.scrollToPosition(offset);
                        columnCount = 1;
                        viewType = ProductViewType.LISTVIEW;
                    } else if (viewType == ProductViewType.LISTVIEW) {
                        viewType = ProductViewType.GRIDVIEW;

                        // remove inserted filter cards
                        for (int position = 0; position < productResults.getProductList().size(); position++) {
                            if (((ListingProductModel) productResults.getProductList().get(position)).isFilterViewType()) {
                                productResults.getProductList().remove(position);
                            }
                        }

                        // re-insert filter cards for the grid layout
                        if (productResults.getProductList().size() != 0 && pendingBannerCount != 0) {
                            insertedItemCount = 0;
                            for (int pass = 0; pass < productResults.getProductList().size(); pass++) {
                                if (getInsertedItemCount() >= pendingBannerCount) {
                                    break;
                                }
                                int bannerCount = 0;

                                for (int i = 0; i < productResults.getProductList().size(); i++) {
                                    if (i >= (getInsertedItemCount() + 1) * gridItemsPerAd + bannerCount + getInsertedItemCount()) {
                                        break;
                                    } else if (((ListingProductModel) productResults.getProductList().get(i)).isDfpPageType()) {
                                        bannerCount++;
                                    }
                                }

                                if ((getInsertedItemCount() + 1) * gridItemsPerAd + getTotalBannerCount() + getInsertedItemCount() > productResults.getProductList().size() || getInsertedItemCount() >= pendingBannerCount) {
                                    break;
                                }

                                ListingProductModel product = new ListingProductModel();
                                product.setFilterViewType(true);
                                product.setFilterNumber(getInsertedItemCount() + 1);

                                // Grid cards are placed with the same formula, using
                                // gridItemsPerAd.
                                productResults.getProductList().add((getInsertedItemCount() + 1) * gridItemsPerAd + bannerCount + getInsertedItemCount(), product);
                                addInsertedItems(1);
                            }
                        }

                        productRecycler.setHasFixedSize(true);
                        productRecycler.setLayoutManager(gridLayoutManager);
                        productRecycler.removeItemDecoration(singleItemDecoration);
                        productRecycler.addItemDecoration(gridItemDecoration);
                        productAdapter = new ListingAdapter(activity, productResults.getProductList(), ProductViewType.GRIDVIEW, hasCategoryFilter, this, this, this, trackingParams, searchScreenType, categoryId);
                        productAdapter.setPageType(pageTypeModel.getPageTypeValue());
                        productAdapter.setTrackingParams(pageTypeModel.getCatid(), pageTypeModel.getSubCatId(), pageTypeModel.getBrandId(), pageTypeModel.getMoid());
                        productRecycler.setAdapter(productAdapter);
                        gridLayoutManager.scrollToPosition(offset);
                        columnCount = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // --- Grid/Span Layout Setup ---
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (productAdapter.getProducts().size() <= position) {
                            return 1; // Default span size
                        } else if (productAdapter.getProducts().get(position) != null && (((ListingProductModel) productAdapter.getProducts().get(position)).isDfpPageType() || ((ListingProductModel) productAdapter.getProducts().get(position)).isFilterViewType())) {
                            return 2; // Full width
                        } else {
                            return 1; // Default span size
                        }
                    }
                });

                updateViewIcon();
                break;
            // Offline it only shows a toast, and an empty list ignores the tap; otherwise the sort
            // sheet opens.
            case R.id.sort_button_2:
                if (!AppUtils2.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (productRecycler.getAdapter() != null && productRecycler.getAdapter().getItemCount() == 0) {
                    return;
                }
                requestFirstPage();
                break;
            case R.id.filter_button:
                if (!AppUtils2.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The filter screen opens only when filter groups are cached and a response was
                // captured; otherwise toast_message_28 appears. filterDialogOpen blocks a second
                // open until a result or a cancel arrives.
                if (!filterDialogOpen) {
                    if (AppManager.getInstance().getCachedItems().size() > 0 && lastResponseJson != null) {
                        filterDialogOpen = true;
                        loadMoreButton.setVisibility(View.GONE);
                        networkView.setVisibility(View.GONE);
                        footerText.setVisibility(View.GONE);
                        if (filtersDialog.isOverlayVisible()) {
                            filtersDialog.hideDialog();
                        }
                        if (searchRequester.isContainerVisible()) {
                            searchRequester.hideSheet();
                            searchRequester.hideContainer();
                        }

                        // The snapshots are taken before the screen opens, so that
                        // cancelFilterChanges can undo any changes made there.
                        cloneCurrentPage();
                        cloneFilterList();
                        isSearchStarted = false;
                        openFilterScreen(selectedFilterName);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.toast_message_28), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTextColors(1);
                break;
            default:
                break;
        }
    }

    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    /**
     * Closes the shared swatch and you-may-like sheet if it was created.
     */
    public void dismissSwatchSheet() {
        AppCompatDialog dialog = swatchDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Keeps the last non-empty search string as the title text. The title is set on page 1, or
     * whenever totalFound is non-zero, using the toolbar title's paint, and the action bar is
     * shown. The response argument is not read.
     */
    protected void updateSearchHeader(JSONObject response) {
        if (!pageTypeModel.getSearchstring().equalsIgnoreCase("")) {
            lastSearchTerm = pageTypeModel.getSearchstring();
        }
        int found = totalFound;
        if (pager.pageNo == 1 || found != 0) {
            TextPaint paint = ((SearchListingActivity) activity).toolbarTitle.getPaint();
            PageTitleManager.setTitle(activity, lastSearchTerm, totalFound, paint, (BaseActivity) activity);
            ((SearchListingActivity) activity).showActionBar();
        }
    }

    public void onRefreshRequested() {

    }

    /**
     * Tracks a share of the row at index in productItems with the page model and view label.
     */
    @Override
    public void onShareClick(int index) {
        analyticsTracker.trackProductShare(index, (ListingProductModel) productItems.get(index), pageTypeModel, viewTypeLabel(viewType));
    }

    /**
     * Opens the you-may-like sheet for the row at index, passing its product id and product
     * category id.
     */
    @Override
    public void onTabSelected(int index) {
        requestYmalProducts(((ListingProductModel) productItems.get(index)).getProductId(), ((ListingProductModel) productItems.get(index)).getProductCatId());
    }

    /**
     * The host activity must implement this; the constructor casts its context to it. bindViews
     * asks isBottomBarVisible once and, when it is true, calls updateBottomBar.
     */
    public interface ListingHost {
        void updateBottomBar(LinearLayout filterButton, boolean visible, CustomRecyclerView recyclerView, ProductViewType viewType);

        boolean isBottomBarVisible();
    }
}
