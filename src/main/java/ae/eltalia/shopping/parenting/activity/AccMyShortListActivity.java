/*
 * Shows the signed-in or guest user's shortlist of products and combos, and lets each row be added
 * to the cart, removed with an undo snack bar, or shared. onResume calls loadWishListIfOnline,
 * which sends the locally stored raw id string to a list request; a non-empty reply refills
 * wishListItems, the list the adapter shows, and for signed-in users also rewrites the local wish
 * list from the server. Adding to the cart follows one of three paths: signed-in combos and
 * signed-in single products go through server cart requests keyed by the user's mail and auth,
 * while guests write the local cart database and then notify the server with empty credentials. A
 * removal takes the row out at once, keeps the removed id in removedProductId for the snack bar
 * callbacks, and on dismiss starts a shortlist merge service for signed-in users. initViews must
 * build the adapter before setupViews attaches it, and cartStore is created in onCreate after
 * both.
 */
package ae.eltalia.shopping.parenting.activity;

import app.models.ProductModel;
import app.models.CartDataDb;
import app.models.CartItemDetail;
import app.models.UserProfilePrefs;
import app.cache2.CartDatabaseMethods;
import app.cache2.CookieTableMethods;
import app.cache2.RestrictedProductDao;
import app.adapter.AccShortListAdapter;
import app.filter.CartDialog;
import app.config.UserProfile;
import app.config.UrlConfig;
import app.model7.ListingProductModel;
import app.model7.ManipulateCartModel;
import app.tasks.CachedResponseInsertTask;
import app.request2.ManipulateCartRequestHelper;
import app.request2.ShortListAddAndLogRequestHelper;
import app.request2.ShortListRemoveAndLogRequestHelper;
import app.request2.ProductCartRequestHelper;
import app.network.requests.RecentListRequestHelper;
import app.listing2.FetchShortListAndMerge;
import app.analytics5.MoengageAnalytics;
import listeners.ItemActionListener;
import app.log.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.model3.ShareModel;
import app.common.AnalyticsTracker;
import app.common.CartPrefs;
import app.common.DateUtils;
import app.common.AppUtils2;
import app.common.ProductListType;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.service.MergeShortlistProductService;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.EcommerceAnalyticsUtils;
import ae.eltalia.shopping.parenting.utils.ProductDialogType;
import ae.eltalia.shopping.parenting.utils.ShortListManager;
import ae.eltalia.shopping.parenting.utils.WishListManager;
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.analytics.ecommerce.Product;

import listeners.ClickCallback;

import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.MyRecentListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also serves as the callback for every ProductCartRequestHelper it creates with this activity, so
 * addToCart replies arrive at the onSuccess(JSONObject) and onError methods below, which have
 * empty bodies.
 */
public class AccMyShortListActivity extends BaseActivity implements ClickCallback, ProductCartRequestHelper.Callback2 {
    private String logTag = "AccMyShortListActivity";
    private Toolbar toolbar;
    private final int requestCode = 200;
    private LinearLayout emptyView;
    /**
     * Raw id string read from WishListManager in initViews and again at each load; it is passed
     * as-is to the list request.
     */
    private String wishListId;
    /**
     * Holds the last list reply; a non-empty reply replaces it by reference, and wishListItems is
     * then filled from it.
     */
    private ArrayList fetchedItems;
    /**
     * Passed to the adapter at construction and afterwards only changed in place (clear, add,
     * remove), so row positions from the adapter callbacks index directly into it.
     */
    private ArrayList wishListItems;
    private WishListManager wishListManager;
    private AccShortListAdapter adapter;
    private Context context;
    private TextView countText;
    private TextView titleText;
    private CustomRecyclerView recyclerView;
    private CartDialog presenter;
    /**
     * True between onStart and onStop; removeFromList updates the title only while this is set.
     */
    private boolean isStarted = false;
    /**
     * Ids whose local removal is applied in the snack bar's onDismiss; an undo takes the restored
     * id back out.
     */
    private ArrayList removedProductIds = new ArrayList();
    private CustomSnackBarView snackBarView;
    /**
     * Screen tag appended to every tracking event; loadWishList rebuilds it with profile segments
     * after a non-empty reply, so later events carry the longer tag.
     */
    private String listingTag = "ListingPageView-Wishlist|Cat-|";
    /**
     * Local cart database used by the guest path and by fetchCartCount; it is null until onCreate
     * reaches the line that creates it.
     */
    private CartDatabaseMethods cartStore;
    private SnackBarState snackBarState;
    /**
     * Id of the most recent removal, with "99999" appended for combos; the server-removal
     * callbacks read it when they run, so a second removal before they reply changes which id they
     * restore.
     */
    private String removedProductId;

    /**
     * Adds the row at itemPos to the cart. Signed-in combos update the cookie table and send one
     * server add per member product. Signed-in single products send one server add unless a
     * quantity cap is reached. Guests go through addProductToCart. Every path ends with an
     * impression event.
     */
    public void addItemToCart(int itemPos) {

        boolean isCombo;
        MyRecentListModel productObj = (MyRecentListModel) wishListItems.get(itemPos);
        boolean isRestrictedPresentInCart = false;
        // In the signed-in single-product branch below this is false, so its success callback
        // refreshes the count and opens the product dialog on every reply, before isSuccess is
        // checked.
        isCombo = productObj.getOffrTp().equalsIgnoreCase("combooffer");
        boolean isLoggedIn = getUserProfile().isLoggedIn();
        String productId;
        if (isLoggedIn) {
            CartDatabaseMethods cartMethods = new CartDatabaseMethods();
            Logger.getInstance().logError(logTag, "setGAEventData >> model.getOfferType().equalsIgnoreCase(\"combooffer\"): " + productObj.getOffrTp().equalsIgnoreCase("combooffer"));
            if (productObj.getOffrTp().equalsIgnoreCase("combooffer")) {

                isRestrictedPresentInCart = false;
                // The cookie-table lookup runs only for ids in the restricted combo list; such a
                // combo already in the cart is blocked from a second add and the toast below is
                // shown instead.
                if (AppUtils.getRestrictedComboIds(AccMyShortListActivity.this).contains(productObj.getProductInfoId())) {
                    CookieTableMethods cookieDb = new CookieTableMethods(AccMyShortListActivity.this);
                    isRestrictedPresentInCart = cookieDb.containsProduct("", productObj.getProductInfoId(), "CC");

                }

                Logger.getInstance().logError(logTag, "setGAEventData >> isRestrictedPresentInCart: " + isRestrictedPresentInCart);
                if (!isRestrictedPresentInCart) {
                    int quantity = 1;
                    CookieTableMethods ctm = new CookieTableMethods(AccMyShortListActivity.this);
                    boolean productPresentInCart = ctm.containsProduct("", productObj.getProductInfoId(), "CC");
                    // A new note id is made for a first add; for a combo already in the table it
                    // is replaced with the stored note, so every member request refers to the same
                    // cart row.
                    String defNoteID = AppUtils.generateUniqueId("CC");
                    if (productPresentInCart) {

                        try {

                            CartItemDetail cartObj = ctm.getSingleCookieInfo("", productObj.getProductInfoId(), "CC");
                            // Example: a stored quantity of "2" becomes 3, is saved back, and the
                            // same 3 is sent as the quantity in each member request. If parsing
                            // throws, quantity stays 1 and the new note id is kept.
                            quantity = Integer.parseInt(cartObj.getProductQuantity()) + 1;
                            cartObj.setProductQuantity("" + quantity);
                            ctm.saveCookieInfo(cartObj);
                            defNoteID = cartObj.getNote();

                        } catch (Exception e) {
                            AnalyticsTracker.trackException(e);
                            e.printStackTrace();
                        }
                    } else {
                        CartItemDetail cartObj = new CartItemDetail();
                        cartObj.setProductId(productObj.getProductId());
                        cartObj.setProductInfoId(productObj.getProductInfoId());
                        cartObj.setOfferType("CC");
                        cartObj.setProductQuantity("1");
                        cartObj.setNote(defNoteID);

                        ctm.insertCookieInfo(cartObj);
                    }
                    // One server add per member product id of the combo, each with its own
                    // callback that calls addToCart with type "combo" on success.
                    for (int i = 0; i < productObj.getProlistArray().length; i++) {

                        String prolistId = productObj.getProlistArray()[i];
                        // Example: note "N" and info id "77" give "CC-N-77", which links each
                        // member item to its combo row.
                        String noteID = "CC-" + defNoteID + "-" + productObj.getProductInfoId();
                        ManipulateCartRequestHelper manipulateCartRequestHelper = new ManipulateCartRequestHelper(AccMyShortListActivity.this, new ManipulateCartRequestHelper.Callback() {

                            @Override
                            public void onSuccess(ManipulateCartModel cartResponse) {

                                if (cartResponse.isSuccess()) {
                                    ProductCartRequestHelper prodCartHelper = new ProductCartRequestHelper(AccMyShortListActivity.this, AccMyShortListActivity.this);
                                    prodCartHelper.addToCart(UserProfile.getInstance(AccMyShortListActivity.this).getMail(), prolistId, productObj.getPercentDisc() + "", "combo", UserProfile.getInstance(AccMyShortListActivity.this).getAuth());

                                }

                            }

                            @Override
                            public void onError16(String message, int code) {

                            }
                        });
                        manipulateCartRequestHelper.manipulateCart(getUserProfile().getMail(), prolistId + "", "add", quantity, noteID, defNoteID, "", getUserProfile().getAuth());
                    }

                    Logger.getInstance().logError(logTag, "setGAEventData 1");

                    // This step and the ones after it run as soon as the requests are sent, not
                    // after their replies.
                    sendBuyNowEvent(productObj, itemPos);

                    AppUtils.refreshCartProductCount(AccMyShortListActivity.this, cartMethods, productObj.getProductInfoId());

                    openProductPage(productObj);
                    //Add into Database
                    CartDataDb cartData = new CartDataDb(productObj.getProductInfoId(), "CC", "1", productObj.getProductInfoId(), productObj.getProductsListArray());
                    // The local cart row for the combo is keyed by its info id: an existing row
                    // goes from quantity "1" to "2", and a missing row is inserted with "1".
                    List cartIds = cartMethods.getCartProductIds();
                    if (cartIds.contains(productObj.getProductInfoId())) {
                        int qty = Integer.parseInt(cartMethods.getProductQuantity(productObj.getProductInfoId()));
                        qty = qty + 1;
                        cartData.setProductQuantity(String.valueOf(qty));
                        cartMethods.updateCartItem(cartData);
                    } else {
                        cartMethods.insertCartItem(cartData);
                    }
                } else
                    Toast.makeText(AccMyShortListActivity.this, R.string.enter_your_pass, Toast.LENGTH_LONG).show();

            } else {
                // Assigned exactly once, so the callback below can capture it.
                productId = productObj.getProductId();
                ManipulateCartRequestHelper manipulateCartRequestHelper = new ManipulateCartRequestHelper(this, new ManipulateCartRequestHelper.Callback() {
                    @Override
                    public void onSuccess(ManipulateCartModel cartResponse) {

                        if (!isCombo) {
                            AppUtils.refreshCartProductCount(AccMyShortListActivity.this, cartMethods, productId);

                            openProductPage(productObj);
                        }


                        if (cartResponse.isSuccess()) {
                            ProductCartRequestHelper prodCartHelper = new ProductCartRequestHelper(AccMyShortListActivity.this, AccMyShortListActivity.this);
                            prodCartHelper.addToCart(UserProfile.getInstance(AccMyShortListActivity.this).getMail(), productId, productObj.getPercentDisc() + "", "product", UserProfile.getInstance(AccMyShortListActivity.this).getAuth());
                        }
                        Logger.getInstance().logError(logTag, "setGAEventData 2");
                        sendBuyNowEvent(productObj, itemPos);


                    }

                    @Override
                    public void onError16(String message, int code) {

                    }
                });

                CookieTableMethods cookieTableMethods = new CookieTableMethods(this);
                // The cookie row for a single product uses the product id in both id columns with
                // type "NO".
                boolean productPresentInCart = cookieTableMethods.containsProduct(productId, productId, "NO");

                // All three branches send the same add with quantity 1; the only case that blocks
                // it is a restricted product already in the cart at or above its cap. Example: cap
                // 2 with 2 in the cart shows "Only 2 quantities…", while 1 in the cart sends the
                // request.
                if (productPresentInCart) {
                    RestrictedProductDao restrictedProductDao = new RestrictedProductDao(this);
                    if (restrictedProductDao.isRestricted(productId)) {
                        int maxQuantity = restrictedProductDao.getRestrictedValue(productId);
                        CartItemDetail cartItemDetail = cookieTableMethods.getSingleCookieInfo(productId, productId, "NO");
                        int dbquantity = Integer.parseInt(cartItemDetail.getProductQuantity());
                        if (dbquantity < maxQuantity) {
                            manipulateCartRequestHelper.manipulateCart(getUserProfile().getMail(), productId + "", "add", 1, "NO", "", "", getUserProfile().getAuth());
                        } else {

                            if (maxQuantity > 1) {
                                Toast.makeText(AccMyShortListActivity.this, "Only " + maxQuantity + " quantities of this product can be purchased.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AccMyShortListActivity.this, "Only " + maxQuantity + " quantity of this product can be purchased.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        manipulateCartRequestHelper.manipulateCart(getUserProfile().getMail(), productId + "", "add", 1, "NO", "", "", getUserProfile().getAuth());
                    }
                } else {
                    manipulateCartRequestHelper.manipulateCart(getUserProfile().getMail(), productId + "", "add", 1, "NO", "", "", getUserProfile().getAuth());
                }
            }

        } else {

            isRestrictedPresentInCart = false;
            if (AppUtils.getRestrictedComboIds(AccMyShortListActivity.this).contains(productObj.getProductInfoId())) {

                // Guests check for a restricted combo in the local cart database instead of the
                // cookie table.
                isRestrictedPresentInCart = cartStore.getCartProductIds().contains(productObj.getProductInfoId());

            }

            if (!isRestrictedPresentInCart) {
                addProductToCart((MyRecentListModel) wishListItems.get(itemPos));
                sendBuyNowEvent(productObj, itemPos);

            } else {
                Toast.makeText(AccMyShortListActivity.this, R.string.enter_your_pass, Toast.LENGTH_LONG).show();

            }


        }
        // Sent on every path, including the ones blocked by a quantity or combo check.
        sendImpressionEvent(productObj, "Add_To_Cart", true);
    }

    /**
     * Guest add. Combos are stored under their info id with type "CC" and a new note, and single
     * products under their product id with type "NO". An existing row is incremented by one, for
     * example "1" to "2"; otherwise a row is inserted. The count is then recomputed and the server
     * is told with empty mail and auth.
     */
    private void addProductToCart(MyRecentListModel productModel) {
        CartDataDb cartData = new CartDataDb();
        if (productModel.getOffrTp().equalsIgnoreCase("combooffer")) {
            cartData.setOfferType("CC");
            cartData.setProductId(productModel.getProductInfoId());
            cartData.setNote(AppUtils.generateUniqueId("CC"));
        } else {
            cartData.setOfferType("NO");
            cartData.setProductId(productModel.getProductId());
        }
        cartData.setProductQuantity("1");
        cartData.setProductInfoId(productModel.getProductInfoId());
        cartData.setProductList(productModel.getProductsListArray());

        List cartIds = cartStore.getCartProductIds();
        RestrictedProductDao dao = new RestrictedProductDao(this);
        // The restriction check and its stored quantity use the product id even for combos, while
        // the row being written uses the key chosen above.
        if (dao.isRestricted(productModel.getProductId())) {
            int restrictedProductQuantity = dao.getRestrictedValue(productModel.getProductId());
            int dbquantity = Integer.parseInt(cartStore.getProductQuantity(productModel.getProductId()));
            // Example: cap 3 with 3 stored shows the "Only 3 quantities" toast and writes nothing;
            // 2 stored lets the add through.
            if (dbquantity < restrictedProductQuantity) {
                if (cartIds.contains(cartData.getProductId())) {
                    int qty = Integer.parseInt(cartStore.getProductQuantity(cartData.getProductId()));
                    qty = qty + 1;
                    cartData.setProductQuantity(String.valueOf(qty));
                    cartStore.updateCartItem(cartData);
                } else {
                    cartStore.insertCartItem(cartData);
                }
                openProductPage(productModel);

            } else {
                if (restrictedProductQuantity > 1) {
                    Toast.makeText(AccMyShortListActivity.this, " Only " + restrictedProductQuantity + " quantities of this product can be purchased.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AccMyShortListActivity.this, " Only " + restrictedProductQuantity + " quantity of this product can be purchased.", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (cartIds.contains(cartData.getProductId())) {
                int qty = Integer.parseInt(cartStore.getProductQuantity(cartData.getProductId()));
                qty = qty + 1;
                cartData.setProductQuantity(String.valueOf(qty));
                cartStore.updateCartItem(cartData);
                openProductPage(productModel);
            } else {
                cartStore.insertCartItem(cartData);
                openProductPage(productModel);
            }
        }

        // Runs on every branch, including a blocked add, and rebuilds the count from all local
        // cart rows.
        fetchCartCount(productModel.getProductInfoId());

        String offerType;
        if (productModel.getOffrTp().equalsIgnoreCase("combooffer")) {
            offerType = "combo";
        } else {
            offerType = "product";

        }
        ProductCartRequestHelper helper = new ProductCartRequestHelper(this, this);
        helper.addToCart("", productModel.getProductId(), productModel.getPercentDisc() + "", offerType, "");

    }

    /**
     * Copies the row's fields into a ListingProductModel and shows it in the listing product
     * dialog. The add paths call it after adding, so the user sees the item they just put in the
     * cart. The combo flag comes from the offer type, compared without case.
     */
    public void openProductPage(MyRecentListModel modelObj) {

        Logger.getInstance().logError(logTag, "resultp:  " + modelObj.toString());
        ListingProductModel lpobj = new ListingProductModel();

        lpobj.setProductId(modelObj.getProductId());
        lpobj.setProductName(modelObj.getProductName());
        if (modelObj.getOffrTp().equalsIgnoreCase("combooffer"))
            lpobj.setCombo(true);
        else
            lpobj.setCombo(false);
        lpobj.setProductDesc(modelObj.getProductDiscriptn());
        lpobj.setDiscPrice(modelObj.getDiscPrice() + "");

        lpobj.setDiscount(modelObj.getPercentDisc() + "");
        lpobj.setMrp(modelObj.getMrp() + "");
        lpobj.setOfferType(modelObj.getOffrTp());
        lpobj.setProductInfoId(modelObj.getProductInfoId());
        lpobj.setProductCatId(modelObj.getProductCategoryId());
        lpobj.setSubCatId(modelObj.getSubCategoryId());
        lpobj.setBrandId(modelObj.getBrandId());
        lpobj.setAgeF(modelObj.getAgeFrom());
        lpobj.setAgeT(modelObj.getAgeTo());
        lpobj.reapplyCatNameEn(modelObj.getCategoryName());
        lpobj.setSubcatName(modelObj.getSubCategoryName());
        lpobj.setBrandName(modelObj.getBrandName());
        lpobj.setVrooom(modelObj.getIsVrooom());

        Logger.getInstance().logError(logTag, "listingProductModel:  " + lpobj.toString());
        DialogUtils.showListingProductDialog(this, lpobj, ProductDialogType.LISTING);

    }


    /**
     * Builds an ecommerce product for the shortlist impression list and returns at once on a null
     * model. Dimension 1 carries the user id only when one is set, dimension 2 the discounted
     * price, and dimension 3 the package name.
     */
    private void sendImpressionEvent(MyRecentListModel model, String action, boolean noInteraction) {
        Logger.getInstance().logError(logTag, "sendGAEcommerce");
        if (model == null) return;

        Product product = new Product();
        product.setId(model.getProductId());
        product.setName(model.getProductName());
        product.setCategory(model.getProductCategoryId());
        product.setBrand(model.getBrandId());
        if (UserProfile.getInstance(AccMyShortListActivity.this).getUserId() != null)
            product.setCustomDimension(1, UserProfile.getInstance(AccMyShortListActivity.this).getUserId());
        product.setCustomDimension(2, model.getDiscPrice() + "");

        product.setCustomDimension(3, "ae.eltalia.shopping.parenting");

        EcommerceAnalyticsUtils.addProductEntry(product, "Product Impression", "Shortlist", action, noInteraction);

    }

    /**
     * Every event carries the current listingTag as its last argument.
     */
    private void sendTrackingEvent(String cat, String act, String lbl, String value) {

        AnalyticsTracker.trackGaEvent(cat, act, lbl, value, listingTag);

    }

    /**
     * Builds share-tracking strings; combos replace the category and action but keep the product
     * label. Example: product 12 in category 3 at 10% gives an action starting
     * "\"ProductShare\"|12|Cat-3|". The position goes into the label as given, whereas
     * sendBuyNowEvent adds one.
     */
    public void onShareItem(int itemPos) {

        MyRecentListModel modeObj = (MyRecentListModel) wishListItems.get(itemPos);
        String category = "ProductShareListing";
        String action = "\"ProductShare\"|" + modeObj.getProductId() + "|Cat-" + modeObj.getProductCategoryId() + "|Scat-" + modeObj.getSubCategoryId() + "|Bd-" + modeObj.getBrandId() + "|" + modeObj.getPercentDisc() + "%|" + modeObj.getAgeFrom() + "#" + modeObj.getAgeTo() + "||";

        String label = "\"ProductShare\"|SocialMedia-|Page Type: Wishlist|P-1|Po-" + itemPos + "|View-SingleView|Sort-|";


        if (modeObj.getOffrTp().equalsIgnoreCase("combooffer")) {
            category = "ComboShareListing";
            action = "\"ComboShare\"|CC-" + modeObj.getProductInfoId() + "|" + modeObj.getPercentDisc() + "%|";

        }
        String value = modeObj.getDiscPrice() + "";
        sendTrackingEvent(category, action, label, value);


    }

    /**
     * Shares a row by opening the Share activity with a ShareModel in its extras. Combos use their
     * info id and the combo detail URL, and other rows use the product id and the product URL.
     * Unlike the other methods, the offer type is checked for null here; a null type is treated as
     * a single product.
     */
    private void shareItem(int itemPos) {

        MyRecentListModel modelObj = (MyRecentListModel) wishListItems.get(itemPos);
        String offerType = modelObj.getOffrTp();
        String productId;
        boolean isCombo;
        if (offerType != null && offerType.equalsIgnoreCase("combooffer")) {
            productId = modelObj.getProductInfoId();
            isCombo = true;
        } else {
            productId = modelObj.getProductId();
            isCombo = false;
        }
        String brandName = modelObj.getBrandName();
        String productName = modelObj.getProductName();
        String shareText = AppUtils.getProductShareUrl(isCombo, productId, brandName, productName);
        String shareUrl = isCombo ? UrlConfig.getInstance().getComboDetailUrl(productId) : UrlConfig.getInstance().getProductDetailUrl(productId);
        ShareModel shareModel = new ShareModel(3, shareText, shareUrl);
        shareModel.setProdName(productName);
        shareModel.setBrandName(brandName);
        shareModel.setProdId(productId);
        shareModel.setEventAction("page_type-myshortlist|pid-" + productId + "|bid-" + modelObj.getBrandId() + "|scat-" + modelObj.getSubCategoryId());
        Intent intent = new Intent(context, Share.class);
        intent.putExtra(Share.SHARE_MODEL_KEY, shareModel);
        context.startActivity(intent);

    }

    /**
     * Sends a buy-now tracking event for the row at itemPosition. Positions 0 to 19 fall on page 1
     * and later ones on page 2, and the label shows the position plus one. Example: position 24
     * gives "P-2|Po-25".
     */
    private void sendBuyNowEvent(MyRecentListModel model, int itemPosition) {

        boolean isCombo = false;
        if (model.getOffrTp().equalsIgnoreCase("combooffer"))
            isCombo = true;

        String category = "Buynow";
        String action;
        int page_index = 1;
        if (itemPosition > 19) page_index = 2;
        String label = "\"Buynow\"|Page Type: Shortlist|P-" + page_index + "|Po-" + (itemPosition + 1) + "|View-ImageView|Sort-|qty-1|";

        if (isCombo) {

            action = "\"Buynow\"|CC-" + model.getProductInfoId() + "|" + model.getPercentDisc() + "%|";


        } else {
            // A premium flag of exactly "1" selects the premium SKU prefix; any other value uses
            // the plain one.
            action = "\"Buynow\"|" + (model.getIsPremium().equals("1") ? "PremiumProductSKUID" : "ProductSKUID") + "-" + model.getProductId() + "|Cat-" + model.getProductCategoryId() + "|Scat-" + model.getSubCategoryId() + "|Bd-" + model.getBrandId() + "||" + model.getPercentDisc() + "%|" + model.getAgeFrom() + "#" + model.getAgeTo() + "||";
        }
        // The discounted price is truncated, not rounded, so 49.9 is sent as "49".
        String value = ((int) model.getDiscPrice()) + "";
        sendTrackingEvent(category, action, label, value);


    }

    /**
     * Builds a ProductModel for the row, keyed by its info id for combos and by its product id
     * otherwise, and hands it to showUndoSnackBar, which does the removal. Category, subcategory
     * and brand ids go through a safe int parse.
     */
    private void onRemoveItem(int itemPos) {

        MyRecentListModel modelObj = (MyRecentListModel) wishListItems.get(itemPos);
        String productId = modelObj.getProductId();

        boolean isCombo;
        isCombo = modelObj.getOffrTp().equalsIgnoreCase("combooffer");
        if (isCombo) {
            productId = modelObj.getProductInfoId();
            makeUniqueProductId(modelObj.getProductId(), modelObj.getProductInfoId());
        } else
            productId = modelObj.getProductId();


        ProductModel product = new ProductModel(productId, modelObj.getProductName(), modelObj.getProductDiscriptn(), Integer.toString(modelObj.getMrp()), Double.toString(modelObj.getPercentDisc()), isCombo, null, false, false);
        product.setCatId(AppUtils2.parseIntSafe(modelObj.getProductCategoryId()));
        product.setSubCatId(AppUtils2.parseIntSafe(modelObj.getSubCategoryId()));
        product.setBrandId(AppUtils2.parseIntSafe(modelObj.getBrandId()));
        product.setAgeFrom(modelObj.getAgeFrom());
        product.setAgeTo(modelObj.getAgeTo());
        product.setPageType("Shortlist Listing");
        showUndoSnackBar(product, itemPos);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_shortlist);
        // Orientation is left unspecified only on API level 26; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // initViews creates the adapter that setupViews then attaches, so these two must run in
        // this order.
        initViews();

        initBaseViews();
        setupViews();
        // Created after the views, so no cart action can reach cartStore before onCreate has
        // finished.
        cartStore = new CartDatabaseMethods();

        trackScreen(listingTag);
    }

    private void initViews() {

        initToolbar(); setTitleText(getString(R.string.my_shortlist));

        emptyView = (LinearLayout) findViewById(R.id.emptyViewLL);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerViewAccoutShortlist);

        titleText = (TextView) findViewById(R.id.s_title_TV);
        countText = (TextView) findViewById(R.id.b_title_TV2);
        snackBarView = (CustomSnackBarView) findViewById(R.id.snackBarView);
        snackBarView.inflateLayout(CustomSnackBarView.LayoutType.UNDO);

        // Set before the layout manager and adapter below, which both receive it.
        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolbarView);
        fetchedItems = new ArrayList();
        wishListItems = new ArrayList();
        wishListManager = new WishListManager(this);
        wishListId = wishListManager.getRawItems();
        presenter = new CartDialog(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setupAdapter();

    }

    /**
     * The empty-shortlist text goes into the title view, and the count view stays hidden;
     * updateTitle later writes the count into the toolbar title instead.
     */
    private void setupViews() {

        countText.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.empty_shortList));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Routes each row's add, remove and share taps, by position, to the matching method of this
     * activity.
     */
    private void setupAdapter() {

        adapter = new AccShortListAdapter(context, "Wishlist", wishListItems, new ItemActionListener() {
            @Override
            public void onAddToCartClick(int position) {
                addItemToCart(position);
            }

            @Override
            public void onRemoveClick(int position) {
                onRemoveItem(position);
            }

            @Override
            public void onShareClick(int position) {
                shareItem(position);
            }
        });
    }

    /**
     * Removes the row at once and offers an undo for five seconds. Signed-in users also get a
     * server removal, and a failed or errored reply adds the id back to the local wish list. Undo
     * needs a network connection. It adds the id back, merges with the server for signed-in users,
     * and puts the saved row back at its old position. Dismissal applies the pending local
     * removals and starts the merge service for signed-in users.
     */
    public void showUndoSnackBar(ProductModel productModel, int pos) {
        Logger.getInstance().logError(logTag, "showDialogAfterRemove called");
        // Read before removeFromList deletes the row, so undo can put the same object back.
        final MyRecentListModel deletedItem = (MyRecentListModel) wishListItems.get(pos);
        removedProductId = productModel.getProductId();

        if (productModel.isComboFlag()) {

            // Example: combo product "123" is stored in the wish list as "12399999".
            removedProductId = removedProductId + "99999";
        }
        // removeFromList removes removedProductId from the wish list, so it must be set above
        // before this call.
        removeFromList(productModel, pos);
        if (UserProfile.getInstance(context).isLoggedIn()) {

            ShortListRemoveAndLogRequestHelper shortListRemoveAndLogRequestHelper = new ShortListRemoveAndLogRequestHelper(new ShortListRemoveAndLogRequestHelper.ShortListRemoveCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    Logger.getInstance().logError(logTag, "isSLItemRemovedAndLogged ==" + isSuccess);
                    if (!isSuccess) {
                        wishListManager.addItem(removedProductId);
                    }
                }

                @Override
                public void onError(String message, int code) {
                    Logger.getInstance().logInfo(logTag, message);
                    wishListManager.addItem(removedProductId);
                }
            });
            shortListRemoveAndLogRequestHelper.sendRequest(UserProfile.getInstance(context).getMail(), removedProductId,  UserProfile.getInstance(context).getAuth());
        }

        snackBarView.setTexts(getString(R.string.product_removed), "UNDO");
        snackBarView.setOnActionButtonClickListener(new CustomSnackBarView.ActionListener() {
            @Override
            public void onAction() {

                if (AppUtils2.isNetworkAvailable(AccMyShortListActivity.this)) {
                    // The restored id uses the same combo suffix as the removed one, so the local
                    // wish list gets back exactly the entry it lost.
                    if (productModel.isComboFlag())
                        wishListManager.addItem(productModel.getProductId() + "99999");
                    else
                        wishListManager.addItem(productModel.getProductId());

                    if (UserProfile.getInstance(context).isLoggedIn()) {

                        ShortListAddAndLogRequestHelper shortListAddAndLogRequestHelper = new ShortListAddAndLogRequestHelper(new ShortListAddAndLogRequestHelper.ShortListAddCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                Logger.getInstance().logError(logTag, "onShortListAddAndLogReqSuccess---" + isSuccess);
                                FetchShortListAndMerge fetchList = new FetchShortListAndMerge(context);
                                // After the server merge, the shortlist is fetched again, whatever
                                // the merge result was.
                                fetchList.fetchShortList(null);
                            }
                        });
                        shortListAddAndLogRequestHelper.mergeAndLog(wishListManager.getRawItems(), UserProfile.getInstance(context).getMail(), UserProfile.getInstance(context).getAuth(), false);
                    }
                    // The row goes back at the index it was removed from, and the title and
                    // shortlist count are updated to match.
                    wishListItems.add(pos, deletedItem);
                    adapter.notifyItemInserted(pos);
                    updateTitle(wishListItems.size());

                    removedProductIds.remove(removedProductId);
                    adapter.notifyDataSetChanged();
                    ShortListManager.getInstance().updateShortListCount();

                    // After 500 ms the bar shows the "added" text for another five seconds, with
                    // no action button.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            snackBarView.setTexts(getString(R.string.product_added), "");
                            snackBarView.showForDuration(5000);
                            toolbar.setVisibility(View.VISIBLE);

                        }
                    }, 500);

                } else {
                    // Without a network connection, nothing is restored and the settings dialog is
                    // shown instead.
                    app.common.DialogUtils.showSettingsDialog(AccMyShortListActivity.this);

                }

            }

            @Override
            public void onDismiss() {
                Logger.getInstance().logError(logTag, "timerFinished:" + removedProductIds.toString() + "WishList:" + wishListManager.toString());
                // The toolbar is shown while the bar is visible and hidden again here when it
                // closes.
                toolbar.setVisibility(View.GONE);
                for (int i = 0; i < removedProductIds.size(); i++) {
                    wishListManager.removeItem((String) removedProductIds.get(i));
                }
                Logger.getInstance().logError(logTag, "After Deletion:" + wishListManager.toString());
                // Only signed-in users have the service started to sync the reduced list with the
                // server.
                if (UserProfile.getInstance(context).isLoggedIn()) {
                    Intent intentSync = new Intent(AccMyShortListActivity.this, MergeShortlistProductService.class);
                    startService(intentSync);
                }
            }
        });
        snackBarView.showForDuration(5000);
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * A negative size matches no title branch and leaves the title as it was.
     */
    private void updateTitle(int size) {

        // An empty list shows the empty view and any other count hides it. The title reads "(1
        // Result)" for one item and "(n Results)" for more.
        if (size == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (size == 0) {
            setTitleText(getResources().getString(R.string.my_shortlist));
        } else if (size == 1) {
            setTitleText(getResources().getString(R.string.my_shortlist) + " (" + size + " Result)");
        } else if (size > 1) {
            setTitleText(getResources().getString(R.string.my_shortlist) + " (" + size + " Results)");
        }
    }

    /**
     * Called from onResume and onRetry; with no connection it shows the no-network view and sends
     * no request.
     */
    private void loadWishListIfOnline() {
        if (AppUtils2.isNetworkAvailable(AccMyShortListActivity.this)) {
            loadWishList();
        } else {
            showNoNetworkView();
        }
    }

    /**
     * Reads the user's mail, auth and sign-in state and the raw wish list ids at call time, shows
     * the loader, and requests the shortlist. The reply callback hides the loader and refresh
     * indicator in both the success and the error case.
     */
    private void loadWishList() {

        boolean isLoggedIn;
        String tempUserId;
        String authKey;
        UserProfile userProfile = UserProfile.getInstance(context);
        tempUserId = userProfile.getMail();
        authKey = userProfile.getAuth();
        isLoggedIn = userProfile.isLoggedIn();
        wishListId = wishListManager.getRawItems();
        Logger.getInstance().logError(logTag, "Wish List PID: " + wishListId);

        showLoader();

        RecentListRequestHelper recentListRequestHelper = new RecentListRequestHelper(new RecentListRequestHelper.RecentListCallback() {
            @Override
            public void onSuccess(ArrayList listResponse) {
                hideLoader();
                hideRefreshIndicator();
                int count = listResponse.size();

                fetchedItems.clear();

                // Only a non-empty reply replaces the rows, notifies the adapter, resyncs the
                // local list and rebuilds the tracking tag.
                if (count > 0) {
                    fetchedItems = listResponse;
                    wishListItems.clear();

                    for (int i = 0; i < fetchedItems.size(); i++) {
                        wishListItems.add((MyRecentListModel) fetchedItems.get(i));
                    }
                    adapter.notifyDataSetChanged();

                    // For signed-in users the server list becomes the local wish list: the list is
                    // cleared, then product ids are added from the last fetched item back to the
                    // first.
                    if (UserProfile.getInstance(AccMyShortListActivity.this).isLoggedIn()) {

                        wishListManager.clear();

                        for (int i = (fetchedItems.size() - 1); i >= 0; i--) {
                            wishListManager.addItem(((MyRecentListModel) fetchedItems.get(i)).getProductId());
                        }
                    }
                    // The tag gets months since the stored birth date and the gender in lower
                    // case; the category, sort and type segments are left blank.
                    listingTag = "ListingPageView-Wishlist|Cat-|SCat-|Bd-|Pmonths-" + DateUtils.monthsSinceText(UserProfilePrefs.getInstance().getBirthDate(getActivityContext())) + "|Pgender-" + UserProfilePrefs.getInstance().getGender(getActivityContext()).toLowerCase() + "|Sort-|Page-1|View-SingleView|TypeSel:|";


                    MoengageAnalytics.trackCart(context, 1, listingTag);
                }
                // Uses the reply size, so an empty reply sets the plain title and shows the empty
                // view.
                updateTitle(fetchedItems.size());
                hideRefreshIndicator();
                recyclerView.setEmptyView(emptyView);

            }

            @Override
            public void onError(String errorMsg, int errorCode) {

                hideLoader();

                hideRefreshIndicator();

                Logger.getInstance().logInfo(logTag, " >> errorMessage: " + errorMsg + " >> errorCode: " + errorCode);
                // Any error shows one generic retry alert; the code and message go only to the
                // log.
                app.common.DialogUtils.showAlertDialog(AccMyShortListActivity.this, "Error", "Please try again", null);

            }
        });
        recentListRequestHelper.makeRecentListRequest(isLoggedIn, ProductListType.SHORT_LIST, tempUserId, wishListId, authKey);

    }

    /**
     * Left empty; in this class the list is reloaded only by onRetry and onResume.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {
        loadWishListIfOnline();
    }

    public void onEmptyAction() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    public void onMessageReceived(String message) {

    }


    public void onLoadStarted() {

    }

    public void onLoadFinished() {

    }

    /**
     * addToCart replies for every ProductCartRequestHelper created with this activity arrive here
     * or in onError and have no effect on the screen.
     */
    @Override
    public void onSuccess(JSONObject response) {

    }

    @Override
    public void onError(String message, int code) {

    }

    public void onDialogResult(String message, boolean isEnabled, String source) {

    }

    public void onInfoReceived(String list, String pages, String currentPage) {

    }

    public void onSyncComplete() {

    }


    /**
     * Rebuilds the cart count from the local cart. It packs five values into one list: an empty
     * string, a cookie string of all local cart items, "0", "fromDbResponse" and the product id.
     * It then runs the cache insert task on that list. The reported count is saved to cart prefs
     * and broadcast.
     */
    private void fetchCartCount(String ProductID) {
        ArrayList[] responseDetail = new ArrayList[1];

        ArrayList dataList = new ArrayList();
        responseDetail[0] = dataList;
        dataList.add("");
        dataList.add(AppUtils.generateCookieString(cartStore.getCartItems()));
        dataList.add("0");
        dataList.add("fromDbResponse");
        dataList.add(ProductID);
        CachedResponseInsertTask insertResTask;
        insertResTask = new CachedResponseInsertTask(new CachedResponseInsertTask.ProductCountListener() {
            @Override
            public void onCountUpdated(int count) {
                new CartPrefs(AccMyShortListActivity.this).setCartProductCount(count + "");
                broadcastCartCount(count + "");
            }
        });
        insertResTask.executeWithParams(responseDetail);
    }

    /**
     * Sends the count as a string extra under "count", using a local broadcast inside this app's
     * process.
     */
    public void broadcastCartCount(String cartCount) {
        Intent in = new Intent("ae.eltalia.shopping.parenting.cartIntent");
        in.putExtra("count", cartCount + "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(in);
    }

    // Combo ids in the wish list carry a "99999" suffix when both ids are equal
    public String makeUniqueProductId(String colorId, String fitId) {
        // Example: "5" and "5" give "599999", "5" and "7" give "5", and a blank value on either
        // side returns colorId unchanged.
        if (!app.common.AppUtils.isBlank(colorId) && !app.common.AppUtils.isBlank(fitId) && colorId.equals(fitId)) {
            return colorId + "99999";
        } else
            return colorId;

    }

    @Override
    protected void onDestroy() {
        // Marks the screen inactive before the base class tears down.
        setScreenActive(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sets the shared DEFAULT constant back to code 3 and an empty message; because enum
        // constants are shared, this reset is seen wherever DEFAULT is used.
        snackBarState = SnackBarState.DEFAULT;
        snackBarState.setCode(snackBarState, 3);
        snackBarState.setSnackBarMessage(snackBarState, "");
        // The list is requested again on every resume, so coming back from the product dialog or
        // share screen shows fresh data.
        loadWishListIfOnline();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared together with the screen-active flag, so removals made while stopped leave the
        // title alone.
        isStarted = false;
        setScreenActive(false);
    }

    /**
     * Removes removedProductId from the local wish list, then the row at pos. The size check skips
     * the list removal when pos is out of range, but the adapter is still notified. An empty
     * adapter shows the empty view. The shortlist count is updated in every case.
     */
    private void removeFromList(ProductModel productModel, int pos) {
        wishListManager.removeItem(removedProductId);
        if (wishListItems.size() > pos) {
            wishListItems.remove(pos);
        }
        adapter.notifyItemRemoved(pos);
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setVisibility(View.VISIBLE);
        }
        if (isStarted)
            updateTitle(wishListItems.size());
        ShortListManager.getInstance().updateShortListCount();
    }

    /**
     * Three states, each with a numeric code and a message. The static setters change a constant's
     * fields in place, so a change made through one reference is visible to every user of that
     * constant.
     */
    public enum SnackBarState {
        ITEM_ADDED(1, "Item added successfully"), ITEM_REMOVED(2, "Item removed successfully"), DEFAULT(3, "");

        private int code;
        private String snackBarMessage;

        SnackBarState(int code, String snackBarMessage) {
            this.code = code;
            this.snackBarMessage = snackBarMessage;
        }

        public int getCode() {
            return code;
        }

        static void setCode(SnackBarState code, int value) {
            code.code = value;
        }

        public String getName() {
            return snackBarMessage;
        }

        static void setSnackBarMessage(SnackBarState code, String value) {
            code.snackBarMessage = value;
        }
    }
}
