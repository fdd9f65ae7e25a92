package ae.eltalia.shopping.parenting.utils;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccMyReviewAccount;
import ae.eltalia.shopping.parenting.activity.AccNewSplashActivity;
import ae.eltalia.shopping.parenting.activity.CarnivalPageActivity;
import ae.eltalia.shopping.parenting.activity.FBTOnCartsActivity;
import ae.eltalia.shopping.parenting.activity.mapLocation.MapActivityWeb;
import ae.eltalia.shopping.parenting.filter.SelectLocationActivity;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.TaskStackBuilder;

import app.common.ActivityLauncher;
import app.common.AuthMode;
import app.common.ReviewStatus;
import app.config.UrlConfig;
import app.model3.ProductDetailIntentModel;
import app.model7.ListingProductModel;
import app.models.ProductModel;
import app.navigation.ProductIntentInfoModel;

import java.io.Serializable;

/**
 * Utility class for launching reusable app intents
 * across multiple activities and fragments.
 */
public abstract class IntentUtils {

    /**
     * Builds intent to open MyReviewAccount screen.
     *
     * @param context Context
     * @param reviewStatus Selected tab
     * @return Intent
     */
    public static Intent buildMyReviewIntent(Context context,
                                             ReviewStatus reviewStatus) {

        // The tab extra is added only when a status is given, so the receiver must handle its
        // absence.
        Intent intent = new Intent(context, AccMyReviewAccount.class);

        if (reviewStatus != null) {
            intent.putExtra(
                    "select_tab",
                    reviewStatus);
        }

        return intent;
    }

    /**
     * Builds intent for Carnival page.
     */
    public static Intent buildCarnivalIntent(Context context) {

        // Uses the terms-of-use URL from UrlConfig together with the carnival_day title, and
        // returns the intent without starting it.
        Intent intent =
                new Intent(context, CarnivalPageActivity.class);

        intent.putExtra(
                "carnival_url",
                UrlConfig.getInstance().getTermsOfUseUrl());

        intent.putExtra(
                "carnival_title",
                context.getResources().getString(R.string.carnival_day));

        return intent;
    }

    /**
     * Intent used to open the carnival page screen.
     *
     * @param activity Activity from where the carnival page needs to be opened.
     * @param url      Carnival link.
     */
    public static void openCarnivalPage(Activity activity, String url) {

        // Sets no "carnival_title" extra, unlike openCarnivalWithTitle.
        Intent i = new Intent(activity, CarnivalPageActivity.class);
        i.putExtra("carnival_url", url);

        activity.startActivity(i);
    }

    /**
     * Opens home screen with the logout/login flag.
     *
     * @param context Context
     * @param isLogoutLoginAnotherUser Flag
     */
    public static void openHomeAfterLogout(Context context,
                                           boolean isLogoutLoginAnotherUser) {

        // The three home launchers put the same two extras and differ only in how the activity is
        // started.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("scrollTo", true);
        intent.putExtra(
                "logoutAndLoginUser",
                isLogoutLoginAnotherUser);

        context.startActivity(intent);
    }

    /**
     * Opens home screen through a task stack builder.
     *
     * @param context Context
     * @param isLogoutLoginAnotherUser Flag
     */
    public static void openHomeWithBackStack(Context context,
                                             boolean isLogoutLoginAnotherUser) {

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("scrollTo", true);
        intent.putExtra(
                "logoutAndLoginUser",
                isLogoutLoginAnotherUser);

        TaskStackBuilder
                .create(context)
                .addNextIntentWithParentStack(intent)
                .startActivities();
    }

    /**
     * Opens home screen as a new task.
     *
     * @param context Context
     * @param isLogoutLoginAnotherUser Flag
     */
    public static void openHomeNewTask(Context context,
                                       boolean isLogoutLoginAnotherUser) {

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("scrollTo", true);
        intent.putExtra(
                "logoutAndLoginUser",
                isLogoutLoginAnotherUser);
        // FLAG_ACTIVITY_NEW_TASK allows this to start from a context that is not an activity, such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Opens login web view screen and expects activity result.
     *
     * @param activity Activity
     */
    public static void openLoginForResult(Activity activity) {

        Intent intent =
                new Intent(activity,
                        ActivityLoginCustomeWebview.class);

        intent.putExtra(
                "SCREEN_TYPE",
                AuthMode.LOGIN);

        // The result comes back to this activity's onActivityResult with request code 22, so the
        // caller must match that code.
        activity.startActivityForResult(intent, 22);
    }

    /**
     * Opens custom web view login screen.
     *
     * @param activity Activity
     */
    public static void openLoginWebviewForResult(Activity activity) {

        Intent intent =
                new Intent(activity,
                        ActivityLoginCustomeWebview.class);

        // Uses request code 1111 and sends no "SCREEN_TYPE" extra, unlike openLoginForResult.
        activity.startActivityForResult(intent, BaseActivity.LOGIN_REQUEST);
    }

    /**
     * Opens new splash activity.
     *
     * @param activity Activity
     */
    public static void openSplash(Activity activity) {

        Intent intent =
                new Intent(activity, AccNewSplashActivity.class);

        activity.startActivity(intent);
    }

    /**
     * Opens default carnival page.
     *
     * @param activity Activity
     */
    public static void openDefaultCarnival(Activity activity) {

        // Uses the same URL and title as buildCarnivalIntent, but starts the page directly.
        openCarnivalWithTitle(
                activity,
                UrlConfig.getInstance().getTermsOfUseUrl(),
                activity.getString(R.string.carnival_day));
    }

    /**
     * Opens carnival page with custom title.
     *
     * @param activity Activity
     * @param link Carnival URL
     * @param title Page title
     */
    public static void openCarnivalWithTitle(Activity activity,
                                              String link,
                                              String title) {

        Intent intent =
                new Intent(activity, CarnivalPageActivity.class);

        intent.putExtra(
                "carnival_url",
                link);

        intent.putExtra(
                "carnival_title",
                title);

        activity.startActivity(intent);
    }

    /**
     * Opens FBT on carts page.
     *
     * @param context Context
     * @param listingProductModels List Product Model
     * @param productModel Product model
     */
    public static void openFbtOnCarts(Context context,
                                      ListingProductModel listingProductModels,
                                      ProductModel productModel) {

        Intent intent =
                new Intent(context, FBTOnCartsActivity.class);

        // ListingProductModel must implement Serializable, or this cast throws. The extra is
        // skipped when the model is null.
        if (listingProductModels != null) {
            intent.putExtra(
                    "key_listing_product_detail",
                    (Serializable) listingProductModels);
        }

        // The product model is put even when it is null.
        intent.putExtra(
                "key_product_detail",
                productModel);

        context.startActivity(intent);
    }

    /**
     * Opens location selection screen.
     *
     * @param activity Activity
     * @param fromPage Source page name
     */
    public static void openLocationSelect(Activity activity, String fromPage) {

        Intent intent =
                new Intent(activity, SelectLocationActivity.class);

        intent.putExtra("fromPage", fromPage);
        activity.startActivity(intent);
    }

    /**
     * Opens location selection screen for result.
     *
     * @param activity Activity
     * @param fromPage Source page name
     */
    public static void openLocationSelectForResult(Activity activity, String fromPage) {

        Intent intent =
                new Intent(activity, SelectLocationActivity.class);

        intent.putExtra("fromPage", fromPage);

        // The map screen uses the same request code 6736, so a caller that opens both needs more
        // than the code to tell which one returned.
        activity.startActivityForResult(
                intent,
                6736);
    }

    /**
     * Opens map screen for result.
     *
     * @param activity Activity
     * @param fromPage Source page name
     */
    public static void openMapForResult(Activity activity, String fromPage) {

        Intent intent =
                new Intent(activity, MapActivityWeb.class);

        intent.putExtra("fromPage", fromPage);

        activity.startActivityForResult(
                intent,
                6736);
    }

    /**
     * Launches product detail page using generated model.
     *
     * @param context Context
     * @param v Clicked view (unused)
     * @param model Product intent model
     * @param clearTop Flag
     */
    public static void sendProductEvent(Context context,
                                        View v,
                                        ProductIntentInfoModel model,
                                        boolean clearTop) {

        // The model must not be null.
        ProductDetailIntentModel detailIntentModel =
                new ProductDetailIntentModel(
                        context,
                        model.isCombo(),
                        model.getProductId(),
                        model.getProductInfoId(),
                        null,
                        "IntentUtils");

        // Numbers are joined with "" to become strings; for example, a percent of 10 becomes "10".
        detailIntentModel.setProductInfo(
                model.getProductName(),
                model.getProductDescription(),
                "" + model.getPercentDesc(),
                "" + model.getDiscPrice(),
                "" + model.getMrp(),
                model.getCachedImageUrl(),
                model.getScreenInfo());

        detailIntentModel.setPageInfo(
                model.getPageNo(),
                model.getPageType(),
                model.getPosition(),
                model.getKeyView(),
                model.getKeySort());

        detailIntentModel.setCatId(model.getCatId());
        detailIntentModel.setClearTop(clearTop);

        detailIntentModel.setListParamGA(model.getListParamForGA());
        detailIntentModel.setKeyRefTag(model.getRefTag());

        ActivityLauncher.openProductDetail(detailIntentModel);
    }
}
