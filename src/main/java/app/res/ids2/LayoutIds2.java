/*
 * One integer layout resource id set in a static block, not a compile-time constant.
 */
package app.res.ids2;

public abstract class LayoutIds2 {

    public static final int dialogLayout;

    static {
        dialogLayout = 2130969853;
    }
}
