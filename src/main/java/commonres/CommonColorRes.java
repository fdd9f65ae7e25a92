package commonres;

import ae.eltalia.shopping.parenting.R;

/**
 * Colours that the code reads, given R's values.
 */
public abstract class CommonColorRes {
    public static final int dialogBackground = R.color.dialog_background;
    public static final int pickerTheme = R.color.picker_theme;
}
