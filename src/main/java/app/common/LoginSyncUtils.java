/*
 * Keeps the app's login state and the shop site's WebView cookies in step, in both directions.
 * syncUserFromCookies reads the cookies for a shop URL and pulls out the auth key, user id and
 * email; syncLoginState then logs the app user in or out to match. The inject methods work the
 * other way: they gather profile and device values into a JSONObject, keep it as the pending
 * params, and run the page's CookieMaker through LoginSync.onSucccessCookieMaker so the page can
 * set them. The page's reply reaches onSucccessCookieMaker, which reports to the callback stored
 * by the last inject method, if any.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import app.analytics5.FirebaseAnalyticsHelper;
import app.cart.CartCookieManager;
import app.config.AppPrefsHelper;
import app.config.UserProfile;
import app.googlelogin.LoginController;
import app.log.Logger;
import app.resource.AppStrings;
import eltalia.commonlibrary.api.network.model.LoginModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSyncUtils {

    private static String TAG = "LoginSyncUtils";

    /**
     * The last params sent to the page by any inject method. It starts as an empty object and is
     * replaced on each send, never merged.
     */
    private static JSONObject pendingParams = new JSONObject();

    /**
     * Set or cleared by the inject methods, and read from the JavaScript bridge thread in
     * onSucccessCookieMaker, hence volatile.
     */
    private static volatile LoginSyncCallback callback;

    /**
     * Outcome of one cookie-setting round trip, as reported by the page's reply to
     * onSucccessCookieMaker.
     */
    public interface LoginSyncCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Returns true when the cookies led to a login or logout decision. Returns false when the URL
     * is rejected, no cookies exist, only one cookie exists or context is null. A null, blank or
     * "null" URL, or a non-shop host, skips the cookie lookup entirely.
     */
    public static boolean syncUserFromCookies(Context context, String url) {

        Logger.getInstance().logError(TAG, "SyncUserDetailsInWebview: URL: " + url);

        boolean isUserSynced = false;
        if (context != null && url != null && !url.trim().equalsIgnoreCase("null") && url.trim().length() != 0
                && isShopHost(url)) {
            String cookies = CookieManager.getInstance().getCookie(url);

            Logger.getInstance().logError(TAG, "SyncUserDetailsInWebview >> COOKIES: " + (cookies != null ? "[hidden]" : null));

            if (cookies != null) {
                Logger.getInstance().logError(TAG, "SyncUserDetailsInWebview >> cookies.contains(\"FC_AUTH\"): " + cookies.contains("FC_AUTH"));
                Logger.getInstance().logError(TAG, "SyncUserDetailsInWebview >> cookies.contains(\"FC_UserInfo\"): " + cookies.contains("FC_UserInfo"));
                Logger.getInstance().logError(TAG, "SyncUserDetailsInWebview >> cookies.contains(\"FC_LoginInfo\"): " + cookies.contains("FC_LoginInfo"));

                // CookieManager returns pairs as "a=1; b=2", so each piece keeps a leading space
                // in its name part but not in its value.
                String[] cookieContent = cookies.split(";");
                String auth_key = "", user_id = "", email_id = "", freeAtThree = "";
                // With a single cookie nothing is parsed and isUserSynced stays false, even if
                // that cookie is FC_AUTH.
                if (cookieContent.length > 1) {
                    for (String string : cookieContent) {

                        // The match is on a substring, and a later piece that also matches
                        // overwrites the earlier value.
                        if (string.contains("FC_AUTH=")) {
                            if (string.split("FC_AUTH=").length > 1) {
                                // Everything after the first "FC_AUTH=" is kept, so a value that
                                // contains '=' survives intact here.
                                auth_key = string.split("FC_AUTH=")[1];
                            }
                            Logger.getInstance().logError(TAG, "SyncUserDetailsInWebview >> AUTH_KEY: [hidden]");
                        }

                        // The name test is a substring match, so "_$FC_UserInfo$_=..." also
                        // matches. Only the text between the first and second '=' is kept, e.g. "
                        // FC_UserInfo=42=x" gives "42".
                        if (string.contains("FC_UserInfo")) {
                            if (string.split("=").length > 1) {
                                user_id = string.split("=")[1];
                            }
                            Logger.getInstance().logError(TAG, "SyncUserDetailsInWebview >> USER_ID: " + user_id);
                        }

                        if (string.contains("FC_LoginInfo")) {
                            if (string.split("=").length > 1) {
                                try {
                                    email_id = URLDecoder.decode(string.split("=")[1], "UTF-8");
                                } catch (UnsupportedEncodingException exception) {
                                    exception.printStackTrace();
                                    email_id = string.split("=")[1];
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    email_id = string.split("=")[1];
                                }
                            }
                            Logger.getInstance().logError(TAG, "SyncUserDetailsInWebview >> EMAIL_ID: " + email_id);
                        }


                        if (string.contains("_coupons_fc_three_")) {
                            if (string.split("=").length > 1) {
                                freeAtThree = string.split("=")[1];

                                // The coupon is stored only when it is non-blank and not the text
                                // "null"; otherwise a previously stored value is left as it is.
                                if (freeAtThree != null && freeAtThree.trim().length() > 0 && !freeAtThree.trim().equalsIgnoreCase("null")) {
                                    AppPrefsHelper.getCartPrefs().putString(TAG + " >> SyncUserDetailsInWebview",
                                            "FREE_AT_THREE_COUPON", freeAtThree);
                                }
                                Logger.getInstance().logError(TAG, "SyncUserDetailsInWebview >> freeAtThree: " + freeAtThree);
                            }
                        }
                    }
                    // Runs even when none of the three cookies were found; then all values are ""
                    // and a logged-in app user is logged out.
                    isUserSynced = syncLoginState(context, auth_key, email_id, user_id);
                }
            } else {
                Logger.getInstance().logInfo(TAG, "SyncUserDetailsInWebview >> Cookie from url is Null!! or user is already logged in");
            }
            Logger.getInstance().logError(TAG, "SyncUserDetailsInWebview >> isUserSynced: " + isUserSynced);
        }
        return isUserSynced;
    }

    private static boolean isShopHost(String url) {
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        return host.equals("www.shop.example") || host.endsWith(".www.shop.example");
    }

    /**
     * There are three cases. All three values present logs the user in, all three blank logs the
     * user out, and a mix changes nothing. Each case returns true; only a null context returns
     * false.
     */
    private static boolean syncLoginState(Context context, String auth_key, String email_id, String user_id) {
        if (context != null) {
            Logger.getInstance().logError(TAG, "syncLoginLogoutUserFromApp >> AUTH: [hidden]"
                    + "\nEMAIL: " + email_id + "\nUSERID: " + user_id);

            UserProfile userProfile = UserProfile.getInstance(context);

            if (!AppUtils.isBlank(auth_key) && !AppUtils.isBlank(email_id) && !AppUtils.isBlank(user_id)) {
                // A user who is already logged in is left as is, even if the cookie carries a
                // different user id.
                if (!userProfile.isLoggedIn()) {
                    Logger.getInstance().logError(TAG, "Logging in App");
                    FirebaseAnalyticsHelper.setUserId(context, user_id);

                    userProfile.saveLoginUser(new LoginModel(auth_key, email_id, user_id));

                    // When offline, the profile is still saved, but the merge services and the
                    // login broadcast are skipped.
                    if (AppUtils2.isNetworkAvailable(context)) {
                        Logger.getInstance().logError(TAG, "syncLoginLogoutUserFromApp >> Merging cart and Shortlist");
                        ActivityLauncher.startMergeShortlistService(context);
                        ActivityLauncher.startMergeShortlistServiceWithParams(context, ProductListType.RECENTYL_VIEWED_LIST);
                        ActivityLauncher.startMergeCartService(context);
                        ActivityLauncher.startPersonalDetailsService(context);
                        ServiceLauncher.startTokenRegistration(context, true, TAG);

                        // Sent only after saveLoginUser, so the stored profile is already updated
                        // when the broadcast goes out.
                        Intent intent = new Intent(context.getString(AppStrings.login_broadcast_action));
                        intent.putExtra("login_status", true);
                        intent.putExtra("login_status_from", TAG + " loginUser");
                        context.sendBroadcast(intent);
                    }
                    Logger.getInstance().logError(TAG, "syncLoginLogoutUserFromApp >> Info Added To user profile");
                }
                return true;
            } else {
                if (AppUtils.isBlank(auth_key) && AppUtils.isBlank(email_id) && AppUtils.isBlank(user_id)) {
                    Logger.getInstance().logError(TAG, "syncLoginLogoutUserFromApp >> All fields are blank so Should logout");
                    if (userProfile.isLoggedIn()) {
                        Logger.getInstance().logError(TAG, "syncLoginLogoutUserFromApp >> User is Already logged in in app . Logging out user from App");
                        // The actual logout is left to the receivers of this broadcast; the
                        // profile is not cleared here.
                        Intent intent = new Intent(context.getString(AppStrings.logout_broadcast_action));
                        context.sendBroadcast(intent);
                        Logger.getInstance().logError(TAG, "syncLoginLogoutUserFromApp >> User logout successfully completed!!");

                    } else {
                        Logger.getInstance().logInfo(TAG, "syncLoginLogoutUserFromApp >> User Already logged out!!");
                    }
                }
            }
        } else {
            Logger.getInstance().logInfo(TAG, "syncLoginLogoutUserFromApp >> Context is null.");
            return false;
        }
        return true;
    }

    /**
     * Clears any stored callback, then returns a map of login cookie values. The map is empty when
     * there is no auth token. Login headers are added last, so a header with the same key replaces
     * a profile value. If any step throws, the entries added so far are returned.
     */
    public static Map buildLoginSyncParams(Context context) {

        callback = null;

        Map params = new HashMap<String, String>();

        try {
            // This check and the full name use getInstance() without a context, while the other
            // values use getInstance(context).
            if (UserProfile.getInstance().getAuth() != null) {
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> AUTH: [hidden]");
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> _$FC_UserInfo$_:" + UserProfile.getInstance(context).getUserId());
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> _$FC_LoginInfo$_:" + UserProfile.getInstance(context).getMail());

                params.put("FC_AUTH", UserProfile.getInstance(context).getAuth());
                params.put("_$FC_UserInfo$_", UserProfile.getInstance(context).getUserId());
                params.put("_$FC_LoginInfo$_", UserProfile.getInstance(context).getMail());
                params.put("_login_name_", UserProfile.getInstance().getFullName());

                // Device values come from cart prefs; a missing key yields "", so the key is still
                // sent.
                params.put("FC_DID", AppPrefsHelper.getCartPrefs().getString("", "FC_DID", ""));
                params.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString("", "advertising_id", ""));
                params.put("FC_APP_VERSION", AppPrefsHelper.getCartPrefs().getString("", "FC_APP_VERSION", ""));

                params.put("FC_lang", AppUtils.getLanguageCode());
                Logger.getInstance().logError(TAG, "Constants.FC_LANG :- " + AppUtils.getLanguageCode());
                HashMap loginHeaderMap = LoginController.getInstance().getHeaders();
                if (loginHeaderMap != null) {
                    params.putAll(loginHeaderMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Gson().toJson(params);
        return params;
    }

    /**
     * Sends only the three device values. Unlike the login variants, it uses loadUrl and leaves
     * callback unchanged, so a reply reaches whatever callback the last call stored.
     */
    public static void injectDeviceCookies(WebView mWebView) {
        try {
            JSONObject params = new JSONObject();
            params.put("FC_DID", AppPrefsHelper.getCartPrefs().getString("", "FC_DID", ""));
            params.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString("", "advertising_id", ""));
            params.put("FC_APP_VERSION", AppPrefsHelper.getCartPrefs().getString("", "FC_APP_VERSION", ""));
            setPendingParams(params);
            // JSONObject.quote turns the JSON text into a quoted JavaScript string literal with
            // quotes and backslashes escaped, so the whole object goes in as one argument.
            mWebView.loadUrl("javascript:LoginSync.onSucccessCookieMaker(CookieMaker(" + JSONObject.quote(params.toString()) + "))");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only advertising_id, passed through CartCookieManager.mergeCookies, while
     * pendingParams keeps the unmerged object.
     */
    public static void injectAdvertisingId(String addId, WebView mWebView) {

        try {
            JSONObject params = new JSONObject();

            Logger.getInstance().logError(TAG, "setCookieForLoginSync >> add id:" + addId);
            params.put("advertising_id", addId);
            setPendingParams(params);
            mWebView.evaluateJavascript("javascript:LoginSync.onSucccessCookieMaker(CookieMaker(" + JSONObject.quote(String.valueOf(CartCookieManager.getInstance().mergeCookies(params))) + "))", null);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears callback first, so the page's reply is logged but reaches no listener. When token is
     * null nothing is sent and pendingParams keeps its old value.
     */
    public static void injectLoginCookiesWithAdId(String token,
                                                  String auth,
                                                  String userInfo,
                                                  WebView mWebView,
                                                  String advertisingId) {
        callback = null;
        try {
            JSONObject params = new JSONObject();
            if (token != null) {
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> AUTH: [hidden]");
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> _$FC_UserInfo$_:" + auth);
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> _$FC_LoginInfo$_:" + userInfo);

                params.put("FC_AUTH", token);
                params.put("_$FC_UserInfo$_", auth);
                params.put("_$FC_LoginInfo$_", userInfo);
                params.put("_login_name_", UserProfile.getInstance().getFullName());

                // The passed id goes under "advertising_id", while FC_ADV_ID comes from prefs, so
                // the two values may differ.
                params.put("advertising_id", advertisingId);
                params.put("FC_DID", AppPrefsHelper.getCartPrefs().getString("", "FC_DID", ""));
                params.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString("", "advertising_id", ""));
                params.put("FC_APP_VERSION", AppPrefsHelper.getCartPrefs().getString("", "FC_APP_VERSION", ""));

                params.put("FC_lang", AppUtils.getLanguageCode());
                Logger.getInstance().logError(TAG, "Constants.FC_LANG :- " + AppUtils.getLanguageCode());

                HashMap loginHeaderMap = LoginController.getInstance().getHeaders();
                if (loginHeaderMap != null) {
                    // Header entries are copied one at a time. An entry that JSONObject rejects is
                    // skipped, the rest are still added, and they override same-named keys set
                    // above.
                    Iterator it = loginHeaderMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        try {
                            params.put((String) pair.getKey(), pair.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                setPendingParams(params);

                mWebView.evaluateJavascript("javascript:LoginSync.onSucccessCookieMaker(CookieMaker(" + JSONObject.quote(String.valueOf(CartCookieManager.getInstance().mergeCookies(params))) + "))", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as injectLoginCookiesWithAdId, but without the advertising id and the login
     * headers.
     */
    public static void injectLoginCookies(String token,
                                          String auth,
                                          String userInfo,
                                          WebView mWebView) {
        callback = null;
        try {
            JSONObject params = new JSONObject();
            if (token != null) {
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> AUTH: [hidden]");
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> _$FC_UserInfo$_:" + auth);
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> _$FC_LoginInfo$_:" + userInfo);

                params.put("FC_AUTH", token);
                params.put("_$FC_UserInfo$_", auth);
                params.put("_$FC_LoginInfo$_", userInfo);
                params.put("_login_name_", UserProfile.getInstance().getFullName());

                params.put("FC_DID", AppPrefsHelper.getCartPrefs().getString("", "FC_DID", ""));
                params.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString("", "advertising_id", ""));
                params.put("FC_APP_VERSION", AppPrefsHelper.getCartPrefs().getString("", "FC_APP_VERSION", ""));

                params.put("FC_lang", AppUtils.getLanguageCode());
                Logger.getInstance().logError(TAG, "Constants.FC_LANG :- " + AppUtils.getLanguageCode());

                mWebView.evaluateJavascript("javascript:LoginSync.onSucccessCookieMaker(CookieMaker(" + JSONObject.quote(String.valueOf(CartCookieManager.getInstance().mergeCookies(params))) + "))", null);
                // Here pendingParams is replaced after the script is queued, rather than before it
                // as in the other variants.
                setPendingParams(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores mCallback before checking token, so with a null token nothing is sent but the
     * callback stays set for the next reply.
     */
    public static void injectLoginCookiesWithCallback(String token,
                                                      String auth,
                                                      String userInfo,
                                                      WebView mWebView,
                                                      LoginSyncCallback mCallback) {
        callback = mCallback;
        try {
            JSONObject params = new JSONObject();
            if (token != null) {
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> AUTH: [hidden]");
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> _$FC_UserInfo$_:" + auth);
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> _$FC_LoginInfo$_:" + userInfo);

                params.put("FC_AUTH", token);
                params.put("_$FC_UserInfo$_", auth);
                params.put("_$FC_LoginInfo$_", userInfo);
                params.put("_login_name_", UserProfile.getInstance().getFullName());

                params.put("FC_DID", AppPrefsHelper.getCartPrefs().getString("", "FC_DID", ""));
                params.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString("", "advertising_id", ""));
                params.put("FC_APP_VERSION", AppPrefsHelper.getCartPrefs().getString("", "FC_APP_VERSION", ""));

                params.put("FC_lang", AppUtils.getLanguageCode());
                Logger.getInstance().logError(TAG, "Constants.FC_LANG :- " + AppUtils.getLanguageCode());

                HashMap loginHeaderMap = LoginController.getInstance().getHeaders();
                if (loginHeaderMap != null) {
                    Iterator it = loginHeaderMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        try {
                            params.put((String) pair.getKey(), pair.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                setPendingParams(params);

                mWebView.evaluateJavascript("javascript:LoginSync.onSucccessCookieMaker(CookieMaker(" + JSONObject.quote(String.valueOf(CartCookieManager.getInstance().mergeCookies(params))) + "))", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only variant that adds the cart cookie and the saved-product list, each only when
     * non-empty. It also sends params.toString() directly instead of the mergeCookies result.
     */
    public static void injectLoginCookiesWithAdIdAndCallback(
            String token,
            String auth,
            String userInfo,
            WebView mWebView,
            String advertisingId,
            LoginSyncCallback mCallback) {
        callback = mCallback;
        try {
            JSONObject params = new JSONObject();

            if (token != null) {
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> AUTH: [hidden]");
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> _$FC_UserInfo$_:" + auth);
                Logger.getInstance().logError(TAG, "setCookieForLoginSync >> _$FC_LoginInfo$_:" + userInfo);

                params.put("FC_AUTH", token);
                params.put("_$FC_UserInfo$_", auth);
                params.put("_$FC_LoginInfo$_", userInfo);
                params.put("_login_name_", UserProfile.getInstance().getFullName());

                params.put("advertising_id", advertisingId);

                params.put("FC_DID", AppPrefsHelper.getCartPrefs().getString("", "FC_DID", ""));
                params.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString("", "advertising_id", ""));
                params.put("FC_APP_VERSION", AppPrefsHelper.getCartPrefs().getString("", "FC_APP_VERSION", ""));

                params.put("FC_lang", AppUtils.getLanguageCode());
                Logger.getInstance().logError(TAG, "Constants.FC_LANG :- " + AppUtils.getLanguageCode());

                // An empty cart cookie or shortlist leaves its key out entirely rather than
                // sending "".
                if (UserProfile.getInstance().getCartCookie() != null && UserProfile.getInstance().getCartCookie().length() > 0) {
                    params.put("_$FC$_cookies_for_cart_v2_", UserProfile.getInstance().getCartCookie());
                }

                if (UserProfile.getInstance().getCartShortlist() != null && UserProfile.getInstance().getCartShortlist().length() > 0) {
                    params.put("FC_product_saved", UserProfile.getInstance().getCartShortlist());
                }

                HashMap loginHeaderMap = LoginController.getInstance().getHeaders();
                if (loginHeaderMap != null) {
                    Iterator it = loginHeaderMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        try {
                            params.put((String) pair.getKey(), pair.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                setPendingParams(params);

                mWebView.evaluateJavascript("javascript:LoginSync.onSucccessCookieMaker(CookieMaker(" + JSONObject.quote(params.toString()) + "))", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the reference and keeps the caller's JSONObject, so later changes to that object
     * show through getPendingParams.
     */
    private static void setPendingParams(JSONObject params) {
        LoginSyncUtils.pendingParams = params;
    }

    /**
     * Returns the object set by the last inject method, or the initial empty object if none has
     * run; callers receive the live object, not a copy.
     */
    public static JSONObject getPendingParams() {
        return pendingParams;
    }

    @JavascriptInterface
    public void onSucccessCookieMaker(String response) {
        Logger.getInstance().logError(TAG, "Cookie Added Successfully:" + response);
        // callback is read once into a local, so a concurrent inject call that resets it cannot
        // change it between the null check and the call.
        LoginSyncCallback currentCallback = callback;
        // Only "Success", in any letter case, counts as success; any other text calls onFailure.
        // The response must be non-null. The callback is not cleared, so a later reply calls it
        // again.
        if (response.equalsIgnoreCase("Success")) {
            if (currentCallback != null) {
                currentCallback.onSuccess();
            }
        } else {
            if (currentCallback != null) {
                currentCallback.onFailure();
            }
        }
    }
}
