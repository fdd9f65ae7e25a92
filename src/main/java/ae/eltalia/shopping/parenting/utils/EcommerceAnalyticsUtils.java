/*
 * Sends purchase and order-confirmation data to analytics. trackPurchase turns a
 * PaymentTransactionModel into Google Analytics enhanced-ecommerce products plus a purchase
 * ProductAction. It tags the hit with the current cnid and user id, then sends it on the app
 * tracker as a screen view named transaction. trackOrderConfirmation builds a pipe-separated label
 * from the final order and passes it with the stored search term to the inherited event helper.
 */
package ae.eltalia.shopping.parenting.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import app.common.AnalyticsTracker;
import app.config.AppPrefsHelper;
import app.config.UserProfile;
import app.config3.AppController2;
import app.core.AppManager;
import app.log.Logger;

import eltalia.commonlibrary.api.network.model.FinalOrderStatusModel;
import eltalia.commonlibrary.api.network.model.PaymentTransactionModel;
import eltalia.commonlibrary.api.network.model.PaymentTransactionProductModel;

import java.util.ArrayList;

public abstract class EcommerceAnalyticsUtils extends AnalyticsTracker {

    private static String TAG = "GoogleAnalytics";

    public static void trackPurchase(PaymentTransactionModel paymentTransactionModel) {
        HitBuilders.ScreenViewBuilder mHitBuilder = new HitBuilders.ScreenViewBuilder();

        ArrayList<PaymentTransactionProductModel> listPaymentProducts = paymentTransactionModel.getListProduct();

        // A null or empty product list still sends the purchase action with the transaction
        // totals, just without any products.
        if (listPaymentProducts != null && listPaymentProducts.size() > 0) {
            PaymentTransactionProductModel paymentTransactionProductModel;
            for (int i = 0, size = listPaymentProducts.size(); i < size; i++) {
                paymentTransactionProductModel = listPaymentProducts.get(i);

                Product product = new Product();
                product.setId(paymentTransactionProductModel.getProdID());
                product.setName(paymentTransactionProductModel.getProdName());
                product.setCategory(paymentTransactionProductModel.getProdCategory());
                product.setBrand(paymentTransactionProductModel.getProdBrand());

                product.setPrice(paymentTransactionProductModel.getProdPrice());
                product.setQuantity(paymentTransactionProductModel.getProdQuantity());

                if (paymentTransactionProductModel.isPremium()) {
                    // Custom dimension index 2 on each product holds premium or non_premium.
                    product.setCustomDimension(2, "premium");
                } else {
                    product.setCustomDimension(2, "non_premium");
                }

                mHitBuilder.addProduct(product);
            }
        }

        ProductAction mProductAction = new ProductAction(ProductAction.ACTION_PURCHASE);

        mProductAction.setTransactionId(paymentTransactionModel.getTranID());
        mProductAction.setTransactionAffiliation(paymentTransactionModel.getTranAffiliation());
        mProductAction.setTransactionRevenue(paymentTransactionModel.getTranRevenue());
        mProductAction.setTransactionTax(paymentTransactionModel.getTranTax());
        mProductAction.setTransactionShipping(paymentTransactionModel.getTranShipping());
        mProductAction.setTransactionCouponCode(paymentTransactionModel.getTranCouponCode());

        mHitBuilder.setProductAction(mProductAction);
        if (AppController2.getInstance() != null)
            mHitBuilder.setCustomDimension(17, AppController2.getInstance().getCnidValue());
        // Without a controller there is no tracker to send through, so nothing is sent.
        if (AppController2.getInstance() == null)
            return;
        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);

        Logger.getInstance().logError(TAG, "LoggedIn" + UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn() + "UserID" + UserProfile.getInstance(AppManager.getInstance().getContext()).getUserId());

        // &uid is the user id when logged in and the literal LoggedOut otherwise. Because it is
        // set on the tracker, it also applies to later hits from the same tracker.
        if (UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn()) {
            mTracker.set("&uid", UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        } else {
            mTracker.set("&uid", "LoggedOut");
        }

        // Like &uid, the screen name stays on the tracker after this send.
        mTracker.setScreenName("transaction");

        mTracker.send(mHitBuilder.build());

        Logger.getInstance().logError(TAG, "TRACKER_ECOMMERCE paymentTransactionModel: " + paymentTransactionModel.toString());
    }

    public static void addProductEntry(Product mProduct, String category, String action, String lable, boolean insetMode) {

    }


    public static void trackOrderConfirmation(FinalOrderStatusModel model) {

        // E.g. order 1001, total 250, new user true, mode COD and coupon SAVE give
        // "OrderConfirmation|1001|250|true|COD|SAVE#"; a null coupon appears as the text null.
        String label = "OrderConfirmation" + "|" + model.getPaymentStatusInfo().getOrderNo() + "|" + model.getTotalNmg() + "|" + model.getIsNewUser() + "|" + model.getPaymentStatusInfo().getPaymentMode() + "|" + model.getpODetails().getCouponCode() + "" + "#";

        //search term to be passed while analytics is done
        String strSearchTerm = AppPrefsHelper.getCartPrefs().getString(TAG, "SEARCH_TEARM", "");
        // The search term defaults to empty when none was saved, and the event is still sent in
        // that case.
        AnalyticsTracker.trackEventWithDimension("OrderConfirmation", label, strSearchTerm, null, "transaction", 16, strSearchTerm);

    }
}
