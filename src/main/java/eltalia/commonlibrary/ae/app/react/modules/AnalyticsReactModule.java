/*
 * Takes analytics requests from JavaScript as a JSON string plus two integer codes and routes them
 * to the app's trackers. The first code i picks the target: 1 goes to AnalyticsFacade and
 * AnalyticsTracker, 2 to EventReporter or MoengageAnalytics, 3 to JsonMapParser, and 4 to the
 * analytics5 tracker. The second code i2 picks the call within that target, and unmatched pairs do
 * nothing. screenNameForGA carries state across calls: a screen call sets it, and later events and
 * the cart and product-detail helpers read it. Exceptions are printed and swallowed, so JavaScript
 * never sees an error.
 */
package eltalia.commonlibrary.ae.app.react.modules;

import app.common.AnalyticsTracker;

import app.log.Logger;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bundle.EventReporter;
import app.bundle.JsonMapParser;

import app.analytics5.MoengageAnalytics;

import app.bundle.AnalyticsFacade;

public class AnalyticsReactModule extends ReactContextBaseJavaModule {
    public String TAG = "AnalyticsReactModule";
    /**
     * Holds the last ga_screen_name from an i=1, i2=1 call. An i=1, i2=3 call fills it from the
     * current activity's local class name while it is still empty.
     */
    public String screenNameForGA = "";

    public AnalyticsReactModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void sendAnalytics(String string, final int i, final int i2) {
        Logger.getInstance().logError(TAG, "sendAnalyticsReact() called with: jsonString = [" + string + "], analyticsType = [" + i + "], eventType = [" + i2 + "], screenNameForGA = [" + this.screenNameForGA);
        // A null or blank string returns without doing anything; malformed JSON throws a
        // JSONException, which the outer catch handles.
        if (string != null) {
            try {
                if (string.trim().length() > 0) {
                    final JSONObject jSONObject = new JSONObject(string);
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                // For i=4 only i2=1 is handled. For example,
                                // {"lotame_event_with_value":[...]} without the shopping key uses
                                // the default "true", so trackEvents receives true.
                                if (i == 4 && i2 == 1) {
                                    try {
                                        JSONArray optJSONArray = jSONObject.optJSONArray("lotame_event_with_value");
                                        String optString = jSONObject.optString("lotame_event_is_shopping", "true");
                                        app.analytics5.AnalyticsTracker.getInstance()
                                                .trackEvents(optJSONArray, optString.trim().equalsIgnoreCase("true"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (i2 != 1) {
                            } else {
                                // With i=3 and i2=1, wea_screen_name and the wea_map_json object
                                // go to JsonMapParser; any other i2 does nothing.
                                JsonMapParser.parseMap(jSONObject.optString("wea_screen_name", ""), jSONObject.optJSONObject("wea_map_json"));
                            }
                        } else if (i2 == 1) {
                            // For i=2, each i2 from 1 to 4 sends fa_screen_name, fa_bundle_json
                            // and from_method to EventReporter. Values 2, 3 and 4 add the flag
                            // pairs (true,true), (true,false) and (false,true).
                            EventReporter.reportEvent(getCurrentActivity(), jSONObject.optString("fa_screen_name", ""), jSONObject.optJSONObject("fa_bundle_json"), jSONObject.optString("from_method", ""));
                        } else if (i2 == 2) {
                            EventReporter.reportEventWithFlags(getCurrentActivity(), jSONObject.optString("fa_screen_name", ""), jSONObject.optJSONObject("fa_bundle_json"), jSONObject.optString("from_method", ""), true, true);
                        } else if (i2 == 3) {
                            EventReporter.reportEventWithFlags(getCurrentActivity(), jSONObject.optString("fa_screen_name", ""), jSONObject.optJSONObject("fa_bundle_json"), jSONObject.optString("from_method", ""), true, false);
                        } else if (i2 == 4) {
                            EventReporter.reportEventWithFlags(getCurrentActivity(), jSONObject.optString("fa_screen_name", ""), jSONObject.optJSONObject("fa_bundle_json"), jSONObject.optString("from_method", ""), false, true);
                        } else if (i2 != 5 || !MoengageAnalytics.isEnabled()) {
                        } else {
                            // i2=5 reaches MoengageAnalytics only when its isEnabled() returns
                            // true; any other i2 is ignored.
                            MoengageAnalytics.sendEventWithData(getCurrentActivity(), jSONObject.optString("fa_screen_name", ""), jSONObject.optJSONObject("fa_bundle_json"), jSONObject.optString("from_method", ""));
                        }
                    } else if (i2 == 1) {
                        // The value is stored before the emptiness check, so an empty
                        // ga_screen_name still clears the shared screen name and then returns
                        // without tracking.
                        screenNameForGA = jSONObject.optString("ga_screen_name", "");
                        if (screenNameForGA.equalsIgnoreCase("")) {
                            return;
                        }
                        AnalyticsFacade.trackScreen(jSONObject.optString("ga_screen_name", ""));
                        checkLotaMeScreenTracking(jSONObject);
                    } else if (i2 == 2) {
                        // ga_dimension_no becomes 0 when it is absent or cannot be converted to an
                        // int.
                        AnalyticsFacade.trackValue(jSONObject.optString("ga_screen_name", ""), jSONObject.optInt("ga_dimension_no", 0), jSONObject.optString("ga_dimension_value", ""));
                    } else {
                        // Under i=1, any i2 other than 1, 2 or 3 returns here.
                        if (i2 != 3) {
                            return;
                        }
                        try {
                            if (screenNameForGA == null || screenNameForGA.isEmpty()) {
                                // Falls back to the activity's local class name. With no current
                                // activity this throws, and the catch sets the name to empty.
                                screenNameForGA = getCurrentActivity().getLocalClassName();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            screenNameForGA = "";
                        }
                        String optString2 = jSONObject.optString("ga_event_category", "");
                        if (optString2 != null && optString2.length() > 0) {
                            // A category of EnhancedProductDetailEvent, compared after trimming
                            // and ignoring case, goes to the product-detail helper instead of
                            // trackEvent.
                            if (optString2.trim().equalsIgnoreCase("EnhancedProductDetailEvent")) {
                                codeForEnhancedProductDetailAnalytics(jSONObject);
                            } else {
                                AnalyticsFacade.trackEvent(optString2, jSONObject.optString("ga_event_action", ""), jSONObject.optString("ga_event_label", ""), jSONObject.optString("ga_event_value", ""), screenNameForGA);
                            }
                        }
                        // Runs for every i=1, i2=3 call, even when the category is empty; the
                        // helper does its own check for Buynow.
                        codeForEnhacedAddToCartAnalytics(jSONObject);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private void checkLotaMeScreenTracking(JSONObject jsonobject) {
        app.analytics5.AnalyticsTracker.getInstance();
    }

    private void codeForEnhacedAddToCartAnalytics(JSONObject jSONObject) {
        try {
            // Acts only when ga_event_category is Buynow in any case and ga_event_analytics_data
            // is a non-blank string, which is parsed as a separate JSON object.
            if (jSONObject.optString("ga_event_category", "").equalsIgnoreCase("Buynow")) {
                String optString = jSONObject.optString("ga_event_analytics_data", "");
                if (!optString.trim().equalsIgnoreCase("")) {
                    JSONObject jSONObject2 = new JSONObject(optString);
                    // Combo products send only the id, name and price to the click tracker, with
                    // blanks for the category, brand and listing fields.
                    if (jSONObject2.optBoolean("is_combo", false)) {
                        AnalyticsTracker.trackAddToCartClick(jSONObject2.optString("prod_id", ""), jSONObject2.optString("prod_name", ""), //prdname
                                "", "", "", jSONObject2.optString("prod_price", ""), "", "", jSONObject.optString("ga_event_action", ""), screenNameForGA);
                    } else {
                        AnalyticsTracker.trackAddToCartClick(jSONObject2.optString("prod_id", ""), jSONObject2.optString("prod_name", ""), //prdname
                                jSONObject2.optString("cat_id", ""),
                                jSONObject2.optString("sub_cat_id", ""),
                                jSONObject2.optString("brand_id", ""),
                                jSONObject2.optString("prod_price", ""), jSONObject2.optString("listing_ref", ""), "", jSONObject.optString("ga_event_action", ""), screenNameForGA);
                    }
                }
                // The same string is parsed again for the second tracker. Combos pass quantity "1"
                // and blanks for size, category, brand and color; other products take
                // prod_quantity and those fields from the data.
                if (!optString.trim().equalsIgnoreCase("")) {
                    JSONObject jSONObject3 = new JSONObject(optString);
                    app.analytics5.AnalyticsTracker instance = app.analytics5.AnalyticsTracker.getInstance();
                    if (jSONObject3.optBoolean("is_combo", false)) {
                        instance.trackCartAdd(jSONObject3.optString("prod_name", ""), jSONObject3.optString("prod_id", ""), jSONObject3.optString("prod_discount_price", ""), jSONObject3.optString("prod_discount", ""), "", "", "", "1", "", "", true);
                    } else {
                        instance.trackCartAdd(jSONObject3.optString("prod_name", ""), jSONObject3.optString("prod_id", ""), jSONObject3.optString("prod_discount_price", ""), jSONObject3.optString("prod_discount", ""), jSONObject3.optString("prod_size", ""), jSONObject3.optString("cat_id", ""), jSONObject3.optString("sub_cat_id", ""), jSONObject3.optString("prod_quantity", ""), jSONObject3.optString("prod_brand_name", ""), jSONObject3.optString("prod_color", ""), true);
                    }
                }
            }
        } catch (Exception e) {
            // Malformed data throws at the first parse, so neither tracker is called.
            e.printStackTrace();
        }
    }

    private void codeForEnhancedProductDetailAnalytics(JSONObject jSONObject) {
        // Reads product_id, subCat_id and listingRef2 from the top-level event object, not from
        // nested analytics data; missing keys become empty strings.
        AnalyticsTracker.trackProductDetailClick(jSONObject.optString("product_id", ""), jSONObject.optString("product_name", ""), jSONObject.optString("cat_id", ""), jSONObject.optString("subCat_id", ""), jSONObject.optString("brand_id", ""), jSONObject.optString("position_no", ""), jSONObject.optString("listingRef2", ""), jSONObject.optString("list_param", ""), screenNameForGA);
    }

    /**
     * Copies each top-level key with its raw value, so nested objects stay JSONObject or JSONArray
     * rather than maps. On an error, the entries copied so far are returned.
     */
    public static Map<String, Object> jsonObjectToMap(JSONObject jSONObject) {
        HashMap hashMap = new HashMap();
        try {
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String str = (String) keys.next();
                hashMap.put(str, jSONObject.get(str));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }


    @ReactMethod
    public void setMoengageCommonAttributes(String str, String str2) {
        try {
            // str must be a JSON object string; if parsing fails, the error is printed and nothing
            // is set.
            MoengageAnalytics.setCommonAttributes(new JSONObject(str), str2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Allows this module to replace an already registered module with the same name, TAG.
        return true;
    }

}
