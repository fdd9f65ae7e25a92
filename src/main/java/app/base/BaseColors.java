package app.base;

import ae.eltalia.shopping.parenting.R;

/**
 * Colours that the code reads, given R's values.
 */
public abstract class BaseColors {
    public static final int thumbnailPlaceholder = R.color.thumbnail_placeholder;
}
