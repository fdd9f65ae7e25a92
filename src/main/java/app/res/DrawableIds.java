package app.res;

import ae.eltalia.shopping.parenting.R;

public abstract class DrawableIds {
    /**
     * Fixed resource id; it must match the packaged resources or lookups fail.
     */
    public static final int placeholderDrawable = 2130837536;

    public static final int menuPlaceholder = R.drawable.menu_placeholder;
}
