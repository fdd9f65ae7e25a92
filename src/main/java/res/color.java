package res;

import ae.eltalia.shopping.parenting.R;

/**
 * Colours that the code reads, given R's values.
 */
public abstract class color {
    public static final int progress_green = R.color.progress_green;
    public static final int progress_orange = R.color.progress_orange;
    public static final int progress_red = R.color.progress_red;
}
