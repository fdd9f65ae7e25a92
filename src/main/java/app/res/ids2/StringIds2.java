/*
 * One integer string resource id set in a static block, not a compile-time constant.
 */
package app.res.ids2;

public abstract class StringIds2 {

    public static final int dialogTitle;

    static {
        dialogTitle = 2131363168;
    }
}
