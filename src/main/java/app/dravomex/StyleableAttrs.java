package app.dravomex;

import ae.eltalia.shopping.parenting.R;

/**
 * Attribute set of the colour palette view: index 0 the number of swatches shown, index 1 whether
 * the "+N" label is shown.
 */
public abstract class StyleableAttrs {
    public static final int[] styleableUpperZ = R.styleable.ColorPaletteViewWithColorSizeAndVisibleCount;
}
