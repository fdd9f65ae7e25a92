package com.android.volley.toolbox;

import com.android.volley.VolleyError;

import x3.c_2;

/**
 * Separate subtype so handlers can tell it apart from other VolleyErrors.
 */
public class LogoutSessionError extends VolleyError {
    public LogoutSessionError(c_2 response) {
        super(response);
    }
    /**
     * Builds the error without passing any response to the superclass.
     */
    public LogoutSessionError() { }
}
