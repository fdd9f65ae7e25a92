package app.res;

import ae.eltalia.shopping.parenting.R;

/**
 * Colours that the code reads, given R's values.
 */
public abstract class ColorIds {
    public static final int comment_author_color = R.color.comment_author_color;
    public static final int comment_text_color = R.color.comment_text_color;
}
