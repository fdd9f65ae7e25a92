/*
 * A VolleyError subtype with no members of its own, told apart from other Volley errors only by
 * its type.
 */
package eltalia.commonlibrary.ae.network.network;

import com.android.volley.VolleyError;

public class LogoutSessionError extends VolleyError {
}
