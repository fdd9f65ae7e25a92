/*
 * A VolleyError subtype that carries its NetworkResponse when one is passed, or none otherwise.
 */
package com.android.volley.toolbox;

import com.android.volley.VolleyError;

import com.android.volley.NetworkResponse;

public class LogoutSessionError extends VolleyError {
    public LogoutSessionError(NetworkResponse response) {
        super(response);
    }
    public LogoutSessionError() { }
}
