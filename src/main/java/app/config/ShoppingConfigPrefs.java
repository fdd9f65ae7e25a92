/*
 * Stores shopping URL configuration JSON per country and language in the SHOPPING_CONFIG
 * preferences file, with one string entry for each country prefix plus language code. Saving picks
 * the country from AppController2. Reading picks the key from the given country id and the current
 * language from AppUtils. clearShoppingConfigs removes the ar and en entries of all five
 * countries. cachedConfig holds the JSON last saved or read.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.AppUtils;
import app.log.AppContextHolder;
import app.log.Logger;

import app.config3.AppController2;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingConfigPrefs extends SpHelper {
    /**
     * Filled on the first getInstance call.
     */
    public static ShoppingConfigPrefs instance;
    private JSONObject cachedConfig = new JSONObject();

    /**
     * These are key prefixes; a language code such as en or ar is appended to form the stored key.
     * The BHR prefix matches what saveShoppingConfigUrlJson builds by upper-casing the country id
     * bhr.
     */
    private String uaeConfigKey = "UAE_SHOPPING_URL_CONFIG";
    private String omnConfigKey = "OMN_SHOPPING_URL_CONFIG";
    private String bhnConfigKey = "BHR_SHOPPING_URL_CONFIG";
    private String kwtConfigKey = "KWT_SHOPPING_URL_CONFIG";
    private String ksaConfigKey = "KSA_SHOPPING_URL_CONFIG";

    private String configKey = "ShoppingUrlConfigNew";

    /**
     * Needs AppContextHolder to hold a context already. init turns configKey into the log tag
     * suffix.
     */
    private ShoppingConfigPrefs() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext()
                .getSharedPreferences("SHOPPING_CONFIG", Context.MODE_PRIVATE);
        init(sp, configKey);
    }

    public static ShoppingConfigPrefs getInstance() {
        if (instance == null) {
            instance = new ShoppingConfigPrefs();
        }
        return instance;
    }

    /**
     * Only the ar and en variants are removed; entries under any other language code stay. apply
     * writes in the background, unlike the commit used when saving.
     */
    public void clearShoppingConfigs() {
        try {
            editor.remove(uaeConfigKey + "ar");
            editor.remove(uaeConfigKey + "en");
            editor.remove(omnConfigKey + "ar");
            editor.remove(omnConfigKey + "en");
            editor.remove(bhnConfigKey + "ar");
            editor.remove(bhnConfigKey + "en");
            editor.remove(kwtConfigKey + "ar");
            editor.remove(kwtConfigKey + "en");
            editor.remove(ksaConfigKey + "ar");
            editor.remove(ksaConfigKey + "en");
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cnidValue must not be null, since a switch on a null String throws. Unknown country ids fall
     * back to the uae key. A missing entry reads as an empty string, which new JSONObject rejects,
     * so the result is an empty object rather than null. Example: kwt with language en reads
     * KWT_SHOPPING_URL_CONFIGen.
     */
    public JSONObject getShoppingConfigUrlJson(String cnidValue) {
        Logger.getInstance().logError(configKey, "getShoppingConfigUrlJson: " + " cnid" + cnidValue);
        Logger.getInstance().logError(configKey, "APP_CONFIG_CHECK getShoppingConfigUrlJson From Pref : " + cnidValue);

        String configJson;
        switch (cnidValue) {
            case "omn":
                configJson = prefs.getString(
                        omnConfigKey + AppUtils.getLanguageCode(), "");
                break;
            case "bhr":
                configJson = prefs.getString(
                        bhnConfigKey + AppUtils.getLanguageCode(), "");
                break;
            case "kwt":
                configJson = prefs.getString(
                        kwtConfigKey + AppUtils.getLanguageCode(), "");
                break;
            case "ksa":
                configJson = prefs.getString(
                        ksaConfigKey + AppUtils.getLanguageCode(), "");
                break;
            case "uae":
                configJson = prefs.getString(
                        uaeConfigKey + AppUtils.getLanguageCode(), "");
                break;
            default:
                configJson = prefs.getString(
                        uaeConfigKey + AppUtils.getLanguageCode(), "");
                break;
        }
        try {
            cachedConfig = new JSONObject(configJson);
        } catch (JSONException e) {
            cachedConfig = new JSONObject();
        }
        return cachedConfig;
    }

    /**
     * Null or empty JSON is ignored. The stored key comes from AppController2's country id, and
     * the cnid argument is only logged. A null, empty or uae id uses the uae key. Example: id kwt
     * with languageCode en stores under KWT_SHOPPING_URL_CONFIGen, the key
     * getShoppingConfigUrlJson reads for kwt in English.
     */
    public void saveShoppingConfigUrlJson(JSONObject configJson, String cnid, String languageCode) {
        Logger.getInstance().logError(configKey, "APP_CONFIG_CHECK setShoppingConfigUrlJsonToSP: " + " cnid" + cnid + "  -->" + configJson);
        if (configJson != null && configJson.length() > 0) {
            try {
                String cnidValue = AppController2.getInstance().getCnidValue();
                if (cnidValue == null || cnidValue.isEmpty() || cnidValue.toLowerCase().equals("uae")) {
                    editor.putString(
                            uaeConfigKey + languageCode,
                            configJson.toString());
                } else {
                    String countryConfigKey = cnidValue.toUpperCase() + "_SHOPPING_URL_CONFIG" + languageCode;
                    editor.putString(countryConfigKey, configJson.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commit runs and cachedConfig is updated even when the try block above failed.
            editor.commit();
            cachedConfig = configJson;
        }
    }
}
