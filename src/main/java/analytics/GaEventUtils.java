package analytics;

import android.content.Context;

import app.common.AnalyticsTracker;

/**
 * GA events that carry the listing they happened on (category, subcategory, brand and master
 * brand ids, joined by "|") in custom dimension 36.
 */
public abstract class GaEventUtils {

    /**
     * A tap on a community banner of a listing: the banner's image name as the action and its ref2
     * as the label.
     */
    public static void getEventNameGaCd36(Context context, String bannerName, String label, String catId, String subCatId, String brandId, String moid) {
        AnalyticsTracker.trackEventWithDimension("Community Banner", bannerName, label, "", "Listing", 36,
                catId + "|" + subCatId + "|" + brandId + "|" + moid);
    }
}
