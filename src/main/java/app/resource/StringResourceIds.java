package app.resource;

/**
 * resId comes from a static block, so it is read at run time, not inlined.
 */
public abstract class StringResourceIds {
    public static final int resId;

    static {
        resId = 2131820547;
    }
}
