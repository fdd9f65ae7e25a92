package cart;

import android.content.Context;
import android.webkit.CookieManager;

import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.WishListManager;
import app.cache2.CartDatabaseMethods;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.config.AppPrefsHelper;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.model7.GenCartModel;
import app.request2.GenerateCartHelper;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart screen's data: the cart cookie, the saved products and the gift-certificate e-mails
 * that the presenter hands to the cart WebView as cookies, and the values that the WebView gives
 * back in its own cookies (cart, coupon, location, saved products).
 */
public class CartInteractor {

    private static final String TAG = "CartInteractor";

    private final CartDatabaseMethods cartDatabase;
    private final WishListManager wishListManager;
    private final CartPrefs cartPrefs;
    private String cartCookie;
    private String savedProducts;
    private List cartItems = new ArrayList();

    public CartInteractor(CartDatabaseMethods cartDatabase, WishListManager wishListManager, CartPrefs cartPrefs) {
        this.cartDatabase = cartDatabase;
        this.wishListManager = wishListManager;
        this.cartPrefs = cartPrefs;
    }

    private Context context() {
        return AppController2.getInstance().getAppContext();
    }

    /**
     * Loads the cart of the session and tells whether it is ready to show. Signed in, the server
     * makes the cart (its cookie and gift-certificate e-mails); signed out, the cookie is built
     * from the cart kept on the device.
     */
    public Maybe observeCartLoad(final UserProfile session) {
        return Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(final MaybeEmitter emitter) {
                savedProducts = UserProfile.getInstance().getCartShortlist();
                cartCookie = AppUtils2.getSavedString(context(), "cartcookie");
                if (!session.isLoggedIn()) {
                    cartCookie = AppUtils.generateCookieString(cartDatabase.getCartItems());
                    emitter.onSuccess(true);
                    return;
                }
                new GenerateCartHelper(context(), new GenerateCartHelper.GenerateCartListener() {
                    @Override
                    public void onCartGenerated(GenCartModel genCartModel) {
                        cartCookie = genCartModel.getCookieString();
                        cartItems = genCartModel.getGcDataModels() != null ? genCartModel.getGcDataModels() : new ArrayList();
                        cartDatabase.updateCartCookies(cartCookie);
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onError(String message, int code) {
                        Logger.getInstance().logError(TAG, "cart not generated: " + message);
                        emitter.onSuccess(false);
                    }
                }).requestCart(session.getMail(), cartCookie, session.getAuth());
            }
        });
    }

    public String getCartCookie() {
        return cartCookie;
    }

    /** The products saved for later from the cart, as the cart page reads them. */
    public String getLocality() {
        return savedProducts;
    }

    /** The gift-certificate e-mails (GcpEmailRequest) of the cart. */
    public List getCartItems() {
        return cartItems;
    }

    /** The cart cookie that the page reported. */
    public void saveCartCookie(String url, String value) {
        Logger.getInstance().logError(TAG, "cart cookie from " + url);
        cartCookie = value;
        AppUtils2.saveStringValue(context(), "cartcookie", value);
        cartDatabase.updateCartCookies(value);
    }

    /** The coupon that the page applied, kept for the next opening of the cart. */
    public void updateUserFromUrl(String url) {
        String coupon = readCookie(url, "FC_coupon_saved");
        if (coupon != null) {
            AppPrefsHelper.getCartPrefs().setString(TAG, "COUPON_CODE", coupon);
        }
    }

    /** The cart cookie as the page left it. */
    public void syncCartFromUrl(String url) {
        String cookie = readCookie(url, "_$FC$_cookies_for_cart_v2_");
        if (cookie != null) {
            saveCartCookie(url, cookie);
        }
    }

    /** The delivery area that the page set: "locality,emirate" and the pincode. */
    public void updateLocationFromWebView(String url) {
        String locality = readCookie(url, "FC_Locality");
        if (locality != null) {
            String[] parts = locality.split(",", -1);
            UserProfile.getInstance().setLocality(parts[0]);
            UserProfile.getInstance().setLocalityEn(parts[0]);
            UserProfile.getInstance().setEmirates(parts.length > 1 ? parts[1] : "");
            UserProfile.getInstance().setEmiratesEn(parts.length > 1 ? parts[1] : "");
        }
        String pincode = readCookie(url, "globalPincode");
        if (pincode != null) {
            UserProfile.getInstance().setPincode(pincode);
        }
    }

    /** The products that the page saved for later. */
    public void updateProductSavedFromUrl(String url) {
        String saved = readCookie(url, "FC_product_saved");
        if (saved != null) {
            savedProducts = saved;
            UserProfile.getInstance().setCartShortlist(saved);
        }
    }

    /** The position that the page's map set. */
    public void updateCartFromUrl(String url) {
        String latitude = readCookie(url, "currentLat1");
        String longitude = readCookie(url, "currentLon1");
        String mapText = readCookie(url, "googletextdata");
        if (latitude != null && longitude != null) {
            UserProfile.getInstance().setLatitude(latitude);
            UserProfile.getInstance().setLongitude(longitude);
        }
        if (mapText != null) {
            UserProfile.getInstance().setGoogleMapText(mapText);
        }
    }

    /** The decoded value of one cookie of the page at url, or null when it has none. */
    private String readCookie(String url, String name) {
        String cookies = url != null ? CookieManager.getInstance().getCookie(url) : null;
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            int equals = cookie.indexOf('=');
            if (equals > 0 && cookie.substring(0, equals).trim().equals(name)) {
                try {
                    return URLDecoder.decode(cookie.substring(equals + 1).trim(), "utf8");
                } catch (Exception e) {
                    return cookie.substring(equals + 1).trim();
                }
            }
        }
        return null;
    }
}
