/*
 * Flattens the server's AppCommonConfig into the COMMON_CONFIG preference file and reads it back.
 * setCommonConfiguration turns each CountryConfigVersion into a JSON object, stores the whole
 * array as one string beside the global values, and commits them together. Every per-country
 * getter then reparses that string and scans it for the cnid. No parsed copy is kept, so each
 * getter reads what the last commit stored.
 */
package app.config;

import android.content.Context;

import app.log.AppContextHolder;

import eltalia.commonlibrary.api.network.model.AppCommonConfig;
import eltalia.commonlibrary.api.network.model.CountryConfigVersion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common configuration that the server sends for all countries (AppCommonConfig), kept in the
 * COMMON_CONFIG preferences. The per-country values are stored as one JSON array, one object per
 * cnid, and looked up by cnid ignoring case; an unknown cnid gives "" or 0.
 */
public class CommonConfig extends SpHelper {

    private static final String TAG = "CommonConfig";
    private static CommonConfig instance;

    private CommonConfig() {
        // TAG is passed to init along with the file.
        init(AppContextHolder.getInstance().getContext().getSharedPreferences("COMMON_CONFIG", Context.MODE_PRIVATE), TAG);
    }

    public static synchronized CommonConfig getInstance() {
        if (instance == null) {
            instance = new CommonConfig();
        }
        return instance;
    }

    public void setCommonConfiguration(AppCommonConfig model) {
        if (model == null) {
            return;
        }
        // Built afresh, so the stored list is replaced rather than merged; a null country list
        // stores "[]".
        JSONArray countries = new JSONArray();
        if (model.getCountryConfigVersions() != null) {
            for (CountryConfigVersion country : model.getCountryConfigVersions()) {
                // A JSONException drops only that one country's object, because it is thrown
                // before countries.put can add it.
                try {
                    countries.put(new JSONObject()
                            .put("cnid", country.getCnid())
                            .put("currency", country.getCurrency())
                            .put("currency_ar", country.getCurrency_ar())
                            .put("countryName", country.getCountryName())
                            .put("countryName_ar", country.getCountryName_ar())
                            .put("drawerMenuServiceVersion", country.getDrawerMenuServiceVersion())
                            .put("drawerParentingMenuServiceVersion", country.getDrawerParentingMenuServiceVersion())
                            .put("urlconfigversion", country.getUrlconfigversion())
                            .put("deeplinkdomains", country.getDeeplinkdomains())
                            .put("flagImageUrl", country.getFlagImageUrl())
                            .put("defaultLanguage", country.getDefaultLanguage()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // All six values go in one commit, which writes before returning.
        editor.putString("countries", countries.toString())
                .putInt("deepLinkVersion", model.getDeepLinkVersion())
                .putLong("appRestartInterval", model.getAppRestartInterval())
                .putString("appRestartSkipActivities", model.getAppRestartSkipActivities())
                .putString("appsflyerOnelinkTtl", model.getAppsflyerOnelinkTtl())
                .putInt("homePageRefreshTime", model.getHomePageRefreshTime())
                .commit();
    }

    private JSONArray countries() {
        // Parses the stored string on every call. A missing key gives "[]", and unparsable text
        // gives an empty array, so callers never see an exception.
        try {
            return new JSONArray(prefs.getString("countries", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private JSONObject country(String cnid) {
        // The first entry whose cnid matches ignoring case wins, e.g. "ae" finds a stored "AE",
        // and non-object entries are skipped. No match, or a null cnid, returns an empty object,
        // so the opt getters give "" and 0.
        JSONArray countries = countries();
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.optJSONObject(i);
            if (country != null && country.optString("cnid").equalsIgnoreCase(cnid)) {
                return country;
            }
        }
        return new JSONObject();
    }

    /**
     * The cnids of all countries, comma separated, in the server's order.
     */
    public String getAllCountriesCnids() {
        StringBuilder cnids = new StringBuilder();
        JSONArray countries = countries();
        for (int i = 0; i < countries.length(); i++) {
            // A comma goes before every entry but the first: stored AE then SA give "AE,SA", and
            // an empty store gives "".
            if (cnids.length() > 0) {
                cnids.append(",");
            }
            cnids.append(countries.optJSONObject(i).optString("cnid"));
        }
        return cnids.toString();
    }

    public String getCountryName(String cnid, String languageCode) {
        JSONObject country = country(cnid);
        // The Arabic name is used only when languageCode is "ar" in any case and that name is
        // non-empty. For "en", or a null code, it falls back to countryName.
        String name = "ar".equalsIgnoreCase(languageCode) ? country.optString("countryName_ar") : "";
        return name.length() > 0 ? name : country.optString("countryName");
    }

    public String getCurrency(String cnid, String languageCode) {
        JSONObject country = country(cnid);
        // Same fallback as getCountryName: "ar" with an empty currency_ar still returns currency.
        String currency = "ar".equalsIgnoreCase(languageCode) ? country.optString("currency_ar") : "";
        return currency.length() > 0 ? currency : country.optString("currency");
    }

    public String getDefaultLanguage(String cnid) {
        return country(cnid).optString("defaultLanguage");
    }

    public String getLanguageForCnid(String cnid) {
        // Same value as getDefaultLanguage.
        return getDefaultLanguage(cnid);
    }

    public int getDrawerMenuServiceVersion(String cnid) {
        return country(cnid).optInt("drawerMenuServiceVersion");
    }

    public int getDrawerVersion(String cnid) {
        // Reads the parenting drawer version, not drawerMenuServiceVersion.
        return country(cnid).optInt("drawerParentingMenuServiceVersion");
    }

    public String getFlagImageUrl(String cnid) {
        return country(cnid).optString("flagImageUrl");
    }

    public String getSupportedDeeplinkDomain(String cnid) {
        return country(cnid).optString("deeplinkdomains");
    }

    public int getUrlConfigVersion(String cnid) {
        return country(cnid).optInt("urlconfigversion");
    }

    public int getUaeDeepLinkVersion() {
        // Global, not per cnid; 0 until setCommonConfiguration has run.
        return prefs.getInt("deepLinkVersion", 0);
    }

    public long getAppRestartInterval() {
        return prefs.getLong("appRestartInterval", 0L);
    }

    public String getAppRestartSkipActivities() {
        String activities = prefs.getString("appRestartSkipActivities", "");
        // Callers get "" rather than null when nothing is stored.
        return activities != null ? activities : "";
    }

    public String getAppsflyerOnelinkTtl() {
        String ttl = prefs.getString("appsflyerOnelinkTtl", "");
        return ttl != null ? ttl : "";
    }

    public int getHomePageRefreshTimeInSec() {
        // 0 until a config has been saved.
        return prefs.getInt("homePageRefreshTime", 0);
    }
}
