/*
 * Holds the resource ID of the request-code-mismatch login error string as a constant.
 */
package app.googlelogin;

import ae.eltalia.shopping.parenting.R;

public abstract class LoginStringIds {
    public static final int loginErrorStringId;

    static{
        loginErrorStringId = R.string.moe_gplus_req_code_mismatch;
    }
}
