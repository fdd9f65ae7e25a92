/*
 * Shows the signed-in user's notify-me products as a paged list, loading page one on create and
 * appending more pages as the user scrolls to the end. fetchNotifyMe resets pageNo to 1, stores
 * the server's total count and derives lastPageNo from it. The scroll listener set up in initViews
 * then calls loadMore while pageNo is below lastPageNo, and loadMore appends into notifyList. Row
 * buttons call add-to-cart, delete and share, and each looks up its item by position in
 * notifyList, so that list and the adapter must stay in step. A logout receiver registered in
 * onCreate and unregistered in onDestroy closes the screen once the user is logged out.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.utils.AddToCartUtils;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.NotifyMeProductList;

import app.adapter.NotifyMeAdapter;
import app.analytics5.MoengageAnalytics;
import listeners.ClickCallback;
import app.common.AnalyticsTracker;
import app.common.DateUtils;
import app.common.AppUtils2;
import app.config.UrlConfig;
import app.config.UserProfile;
import listeners.ItemActionListener;
import app.model7.NotifyMeModel;
import app.log.Logger;
import app.models.AddToCartModel;
import app.models.ProductModel;
import app.models.UserProfilePrefs;
import app.request2.DeleteNotifyMeHelper;
import app.request2.NotifyMeRequestHelper;
import app.request2.ProductCartRequestHelper;
import app.model3.ShareModel;
import app.widget.ListItemDecoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Most of the listener methods below are empty. Only onShareClick, onRetry, onError and onSuccess
 * do any work, and onError and onSuccess only log.
 */
public class AccNotifyMeActivity extends BaseActivity implements ClickCallback, NotifyMeProductList.ListChangeListener, ProductCartRequestHelper.Callback2 {
    private NotifyMeAdapter adapter;
    /**
     * Raw list of NotifyMeModel items. It stays null until the first successful fetch, is replaced
     * whole by fetchNotifyMe, grows through loadMore and shrinks through deleteNotifyMe.
     */
    private ArrayList notifyList;
    private TextView helpView, titleView;
    private LinearLayout emptyView;
    private UserProfile sessionManager;
    private CustomRecyclerView recyclerView;
    private LogoutReceiver logoutReceiver;
    private Context activityContext;
    private ImageView loadingImage;
    private RelativeLayout contentLayout;
    /**
     * 1-based number of the last page requested. loadMore raises it before its request and rolls
     * it back if that request fails.
     */
    private int pageNo = 1;
    /**
     * Used as the page length in computePageCount and as the least item count the scroll listener
     * needs before it pages.
     */
    private static int pageSize = 20;
    /**
     * Set only while a loadMore request is running and cleared in both of its callbacks, so
     * scrolling never starts a second request at the same time.
     */
    private boolean isLoadingMore;
    /**
     * Server's total item count, set on each full fetch and lowered on each successful delete; it
     * is what the toolbar title shows.
     */
    private int totalNotifyCount;
    /**
     * Stays 0 until computePageCount runs with a positive total, so until then the pageNo <
     * lastPageNo check blocks paging.
     */
    private int lastPageNo;
    /**
     * Starts with empty category fields and is rebuilt with user data after each successful fetch;
     * every analytics call here passes its current value.
     */
    private String gaScreenName = "ListingPageView-Notify Me|Cat-|";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_notify_me);


        // Views must be found before loadNotifyMeList, because its callbacks use recyclerView,
        // emptyView, loadingImage and contentLayout.
        initViews();

        setupBaseViews();

        loadNotifyMeList();

        logoutReceiver = new LogoutReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.LOGOUT_ACTION_INTENT));
        // RECEIVER_NOT_EXPORTED only exists from API 33, so older versions use the two-argument
        // call; with the flag, only this app can deliver the logout action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(logoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logoutReceiver, filter);
        }

        trackScreenView(gaScreenName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("AccNotifyMeActivity", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // For request 1111, result 10001 closes this screen. RESULT_OK reloads the list.
        // Any other result leaves the screen as it is.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == RESULT_OK) {
                loadNotifyMeList();
            }
        }
    }

    /**
     * Builds a quantity-1 cart request from the item at position and hands it to AddToCartUtils
     * with its dialog turned on; notifyList must still hold that position.
     */
    private void addToCart(int position) {
        AddToCartModel model = new AddToCartModel();

        model.setProductId(((NotifyMeModel) notifyList.get(position)).getProductId());
        model.setProductDiscountPrice(((NotifyMeModel) notifyList.get(position)).getProductDiscountPrice());
        model.setProductDiscountPercent(((NotifyMeModel) notifyList.get(position)).getProductDiscountPercent());

        if (((NotifyMeModel) notifyList.get(position)).getOfferType().equalsIgnoreCase("combooffer")) {
            String productList = ((NotifyMeModel) notifyList.get(position)).getProductList();
            // For combo offers, a comma-separated product list becomes the product array: "12,34"
            // gives ["12","34"], and "12" with no comma gives ["12"].
            if (productList.contains(",") && productList.trim().length() > 0) {
                model.setProductArray(productList.split(","));
            } else {
                model.setProductArray(new String[]{productList});
            }
        }

        model.setProductInfoId(((NotifyMeModel) notifyList.get(position)).getProductInfoId());
        model.setProductOfferType(((NotifyMeModel) notifyList.get(position)).getOfferType());
        model.setProductQuantity("1");
        model.setProductList(((NotifyMeModel) notifyList.get(position)).getProductList());

        model.setBrandId(((NotifyMeModel) notifyList.get(position)).getBrandId());
        model.setProductCategoryId(((NotifyMeModel) notifyList.get(position)).getProductCatId());
        model.setProductSubCategoryId(((NotifyMeModel) notifyList.get(position)).getSubCatId());
        model.setPremium(((NotifyMeModel) notifyList.get(position)).getIsPremium());
        model.setVrooom(((NotifyMeModel) notifyList.get(position)).getProductSubtitle());
        model.setProductName(((NotifyMeModel) notifyList.get(position)).getProductName());
        model.setProductDescription(((NotifyMeModel) notifyList.get(position)).getProductDescription());
        model.setProductMRP(((NotifyMeModel) notifyList.get(position)).getProductMRP());
        model.setProductGroupId(((NotifyMeModel) notifyList.get(position)).getProductGroupID());
        model.setGaPageType("Notify Me Listing");

        model.setShouldShowDialog(true);

        model.setProductQuantity("1");

        new AddToCartUtils(this).addToCart(model);
    }

    /**
     * Shows the progress dialog, builds a ProductModel for the confirmation dialog, and sends the
     * delete request with the user's mail and auth. On success it removes the row, updates the
     * local NotifyMeProductList and the toolbar count.
     */
    private void deleteNotifyMe(int position) {
        showProgressDialog();
        NotifyMeModel notifyMeModel = (NotifyMeModel) notifyList.get(position);
        boolean isCombo = false;
        if (notifyMeModel.getOfferType().equalsIgnoreCase("combooffer")) {
            isCombo = true;
        }
        // For combos the part before the first "99999" is used, so "12399999" gives "123"; an id
        // without the suffix is used whole. Other offers use the product id. This id only feeds
        // the dialog model, not the request.
        String deleteId = isCombo ? (notifyMeModel.getProductInfoId().contains("99999") ? notifyMeModel.getProductInfoId().split("99999")[0] : notifyMeModel.getProductInfoId()) : notifyMeModel.getProductId();
        String productTitle = notifyMeModel.getProductName();
        String productDesc = notifyMeModel.getProductDescription();
        String productMRP = notifyMeModel.getProductMRP();
        String productDiscountPer = notifyMeModel.getProductDiscountPercent();

        ProductModel productModel = new ProductModel(deleteId, productTitle, productDesc, productMRP, productDiscountPer, isCombo, null, false, false);
        productModel.setSubCatId(AppUtils2.parseIntSafe(notifyMeModel.getSubCatId()));
        productModel.setBrandId(AppUtils2.parseIntSafe(notifyMeModel.getBrandId()));
        productModel.setAgeFrom(notifyMeModel.getAgeF());
        productModel.setAgeTo(notifyMeModel.getAgeT());
        productModel.setPageType("Notify Me Listing");

        DeleteNotifyMeHelper helper = new DeleteNotifyMeHelper(new DeleteNotifyMeHelper.DeleteNotifyMeListener() {
            @Override
            public void onResult(boolean isRemoved) {
                hideProgressDialog();
                Logger.getInstance().logError("AccNotifyMeActivity", "NotifyMe isDeleted:" + isRemoved);
                if (isRemoved) {
                    new DialogUtils().showShortListDialog(AccNotifyMeActivity.this, productModel, false, true);
                    // The removal only happens if position is still inside the list when the
                    // server answers.
                    if (notifyList.size() > position) {

                        notifyList.remove(position);
                    }

                    adapter.notifyDataSetChanged();
                    // When the last row goes, the empty view is registered and the menu is
                    // refreshed.
                    if (notifyList != null && notifyList.size() == 0) {
                        recyclerView.setEmptyView(emptyView);
                        refreshMenuOptions();
                    }

                    // The local record is removed by product id, even for combos whose request
                    // used the info id.
                    new NotifyMeProductList(activityContext, AccNotifyMeActivity.this)
                            .removeProduct(String.valueOf(notifyMeModel.getProductId()));

                    // Keeps the count from falling below the rows still shown. With total 25 and
                    // 20 loaded, one delete gives max(24, 19) = 24; with a total of 0 and 5 rows,
                    // it gives max(-1, 4) = 4.
                    totalNotifyCount = Math.max(totalNotifyCount - 1, notifyList.size());
                    updateTitle(totalNotifyCount);
                }
            }

            @Override
            public void onError(String msg, int code) {
                // A failed delete only hides the progress dialog, so the row and the count stay as
                // they were.
                hideProgressDialog();
            }
        });

        String productInfoId = "";
        if (AppUtils2.isNetworkAvailable(AccNotifyMeActivity.this)) {
            // combo offers are sent with the "99999" suffix on their info id
            if (notifyMeModel.getOfferType().equalsIgnoreCase("combooffer")) {

                // Adds the suffix only when it is missing, so "123" is sent as "12399999" and
                // "12399999" is sent unchanged.
                if (!(notifyMeModel.getProductInfoId().contains("99999")))
                    productInfoId = notifyMeModel.getProductInfoId() + "99999";
                else
                    productInfoId = notifyMeModel.getProductInfoId();
            } else
                productInfoId = notifyMeModel.getProductId();

            helper.deleteNotifyMe(getUserProfile().getMail(), productInfoId, getUserProfile().getAuth());
        } else {
            // Offline, no request is sent and the settings dialog is shown instead.
            app.common.DialogUtils.showSettingsDialog(this);
        }
    }

    /**
     * Builds a new adapter on each full fetch. Its callbacks index into the notifyList field, not
     * the list argument, and fetchNotifyMe passes that same field in.
     */
    private void setupAdapter(ArrayList list) {
        adapter = new NotifyMeAdapter(this, list, new ItemActionListener() {
            @Override
            public void onAddToCartClick(int position) {
                // The analytics event is sent before the cart call, using the same position.
                trackBuyNow((NotifyMeModel) notifyList.get(position), position);
                addToCart(position);
            }

            @Override
            public void onRemoveClick(int position) {
                deleteNotifyMe(position);
            }

            @Override
            public void onShareClick(int position) {
                shareProduct(position);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Logged-in users get a fetch, or a no-network view when offline. Logged-out users get a
     * sign-in dialog, and a RESULT_OK from login reloads the list through onActivityResult.
     */
    private void loadNotifyMeList() {
        if (UserProfile.getInstance(AccNotifyMeActivity.this)
                .isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(AccNotifyMeActivity.this)) {
                fetchNotifyMe();
            } else {
                showNoNetworkView();
            }
        } else {
            DialogUtils.showSignInDialog(AccNotifyMeActivity.this,
                    AppController.appPreferences.getString(R.string.cw_NotifyMe));
        }
    }

    private void fetchNotifyMe() {
        showProgressDialog();
        // Loads the first page and replaces the whole list with the result. The adapter
        // is rebuilt each time.
        pageNo = 1;
        // The request uses pageNo, which has just been set to 1, so the next loadMore asks for
        // page 2. On success the old list, including pages added by loadMore, is dropped.
        new NotifyMeRequestHelper(new NotifyMeRequestHelper.Callback() {
            @Override
            public void onSuccess(ArrayList list, int notifyMeCount) {
                hideProgressDialog();
                hideRefreshIndicator();
                if (list != null) {
                    notifyList = list;
                    showContentView();

                    AnalyticsTracker.trackScreenName("My Account|Notify Me|Count: " + list.size() + "|");

                    // Adds months since the stored birth date and the lowercased gender; the
                    // category, brand and sort fields stay empty.
                    gaScreenName = "ListingPageView-Notify Me" +
                            "|Cat-" + "|SCat-" +
                            "|Bd-" +
                            "|Pmonths-" + DateUtils.monthsSinceText(UserProfilePrefs.getInstance().getBirthDate(getActivityContext())) +
                            "|Pgender-" + UserProfilePrefs.getInstance().getGender(getActivityContext()).toLowerCase() +
                            "|Sort-" +
                            "|Page-1|View-SingleView|TypeSel:|";

                    MoengageAnalytics.trackCart(activityContext, 1, gaScreenName);

                    setupAdapter(notifyList);

                    totalNotifyCount = notifyMeCount;
                    updateTitle(notifyMeCount);

                    // PageNo calculation
                    computePageCount(notifyMeCount);

                } else {
                    // A null list keeps the previous items and pages and only registers the empty
                    // view.
                    recyclerView.setEmptyView(emptyView);
                }
            }

            @Override
            public void onError(String msg, int code) {
                Logger.getInstance().logInfo("AccNotifyMeActivity", "onError: " + msg + " >> " + code);
                hideProgressDialog();
                hideRefreshIndicator();
                recyclerView.setEmptyView(emptyView);
            }
        }).fetchNotifyMe(UserProfile.getInstance(AccNotifyMeActivity.this).getMail(), pageNo, UserProfile.getInstance(AccNotifyMeActivity.this).getAuth());
    }

    /**
     * Moves pageNo forward, then requests that page. On success the new items are added to the end
     * of notifyList and the adapter is refreshed. An empty page only clears the loading flag.
     */
    private void loadMore() {
        pageNo = pageNo + 1;
        isLoadingMore = true;
        // Captures the page number, so a failure only rolls pageNo back if no other request has
        // changed it since. If page 3 fails, pageNo goes back to 2 and the next scroll to the end
        // asks for page 3 again.
        final int requestedPage = pageNo;
        NotifyMeRequestHelper helper = new NotifyMeRequestHelper(new NotifyMeRequestHelper.Callback() {
            @Override
            public void onSuccess(ArrayList list, int notifyMeCount) {
                isLoadingMore = false;
                hideProgressDialog();
                hideRefreshIndicator();
                if (list.size() > 0) {
                    for (int refId = 0; refId < list.size(); refId++) {
                        // Each item must be a NotifyMeModel, because the row handlers cast items
                        // by position.
                        notifyList.add((NotifyMeModel) list.get(refId));
                    }
                    showContentView();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg, int code) {
                isLoadingMore = false;
                if (pageNo == requestedPage) {
                    pageNo = requestedPage - 1;
                }
                hideProgressDialog();
                hideRefreshIndicator();
                recyclerView.setEmptyView(emptyView);
            }
        });
        helper.fetchNotifyMe(UserProfile.getInstance(AccNotifyMeActivity.this).getMail(), pageNo, UserProfile.getInstance(AccNotifyMeActivity.this).getAuth());
    }

    /**
     * Sends the buy-now analytics events. Combos are keyed by info id; other products are keyed by
     * SKU type (premium when isPremium is "1"), category, subcategory, brand, discount and age
     * range "from#to". The label uses a 1-based position.
     */
    private void trackBuyNow(NotifyMeModel notifyMeModel, int position) {
        Logger.getInstance().logError("AccNotifyMeActivity", "setGAEventData >> ListingProductModel: " + notifyMeModel.toString());
        String eventAction = "";
        String productType = "";

        if (notifyMeModel.getOfferType().equalsIgnoreCase("combooffer")) {
            eventAction = "\"Buynow\"|CC-" + notifyMeModel.getProductInfoId() + "|" + notifyMeModel.getProductDiscountPercent() + "%";
        } else {
            if (notifyMeModel.getIsPremium() != null && notifyMeModel.getIsPremium().equals("1")) {
                productType = "PremiumProductSKUID";
            } else {
                productType = "ProductSKUID";
            }

            eventAction = "\"Buynow\"|" + productType + "-" + notifyMeModel.getProductId()
                    + "|Cat-" + notifyMeModel.getProductCatId() + "|Scat-" + notifyMeModel.getSubCatId() + "|Bd-" + notifyMeModel.getBrandId() + "||"
                    + notifyMeModel.getProductDiscountPercent() + "%|" + notifyMeModel.getAgeF() + "#" + notifyMeModel.getAgeT() + "||"
            ;
        }

        String eventLabel = "\"Buynow\"|Page Type: Notify Me Listing|P-1|Po-" + (position + 1) + "|View-ImageView|Sort-|qty-1|";
        // The discounted price is cut to a whole number, so "149.75" is reported as "149";
        // parseDoubleSafe handles text that is not a number.
        int productDiscountPrice = (int) AppUtils2.parseDoubleSafe(notifyMeModel.getProductDiscountPrice());
        String transactionTotal = productDiscountPrice + "";

        AnalyticsTracker.trackGaEvent("Buynow", eventAction, eventLabel, transactionTotal, gaScreenName);

        // Any exception from these trackers is printed and swallowed, so addToCart, which runs
        // after this method returns, still goes ahead.
        try {
            AnalyticsTracker.trackAddToCartClick(notifyMeModel.getProductId(), notifyMeModel.getProductName(), notifyMeModel.getProductCatId(), notifyMeModel.getSubCatId(),
                    notifyMeModel.getBrandId(), transactionTotal, "", "", eventAction, gaScreenName);

            app.analytics5.AnalyticsTracker.getInstance().trackCartAdd(notifyMeModel.getProductNameEn(), notifyMeModel.getProductId(),
                    notifyMeModel.getProductDiscountPrice(), notifyMeModel.getProductDiscountPercent(), notifyMeModel.getSize(),
                    notifyMeModel.getProductCatId(), notifyMeModel.getSubCatId(), "1", notifyMeModel.getBrandNameEn(),
                    notifyMeModel.getColor(), true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {

        setToolbarTitle(AppController.appPreferences.getString(R.string.cw_NotifyMe));

        loadingImage = findViewById(R.id.iv_loading);
        contentLayout = findViewById(R.id.layout_content);
        emptyView = findViewById(R.id.ll_empty);
        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_notify_me);
        titleView = (TextView) findViewById(R.id.tv_notify_me_count);
        titleView.setText(
                AppController.appPreferences.getString(R.string.cw_1035)

        );
        helpView = (TextView) findViewById(R.id.tv_help);
        // Set before the listeners below are created, because they and the later request callbacks
        // use this context.
        activityContext = this;

        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openHomeAfterLogout(activityContext, false);
            }
        });

        sessionManager = UserProfile.getInstance(getApplicationContext());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new ListItemDecoration(activityContext, 10, 1));

        recyclerView.setEmptyView(emptyView);

        // Pages through the list by scroll position instead of by a load-more button; the loading
        // image is hidden on every scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Logger.getInstance().logError("AccNotifyMeActivity", "totalItemCount:" + layoutManager.getItemCount() +
                        "firstVisibleItem:" + layoutManager.findFirstVisibleItemPosition() +
                        "visibleItemCount:" + recyclerView.getChildCount() +
                        "PAGE_NO:" + pageNo +
                        "lastPageNo:" + lastPageNo
                );
                loadingImage.setVisibility(View.GONE);
                // Pages only when no load is running, at least 20 items are loaded, the last item
                // is on screen (first visible 15 + 5 children == 20 items), more pages remain and
                // the network is up. With 15 items it never pages.
                if (!isLoadingMore && layoutManager.getItemCount() >= pageSize && layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount() == layoutManager.getItemCount() && pageNo < lastPageNo && AppUtils2.isNetworkAvailable(activityContext)) {
                    Logger.getInstance().logError("AccNotifyMeActivity", "Pagination");
                    loadMore();
                }
            }
        });

    }

    /**
     * Sets lastPageNo to the total divided by pageSize, rounded up: 45 gives 2 with remainder 5,
     * so 3; 40 gives 2. A total of zero or less returns early and keeps the old value.
     */
    private void computePageCount(int totalProductCount) {

        Logger.getInstance().logError("AccNotifyMeActivity", "totalProductCount:" + totalProductCount);

        if (totalProductCount <= 0) {
            return;
        }

        int remainedPageCount = totalProductCount / pageSize;

        lastPageNo = remainedPageCount;

        int remainedProduct = totalProductCount % pageSize;

        if (remainedProduct > 0) {
            remainedPageCount = remainedPageCount + 1;

            lastPageNo = remainedPageCount;
        }

    }

    private void showContentView() {
        loadingImage.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A count of 0 hides the menu and shows the bare title. A positive count shows the menu and
     * "title (n label)". A negative count shows the menu but leaves the title as it was.
     */
    private void updateTitle(int notifyMeCount) {

        if (notifyMeCount == 0) {
            hideMenuOptions();
        } else {
            showMenuOptions();
        }

        if (notifyMeCount == 0) {
            setToolbarTitle(AppController.appPreferences.getString(R.string.cw_NotifyMe));
        } else if (notifyMeCount == 1) {
            setToolbarTitle(AppController.appPreferences.getString(R.string.cw_NotifyMe) + " (" + notifyMeCount + " " + AppController.appPreferences.getString(R.string.toolbar_title_12) + ")");
        } else if (notifyMeCount > 1) {
            setToolbarTitle(AppController.appPreferences.getString(R.string.cw_NotifyMe) + " (" + notifyMeCount + " " + AppController.appPreferences.getString(R.string.toolbar_title_12) + ")");
        }
    }

    /**
     * Opens the share screen for the item at the given position, then sends a share event. Combos
     * use the info id and the combo thumbnail; other products use the product id and the trimmed
     * thumbnail.
     */
    private void shareProduct(int selectedItemPosition) {
        String productId = "";
        boolean isCombo = false;
        NotifyMeModel notifyMeModel = (NotifyMeModel) notifyList.get(selectedItemPosition);
        if (notifyMeModel.getOfferType() != null && notifyMeModel.getOfferType().equalsIgnoreCase("combooffer")) {
            isCombo = true;
            productId = notifyMeModel.getProductInfoId();
        } else
            productId = notifyMeModel.getProductId();

        String brand = notifyMeModel.getBrandName();
        String productName = notifyMeModel.getProductName();
        String shareUrl = AppUtils.getProductShareUrl(isCombo, productId, brand, productName);

        String imagePath = "";
        if (isCombo)
            imagePath = UrlConfig.getInstance().getComboImageThumbUrl(productId);
        else
            imagePath = UrlConfig.getInstance().getThumbImageTrimUrl(productId);

        ShareModel model = new ShareModel(3, shareUrl, imagePath);

        model.setProdName(productName);
        model.setBrandName(brand);
        model.setProdId(productId);

        model.setEventAction("page_type-mynotifyme|pid-" + productId + "|bid-" + notifyMeModel.getBrandId() + "|scat-" + notifyMeModel.getSubCatId());
        // The share screen starts before the discount values are parsed for the event.
        Intent intent = new Intent(activityContext, Share.class);
        intent.putExtra(Share.SHARE_MODEL_KEY, model);
        activityContext.startActivity(intent);

        double percent = Double.parseDouble(notifyMeModel.getProductDiscountPercent());
        // Price after discount, rounded up: MRP 200 at 15% gives 170, and MRP 99 at 10% gives
        // 89.1, which becomes 90.
        int discountPrice = (int) Math.ceil(Double.parseDouble(notifyMeModel.getProductMRP()) * (100.0 - percent) / 100.0);

        String eventAction;
        String eventLabel;
        String eventCategory;

        if (notifyMeModel.getOfferType().equalsIgnoreCase("combooffer")) {
            eventCategory = "ComboShareListing";
            eventAction = "\"ComboShare\"|CC-" + notifyMeModel.getProductInfoId() + "|" + percent + "%|";
            // The position here is 0-based, while trackBuyNow reports position + 1.
            eventLabel = "\"ProductShare\"|" + "SocialMedia-|Page Type: Notify Me|P-1|Po-" + selectedItemPosition + "|View-SingleView|Sort-|";
        } else {
            eventCategory = "ProductShareListing";
            eventAction = "\"ProductShare\"|" + notifyMeModel.getProductId() + "|Cat-" + notifyMeModel.getProductCatId() +
                    "|Scat-" + "|Bd-" + "|" + percent + "%|#||";
            eventLabel = "\"ProductShare\"|" + "SocialMedia-|Page Type: Notify Me|P-1|Po-" + selectedItemPosition + "|View-SingleView|Sort-|";
        }
        AnalyticsTracker.trackGaEvent(eventCategory, eventAction, eventLabel,
                "" + discountPrice,
                gaScreenName);
    }

    /**
     * Sends the same share event as shareProduct, with the same rounding up, but opens no share
     * screen.
     */
    @Override
    public void onShareClick(int position) {
        double percent = Double.parseDouble(((NotifyMeModel) notifyList.get(position)).getProductDiscountPercent());
        double discountPrice = Double.parseDouble(((NotifyMeModel) notifyList.get(position)).getProductMRP()) * (100 - percent) / 100.0;

        String eventAction;
        String eventLabel;
        String eventCategory;

        if (((NotifyMeModel) notifyList.get(position)).getOfferType().equalsIgnoreCase("combooffer")) {
            eventCategory = "ComboShareListing";
            eventAction = "\"ComboShare\"|CC-" + ((NotifyMeModel) notifyList.get(position)).getProductInfoId() + "|" + percent + "%|";
            eventLabel = "\"ProductShare\"|" + "SocialMedia-|Page Type: Notify Me|P-1|Po-" + position + "|View-SingleView|Sort-|";
        } else {
            eventCategory = "ProductShareListing";
            eventAction = "\"ProductShare\"|" + ((NotifyMeModel) notifyList.get(position)).getProductId() + "|Cat-" + ((NotifyMeModel) notifyList.get(position)).getProductCatId() +
                    "|Scat-" + "|Bd-" + "|" + percent + "%|#||";
            eventLabel = "\"ProductShare\"|" + "SocialMedia-|Page Type: Notify Me|P-1|Po-" + position + "|View-SingleView|Sort-|";
        }

        AnalyticsTracker.trackGaEvent(eventCategory, eventAction, eventLabel,
                "" + (int) Math.ceil(discountPrice),
                gaScreenName);
    }

    /**
     * Reloads through loadNotifyMeList, so the login and network checks run again.
     */
    @Override
    public void onRetry() {
        loadNotifyMeList();
    }

    public void onSortCleared() {

    }

    public void onFilterApplied() {

    }

    @Override
    public void onRefresh() {

    }

    public void onFailureButtonClick(String failureBtn) {

    }

    public void onSortApplied(String sortBy, String gender, String ageTo) {

    }

    public void onFilterCleared() {

    }

    public void onFilterChecked(String value, boolean isChecked, String filterType) {

    }

    public void onFilterCancelled() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    /**
     * Both ProductCartRequestHelper callbacks only log; this screen's state does not change.
     */
    @Override
    public void onError(String msg, int code) {
        Logger.getInstance().logError("AccNotifyMeActivity", "Product not added to DB successfully");

    }

    @Override
    public void onSuccess(JSONObject object) {
        if (object != null) {
            Logger.getInstance().logError("AccNotifyMeActivity", "Product Added successfully to DB record NotifyMe:" + object.toString());
        }

    }

    @Override
    public void onListChanged() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError("AccNotifyMeActivity", "onDestroy");
        // Pairs with the registration in onCreate.
        unregisterReceiver(logoutReceiver);
    }

    /**
     * Checks the login state again instead of trusting the broadcast, and closes the screen only
     * when the user is logged out.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserProfile userProfile = UserProfile.getInstance(getApplicationContext());
            if (!userProfile.isLoggedIn()) {
                finish();
            }
        }
    }
}
