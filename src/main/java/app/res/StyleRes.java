/*
 * Copies style ids from R for comment text, dates, dialogs and memory text; it shares its simple
 * name with app.resource.StyleRes, so a file using both must write one fully qualified.
 */
package app.res;

import ae.eltalia.shopping.parenting.R;

/**
 * Styles that the code applies, given R's values.
 */
public abstract class StyleRes {
    public static final int comment_author_style = R.style.comment_author_style;
    public static final int comment_text_style = R.style.comment_text_style;
    public static final int dateTextAppearance = R.style.date_text_appearance;
    public static final int dialogTheme = R.style.dialog_theme;
    public static final int e = R.style.text_appearance_span_2;
    public static final int f = R.style.text_size_2;
    public static final int g = R.style.text_size_with_color_2;
    public static final int memoryTextStyle = R.style.memory_text_style;
    public static final int weekDayTextAppearance = R.style.week_day_text_appearance;
}
