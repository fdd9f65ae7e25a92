/*
 * Builds the parameters of a WhatsApp click event from a deep link and its URI and sends them to
 * the analytics helper. The constructor starts the work at once. startTracking runs one RxJava
 * callable on the io scheduler, and that callable reads each field first from the deep link's JSON
 * array values and then from the URI query. The success consumer hands the resulting map to
 * sendTrackingEvent. The only shared state is the subscription, which sendTrackingEvent or the
 * error consumer disposes once the single event has been handled.
 */
package app.whatsapp.tracking;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import app.analytics5.FirebaseAnalyticsHelper;
import app.log.Logger;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.deeplink.DeepLink;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Tracks the WhatsApp link click event of a deep link and reports it to analytics.
 */
public class WhatsAppClickTracker {
    /**
     * Tag for every log line in this class, including parse error messages.
     */
    String logTag = "WhatsAppTracking";
    /**
     * The single tracking stream; it is disposed after the event is sent or after an error.
     */
    private Disposable subscription;
    /**
     * Used only to pass to the analytics call.
     */
    private final Context context;

    /**
     * Tracking starts inside the constructor, so creating the object is enough to report one
     * click.
     */
    public WhatsAppClickTracker(Context context, final Uri uri, final DeepLink deepLink) {
        this.context = context;
        startTracking(uri, deepLink);
    }

    /**
     * Splits the query on '&', trims and UTF-8 decodes both sides of each pair, and keeps
     * insertion order. Pairs without '=' or that fail to decode are dropped, and a repeated key
     * keeps its last value. For example "journey-id=j9&lang=en&flag" maps journey-id to j9 and
     * lang to en and leaves flag out. A null or blank query gives an empty map.
     */
    private static Map<String, String> parseQueryParams(Uri uri) {
        Map<String, String> queryParams = new LinkedHashMap<>();

        String query = uri.getQuery(); // Get the query string (part after '?')
        // A query with no '&' is treated as a single pair such as "a=1".
        if (query != null && !query.trim().isEmpty()) {
            String[] pairs = query.split("&"); // Split by '&'
            for (String pair : pairs) {
                if (pair != null && !pair.trim().isEmpty() && pair.contains("=")) {
                    // Only the first '=' splits the pair, so "a=b=c" gives key a and value "b=c".
                    int idx = pair.indexOf("=");
                    try {
                        String key = URLDecoder.decode(pair.substring(0, idx).trim(), "UTF-8");
                        String value = URLDecoder.decode(pair.substring(idx + 1).trim(), "UTF-8");
                        queryParams.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return queryParams;
    }


    /**
     * Reads a JSON array of strings, e.g. ["j1","j2"] gives two entries; Gson returns null for a
     * null string and throws on text that is not a string array.
     */
    public String[] parseStringArray(String jsonArray) {
        return new Gson().fromJson(jsonArray, String[].class);
    }

    /**
     * Catches every exception from Gson, logs its message and returns null in its place.
     */
    private String[] parseStringArrayOrNull(String jsonArray) {
        try {
            return parseStringArray(jsonArray);
        } catch (Exception e) {
            Logger.getInstance().logError(logTag, "Error while parsing deep link value " + e.getMessage());
            return null;
        }
    }

    /**
     * Subscribes once, and the emitted item is the parameter map; a null map from the callable
     * reaches the error consumer because RxJava 2 does not allow null items.
     */
    public void startTracking(final Uri uri, final DeepLink deepLink) {
        // Parsing runs on the io scheduler, and the result is delivered on the io scheduler too.
        subscription = Observable.fromCallable(new Callable<Map>() {
            @Override
            public Map call() {
                // Stays null only if something throws before the map is created, e.g. a null uri
                // makes parseQueryParams throw.
                Map<String, String> params = null;
                try {
                    Logger.getInstance().logError(logTag, "Check url contains iswa.." + uri);

                    Map<String, String> queryParamsMap = parseQueryParams(uri);

                    // The map is created before the deep link values are parsed, so any other
                    // failure below emits an empty map.
                    params = new HashMap<>();

                    Logger.getInstance().logError(logTag, "Get Split Map:-" + queryParamsMap);
                    // Each deep link value is deserialized as a JSON string array; one that fails
                    // to parse counts as absent

                    String[] journey_id = parseStringArrayOrNull(deepLink.getStringValue("journey_id"));
                    String[] link_id = parseStringArrayOrNull(deepLink.getStringValue("link_id"));
                    String[] campaign_id = parseStringArrayOrNull(deepLink.getStringValue("campaignid"));
                    String[] wa_template_name = parseStringArrayOrNull(deepLink.getStringValue("whatsapp_template_name"));
                    String[] campaign_name = parseStringArrayOrNull(deepLink.getStringValue("campaignname"));
                    String linkUrl = deepLink.getStringValue("link");
                    String[] conversion_event = parseStringArrayOrNull(deepLink.getStringValue("conversion_event"));
                    String[] conversion_filter = parseStringArrayOrNull(deepLink.getStringValue("conversion_filter"));
                    String[] iswa = parseStringArrayOrNull(deepLink.getStringValue("iswa"));
                    String[] language = parseStringArrayOrNull(deepLink.getStringValue("language"));
                    String[] cnid = parseStringArrayOrNull(deepLink.getStringValue("cnid"));
                    String[] journey_id_dash = parseStringArrayOrNull(deepLink.getStringValue("journey-id"));
                    String[] link_id_dash = parseStringArrayOrNull(deepLink.getStringValue("link-id"));
                    String[] wa_template_name_dash = parseStringArrayOrNull(deepLink.getStringValue("whatsapp-template-name"));
                    String[] conversion_event_dash = parseStringArrayOrNull(deepLink.getStringValue("conversion-event"));
                    String[] conversion_filter_dash = parseStringArrayOrNull(deepLink.getStringValue("conversion-filter"));

                    // Five fields use four sources in order: the underscore deep link key, the
                    // dash deep link key, the underscore query key, then the dash query key, and
                    // only the first array element is used. For example, with no deep link values
                    // and the query "journey-id=j9", the first three checks fail and j9 is stored
                    // under journey_id. If no source has the field, the last branch stores null
                    // under the underscore name.
                    if (journey_id != null && journey_id.length > 0) {
                        params.put("journey_id", journey_id[0]);
                    } else if (journey_id_dash != null && journey_id_dash.length > 0) {
                        params.put("journey_id", journey_id_dash[0]);
                    } else if (queryParamsMap != null && queryParamsMap.containsKey("journey_id")) {
                        params.put("journey_id", queryParamsMap.get("journey_id"));
                    } else {
                        params.put("journey_id", queryParamsMap.get("journey-id"));
                    }

                    if (link_id != null && link_id.length > 0) {
                        params.put("link_id", link_id[0]);
                    } else if (link_id_dash != null && link_id_dash.length > 0) {
                        params.put("link_id", link_id_dash[0]);
                    } else if (queryParamsMap != null && queryParamsMap.containsKey("link_id")) {
                        params.put("link_id", queryParamsMap.get("link_id"));
                    } else {
                        params.put("link_id", queryParamsMap.get("link-id"));
                    }

                    if (conversion_event != null && conversion_event.length > 0) {
                        params.put("conversion_event", conversion_event[0]);
                    } else if (conversion_event_dash != null && conversion_event_dash.length > 0) {
                        params.put("conversion_event", conversion_event_dash[0]);
                    } else if (queryParamsMap != null && queryParamsMap.containsKey("conversion_event")) {
                        params.put("conversion_event", queryParamsMap.get("conversion_event"));
                    } else {
                        params.put("conversion_event", queryParamsMap.get("conversion-event"));
                    }

                    if (conversion_filter != null && conversion_filter.length > 0) {
                        params.put("conversion_filter", conversion_filter[0]);
                    } else if (conversion_filter_dash != null && conversion_filter_dash.length > 0) {
                        params.put("conversion_filter", conversion_filter_dash[0]);
                    } else if (queryParamsMap != null && queryParamsMap.containsKey("conversion_filter")) {
                        params.put("conversion_filter", queryParamsMap.get("conversion_filter"));
                    } else {
                        params.put("conversion_filter", queryParamsMap.get("conversion-filter"));
                    }

                    if (wa_template_name != null && wa_template_name.length > 0) {
                        params.put("whatsapp_template_name", wa_template_name[0]);
                    } else if (wa_template_name_dash != null && wa_template_name_dash.length > 0) {
                        params.put("whatsapp_template_name", wa_template_name_dash[0]);
                    } else if (queryParamsMap != null && queryParamsMap.containsKey("whatsapp_template_name")) {
                        params.put("whatsapp_template_name", queryParamsMap.get("whatsapp_template_name"));
                    } else {
                        params.put("whatsapp_template_name", queryParamsMap.get("whatsapp-template-name"));
                    }

                    // The remaining five fields have no dash spelling and are added only when the
                    // deep link or the query has them, so their keys may be absent from the map.
                    if (campaign_id != null && campaign_id.length > 0) {
                        params.put("campaignid", campaign_id[0]);
                    } else if (queryParamsMap != null && queryParamsMap.containsKey("campaignid")) {
                        params.put("campaignid", queryParamsMap.get("campaignid"));
                    }

                    if (campaign_name != null && campaign_name.length > 0) {
                        params.put("campaignname", campaign_name[0]);
                    } else if (queryParamsMap != null && queryParamsMap.containsKey("campaignname")) {
                        params.put("campaignname", queryParamsMap.get("campaignname"));
                    }

                    if (language != null && language.length > 0) {
                        params.put("language", language[0]);
                    } else if (queryParamsMap != null && queryParamsMap.containsKey("language")) {
                        params.put("language", queryParamsMap.get("language"));
                    }

                    if (cnid != null && cnid.length > 0) {
                        params.put("cnid", cnid[0]);
                    } else if (queryParamsMap != null && queryParamsMap.containsKey("cnid")) {
                        params.put("cnid", queryParamsMap.get("cnid"));
                    }

                    if (iswa != null && iswa.length > 0) {
                        params.put("iswa", iswa[0]);
                    } else if (queryParamsMap != null && queryParamsMap.containsKey("iswa")) {
                        params.put("iswa", queryParamsMap.get("iswa"));
                    }

                } catch (Exception ex) {
                    Logger.getInstance().logError(logTag, "Error while whats_clicked event params parsed" + ex.getMessage());
                    ex.printStackTrace();
                }
                return params;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer() {
                    // Reads nine fields by the underscore names used above, so a field with no
                    // source arrives as null, and adds the full URI string as the url.
                    public void handleParams(Map params) {
                        try {
                            sendTrackingEvent((String) params.get("journey_id"),
                                    (String) params.get("campaignid"),
                                    (String) params.get("link_id"),
                                    (String) params.get("conversion_event"),
                                    (String) params.get("conversion_filter"),
                                    (String) params.get("language"),
                                    (String) params.get("whatsapp_template_name"),
                                    (String) params.get("cnid"),
                                    uri.toString(),
                                    (String) params.get("campaignname"));
                        } catch (Exception ex) {
                            Logger.getInstance().logError(logTag, "Error while calling onSendWhatsAppTrackingEventToJarvis() " + ex.getMessage());
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        handleParams((Map) o);
                    }
                }, new Consumer() {
                    // Logs the failure and disposes the subscription if it is still live.
                    public void handleError(Throwable ex) {
                        Logger.getInstance().logError(logTag, "Error while calling onSendWhatsAppTrackingEventToJarvis() " + ex.getMessage());
                        if (subscription != null && !subscription.isDisposed()) {
                            subscription.dispose();
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }
                });
    }

    /**
     * Logs every value, reports the click through trackWhatsappClicked and then disposes the
     * subscription, which ends the one-shot stream. Any argument may be null when its field had no
     * source.
     */
    public void sendTrackingEvent(String journey_id, String campaignid, String link_id, String conversion_event, String conversion_filter,
                                  String language,
                                  String whatsapp_template_name,
                                  String cnid,
                                  String url,
                                  String campaignname) {

        Logger.getInstance().logError(logTag,
                "journey_id:- " + journey_id);
        Logger.getInstance().logError(logTag,
                "campaignid:- " + campaignid);
        Logger.getInstance().logError(logTag,
                "link_id:- " + link_id);
        Logger.getInstance().logError(logTag,
                "conversion_event:- " + conversion_event);
        Logger.getInstance().logError(logTag,
                "conversion_filter:- " + conversion_filter);
        Logger.getInstance().logError(logTag,
                "language:- " + language);
        Logger.getInstance().logError(logTag,
                "whatsapp_template_name:- " + whatsapp_template_name);
        Logger.getInstance().logError(logTag,
                "cnid:- " + cnid);
        Logger.getInstance().logError(logTag,
                "url:- " + url);
        Logger.getInstance().logError(logTag,
                "campaignname:- " + campaignname);

        FirebaseAnalyticsHelper.trackWhatsappClicked(context, journey_id, campaignid, link_id, conversion_event,
                conversion_filter, language, whatsapp_template_name, cnid, url, campaignname);


        // Disposing here releases the stream after its single item; the isDisposed check makes a
        // repeated call harmless.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
