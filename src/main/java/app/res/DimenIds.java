/*
 * Dimension resource ids: two fixed numeric values and two taken from the app's generated R class.
 */
package app.res;

import ae.eltalia.shopping.parenting.R;

public abstract class DimenIds {
    public static final int firstDimenId = 2131166302;
    public static final int secondDimenId = 2131166303;

    public static final int communityStaggeredSpacing = R.dimen.community_staggered_spacing;
    public static final int homeCategorySpacing = R.dimen.home_category_spacing;
}
