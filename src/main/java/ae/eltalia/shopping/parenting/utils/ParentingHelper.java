/*
 * Static helpers that start screens from content: page-type routing goes to the inherited
 * launcher, video URLs open the in-app player when the YouTube app is installed, add-to-cart page
 * types become a quick cart add, and plain links go to an in-app handler when one exists and
 * otherwise to any handler. Each helper starts its work from the given context and keeps no state
 * between calls.
 */
package ae.eltalia.shopping.parenting.utils;

import ae.eltalia.shopping.parenting.youtube.YoutubeActivity;

import app.common.ActivityLauncherUtils;
import app.common.AppUtils2;
import app.models.AddToCartModel;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class ParentingHelper extends ActivityLauncherUtils {


    public static void launchPageType(Context act, PageTypeModel pagetype,String Source,String Label){
        ActivityLauncherUtils.launchPageType(act,pagetype,Source,Label);
    }

    /**
     * A null or blank URL does nothing when YouTube is installed. When YouTube is missing, its
     * store page opens instead and the URL is ignored.
     */
    public static void openYoutubeVideo(Context context, String strVideoUrl) {
        boolean isYoutubePresent = AppUtils2.isAppInstalled(context, "com.google.android.youtube");
        if (isYoutubePresent) {
            strVideoUrl = strVideoUrl != null ? strVideoUrl : "";
            if (strVideoUrl.trim().length() > 0) {
                Intent mIntent = new Intent(context, YoutubeActivity.class);
                // The context may be an application or service context, which cannot start an
                // activity without a new task.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("video_url", strVideoUrl);
                mIntent.putExtra("is_video_play", true);
                context.startActivity(mIntent);
            }
        } else {
            ActivityLauncherUtils.openMarketApp(context,"com.google.android.youtube");
        }
    }

    public static void handleAddToCartPage(Activity activity,PageTypeModel pageTypeModel){
        // Only the "addToCart" page type triggers an add, in any letter case. Any other value
        // returns quietly, and a null value throws.
        if(pageTypeModel.getPageTypeValue().equalsIgnoreCase("addToCart")){
            AddToCartModel addToCartModel = new AddToCartModel();
            addToCartModel.setProductId(pageTypeModel.getPid());
            addToCartModel.setProductInfoId(pageTypeModel.getProductInfoId());
            addToCartModel.setProductQuantity(pageTypeModel.getProductQuantity());
            addToCartModel.setUniqueIdGCP(pageTypeModel.getUniqueId());
            addToCartModel.setProductList(pageTypeModel.getProductList());
            addToCartModel.setProductOfferType(pageTypeModel.getOfferType());
            addToCartModel.setAssemblyAdded(pageTypeModel.getIsAssemblyAdded());

            (new AddToCartUtils(activity)).addToCartQuick(addToCartModel);
        }
    }

    /** Opens a link: in the app's own screen for it when the app handles it, else in a browser. */
    public static void openLink(Context context, String link) {
        if (link == null || link.trim().length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A copy of the intent limited to this app's package. If nothing in the app resolves it,
        // the unrestricted intent goes to whatever handler the system picks.
        Intent inApp = new Intent(intent).setPackage(context.getPackageName());
        try {
            context.startActivity(inApp.resolveActivity(context.getPackageManager()) != null ? inApp : intent);
        } catch (ActivityNotFoundException e) {
            // Reached when not even the unrestricted intent has a handler. The failure is only
            // printed.
            e.printStackTrace();
        }
    }
}
