/*
 * Builds pipe-delimited analytics event strings for product detail screens and passes them to
 * AnalyticsTracker.trackGaEvent. One shared instance holds the product identifiers (SKU, category,
 * subcategory, brand, ref2), and all three track methods format them into a descriptor. Those
 * fields should be set before tracking, or their segments come out empty. For the product and
 * indexed clicks, isCombo decides whether the event reads as a product click or a combo click.
 */
package app.analytics6;

import app.common.AnalyticsTracker;

import android.content.Context;

public class ProductDetailTracker {


    private static ProductDetailTracker instance;
    private static Context appContext;


    public String productId = "";
    public String listName;
    public String category;
    public String brand;
    public String variant;
    public String size;
    public String reviewType;
    /**
     * These start as empty strings, so an unset identifier shows as an empty segment rather than
     * the text "null".
     */
    String catId = "", subCatId = "", brandId = "", skuId = "", ref2Id = "";

    boolean isCombo = false;

    private String tag = "GaHelperProductDetail";

    // Private constructor to enforce singleton
    private ProductDetailTracker() {}

    // Singleton getInstance method
    public static ProductDetailTracker getInstance(Context context) {
        // The object is created only on the first call, and later calls return that same instance.
        if (instance == null) {
            instance = new ProductDetailTracker();
        }
        // The stored context is replaced on every call, so it holds the context passed most
        // recently.
        appContext = context;
        return instance;
    }

    // Builds the event category for a product or combo detail click
    private String getCategoryLabel(boolean isCombo, String productId) {
        if (isCombo) {
            return String.format("Combo Detail Clicks|%s", productId);
        } else {
            return String.format("Product Detail Clicks|%s", productId);
        }
    }

    public void trackProductClick(String action, String productId, String label, String value) {
        // With skuId "12", catId "3" and the rest empty, this gives
        // "ProductSKUID-12|Cat-3|Scat-|Bd-|ref2=".
        String category = String.format("ProductSKUID-%s|Cat-%s|Scat-%s|Bd-%s|ref2=%s", skuId, catId, subCatId, brandId, ref2Id);
        // The action, not productId, goes after the pipe: action "AddToCart" yields "Product
        // Detail Clicks|AddToCart", or "Combo Detail Clicks|AddToCart" when isCombo is true.
        String categoryLabel = getCategoryLabel(isCombo, action);

        AnalyticsTracker.trackGaEvent(categoryLabel, category, productId, "", label);
    }

    public void trackIndexedClick(String action, String position, String productId, String label, String value) {
        // This is the same descriptor as a plain product click, with an Index segment placed
        // before ref2; position "4" adds "|Index-4".
        String category = String.format("ProductSKUID-%s|Cat-%s|Scat-%s|Bd-%s|Index-%s|ref2=%s", skuId, catId, subCatId, brandId, position, ref2Id);
        String categoryLabel = getCategoryLabel(isCombo, action);

        AnalyticsTracker.trackGaEvent(categoryLabel, category, productId, "", label);
    }

    public void trackRatingClick(String reviewType, String rating, String value, String dimension1) {
        // The category embeds the review type, e.g. "Rating And Review Clicks|Photo", and the
        // rating goes in the third argument.
        AnalyticsTracker.trackGaEvent(String.format("Rating And Review Clicks|%s",reviewType), String.format("ProductSKUID-%s|Cat-%s|Scat-%s|Bd-%s|ref2=%s", skuId, catId, subCatId, brandId, ref2Id), rating, "", value);
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }
}
