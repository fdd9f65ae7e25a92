package app.config;

import android.os.Build;

import app.community4.CommunityHeaderPrefs;
import app.prefs.AuthHeaderPrefs;

import java.util.HashMap;

/**
 * Header maps that the request helpers hand to RequestHandler, which adds the device headers to
 * each of them.
 */
public abstract class RequestHeaders {

    public static HashMap jsonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * For requests made before a community session exists, such as the token request itself.
     */
    public static HashMap baseParams() {
        HashMap headers = jsonHeaders();
        headers.put("osversion", Build.VERSION.RELEASE);
        headers.put("devicemodel", Build.MODEL);
        return headers;
    }

    /**
     * The community session: the access token and user id that CommunityHeaderPrefs holds.
     */
    public static HashMap sessionHeaders() {
        HashMap headers = baseParams();
        headers.put("access-token", CommunityHeaderPrefs.getInstance().getAccessToken());
        headers.put("uid", CommunityHeaderPrefs.getInstance().getUid());
        return headers;
    }

    /**
     * The shop login's headers as the server last sent them (AuthHeaderPrefs).
     */
    public static HashMap authHeaders() {
        HashMap headers = jsonHeaders();
        headers.putAll(AuthHeaderPrefs.getInstance().getHeaders());
        return headers;
    }

    public static HashMap referrerHeaders() {
        HashMap headers = authHeaders();
        headers.put("referer", UrlConfig.getInstance().getBaseUrl());
        return headers;
    }
}
