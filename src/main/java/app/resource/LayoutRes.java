/*
 * Copies layout ids from R for dialogs, the birthday unit, compact and detailed views and custom
 * notifications; each id is only a reference until inflated.
 */
package app.resource;

import ae.eltalia.shopping.parenting.R;

/**
 * Layouts that the code inflates, given R's values.
 */
public abstract class LayoutRes {
    public static final int askAgainDialog = R.layout.ask_again_dialog;
    public static final int birthdayUnitLayout = R.layout.birthday_unit_layout;
    /**
     * Collapsed and expanded notification layouts come in two pairs, custom and timer; each pair
     * is two separate ids, so changing one layout file leaves its partner untouched.
     */
    public static final int customNotificationCollapsed = R.layout.custom_notification_collapsed;
    public static final int customNotificationExpanded = R.layout.custom_notification_expanded;
    public static final int dialogBirthday = R.layout.dialog_birthday;
    public static final int layoutCompact = R.layout.layout_compact;
    public static final int layoutDetailed = R.layout.layout_detailed;
    public static final int layoutImageDialog = R.layout.layout_image_dialog;
    public static final int messageDialog = R.layout.message_dialog;
    public static final int notificationDialog = R.layout.notification_dialog;
    public static final int ratingDialog = R.layout.rating_dialog;
    public static final int shareBottomSheet = R.layout.share_bottom_sheet;
    public static final int timerNotificationCollapsed = R.layout.timer_notification_collapsed;
    public static final int timerNotificationExpanded = R.layout.timer_notification_expanded;
}
