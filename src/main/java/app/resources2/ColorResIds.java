/*
 * Holds a single int constant, colorResId, as a fixed value.
 */
package app.resources2;

public abstract class ColorResIds {
    public static final int colorResId = 2131099688;
}
