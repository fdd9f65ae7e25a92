/*
 * One integer string resource id set in a static block, not a compile-time constant.
 */
package app.res.ids;

public abstract class StringIds {

    public static final int appTitle;

    static {
        appTitle = 2131952066;
    }
}
