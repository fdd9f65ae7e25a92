package analytics;

import android.content.Context;

import app.analytics5.AppsFlyerEvents;
import app.log.Logger;

/**
 * Add-to-cart events of the listing screens, for the attribution SDK.
 */
public abstract class CartAnalytics {

    /**
     * screenType is the listing's screen code (1001 for a search listing) and pageType its page
     * type; both only go to the log, the event itself carries the product.
     */
    public static void trackAddToCart(Context context, int screenType, String pageType, String price, String quantity, String discount, String productId, String catId, String subCatId, String brandId) {
        Logger.getInstance().logDebug("CartAnalytics", "add to cart from screen " + screenType + " page type " + pageType);
        AppsFlyerEvents.logAddToCart(price, quantity, discount, productId, catId, subCatId, brandId, "");
    }
}
