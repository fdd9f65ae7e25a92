/*
 * Keeps one shared JSON object of web-cart cookies, created lazily by getInstance. mergeCookies
 * copies incoming cookies into that object. When the incoming set lacks the cart key, it also
 * restores the last cart and saved-product values given to the setters. It then returns the whole
 * object as a JSON string.
 */
package app.cart;

import webview.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

//this class will save the up to date cart cookies over web cart life cycle
public class CartCookieManager {
    private static CartCookieManager instance;
    String cartCookieKey = "_$FC$_cookies_for_cart_v2_";
    String productSavedKey = "FC_product_saved";
    /**
     * Accumulates across calls: keys merged earlier stay until the same key overwrites them.
     */
    JSONObject cookies = new JSONObject();
    private String cartCookieValue = "";
    private String productSavedValue = "";


    private CartCookieManager() {

    }


    public static CartCookieManager getInstance() {

        if (instance == null) {
            instance = new CartCookieManager();

        }
        return instance;
    }


    /**
     * Drops the singleton, so the next getInstance builds a fresh, empty manager. This old
     * instance keeps a null cookies object and must not be merged into again.
     */
    public void clear() {
        instance = null;
        cookies = null;
    }


    public String mergeCookies(JSONObject sharedPreferenceCookies) {

        if (sharedPreferenceCookies != null) {
            boolean isCartPresent = false;
            Iterator<?> keys = sharedPreferenceCookies.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();

                // The match is case-insensitive. Finding the key means the incoming cart value
                // wins and the stored fallbacks below are skipped.
                if ((key.equalsIgnoreCase(cartCookieKey))) {
                    isCartPresent = true;
                } else if (key.equalsIgnoreCase(productSavedKey)) {

                }

                try {


                    Object value = sharedPreferenceCookies.get(key);
                    cookies.put(key, value);


                } catch (JSONException e) {
                    //Something went wrong!
                }
            }


            // Each fallback is written only when it is non-null and non-empty. The saved-product
            // value overwrites any incoming one, since only the cart key's presence is tracked.
            if (!isCartPresent) {
                try {
                    if (cartCookieValue != null && cartCookieValue.length() > 0) {
                        cookies.put(this.cartCookieKey, this.cartCookieValue);

                    }

                    if (productSavedValue != null && productSavedValue.length() > 0) {
                        cookies.put(this.productSavedKey, this.productSavedValue);

                    }


                    Logger.getInstance().debug("CustomeCookieManager", "Login state cart Cookie not reset if present");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        Logger.getInstance().debug("CustomeCookieManager", "return Obejct:" + cookies.toString());

        return cookies.toString();

    }

    public void setCartCookieValue(String cartCookieValue) {
        this.cartCookieValue = cartCookieValue;
    }


    public void setProductSavedValue(String productSavedValue) {
        this.productSavedValue = productSavedValue;
    }
}
