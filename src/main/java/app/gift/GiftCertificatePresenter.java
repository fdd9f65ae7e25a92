/*
 * Checks a gift certificate form and adds the certificate to the cart. validateForm reports each
 * failing field to the view, and when every check passes and the network is up it calls
 * sendGiftCertificate. A logged-in user's certificate goes to the server cart through
 * ManipulateCartRequestHelper, which answers through onSuccess or onError16. A guest's certificate
 * is stored as a local CartDataDb row, and refreshCartCount then recomputes the count, saves it in
 * CartPrefs and broadcasts it.
 */
package app.gift;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.DialogUtils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cache2.CartDatabaseMethods;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.common.InputValidator;
import app.config.UserProfile;
import app.filter.HomeScreenListener;
import app.log.Logger;
import app.model7.ManipulateCartModel;
import app.models.CartDataDb;
import app.models.GiftCertificateModel;
import app.request2.ManipulateCartRequestHelper;
import app.tasks.CachedResponseInsertTask;

import java.util.ArrayList;

public class GiftCertificatePresenter implements ManipulateCartRequestHelper.Callback {
    private HomeScreenListener view;
    private Activity activity;
    private static final String TAG = "c";
    private CartDatabaseMethods cartHelper;
    private UserProfile session;

    public GiftCertificatePresenter(Activity activity, HomeScreenListener view) {
        this.view = view;
        this.activity = activity;
        cartHelper = new CartDatabaseMethods();
        session = UserProfile.getInstance(this.activity);
    }


    /**
     * Hides the progress state through view.onRetry and only logs the error; the user gets no
     * message here.
     */
    @Override
    public void onError16(String errorMessage, int errorCode) {

        view.onRetry();
        Logger.getInstance().logInfo(TAG, "ErrorMessage : " + errorMessage + "Error Code :" + errorCode);
    }

    /**
     * Every getter used must return non-null, because trim() is called on each value. Several
     * errors can reach the view in one call, one per failing field.
     */
    public void validateForm(GiftCertificateModel giftCertificateModel) {

        if (app.common.AppUtils.isBlank(giftCertificateModel.getGiftReceipientname().trim())) {
            view.onDetailReceived(GiftValidationError.INVALID_RECIPIENT_NAME);
        }
        // Blank and invalid email both lead to INVALID_RECEIPIENT_EMAIL, so at most one email
        // error is reported.
        if (app.common.AppUtils.isBlank(giftCertificateModel.getGiftReceipientEmailAddress().trim()) || !InputValidator.isValidEmailStrict(giftCertificateModel.getGiftReceipientEmailAddress().trim())) {

            if (app.common.AppUtils.isBlank(giftCertificateModel.getGiftReceipientEmailAddress().trim())) {
                view.onDetailReceived(GiftValidationError.INVALID_RECEIPIENT_EMAIL);
            } else if (!InputValidator.isValidEmailStrict(giftCertificateModel.getGiftReceipientEmailAddress().trim())) {
                view.onDetailReceived(GiftValidationError.INVALID_RECEIPIENT_EMAIL);
            }
        }

        if (app.common.AppUtils.isBlank(giftCertificateModel.getGiftMessage().trim())) {
            view.onDetailReceived(GiftValidationError.INVALID_MESSAGE);
        }

        if (app.common.AppUtils.isBlank(giftCertificateModel.getGiftFrom().trim())) {
            // A blank sender ("from") is reported as INVALID_RECEIPIENT_TO.
            view.onDetailReceived(GiftValidationError.INVALID_RECEIPIENT_TO);
        }


        // Repeats every check so the certificate is sent only when no error was reported above.
        if (!app.common.AppUtils.isBlank(giftCertificateModel.getGiftReceipientname().trim()) && !app.common.AppUtils.isBlank(giftCertificateModel.getGiftReceipientEmailAddress().trim()) && InputValidator.isValidEmailStrict(giftCertificateModel.getGiftReceipientEmailAddress().trim()) && !app.common.AppUtils.isBlank(giftCertificateModel.getGiftMessage().trim()) && !app.common.AppUtils.isBlank(giftCertificateModel.getGiftFrom().trim())) {
            new DialogUtils();
            Logger.getInstance().logError(TAG, "Gift Values:" + giftCertificateModel.getGiftValue() + "Prodcut Id:" + giftCertificateModel.getProductId());
            if (AppUtils2.isNetworkAvailable(activity)) {
                Toast.makeText(activity, activity.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                sendGiftCertificate(giftCertificateModel);
            } else {
                Toast.makeText(activity, activity.getString(R.string.no_network_connection_available), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(ManipulateCartModel manipulateCartModel) {
        view.onRetry();
        AppUtils.refreshCartProductCount(activity, cartHelper, " ");
    }

    public void sendGiftCertificate(GiftCertificateModel giftCertificateModel) {


        /**setting the params for the manupulte cart request**/
        if (session.isLoggedIn()) {
            String uniqueId = AppUtils.generateUniqueId("GC");
            // The message and both names pass through sanitize; the email is used as given.
            String replaceString = sanitize(giftCertificateModel.getGiftMessage());
            String replacefrom = sanitize(giftCertificateModel.getGiftFrom());
            String replaceToString = sanitize(giftCertificateModel.getGiftReceipientname());

            String name = uniqueId + '=' + replacefrom + '|' + replaceToString + '|' + replaceString + "| " + giftCertificateModel.getGiftReceipientEmailAddress();
            Logger.getInstance().logError(TAG, "Product Id:" + giftCertificateModel.getProductId());
            // Adds quantity 1 to the server cart with the id as note. The result comes back later
            // in onSuccess or onError16, while the onRefresh call below runs straight away.
            new ManipulateCartRequestHelper(activity, this).manipulateCart(session.getMail(), giftCertificateModel.getProductId(), "add", Integer.parseInt("1"), "NO", uniqueId, name, session.getAuth());
            view.onRefresh();
            // The tracked event carries the payload without the "id=" prefix.
            view.onEventTracked(uniqueId, replacefrom + "|" + replaceToString + "|" + replaceString + "| " + giftCertificateModel.getGiftReceipientEmailAddress());


        } else {

            String uniqueId = AppUtils.generateUniqueId("GC");
            String replaceString = sanitize(giftCertificateModel.getGiftMessage());
            String replacefrom = sanitize(giftCertificateModel.getGiftFrom());
            String replaceToString = sanitize(giftCertificateModel.getGiftReceipientname());

            /**Maintain local copy of cart Items**/
            String name = uniqueId + '=' + replacefrom + '|' + replaceToString + '|' + replaceString + "| " + giftCertificateModel.getGiftReceipientEmailAddress() + '#';
            CartDataDb entity = new CartDataDb();
            entity.setOfferType("GC");
            entity.setProductId(giftCertificateModel.getProductId());
            entity.setProductInfoId("");
            entity.setProductQuantity("1");
            entity.setProductList(name);
            entity.setNote(uniqueId);

            // The row must be stored before refreshCartCount, which reads every cart item to build
            // the cookie string.
            cartHelper.insertCartItem(entity);

            view.onEventTracked(uniqueId, replacefrom + "|" + replaceToString + "|" + replaceString + "| " + giftCertificateModel.getGiftReceipientEmailAddress());
            refreshCartCount(giftCertificateModel.getProductId());
        }
    }

    /**
     * Passes the task one list in a fixed order: empty string, a cookie string of all local cart
     * items, "0", the source tag and the product id.
     */
    private void refreshCartCount(String productId) {
        view.onRetry();
        ArrayList params[] = new ArrayList[1];
        params[0] = new ArrayList();
        params[0].add("");
        params[0].add(AppUtils.generateCookieString(cartHelper.getCartItems()));
        params[0].add("0");
        params[0].add("fromGiftCertificate");
        params[0].add(productId);
        new CachedResponseInsertTask(new CachedResponseInsertTask.ProductCountListener() {
            @Override
            public void onCountUpdated(int count) {
                // The count is saved as a string and sent by local broadcast under the "count"
                // extra so cart badges can update.
                new CartPrefs(activity).setCartProductCount("" + count);
                Intent cartIntent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
                cartIntent.putExtra("count", "" + count);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(cartIntent);

            }
        }).execute(params);
    }

    /**
     * Turns each "|" and each run of CR, LF or tab into a space, drops apostrophes, turns $, #, *
     * and ^ into spaces, then trims. For example, "Happy\n\nday | Ann's" becomes "Happy day
     * Anns", so the "|" and "#" separators in the payload stay unambiguous.
     */
    private String sanitize(String string) {

        String returnStrings;
        returnStrings = string.replaceAll("\\|", " ").replaceAll("(\\r|\\n|\\t|\\r\\n)+", " ").replaceAll("'", "").replaceAll("\\$", " ").replaceAll("\\#", " ").replaceAll("\\*", " ").replaceAll("\\^", " ").trim();

        Logger.getInstance().logError(TAG, "Replaced String for Gift:" + returnStrings);
        return returnStrings;

    }
}
