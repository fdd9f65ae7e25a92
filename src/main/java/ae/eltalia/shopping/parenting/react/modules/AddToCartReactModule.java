/*
 * Lets React Native JavaScript open the cart and add a product to it. addToCartReactFunction
 * copies the bridge arguments into an AddToCartModel and hands it to AddToCartUtils bound to the
 * current activity. It then computes a discounted price from the MRP and discount percent and
 * reports an add-to-cart analytics event. The lifecycle and activity-result callbacks are empty,
 * and the CartDatabaseMethods field is only created in the constructor.
 */
package ae.eltalia.shopping.parenting.react.modules;

import app.common.AppUtils2;

import app.log.Logger;

import ae.eltalia.shopping.parenting.activity.CartActivity;
import ae.eltalia.shopping.parenting.utils.AddToCartUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.config.UserProfile;

import app.cache2.CartDatabaseMethods;

import app.analytics5.FirebaseAnalyticsHelper;

import app.models.AddToCartModel;

public class AddToCartReactModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    /**
     * Also returned by getName, so it is the name JavaScript uses to reach this module.
     */
    public static String TAG = "AddToCartReactModule";
    Context mContext;

    private CartDatabaseMethods dbMethods = null;

    public AddToCartReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        dbMethods = new CartDatabaseMethods();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @ReactMethod
    public void goToCart() {
        Intent i = new Intent(mContext, CartActivity.class);
        // mContext is the React application context, not an Activity, and Android requires
        // NEW_TASK to start an activity from a non-Activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }


    @ReactMethod
    public void addToCartReactFunction(String pId, String pInfoId, String pName, String pNameEn, String pDesc, String offerType, String quantity, String discPrice, String percentDisc, String mrp, String groupId, boolean isCombo, String productList, String brandId, String catId, String subCatId, String isPremium, String pageType, boolean shouldShowDialog, String subProductType, String referrer, String listName, String sourceScreen, String listingType, String trackingCode) {
        Logger.getInstance().logError(TAG, "addToCartReactFunction() called with: pId = [" + pId + "], pInfoId = [" + pInfoId + "], pName = [" + pName + "], pDesc = [" + pDesc + "], offerType = [" + offerType + "], quantity = [" + quantity + "], discPrice = [" + discPrice + "], percentDisc = [" + percentDisc + "], mrp = [" + mrp + "], groupId = [" + groupId + "], isCombo = [" + isCombo + "], productList = [" + productList + "], brandId = [" + brandId + "], catId = [" + catId + "], subCatId = [" + subCatId + "], isPremium = [" + isPremium + "], pageType = [" + pageType + "], shouldShowDialog = [" + shouldShowDialog + "]");
        AddToCartModel ATCModel = new AddToCartModel();

        ATCModel.setProductId(pId);
        ATCModel.setProductDiscountPrice(discPrice);
        ATCModel.setProductDiscountPercent(percentDisc);
        if (isCombo) {
            // Combo lists are split on commas: "a,b" gives ["a","b"], while "a" or "" becomes a
            // one-item array holding that same string.
            if (productList.contains(",") && productList.trim().length() > 0) {
                String[] idSet = productList.split(",");
                ATCModel.setProductArray(idSet);
            } else {
                ATCModel.setProductArray(new String[]{productList});
            }
        }
        ATCModel.setProductInfoId(pInfoId);
        ATCModel.setProductOfferType(offerType);
        ATCModel.setProductQuantity(quantity);
        ATCModel.setProductList(productList);
        ATCModel.setBrandId(brandId);
        ATCModel.setProductCategoryId(catId);
        ATCModel.setProductSubCategoryId(subCatId);
        ATCModel.setPremium(isPremium);
        ATCModel.setProductName(pName);
        ATCModel.setProductDescription(pDesc);
        ATCModel.setProductMRP(mrp);
        ATCModel.setProductGroupId(groupId);
        ATCModel.setGaPageType(pageType);
        // Overrides the quantity argument set above, so the model always carries a quantity of 1.
        ATCModel.setProductQuantity("1");
        ATCModel.setShouldShowDialog(shouldShowDialog);
        ATCModel.setProductNameEn(pNameEn);
        // The cart update runs before any price parsing, so a bad price only skips the analytics
        // event, never the add.
        AddToCartUtils cartUtils = new AddToCartUtils(getCurrentActivity());
        cartUtils.addToCart(ATCModel);

        double price;
        double discountPercent;
        try {
            // A non-numeric MRP or discount ends the method here, after the item is added and with
            // no analytics event sent.
            price = Double.parseDouble(mrp);
            discountPercent = Double.parseDouble(percentDisc);
        } catch (NumberFormatException e) {
            return;
        }
        String finalPrice = "";

        // Example: MRP 200 with 25 percent off gives 200 - 50 = 150, rounded to "150". With zero
        // or negative discount the raw double text is used, such as "200.0".
        if (discountPercent > 0) {
            finalPrice = "" + Math.round(
                    price - ((discountPercent / 100) * price)
            );
        } else {
            finalPrice = "" + price;
        }


        // The quantity is always reported as 1, matching the model, and the price string is parsed
        // back into a double for the event.
        FirebaseAnalyticsHelper.trackAddToCart(
                getCurrentActivity(),
                pId,
                pNameEn,
                catId,
                subCatId,
                brandId,
                "",
                AppUtils2.parseDoubleSafe(finalPrice),
                1L,
                "",
                listingType,
                subProductType,
                "",
                listName,
                referrer,
                sourceScreen,
                "",
                trackingCode,
                "",
                percentDisc
        );
    }


    public UserProfile getUserProfile() {
        // The profile is looked up through the current activity rather than the module's context.
        return UserProfile.getInstance(getCurrentActivity());
    }

}
