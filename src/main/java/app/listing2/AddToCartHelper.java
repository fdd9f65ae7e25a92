/*
 * Adds a product to the cart as a side effect of constructing the helper, and reports the outcome
 * through AddToCartCallback. Each constructor first counts the units already in the cart: from the
 * cookie table for a logged-in user, or from the local cart database for a guest. It then compares
 * existing plus requested units with a per-product limit: 1 for a restricted combo, or a stored
 * value for other restricted products. Allowed adds for logged-in users go to AppUtils helpers
 * that take the auth token. Guest adds are written to the local cart database and then synced by a
 * background task that refreshes the cart count. Both paths need network access; without it a
 * toast is shown and the callback is not called.
 */
package app.listing2;

import app.models.CartDataDb;
import app.models.ProductModel;
import app.cache2.CartDatabaseMethods;
import app.cache2.CookieTableMethods;
import app.cache2.RestrictedProductDao;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.log.Logger;
import app.config.AppConfig;
import app.config.UserProfile;
import app.callback.DismissListener;
import app.tasks.CachedResponseInsertTask;
import app.model7.ProductDetailModel;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ProductDetailsActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AddToCartHelper {

    private Activity activity;
    /**
     * Set only by the first constructor; the second leaves it null. addProductToCart, which
     * dereferences it, is reached only from the first constructor, and saveCartItem checks it for
     * null.
     */
    private ProductModel product;
    private CartDatabaseMethods cart;
    private AddToCartCallback callback;
    /**
     * Receives true once an add has been handed off, and false when the quantity limit blocks the
     * add. The second constructor reports every blocked add; the first reports blocked adds only
     * for combos.
     */
    public interface AddToCartCallback {
        void onAddResult(boolean success);
    }
    /**
     * The restriction check runs only when isCheckRestriction is true; otherwise the product goes
     * straight to addProductToCart. Example: with 2 units already in the cart, noOfItems 1 and a
     * stored limit of 3, the total of 3 is not greater than 3, so the add goes ahead. A fourth
     * unit would be refused with the limit toast.
     */
    public AddToCartHelper(boolean isCheckRestriction,Activity activity,
                           ProductModel model,
                           int noOfItems,
                           AddToCartCallback callback) {

        this.activity = activity;
        this.product = model;
        this.cart = new CartDatabaseMethods();
        this.callback = callback;
        String productId = model.getProductId();
        int qntInDB = 0;
        boolean isRestrictedPresentInCart = false;
        int restrictedQnt = 0;

        Logger.getInstance().logError("AddToCartHelper", "loggedIn Status" + UserProfile.getInstance(activity).isLoggedIn());
        if (isCheckRestriction) {

            if (UserProfile.getInstance(activity).isLoggedIn()) {
                CookieTableMethods cookgetieDB = new CookieTableMethods(activity.getApplicationContext());
                Logger.getInstance().logError("AddToCartHelper", "PID:" + productId + "Pinfo Id:" + productId);
                // Passes productId for both id arguments and "NO" as the offer type.
                isRestrictedPresentInCart = cookgetieDB.containsProduct(productId, productId, "NO");
                if (isRestrictedPresentInCart) {
                // quantity already in the cart
                Logger.getInstance().logError("isPresentInCart", isRestrictedPresentInCart + "" + "Logged in");
                // Cart quantities are stored as strings and parsed here. A non-numeric value would
                // throw NumberFormatException out of the constructor.
                qntInDB = Integer.parseInt(cookgetieDB.getSingleCookieInfo(productId, productId, "NO").getProductQuantity());
                }
            } else {
                isRestrictedPresentInCart = cart.getCartProductIds().contains(productId);
                Logger.getInstance().logError("isPresentInCart", isRestrictedPresentInCart + "");
                if (isRestrictedPresentInCart) {
                    qntInDB = Integer.parseInt(cart.getProductQuantity(productId));
                }
            }

            Logger.getInstance().logError("isPresentInCart : qntInDB", qntInDB + "");

            // isRestrictedPresentInCart is overwritten here: from this point it means "this
            // product has a limit", not "this product is in the cart". Combos listed among the
            // restricted combo ids get a limit of 1; other products look up their stored limit.
            if (model.isComboFlag()) {
                isRestrictedPresentInCart = AppUtils.getRestrictedComboIds(activity).contains(model.getProductId());
                if (isRestrictedPresentInCart) {
                    restrictedQnt = 1;
                }
            } else {

                RestrictedProductDao restrictedProductDao = new RestrictedProductDao(activity);
                isRestrictedPresentInCart = restrictedProductDao.isRestricted(productId);
                if (isRestrictedPresentInCart) {
                    restrictedQnt = restrictedProductDao.getRestrictedValue(productId);
                }
            }

            // qntInDB now holds existing plus requested units, which is the total compared against
            // the limit.
            qntInDB = noOfItems + qntInDB;
            if (isRestrictedPresentInCart && qntInDB > restrictedQnt) {
                Logger.getInstance().logError("AddToCartHelper", "is Restricted Product");
                AppUtils.showQuantityLimitToast(activity, restrictedQnt);
                // For non-combo products no callback is made when the limit blocks the add; only
                // the toast is shown.
                if (model.isComboFlag()) {
                    callback.onAddResult(false);
                }
            } else {
                Logger.getInstance().logError("AddToCartHelper", "Product is Addted To cart" + "\n" + "isRestrictedPresentInCart:" + isRestrictedPresentInCart + "" + "noOfItems:" + noOfItems);
                // For logged-in combo adds the requested count is replaced: 1 for a restricted
                // combo, otherwise the existing-plus-requested total. Example: an unrestricted
                // combo with 2 in the cart and 1 requested sends 3.
                if (UserProfile.getInstance(activity).isLoggedIn() && model.isComboFlag()) {
                    noOfItems = isRestrictedPresentInCart ? 1 : qntInDB;
                }

                addProductToCart(model, noOfItems);
            }
        } else {
            Logger.getInstance().logError("AddToCartHelper", "Product is Addted To cart inside else" + "\n" + "isRestrictedPresentInCart:" + isRestrictedPresentInCart + "" + "noOfItems:" + noOfItems);
            addProductToCart(model, noOfItems);
        }
    }

    /**
     * Always runs the restriction check, whatever isCheckRestriction says. Here the flag only
     * chooses between addToCart and addSingleItemToCart for logged-in users, and the guest path
     * ignores it. Every blocked add reports false to the callback, and the product field is not
     * set.
     */
    public AddToCartHelper(Activity activity,
                           ProductModel model,
                           int noOfItems,
                           AddToCartCallback callback, boolean isCheckRestriction) {

        this.activity = activity;
        this.cart = new CartDatabaseMethods();
        this.callback = callback;
        String productId = model.getProductId();
        int qntInDB = 0;
        boolean isRestrictedPresentInCart = false;
        int restrictedQnt = 0;

        Logger.getInstance().logError("AddToCartHelper", "loggedIn Status123" + UserProfile.getInstance(activity).isLoggedIn());
        if (UserProfile.getInstance(activity).isLoggedIn()) { // login
            CookieTableMethods cookgetieDB = new CookieTableMethods(activity.getApplicationContext());
            isRestrictedPresentInCart = cookgetieDB.containsProduct(productId, productId, "NO");
            if (isRestrictedPresentInCart) {
                // quantity already in the cart
                qntInDB = Integer.parseInt(cookgetieDB.getSingleCookieInfo(productId, productId, "NO").getProductQuantity());
            }
        } else {
            isRestrictedPresentInCart = cart.getCartProductIds().contains(productId);
            Logger.getInstance().logError("isPresentInCart", isRestrictedPresentInCart + "");
            if (isRestrictedPresentInCart) {
                qntInDB = Integer.parseInt(cart.getProductQuantity(productId));
            }
        }

        Logger.getInstance().logError("isPresentInCart : qntInDB", qntInDB + "");

        if (model.isComboFlag()) {
            isRestrictedPresentInCart = AppUtils.getRestrictedComboIds(activity).contains(model.getProductId());
            if (isRestrictedPresentInCart) {
                restrictedQnt = 1;
            }
        } else {

            RestrictedProductDao restrictedProductDao = new RestrictedProductDao(activity);
            isRestrictedPresentInCart = restrictedProductDao.isRestricted(productId);
            if (isRestrictedPresentInCart) {
                restrictedQnt = restrictedProductDao.getRestrictedValue(productId);
            }
        }

        qntInDB = noOfItems + qntInDB;
        if (isRestrictedPresentInCart && qntInDB > restrictedQnt) {
            Logger.getInstance().logError("AddToCartHelper", "is Restricted Product");
            AppUtils.showQuantityLimitToast(activity, restrictedQnt);
            callback.onAddResult(false);
        } else {
            Logger.getInstance().logError("AddToCartHelper", "Product is Addted To cart" + "\n" + "isRestrictedPresentInCart:" + isRestrictedPresentInCart);
            addProductWithFlag(model, noOfItems, isCheckRestriction);
        }
    }

    /**
     * Writes the "AP" offer-type line used for the assembly item. It scans the existing AP items
     * for one whose product list contains "|parentProductId#". If one is found, that item's
     * quantity is increased, its product list and note are kept, and it is updated; otherwise a
     * new item is inserted with the given description and note. Example: an AP item with list
     * "X=Crib|0|P1#" and quantity 1, given 2 more for parent P1, is updated to 3.
     */
    private void addOrUpdateItem(String productId,
                                 int quantity,
                                 String inf,
                                 String description,
                                 String parentProductId,
                                 String note) {

        CartDataDb item = new CartDataDb();
        item.setProductId(productId);
        item.setOfferType("AP");
        item.setProductInfoId(inf);


        String offerType = "AP";
        List<CartDataDb> productIdsList = cart.getCartItemsByOfferType(offerType);
        Logger.getInstance().logError("AddToCartHelper", "productIdsList size():" + productIdsList.size());

        if (productIdsList.size() > 0) {
            for (int j = 0; j < productIdsList.size(); j++) {
                CartDataDb cartItem = productIdsList.get(j);
                // The "|" and "#" delimiters come from the note string built in addProductToCart.
                // They stop a parent id such as P1 from matching inside a longer id such as P12.
                if (cartItem.getProductList().contains("|" + parentProductId + "#")) {
                    Logger.getInstance().logError("AddToCartHelper", "productIdsList cartData:" + cartItem.getProductList() + "parentProductId:" + parentProductId);
                    int quan = Integer.parseInt(cartItem.getProductQuantity()) + quantity;
                    Logger.getInstance().logError("AddToCartHelper", "quan:" + quan);
                    item.setProductQuantity(String.valueOf(quan));
                    item.setProductList(cartItem.getProductList());
                    item.setNote(cartItem.getNote());
                    cart.updateCartQuantity(item);
                    return;
                }
            }
            Logger.getInstance().logError("AddToCartHelper", "not updated");
            item.setProductList(description);
            item.setProductQuantity(quantity + "");
            item.setNote(note);
            cart.insertCartItem(item);
        } else {
            item.setProductList(description);
            item.setProductQuantity(quantity + "");
            item.setNote(note);
            cart.insertCartItem(item);
        }


    }

    /**
     * Stores a guest cart row. Combos get offer type "CC" and a freshly generated unique note;
     * plain products get "NO". If the product id is already in the cart, the stored quantity is
     * added to the new one and the row is updated; otherwise a new row is inserted. Example: 2
     * stored plus 3 added updates the row to 5.
     */
    private void saveCartItem(String productId,
                              boolean isCombo,
                              int quantity,
                              String productInfoId,
                              String productList) {

        CartDataDb item = new CartDataDb();
        item.setProductId(productId);


        if (isCombo) {
            item.setOfferType("CC");
            item.setNote(AppUtils.generateUniqueId("CC"));
            Logger.getInstance().logInfo("cc", "CC");
            Logger.getInstance().logInfo("Offer", item.getOfferType());

        } else {
            item.setOfferType("NO");
            Logger.getInstance().logInfo("NO", "NO");
            Logger.getInstance().logInfo("Offer", item.getOfferType());
        }

        item.setProductQuantity(quantity + "");
        item.setProductInfoId(productInfoId);
        item.setProductList(productList);


        if (cart.getCartProductIds().contains(item.getProductId())) {
            int qty = Integer.parseInt(cart.getProductQuantity(item.getProductId())) + quantity;
            item.setProductQuantity(String.valueOf(qty));
            cart.updateCartItem(item);
        } else {
            cart.insertCartItem(item);
        }

        List<CartDataDb> cartList = cart.getCartItems();
        for (int i = 0; i < cartList.size(); i++) {
            Logger.getInstance().logError("AddToCartHelper", "cartList : " + cartList.get(i).toString());
        }

        //deciding on tryNBuy cookie creation
        if (product != null && product.isVisible()) {
            updateTryNBuyCookie(productId);
        }
    }
    /**
     * The logged-in path hands the add to AppUtils.addToCart and then reports true. The guest path
     * builds the combo's product list and saves the row locally, writing an assembly line first
     * when assembly was chosen. It then syncs, and shows the product detail dialog unless the
     * current screen is already ProductDetailsActivity.
     */
    private void addProductToCart(ProductModel model, int noOfItems) {
        final DialogUtils dialogUtils = new DialogUtils();


        final UserProfile userProfile = UserProfile.getInstance(activity);
        if (userProfile.isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(activity)) {

                CookieTableMethods cookgetieDB = new CookieTableMethods(activity.getApplicationContext());
                String email = userProfile.getMail();

                cookgetieDB.containsProduct(model.getProductId(), model.getProductId(), "NO");

                AppUtils.addToCart(activity, model, email, userProfile.getAuth(), model.getProductId(), "add", noOfItems,
                        model.isComboFlag(), activity, cart);

                //deciding on tryNBuy cookie creation
                if (product.isVisible()) {
                    updateTryNBuyCookie(model.getProductId());
                }
                callback.onAddResult(true);

            } else {

                Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();

            }
        } else {
            //when the user is not logged in add items to cart using the info stored in db

            if (AppUtils2.isNetworkAvailable(activity)) {

                String productList = "";

                // For combos, productList becomes the combo parts' image URLs joined by commas
                // with the trailing comma removed; for example, parts "a.jpg" and "b.jpg" give
                // "a.jpg,b.jpg". For non-combos it stays "".
                if (model.isComboFlag()) {
                    List<ProductDetailModel> comboProducts = model.getComboProducts();
                    for (int i = 0; i < comboProducts.size(); i++) {
                        productList = productList + comboProducts.get(i).getImageUrl() + ",";
                    }
                    if (productList != null && productList.length() > 1) {
                        productList = productList.substring(0, productList.length() - 1);
                    }
                }

                if (model.isAssemblyAdded()) {
                    Logger.getInstance().logError("AddToCartHelper", "noOfItems:" + noOfItems);
                    String note = AppUtils.generateUniqueId("GC");
                    // The format is "<uniqueId>=<productName>|0|<productId>#". Its "|<productId>#"
                    // part is what addOrUpdateItem searches for to find an existing assembly line
                    // for the same product.
                    String noteString = note + "=" + model.getProductName() + "|" + "0" + "|" + model.getProductId() + "#";
                    // The assembly id serves as both the item's product id and its product-info
                    // id, and the assembly line is written before the product's own row.
                    addOrUpdateItem(AppConfig.getInstance().getAssemblyId(), noOfItems, AppConfig.getInstance().getAssemblyId(), noteString, model.getProductId(), note);
                    saveCartItem(model.getProductId(), model.isComboFlag(), noOfItems, model.getProductId() + "", productList);
                } else {
                    Logger.getInstance().logError("AddToCartHelper", "noOfItems addto:" + noOfItems);
                    saveCartItem(model.getProductId(), model.isComboFlag(), noOfItems, model.getProductId() + "", productList);
                }
                //Getting the products from cart which stored without login
                syncCartWithServer(model.getProductId());

                String auth = userProfile.getAuth();
                Logger.getInstance().logError("AddToCartHelper", "asdsdas" + auth);

                if (!(activity instanceof  ProductDetailsActivity)) {
                    dialogUtils.showProductDetailDialog(activity, model, new DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
                callback.onAddResult(true);

            } else {
                Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same shape as addProductToCart, except that for logged-in users the flag chooses addToCart
     * or addSingleItemToCart. The guest path adds no assembly line, shows no detail dialog and
     * makes no direct tryNBuy update.
     */
    private void addProductWithFlag(ProductModel model, int noOfItems, boolean isAddToCartWithFlag) {
        final DialogUtils dialogUtils = new DialogUtils();


        final UserProfile userProfile = UserProfile.getInstance(activity);
        if (userProfile.isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(activity)) {

                CookieTableMethods cookgetieDB = new CookieTableMethods(activity.getApplicationContext());
                String email = userProfile.getMail();

                cookgetieDB.containsProduct(model.getProductId(), model.getProductId(), "NO");

                if (isAddToCartWithFlag) {

                    AppUtils.addToCart(activity, model, email, userProfile.getAuth(), model.getProductId(), "add", noOfItems,
                            model.isComboFlag(), activity, cart);
                } else {
                    AppUtils.addSingleItemToCart(activity, model, email, userProfile.getAuth(), model.getProductId(), "add", noOfItems,
                            model.isComboFlag(), activity, cart);
                }
                callback.onAddResult(true);
            } else {

                Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();

            }
        } else {
            //when the user is not logged in add items to cart using the info stored in db

            if (AppUtils2.isNetworkAvailable(activity)) {

                String productList = "";

                if (model.isComboFlag()) {
                    List<ProductDetailModel> comboProducts = model.getComboProducts();
                    for (int i = 0; i < comboProducts.size(); i++) {
                        productList = productList + comboProducts.get(i).getImageUrl() + ",";
                    }
                    if (productList != null && productList.length() > 1) {
                        productList = productList.substring(0, productList.length() - 1);
                    }
                }

                saveCartItem(model.getProductId(), model.isComboFlag(), noOfItems, model.getProductId() + "", productList);
                //Getting the products from cart which stored without login
                syncCartWithServer(model.getProductId());

                String auth = userProfile.getAuth();
                Logger.getInstance().logError("AddToCartHelper", "asdsdas" + auth);

                callback.onAddResult(true);

            } else {
                Toast.makeText(activity, R.string.toast_message_27, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the single parameter list for CachedResponseInsertTask: an empty string, the cookie
     * string for all current cart items, "0", the "fromDbResponse" marker and the product id. It
     * runs after saveCartItem, so the cookie string includes the row just written. The count the
     * listener receives is saved in CartPrefs and also shown on ProductDetailsActivity when that
     * is the current activity.
     */
    private void syncCartWithServer(String model) {
        ArrayList[] paramsToServer = new ArrayList[1];
        ArrayList tempParams = new ArrayList();
        paramsToServer[0] = tempParams;
        tempParams.add("");
        tempParams.add(AppUtils.generateCookieString(cart.getCartItems()));
        tempParams.add("0");
        tempParams.add("fromDbResponse");
        tempParams.add(model);

        new CachedResponseInsertTask(new CachedResponseInsertTask.ProductCountListener() {
            @Override
            public void onCountUpdated(int count) {
                new CartPrefs(activity).setCartProductCount("" + count);
                if (activity instanceof ProductDetailsActivity) {
                    ((ProductDetailsActivity) activity).setCartCount("" + count);
                }
            }
        }).executeWithParams(paramsToServer);
    }

    /**
     * Keeps a "|id|"-delimited list of product ids in the user profile and adds an id only if it
     * is absent. Example: "|A|" plus B gives "|A||B|", and adding A again leaves it unchanged. A
     * null or blank value is replaced by "|B|".
     */
    private void updateTryNBuyCookie(String productId) {
        String tryNBuy = UserProfile.getInstance().getTryNBuy();
        if (tryNBuy != null && tryNBuy.trim().length() > 0) {
            if (!tryNBuy.contains("|" + productId + "|")) {
                tryNBuy = tryNBuy + "|" + productId + "|";
            }
        } else {
            tryNBuy = "|" + productId + "|";
        }
        UserProfile.getInstance().setTryNBuy(tryNBuy);

        Logger.getInstance().logError("AddToCartHelper", "updateTryNBuyCookie:" + UserProfile.getInstance().getTryNBuy());
    }
}
