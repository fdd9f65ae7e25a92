/*
 * Four review origins, with OTHER for any remaining source.
 */
package app.config;

public enum ReviewSource {
    RATINGS_AND_REVIEW, PRODUCT_DETAILS, ORDER_DETAILS, OTHER;
}
