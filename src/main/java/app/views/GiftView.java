package app.views;

import app.model7.ListingProductModel;
import app.navigation.ProductIntentInfoModel;

/**
 * The chat screen as its message and product cards drive it (through GiftViewDelegate): a product
 * picked, a product's details opened, a quick reply sent, the subcategory or more products opened.
 */
public interface GiftView {

    /** A product card's buy button: the product goes to the cart. */
    void showProduct(ListingProductModel product);

    /** The card's action button: the whole subcategory opens. */
    void hideProgress();

    /** A reply typed or picked by the user. */
    void showError(String message);

    /** A quick-reply option: its filter key, and whether the filters are relaxed. */
    void showMessage(String message, boolean result);

    /** A listing card's more button: the full listing of the last search opens. */
    void onCartUpdated();

    /** A product card's image: the product's page opens. */
    void showDetails(ProductIntentInfoModel pidt);
}
