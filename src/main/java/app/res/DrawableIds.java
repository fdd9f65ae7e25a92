package app.res;

public abstract class DrawableIds {
    /**
     * Fixed resource id; it must match the packaged resources or lookups fail.
     */
    public static final int placeholderDrawable = 2130837536;
}
