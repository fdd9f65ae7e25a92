/*
 * Copies colour resource ids from R; each constant is an id that still needs a lookup such as
 * Resources.getColor to yield an ARGB value, so passing one where a colour int is expected gives
 * the wrong colour.
 */
package app.resource;

import ae.eltalia.shopping.parenting.R;

/**
 * Colours that the code reads, given R's values.
 */
public abstract class ColorRes {
    public static final int childNameColor = R.color.child_name_color;
    public static final int colorAccent = R.color.color_accent;
    public static final int colorBody = R.color.color_body;
    public static final int colorHighlight = R.color.color_highlight;
    public static final int colorLink = R.color.color_link;
    public static final int colorSecondary = R.color.color_secondary;
    public static final int colorWindowBackground = R.color.color_window_background;
    /**
     * DEFAULT_REQUEST_CODE and DEFAULT_SOURCE_TYPE also hold colour resource ids, so their numbers
     * are R's generated ids and can differ between builds.
     */
    public static final int DEFAULT_REQUEST_CODE = R.color.default_request_code;
    public static final int DEFAULT_SOURCE_TYPE = R.color.default_source_type;
    public static final int detailColor = R.color.detail_color;
    public static final int dialogBackground = R.color.dialog_background;
    public static final int messageColor = R.color.message_color;
    public static final int multiUnitBackground = R.color.multi_unit_background;
    public static final int notificationColor = R.color.notification_color;
    public static final int placeholderBackground = R.color.placeholder_background;
    public static final int singleUnitBackground = R.color.single_unit_background;
    public static final int theme_color = R.color.theme_color;
    /**
     * Same R field as theme_color, so both names always hold the same id.
     */
    public static final int themeColor = R.color.theme_color;
    public static final int TOOLBAR_COLOR = R.color.toolbar_color;
    public static final int transparent = R.color.transparent;
    public static final int webViewBackground = R.color.web_view_background;
}
