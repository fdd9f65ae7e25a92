/*
 * Two integer drawable resource ids set in a static block, not compile-time constants.
 */
package app.res.ids;

public abstract class DrawableIds {

    public static final int iconLarge;
    public static final int iconSmall;

    static {
        iconSmall = 2131099735;
        iconLarge = 2131099736;
    }
}
