/*
 * Builds the key-value map handed to a web view as cookies for the cart page, and passes cart
 * state between that page, a CartInteractor and a CartView. buildCookies merges a cart cookie,
 * session and login data, saved coupons, location, per-item gift text and login headers, then
 * encodeCookies turns every non-null value into URL-safe Base64. subscribeModel loads the cart on
 * an IO thread and reports a boolean to the view on the main thread. The save and set methods hand
 * strings from the page back to the interactor.
 */
package cart;

import android.util.Base64;

import app.common.AppUtils;
import app.config.AppPrefsHelper;
import app.config.UserProfile;
import app.googlelogin.LoginController;
import app.log.Logger;

import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;
import com.google.android.apps.nbu.paisa.inapp.client.api.Wallet;


import app.model7.GcpEmailRequest;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;


import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartPresenter {

    private PaymentsClient paymentsClient;
    private CartInteractor cartStore;
    private UserProfile session;
    /**
     * Holds the subscription of the latest cart load; a new subscribeModel call disposes the
     * previous one in onSubscribe, so only the newest load reports to the view.
     */
    private Disposable model;
    private boolean loading = false;
    private CartView view;

    public CartPresenter(UserProfile userSession, CartView cartView, CartInteractor cartInteractor) {
        this.paymentsClient = Wallet.getPaymentsClient();
        this.view = cartView;
        this.cartStore = cartInteractor;
        this.session = userSession;
    }

    /**
     * Returns a new object with the same keys, each value turned into text and Base64-encoded;
     * null or empty input gives an empty object.
     */
    private JSONObject encodeCookies(JSONObject jsonObject) {
        JSONObject obj = new JSONObject();
        if (jsonObject != null && jsonObject.length() > 0) {
            Iterator<String> itrr = jsonObject.keys();
            while (itrr.hasNext()) {
                String key = itrr.next();
                Object value = jsonObject.opt(key);
                // Both Java null and JSONObject.NULL are skipped, so such keys are absent from the
                // result rather than encoded as text.
                if (value == null || (JSONObject.NULL.equals(value))) {
                    continue;
                }
                // optString renders any type as text, so a long 7 becomes "7" and then "Nw==", and
                // a boolean true becomes "dHJ1ZQ==".
                String res = jsonObject.optString(key);
                try {
                    Logger.getInstance().logError("CartPresenter", "forencode :" + key);
                    obj.put(key, encodeBase64(res));
                } catch (JSONException  e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.getInstance().logError("CartPresenter", "Created Cookie json Object for implementation that need to be hit to webview: " + obj.names());
        return obj;
    }

    /**
     * Strips characters that would break the pipe-separated gift string built in buildCookies; for
     * example "Hi|Bob\n\n$5" becomes "Hi Bob  5", since the newline run collapses to one space and
     * the dollar becomes another. Null text throws a NullPointerException.
     */
    private String sanitizeGiftText(String text) {
        String sanitizedText = text
                .replaceAll("\\|", " ")
                .replaceAll("(\\r|\\n|\\t|\\r\\n)+", " ")
                .replaceAll("'", "")
                .replaceAll("\\$", " ")
                .replaceAll("\\#", " ").trim();
        Logger.getInstance().logError("CartPresenter", "Replaced String for GiftMessage while creating CookieObject that need to be pass to WebView:" + sanitizedText);
        return sanitizedText;
    }

    public String encodeBase64(String input) {
        // Input is trimmed first, so leading and trailing spaces are lost; NO_WRAP keeps the
        // output on one line and URL_SAFE uses '-' and '_' in place of '+' and '/'.
        input = input.trim();
        String encoded = Base64.encodeToString(input.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        Logger.getInstance().logError("CartPresenter", "encode:" + encoded.length());
        return encoded;
    }

    /**
     * Starts a cart load for the current session and reports the result to the view as a boolean.
     */
    public void subscribeModel() {
        Maybe articleDetailObs = cartStore.observeCartLoad(session);
        MaybeObserver observer = new MaybeObserver() {
            @Override
            public void onSubscribe(Disposable model) {
                if (CartPresenter.this.model != null && !CartPresenter.this.model.isDisposed()) {
                    CartPresenter.this.model.dispose();
                }
                CartPresenter.this.model = model;
            }

            @Override
            public void onSuccess(Object o) {
                Logger.getInstance().logError("CartPresenter", "on model data update");
                try {
                    // The result is cast to Boolean; a null or non-Boolean result throws here and
                    // is reported to the view as false.
                    view.onCartUpdated((Boolean) o);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onCartUpdated(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onCartUpdated(false);
            }

            @Override
            public void onComplete() {
                Logger.getInstance().logError("CartPresenter", "discussion detail comlete :");
            }
        };
        // subscribeOn runs the load on an IO thread, while observeOn delivers the callbacks on the
        // main thread so the view can update its UI.
        articleDetailObs.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }


    /**
     * With initialize equal to 1 the cart cookie comes from errCookie plus the entries of cookie;
     * otherwise it comes from the interactor. Session, coupon, location, gift and header entries
     * are then added, and all values are encoded.
     */
    public JSONObject buildCookies(int initialize, String errCookie, JSONObject cookie) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (initialize == 1) {
                jsonObject.put("_$FC$_cookies_for_cart_v2_", errCookie);
                if (cookie != null) {
                    Iterator<String> itrr = cookie.keys();
                    while (itrr.hasNext()) {

                        String key = itrr.next();
                        Object value = cookie.opt(key);
                        if (value == null) continue;  // Skip key if no value

                        // Whole numbers are stored as long and fractions as double, but
                        // encodeCookies later turns each into text anyway; nested objects and
                        // arrays fall to the string branch as their JSON text.
                        if (value instanceof Integer || value instanceof Long) {
                            jsonObject.put(key, ((Number) value).longValue());
                        } else if (value instanceof Boolean) {
                            jsonObject.put(key, ((Boolean) value).booleanValue());
                        } else if (value instanceof Float || value instanceof Double) {
                            jsonObject.put(key, ((Number) value).doubleValue());
                        } else if (JSONObject.NULL.equals(value)) {
                            // Skip null explicitly
                        } else {
                            // Treat as String (for safe fallback)
                            jsonObject.put(key, cookie.optString(key));
                        }
                    }
                }
                Logger.getInstance().logError("CartPresenter", "OBJ AFTER EXP COOK ADD" + jsonObject.names());
            } else {
                // An empty string is stored when no cookie is saved, so the key is always present.
                if (cartStore.getCartCookie() != null) {
                    jsonObject.put("_$FC$_cookies_for_cart_v2_", cartStore.getCartCookie());
                } else {
                    jsonObject.put("_$FC$_cookies_for_cart_v2_", "");
                }
            }

            // Auth, user id, mail and the stored free-at-three coupon are added only for a
            // logged-in session.
            if (session.isLoggedIn()) {
                jsonObject.put("FC_AUTH", session.getAuth());
                jsonObject.put("_$FC_UserInfo$_", session.getUserId());
                jsonObject.put("_$FC_LoginInfo$_", session.getMail());
                String couponCode = AppPrefsHelper.getCartPrefs().getString2("CartPresenter", "FREE_AT_THREE_COUPON", "");
                if (couponCode != null && couponCode.trim().length() > 0) {
                    jsonObject.put("_coupons_fc_three_", couponCode);
                }
            }
            // The saved coupon is added whether or not the user is logged in; a missing or blank
            // value adds no key.
            String couponCode = AppPrefsHelper.getCartPrefs().getString2("CartPresenter", "COUPON_CODE", "");
            if (couponCode != null && couponCode.trim().length() > 0) {
                jsonObject.put("FC_coupon_saved", couponCode);
            }

            jsonObject.put("globalPincode", UserProfile.getInstance().getPincode());
            String locality = UserProfile.getInstance().getLocality();
            String emirates = UserProfile.getInstance().getEmirates();
            // Plain string joining, so "Deira" and "Dubai" give "Deira,Dubai", and a null part
            // shows as "null".
            jsonObject.put("FC_Locality", locality+","+emirates);
            jsonObject.put("FC_lang", AppUtils.getLanguageCode());
            jsonObject.put("currentLat1", UserProfile.getInstance().getLatitude());
            jsonObject.put("currentLon1", UserProfile.getInstance().getLongitude());
            jsonObject.put("googletextdata", UserProfile.getInstance().getGoogleMapText());
            Logger.getInstance().logError("CartPresenter", "Constants.FC_LANG :- " + AppUtils.getLanguageCode());
            if (cartStore.getLocality() != null && cartStore.getLocality().length() > 0) {
                jsonObject.put("FC_product_saved", cartStore.getLocality());
            } else {
                jsonObject.put("FC_product_saved", "");
            }
            jsonObject.put("FC_TryNbuy", UserProfile.getInstance().getTryNBuy());
            Logger.getInstance().logError("CartPresenter", "Cart Gift wrap:" + UserProfile.getInstance().getGiftWrap());
            String gcpKey;
            // Each cart item adds one key, its gcp id, with the value from|to|cc|emailTo; the
            // first three are sanitized so a '|' inside them cannot add a field.
            if (cartStore.getCartItems() != null && cartStore.getCartItems().size() > 0) {
                for (int i = 0; i < cartStore.getCartItems().size(); i++) {
                    String from = sanitizeGiftText(((GcpEmailRequest) cartStore.getCartItems().get(i)).getFrom());
                    String to = sanitizeGiftText(((GcpEmailRequest) cartStore.getCartItems().get(i)).getTo());
                    String cc = sanitizeGiftText(((GcpEmailRequest) cartStore.getCartItems().get(i)).getEmailCc());
                    Logger.getInstance().logError("CartPresenter", "GiftMessage:" + cc + "GiftFrom :" + from + "To:" + to);
                    String giftWrapTxt = from + "|" + to + "|" + cc + "|" + ((GcpEmailRequest) cartStore.getCartItems().get(i)).getEmailTo();
                    gcpKey = (((GcpEmailRequest) cartStore.getCartItems().get(i)).getGcpId());
                    // Items sharing a gcp id overwrite one another, leaving only the last item's
                    // text.
                    jsonObject.put(gcpKey, giftWrapTxt);
                }
            }
            // Set after the loop, so this entry replaces any cart item whose gcp id equals this
            // key.
            gcpKey = "1234567890";
            jsonObject.put(gcpKey, UserProfile.getInstance().getGiftWrap());
            jsonObject.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString2("CartPresenter", "advertising_id", ""));
            jsonObject.put("FC_DID", AppPrefsHelper.getCartPrefs().getString2("CartPresenter", "FC_DID", ""));
            jsonObject.put("FC_APP_VERSION", "1.0.8");

            // A user who is not logged in is always sent as new, with value 1.
            if (UserProfile.getInstance().isLoggedIn()) {
                jsonObject.put("IsNewUser", UserProfile.getInstance().getNewUserFlag());
            } else {
                jsonObject.put("IsNewUser", 1);
            }

            // Headers are added last and so replace any earlier key of the same name; each entry
            // has its own try, so one failing entry does not stop the rest.
            if (LoginController.getInstance().getHeaders() != null) {
                HashMap<String, String> headers = LoginController.getInstance().getHeaders();
                Logger.getInstance().debug("CartPresenter", "header:" + headers.keySet());
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    try {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            Logger.getInstance().logError("CartPresenter", "Created Cookie json Object for implementation that need to be hit to webview: " + jsonObject.names());
            return this.encodeCookies(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when an exception was caught above; the object built so far is returned
        // without Base64 encoding.
        return jsonObject;
    }

    public void refresh(String url) {
        subscribeModel();
    }

    /**
     * Forwards the string to the interactor and swallows any exception, unlike the setters below,
     * which let exceptions reach the caller.
     */
    public void saveCoupon(String locality) {
        try {
            cartStore.updateUserFromUrl(locality);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped quietly when no interactor was given.
     */
    public void saveHeader(String src, String value) {
        if (cartStore != null) {
            cartStore.saveCartCookie(src, value);
        }
    }

    public void setCookie(String cookie) {
        cartStore.syncCartFromUrl(cookie);
    }

    public void setCartData(String Location) {
        cartStore.updateLocationFromWebView(Location);
    }

    public void setLocality(String Locality) {
        cartStore.updateProductSavedFromUrl(Locality);
    }

    public void setLocation(String Latitude) {
        cartStore.updateCartFromUrl(Latitude);
    }

}
