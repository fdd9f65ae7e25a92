/*
 * Holds attribute arrays and index constants into them: the arrays go to obtainStyledAttributes,
 * and the indexes read entries from the returned TypedArray.
 */
package app.resource;

import ae.eltalia.shopping.parenting.R;

/**
 * Attribute sets and indexes that custom views read, given R's values.
 */
public abstract class StyleableRes {
    public static final int[] birthdayUnitStyleable = R.styleable.CustomBirthdayUnitView;
    /**
     * typeIndex indexes birthdayUnitStyleable, fontAssetAttr indexes IconFontFaceAttrs and the
     * other four index RobotoTextViewAttrs; using an index with the wrong array reads a different
     * attribute.
     */
    public static final int fontAssetAttr = R.styleable.IconFontFace_fontAsset;
    public static final int fontIndexAttr = R.styleable.RobotoTextView_fontIndex;
    public static final int fontStyleAttr = R.styleable.RobotoTextView_fontStyle;
    public static final int[] IconFontFaceAttrs = R.styleable.IconFontFace;
    public static final int maxLinesAttr = R.styleable.RobotoTextView_maxLinesForEllipsize;
    public static final int postfixAttr = R.styleable.RobotoTextView_postfix;
    public static final int[] RobotoTextViewAttrs = R.styleable.RobotoTextView;
    public static final int typeIndex = R.styleable.CustomBirthdayUnitView_unitType;
}
