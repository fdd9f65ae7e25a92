package app.res;

import ae.eltalia.shopping.parenting.R;

/**
 * Drawables that the code reads, given R's values.
 */
public abstract class DrawableRes {
    public static final int childPlaceholder = R.drawable.child_placeholder;
    public static final int placeholderBoy = R.drawable.placeholder_boy;
    public static final int placeholderGirl = R.drawable.placeholder_girl;
}
