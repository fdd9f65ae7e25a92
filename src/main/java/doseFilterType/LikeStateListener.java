package doseFilterType;

/**
 * Told by ShortListManager how adding a product to, or removing it from, the shortlist ended, so
 * that the like button and the product's model follow.
 */
public interface LikeStateListener {

    /** The product is on the shortlist (added, or still there after a removal that could not run). */
    void onLiked();

    /** The product was taken off the shortlist. */
    void onUnliked();

    /** Adding the product failed. */
    void onLikeFailed();
}
