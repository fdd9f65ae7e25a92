package app.resource;

import ae.eltalia.shopping.parenting.R;

/**
 * Dimensions that the code reads, given R's values.
 */
public abstract class DimenRes {
    public static final int confettiBuffer = R.dimen.confetti_buffer;
    public static final int confettiOffset = R.dimen.confetti_offset;
    public static final int confettiSize = R.dimen.confetti_size;
}
