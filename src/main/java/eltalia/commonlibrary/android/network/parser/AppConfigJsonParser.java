/*
 * Turns an app configuration JSON object into an AppCommonConfig and reports the result through a
 * callback rather than a return value. parseAppConfig copies each recognised top-level key onto
 * the model, then builds one CountryConfigVersion per element of the country array. A null or
 * empty object leads to onError. Otherwise onSuccess is called, even when a JSONException stopped
 * the parse partway.
 */
package eltalia.commonlibrary.android.network.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import eltalia.commonlibrary.api.network.model.AppCommonConfig;
import eltalia.commonlibrary.api.network.model.CountryConfigVersion;

public class AppConfigJsonParser {

    /**
     * Receives the outcome; error codes are plain ints, and 20 is the one used here for a missing
     * response.
     */
    public interface AppConfigListener {
        void onSuccess(AppCommonConfig appCommonConfig);
        void onError(String message, int errorCode);
    }

    /**
     * The listener must be non-null because both branches call it directly, and the callback runs
     * on the calling thread before this method returns.
     */
    public void parseAppConfig(JSONObject jsonObject, AppConfigListener listener) {
        // An object with no keys, such as {}, is treated like null and never reaches the model.
        if(jsonObject != null && jsonObject.length() > 0) {
            AppCommonConfig appConfig = new AppCommonConfig();
            try {

                // Each key is guarded by has(), so an absent key leaves the field as a new
                // AppCommonConfig holds it, while a present value that can't be read as a number
                // makes optInt store 0.
                if (jsonObject.has("androidsinglebundleversion")) {
                    appConfig.setAndroidsinglebundleversion(jsonObject.optInt("androidsinglebundleversion"));
                }
                if (jsonObject.has("maxShortListCount")) {
                    appConfig.setMaxShortListCount(jsonObject.optInt("maxShortListCount"));
                }
                if (jsonObject.has("deepLinkVersion")) {
                    appConfig.setDeepLinkVersion(jsonObject.optInt("deepLinkVersion"));
                }
                if (jsonObject.has("androidbundleforceupdateversion")) {
                    appConfig.setAndroidbundleforceupdateversion(jsonObject.optInt("androidbundleforceupdateversion"));
                }
                if (jsonObject.has("androidRetrypolicyCount")) {
                    appConfig.setAndroidRetrypolicyCount(jsonObject.optInt("androidRetrypolicyCount"));
                }
                if (jsonObject.has("appRestartInterval")) {
                    appConfig.setAppRestartInterval(jsonObject.optLong("appRestartInterval"));
                }
                if (jsonObject.has("appRestartSkipActivities")) {
                    appConfig.setAppRestartSkipActivities(jsonObject.optString("appRestartSkipActivities"));
                }
                if (jsonObject.has("homepagerefreshtimeinsec")) {
                    // Unlike the plain optInt calls, a present but unreadable value falls back to
                    // 120; for example {"homepagerefreshtimeinsec":"abc"} stores 120, while an
                    // absent key skips the setter.
                    appConfig.setHomePageRefreshTime(jsonObject.optInt("homepagerefreshtimeinsec", 120));
                }
                if (jsonObject.has("consolewbtags")) {
                    appConfig.setConsolLogwebTags(jsonObject.optString("consolewbtags"));
                }
                if (jsonObject.has("remoteConfigReqHitSec")) {
                    appConfig.setRemoteConfigReqHitSec(jsonObject.optLong("remoteConfigReqHitSec", 0L));
                }
                if (jsonObject.has("notificationinterval")) {
                    appConfig.setNotificationinterval(jsonObject.optInt("notificationinterval"));
                }
                if (jsonObject.has("appsflyer_onelink_ttl")) {
                    // Stored as text with a fallback of 31d, not converted to a number.
                    appConfig.setAppsflyerOnelinkTtl(jsonObject.optString("appsflyer_onelink_ttl", "31d"));
                }
                if (jsonObject.has("countryVersionsArray")) {
                    // getJSONArray, unlike the opt calls, throws JSONException when the value is
                    // not an array, which sends the whole parse to the catch below.
                    JSONArray countryConfigArray = jsonObject.getJSONArray("countryVersionsArray");
                    ArrayList<CountryConfigVersion> configVersions = new ArrayList<>();

                    for (int i = 0; i < countryConfigArray.length(); i++) {
                        // getJSONObject throws on a non-object element, so one bad entry ends the
                        // loop, and the entries gathered so far are lost because
                        // setCountryConfigVersions runs only after the loop completes.
                        JSONObject countryConfigjson = countryConfigArray.getJSONObject(i);
                        CountryConfigVersion configVersion = new CountryConfigVersion();

                        if (countryConfigjson.has("cnid")) {
                            configVersion.setCnid(countryConfigjson.optString("cnid"));
                        }
                        if (countryConfigjson.has("currency")) {
                            configVersion.setCurrency(countryConfigjson.optString("currency"));
                        }
                        if (countryConfigjson.has("currency_ar")) {
                            configVersion.setCurrency_ar(countryConfigjson.optString("currency_ar"));
                        }
                        if (countryConfigjson.has("country")) {
                            configVersion.setCountryName(countryConfigjson.optString("country"));
                        }
                        if (countryConfigjson.has("country_ar")) {
                            configVersion.setCountryName_ar(countryConfigjson.optString("country_ar"));
                        }
                        if (countryConfigjson.has("drawerMenuServiceVersion")) {
                            configVersion.setDrawerMenuServiceVersion(countryConfigjson.optInt("drawerMenuServiceVersion"));
                        }
                        if (countryConfigjson.has("drawerParentingMenuServiceVersion")) {
                            configVersion.setDrawerParentingMenuServiceVersion(countryConfigjson.optInt("drawerParentingMenuServiceVersion"));
                        }
                        if (countryConfigjson.has("urlconfigversion")) {
                            configVersion.setUrlconfigversion(countryConfigjson.optInt("urlconfigversion"));
                        }
                        if (countryConfigjson.has("deeplinkdomains")) {
                            configVersion.setDeeplinkdomains(countryConfigjson.optString("deeplinkdomains"));
                        }
                        if (countryConfigjson.has("flagImageUrl")) {
                            configVersion.setFlagImageUrl(countryConfigjson.optString("flagImageUrl"));
                        }
                        if (countryConfigjson.has("defaultLanguage")) {
                            configVersion.setDefaultLanguage(countryConfigjson.optString("defaultLanguage"));
                        }
                        // Every object element is added, even one with none of the known keys, so
                        // a finished list has one entry per array element.
                        configVersions.add(configVersion);
                    }
                    appConfig.setCountryConfigVersions(configVersions);
                }
            } catch (JSONException e) {
                // The exception is only printed; fields set before the failure stay on the model.
                e.printStackTrace();
            }
            // Reached after both complete and interrupted parses, so the callback alone doesn't
            // show which one happened.
            listener.onSuccess(appConfig);
        } else {
            listener.onError("RESPONSE_NULL", 20);
        }
    }
}
