package app.resource;

import ae.eltalia.shopping.parenting.R;

/**
 * resId comes from a static block, so it is read at run time, not inlined.
 */
public abstract class StringResourceIds {
    public static final int resId;

    public static final int notificationResource;

    static {
        resId = 2131820547;
        // Named ids that the code reads, given R's values.
        notificationResource = R.string.notification_resource;
    }
}
