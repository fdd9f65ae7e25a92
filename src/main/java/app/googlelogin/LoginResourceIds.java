/*
 * Collects the view IDs of the sign-in button, the sign-out button and the progress bar into
 * constants, which are assigned once from R when the class loads.
 */
package app.googlelogin;

import ae.eltalia.shopping.parenting.R;

public abstract class LoginResourceIds {
    public static final int signInButtonId;
    public static final int signOutButtonId;
    public static final int progressBarId;

    static{
            signInButtonId = R.id.signin;
            signOutButtonId = R.id.sign_out;
            progressBarId = R.id.progress_bar;
    }
}
