package app.theme;

import ae.eltalia.shopping.parenting.R;

/**
 * Theme attributes that the code resolves, given R's values.
 */
public abstract class ThemeColors {
    public static final int controlColor = R.attr.colorControlNormal;
}
