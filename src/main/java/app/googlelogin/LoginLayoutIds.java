/*
 * Exposes the app's main and half-screen login layout resource IDs as constants, which the static
 * block assigns once from R.
 */
package app.googlelogin;

import ae.eltalia.shopping.parenting.R;

public abstract class LoginLayoutIds {
    public static final int layoutMainId;
    public static final int layoutDialogId;

    static {
        layoutMainId = R.layout.moe_main;
        layoutDialogId = R.layout.moe_half_screen_gplus;
    }
}
