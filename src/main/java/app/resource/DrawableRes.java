/*
 * Copies drawable ids from R for birthday backgrounds, ribbons and decorations, confetti,
 * notification icons and placeholders; each is an id that a Resources or view call turns into a
 * Drawable. It shares its simple name with app.res.DrawableRes, so code using both must fully
 * qualify one.
 */
package app.resource;

import ae.eltalia.shopping.parenting.R;

/**
 * Drawables that the code reads, given R's values.
 */
public abstract class DrawableRes {
    public static final int backgroundMulti = R.drawable.background_multi;
    public static final int backgroundSingle = R.drawable.background_single;
    public static final int childPhotoPlaceholder = R.drawable.child_photo_placeholder;
    /**
     * The confetti ids are listed in name order, so confetti10 to confetti14 come before
     * confetti2; picking one by number needs an explicit array of the fourteen ids, because adding
     * 1 to confetti1 does not reliably give confetti2.
     */
    public static final int confetti1 = R.drawable.confetti1;
    public static final int confetti10 = R.drawable.confetti10;
    public static final int confetti11 = R.drawable.confetti11;
    public static final int confetti12 = R.drawable.confetti12;
    public static final int confetti13 = R.drawable.confetti13;
    public static final int confetti14 = R.drawable.confetti14;
    public static final int confetti2 = R.drawable.confetti2;
    public static final int confetti3 = R.drawable.confetti3;
    public static final int confetti4 = R.drawable.confetti4;
    public static final int confetti5 = R.drawable.confetti5;
    public static final int confetti6 = R.drawable.confetti6;
    public static final int confetti7 = R.drawable.confetti7;
    public static final int confetti8 = R.drawable.confetti8;
    public static final int confetti9 = R.drawable.confetti9;
    /**
     * The three decoration ids cover no, one and two photos; nothing in this class picks among
     * them by photo count.
     */
    public static final int decorationNoPhoto = R.drawable.decoration_no_photo;
    public static final int decorationOnePhoto = R.drawable.decoration_one_photo;
    public static final int decorationTwoPhotos = R.drawable.decoration_two_photos;
    public static final int drawablePlaceholder = R.drawable.drawable_placeholder;
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int ic_stat_image_download = R.drawable.ic_stat_image_download;
    public static final int notification_icon = R.drawable.notification_icon;
    /**
     * Same R field as notification_icon above, so both constants are equal.
     */
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int notificationImage = R.drawable.notification_image;
    public static final int notificationLargeIcon = R.drawable.notification_large_icon;
    public static final int notificationSmallIcon = R.drawable.notification_small_icon;
    public static final int notificationSmallIconAlt = R.drawable.notification_small_icon_alt;
    public static final int permissionIcon = R.drawable.permission_icon;
    public static final int placeholder_empty = R.drawable.placeholder_empty;
    /**
     * The seven ribbon ids split into single and multi variants, each with photo, alt and right
     * forms, plus ribbonEmpty.
     */
    public static final int ribbonEmpty = R.drawable.ribbon_empty;
    public static final int ribbonMultiPhoto = R.drawable.ribbon_multi_photo;
    public static final int ribbonMultiPhotoAlt = R.drawable.ribbon_multi_photo_alt;
    public static final int ribbonMultiRight = R.drawable.ribbon_multi_right;
    public static final int ribbonSinglePhoto = R.drawable.ribbon_single_photo;
    public static final int ribbonSinglePhotoAlt = R.drawable.ribbon_single_photo_alt;
    public static final int ribbonSingleRight = R.drawable.ribbon_single_right;
}
