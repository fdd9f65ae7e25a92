/*
 * Shows the user's recently viewed products in a list and lets them buy, share or remove each row,
 * keeping a local id store and the server in step. onCreate builds the views and adapter, then
 * loadRecentlyViewedOrLogin fetches the items: logged-in users are loaded by mail and token, and
 * guests by the ids held in RecentlyViewedList. Fetched items are copied into displayList, which
 * the ShortListAdapter renders and whose positions every click handler indexes into. Removal
 * happens on screen and in the local store at once, and the id joins pendingRemovalIds. Undo
 * restores the row and id; when the snackbar is dismissed, the pending ids are sent to the server
 * for logged-in users.
 */
package ae.eltalia.shopping.parenting.activity;

import app.models.ProductModel;
import app.models.AddToCartModel;
import app.models.UserProfilePrefs;
import app.config.UserProfile;
import app.config.UrlConfig;
import app.model3.ShareModel;
import app.adapter.ShortListAdapter;
import app.cache2.CartDatabaseMethods;
import app.analytics5.MoengageAnalytics;
import app.network.requests.RecentListRequestHelper;
import app.request2.ShortListRemoveAndLogRequestHelper;
import app.request2.ProductCartRequestHelper;
import listeners.ClickCallback;
import listeners.ItemActionListener;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.AnalyticsTracker;
import app.common.DateUtils;
import app.common.ProductListType;
import app.log.Logger;
import eltalia.commonlibrary.api.network.model.MyRecentListModel;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AddToCartUtils;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;
import ae.eltalia.shopping.parenting.view.CustomSnackBarView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Screen host and adapter callback target; displayList backs the adapter, serverList holds the
 * last non-empty server result, and pendingRemovalIds collects ids removed on screen that are
 * still waiting for the snackbar to be dismissed.
 */
public class AccMyRecentlyViewedActivity extends BaseActivity implements ClickCallback, ProductCartRequestHelper.Callback2 {

    private String analyticsTag;
    private LinearLayout emptyView;
    private ShortListAdapter adapter;
    private ArrayList<String> pendingRemovalIds;
    private TextView headerText, subHeaderText;
    private final int timeoutMs = 700;
    private SnackBarType snackBarType;
    /**
     * Raw lists whose elements are cast to MyRecentListModel wherever they are read.
     */
    private ArrayList serverList, displayList;
    private CustomRecyclerView recyclerView;
    /**
     * recentlyViewedIds is the raw id string sent with the list request, empty for logged-in
     * users; removedProductId holds the id of the latest removal, with the combo suffix applied.
     */
    private String recentlyViewedIds, removedProductId;
    private CustomSnackBarView snackBarView;

    /**
     * Snackbar states with a numeric code and message text; the static setters below change the
     * shared enum constant itself, so a change is seen by every reference to it for the rest of
     * the process.
     */
    public enum SnackBarType {
        ITEM_ADDED(1, "Item added successfully"),
        ITEM_REMOVED(2, "Item removed successfully"),
        DEFAULT(3, "");

        private int code;
        private String snackBarMessage;

        SnackBarType(int code, String snackBarMessage) {
            this.code = code;
            this.snackBarMessage = snackBarMessage;
        }
        public int getCode() {
            return this.code;
        }
        public String getName() {
            return snackBarMessage;
        }

        /**
         * Mutates the constant passed in rather than a copy, because enum constants are
         * singletons.
         */
        static void setCode(SnackBarType scheduleTimeSlot, int code) {
            scheduleTimeSlot.code = code;
        }

        static void setSnackBarMessage(SnackBarType scheduleTimeSlot, String snackBarMessage) {
            scheduleTimeSlot.snackBarMessage = snackBarMessage;
        }
    }

    private Toolbar toolbar;
    private UserProfile session;
    private Context context;
    private RecentlyViewedList recentlyViewedStore;
    private CartDatabaseMethods loader;

    /**
     * analyticsTag starts with a generic listing tag and is replaced after the first successful
     * non-empty fetch.
     */
    public AccMyRecentlyViewedActivity() {
        analyticsTag = "ListingPageView-Recently Viewed|Cat-|";
        pendingRemovalIds = new ArrayList<>();
    }

    public void onCartUpdated() {

    }

    /**
     * Retries go through the network check again, so offline retries show the no-internet view
     * instead of sending a request.
     */
    @Override
    public void onRetry() {

        loadRecentlyViewedOrLogin();
    }

    //region ================= SHARE =================
    public void onShareDataReady(String shareMessage, String fullImageUrl, String productUrl) {

    }

    /**
     * Builds two GA labels from the row at this position; for combo offers the first label
     * switches to the CC-productInfoId form and the category becomes ComboShareListing. The Po-
     * value is the raw zero-based adapter position.
     */
    public void onShareItemClick(int position) {

        String gaCatId;
        MyRecentListModel productModel = (MyRecentListModel) displayList.get(position);

        String gaLabel = "\"ProductShare\"|" + productModel.getProductId() + "|Cat-" + productModel.getProductCategoryId() + "|Scat-" + productModel.getSubCategoryId() + "|Bd-" + productModel.getBrandId() + "|" + productModel.getPercentDisc() + "%|" + productModel.getAgeFrom() + "#" + productModel.getAgeTo() + "||";
        String gaLabel1 = "\"ProductShare\"|SocialMedia-|Page Type: Recently Viewed|P-1|Po-" + position + "|View-SingleView|Sort-|";
        gaCatId = "ProductShareListing";
        if (productModel.getOffrTp().equalsIgnoreCase("combooffer")) {

            gaLabel = "\"ComboShare\"|CC-" + productModel.getProductInfoId() + "|" + productModel.getPercentDisc() + "%|";
            gaLabel1 = "\"ProductShare\"|SocialMedia-|Page Type: Recently Viewed|P-1|Po-" + position + "|View-SingleView|Sort-|";
            gaCatId = "ComboShareListing";

        }

        // Concatenating with an empty string turns the discount price into the event value text.
        AnalyticsTracker.trackGaEvent(gaCatId, gaLabel, gaLabel1, productModel.getDiscPrice() + "", analyticsTag);
    }
    //endregion

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    public void onListRefreshed() {

    }

    public void onProductActionResult(String type, boolean success, String productId) {

    }

    public void onSyncComplete() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSuccess(JSONObject response) {
    }

    @Override
    public void onError(String message, int code) {
    }

    public void onMessageReceived(String message) {
    }

    public void onItemsCleared() {
    }

    //region ================= ACTIVITY =================
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        // Only on API level 26 is the orientation left unspecified; every other version is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Order matters: initViews creates displayList and the adapter, and setupHeaderAndAdapter
        // then attaches that adapter to the recycler, so swapping them would attach a null
        // adapter.
        initViews();
        setupCommonViews();
        setupHeaderAndAdapter();

        loader = new CartDatabaseMethods();

        //region Snackbar Initialization
        snackBarType = SnackBarType.DEFAULT;
        // Resets the shared DEFAULT constant to code 3 and an empty message, since the static
        // setters may have changed it earlier in the process.
        snackBarType.setCode(snackBarType, 3);
        snackBarType.setSnackBarMessage(snackBarType, "");
        //endregion

        loadRecentlyViewedOrLogin();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    //endregion

    //region ================= BUY NOW BUTTON CLICK ======================================================
    private void trackBuyNowClick(MyRecentListModel objects, int position) {

        // Combos log CC-productInfoId; other products pick the PremiumProductSKUID prefix when the
        // premium flag is "1", e.g. premium "1" and id 45 give
        // "\"Buynow\"|PremiumProductSKUID-45|Cat-…".
        String ecomEvent = objects.getOffrTp().equalsIgnoreCase("combooffer") ? "\"Buynow\"|CC-" + objects.getProductInfoId() + "|" + objects.getPercentDisc() + "%|" : "\"Buynow\"|" + ((objects.getIsPremium().equals("1")) ? "PremiumProductSKUID" : "ProductSKUID") + "-" + objects.getProductId() + "|Cat-" + objects.getProductCategoryId() + "|Scat-" + objects.getSubCategoryId() + "|Bd-" + objects.getBrandId() + "||" + objects.getPercentDisc() + "%|" + objects.getAgeFrom() + "#" + objects.getAgeTo() + "||";
        // Unlike the share label, Po- here is one-based: position 0 logs Po-1.
        String gaLabel1 = "\"Buynow\"|Page Type: Recently viewed Listing|P-1|Po-" + (position + 1) + "|View-ImageView|Sort-|qty-1|";
        // The int cast truncates the price, so 199.9 is logged as "199".
        String price = "" + ((int) objects.getDiscPrice());

        AnalyticsTracker.trackGaEvent("Buynow", ecomEvent, gaLabel1, price, analyticsTag);
    }
    //endregion

    //region ================= ADD TO CART THROUGH BUY NOW BUTTON ====================================
    private void addProductToCart(int position) {

        // Copies the row's fields into an AddToCartModel with quantity 1 and hands it to
        // AddToCartUtils, which performs the add.
        AddToCartModel addToCartModel = new AddToCartModel();
        addToCartModel.setProductId(((MyRecentListModel) displayList.get(position)).getProductId());
        addToCartModel.setProductDiscountPrice(String.valueOf(((MyRecentListModel) displayList.get(position)).getDiscPrice()));
        addToCartModel.setProductDiscountPercent(String.valueOf(((MyRecentListModel) displayList.get(position)).getPercentDisc()));

        // For combos the product list string becomes an array: "11,12" splits into ["11","12"],
        // and a value with no comma becomes a one-element array such as ["11"].
        if (((MyRecentListModel) displayList.get(position)).getOffrTp().equalsIgnoreCase("combooffer")) {

            if (((MyRecentListModel) displayList.get(position)).getProductsListArray().contains(",")) {

                if (((MyRecentListModel) displayList.get(position)).getProductsListArray().trim().length() > 0) {
                    addToCartModel.setProductArray(((MyRecentListModel) displayList.get(position)).getProductsListArray().split(","));
                }
            } else {
                String[] AsParamValues = {((MyRecentListModel) displayList.get(position)).getProductsListArray()};
                addToCartModel.setProductArray(AsParamValues);
            }
        }
        addToCartModel.setProductInfoId(((MyRecentListModel) displayList.get(position)).getProductInfoId());
        addToCartModel.setProductOfferType(((MyRecentListModel) displayList.get(position)).getOffrTp());
        addToCartModel.setProductQuantity("1");
        // The unsplit list string is sent as well as the array.
        addToCartModel.setProductList(((MyRecentListModel) displayList.get(position)).getProductsListArray());
        addToCartModel.setBrandId(((MyRecentListModel) displayList.get(position)).getBrandId());
        addToCartModel.setProductCategoryId(((MyRecentListModel) displayList.get(position)).getProductCategoryId());
        addToCartModel.setProductSubCategoryId(((MyRecentListModel) displayList.get(position)).getSubCategoryId());
        addToCartModel.setPremium(((MyRecentListModel) displayList.get(position)).getIsPremium());
        addToCartModel.setVrooom(((MyRecentListModel) displayList.get(position)).getIsVrooom());
        addToCartModel.setProductName(((MyRecentListModel) displayList.get(position)).getProductName());
        addToCartModel.setProductDescription(((MyRecentListModel) displayList.get(position)).getProductDiscriptn());
        addToCartModel.setProductMRP(String.valueOf(((MyRecentListModel) displayList.get(position)).getMrp()));
        addToCartModel.setProductGroupId(((MyRecentListModel) displayList.get(position)).getProductGrpId());
        addToCartModel.setGaPageType("Recently viewed Listing");
        addToCartModel.setShouldShowDialog(true);
        addToCartModel.setProductQuantity("1");

        AddToCartUtils utils = new AddToCartUtils(this);
        utils.addToCart(addToCartModel);


    }
    //endregion

    //region ================= REMOVE PRODUCT FROM LIST ===============================================
    private void removeProductFromList(final int position) {

        // removedProductId is a single field read later by the undo callback, so it uses the id
        // from the most recent removal.
        Logger.getInstance().logError("AccMyRecentlyViewedActivity", "deleteProductFromList:" + position);
        final MyRecentListModel recentListModel = (MyRecentListModel) displayList.get(position);
        boolean isCombo = ((MyRecentListModel) displayList.get(position)).getOffrTp().equalsIgnoreCase("combooffer");
        // Combo ids get "99999" appended unless it already appears anywhere in them: "87" becomes
        // "8799999", while "8799999" stays as it is.
        if (isCombo) {
            if (!recentListModel.getProductInfoId().contains("99999"))
                removedProductId = recentListModel.getProductInfoId() + "99999";
            else
                removedProductId = recentListModel.getProductInfoId();
        } else
            removedProductId = recentListModel.getProductId();
        // MRP and discount are passed as strings built from the row's numeric values.
        ProductModel productModel = new ProductModel(removedProductId, recentListModel.getProductName(),
                recentListModel.getProductDiscriptn(), Integer.toString(recentListModel.getMrp()),
                Double.toString(recentListModel.getPercentDisc()), isCombo, null, false, false);
        productModel.setCatId(AppUtils2.parseIntSafe(recentListModel.getProductCategoryId()));
        productModel.setSubCatId(AppUtils2.parseIntSafe(recentListModel.getSubCategoryId()));
        productModel.setBrandId(AppUtils2.parseIntSafe(recentListModel.getBrandId()));
        productModel.setAgeFrom(recentListModel.getAgeFrom());
        productModel.setAgeTo(recentListModel.getAgeTo());
        productModel.setPageType("Recently viewed Listing");

        // The row is removed before the undo listener is set, so the snackbar always refers to an
        // item that is already gone.
        removeProductLocally(productModel, position);

        snackBarView.setTexts(getString(R.string.snackbar_message_undo), "UNDO");
        // Each removal installs a new listener over the previous one; it captures this call's
        // position and model but reads removedProductId from the field.
        snackBarView.setOnActionButtonClickListener(new CustomSnackBarView.ActionListener() {
            @Override
            public void onAction() {

                // Reinserts the captured model at its old index and updates the title count.
                displayList.add(position, recentListModel);
                adapter.notifyItemInserted(position);
                refreshResultsTitle(displayList.size());

                // Taking the id out of the pending list keeps onDismiss from deleting it on the
                // server, and re-adding it to the store restores it locally.
                pendingRemovalIds.remove(removedProductId);
                adapter.notifyDataSetChanged();
                recentlyViewedStore.addItem(removedProductId);

                // After 500 ms the snackbar switches to the item-added text for 800 ms.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        snackBarView.setTexts(getString(R.string.snackbar_message_item_added), "");
                        snackBarView.showForDuration(800);
                        toolbar.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }

            @Override
            public void onDismiss() {

                // On dismissal every pending id is removed from the local store and, for logged-in
                // users, a server remove request is sent; a false result or an error puts the id
                // back into the local store.
                Logger.getInstance().logError("AccMyRecentlyViewedActivity", "Timer Finished:" + pendingRemovalIds.toString());
                // Any exception in the loop is caught and printed, so a failure stops processing
                // of the remaining ids without crashing the screen.
                try {
                    toolbar.setVisibility(View.GONE);
                    for (int i = 0; i < pendingRemovalIds.size(); i++) {
                        final String pendingId = pendingRemovalIds.get(i);
                        recentlyViewedStore.removeItem(pendingId);
                        adapter.notifyDataSetChanged();

                        if (UserProfile.getInstance(context).isLoggedIn()) {
                            ShortListRemoveAndLogRequestHelper removeAndLogRequestHelper = new ShortListRemoveAndLogRequestHelper(new ShortListRemoveAndLogRequestHelper.ShortListRemoveCallback() {
                                @Override
                                public void onResult(boolean isSLItemRemovedAndLogged) {

                                    Logger.getInstance().logError("AccMyRecentlyViewedActivity", "isSLItemRemovedAndLogged ==" + isSLItemRemovedAndLogged);

                                    if (!isSLItemRemovedAndLogged) {
                                        recentlyViewedStore.addItem(pendingId);
                                    }
                                }

                                @Override
                                public void onError(String error, int errorCode) {

                                    Logger.getInstance().logInfo("AccMyRecentlyViewedActivity", error);
                                    recentlyViewedStore.addItem(pendingId);
                                }
                            });
                            removeAndLogRequestHelper.setListType(ProductListType.RECENTYL_VIEWED_LIST);
                            removeAndLogRequestHelper.sendRequest(UserProfile.getInstance(context).getMail(), pendingId, UserProfile.getInstance(context).getAuth());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The undo snackbar shows for 1200 ms with the toolbar visible; onDismiss hides the
        // toolbar again.
        snackBarView.showForDuration(1200);
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * The store and list are updated first, then the id is queued in pendingRemovalIds for
     * dismissal handling.
     */
    private void removeProductLocally(ProductModel productModel, int position) {

        recentlyViewedStore.removeItem(removedProductId);
        // The size check skips the list removal when the position is past the end.
        if (displayList.size() > position) {
            displayList.remove(position);
        }
        adapter.notifyItemRemoved(position);

        pendingRemovalIds.add(removedProductId);
        adapter.notifyDataSetChanged();

        // When the adapter has no rows left, the empty view is attached and shown.
        if (adapter.getItemCount() == 0) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setVisibility(View.VISIBLE);
        }
        refreshResultsTitle(displayList.size());
    }

    /**
     * Shows the empty view for a count of 0 and sets the title, e.g. 0 gives the plain title, 1
     * gives "… (1 Result)" and 5 gives "… (5 Results)"; a negative count leaves the title
     * unchanged.
     */
    private void refreshResultsTitle(int count) {

        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if (count == 0)
            setToolbarTitle(getResources().getString(R.string.formater_recently_viewed) + "");
        else if (count == 1) {
            String finalResult = count + " Result";
            setToolbarTitle(getResources().getString(R.string.formater_recently_viewed) + " (" + finalResult + ")");
        } else if (count > 1) {
            String finalResult = count + " Results";
            setToolbarTitle(getResources().getString(R.string.formater_recently_viewed) + " (" + finalResult + ")");
        }
    }
    //endregion

    //region ================= LOAD RECENTLY VIEW ITEMS ===============================================
    public void loadRecentlyViewedOrLogin() {

        // Offline, no request is made; onRetry comes back here.
        if (AppUtils2.isNetworkAvailable(this)) {
            loadRecentlyViewed();
        } else {
            showNoInternetView();
        }
    }

    /**
     * Logged-in users send an empty id string and are identified by mail and token, while guests
     * send the raw ids from the local store.
     */
    private void loadRecentlyViewed() {

        final String mailId = session.getMail();
        final String token = session.getAuth();

        final boolean isLoggedIn = session.isLoggedIn();

        if (isLoggedIn) {
            recentlyViewedIds = "";
        } else {
            recentlyViewedIds = recentlyViewedStore.getRawData();
        }

        Logger.getInstance().logError("AccMyRecentlyViewedActivity", "final Recently Viewed List: " + recentlyViewedIds);

        // The loading dialog is hidden again in both the success and the error callback.
        showLoadingDialog();

        RecentListRequestHelper recentListRequestHelper = new RecentListRequestHelper(new RecentListRequestHelper.RecentListCallback() {

            @Override
            public void onSuccess(ArrayList items) {

                hideProgressDialog();
                hideRefreshIndicator();
                Logger.getInstance().logError("AccMyRecentlyViewedActivity", "Item: 2 " + items.size());
                // An empty result leaves displayList and serverList as they were, so the title
                // below then uses the previous result's size, or 0 on first load.
                if (items.size() > 0) {

                    serverList = items;
                    displayList.clear();
                    for (int i = 0; i < serverList.size(); i++) {
                        displayList.add((MyRecentListModel) serverList.get(i));
                    }
                    adapter.notifyDataSetChanged();

                    // For logged-in users the server holds the list, so the local guest store is
                    // cleared after a successful load.
                    if (UserProfile.getInstance(context).isLoggedIn()) {
                        recentlyViewedStore.clear();
                    }

                    // The analytics tag adds months since the profile's birth date and the
                    // lowercased gender to the listing tag.
                    String finalPageType = "ListingPageView-Recently Viewed|Cat-|" + "SCat-" + "|Bd-" +
                            "|Pmonths-" + DateUtils.monthsSinceText(
                            UserProfilePrefs.getInstance().getBirthDate(getActivityContext()))
                            + "|Pgender-" + UserProfilePrefs.getInstance().getGender(getActivityContext()).toLowerCase() + "|Sort-" + "|Page-" + "1" +
                            "|View-SingleView|TypeSel:|";
                    analyticsTag = finalPageType;
                    MoengageAnalytics.trackCart(context, 1, analyticsTag);
                }
                refreshResultsTitle(serverList.size());

                recyclerView.setEmptyView(emptyView);

                // Only ITEM_ADDED shows a message, for 5000 ms; every other type shows nothing.
                switch (snackBarType) {
                    case ITEM_ADDED:
                        snackBarView.setTexts(getString(R.string.snackbar_message_item_added), "");
                        snackBarView.showForDuration(5000);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error, int errorCode) {

                hideProgressDialog();
                hideRefreshIndicator();
                Logger.getInstance().logInfo("AccMyRecentlyViewedActivity", "Recently viewed volley error: " + error);
                // A failed load shows an error dialog through DialogUtils.showDialogAndFinish.
                DialogUtils.showDialogAndFinish(AccMyRecentlyViewedActivity.this, "Error", "Please try again");
            }
        });

        // isLoggedIn was read once above, so the request mode matches the id string chosen for it.
        recentListRequestHelper.makeRecentListRequest(isLoggedIn, ProductListType.RECENTYL_VIEWED_LIST, mailId, recentlyViewedIds, token);
    }
    //endregion

    //region ================= ADAPTER SETUP ==========================================================
    private void setupAdapter() {

        // The adapter holds the same displayList object, so changing that list and calling a
        // notify method refreshes the rows; each position it reports back indexes into
        // displayList.
        String isFrom = "Recently Viewed";
        adapter = new ShortListAdapter(context, isFrom, displayList, new ItemActionListener() {

            @Override
            public void onAddToCartClick(int position) {

                MyRecentListModel objects = (MyRecentListModel) displayList.get(position);
                trackBuyNowClick(objects, position);

                addProductToCart(position);
            }

            @Override
            public void onRemoveClick(int position) {

                removeProductFromList(position);
            }

            @Override
            public void onShareClick(int position) {
                shareProduct(position);
            }
        });
    }
    //endregion

    //region ================= UI UPDATE HELPERS =====================================================

    private void shareProduct(int position) {

        // Combo offers share by productInfoId with the combo thumbnail; any other type, including
        // a null one, shares by product id with the trimmed thumbnail.
        MyRecentListModel wishListModel = (MyRecentListModel) displayList.get(position);

        String productId, productName, brandName;
        boolean isCombo = false;
        String shareLink, prodImageUrl;
        String type = wishListModel.getOffrTp();

        if (type != null && type.equalsIgnoreCase("combooffer")) {

            productId = wishListModel.getProductInfoId();

            isCombo = true;
        } else {

            productId = wishListModel.getProductId();
        }

        brandName = wishListModel.getBrandName();
        productName = wishListModel.getProductName();
        shareLink = AppUtils.getProductShareUrl(isCombo, productId, brandName, productName);
        prodImageUrl = isCombo ? UrlConfig.getInstance().getComboImageThumbUrl(productId) : UrlConfig.getInstance().getThumbImageTrimUrl(productId);

        ShareModel shareModel = new ShareModel(3, shareLink, prodImageUrl);
        shareModel.setProdName(productName);
        shareModel.setBrandName(brandName);
        shareModel.setProdId(productId);

        // The event action records the page type, product id, brand id and subcategory for the
        // share screen.
        String eventAction = "page_type-" + "myrecentlyviewed" + "|pid-" + productId
                + "|bid-" + wishListModel.getBrandId() + "|scat-" + wishListModel.getSubCategoryId();
        shareModel.setEventAction(eventAction);

        // The ShareModel travels as an intent extra under Share.SHARE_MODEL_KEY to the Share
        // activity.
        Intent shareIntent = new Intent(context, Share.class);
        shareIntent.putExtra(Share.SHARE_MODEL_KEY, shareModel);
        context.startActivity(shareIntent);

    }

    /**
     * Binds views, creates the store and lists, and builds the adapter; the adapter is attached
     * later in setupHeaderAndAdapter.
     */
    private void initViews() {

        initBaseViews(); setToolbarTitle(getString(R.string.formater_recently_viewed));

        emptyView = (LinearLayout) findViewById(R.id.empty_view_ll);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        headerText = (TextView) findViewById(R.id.shortlisting_wishlist_top_headertext);
        subHeaderText = (TextView) findViewById(R.id.shortlisting_wishlist_top_subheadertext);

        //region Snackbar View Initialization
        snackBarView = (CustomSnackBarView) findViewById(R.id.customSnackBarView);
        // The UNDO layout supplies the action button used by the removal snackbar.
        snackBarView.inflateLayout(CustomSnackBarView.LayoutType.UNDO);
        //endregion

        toolbar = (Toolbar) findViewById(R.id.common_bar_tool_bar);

        // context is still unset here
        session = UserProfile.getInstance(context);
        context = this;
        // The store and both lists must exist before setupAdapter runs, because the adapter is
        // given displayList.
        recentlyViewedStore = new RecentlyViewedList(this);
        serverList = new ArrayList<>();
        displayList = new ArrayList();

        // This raw id string is read again in loadRecentlyViewed before each request.
        recentlyViewedIds = recentlyViewedStore.getRawData();
        //+ Setup Recycler
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupAdapter();
    }

    /**
     * Hides the sub-header, sets the header text and attaches the adapter built in initViews.
     */
    private void setupHeaderAndAdapter() {

        subHeaderText.setVisibility(View.GONE);
        headerText.setText(getResources().getString(R.string.recently_viewed_products));
        recyclerView.setAdapter(adapter);
    }
}
