/*
 * Keeps authentication headers as one JSON string in a private preferences file and reads them
 * back, either all at once or by name. saveHeaders stores the whole object under one key,
 * replacing any earlier value. getHeaders and getHeaderValue parse that string again on each call
 * and look for header pairs nested under the AuthenticationData member. One shared instance is
 * created lazily, and clearHeaders wipes the file and drops that instance so the next getInstance
 * call builds a fresh one.
 */
package app.prefs;

import java.util.HashMap;
import java.util.Iterator;

import android.content.Context;

import app.googlelogin.LoginController;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthHeaderPrefs extends SharedPrefsBase {

    private static String AUTHENTICATION_HEADER_KEY = "authnetication_header";
    private static String AUTHENTICATION_DATA = "AuthenticationData";

    private static AuthHeaderPrefs instance;
    private String prefName = "AuthenticationHeaderPref";

    private AuthHeaderPrefs() {
        // The context comes from LoginController when the instance is built, so the first
        // getInstance call needs that context to be available; the file name also becomes the base
        // class's log tag suffix.
        init(LoginController.getInstance().getContext().getSharedPreferences("authenticationHeaderPref",
                Context.MODE_PRIVATE), "authenticationHeaderPref");
    }

    public static AuthHeaderPrefs getInstance() {
        if (instance == null) {
            instance = new AuthHeaderPrefs();
        }
        return instance;
    }

    public void clearHeaders() {
        clearPrefs(prefName);
        instance = null;
    }

    /**
     * Authentication header is persisted in Prefs as
     * {"AuthenticationData":{"header name": "header value", ...}}
     */
    public HashMap getHeaders() {

        String authenticationJson = prefs.getString(AUTHENTICATION_HEADER_KEY, "");
        HashMap<String, String> headerMap = new HashMap<String, String>();
        try {
            // An absent key yields the empty default, so nothing is parsed and an empty map is
            // returned; malformed JSON is caught below with the same result.
            if (authenticationJson != null && authenticationJson.length() > 0) {
                JSONObject jsonObject = new JSONObject(authenticationJson);
                if (jsonObject.has(AUTHENTICATION_DATA)) {
                    JSONObject jsonObjectHeader = jsonObject.optJSONObject(AUTHENTICATION_DATA);
                    Iterator<String> iterator = jsonObjectHeader.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Keys keep their stored case here, unlike the case-insensitive lookup in
                        // getHeaderValue.
                        headerMap.put(key, jsonObjectHeader.optString(key));
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headerMap;
    }

    public String getHeaderValue(String key) {
        String authenticationJson = prefs.getString(AUTHENTICATION_HEADER_KEY, "");
        if (authenticationJson != null && authenticationJson.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(authenticationJson);
                if (jsonObject.has(AUTHENTICATION_DATA)) {
                    JSONObject jsonObjectHeader = jsonObject.optJSONObject(AUTHENTICATION_DATA);
                    Iterator<String> iterator = jsonObjectHeader.keys();

                    while (iterator.hasNext()) {
                        String headerKey = iterator.next();
                        // The match ignores case, so with stored
                        // {"AuthenticationData":{"Authorization":"x"}} a lookup of "authorization"
                        // returns "x"; the first match in key iteration order wins.
                        if (headerKey.equalsIgnoreCase(key)) {
                            return jsonObjectHeader.optString(headerKey);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // An empty string, not null, stands for no stored data, no matching header or unparseable
        // JSON.
        return "";
    }

    public void saveHeaders(JSONObject authJsonData) {
        if (authJsonData != null) {
            // Written without logging, since the value holds credentials
            editor.putString(AUTHENTICATION_HEADER_KEY, authJsonData.toString());
            // commit writes synchronously before returning; a null argument leaves the stored
            // value unchanged.
            editor.commit();
        }
    }

}
