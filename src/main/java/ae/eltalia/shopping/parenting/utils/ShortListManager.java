/*
 * Process-wide singleton that adds and removes product ids in a local wish-list store, syncs
 * changes with the server for logged-in users, then stores the shortlist count, broadcasts it and
 * sends a tracking event. init must run before any other method, because the store, count
 * preferences and context used by every method are created there. Logged-out users change only the
 * local store. Logged-in users need network; without it a settings dialog is shown and the local
 * store is left alone. Adds update the store before the server replies, while removals wait for
 * server confirmation.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.content.Intent;

import ae.eltalia.shopping.parenting.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.common.DialogUtils;
import app.config.UserProfile;
import app.listing2.FetchShortListAndMerge;
import app.log.Logger;
import app.models.ProductModel;
import app.models.ShortListDataModel;
import app.request2.ShortListAddAndLogRequestHelper;
import app.request2.ShortListRemoveAndLogRequestHelper;
import app.tracking.ShortlistTracker;
import doseFilterType.LikeStateListener;

public class ShortListManager {

    /**
     * Created lazily on the first getInstance call, and the same object is then shared by every
     * caller.
     */
    private static ShortListManager instance;
    private Context context;
    /**
     * Local id store; its size is what updateShortListCount reports.
     */
    private WishListManager shortListStore;
    private CartPrefs countUpdater;

    /**
     * @return the instance
     */
    public static ShortListManager getInstance() {
        if (instance == null) {
            instance = new ShortListManager();
        }

        return instance;
    }

    /**
     * initialize the object
     *
     * @param contxt context
     */
    public void init(Context contxt) {
        // Calling init again replaces the store and preferences; the stored context is used for
        // profile lookups, tracking and broadcasts.
        this.context = contxt;
        shortListStore = new WishListManager(this.context);
        countUpdater = new CartPrefs(this.context);
    }

    /**
     * add item to shortlist add the product to shortlist only if not already
     * in shortlist, if the user is not logged in, store the item locally
     * else add the item and send an add shortlist request
     */
    public void addToShortList(final Context context,
                               final ShortListDataModel slModel, boolean fromNotify,
                               final LikeStateListener likeStateListener) {

        // An id already in the store is ignored: no listener call, no count update and no tracking
        // event.
        if (!shortListStore.containsItem(slModel.getProductId())) {
            final String productId = slModel.getProductId();
            Logger.getInstance().logError("ShortListUtils", "Product to be shortlisted:=>" + productId);


            // Login state is read through the context given to init, not the context passed to
            // this method.
            if (!UserProfile.getInstance(this.context).isLoggedIn()) {

                // Guest path: the id is kept only locally, and the listener is told right away.
                shortListStore.addItem(productId);

                likeStateListener.onLiked();

                // Builds a product model for the shortlist dialog; any parse failure is swallowed
                // by the empty catch, so the dialog is skipped but the add stands.
                if (fromNotify) {
                    try {
                        ae.eltalia.shopping.parenting.utils.DialogUtils dialog = new ae.eltalia.shopping.parenting.utils.DialogUtils();
                        ProductModel product = new ProductModel();
                        product.setProductId(slModel.getProductId());
                        product.setComboFlag(slModel.isCombo());
                        String suffix = context.getString(R.string.txSuffix_vid);

                        // Removes every occurrence of the localized suffix from the id; an id
                        // without it is kept as is.
                        if (slModel.getProductId().contains(suffix)) {
                            product.setProductId(slModel.getProductId().replace(suffix, ""));
                        } else {
                            product.setProductId(slModel.getProductId());
                        }

                        product.setDiscount(String.valueOf(slModel.getProductDiscount()));
                        product.setMrp(String.valueOf(slModel.getProductMrp()));
                        product.setProductDescription(slModel.getProductDescription());
                        product.setProductName(slModel.getProductName());
                        // Integer.parseInt throws on non-numeric or null category, subcategory or
                        // brand ids, which lands in the empty catch and skips the dialog.
                        product.setCatId(Integer.parseInt(slModel.getCategoryId()));
                        product.setSubCatId(Integer.parseInt(slModel.getSubCategoryId()));
                        product.setBrandId(Integer.parseInt(slModel.getBrandId()));
                        product.setAgeFrom(slModel.getAgeFrom() + "");
                        product.setAgeTo(slModel.getAgeTo() + "");
                        product.setPageType(slModel.getPageType());
                        dialog.showShortListDialog(context, product, true, false);
                    } catch (Exception e) {
                    }
                }
            } else {

                // Offline: nothing is stored and the listener gets onLikeFailed, though the count
                // update and event below still run.
                if (!AppUtils2.isNetworkAvailable(context)) {

                    DialogUtils.showSettingsDialog(context);
                    likeStateListener.onLikeFailed();
                } else {

                    // The id is stored and the listener told before the server answers.
                    shortListStore.addItem(productId);
                    likeStateListener.onLiked();

                    // Sends the whole raw local list rather than just the new id; any result, true
                    // or false, triggers a fresh fetch and merge of the server shortlist.
                    new ShortListAddAndLogRequestHelper(new ShortListAddAndLogRequestHelper.ShortListAddCallback() {
                        @Override
                        public void onResult(boolean zShortListAdded) {
                            {
                                Logger.getInstance().logError("ShortListUtils", "onShortListAddAndLogReqSuccess---" + zShortListAdded);
                                new FetchShortListAndMerge(ShortListManager.this.context).fetchShortList(null);
                            }
                        }
                    }).mergeAndLog(shortListStore.getRawItems()
                            , UserProfile.getInstance(this.context).getMail()
                            , UserProfile.getInstance(this.context).getAuth()
                            , false);


                }

            }

            // Runs on every path inside the add branch, including the failed offline add, and
            // reports the local store size.
            updateShortListCount();
            // The event uses the model's own isShortListed flag, not a fixed add value.
            logItemEvent(slModel.isShortListed(), slModel);

        }

    }


    /**
     * removes item from shortlist.
     * If the user is not logged in the item is removed locally, else a remove
     * request is sent and the item is removed once it has been logged.
     */
    public void removeFromShortList(final Context context,
                                    final ShortListDataModel slModel, boolean fromNotify,
                                    final LikeStateListener likeStateListener) {

        // The store is not checked for the id before removal.
        final String productId = slModel.getProductId();

        // Guest path: removal is local with an immediate count update, and the listener is not
        // called.
        if (!UserProfile.getInstance(this.context).isLoggedIn()) {

            shortListStore.removeItem(productId);
            updateShortListCount();

        } else {

            // Offline: nothing is removed, and the listener is told onLiked so the item shows as
            // still liked.
            if (!AppUtils2.isNetworkAvailable(context)) {

                DialogUtils.showSettingsDialog(context);
                likeStateListener.onLiked();

            } else {
                // Removal waits for the server; on a false result or an error the item stays and
                // the listener gets no call.
                new ShortListRemoveAndLogRequestHelper(new ShortListRemoveAndLogRequestHelper.ShortListRemoveCallback() {
                    @Override
                    public void onResult(boolean zShortListRemoveHasBeenLogged) {
                        Logger.getInstance().logError("ShortListUtils", "isSLItemRemovedAndLogged ==" + zShortListRemoveHasBeenLogged);
                        if (zShortListRemoveHasBeenLogged) {
                            ShortListManager.this.shortListStore.removeItem(productId);

                            likeStateListener.onUnliked();
                            ShortListManager.this.updateShortListCount();
                        }
                    }

                    @Override
                    public void onError(String message, int signOutStatus) {
                        Logger.getInstance().logInfo("ShortListUtils", message);
                    }
                }).sendRequest(UserProfile.getInstance(this.context).getMail()
                        , productId
                        , UserProfile.getInstance(this.context).getAuth());
            }

        }
        // The event is logged on every path and before any server reply arrives.
        logItemEvent(slModel.isShortListed(), slModel);
    }

    /**
     * logs  item click/add/remove event
     *
     * @param isForAdd : boolean
     * @param slModel  : short list item model
     */
    public void logItemEvent(boolean isForAdd, ShortListDataModel slModel) {
        String prodId = "";
        String catId = "";
        String subCatId = "";
        String brandId = "";
        String offerType = "";
        String discount = "";
        String price = "";

        // A combo reports its combo id and leaves category, subcategory and brand empty; a single
        // product fills them from the model.
        if (slModel.isCombo()) {
            prodId = slModel.getComboId();
            offerType = slModel.getOfferType();
            discount = slModel.getProductDiscount() + "";
            price = slModel.getProductDiscountedPrice() + "";

        } else {
            prodId = slModel.getProductId();
            catId = slModel.getCategoryId()

                    + "";
            subCatId = slModel.getSubCategoryId()

                    + "";
            brandId = slModel.getBrandId()

                    + "";
            offerType = slModel.getOfferType();
            discount = slModel.getProductDiscount() + "";
            price = slModel.getProductDiscountedPrice() + "";

        }

        // Uses the init context, not a caller's context.
        ShortlistTracker.trackShortListedProduct(context, isForAdd, slModel.getFromScreenTag(), prodId, catId, subCatId, brandId
                , offerType, discount
                , slModel.getPageType(), price, slModel.isCombo(), slModel.getProductNameEn(), "");
    }

    /**
     * update short list count
     **/
    public void updateShortListCount() {
        // The count is the local store size as text, e.g. three stored ids give "3".
        Logger.getInstance().logError("ShortListUtils", "updateShortListCount"

                + shortListStore.getItems().size());
        countUpdater.setShortlistProductCount(""

                + shortListStore.getItems().size());
        // The broadcast carries no extras; only the action name marks that the count changed.
        Intent intentToUpdateActionbarShortList = new Intent(
                "ae.eltalia.shopping.parenting.shortlistIntent");
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                intentToUpdateActionbarShortList);
    }
}
