/*
 * Constant copies of drawable resource ids from the app's generated R class, so other code can
 * reference them from one place.
 */
package res;

import ae.eltalia.shopping.parenting.R;

/**
 * Drawables that the code reads, given R's values.
 */
public abstract class DrawableIds {
    public static final int avatar_cv_age = R.drawable.avatar_cv_age;
    public static final int dashboard_empty_female = R.drawable.dashboard_empty_female;
    public static final int default_child_avatar = R.drawable.default_child_avatar;
    public static final int default_header_img = R.drawable.default_header_img;
    public static final int default_stage_icon = R.drawable.default_stage_icon;
    public static final int expecting_avatar = R.drawable.expecting_avatar;
    public static final int gender_avatar = R.drawable.gender_avatar;
}
