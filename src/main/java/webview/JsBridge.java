/*
 * Exposes methods that page JavaScript can call through a WebView interface, and forwards what
 * they receive to the BridgeCallback given at construction. Reorder ids go on only when non-blank.
 * Navbar data is parsed as JSON and passed on, and failures or null input are reported through
 * onError2 with a numeric code. Login sync reads fields from the first element of a "loginSync"
 * array and logs them.
 */
package webview;

import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * The host implements this; JavaScript interface calls arrive on the WebView's bridge thread,
     * not necessarily the UI thread.
     */
    public interface BridgeCallback {
        void onReorder(String custId);
        void onNavbarUpdate(JSONObject jsonObject);
        void onError2(String functionName, int webPageCode);
    }

    private String tag = "AndroidBridge";
    private BridgeCallback callback;

    public JsBridge(BridgeCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void callBackReorder(String custId) {
        Logger.getInstance().debug(tag, "callBackReorder: " + custId);

        // Null, empty or whitespace-only ids are dropped silently.
        if (custId != null && custId.trim().length() > 0) {
            callback.onReorder(custId);
        }
    }

    @JavascriptInterface
    public void changeNavbarBackground(String jsonString) {
        System.out.println("Shopnest: AndroidBridge.");

        Logger.getInstance().debug(tag, "changeNavbarBackground: jsonString: " + jsonString);

        if (jsonString != null) {
            JSONObject jsonObject = null;

            // Exceptions thrown while parsing or inside the callback are both reported with code
            // 1001 and a stack-trace-based message.
            try {
                jsonObject = new JSONObject(jsonString);
                callback.onNavbarUpdate(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError2(WebViewUtils.getExceptionMessage(e), 1001);
            }

        } else {
            // Null input is reported with code 20 and is not parsed.
            callback.onError2("AndroidBridge jsonString response is null", 20);
        }
    }

    // checkapploginstatus
    @JavascriptInterface
    public void checkapploginstatus(String date) {
        Logger.getInstance().debug(tag, "checkapploginstatus: " + date);
    }

    @JavascriptInterface
    public void syncLoginStateInApp(String json) {

        System.out.println("Shopnest: AndroidBridge for sync");
        Logger.getInstance().debug(tag, "Json for login sync; " + json);

        String fcAuth       = "";
        String loginId      = "";
        int userId          = 0;
        boolean isNwUserFlag = false;

        // Every field keeps its default if the input is blank or unparsable, the array is missing,
        // or its first element is not an object.
        if (json != null && json.trim().length() > 0) {
            try {
                // Root object
                JSONObject josnRoot = new JSONObject(json);

                JSONArray loginSyncJsonArray = josnRoot.optJSONArray("loginSync");
                if (loginSyncJsonArray != null) {
                    // Get the first object in the array
                    JSONObject loginSyncJson = loginSyncJsonArray.optJSONObject(0);

                    if (loginSyncJson != null) {
                        fcAuth          = loginSyncJson.optString("fcAuth", "");
                        loginId         = loginSyncJson.optString("loginId", "");
                        userId          = loginSyncJson.optInt("userId", 0);
                        // Any letter case of "true", after trimming, sets the flag; anything else,
                        // including a missing key, leaves it false.
                        isNwUserFlag    = (loginSyncJson.optString("NewUser","false").trim().toLowerCase().equalsIgnoreCase("true"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.getInstance().debug(tag, "syncLoginStateInApp: emailId: " + loginId + " userId: " + userId + " auth: " + fcAuth + " isNwUserString: " + isNwUserFlag);

        if (fcAuth.trim().length() > 0) {
            loginId.trim().length();
        }
    }
}
