package app.theme;

/**
 * Compile-time constant, inlined into callers, so changing it means rebuilding them.
 */
public abstract class ColorResIds {

    // Color resource id
    public static final int accentColorId = 2131100506;
}
