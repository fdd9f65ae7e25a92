/*
 * One integer layout resource id set in a static block, not a compile-time constant.
 */
package app.res.ids;

public abstract class LayoutIds {

    public static final int mainLayout;

    static {
        mainLayout = 2130968776;
    }
}
