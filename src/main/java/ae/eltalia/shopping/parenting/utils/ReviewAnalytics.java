package ae.eltalia.shopping.parenting.utils;

import app.common.AnalyticsTracker;

/**
 * Utility class for review-related analytics tracking
 * Provides reusable methods for Write a Review and Rating tracking
 */
public abstract class ReviewAnalytics {

    // Analytics constants
    private static final String ANALYTICS_CATEGORY_WRITE_REVIEW = "write_a_review";
    private static final String ANALYTICS_ACTION_OPEN = "open";
    private static final String ANALYTICS_ACTION_SUBMIT = "submit";
    private static final String ANALYTICS_CATEGORY_RATING = "rating_posted";
    private static final String ANALYTICS_ACTION_SUBMITTED_RATING = "submitted rating";

    /**
     * Tracks when user opens the Write a Review page
     *
     * @param label Review context label
     * @param value Additional tracking value
     */
    public static void trackWriteReviewOpen(String label, String value) {
        // The open event sends no product key. It passes null in the fourth position, where the
        // submit events pass their label.
        AnalyticsTracker.trackGaEvent(
                ANALYTICS_CATEGORY_WRITE_REVIEW,
                ANALYTICS_ACTION_OPEN,
                label,
                null,
                value
        );
    }

    /**
     * Tracks when user submits a review
     *
     * @param isCombo Whether the product is a combo
     * @param itemId Product/combo item ID
     * @param catId Category ID
     * @param subCatId Sub-category ID
     * @param brandId Brand ID
     * @param label Tracking label
     * @param value Additional tracking value
     */
    public static void trackReviewSubmit(
            boolean isCombo,
            String itemId,
            String catId,
            String subCatId,
            String brandId,
            String label,
            String value) {

        // An exception from building the key or from either tracker is printed and swallowed, so
        // it does not reach the caller.
        try {
            AnalyticsTracker.trackGaEvent(
                    ANALYTICS_CATEGORY_WRITE_REVIEW,
                    ANALYTICS_ACTION_SUBMIT,
                    buildProductKey(isCombo, itemId, catId, subCatId, brandId),
                    label,
                    value
            );

            // Review submissions pass (false, true) here, and rating submissions pass (true,
            // false).
            app.analytics5.AnalyticsTracker.getInstance()
                    .trackProductReview(false, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks when user submits a rating
     *
     * @param isCombo Whether the product is a combo
     * @param itemId Product/combo item ID
     * @param catId Category ID
     * @param subCatId Sub-category ID
     * @param brandId Brand ID
     * @param label Tracking label
     * @param value Additional tracking value
     */
    public static void trackRatingSubmit(
            boolean isCombo,
            String itemId,
            String catId,
            String subCatId,
            String brandId,
            String label,
            String value) {

        try {
            AnalyticsTracker.trackGaEvent(
                    ANALYTICS_CATEGORY_RATING,
                    ANALYTICS_ACTION_SUBMITTED_RATING,
                    buildProductKey(isCombo, itemId, catId, subCatId, brandId),
                    label,
                    value
            );

            // These flags are the reverse of those used for a review submission.
            app.analytics5.AnalyticsTracker.getInstance()
                    .trackProductReview(true, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a product key string for analytics tracking
     *
     * @param isCombo Whether the product is a combo
     * @param itemId Product/combo item ID
     * @param catId Category ID
     * @param subCatId Sub-category ID
     * @param brandId Brand ID
     * @return Formatted product key string
     */
    public static String buildProductKey(
            boolean isCombo,
            String itemId,
            String catId,
            String subCatId,
            String brandId) {

        // For combos, every "99999" is removed from the id, so "1999992" becomes
        // "ComboSKUID-CC-12". A null id throws for combos, and for other products it becomes
        // "ProductSKUID-null".
        String skuId = isCombo
                ? "ComboSKUID-CC-" + itemId.replace("99999", "")
                : "ProductSKUID-" + itemId;

        // Example: false, "123", "6", "45", "7" gives "ProductSKUID-123|cat-6|Scat-45|brand-7".
        // Null ids appear as "null".
        return skuId
                + "|cat-" + catId
                + "|Scat-" + subCatId
                + "|brand-" + brandId;
    }
}
