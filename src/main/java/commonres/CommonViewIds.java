package commonres;

import ae.eltalia.shopping.parenting.R;

/**
 * View ids that the code reads, given R's values.
 */
public abstract class CommonViewIds {
    public static final int loader_background = R.id.loader_background;
    public static final int progress_bar = R.id.progress_bar;
}
