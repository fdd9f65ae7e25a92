package res;

import ae.eltalia.shopping.parenting.R;

/**
 * Strings that the code reads, given R's values.
 */
public abstract class string {
    public static final int c5_from = R.string.c5_from;
    public static final int c5_week = R.string.c5_week;
}
