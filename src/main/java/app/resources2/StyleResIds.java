/*
 * Holds a single int constant, styleResId, as a fixed value.
 */
package app.resources2;

public abstract class StyleResIds {
    public static final int styleResId = 2131886331;
}
