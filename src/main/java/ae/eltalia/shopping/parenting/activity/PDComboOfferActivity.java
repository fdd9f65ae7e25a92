/*
 * Displays the combo offers that arrive in intent extras: a list of ProductComboSection entries, a
 * map from combo id to its ArrayList of ComboOfferItem, and the id of the combo to show first. The
 * user steps through combos with previous and next buttons and toggles items through the adapter's
 * onComboChanged callback, which reprices the selection. The footer button adds the whole combo to
 * the cart as one product when every item is selected, or each selected item on its own when only
 * some are, after a per-household quantity check. selectedComboId, comboMap, comboList and the two
 * add counters are shared by every handler, and addedSingleCount turns the footer button into a
 * link to the cart. A static, tilde-separated string collects product ids across every instance of
 * this activity.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.adapter.ComboOfferAdapter;
import app.cache2.CartDatabaseMethods;
import app.cache2.CookieTableMethods;
import app.cache2.RestrictedProductDao;
import app.listing2.AddToCartHelper;
import app.model7.ComboOfferItem;
import app.model7.ProductComboSection;
import app.model7.ProductDetailModel;
import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.UserProfile;
import app.log.Logger;
import app.models.CartItemDetail;
import app.models.ProductModel;
import app.navigation.BaseProductDetailsActivity;
import app.model3.ProductDetailIntentModel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shows the combo offers of a product.
 */
public class PDComboOfferActivity extends BaseProductDetailsActivity implements View.OnClickListener,
        ComboOfferAdapter.OnComboChangeListener {

    // Layout Elements
    private TextView comboTitle;
    /**
     * Shows the items of the selected combo; an item tap opens that item's own product detail
     * screen.
     */
    private ListView comboListView;
    private LinearLayout comboNavLayout;
    private TextView prevButton, nextButton;
    private RelativeLayout mainLayout, footerLayout;
    private LinearLayout noContentLayout;

    /**
     * ProductComboSection entries in display order, compared by combo id without regard to case;
     * previous and next step through this order, and the first and last entries decide the arrow
     * styling.
     */
    private ArrayList comboList;
    /**
     * Keyed by combo id, each value being the ArrayList of ComboOfferItem for that combo; the
     * isAddedProduct flags stored in these lists are the selection that the price and cart methods
     * read.
     */
    private HashMap comboMap;
    /**
     * Static, so it outlives each instance and is shared by all of them. addFetchedComboId appends
     * ids joined by "~", and onBackPressed appends "#".
     */
    public static String comboProductIds = "";
    /**
     * Key into comboMap, matched against comboList ids without regard to case; previous and next
     * replace it.
     */
    private String selectedComboId = "";
    /**
     * Stays null until setupComboAdapter runs, which is why onResume checks it before refreshing.
     */
    private ComboOfferAdapter comboAdapter = null;

    private TextView priceText = null;
    private TextView originalPriceText = null;
    private TextView discountText = null;
    private TextView savingsText = null;
    private TextView addToCartButton = null;
    private String logTag = "PDComboOfferActivity";

    private String productName;
    /**
     * Reset to zero in setupComboAdapter and at the start of each add, then compared with
     * addedSingleCount in changeToGoToCart.
     */
    private int pendingSingleAddCount = 0;// tracks the number of single products
    // to be added to the overall cart .
    private int addedSingleCount = 0;// tracks the number of single products answered by the
    // the cart.
    private boolean isActivityCreated = false;
    /**
     * Collects "name...~#" segments from isRestrictedProduct during a single add;
     * addSelectedProductsToCart clears it first and then trims and splits it into the toast.
     */
    private String restrictedProductIds = "";// to be shown in the toast message
    /**
     * Filled in step with restrictedProductIds, one "limit~#" segment per restricted item, so both
     * strings split into arrays of the same length.
     */
    private String restrictedCounts = "";// to be shown in the toast message

    /**
     * Called on activity creation, intializes all the required UI and other required data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, because initViews looks up every view by id
        // and at once loads the combo data into them.
        setContentView(R.layout.product_detail_combooffer_screen);

        // Portrait mode, except on API 26.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Leaving the orientation unspecified on API 26 lets the system decide rotation on
            // that release only.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setTitle("PDComboOfferActivity");

        // initViews binds the views and then calls loadComboData, so the combo screen is filled in
        // before onCreate returns.
        initViews();
        isActivityCreated = true;
        // Turns off toolbar scrolling through a method inherited from the base activity.
        disableToolbarScroll();

    }

    /**
     * Rebuilds the screen from the extras of the new intent. setIntent is not called, so
     * getIntent() in onStop2 and in the retry handler still returns the intent that started the
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadComboData(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The "#" goes after whatever id came last and stays in the static string for later
        // instances. For example, "A~B" becomes "A~B#", so when addFetchedComboId later checks B
        // it splits into "A" and "B#", finds no match, and appends "~B".
        comboProductIds += "#";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Initializes all the required UI and other required data.
     */
    private void initViews() {
        comboTitle = (TextView) findViewById(R.id.comboOfferTitle);
        comboListView = (ListView) findViewById(R.id.product_combolistView);
        // Placeholder map; loadComboData replaces it with the map from the intent.
        comboMap = new HashMap<>();
        comboNavLayout = (LinearLayout) findViewById(R.id.comboNAvigation);
        prevButton = (TextView) findViewById(R.id.prevButton);
        // prevButton, nextButton, the footer button and retry all go to the single onClick
        // handler, which dispatches on view id.
        prevButton.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        ViewSizeUtils.setProportionalSize(PDComboOfferActivity.this, comboNavLayout, 1.1594f, 12.1764f);

        LinearLayout priceLayout = (LinearLayout) findViewById(R.id.priceLayoutPD);

        priceText = (TextView) findViewById(R.id.productPriceTv);
        originalPriceText = (TextView) findViewById(R.id.productOriginalprice);
        discountText = (TextView) findViewById(R.id.productDiscountPrice);
        savingsText = (TextView) findViewById(R.id.productSavePrice);

        addToCartButton = (TextView) findViewById(R.id.footerAddToCartBtnIcon);
        // Clicks on the footer button reach onAddToCartClicked only while a network is available;
        // otherwise a settings dialog is shown.
        addToCartButton.setOnClickListener(this);
        mainLayout = (RelativeLayout) findViewById(R.id.productDetailContentLayout);
        footerLayout = (RelativeLayout) findViewById(R.id.footerLayout);
        noContentLayout = (LinearLayout) findViewById(R.id.no_content_layout);
        RobotoTextView btnRetry = (RobotoTextView) findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);
        // showMainLayout makes mainLayout visible and hides the footer, but the loadComboData call
        // that follows runs showContentLayout, which hides mainLayout and shows the footer again.
        // The screen therefore ends with the footer showing.
        showMainLayout();
        // Reads the combo extras of the launching intent and builds the adapter; it needs every
        // view above to be bound already.
        loadComboData(getIntent());

        if (getIntent() != null) {
            // productName is taken only from the extras and sets the toolbar title; the combo data
            // does not use it.
            productName = getIntent().getStringExtra("productName");
            Logger.getInstance().logError(logTag, "productName:" + productName);
            setToolbarTitle(productName);
        }
    }

    /**
     * Reloads the combo data from the current intent and shows the add to cart button.
     */
    @Override
    public void onStop2() {
        // Any exception from reloading, such as a missing extra, is printed and swallowed, which
        // leaves the screen in its previous state.
        try {
            loadComboData(getIntent());
            // Makes the footer button visible again, since the offline retry path hides it.
            addToCartButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the combo data from the intent and updates the UI with combo
     * information.
     */
    public void loadComboData(Intent intent) {
        // The extras are read synchronously, so the progress indicator is shown and hidden within
        // this one call.
        showProgress();
        // Every key must map to an ArrayList of ComboOfferItem, because setupComboAdapter and the
        // price methods cast each value to that type.
        comboMap = (HashMap) intent.getSerializableExtra("COMBO_HASHMAP");
        selectedComboId = (String) intent.getSerializableExtra("SELECTED_COMBO_ID");
        // Every element must be a ProductComboSection; the navigation and title code casts to it
        // and reads getComboId.
        comboList = intent.getParcelableArrayListExtra("COMBO_LIST");
        hideProgress();
        // showContentLayout and then hideErrorLayout leave the footer visible, the no-content
        // layout hidden and mainLayout hidden.
        showContentLayout();
        hideErrorLayout();
        // Needs comboMap, comboList and selectedComboId to be set already; the navigation updates
        // inside it call comboList.get(0), so an empty list throws.
        setupComboAdapter();
        String parentPID = intent.getStringExtra("SELECTED_PROD_ID");
        Logger.getInstance().logDebug(logTag, "parentPID==>" + parentPID);
        // Records the SELECTED_PROD_ID extra in the static comboProductIds string.
        addFetchedComboId(parentPID);
    }

    /**
     * Sets up the combo adapter and updates UI elements related to the combo.
     */
    private void setupComboAdapter() {
        Logger.getInstance().logError(logTag, "HashMap data1 ==>" + selectedComboId);
        Logger.getInstance().logError(logTag, "HashMap data1 ==>" + comboMap.get(selectedComboId));
        // The adapter gets the item list of the selected combo and its section from getComboInfo;
        // later combo changes reuse this adapter through updateItems.
        comboAdapter = new ComboOfferAdapter(PDComboOfferActivity.this, (ArrayList) comboMap.get(selectedComboId),
                getComboInfo(selectedComboId));
        comboListView.setAdapter(comboAdapter);
        comboListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is looked up in comboMap at click time, so after previous or next the
                // position resolves against the combo now selected.
                ComboOfferItem comboItem = (ComboOfferItem) ((ArrayList) comboMap.get(selectedComboId)).get(position);
                // Opens the product detail screen for the tapped item, passing its product id both
                // as it is and as a string.
                ActivityLauncher.openProductDetail(new ProductDetailIntentModel(PDComboOfferActivity.this, false, comboItem.getProductId(), "" + comboItem.getProductId(), null, logTag));
            }
        });

        // updateNavForFirstCombo and updateNavForLastCombo each style the bar only when the
        // selection is at that end; with a single combo both match and the last one wins.
        updateComboTitle();
        updateNavForFirstCombo();
        updateNavForLastCombo();
        updateComboSwitcherVisibility();
        updatePriceDisplay();
        disableNavIfSingleCombo();
        // These three lines run after the first and last styling, so the bar always opens with
        // arrow_bg and both labels in red, whatever the selected position.
        comboNavLayout.setBackgroundResource(R.drawable.arrow_bg);
        nextButton.setTextColor(getResources().getColor(R.color.red_shade1));
        prevButton.setTextColor(getResources().getColor(R.color.red_shade1));
        // Set initial text
        updateAddToCartText((ArrayList) comboMap.get(selectedComboId), false);
        // Resetting both counters keeps onAddToCartClicked from opening the cart on the first tap
        // after a reload.
        pendingSingleAddCount = 0;
        addedSingleCount = 0;
    }

    /**
     * Adds the whole combo to the cart as a single product.
     */
    public void addProductToCart(ProductModel product) {
        pendingSingleAddCount = 0;// setting to zero as this method is called when whole combo is added to cart
        showProgress();
        // With addWholeCombo set to true the limit is 1, the combo id is checked against the
        // restricted combo ids, and a toast is shown from inside the check itself.
        boolean isRestricted = isRestrictedProduct(product, true);
        if (isRestricted) {
            hideProgress();
        } else {
            if (AppUtils2.isNetworkAvailable(this)) {
                CookieTableMethods ctm = new CookieTableMethods(PDComboOfferActivity.this);
                // Reads the cart line already stored under the combo id with the "CC" flag. A null
                // result throws inside the try, which leaves qnt at 0.
                CartItemDetail uCart = ctm.getSingleCookieInfo(product.getProductId(), product.getProductId(), "CC");
                int qnt = 0;
                try {
                    String qntStr = uCart.getProductQuantity();
                    if (qntStr != null && qntStr.trim().length() > 0)
                        qnt = Integer.parseInt(qntStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsTracker.trackException(e);
                }
                // The helper receives the full new quantity and not an increment: a stored "2"
                // sends 3, while a missing or blank quantity sends 1.
                qnt++;
                // pendingSingleAddCount becomes 1, so changeToGoToCart switches the text when the
                // combo holds one item or once this single answer arrives.
                pendingSingleAddCount++;
                new AddToCartHelper(true, PDComboOfferActivity.this, product, qnt, new AddToCartHelper.AddToCartCallback() {
                    @Override
                    public void onAddResult(boolean success) {
                        // Set to 1 before the success check, so after any answer the next tap on
                        // the footer button opens CartActivity.
                        addedSingleCount = 1;
                        hideProgress();
                        if (success)
                            changeToGoToCart();
                    }
                });
            } else {
                // Without a network only the progress indicator is hidden; no message is shown
                // here.
                hideProgress();
            }

        }
    }

    /**
     * Adds the selected combo products to the cart individually.
     */
    public void addSelectedProductsToCart(ArrayList<ComboOfferItem> comboOfferItems) {
        // Only selected items are counted from this point; the restricted strings are cleared so
        // that the toast lists this attempt alone.
        pendingSingleAddCount = 0;

        boolean isTru = false;
        restrictedProductIds = "";
        restrictedCounts = "";
        for (int i = 0; i < comboOfferItems.size(); i++) {
            ComboOfferItem comboOfferItem = comboOfferItems.get(i);
            // Items the user has unselected in the adapter are skipped entirely.
            if (comboOfferItem.isAddedProduct()) {
                ComboOfferItem mTypeModel = comboOfferItems.get(i);
                ProductModel productModelV2 = new ProductModel();
                productModelV2.setMrp("" + mTypeModel.getMrp());
                productModelV2.setProductName(mTypeModel.getProductName());
                productModelV2.setDiscount("" + mTypeModel.getDiscount());
                productModelV2.setComboFlag(false);
                productModelV2.setComboProducts(null);
                productModelV2.setProductDescription(mTypeModel.getProductDesc());
                productModelV2.setProductId(mTypeModel.getProductId());
                // The position is the item's index within the combo list, not within the items
                // that were added.
                productModelV2.setPosition(i);
                productModelV2.setCatId(mTypeModel.getProductCatId());
                productModelV2.setSubCatId(mTypeModel.getSubCatId());
                productModelV2.setBrandId(mTypeModel.getBrandId());
                productModelV2.setPageType("Product Detail");
                // The count is raised before the restriction check, so items skipped as restricted
                // still count as pending.
                pendingSingleAddCount++;
                Logger.getInstance().logError(logTag, "inside AddToCartForSingleProduct ==> noSingleProductAddedToCart :" + pendingSingleAddCount);

                // With addWholeCombo set to false the item's own household limit comes from
                // RestrictedProductDao, and its name and limit are appended to the toast strings
                // in place of a toast being shown at once.
                boolean isRestricted = isRestrictedProduct(productModelV2, false);  // check by Restricted quantity
                if (!isRestricted) {
                    Logger.getInstance().logError(logTag, "Not Restricted For single");
                    // Each allowed item is requested with quantity 1, one request per item.
                    new AddToCartHelper(PDComboOfferActivity.this, productModelV2, 1, new AddToCartHelper.AddToCartCallback() {
                        @Override
                        public void onAddResult(boolean success) {
                            // Counts every answer, whether or not it succeeded; changeToGoToCart
                            // changes the button only when this count equals
                            // pendingSingleAddCount.
                            addedSingleCount++;
                            if (success)
                                changeToGoToCart();
                        }
                    }, false);
                } else {
                    // Marks that at least one selected item was held back, which triggers the
                    // combined toast below.
                    isTru = true;

                }
            }
        }

        if (isTru) {
            // Worked example: "Wipes...~#Gel...~#" loses its trailing "~#" and splits into
            // ["Wipes...","Gel..."]; "2~#1~#" becomes ["2","1"]. The message reads "For
            // Wipes...,Gel... only 2,1 are allowed per household."
            if (restrictedProductIds != null && restrictedProductIds.trim().length() > 0 && restrictedCounts != null && restrictedCounts.trim().length() > 0) {
                restrictedProductIds = restrictedProductIds.substring(0, restrictedProductIds.length() - 2);
                String[] pidArr = restrictedProductIds.split("~#");
                restrictedCounts = restrictedCounts.substring(0, restrictedCounts.length() - 2);
                String[] pcountArr = restrictedCounts.split("~#");
                String messageRet = "";
                String restPs = "", restPCtes = "";
                for (int i = 0; i < pidArr.length; i++) {
                    restPs += pidArr[i] + ",";
                    restPCtes += pcountArr[i] + ",";
                }
                messageRet = "For " + restPs.substring(0, restPs.length() - 1) + " only " + restPCtes.substring(0, restPCtes.length() - 1) + " are allowed per household.";
                Toast.makeText(PDComboOfferActivity.this, messageRet, Toast.LENGTH_LONG).show();
            }
            // Progress is hidden here only when something was restricted; otherwise it is left to
            // changeToGoToCart after the cart answers.
            hideProgress();
        }

    }

    /**
     * Checks if adding the product would exceed its restricted quantity.
     *
     * @param product       the product to check
     * @param addWholeCombo true when the whole combo is added as one product
     * @return true if the product may not be added
     */
    private boolean isRestrictedProduct(ProductModel product, boolean addWholeCombo) {
        String restrPid = product.getProductId();
        // A whole combo is capped at 1 per household; a single item takes its limit from
        // RestrictedProductDao.
        int restrictedCnt = 1;
        if (!addWholeCombo) {
            restrictedCnt = new RestrictedProductDao(PDComboOfferActivity.this).getRestrictedValue(restrPid);
            Logger.getInstance().logError(logTag, "Restricted Quantity for single product:" + restrictedCnt);
        }
        // The limit itself is passed as the selected quantity. For a single item the first check
        // therefore holds only when the product is restricted and already in the cart, since
        // qntInDB + limit > limit needs qntInDB > 0.
        boolean isRestricted = isQuantityRestricted(restrPid, restrictedCnt, addWholeCombo);
        CartDatabaseMethods cartDb = new CartDatabaseMethods();
        int qntInDB = 0;
        Logger.getInstance().logError("TAG", "isPresentInCart==> false isRestricted==>" + isRestricted);
        // Logged-in users read the cart quantity from the cookie table with the "NO" flag, and
        // guests read it from CartDatabaseMethods. In both cases parseInt expects a numeric
        // string, and a non-numeric one throws out of this method.
        if (UserProfile.getInstance(PDComboOfferActivity.this).isLoggedIn()) {
            CookieTableMethods ctm = new CookieTableMethods(getApplicationContext());
            if (ctm.containsProduct(restrPid, restrPid, "NO")) {
                String qt = ctm.getSingleCookieInfo(restrPid, restrPid, "NO").getProductQuantity();
                qntInDB = Integer.parseInt(qt);
            } else {
                qntInDB = 0;
            }
        } else {
            boolean isPresentInCart = cartDb.getCartProductIds().contains(restrPid);
            if (!isPresentInCart) {
                qntInDB = 0;
            } else {
                qntInDB = Integer.parseInt(cartDb.getProductQuantity(restrPid));
            }
        }
        // The quantity the cart would hold after adding one more.
        int totQnt = 1 + qntInDB;
        Logger.getInstance().logError(logTag, "qntInDB " + qntInDB);
        Logger.getInstance().logError(logTag, "totQnt " + totQnt);
        boolean showRestrictToast = false;

        if (isRestricted) {
            // Worked example with a limit of 2: a cart of 0 fails the first check (0+2 > 2 is
            // false), so the item is allowed. A cart of 1 passes the first check but totQnt 2 > 2
            // is false, so it is allowed. A cart of 2 gives 3 > 2, so it is restricted.
            if (totQnt > restrictedCnt) {// set true if the total qnt exceeds the restricted cnt.
                showRestrictToast = true;
            }

            if (showRestrictToast) {
                if (addWholeCombo) {
                    // A whole combo shows its toast here, while single items are collected for the
                    // combined toast in addSelectedProductsToCart.
                    AppUtils.showQuantityLimitToast(this, restrictedCnt);
                } else {
                    String restrName = product.getProductName();
                    // Names are cut to their first 18 characters, "..." is always appended, and
                    // "~#" separates the entries.
                    restrictedProductIds += (restrName.length() > 18 ? restrName.substring(0, 18) : restrName) + "...~#";
                    restrictedCounts += restrictedCnt + "~#";
                    Logger.getInstance().logError(logTag, "restPIdsForAddToCart:" + restrictedProductIds + " restPCountForAddToCart:" + restrictedCounts);
                }
            }
        }
        // Returns true only when the product is restricted and adding one more would go past its
        // limit.
        return showRestrictToast;
    }

    /**
     * Disables navigation buttons if there is only one combo.
     */
    private void disableNavIfSingleCombo() {
        // Counts comboMap entries, whereas updateComboSwitcherVisibility counts comboList.
        if (comboMap.size() == 1) {
            prevButton.setClickable(false);
            nextButton.setClickable(false);
        }
    }

    /**
     * Checks if the selected product is restricted based on the quantity.
     */
    private boolean isQuantityRestricted(String pid, int selqnt, boolean addWholeCombo) {

        int qntInDB = 0;
        CartDatabaseMethods cartDb = new CartDatabaseMethods();
        // Uses the same per-user lookup as isRestrictedProduct to find the quantity already in the
        // cart.
        if (UserProfile.getInstance(PDComboOfferActivity.this).isLoggedIn()) {
            CookieTableMethods ctm = new CookieTableMethods(getApplicationContext());
            if (ctm.containsProduct(pid, pid, "NO")) {
                String qt = ctm.getSingleCookieInfo(pid, pid, "NO").getProductQuantity();
                qntInDB = Integer.parseInt(qt);
            } else {
                qntInDB = 0;
            }
        } else {
            boolean isPresentInCart = cartDb.getCartProductIds().contains(pid);
            Logger.getInstance().logError("isPresentInCart", "" + isPresentInCart);

            if (!isPresentInCart) {
                qntInDB = 0;
            } else {
                qntInDB = Integer.parseInt(cartDb.getProductQuantity(pid));
            }
        }


        int allowedRestrictedAmount = 0;
        boolean isRestricted;

        if (addWholeCombo) {
            // A combo counts as restricted only if its id is in AppUtils.getRestrictedComboIds,
            // and it is then allowed exactly 1.
            isRestricted = AppUtils.getRestrictedComboIds(this).contains(pid);
            allowedRestrictedAmount = isRestricted ? 1 : 0;
        } else {
            RestrictedProductDao restrictedProductDao = new RestrictedProductDao(this);
            isRestricted = restrictedProductDao.isRestricted(pid);
            // An unrestricted product gets an allowance of 0, but the result is false anyway
            // because isRestricted is false.
            allowedRestrictedAmount = isRestricted ? restrictedProductDao.getRestrictedValue(pid) : 0;
        }

        Logger.getInstance().logError("isPresentInCart", "qntInDB :" + qntInDB + "selQnt :" + selqnt + " isRestriced :" + isRestricted);
        // True when restricted and the stored quantity plus selqnt goes past the allowance; for
        // example, a stored 1 plus 1 against an allowance of 1 gives true.
        return (isRestricted && (qntInDB + selqnt) > allowedRestrictedAmount);
    }

    /**
     * on add to cart click this method is called
     */
    public void onAddToCartClicked() {
        // A count above zero means the cart has answered since the last reset, so the button now
        // acts as "Go To Cart".
        if (addedSingleCount > 0) {
            startActivity(new Intent(PDComboOfferActivity.this, CartActivity.class));
        } else {
            showProgress();
            String currentComboId = selectedComboId;
            ProductModel prodDetails = new ProductModel();
            ProductComboSection pCombo = null;
            // Every section is scanned and the last match without regard to case wins; the
            // whole-combo product is built from it.
            for (int i = 0; i < comboList.size(); i++) {
                if (((ProductComboSection) comboList.get(i)).getComboId().equalsIgnoreCase(selectedComboId)) {
                    pCombo = ((ProductComboSection) comboList.get(i));
                }
            }
            prodDetails.setComboFlag(true);
            prodDetails.setDiscount("" + pCombo.getComboDiscount());
            prodDetails.setMrp("" + pCombo.getActualMrp());
            prodDetails.setProductDescription(pCombo.getComboDesc());
            prodDetails.setProductId(pCombo.getComboId());
            prodDetails.setProductName(pCombo.getComboName());
            prodDetails.setPageType("Product Detail");
            ArrayList<ProductDetailModel> compooffers = new ArrayList<>();
            // This list holds the item flags set by the adapter, and they decide which add path is
            // taken.
            ArrayList<ComboOfferItem> comboOfferItemsArrayList = (ArrayList<ComboOfferItem>) comboMap.get(currentComboId);
            int noOfProductsSelected = 0;
            String pidsForCombProd = "";
            for (int i = 0; i < comboOfferItemsArrayList.size(); i++) {
                if (comboOfferItemsArrayList.get(i).isAddedProduct()) {
                    noOfProductsSelected++;
                    // Skips repeated product ids: with pidsForCombProd "12~34~", the check looks
                    // for "~34~" in "~12~34~", so a second 34 is not added. noOfProductsSelected
                    // still counts the duplicate.
                    if (!("~" + pidsForCombProd).contains("~" + comboOfferItemsArrayList.get(i).getProductId() + "~")) {
                        ComboOfferItem ct = comboOfferItemsArrayList.get(i);
                        ProductDetailModel pObj = new ProductDetailModel();
                        // ComboOfferItem fields are stored into ProductDetailModel setters
                        // crosswise (brand id into title, product id into image URL and so on), so
                        // any code that reads comboProducts has to use the same mapping.
                        pObj.setTitle("" + ct.getBrandId());
                        pObj.setImageUrl(ct.getProductId());
                        pObj.setDescription(ct.getBrandName());
                        pObj.setSku("" + ct.getProductId());
                        pObj.setAverageRating(ct.getDiscount());
                        pObj.setListPrice(ct.getCtc());
                        pObj.setFinalPrice(ct.getMrp());
                        pObj.setBrand(ct.getProductDesc());
                        pObj.setThumbnailUrl(ct.getProductName());
                        compooffers.add(pObj);
                        pidsForCombProd += ct.getProductId() + "~";
                    }
                }
            }
            prodDetails.setComboProducts(compooffers);
            prodDetails.setPosition(1);
            // All items selected sends the combo as one product, none selected only hides the
            // progress indicator, and a partial selection adds each selected item on its own.
            if (noOfProductsSelected == comboOfferItemsArrayList.size()) {
                addProductToCart(prodDetails);
            } else if (noOfProductsSelected == 0) {
                hideProgress();
            } else {
                addSelectedProductsToCart(comboOfferItemsArrayList);
            }
        }
    }

    /**
     * Updates the button text based on the number of items in the combo list and whether the operation is adding to the cart or other operations.
     */
    public void updateAddToCartText(ArrayList<ComboOfferItem> comboItems, boolean isGoToCart) {
        // Worked example for three items: two selected and false gives "Add 2 Products To Cart";
        // two selected and true gives "Added 2 Products To Cart"; all three and true gives "Go To
        // Cart". An empty list counts as all selected, which gives "Add To Cart".
        int addedCount = 0;
        for (int i = 0; i < comboItems.size(); i++) {
            if (comboItems.get(i).isAddedProduct()) {
                addedCount++;
            }
        }
        String prefix;
        if (isGoToCart)
            if (addedCount == comboItems.size())
                prefix = "Go";
            else
                prefix = "Added";
        else
            prefix = "Add";
        if (addedCount == comboItems.size()) {
            addToCartButton.setText(prefix + " To Cart");
        } else {
            if (addedCount == 1)
                addToCartButton.setText(prefix + " 1 Product To Cart");
            else
                addToCartButton.setText(prefix + " " + addedCount + " Products To Cart");
        }
    }

    /**
     * Changes the button text to "Go to Cart" based on the current selected
     * combo and the number of products added to the cart.
     */
    public void changeToGoToCart() {
        String currentComboId = selectedComboId;
        Logger.getInstance().logError(logTag, "inside changeToGotoCart ==> size:" + ((ArrayList) comboMap.get(currentComboId)).size() + "noSingleProductAddedToCart:" + pendingSingleAddCount + " noSingleProductResFromCart:" + addedSingleCount);
        // This branch fires when the number of requests equals the combo's item count, as when a
        // one-item combo is added whole.
        if (((ArrayList) comboMap.get(currentComboId)).size() == pendingSingleAddCount) {// for only that single combo which has gone to cart
            hideProgress();
            updateAddToCartText((ArrayList) comboMap.get(currentComboId), true);
        } else {
            // Otherwise the text waits for the last answer: with two items sent, the first answer
            // gives 1 != 2 and nothing changes, while the second gives 2 == 2 and shows "Added 2
            // Products To Cart".
            if (addedSingleCount == pendingSingleAddCount) {
                hideProgress();
                updateAddToCartText((ArrayList) comboMap.get(currentComboId), true);

            }
        }
    }

    /**
     * Updates the navigation buttons' appearance and text color for the first combo.
     */
    public void updateNavForFirstCombo() {
        // Reads comboList.get(0), so it needs at least one section.
        if (selectedComboId.equalsIgnoreCase(((ProductComboSection) comboList.get(0)).getComboId())) {
            comboNavLayout.setBackgroundResource(R.drawable.next_arrow_bg);
            nextButton.setTextColor(getResources().getColor(R.color.white));
            prevButton.setTextColor(getResources().getColor(R.color.red_shade1));
        }
    }

    /**
     * Updates the navigation buttons' appearance and text color for the last combo item.
     */
    public void updateNavForLastCombo() {
        // Reads the last section; with a single section this and updateNavForFirstCombo both
        // match.
        if (selectedComboId.equalsIgnoreCase(((ProductComboSection) comboList.get(comboList.size() - 1)).getComboId())) {
            comboNavLayout.setBackgroundResource(R.drawable.pre_arrow_bg);
            nextButton.setTextColor(getResources().getColor(R.color.red_shade1));
            prevButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Manages the visibility of the combo switcher based on the number of combo items.
     */
    public void updateComboSwitcherVisibility() {
        // The arrows are hidden only when exactly one section exists.
        if (comboList.size() == 1) {
            comboNavLayout.setVisibility(View.GONE);
        } else {
            comboNavLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Displays the next combo offer in the sequence.
     */
    public void showNextCombo() {
        try {
            if (comboList != null) {
                // Marks every item of the combo being left as added, before the id changes.
                selectAllComboItems();
                // Resetting this makes the footer button add again, not open the cart.
                addedSingleCount = 0;
                boolean flag = false;
                String presentId = selectedComboId;
                Logger.getInstance().logError(logTag, "presentId " + presentId);
                // Selects the first entry after the current one: with ids [A,B,C], B moves to C.
                // On C no later entry exists, so the selection stays at C.
                for (int i = 0; i < comboList.size(); i++) {

                    if (presentId.equalsIgnoreCase(((ProductComboSection) comboList.get(i)).getComboId())) {
                        flag = true;
                    } else if (flag && !presentId.equalsIgnoreCase(((ProductComboSection) comboList.get(i)).getComboId())) {
                        selectedComboId = ((ProductComboSection) comboList.get(i)).getComboId();
                        break;
                    }
                }
                Logger.getInstance().logError(logTag, "Next selectedComboId " + selectedComboId);

                // Reaching the last combo highlights only the previous arrow; any other position
                // highlights next.
                if (selectedComboId.equalsIgnoreCase(((ProductComboSection) comboList.get(comboList.size() - 1)).getComboId())) {
                    comboNavLayout.setBackgroundResource(R.drawable.pre_arrow_bg);
                    nextButton.setTextColor(getResources().getColor(R.color.red_shade1));
                    prevButton.setTextColor(getResources().getColor(R.color.white));

                } else {
                    comboNavLayout.setBackgroundResource(R.drawable.next_arrow_bg);
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                    prevButton.setTextColor(getResources().getColor(R.color.red_shade1));
                }
                // The existing adapter is reused with the new combo's list and section.
                comboAdapter.updateItems((ArrayList<ComboOfferItem>) comboMap.get(selectedComboId), getComboInfo(selectedComboId));
                updatePriceDisplay();
                updateComboTitle();
                updateAddToCartText((ArrayList) comboMap.get(selectedComboId), false);

            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, which can leave the selection changed while
            // the display still shows the old combo.
            e.printStackTrace();
        }
    }

    /**
     * Displays the previous combo offer in the sequence.
     */
    public void showPrevCombo() {
        // Unlike showNextCombo, this has no try block and no null check on comboList.
        selectAllComboItems();
        addedSingleCount = 0;
        boolean flag = false;
        String presentId = selectedComboId;
        Logger.getInstance().logError(logTag, "Prev presentId " + presentId);
        String preCombo = "";
        // preCombo holds the last id seen before the match: with [A,B,C] and C current it becomes
        // A, then B, and the match at C selects B. When the current combo is first, preCombo is
        // still "" and the selection stays unchanged.
        for (int i = 0; i < comboList.size(); i++) {

            if (presentId.equalsIgnoreCase(((ProductComboSection) comboList.get(i)).getComboId())) {
                flag = true;
                if (preCombo != "") {
                    selectedComboId = preCombo;
                    break;
                }

            } else {
                if (!flag) {
                    preCombo = ((ProductComboSection) comboList.get(i)).getComboId();
                }
            }
        }
        Logger.getInstance().logError(logTag, "Prev selectedComboId " + selectedComboId);
        // The first combo highlights only the next arrow; any other position highlights previous.
        if (selectedComboId.equalsIgnoreCase(((ProductComboSection) comboList.get(0)).getComboId())) {
            comboNavLayout.setBackgroundResource(R.drawable.next_arrow_bg);
            nextButton.setTextColor(getResources().getColor(R.color.white));
            prevButton.setTextColor(getResources().getColor(R.color.red_shade1));
        } else {
            comboNavLayout.setBackgroundResource(R.drawable.pre_arrow_bg);
            nextButton.setTextColor(getResources().getColor(R.color.red_shade1));
            prevButton.setTextColor(getResources().getColor(R.color.white));
        }
        // The screen is refreshed only when the selected id has an item list in comboMap.
        if (comboMap.containsKey(selectedComboId)) {
            Logger.getInstance().logDebug(logTag, "L1==>" + selectedComboId);
            Logger.getInstance().logDebug(logTag, "L2==>" + comboMap.get(selectedComboId));
            Logger.getInstance().logDebug(logTag, "L3==>" + getComboInfo(selectedComboId));
            comboAdapter.updateItems((ArrayList<ComboOfferItem>) comboMap.get(selectedComboId), getComboInfo(selectedComboId));
            updatePriceDisplay();
            updateComboTitle();
            updateAddToCartText((ArrayList) comboMap.get(selectedComboId), false);
        }

    }

    /**
     * Returns the ProductComboSection object for the specified comboId.
     */
    public ProductComboSection getComboInfo(String comboId) {
        // When nothing matches, a new empty ProductComboSection is returned in place of null; when
        // several match, the last one wins.
        ProductComboSection productComboSection = new ProductComboSection();
        for (int i = 0; i < comboList.size(); i++) {
            if (((ProductComboSection) comboList.get(i)).getComboId().equalsIgnoreCase(comboId)) {
                productComboSection = ((ProductComboSection) comboList.get(i));
            }
        }
        return productComboSection;
    }

    /**
     * Hides the main content layout and shows the footer layout.
     */
    public void showContentLayout() {
        // Leaves only the footer showing: mainLayout goes, and the footer with the price and add
        // button stays.
        mainLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true if a fragment of the checked type is currently visible.
     */
    public boolean isComboFragmentVisible() {
        // Any visible DialogFragment subclass counts. An exception while listing fragments results
        // in false.
        try {
            // Get the list of fragments managed by the FragmentManager
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof androidx.fragment.app.DialogFragment) {
                        if (fragment.isVisible()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Marks all items of the selected combo as added.
     */
    public void selectAllComboItems() {
        String currentId = selectedComboId;
        if (comboMap != null) {
            // The lists inside comboMap are changed in place, so the selection reads this method,
            // the price methods and the add paths use all see every item as added.
            ArrayList<ComboOfferItem> items = (ArrayList<ComboOfferItem>) comboMap.get(currentId);
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setAddedProduct(true);//setting all products added by default
                }
            }
        }
    }

    /**
     * Updates the combo title based on the selected combo ID.
     */
    public void updateComboTitle() {
        String currentComboId = selectedComboId;
        // The last match wins; when no id matches, the previous title stays.
        for (int i = 0; i < comboList.size(); i++) {
            if (currentComboId.equalsIgnoreCase(((ProductComboSection) comboList.get(i)).getComboId())) {
                comboTitle.setSingleLine();
                comboTitle.setEllipsize(TextUtils.TruncateAt.END);
                comboTitle.setText(((ProductComboSection) comboList.get(i)).getComboName());
            }
        }
    }

    /**
     * Callback method that is called when the cart items are changed.
     *
     * @param updatedItems The updated list of ComboOfferItem objects.
     */
    @Override
    public void onComboChanged(ArrayList updatedItems) {
        // Any toggle returns the footer button to add mode.
        addedSingleCount = 0;
        int countSelected = 0;
        float totalDiscount = 0;
        float mrp = 0;

        float price = 0;

        float saving = 0;
        float discount = 0;
        for (int i = 0; i < updatedItems.size(); i++) {
            if (((ComboOfferItem) updatedItems.get(i)).isAddedProduct()) {
                countSelected++;
                mrp += ((ComboOfferItem) updatedItems.get(i)).getMrp();

                // The per-item discount amount is the MRP times its percentage over 100. For
                // example, a selection of 100 at 10% and 50 at 20% gives mrp 150, totalDiscount
                // 20, discount 13.33%, price 130 and saving 20.
                float erpPrice = ((ComboOfferItem) updatedItems.get(i)).getDiscount() * ((ComboOfferItem) updatedItems.get(i)).getMrp() / 100;
                totalDiscount += erpPrice;
            }
        }
        // With nothing selected mrp is 0, so discount becomes NaN, but totalDiscount is 0 and the
        // else branch shows only a price of 0.
        discount = (totalDiscount / mrp) * 100;
        price = mrp - totalDiscount;
        saving = mrp - price;


        DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

        // A partial selection is priced from the items' own discounts, while a full selection uses
        // the combo-level discount through updatePriceDisplay.
        if(countSelected != updatedItems.size()) {
            if (totalDiscount > 0) {
                originalPriceText.setVisibility(View.VISIBLE);
                discountText.setVisibility(View.VISIBLE);
                savingsText.setVisibility(View.VISIBLE);

                priceText.setText(AppUtils.formatPriceWithCurrency(price));
                originalPriceText.setText(AppUtils.formatPriceSpan(mrp, true, true));
                discountText.setText("(" + AppUtils.formatPercentAlways(discount) + ")");
                savingsText.setText("You save " + AppUtils.formatPriceWithCurrency(saving));
            } else {
                priceText.setText(AppUtils.formatPriceWithCurrency(mrp));

                originalPriceText.setVisibility(View.GONE);
                discountText.setVisibility(View.GONE);
                savingsText.setVisibility(View.GONE);
            }
        }else{
            updatePriceDisplay();

        }
        // The text is always in add mode after a toggle, with a count of the selected items.
        updateAddToCartText(updatedItems, false);
    }

    /**
     * Updates the price display for the selected combo offer.
     */
    public void updatePriceDisplay() {
        try {
            float price = 0;
            float discountValue = 0;
            float mrpValue = 0;
            float saving = 0;
            String currentId = selectedComboId;
            // The sum covers every item in the combo whatever its selection, since this price
            // describes the full combo.
            ArrayList<ComboOfferItem> product = (ArrayList<ComboOfferItem>) comboMap.get(currentId);

            for (int i = 0; i < product.size(); i++) {
                mrpValue += product.get(i).getMrp();
            }

            for (int i = 0; i < comboList.size(); i++) {
                ProductComboSection comboItem = (ProductComboSection) comboList.get(i);
                if (comboItem.getComboId().equalsIgnoreCase(currentId)) {
                    discountValue = comboItem.getComboDiscount();
                }
            }
            // The combo discount is a percentage of the summed MRP: 200 at 15 gives a saving of 30
            // and a price of 170.
            saving = (mrpValue * discountValue) / 100;
            price = mrpValue - saving;

            if (discountValue > 0) {
                priceText.setText(AppUtils.formatPriceWithCurrency(price));
                originalPriceText.setVisibility(View.VISIBLE);
                discountText.setVisibility(View.VISIBLE);
                savingsText.setVisibility(View.VISIBLE);

                originalPriceText.setText(AppUtils.formatPriceSpan(mrpValue, true, true));
                discountText.setText("(" + AppUtils.formatPercentAlways(discountValue) + ")");
                savingsText.setText("You save " + AppUtils.formatPriceWithCurrency(saving));

            } else {
                priceText.setText(AppUtils.formatPriceWithCurrency(mrpValue));
                originalPriceText.setVisibility(View.GONE);
                discountText.setVisibility(View.GONE);
                savingsText.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // The exception's message is read and discarded, so a failure such as a missing list
            // leaves the previous price text in place.
            e.getMessage();
        }
    }

    /**
     * Makes mainLayout visible and hides the footer; initViews calls it only before loadComboData
     * runs.
     */
    public void showMainLayout() {
        mainLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.GONE);
    }

    /**
     * Overrides the base activity's hook; besides hiding the no-content layout it brings the
     * footer back.
     */
    @Override
    public void hideErrorLayout() {
        noContentLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Adds an id to the static list unless it is already there, comparing without regard to case.
     * For example, "" becomes "P1", then "P1~P2", and adding "P2" again leaves it unchanged. A
     * null id is stored as "null".
     */
    public void addFetchedComboId(String fetchedComboId) {
        if (comboProductIds.length() > 0) {
            if (comboProductIds.contains("~")) {
                String pids[] = comboProductIds.split("~");
                boolean contains = false;
                for (int i = 0; i < pids.length; i++) {
                    if (pids[i].equalsIgnoreCase("" + fetchedComboId)) {
                        contains = true;
                    }

                }
                if (!contains) {
                    comboProductIds += "~" + fetchedComboId;
                }
            } else {
                if (!comboProductIds.equalsIgnoreCase("" + fetchedComboId)) {
                    comboProductIds += "~" + fetchedComboId;
                }
            }
        } else {
            comboProductIds = "" + fetchedComboId;
        }
        Logger.getInstance().logError(logTag, "fetchComboOfferProducts==>" + comboProductIds);
    }

    /**
     * Leaves only the no-content layout with its retry button on screen.
     */
    @Override
    public void showErrorLayout() {
        noContentLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);

    }

    /**
     * Handles click events for various UI elements.
     *
     * @param view The clicked view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.footerAddToCartBtnIcon:
                // The add path is entered only with a network; otherwise the user is sent to the
                // settings dialog.
                if (AppUtils2.isNetworkAvailable(PDComboOfferActivity.this)) {
                    onAddToCartClicked();
                } else {
                    DialogUtils.showSettingsDialog(PDComboOfferActivity.this);
                }
                break;
            case R.id.btn_retry:
                // Retrying reloads from the launching intent; when still offline it shows the
                // error layout and hides the add button until a later retry succeeds.
                if (AppUtils2.isNetworkAvailable(PDComboOfferActivity.this)) {
                    loadComboData(getIntent());
                    addToCartButton.setVisibility(View.VISIBLE);
                } else {
                    showErrorLayout();
                    DialogUtils.showSettingsDialog(PDComboOfferActivity.this);
                    addToCartButton.setVisibility(View.GONE);
                }
                break;

            case R.id.prevButton:
                showPrevCombo();
                break;
            case R.id.nextButton:
                showNextCombo();
                break;

            default:
                break;
        }
    }

    /**
     * When no dialog is visible it reselects every item of the current combo and refreshes the
     * list, button text and price, so coming back from another screen resets the selection to the
     * whole combo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // True when a dialog is showing, in which case the selection is not reset.
        boolean isNotVisible = isComboFragmentVisible();
        if (comboMap.size() > 0) {
            if (!isNotVisible) {
                addedSingleCount = 0;
                selectAllComboItems();
                String currentComboId = selectedComboId;
                if (comboAdapter != null) {
                    if (comboMap.get(currentComboId) != null) {
                        comboAdapter.updateItems((ArrayList) comboMap.get(currentComboId), getComboInfo(selectedComboId));
                        updateAddToCartText((ArrayList) comboMap.get(selectedComboId), false);
                        updatePriceDisplay();
                    }
                }

            }
        }
        // Clears the base activity's offline mode and rebuilds the options menu on every resume.
        setOfflineMode(false);
        invalidateOptionsMenu();
    }
}
