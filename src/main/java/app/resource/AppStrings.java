/*
 * Copies string resource ids from R into constants for dialogs, sharing, ads, broadcasts and
 * product sorting; each constant is the id, and the text comes from a Resources lookup such as
 * getString at run time. Upper-case names like DEFAULT_IMAGE_NAME, PDF_NOT_ALLOWED and
 * SUFFIX_SORTED_TYPE follow the same rule: they hold ids, not literal text.
 */
package app.resource;

import ae.eltalia.shopping.parenting.R;

/**
 * Strings that the code reads, given R's values.
 */
public abstract class AppStrings {
    public static final int action_logout = R.string.action_logout;
    public static final int adScreenName = R.string.ad_screen_name;
    public static final int adTitle = R.string.ad_title;
    public static final int appSettingsMessage = R.string.app_settings_message;
    public static final int appSettingsTitle = R.string.app_settings_title;
    public static final int bdayChildRemovedMsg = R.string.bday_child_removed_msg;
    public static final int cancelLabel = R.string.cancel_label;
    public static final int closeLabel = R.string.close_label;
    /**
     * community_ad_format_id, dfp_native_format_id and video_native_template_id are ids of string
     * resources; their configured values are read only by resolving these ids.
     */
    public static final int community_ad_format_id = R.string.community_ad_format_id;
    public static final int communityAdCategory = R.string.community_ad_category;
    public static final int DEFAULT_IMAGE_NAME = R.string.default_image_name;
    public static final int defaultShareHeader = R.string.default_share_header;
    public static final int defaultShareText = R.string.default_share_text;
    public static final int dfp_native_format_id = R.string.dfp_native_format_id;
    /**
     * enableNotifications, enableNotificationsMessage and enableNotificationsTitle are three
     * independent ids, and each one has to be resolved on its own.
     */
    public static final int enableNotifications = R.string.enable_notifications;
    public static final int enableNotificationsMessage = R.string.enable_notifications_message;
    public static final int enableNotificationsTitle = R.string.enable_notifications_title;
    public static final int faq_title = R.string.faq_title;
    public static final int goToSettings = R.string.go_to_settings;
    public static final int goToSettingsMessage = R.string.go_to_settings_message;
    /**
     * login_broadcast_action and logout_broadcast_action are ids of strings; the int must be
     * resolved to text before it can serve as an action name.
     */
    public static final int login_broadcast_action = R.string.login_broadcast_action;
    public static final int logout_broadcast_action = R.string.logout_broadcast_action;
    /**
     * Same R field as logout_broadcast_action above, so the two constants are always equal; if one
     * right-hand side is later changed, code using the other name keeps the old string.
     */
    public static final int logoutBroadcastAction = R.string.logout_broadcast_action;
    /**
     * The five network-error ids from here to noNetworkMessage each resolve to their own text, so
     * choosing a different one changes the wording.
     */
    public static final int no_connection = R.string.no_connection;
    public static final int no_internet_message = R.string.no_internet_message;
    public static final int noInternetConnection = R.string.no_internet_connection;
    public static final int noInternetMsg = R.string.no_internet_msg;
    public static final int noNetworkMessage = R.string.no_network_message;
    public static final int notificationPermissionMessage = R.string.notification_permission_message;
    public static final int notificationPermissionTitle = R.string.notification_permission_title;
    public static final int openSettingsLabel = R.string.open_settings_label;
    public static final int openStoreLabel = R.string.open_store_label;
    public static final int pageTypeUnavailableMessage = R.string.page_type_unavailable_message;
    public static final int PDF_NOT_ALLOWED = R.string.pdf_not_allowed;
    public static final int pdfConversionMessage = R.string.pdf_conversion_message;
    public static final int permission_rationale_message = R.string.permission_rationale_message;
    public static final int permission_rationale_title = R.string.permission_rationale_title;
    public static final int permissionPrimaryText = R.string.permission_primary_text;
    public static final int permissionRequiredTitle = R.string.permission_required_title;
    public static final int permissionSecondaryText = R.string.permission_secondary_text;
    public static final int permissionSettingsMessage = R.string.permission_settings_message;
    public static final int permissionSettingsNegative = R.string.permission_settings_negative;
    public static final int permissionSettingsPositive = R.string.permission_settings_positive;
    public static final int settingsDialogMessage = R.string.settings_dialog_message;
    public static final int settingsDialogTitle = R.string.settings_dialog_title;
    public static final int shareDiscussionText = R.string.share_discussion_text;
    public static final int shoppingShareHeader = R.string.shopping_share_header;
    public static final int skip = R.string.skip;
    /**
     * The ten sort_* ids carry no ordering of their own; their int values follow R's generation,
     * not this listing, so any list built from them has to fix its own order.
     */
    public static final int sort_best_seller = R.string.sort_best_seller;
    public static final int sort_discount = R.string.sort_discount;
    public static final int sort_name_a_to_z = R.string.sort_name_a_to_z;
    public static final int sort_name_z_to_a = R.string.sort_name_z_to_a;
    public static final int sort_new_arrivals = R.string.sort_new_arrivals;
    public static final int sort_popularity = R.string.sort_popularity;
    public static final int sort_price_high_to_low = R.string.sort_price_high_to_low;
    public static final int sort_price_low_to_high = R.string.sort_price_low_to_high;
    public static final int sort_relevance = R.string.sort_relevance;
    public static final int sort_top_rated = R.string.sort_top_rated;
    public static final int SUFFIX_SORTED_TYPE = R.string.suffix_sorted_type;
    public static final int terms_title = R.string.terms_title;
    public static final int userDetailsAction = R.string.user_details_action;
    public static final int video_native_template_id = R.string.video_native_template_id;
    public static final int X = R.string.subtitle_4;
}
