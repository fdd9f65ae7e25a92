package resources;

import ae.eltalia.shopping.parenting.R;

/**
 * Arrays that the code reads, given R's values.
 */
public abstract class ArrayRes {
    public static final int resId = R.array.res_id;
}
