/*
 * Integer style resource ids, one for a light style and one for a dark style.
 */
package app.theme;

public abstract class StyleResIds {

    // Style resource ids
    public static final int lightStyleId = 2131952197;
    public static final int darkStyleId = 2131952198;
}
