/*
 * Copies style ids from R for birthday detail and message text, dialog themes and general labels;
 * the values are ids to pass to calls that take a style resource, such as TextAppearanceSpan or a
 * dialog theme constructor.
 */
package app.resource;

import ae.eltalia.shopping.parenting.R;

/**
 * Styles that the code applies, given R's values.
 */
public abstract class StyleRes {
    /**
     * The birthdayDetail* and birthdayMessage* groups each provide highlight, name and text
     * variants as three distinct ids.
     */
    public static final int birthdayDetailHighlight = R.style.birthday_detail_highlight;
    public static final int birthdayDetailName = R.style.birthday_detail_name;
    public static final int birthdayDetailText = R.style.birthday_detail_text;
    public static final int birthdayDialogTheme = R.style.birthday_dialog_theme;
    public static final int birthdayMessageHighlight = R.style.birthday_message_highlight;
    public static final int birthdayMessageName = R.style.birthday_message_name;
    public static final int birthdayMessageText = R.style.birthday_message_text;
    public static final int messageDialogStyle = R.style.message_dialog_style;
    public static final int notificationDialogTheme = R.style.notification_dialog_theme;
    public static final int styleAlternate = R.style.style_alternate;
    public static final int styleChildName = R.style.style_child_name;
    public static final int styleLabel = R.style.style_label;
    public static final int styleMessage1 = R.style.style_message1;
    public static final int styleMessage2 = R.style.style_message2;
}
