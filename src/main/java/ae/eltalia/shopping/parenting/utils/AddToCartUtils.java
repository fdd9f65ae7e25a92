/*
 * Adds products to the shopping cart along one of two paths, chosen by whether the user is logged
 * in. For a logged-in user it sends cart-change requests to the server through
 * ManipulateCartRequestHelper, and for combos it also keeps a cookie table and the local cart
 * database in step. For a guest it writes rows into the local cart database through
 * addProductToLocalCart or addAssemblyToCart, then caches a cookie string built from those rows
 * and broadcasts the new item count. Restricted combos already in the cart are refused, and normal
 * products with a purchase limit are capped at it, with a toast explaining the refusal. addToCart
 * and addToCartQuick both end by recording an analytics add-to-cart event, even when the item was
 * refused.
 */
package ae.eltalia.shopping.parenting.utils;

import ae.eltalia.shopping.parenting.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.analytics.ecommerce.Product;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cache2.CartDatabaseMethods;
import app.cache2.CookieTableMethods;
import app.cache2.RestrictedProductDao;
import app.common.AnalyticsTracker;
import app.common.CartPrefs;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.model7.ListingProductModel;
import app.model7.ManipulateCartModel;
import app.log.Logger;
import app.models.AddToCartModel;
import app.models.CartDataDb;
import app.models.CartItemDetail;
import app.request2.ManipulateCartRequestHelper;
import app.request2.ProductCartRequestHelper;
import app.tasks.CachedResponseInsertTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddToCartUtils {
    /**
     * The Activity is the context for every DAO, request helper, preference store, toast, local
     * broadcast, WebView and dialog built here, and it is held for the whole life of this object,
     * so the object keeps that screen reachable.
     */
    private Activity activity;

    public AddToCartUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Merges a guest's assembly item into the local cart. It finds the existing "AP" row whose
     * product list names parentProductId and adds to its quantity; if there is none, it inserts a
     * new row. Only the first matching row is changed.
     */
    private void addAssemblyToCart(String productId, int quantity,
                                   String productType, String productList, String parentProductId,
                                   String guid, CartDatabaseMethods db) {
        // The row is tagged "AP" and its info id is productType, so getCartItemsByOfferType("AP")
        // returns it on the next call for the same parent.
        CartDataDb data = new CartDataDb();
        data.setProductId(productId);
        data.setOfferType("AP");
        data.setProductInfoId(productType);
        List<CartDataDb> productIdsList = db.getCartItemsByOfferType("AP");
        Logger.getInstance().logError("AddToCartUtils", "productIdsList size():" + productIdsList.size());
        // With no "AP" rows at all, the scan is skipped and the else branch inserts a new row.
        if (productIdsList.size() > 0) {
            for (int i = 0; i < productIdsList.size(); i++) {
                CartDataDb cartData = productIdsList.get(i);
                // The stored product list names its parent as "|0|<id>#", so only that row matches.
                if (cartData.getProductList().contains("|" + parentProductId + "#")) {
                    Logger.getInstance().logError("AddToCartUtils", "productIdsList cartData:" + cartData.getProductList() + "parentProductId:" + parentProductId);
                    // Quantities are kept as text and summed here: a stored "2" plus a quantity of
                    // 3 gives "5". A stored value that is not an integer throws
                    // NumberFormatException to the caller before anything is written.
                    int qty = Integer.parseInt(cartData.getProductQuantity()) + quantity;
                    Logger.getInstance().logError("AddToCartUtils", "quan:" + qty);
                    data.setProductQuantity("" + qty);
                    // The stored product list and note are kept, so the guid saved with the first
                    // add for this parent stays on the row and the guid passed to this call is
                    // dropped.
                    data.setProductList(cartData.getProductList());
                    data.setNote(cartData.getNote());
                    db.updateCartQuantity(data);
                    // Returning here skips the insert below, so a second add for the same parent
                    // changes one row instead of creating a duplicate.
                    return;
                }
            }

            // Rows of type "AP" exist but none names this parent, so a new row is inserted, with
            // the caller's guid as its note.
            Logger.getInstance().logError("AddToCartUtils", "not updated");
            data.setProductList(productList);
            data.setProductQuantity("" + quantity);
            data.setNote(guid);
            db.insertCartItem(data);


        } else {
            // Same insert as in the branch above, used when the cart holds no "AP" rows at all.
            data.setProductList(productList);
            data.setProductQuantity("" + quantity);
            data.setNote(guid);

            db.insertCartItem(data);
        }
    }

    /**
     * Writes a normal product or a combo into the guest's local cart, enforcing any purchase
     * limit. It then caches the cart as a cookie string, notifies the server's add-to-cart
     * endpoint and refreshes the cart list.
     */
    private void addProductToLocalCart(AddToCartModel addToCartModel, CartDatabaseMethods db) {
        CartDataDb cartData = new CartDataDb();
        // Combos are stored under their info id with offer type "CC" and a new guid as note;
        // everything else is stored under the product id with offer type "NO".
        if (addToCartModel.getProductOfferType().equalsIgnoreCase(
                "combooffer")) {
            cartData.setOfferType("CC");
            cartData.setProductId(addToCartModel.getProductInfoId());

            /**
             * For combo a Guid is generated
             */
            cartData.setNote(AppUtils.generateUniqueId("CC"));


        } else {
            cartData.setOfferType("NO");
            cartData.setProductId(addToCartModel.getProductId());

        }

        // The model's quantity is kept only when a new row is inserted. An existing row gets its
        // stored quantity plus one instead, so a stored "2" becomes "3" even if the model asks for
        // "5".
        cartData.setProductQuantity(addToCartModel.getProductQuantity());
        cartData.setProductInfoId(addToCartModel.getProductInfoId());
        cartData.setProductList(addToCartModel.getProductList());

        // The id list is read once, before any write, and is used by both the limited and the
        // unlimited branches.
        List<String> productId = db.getCartProductIds();

        // The limit is looked up by the model's product id, while the cart row's id is the info id
        // when the item is a combo.
        RestrictedProductDao restrictedProductDao = new RestrictedProductDao(activity);
        if (restrictedProductDao.isRestricted(addToCartModel.getProductId())) {
            int noOfTimes = restrictedProductDao
                    .getRestrictedValue(addToCartModel.getProductId());
            int quantity = Integer.parseInt(db.getProductQuantity(addToCartModel
                    .getProductId()));
            // Example with a limit of 3: a stored quantity of 2 passes and becomes 3, and the next
            // call sees 3, which is not below 3, so it is refused with a toast.
            if (quantity < noOfTimes) {


                if (productId.contains(cartData.getProductId())) {

                    int quan = Integer.parseInt(db.getProductQuantity(cartData
                            .getProductId()));
                    cartData.setProductQuantity(String.valueOf((quan + 1)));
                    db.updateCartItem(cartData);
                } else {
                    db.insertCartItem(cartData);
                }
                if (addToCartModel.isShouldShowDialog()) {
                    showCartDialog(addToCartModel);
                }

            } else {
                String message = "";

                // A limit above 1 gives the plural "quantities"; a limit of 1 or less gives
                // "quantity".
                if (noOfTimes > 1) {
                    message = " Only " + noOfTimes
                            + " quantities of this product can be purchased.";
                } else {
                    message = " Only " + noOfTimes
                            + " quantity of this product can be purchased.";
                }

                // A refused add writes nothing, but the cookie caching, server call and list
                // refresh below still run.
                Toast.makeText(activity, message,
                        Toast.LENGTH_LONG).show();
            }

        } else {

            // Without a limit, the stored quantity is raised by one or a new row is inserted, and
            // the dialog is shown in both cases when the model asks for it.
            if (productId.contains(cartData.getProductId())) {

                int quan = Integer.parseInt(db.getProductQuantity(cartData
                        .getProductId()));
                cartData.setProductQuantity(String.valueOf((quan + 1)));
                db.updateCartItem(cartData);
                if (addToCartModel.isShouldShowDialog()) {
                    showCartDialog(addToCartModel);
                }
            } else {
                db.insertCartItem(cartData);
                if (addToCartModel.isShouldShowDialog()) {
                    showCartDialog(addToCartModel);
                }
            }
        }

        // Runs whether or not the add was refused; the cookie string is rebuilt from every row in
        // the local cart, not just this product.
        cacheCartInDb(addToCartModel.getProductInfoId(), db);

        // The event type sent to the server is "combo" for combo offers and "product" for
        // everything else.
        String productEventType="";
        if (addToCartModel.getProductOfferType().equalsIgnoreCase(
                "combooffer")) {
            productEventType="combo";
        }else
        {
            productEventType= "product";
        }

        // Both callbacks are empty, so a server failure here is ignored; the local cart has
        // already been written.
        ProductCartRequestHelper productCartRequestHelper=new ProductCartRequestHelper(activity, new ProductCartRequestHelper.Callback2() {
            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onError(String message, int id) {

            }
        });

        // The email and auth arguments are empty strings here, where the logged-in path passes the
        // user's mail and auth token; the discount percent is sent as text.
        productCartRequestHelper.addToCart("",addToCartModel.getProductId(),addToCartModel.getProductDiscountPercent()+"",productEventType,"");

        // The list is refreshed last so it reflects the write made above.
        AppUtils.refreshCartProductList(activity, db);

    }

    /**
     * Stores a cookie string built from the whole local cart through CachedResponseInsertTask.
     * When the task reports the new item count, that count is saved in CartPrefs and broadcast.
     */
    private void cacheCartInDb(String productID, CartDatabaseMethods db) {

        Logger.getInstance().logError("AddToCartUtils", "insertCookieInCachedDB");

        // The task receives one list whose five positions are read by position: an empty string,
        // the cookie string from all cart items, "0", the marker "fromDbResponse" and the product
        // id.
        ArrayList<String>[] arrayLists = new ArrayList[1];
        arrayLists[0] = new ArrayList<>();
        arrayLists[0].add("");
        arrayLists[0].add(AppUtils.generateCookieString(db.getCartItems()));
        arrayLists[0].add("0");
        arrayLists[0].add("fromDbResponse");
        arrayLists[0].add(productID);

        // The count reported by the task is written to CartPrefs before the broadcast goes out, so
        // both hold the same value.
        new CachedResponseInsertTask(new CachedResponseInsertTask.ProductCountListener() {
            @Override
            public void onCountUpdated(int count) {
                CartPrefs cartPrefs = new CartPrefs(activity);
                cartPrefs.setCartProductCount("" + count);
                sendCartCountBroadcast("" + count);

            }
        }).execute(arrayLists);

    }

    /**
     * Builds an analytics Product from the model and passes it to EcommerceAnalyticsUtils with the
     * given action and impression flag. A null model sends nothing.
     */
    private void sendEcommerceEvent(AddToCartModel addToCartModel, String action, boolean isImpression) {
        Logger.getInstance().logError("AddToCartUtils", "sendGAE-commerce");
        if (addToCartModel == null)
            return;
        Product product = new Product();
        product.setId(addToCartModel.getProductId());
        product.setName(addToCartModel.getProductName());
        product.setCategory(addToCartModel.getProductCategoryId());
        product.setBrand(addToCartModel.getBrandId());
        product.setVariant(addToCartModel.getProductGroupId());
        // Custom dimension 1 is set only when the profile has a user id; without one the product
        // carries only dimensions 2 and 3.
        if (UserProfile.getInstance(activity).getUserId() != null)
            product.setCustomDimension(1, UserProfile.getInstance(activity).getUserId());
        // The discount price is sent as text through string concatenation.
        product.setCustomDimension(2, addToCartModel.getProductDiscountPrice() + "");
        // Dimension 3 is a fixed string naming the app's package, the same on every event.
        product.setCustomDimension(3, "ae.eltalia.shopping.parenting");

        // The list name is always "Product Impression"; the page type comes from the model.
        EcommerceAnalyticsUtils.addProductEntry(product, "Product Impression", addToCartModel.getGaPageType(), action, isImpression);
    }

    /**
     * Main add entry point. Logged-in users are split into combo, isGcp, assembly and normal
     * branches, each sending ManipulateCartRequestHelper requests, while guests go through the
     * local-cart helpers. All branches, refused or not, finish with the analytics event.
     */
    public void addToCart(AddToCartModel addToCartModel) {
        /*
        Check if a product is Combo or not
         */
        boolean isCombo = addToCartModel.getProductOfferType().equalsIgnoreCase(
                "combooffer") ? true : false;
        // The local cart database is created once and shared by every branch, including the
        // callbacks below that refresh the count and the list.
        CartDatabaseMethods db = new CartDatabaseMethods();

        // Login state decides whether the cart is changed on the server (this branch) or only in
        // the local database (the else branch).
        if (UserProfile.getInstance(activity).isLoggedIn()) {
            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN");

            /*
            If a normal product or combo product
             */
            boolean isRestrictedPresentInCart = false;
            if (addToCartModel.getProductOfferType().equalsIgnoreCase(
                    "combooffer")) {

                Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> For COMBO:" + addToCartModel.toString());
                // Only combos listed as restricted are checked for presence; for any other combo
                // isRestrictedPresentInCart stays false and the add goes ahead.
                boolean isRestrictedCombo = AppUtils.getRestrictedComboIds(activity).contains(addToCartModel.getProductInfoId()) ? true : false;

                if (isRestrictedCombo) {

                    Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> isRestrictedCombo: " + isRestrictedCombo);

                    // For a logged-in user, presence is checked in the cookie table by info id and
                    // offer type "CC", with an empty product id.
                    isRestrictedPresentInCart = new CookieTableMethods(
                            activity).containsProduct("", addToCartModel.getProductInfoId(), "CC");
                }

                Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> isRestrictedPresentInCart: " + isRestrictedPresentInCart);

                if (!isRestrictedPresentInCart) {
                    CookieTableMethods cookieTableMethods = new CookieTableMethods(
                            activity);
                    // A restricted combo that reaches this point has just been found absent by the
                    // same lookup, so only an unrestricted combo can take the existing-item
                    // branch.
                    boolean productExist = cookieTableMethods.containsProduct("",
                            addToCartModel.getProductInfoId(), "CC");
                    // The new guid is used when the combo is new, or when reading the existing one
                    // fails below.
                    String cGuid = AppUtils.generateUniqueId("CC");

                    Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> isProductExist: " + productExist);

                    // For an existing combo one more unit is added and the stored quantity grows
                    // by one, so a stored "2" gives 3. For a new combo it is the model's quantity.
                    int quantity = 1;
                    if (productExist) {
                        try {
                            // The stored guid replaces the new one, so the requests below carry
                            // the same service id as the combo already in the cart. If anything
                            // here throws, the exception is tracked and swallowed, and the
                            // requests go out with the new guid and a quantity of 1.
                            CartItemDetail cartItemDetail = cookieTableMethods
                                    .getSingleCookieInfo("", addToCartModel.getProductInfoId(), "CC");
                            cartItemDetail.setProductQuantity("" + (quantity + Integer.parseInt(cartItemDetail
                                    .getProductQuantity())));
                            cookieTableMethods.saveCookieInfo(cartItemDetail);
                            cGuid = cartItemDetail.getNote();
                        } catch (Exception e) {
                            AnalyticsTracker.trackException(e);
                            e.printStackTrace();
                        }
                    } else {

                        // A new combo gets a cookie row holding the model's quantity and the new
                        // guid, which links later adds of the same combo to this row.
                        CartItemDetail cartItemDetail = new CartItemDetail();
                        cartItemDetail.setProductId(String.valueOf(addToCartModel
                                .getProductId()));
                        cartItemDetail.setProductInfoId(addToCartModel
                                .getProductInfoId());
                        cartItemDetail.setOfferType("CC");
                        cartItemDetail.setProductQuantity(addToCartModel
                                .getProductQuantity());
                        cartItemDetail.setNote(cGuid);

                        cookieTableMethods.insertCookieInfo(cartItemDetail);
                        // For a new combo every member is sent with the model's quantity; a model
                        // quantity of "2" sends 2 per member. A non-numeric quantity throws here,
                        // after the cookie row is inserted but before any request is sent.
                        quantity = Integer.parseInt(addToCartModel.getProductQuantity());

                    }
                    // One request is sent per member product. An empty array sends none, but the
                    // count refresh, dialog and local row below still run.
                    for (int i = 0; i < addToCartModel.getProductArray().length; i++) {

                        String productId = addToCartModel.getProductArray()[i];
                        // All members of one combo share the service id "CC-<guid>-<infoId>"; a
                        // guid g1 and info id 9 give "CC-g1-9".
                        String serviceId = "CC-" + cGuid + "-"
                                + addToCartModel.getProductInfoId();

                        // Each member request has its own callback. Only when the server reports
                        // success is the member recorded through ProductCartRequestHelper under
                        // the event type "combo".
                        ManipulateCartRequestHelper.Callback callback2 = new ManipulateCartRequestHelper.Callback() {
                            @Override
                            public void onSuccess(ManipulateCartModel cModel) {
                                Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onManipulateCartSuccess >> cModel.isSucess(): " + cModel.isSuccess());
                                if (cModel.isSuccess()) {
                                    ProductCartRequestHelper productCartRequestHelper = new ProductCartRequestHelper(activity, new ProductCartRequestHelper.Callback2() {
                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onProductAddedSuccessfully");
                                        }

                                        @Override
                                        public void onError(String message, int id) {
                                            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onProductAddedError");
                                        }
                                    });

                                    productCartRequestHelper.addToCart(UserProfile.getInstance(activity).getMail(), productId, addToCartModel.getProductDiscountPercent() + "", "combo", UserProfile.getInstance(activity).getAuth());
                                }
                            }

                            @Override
                            public void onError16(String message, int id) {
                                Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onManipulateCartFailure");
                            }
                        };


                        Logger.getInstance().logError("AddToCartUtils", "quantity_value:" + quantity);

                        // Arguments in order: the user's mail, the member id, the action "add",
                        // the quantity, the shared service id, the guid, an empty value and the
                        // auth token.
                        new ManipulateCartRequestHelper(activity, callback2).manipulateCart(
                                UserProfile.getInstance(activity).getMail(),
                                "" + productId, "add",
                                quantity, serviceId, cGuid, "",
                                UserProfile.getInstance(activity).getAuth());

                    }

                    // The count refresh, list refresh and dialog run here, right after the
                    // requests are issued, not inside their callbacks.
                    AppUtils.refreshCartProductCount(
                            activity,
                            db,
                            addToCartModel.getProductInfoId());

                    AppUtils.refreshCartProductList(activity,db);

                    Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> addToCartModel.isShouldShowDialog(): " + addToCartModel.isShouldShowDialog());
                    if (addToCartModel.isShouldShowDialog()) {
                        showCartDialog(addToCartModel);
                    }

                    // A new local row starts at "1" whatever the model's quantity; the info id
                    // fills both id arguments.
                    CartDataDb cartData = new CartDataDb(
                            addToCartModel.getProductInfoId(), "CC", "1",
                            addToCartModel.getProductInfoId(), addToCartModel.getProductList());
                    List<String> cartProductIds = db.getCartProductIds();
                    // An existing row goes up by one: a stored "4" becomes "5", and a stored value
                    // that will not parse counts as 0 and becomes "1".
                    if (cartProductIds.contains(addToCartModel.getProductInfoId())) {
                        int number = 0;
                        try {
                            number = Integer.parseInt(db
                                    .getProductQuantity(addToCartModel
                                            .getProductInfoId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        number = number + 1;

                        cartData.setProductQuantity(String.valueOf((number)));
                        db.updateCartItem(cartData);
                    } else {
                        db.insertCartItem(cartData);
                    }
                } else {
                    // The combo is restricted and already in the cookie table, so nothing is sent
                    // or written and only the toast is shown.
                    Toast.makeText(activity, R.string.toast_message_29,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                // For models flagged isGcp, one request carries the item's details in a single
                // value string, and the same details are then loaded into a WebView.
                if (addToCartModel.isGcp()) {

                    Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> For GCP:" + addToCartModel.toString());
                    final String productId = addToCartModel.getUniqueIdGCP();
                    final String finalMessage = addToCartModel.getGcMessage();
                    final String finalFrom = addToCartModel.getGcfromName();
                    final String finalTo = addToCartModel.getGcRecepientName();
                    // The value joins id, sender, recipient, message and email: id u1, sender A,
                    // recipient B, message M and email e give "u1=A|B|M| e", with a space after
                    // the last bar.
                    final String cartValue = productId + "="
                            + finalFrom + "|" + finalTo + "|" + finalMessage
                            + "| " + addToCartModel.getGcReceipientEmailAddress();
                    ManipulateCartRequestHelper.Callback callback2 = new ManipulateCartRequestHelper.Callback() {
                        @Override
                        public void onSuccess(ManipulateCartModel cModel) {
                            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onManipulateCartSuccess >> cModel.isSucess(): " + cModel.isSuccess());
                            if (cModel.isSuccess()) {
                                ProductCartRequestHelper productCartRequestHelper = new ProductCartRequestHelper(activity, new ProductCartRequestHelper.Callback2() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onProductAddedSuccessfully");
                                    }

                                    @Override
                                    public void onError(String message, int id) {
                                        Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onProductAddedError");
                                    }
                                });

                                productCartRequestHelper.addToCart(UserProfile.getInstance(activity).getMail(), addToCartModel.getProductId(), addToCartModel.getProductDiscountPercent() + "", "product", UserProfile.getInstance(activity).getAuth());

                            }
                        }

                        @Override
                        public void onError16(String message, int id) {
                            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onManipulateCartFailure");
                        }
                    };
                    ManipulateCartRequestHelper manipulateCartRequestHelper = new ManipulateCartRequestHelper(activity, callback2);
                    // The quantity is fixed at 1 and the offer type at "NO"; the unique id goes in
                    // the guid argument and the joined details in the value argument.
                    manipulateCartRequestHelper.manipulateCart(
                            UserProfile.getInstance(activity).getMail(),
                            addToCartModel.getProductId(), "add", 1,
                            "NO", productId, cartValue, UserProfile.getInstance(activity).getAuth());

                    // The WebView is created here and never added to a layout in this code; it is
                    // used only to load the URL built below.
                    WebView webView = new WebView(activity);

                    // This is the value string without its "<id>=" prefix; the id travels
                    // separately as the Guid query parameter, and appendQueryParameter encodes the
                    // bars and spaces.
                    final String cartGCValue = finalFrom + "|" + finalTo + "|"
                            + finalMessage + "| "
                            + addToCartModel.getGcReceipientEmailAddress();
                    String url = Uri
                            .parse(UrlConfig.getInstance().getCookieMakerUrl())
                            .buildUpon()
                            .appendQueryParameter("Guid", productId)
                            .appendQueryParameter("GCDATA", cartGCValue)
                            .build().toString();
                    Logger.getInstance().logError("AddToCartUtils", "TempURL for undo GC:" + url);

                    // JavaScript is enabled so that scripts on the loaded page can run.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(url);
                    webView.setWebViewClient(new WebViewClient() {
                        // When the page finishes loading, the cookie that CookieManager holds for
                        // the final URL is read.
                        public void onPageFinished(WebView view, String url) {

                            super.onPageFinished(view, url);
                            Logger.getInstance().logError("AddToCartUtils", "URL hidden:" + url);
                            String cookieInUrl = CookieManager
                                    .getInstance().getCookie(url);
                            // Only log whether a cookie is present, never its value
                            Logger.getInstance().logError("AddToCartUtils", "cookieInUrl hidden:" + (cookieInUrl != null));
                        }

                        @Override
                        public void onPageStarted(WebView view, String url,
                                                  Bitmap favicon) {

                            super.onPageStarted(view, url, favicon);
                        }
                    });
                } else if (addToCartModel.isAssembly()) {

                    // For assembly items, one request adds the configured assembly product, with a
                    // value string linking it to the mapped product.
                    Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> For Assembly Product:" + addToCartModel.toString());

                    String assemblyId = addToCartModel.getAssemblyUniqueId();
                    // The value reads "<assemblyId>=<name>|0|<mappedId>"; the guest path adds a
                    // closing "#" after the mapped id, and this one does not.
                    String value = assemblyId + "="
                            + addToCartModel.getProductName() + "|"
                            + "0" + "|"
                            + addToCartModel.getAssemblyMappedProductId();
                    ManipulateCartRequestHelper.Callback callback2 = new ManipulateCartRequestHelper.Callback() {
                        @Override
                        public void onSuccess(ManipulateCartModel cModel) {
                            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onManipulateCartSuccess >> cModel.isSucess(): " + cModel.isSuccess());
                            if (cModel.isSuccess()) {
                                ProductCartRequestHelper productCartRequestHelper = new ProductCartRequestHelper(activity, new ProductCartRequestHelper.Callback2() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onProductAddedSuccessfully");
                                    }

                                    @Override
                                    public void onError(String message, int id) {
                                        Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onProductAddedError");
                                    }
                                });

                                productCartRequestHelper.addToCart(UserProfile.getInstance(activity).getMail(), addToCartModel.getProductId(), addToCartModel.getProductDiscountPercent() + "", "product", UserProfile.getInstance(activity).getAuth());

                            }
                        }

                        @Override
                        public void onError16(String message, int id) {
                            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onManipulateCartFailure");
                        }
                    };

                    // The product id sent is the configured assembly id, not the model's, and the
                    // quantity is parsed from the model's text without trimming.
                    new ManipulateCartRequestHelper(activity, callback2).manipulateCart(
                            UserProfile.getInstance(activity).getMail(),
                            AppConfig.getInstance().getAssemblyId(), "add",
                            Integer.parseInt(addToCartModel
                                    .getProductQuantity()),
                            "NO", assemblyId, value, UserProfile.getInstance(activity).getAuth());


                } else {

                    addToCartModel.getAssemblyServiceModel();
                    Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> For NORMAL PRODUCT:" + addToCartModel.toString());

                    // For normal products, a single request adds the product, and the quantity
                    // depends on whether it is already in the cart and has a limit.
                    final String productId = addToCartModel.getProductId();

                    ManipulateCartRequestHelper.Callback callback2 = new ManipulateCartRequestHelper.Callback() {
                        @Override
                        public void onSuccess(ManipulateCartModel cModel) {
                            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onManipulateCartSuccess >> cModel.isSucess(): " + cModel.isSuccess());
                            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onManipulateCartSuccess >> isCombo: " + isCombo);

                            // isCombo is false in this branch, so the count refresh and the dialog
                            // run on every successful callback, whatever cModel.isSuccess()
                            // reports.
                            if (!isCombo) {
                                AppUtils.refreshCartProductCount(activity, db, productId);
                                Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onManipulateCartSuccess >> addToCartModel.isShouldShowDialog(): " + addToCartModel.isShouldShowDialog());
                                if (addToCartModel.isShouldShowDialog()) {
                                    showCartDialog(addToCartModel);
                                }
                            }

                            // Only a successful server reply records the product through
                            // ProductCartRequestHelper; the list refresh after it runs either way.
                            if (cModel.isSuccess()) {
                                ProductCartRequestHelper productCartRequestHelper = new ProductCartRequestHelper(activity, new ProductCartRequestHelper.Callback2() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onProductAddedSuccessfully");
                                    }

                                    @Override
                                    public void onError(String message, int id) {
                                        Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onProductAddedError");
                                    }
                                });

                                productCartRequestHelper.addToCart(UserProfile.getInstance(activity).getMail(), productId, addToCartModel.getProductDiscountPercent() + "", "product", UserProfile.getInstance(activity).getAuth());

                            }
                            Logger.getInstance().logError("AddToCartUtils", "setGAEventData 2");
                            AppUtils.refreshCartProductList(activity,db);
                        }

                        @Override
                        public void onError16(String message, int id) {
                            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Logged IN >> onManipulateCartFailure");
                        }
                    };

                    ManipulateCartRequestHelper manipulateCartRequestHelper = new ManipulateCartRequestHelper(activity, callback2);

                    CookieTableMethods cookieTableMethods = new CookieTableMethods(activity);
                    // Normal products are looked up in the cookie table with the product id in
                    // both id arguments and offer type "NO".
                    boolean isProductInCart = cookieTableMethods
                            .containsProduct(productId, productId, "NO");
                    if (isProductInCart) {
                        RestrictedProductDao restrictedProductDao = new RestrictedProductDao(
                                activity);
                        // The limit is checked only when the product is already in the cookie
                        // table; a first add sends the model's quantity without checking it.
                        if (restrictedProductDao.isRestricted(productId)) {
                            int noOfTimes = restrictedProductDao
                                    .getRestrictedValue(productId);
                            CartItemDetail cartItemDetail = cookieTableMethods
                                    .getSingleCookieInfo(productId, productId,
                                            "NO");
                            int quantity = Integer.parseInt(cartItemDetail
                                    .getProductQuantity());
                            // With a limit of 3, a stored "1" sends one more unit, and a stored
                            // "3" shows the toast and sends nothing.
                            if (quantity < noOfTimes) {

                                // Under the limit, exactly one unit is added, whatever quantity
                                // the model holds.
                                manipulateCartRequestHelper
                                        .manipulateCart(UserProfile.getInstance(activity).getMail(),
                                                "" + productId, "add", 1,
                                                "NO", "", "", UserProfile.getInstance(activity).getAuth());

                            } else {
                                String message = "";

                                if (noOfTimes > 1) {
                                    message = "Only " + noOfTimes
                                            + " quantities of this product can be purchased.";
                                } else {
                                    message = "Only " + noOfTimes
                                            + " quantity of this product can be purchased.";
                                }

                                Toast.makeText(activity, message, Toast.LENGTH_LONG)
                                        .show();

                            }
                        } else {
                            // A product without a limit that is already in the cart gets the
                            // model's full quantity added.
                            manipulateCartRequestHelper
                                    .manipulateCart(UserProfile.getInstance(activity).getMail(),
                                            "" + productId, "add",
                                            Integer.parseInt(addToCartModel
                                                    .getProductQuantity()),
                                            "NO", "", "", UserProfile.getInstance(activity).getAuth());

                        }
                    } else {
                        // A product not yet in the cart is added with the model's quantity; a
                        // non-numeric quantity throws before any request is sent.
                        manipulateCartRequestHelper
                                .manipulateCart(UserProfile.getInstance(activity).getMail(),
                                        "" + productId, "add",
                                        Integer.parseInt(addToCartModel
                                                .getProductQuantity()),
                                        "NO", "", "", UserProfile.getInstance(activity).getAuth());

                    }
                }
            }

        } else {

            /*
            If a normal product or combo product
             */
            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Non Logged IN");

            // For guests, presence of a restricted combo is checked in the local cart database,
            // not the cookie table.
            boolean isRestrictedPresentInCart = false;
            boolean isRestrictedCombo = AppUtils.getRestrictedComboIds(activity).contains(addToCartModel.getProductInfoId()) ? true : false;

            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Non Logged IN >> isRestrictedCombo: " + isRestrictedCombo);
            if (isRestrictedCombo) {
                isRestrictedPresentInCart = db.getCartProductIds()
                        .contains(addToCartModel.getProductInfoId());
            }
            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Non Logged IN >> isRestrictedPresentInCart: " + isRestrictedPresentInCart);

            if (!isRestrictedPresentInCart) {

                // Assembly items are checked first; everything else, combos included, goes to
                // addProductToLocalCart.
                if (addToCartModel.isAssembly()) {
                    Logger.getInstance().logError("AddToCartUtils", "addToCart >> Non Logged IN >> For assembly >> addToCartModel: " + addToCartModel.toString());

                    String assemblyId = addToCartModel.getAssemblyUniqueId();
                    // The closing "#" lets addAssemblyToCart find this parent later: assemblyId
                    // A1, name Chair and mapped id 77 give "A1=Chair|0|77#", and a later add for
                    // 77 matches "|77#" and increases that row.
                    String value = assemblyId + "="
                            + addToCartModel.getProductName() + "|"
                            + 0 + "|"
                            + addToCartModel.getAssemblyMappedProductId()
                            + "#";
                    // The configured assembly id is both the row's product id and its info id; the
                    // quantity is trimmed before parsing, the mapped product is the parent, and
                    // the assembly unique id becomes the new row's note.
                    addAssemblyToCart(
                            AppConfig.getInstance().getAssemblyId(),
                            Integer.parseInt(addToCartModel.getProductQuantity().trim()),
                            AppConfig.getInstance().getAssemblyId(),
                            value,
                            addToCartModel.getAssemblyMappedProductId(),
                            assemblyId, db);


                } else {

                    addToCartModel.getAssemblyServiceModel();
                    Logger.getInstance().logError("AddToCartUtils", "addToCart >> Non Logged IN >> For normal Product");
                    addProductToLocalCart(addToCartModel,   db);
                }
            } else {
                // The guest already holds this restricted combo, so the cart is not changed.
                Toast.makeText(activity, R.string.toast_message_29,
                    Toast.LENGTH_LONG).show();


            }
        }

        // Runs after every branch, refusals included, and before any server callback above has
        // necessarily arrived.
        sendEcommerceEvent(addToCartModel, "Add_To_Cart", true);
    }

    /**
     * Lighter add path. For a logged-in user it sends no request and only refreshes the cart count
     * and list. For a guest it follows addToCart's guest flow, except that an assembly item is
     * recognised by getAssemblyAdded() instead of isAssembly().
     */
    public void addToCartQuick(AddToCartModel addToCartModel) {
        addToCartModel.getProductOfferType().equalsIgnoreCase(
                "combooffer");
        CartDatabaseMethods db = new CartDatabaseMethods();

        if (UserProfile.getInstance(activity).isLoggedIn()) {
            //Logged In
            try {
                // The count is refreshed for the model's product id; any exception from either
                // refresh is printed and swallowed, so the analytics event below still runs.
                AppUtils.refreshCartProductCount(
                        activity,
                        db,
                        addToCartModel.getProductId());

                AppUtils.refreshCartProductList(activity, db);

            }catch (Exception e){
                e.printStackTrace();
            }
        } else {

            /*
            If a normal product or combo product
             */
            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Non Logged IN");

            boolean isRestrictedPresentInCart = false;
            boolean isRestrictedCombo = AppUtils.getRestrictedComboIds(activity).contains(addToCartModel.getProductInfoId()) ? true : false;

            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Non Logged IN >> isRestrictedCombo: " + isRestrictedCombo);
            if (isRestrictedCombo) {
                isRestrictedPresentInCart = db.getCartProductIds()
                        .contains(addToCartModel.getProductInfoId());
            }
            Logger.getInstance().logError("AddToCartUtils", "addToCart >> Non Logged IN >> isRestrictedPresentInCart: " + isRestrictedPresentInCart);

            if (!isRestrictedPresentInCart) {

                // The match ignores case, so "yes", "Yes" and "YES" all take the assembly path.
                if (addToCartModel.getAssemblyAdded().equalsIgnoreCase("Yes")) {
                    Logger.getInstance().logError("AddToCartUtils", "addToCart >> Non Logged IN >> For assembly >> addToCartModel: " + addToCartModel.toString());

                    String assemblyId = addToCartModel.getAssemblyUniqueId();
                    String value = assemblyId + "="
                            + addToCartModel.getProductName() + "|"
                            + 0 + "|"
                            + addToCartModel.getAssemblyMappedProductId()
                            + "#";
                    addAssemblyToCart(
                            AppConfig.getInstance().getAssemblyId(),
                            Integer.parseInt(addToCartModel.getProductQuantity().trim()),
                            AppConfig.getInstance().getAssemblyId(),
                            value,
                            addToCartModel.getAssemblyMappedProductId(),
                            assemblyId,
                            db);


                } else {

                    addToCartModel.getAssemblyServiceModel();
                    Logger.getInstance().logError("AddToCartUtils", "addToCart >> Non Logged IN >> For normal Product");

                    addProductToLocalCart(addToCartModel,  db);
                }
            } else {
                Toast.makeText(activity, R.string.toast_message_29,
                    Toast.LENGTH_LONG).show();


            }
        }

        sendEcommerceEvent(addToCartModel, "Add_To_Cart", true);
    }

    /*
         * Send broadcast of the count to update the receiver in call.
         */
    public void sendCartCountBroadcast(String cartCount) {

            // LocalBroadcastManager delivers only to receivers in this process registered for this
            // action; the count goes in the "count" extra as text, and a null count becomes the
            // text "null" through concatenation.
            Intent intent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
            intent.putExtra("count", "" + cartCount);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Copies the model's fields into a ListingProductModel and opens the listing-style product
     * dialog for it.
     */
    public void showCartDialog(AddToCartModel model) {
        Logger.getInstance().logError("AddToCartUtils", "showCartDialog");

        ListingProductModel listingModel=new ListingProductModel();
        listingModel.setProductId(model.getProductId());
        listingModel.setProductName(model.getProductName());
        listingModel.setProductNameEn(model.getProductNameEn());
        listingModel.setCombo(model.getProductOfferType().equalsIgnoreCase("combooffer"));
        listingModel.setProductDesc(model.getProductDescription());
        // Price, discount and MRP are turned into text by string concatenation before they are
        // stored in the listing model.
        listingModel.setDiscPrice(""+model.getProductDiscountPrice());
        listingModel.setDiscount(""+model.getProductDiscountPercent());
        listingModel.setMrp(""+model.getProductMRP());
        listingModel.setOfferType(model.getProductOfferType());
        listingModel.setProductInfoId(model.getProductInfoId());
        listingModel.setProductCatId(model.getProductCategoryId());
        listingModel.setSubCatId(model.getProductSubCategoryId());
        listingModel.setBrandId(model.getBrandId());
        listingModel.setAgeF(model.getAgeFrom());
        listingModel.setAgeT(model.getAgeTo());

        // The LISTING dialog type is used on every call, whichever add path made the call.
        DialogUtils.showListingProductDialog(activity,listingModel, ProductDialogType.LISTING);
    }
}
