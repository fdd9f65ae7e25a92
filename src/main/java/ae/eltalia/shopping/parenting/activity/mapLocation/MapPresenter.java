/*
 * Builds the cookie values handed to the map webview and reports the interactor's cookie check
 * back to the view. buildCookies collects several sources into one JSON object: the interactor's
 * cookie URL, the session's auth fields when logged in, location, language and device values from
 * the profile and prefs, and any LoginController headers. It then Base64-encodes each non-null
 * value. subscribeModelData runs the interactor's check on an IO thread and delivers its Boolean
 * to view.loadMapUrl on the main thread. A single Disposable field holds the live subscription,
 * and each new subscription disposes the one before it. The remaining methods pass webview strings
 * straight to the interactor.
 */
package ae.eltalia.shopping.parenting.activity.mapLocation;

import app.common.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.util.Base64;

import app.config.AppPrefsHelper;
import app.config.UserProfile;

import app.googlelogin.LoginController;

import app.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MapPresenter {

    /**
     * Serves as the log tag and also as the first argument of the cart-prefs reads in
     * buildCookies.
     */
    private final String TAG = "MapPresenter";

    private MapView view;
    private MapInteractor model;
    /**
     * Holds the current cookie-check subscription; onSubscribe disposes the earlier one before
     * storing the new one.
     */
    private Disposable modelData;
    private UserProfile userSession;

    public MapPresenter(UserProfile userSession,MapView view, MapInteractor model) {
        this.view = view;
        this.model = model;
        this.userSession=userSession;
    }

    /**
     * Returns a new object with the same keys and encoded values; keys holding Java null or
     * JSONObject.NULL are dropped, and a put that fails skips only that key. Null or empty input
     * gives an empty object.
     */
    private JSONObject encodeCookieValues(JSONObject jsonObject) {
        JSONObject cookieValue = new JSONObject();
        if (jsonObject != null) {
            if (jsonObject.length() > 0) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.opt(key);
                    if (value != null) {
                        if (!JSONObject.NULL.equals(value)) {
                            // optString turns non-string values into text before encoding, so
                            // courierflag true is encoded from "true".
                            String cookie = jsonObject.optString(key);
                            try {
                                Logger.getInstance().logError(TAG, "forencode :" + key);
                                cookieValue.put(key, encode(cookie));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        Logger.getInstance().logError(TAG, "Created Cookie json Object for implementation that need to be hit to webview: " + cookieValue.names());
        return cookieValue;
    }

    /**
     * Trims the value and encodes its default-charset bytes as URL-safe Base64 ('-' and '_'
     * instead of '+' and '/') on one line, keeping '=' padding: "ab" gives "YWI=". A null argument
     * throws NullPointerException at trim.
     */
    public String encode(String cookie) {
        String encCookie = Base64.encodeToString(cookie.trim().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        Logger.getInstance().logError(TAG, "encode:" + encCookie.length());
        return encCookie;
    }
    /**
     * Builds the cookie values that are handed to the map webview, each value Base64 encoded.
     *
     * @return JSON object of encoded cookie values
     */
    public JSONObject buildCookies() {
        JSONObject mCookieJSON = new JSONObject();
        try {
            // The map_cookies key is always written; a null cookie URL becomes an empty string.
            if(model.getCookieUrl()!=null){
                mCookieJSON.put("map_cookies", model.getCookieUrl());
            }else{
                mCookieJSON.put("map_cookies", "");
            }

            // Auth and user identity keys are added only for a logged-in session, so a guest's
            // webview receives none of them.
            if (userSession.isLoggedIn()) {
                mCookieJSON.put("FC_AUTH", userSession.getAuth());
                mCookieJSON.put("_$FC_UserInfo$_", userSession.getUserId());
                mCookieJSON.put("_$FC_LoginInfo$_", userSession.getMail());
            }

            mCookieJSON.put("globalPincode", UserProfile.getInstance().getPincode());
            // Locality and emirate are joined with a comma, e.g. locality "Marina" and emirate
            // "Dubai" give "Marina,Dubai".
            mCookieJSON.put("FC_Locality", UserProfile.getInstance().getLocality() + "," + UserProfile.getInstance().getEmirates());
            mCookieJSON.put("globalEmirate", UserProfile.getInstance().getEmirates());
            mCookieJSON.put("FC_lang", AppUtils.getLanguageCode());

            mCookieJSON.put("currentLat1", UserProfile.getInstance().getLatitude());
            mCookieJSON.put("currentLon1", UserProfile.getInstance().getLongitude());
            mCookieJSON.put("googletextdata", UserProfile.getInstance().getGoogleMapText());
            mCookieJSON.put("courierflag", UserProfile.getInstance().isCourierFlag());


            Logger.getInstance().logError(TAG, "Constants.FC_LANG :- " + AppUtils.getLanguageCode());

            // Both device values fall back to an empty string when the pref is unset.
            mCookieJSON.put("FC_ADV_ID", AppPrefsHelper.getCartPrefs().getString2(TAG, "advertising_id", ""));
            mCookieJSON.put("FC_DID", AppPrefsHelper.getCartPrefs().getString2(TAG, "FC_DID", ""));
            mCookieJSON.put("FC_APP_VERSION", "1.0.8");


            // Headers are copied after every fixed key, so a header whose name matches an earlier
            // key overwrites that value. Keys are cast to String because the map is raw.
            if (LoginController.getInstance().getHeaders() != null) {
                HashMap header = LoginController.getInstance().getHeaders();
                webview.Logger.getInstance().debug(TAG,"header:"+header.keySet());
                Set<Map.Entry> entrySet = header.entrySet();
                Iterator<Map.Entry> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = iterator.next();
                    try {
                        mCookieJSON.put((String) entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            Logger.getInstance().logError(TAG, "Created Cookie json Object for implementation that need to be hit to webview: " + mCookieJSON.names());
            // Encoding runs once over the finished object, so every key put above, headers
            // included, comes out encoded.
            mCookieJSON = encodeCookieValues(mCookieJSON);
            return mCookieJSON;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCookieJSON;
    }

    /**
     * Subscribes to the cookie check of the interactor and passes its result to the view.
     */
    public void subscribeModelData() {
        // The raw Observable delivers its values as Object, hence the cast in onNext.
        Observable bg = model.createCookieCheck(userSession);
        // subscribeOn moves the check onto the IO scheduler; observeOn brings callbacks back to
        // the main thread so the view can be touched.
        bg.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable mData) {
                        if (modelData != null && !modelData.isDisposed()) {
                            modelData.dispose();
                        }
                        modelData = mData;
                    }

                    @Override
                    public void onNext(Object value) {
                        Logger.getInstance().logError(TAG, "on model data update");
                        try {
                            // A value that is not a Boolean throws here and is caught, and the
                            // view gets false instead.
                            view.loadMapUrl((Boolean) value);
                        }catch (Exception e){
                            e.printStackTrace();
                            view.loadMapUrl(false);
                        }


                    }

                    @Override
                    public void onComplete() {
                        Logger.getInstance().logError(TAG, "discussion detail comlete :");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors also lead to loadMapUrl(false), so a failed check is handled like
                        // a negative result.
                        view.loadMapUrl(false);
                    }
                });
    }

    /**
     * The data argument is not used. Each call builds a new cookie check, whose subscription
     * replaces the earlier one.
     */
    public void reload(String data) {
        subscribeModelData();
    }


    /**
     * Parsing failures are only printed; deleteLocation has no such catch, so its exceptions reach
     * the caller.
     */
    public void updateLocation(String data){
        try {
            model.readPincodeFromCookie(data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void deleteLocation(String data){
        model.updateLocationFromCookie(data);
    }

    /**
     * With no interactor the value is silently ignored.
     */
    public void storeValue(String key, String data) {
        if(model!=null){
            model.storeDecodedValue(key,data);
        }

    }






}
