package listeners;

/**
 * Host of a saved-products list (wishlist, notify-me, recently viewed): the row's three actions,
 * each naming its row by the position the adapter bound.
 */
public interface ItemActionListener {

    /** Add the row's product to the cart (buy now, move to cart). */
    void onAddToCartClick(int position);

    /** Take the row off the list. */
    void onRemoveClick(int position);

    /** Share the row's product. */
    void onShareClick(int position);
}
