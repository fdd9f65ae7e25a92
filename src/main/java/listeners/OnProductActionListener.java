package listeners;

/**
 * Actions on a product tile or row of a listing, each naming the product by its adapter position.
 */
public interface OnProductActionListener {

    void onAddToCartClicked(int position);

    /** Buy now, offered instead of add to cart for a flagged product in stock. */
    default void onBuyNowClicked(int position) {
    }

    /** Another colour of the product was chosen: the variant's offer id and the colour's name. */
    default void onColorVariantSelected(int position, String offerId, String colorName) {
    }

    /** The product itself was tapped, or its only variant: the host opens it. */
    void onVariantsClicked(int position);
}
