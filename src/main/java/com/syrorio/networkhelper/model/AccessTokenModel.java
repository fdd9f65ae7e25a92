/*
 * Gson fills accessToken from the JSON key access-token. toString prints *** when a token is
 * present and nothing when it is null or empty.
 */
package com.syrorio.networkhelper.model;

import com.google.gson.annotations.SerializedName;

/**
 * The engagement service's token answer.
 */
public class AccessTokenModel {

    @SerializedName("access-token")
    private String accessToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "AccessTokenModel{accessToken=" + (accessToken != null && accessToken.length() > 0 ? "***" : "") + "}";
    }
}
