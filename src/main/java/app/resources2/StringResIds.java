/*
 * Holds a single int constant, stringResId, as a fixed value.
 */
package app.resources2;

public abstract class StringResIds {
    public static final int stringResId = 2131820544;
}
