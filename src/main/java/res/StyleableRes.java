package res;

import ae.eltalia.shopping.parenting.R;

/**
 * Attribute sets and indexes that custom views read, given R's values.
 */
public abstract class StyleableRes {
    public static final int[] VaccinationFooterView = R.styleable.VaccinationFooterView;
    public static final int VaccinationFooterView_showFooterNote = R.styleable.VaccinationFooterView_showFooterNote;
}
