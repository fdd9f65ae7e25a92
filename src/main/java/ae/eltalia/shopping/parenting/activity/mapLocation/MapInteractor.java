/*
 * Reads delivery-location data out of the WebView's cookie store and keeps UserProfile in step
 * with it. updateLocationFromCookie takes the FC_Locality and globalPincode cookies for a URL,
 * URL-decodes them and writes locality, emirate and pincode into UserProfile only when any of them
 * differs. readPincodeFromCookie parses the same cookie string for the pincode, and
 * createCookieCheck wraps a login check in an RxJava Observable. decodeUrl serves every cookie
 * read and turns any decoding error into an empty string.
 */
package ae.eltalia.shopping.parenting.activity.mapLocation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.webkit.CookieManager;

import app.config.UserProfile;
import app.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MapInteractor {

    private String cookieUrl;

    public String getCookieUrl() {
        return cookieUrl;
    }

    public void checkNotEmpty(String value, String key) {

        if (value != null && value.trim().length() > 0) {

        } else {

        }
    }

    /**
     * Decodes with the utf8 charset, where + becomes a space, so "Al%20Barsha%2CDubai" becomes "Al
     * Barsha,Dubai"; any exception, including one from a null input, yields an empty string.
     */
    private String decodeUrl(String data) {
        try {
            return URLDecoder.decode(data, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void storeDecodedValue(String decodeurl, String valueEncoded) {
        checkNotEmpty(decodeUrl(valueEncoded), decodeurl);
    }

    public Observable createCookieCheck(final UserProfile userProfile) {
        // Emits true whether or not the user is logged in; the logged-out branch also logs the
        // cookie URL.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {

                if (userProfile.isLoggedIn()) {
                    emitter.onNext(true);
                } else {
                    Logger.getInstance().logError("MapInteractor", "map cookie:" + getCookieUrl());
                    emitter.onNext(true);
                }
            }
        });
    }

    public void readPincodeFromCookie(String url) {
        // CookieManager returns all cookies for the URL as one "name=value; name=value" string, or
        // null when there are none.
        String cookie = CookieManager.getInstance().getCookie(url);
        Logger.getInstance().logError("MapInteractor", "getCookieFromUrl COOKIES :" + cookie);
        if (cookie != null) {
            String cookies[] = cookie.split(";");
            // A string holding a single cookie is skipped; the pincode is the text between the
            // first and second = of the last part containing globalPincode, so "a=1;
            // globalPincode=12345" gives 12345.
            if (cookies.length > 1) {
                String val = "";
                String pinCode = "";
                for (int i = 0; i < cookies.length; i++) {
                    if (cookies[i].contains("globalPincode")) {
                        if (cookies[i].split("=").length > 1) {
                            pinCode = cookies[i].split("=")[1];
                        }
                        Logger.getInstance().logError("MapInteractor", "getCookieFromUrl pincode:" + pinCode);
                    }
                }
                checkNotEmpty(decodeUrl(val), url);
                WebViewCookieModel webViewCookieModel = new WebViewCookieModel();
                webViewCookieModel.setAuth("");
                webViewCookieModel.setMap(decodeUrl(val));
                webViewCookieModel.setEmirates("");
                webViewCookieModel.setLocality("");
                webViewCookieModel.setPinCode(decodeUrl(pinCode));
            }
        }
    }

    public void updateLocationFromCookie(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        Logger.getInstance().logError("MapInteractor", "updateLocationDataFromWebView COOKIES :" + cookie);
        if (cookie != null) {
            String cookies[] = cookie.split(";");
            // Needs at least two cookies; names are matched by substring, and a value is cut off
            // at any second =.
            if (cookies.length > 1) {
                String fcLocality = "";
                String globalPincode = "";
                String emirates = "";
                for (int i = 0; i < cookies.length; i++) {
                    if (cookies[i].contains("FC_Locality")) {
                        if (cookies[i].split("=").length > 1) {
                            // After decoding, FC_Locality is split on commas with trailing empties
                            // kept: "Al Barsha,Dubai" gives locality Al Barsha and emirate Dubai,
                            // "Marina," gives an empty emirate, and a value with no comma leaves
                            // the emirate empty.
                            if (decodeUrl(cookies[i].split("=")[1]).contains(",")) {
                                fcLocality = decodeUrl(cookies[i].split("=")[1]).split(",", -1)[0];
                                emirates = decodeUrl(cookies[i].split("=")[1]).split(",", -1)[1];
                            } else {
                                fcLocality = decodeUrl(cookies[i].split("=")[1]);
                                emirates = "";
                            }
                        }
                        Logger.getInstance().logError("MapInteractor", "updateLocationDataFromWebView FC_LOCALITY :" + fcLocality);
                    }
                    if (cookies[i].contains("globalPincode")) {
                        if (cookies[i].split("=").length > 1) {
                            globalPincode = cookies[i].split("=")[1];
                        }
                        Logger.getInstance().logError("MapInteractor", "updateLocationDataFromWebView GLOBAL_PINCODE :" + globalPincode);
                    }
                }
                // Returns without writing when the decoded pincode, emirate and locality all match
                // the stored ones, ignoring case; any single difference rewrites all three, stores
                // the pincode decoded and clears the address id.
                if (!(!UserProfile.getInstance().getPincode().equalsIgnoreCase(decodeUrl(globalPincode))
                        || !UserProfile.getInstance().getEmirates().equalsIgnoreCase(emirates)
                        || !UserProfile.getInstance().getLocality().equalsIgnoreCase(fcLocality))) {
                    return;
                }
                UserProfile.getInstance().setEmirates(emirates);
                UserProfile.getInstance().setLocality(fcLocality);
                UserProfile.getInstance().setEmiratesEn(emirates);
                UserProfile.getInstance().setLocalityEn(fcLocality);
                UserProfile.getInstance().setAddressId("");
                UserProfile.getInstance().setPincode(decodeUrl(globalPincode));
            }
        }
    }


}
