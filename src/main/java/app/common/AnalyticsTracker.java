/*
 * Reports app activity to Google Analytics through the shared app tracker from AppController2, and
 * mirrors many hits to Firebase through FirebaseAnalyticsHelper. trackScreenView and
 * sendCampaignData work out where the app was opened from, send campaign hits, report the source
 * to EventReporter and keep the first referrer in cart prefs through saveReferrerParams. The event
 * helpers choose one of four builder shapes by whether label and value are empty, and they add the
 * country and language custom dimensions 17 and 18. The ecommerce helpers build Product and
 * ProductAction hits and share the static productVariant. trackProductDetailClick writes
 * productVariant and trackAddToCartClick reads it on product detail screens, so the click has to
 * be tracked before the add-to-cart.
 */
package app.common;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import app.config.AppConstants;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.analytics5.FirebaseAnalyticsHelper;
import app.ixvato.EventReporter;
import app.log.Logger;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Has only static members and is used through the class name. The abstract modifier stops it from
 * being instantiated.
 */
public abstract class AnalyticsTracker {
    /**
     * Used as the log tag and also as the first argument of each AppPrefsHelper read and write in
     * this class.
     */
    private static String logTag = "AnalyticsSuperCommon";
    /**
     * Called by the anonymous EventReporter listeners and by the delayed Runnable in
     * trackProductDetailClick when they log.
     */
    static String getLogTag() {
        return logTag;
    }
    /**
     * Delegates to getLanguageName. trackProductDetailClick uses it for custom dimension 18.
     */
    static String getLanguage() {
        return getLanguageName();
    }

    /**
     * Shared mutable state. trackProductDetailClick sets it to the list id, or "others" when that
     * id is blank. trackAddToCartClick reads it in place of its own list id when the screen name
     * contains "Product Detail|".
     */
    public static String productVariant = "";

    /**
     * Works out the traffic source from the referrer (or the given URI when no activity is passed),
     * reports it to GA and the engagement service and returns {source, medium, campaign, content}.
     */
    public static String[] trackScreenView(Activity activity, String dataURI, String screenName) {
        // Each method fetches the same APP_TRACKER instance, so user id and screen name set on it
        // carry over to later hits from any method in this class.
        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);
        // Logged-in users are tagged with their id and everyone else with "LoggedOut". Tracker.set
        // keeps the value for every later hit on this tracker.
        if (UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn()) {
            mTracker.set("&uid", UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        } else {
            mTracker.set("&uid", "LoggedOut");
        }

        // With an activity, the referrer comes from Activity.getReferrer. Without one, dataURI
        // itself is parsed and treated as the referrer.
        Uri referrerUri;
        if (activity != null) {
            referrerUri = getReferrerUri(activity);
        } else {
            referrerUri = Uri.parse(dataURI);
        }

        String track_source;
        String track_medium;

        // No referrer counts as a direct open. The query "?utm_medium=none&utm_source=direct" is
        // built only so that setCampaignParamsFromUrl can turn it into campaign medium and source
        // fields on the hit.
        if (referrerUri == null) {
            Logger.getInstance().logError(logTag, "Referrer: Direct open");

            String utm_medium = "none";
            String utm_source = "direct";

            String source = String.format("?%s=%s&%s=%s", "utm_medium", utm_medium, "utm_source", utm_source);
            mTracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(source)
                    .build());
            track_source = utm_source;
            track_medium = utm_medium;
        } else {

            // Only the scheme and host of the referrer are used from here on. The query string
            // that is sent comes from dataURI.
            String scheme = referrerUri.getScheme();
            String host = referrerUri.getHost();
            Logger.getInstance().logError(logTag, "referrerUri: Scheme: " + scheme + " >> host: " + host);
            // Only http, https and android-app referrers are classified. The order is: dataURI
            // containing "gclid" gives google/cpc, a host containing "google" gives
            // google/organic, any other http or https host gives host/referral, and anything left
            // gives empty source and medium.
            if (scheme.equals("http") || scheme.equals("https") || scheme.equals("android-app")) {
                // Preset for the gclid and google-host branches. The referral branch and the
                // unmatched branch overwrite it.
                track_source = "google";
                // The gclid test looks at dataURI, not at the referrer, so dataURI must be
                // non-null on this path even when an activity was passed.
                if (dataURI.contains("gclid")) {
                    Logger.getInstance().logError(logTag, "campaignData with gclid");
                    // dataURI is sent as is, so the gclid stays on this hit. The organic and
                    // referral branches remove "&gclid" before sending.
                    mTracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(dataURI).build());

                    // Parses dataURI again only to log the resulting campaign map. This map is not
                    // sent.
                    Map<String, String> campaignMap = new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(dataURI).build();
                    Logger.getInstance().logError(logTag, "campaignMap:" + campaignMap.toString());
                    trackSourceEvent("Source Information", "google/cpc", dataURI, "", "google", "cpc");
                    track_medium = "cpc";

                } else if (host.contains("google")) {
                    Logger.getInstance().logError(logTag, "Referrer: Browser (google.com)");
                    String deeplinkurl = buildReferrerUrl(dataURI);
                    trackSourceEvent("Source Information", "google/organic", dataURI, "", "google", "organic");
                    Map<String, String> campaignMap = new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(deeplinkurl).build();
                    // Removes any gclid field from the map before sending, so the organic hit
                    // carries only the campaign values built above.
                    campaignMap.remove("&gclid");
                    mTracker.send(campaignMap);
                    Logger.getInstance().logError(logTag, "campaignMapOrganic:" + campaignMap.toString());
                    track_medium = "organic";

                } else if (referrerUri.getScheme().equals("http") || referrerUri.getScheme().equals("https")) {
                    Logger.getInstance().logError(logTag, "Referrer: Browser (other website)");
                    // Same referrer wrapping as the organic case, but with the host as utm_source
                    // and "referral" as utm_medium.
                    String deeplinkurl = buildReferrerUrl(dataURI, host, "referral");
                    track_medium = "referral";
                    trackSourceEvent("Source Information", host + "/referral", dataURI, "", host, "referral");
                    Map<String, String> campaignMap = new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(deeplinkurl).build();
                    campaignMap.remove("&gclid");
                    mTracker.send(campaignMap);
                    track_source = host;

                } else {
                    track_source = "";
                    track_medium = "";
                }
            } else {
                track_source = "";
                track_medium = "";
            }
        }

        // Runs on every path, including the empty ones. saveReferrerParams stores values only
        // while no earlier referrer is recorded.
        saveReferrerParams("trackScreenView", dataURI, track_source, "", track_medium, "");

        // Order is {source, medium, campaign, content}. Campaign and content are always empty here
        // because only sendCampaignData parses them.
        String[] campaignParams = {track_source, track_medium, "", ""};

        // nextInt(Integer.MAX_VALUE) returns 0 to MAX_VALUE-1, so adding 1 gives an id from 1 to
        // MAX_VALUE without overflow, passed as a decimal string.
        String trxid = "" + (new Random().nextInt(Integer.MAX_VALUE) + 1);
        String androidId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
        // The advertising id is read from cart prefs and defaults to an empty string when none is
        // stored.
        String advertisingId = AppPrefsHelper.getCartPrefs().getString2(logTag, "advertising_id", "");
        // Engagement payload with the same four keys as the returned array. Campaign and content
        // are sent as empty strings.
        Map<String, String> param = new HashMap<>();
        param.put("track_source", track_source);
        param.put("track_campaign", "");
        param.put("track_medium", track_medium);
        param.put("track_content", "");
        EventReporter eventReporter;
        // Both callbacks only log. Neither outcome changes the array this method returns.
        eventReporter = new EventReporter(new EventReporter.EventListener() {
            @Override
            public void onEventError(String errorMessage, int statusCode) {
                Logger.getInstance().logError(getLogTag(), "Success");
            }

            @Override
            public void onEventSent(String deeplink) {
                Logger.getInstance().logError(getLogTag(), "Success");
            }
        });
        // The engagement event is sent on every path, even when source and medium are empty, with
        // the auth value of the current profile.
        eventReporter.trackEvent("Source Information", param, UserProfile.getInstance(AppController2.getInstance().getAppContext()).getAuth(), trxid, androidId, advertisingId);

        return campaignParams;
    }

    /**
     * Maps a PageTypeModel onto trackProductDetailClick with empty position and list name, the
     * ref2 value as the list id and "RectNativePage" as the screen.
     */
    public static void trackProductClick(PageTypeModel pageTypeModel) {
        try {
            trackProductDetailClick(pageTypeModel.getProdId(),
                    pageTypeModel.getProdName(),
                    pageTypeModel.getCategoryID(),
                    pageTypeModel.getSubCatId(),
                    pageTypeModel.getBrandId(),
                    "",
                    pageTypeModel.getRef2Param(),
                    "",
                    "RectNativePage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "arabic" when AppUtils reports the language code "ar" in any case, and "english" for
     * every other code.
     */
    private static String getLanguageName() {
        String languageName;
        if (AppUtils.getLanguageCode().equalsIgnoreCase("ar")) {
            languageName = "arabic";
        } else {
            languageName = "english";
        }
        return languageName;
    }
    /**
     * Turns a GA custom dimension index into the key used for the same value in Firebase bundles.
     * For example 1 gives "source_medium_info", 17 gives "cnid" and 18 gives "language".
     */
    private static String getDimensionName(int dimensionNo) {
        String dimensionName = "";
        // Indices 4, 6, 9, 11 and 14 all give "page_scroll". Indices not listed, such as 12 or 19,
        // keep the empty initial value.
        switch (dimensionNo) {
            case 5:
                dimensionName = "user_id";
                break;
            case 14:
                dimensionName = "page_scroll";
                break;
            case 15:
                dimensionName = "search_terms";
                break;
            case 16:
                dimensionName = "search_terms_with_transactions";
                break;
            case 2:
                dimensionName = "premium_or_nonpremium";
                break;
            case 10:
                dimensionName = "filters_usage";
                break;
            case 9:
                dimensionName = "page_scroll";
                break;
            case 11:
                dimensionName = "page_scroll";
                break;
            case 6:
                dimensionName = "page_scroll";
                break;
            case 7:
                dimensionName = "sort_usage_listing";
                break;
            case 1:
                dimensionName = "source_medium_info";
                break;
            case 4:
                dimensionName = "page_scroll";
                break;
            case 8:
                dimensionName = "answers_followers";
                break;
            case 17:
                dimensionName = "cnid";
                break;
            case 18:
                dimensionName = "language";
                break;
            case 3:
                dimensionName = "ios_device_name";
                break;
        }

        return dimensionName;
    }

    /**
     * Single-argument form used for organic Google traffic: it fixes the source to "google" and
     * the medium to "organic".
     */
    public static String buildReferrerUrl(String deeplinkurl) {
        return buildReferrerUrl(deeplinkurl, "google", "organic");
    }

    /**
     * Wraps utm_source and utm_medium into one URL-encoded referrer query parameter, so the pair
     * travels as a single value. If encoding throws, the empty initial value is returned.
     */
    private static String buildReferrerUrl(String deeplinkurl, String source, String medium) {
        String referrerurl = "utm_source=" + source + "&utm_medium=" + medium;
        String deepLinkUrl = "";
        String referrerPrefix;
        if (deeplinkurl.contains("?")) {
            referrerPrefix = deeplinkurl.concat("&referrer=");
        } else {
            referrerPrefix = deeplinkurl.concat("?referrer=");
        }
        try {
            // URLEncoder turns "=" into %3D and "&" into %26. The inner pairs therefore cannot be
            // read as separate parameters of the outer URL.
            deepLinkUrl = referrerPrefix.concat(URLEncoder.encode(referrerurl, "UTF-8"));
            Logger.getInstance().logError(logTag, "deepLinkUrl that need to hit to Google analytics after encode:" + deepLinkUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deepLinkUrl;
    }

    /**
     * Activity.getReferrer can return null. trackScreenView treats null as a direct open.
     */
    public static Uri getReferrerUri(Activity activity) {
        Uri referrerUri = activity.getReferrer();
        return referrerUri;
    }

    /**
     * Keeps the first referrer seen. It writes the values and the marker REFERRER_REDIRECTION_FROM
     * only while that marker is blank, and it leaves stored values untouched while the marker
     * stays set.
     */
    public static void saveReferrerParams(String fromMethod, String inputurl, String track_source, String track_campaign, String track_medium, String track_content) {
        Logger.getInstance().logError(logTag, "referrerSourceTRackingParams >> REFERRER >> fromMethod: " + fromMethod + " >> inputurl: " + inputurl + " >> track_source: " + track_source+ " >> track_medium: " + track_medium+ " >> track_campaign: " + track_campaign+ " >> track_content: " + track_content);
        // Nulls become empty strings so that AppConstants.buildEngagementReferrer always gets
        // non-null parts.
        if (track_source == null)
            track_source = "";
        if (track_medium == null)
            track_medium = "";
        if (track_campaign == null)
            track_campaign = "";
        if (track_content == null)
            track_content = "";

        String redirectionFrom = AppPrefsHelper.getCartPrefs().getString2(logTag, "REFERRER_REDIRECTION_FROM", "");
        Logger.getInstance().logError(logTag, "REFERRER >> redirectionFrom: " + redirectionFrom);
        // A null or whitespace-only marker means no referrer has been saved yet.
        if (redirectionFrom == null || redirectionFrom.trim().length() == 0) {
            String engReferrer = AppConstants.buildEngagementReferrer(fromMethod, track_source, track_medium, track_campaign, track_content);
            Logger.getInstance().logError(logTag, "REFERRER >> engReferrer: " + engReferrer);
            // A blank engagement referrer leaves everything unwritten, including the marker. A
            // later call with usable data can therefore still be the first one stored.
            if (engReferrer != null && engReferrer.trim().length() > 0) {
                AppPrefsHelper.getCartPrefs().putString(logTag, "REFERRER_ENGAGEMENT", engReferrer);
                AppPrefsHelper.getCartPrefs().putString(logTag, "REFERRER_ENGAGEMENT_URL", inputurl);
                // The time of the save is stored as epoch milliseconds next to the referrer and
                // its input URL.
                AppPrefsHelper.getCartPrefs().putLong(logTag, "REFERRER_ENGAGEMENT_CALLED_AT_TIME", System.currentTimeMillis());
                // Setting the marker last closes the gate. Later calls skip the block while this
                // key holds a non-blank value.
                AppPrefsHelper.getCartPrefs().putString(logTag, "REFERRER_REDIRECTION_FROM", "REDIRECTION_FROM_DEEPLINK");
            }
        }

    }

    /**
     * Sends the UTM campaign data of the given URL to GA and the engagement service.
     */
    public static void sendCampaignData(String campaignData, String pageTypeValue) {
        // Called with a campaign URL and a page type value. The page type is only logged.
        Logger.getInstance().logError(logTag, "sendCampaignAndTrafficUTMSourceData() called with: campaignData = [" + campaignData + "], pageTypeValue = [" + pageTypeValue + "]");
        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);

        // Sets the user id on the shared tracker before any hit, as trackScreenView does.
        if (UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn()) {
            mTracker.set("&uid", UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        } else {
            mTracker.set("&uid", "LoggedOut");
        }

        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        // setCampaignParamsFromUrl parses the utm parameters of campaignData into a Measurement
        // Protocol map. A parameter missing from the URL leaves its key absent, so the matching
        // get below returns null.
        Map<String, String> par = screenViewBuilder.setCampaignParamsFromUrl(campaignData).build();
        Logger.getInstance().logError(logTag, "sendCampaignAndTrafficUTMSourceData >> campaignMap: " + par);

        // &cs, &cn, &cm and &cc are the Measurement Protocol keys for campaign source, name,
        // medium and content.
        String utm_source = par.get("&cs");
        String utm_campaign = par.get("&cn");
        String utm_medium = par.get("&cm");
        String utm_content = par.get("&cc");
        // Calls the AnalyticsTracker in app.analytics5, a different class with the same simple
        // name, so it needs the full name. It gets the raw source before the query-string check
        // below.
        app.analytics5.AnalyticsTracker.getInstance().trackTrafficSource(utm_source);
        // The action is "source/medium". String concatenation writes a missing part as "null", so
        // a URL without utm_medium gives an action such as "google/null".
        trackSourceEvent( "Source Information",utm_source+"/"+ utm_medium,campaignData,"",utm_source, utm_medium);
        String deepLinkUrl = "";
        String referrerUrl = "";
        String encodedUrl = "";

        // The engagement event and the referrer wrapping happen only when campaignData has a query
        // string. Without one the utm values are blanked before they are saved.
        if (campaignData.contains("?")) {
            deepLinkUrl = campaignData.concat("&referrer=");
            // Content is not part of the wrapped referrer. Only source, medium and campaign are
            // re-encoded.
            referrerUrl="utm_source=" + utm_source + "&utm_medium=" + utm_medium + "&utm_campaign=" + utm_campaign;

            // Same id scheme as in trackScreenView: a random value from 1 to Integer.MAX_VALUE.
            String trxid= ""+ (new Random().nextInt(Integer.MAX_VALUE) + 1);
            String androidId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());
            String advertisingId = AppPrefsHelper.getCartPrefs().getString2(logTag, "advertising_id", "");
            Map<String, String> param = new HashMap<>();
            param.put("track_source", utm_source);
            param.put("track_campaign", utm_campaign);
            param.put("track_medium", utm_medium);
            param.put("track_content", utm_content);
            EventReporter eventReporter;
            // As in trackScreenView, both callbacks only log and the result is not used.
            eventReporter = new EventReporter(new EventReporter.EventListener() {
                @Override
                public void onEventError(String errorMessage, int statusCode) {
                    Logger.getInstance().logError(getLogTag(), "Success");
                }

                @Override
                public void onEventSent(String deeplink) {
                    Logger.getInstance().logError(getLogTag(), "Success");
                }
            });
            eventReporter.trackEvent("Source Information", param, UserProfile.getInstance(AppController2.getInstance().getAppContext()).getAuth(), trxid, androidId, advertisingId);
        } else {
            // Without a query string there is nothing to append to. Encoding the empty referrer
            // gives an empty string, so encodedUrl equals campaignData.
            deepLinkUrl = campaignData;
            referrerUrl = "";
            utm_source = "";
            utm_campaign = "";
            utm_medium = "";
            utm_content = "";


        }
        try {
            encodedUrl = deepLinkUrl.concat(URLEncoder.encode(referrerUrl, "UTF-8"));
            Logger.getInstance().logError(logTag, "deepLinkUrl that need to hit to Google analytics after encode:" + encodedUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The encoded URL is parsed again and any gclid field is removed before the screen view
        // hit is sent.
        Map<String, String> campaignMap = new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(encodedUrl).build();
        campaignMap.remove("&gclid");
        mTracker.send(campaignMap);
        Logger.getInstance().logError(logTag, "campaignMapModified:"+campaignMap.toString());
        // The URL stored is deepLinkUrl, which in the query-string case ends in "&referrer="
        // without the encoded pairs.
        saveReferrerParams("sendCampaignAndTrafficUTMSourceData", deepLinkUrl, utm_source, utm_campaign, utm_medium, utm_content);

    }

    /**
     * Sends a traffic source event to GA (source/medium as dimension 1) and to Firebase.
     */
    public static void trackSourceEvent(String category, String action, String label, String value, String track_source, String track_medium) {
        // Sends one GA event and one Firebase event. The GA event carries "source/medium" as
        // custom dimension 1.
        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);
        Logger.getInstance().logError(logTag, "LoggedIn" + UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn() + "UserID" + UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());

        if (UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn()) {
            mTracker.set("&uid", UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        } else {
            mTracker.set("&uid", "LoggedOut");
        }

        // Null or empty category and action become "". Unlike trackGaEvent, blank input still
        // sends a hit.
        if (category == null || category.length() == 0)
            category = "";
        if (action == null || action.length() == 0)
            action = "";


        // Bundle keys come from getDimensionName: 18 gives "language" and 17 gives "cnid", so both
        // backends receive the same values.
        String dimension名前 = getDimensionName(18);
        String languageName = getLanguageName();
        String dimensionNumber = getDimensionName(17);
        String cnid_Code = AppController2.getInstance().getCnidValue();

            // Four branches differ only by whether label and value are empty. Each sends GA
            // dimensions 1, 17 and 18 and the matching bundle.
            if (label == null || label.length() == 0) {
                if (value == null || value.length() == 0) {
                    //send only with category and action.
                    mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1,track_source+"/"+track_medium)
                            .setCustomDimension(17, cnid_Code)
                            .setCustomDimension(18, getLanguageName())
                            .setCategory(category)
                            .setAction(action)
                            .build());
                    // The Firebase event is named after the category, and the source and medium
                    // are stored under "source_medium_info".
                    Bundle bundle = new Bundle();

                    bundle.putString(getDimensionName(1), track_source+"/"+track_medium);
                    bundle.putString("event_action", action);
                    bundle.putString(dimensionNumber, cnid_Code);
                    bundle.putString(dimension名前, languageName);

                    // The last argument is an empty string here, while trackGaEvent passes
                    // "sendEventToGA".
                    FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), category, bundle, "");

                    Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action
                            + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());
                } else {
                    //send with category, action, value
                    //value need convert to long.
                    long gaValue = 0;
                    try {
                        // A value that is not an integer is logged and sent as 0: "12" gives 12,
                        // but "1.5" gives 0 because this path has no decimal fallback.
                        gaValue = Long.parseLong(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(1,track_source+"/"+track_medium)
                            .setCustomDimension(17, cnid_Code)
                            .setCustomDimension(18, languageName)
                            .setCategory(category)
                            .setAction(action)
                            .setValue(gaValue)
                            .build());

                    Bundle bundle = new Bundle();
                    bundle.putString(getDimensionName(1), track_source+"/"+track_medium);
                    bundle.putString("event_action", action);
                    bundle.putString(dimensionNumber, cnid_Code);
                    bundle.putString(dimension名前, languageName);
                    try {
                        // Here the value is stored in the bundle as a string, while trackGaEvent
                        // and trackEventWithDimension store it with putLong.
                        bundle.putString("event_value", String.valueOf(gaValue));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), category, bundle, "");

                    Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nValve: " + gaValue
                            + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());
                }
            } else {
                // A label is present: it goes to GA setLabel and to the bundle key "event_label".
                if (value == null || value.length() == 0) {
                    //send with category, action and label.
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(1,track_source+"/"+track_medium)
                            .setCustomDimension(17, cnid_Code)
                            .setCustomDimension(18, getLanguageName())
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .build());
                    Bundle bundle = new Bundle();
                    bundle.putString(getDimensionName(1), track_source+"/"+track_medium);
                    bundle.putString("event_action", action);
                    bundle.putString("event_label", label);
                    bundle.putString(dimensionNumber, cnid_Code);
                    bundle.putString(dimension名前, languageName);
                    FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), category, bundle, "");

                    Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nLable: " + label +
                            "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());
                } else {
                    //send with category, action, label and value here value type is long.
                    long gaValue = 0;
                    try {
                        // Same parse rule as the value-only branch: a value that is not an integer
                        // becomes 0.
                        gaValue = Long.parseLong(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(1,track_source+"/"+track_medium)
                            .setCustomDimension(17, cnid_Code)
                            .setCustomDimension(18, getLanguageName())
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .setValue(gaValue)
                            .build());
                    Bundle bundle = new Bundle();
                    bundle.putString(getDimensionName(1), track_source+"/"+track_medium);
                    bundle.putString(dimensionNumber, cnid_Code);
                    bundle.putString(dimension名前, languageName);
                    bundle.putString("event_action", action);
                    bundle.putString("event_label", label);
                    try {
                        bundle.putString("event_value", String.valueOf(gaValue));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), category, bundle, "");
                    Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nLable: " + label + "\nValue: " + gaValue
                            + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());
                }

            }


    }


    /**
     * Sends an enhanced ecommerce "add" event for a product to GA.
     */
    public static void trackAddToCartClick(String prodid, String prodNamen, String categoryId, String subcategoryId,
                                     String brandId, String price, String listId, String listName, String action, String screenName) {
        // Sends an enhanced ecommerce hit for an add-to-cart action, with the category "Buynow"
        // and the given action and screen name.
        Logger.getInstance().logError(logTag, "sendEnhancedEcommerceOnAddToCartClick() called with: prodId = [" + prodid + "], prodName = [" + prodNamen + "], catId = [" + categoryId + "], subCatId = [" + subcategoryId + "], brandId = [" + brandId + "], prodParentingPrice = [" + price + "], listingRef2 = [" + listId + "], listParam = [" + listName + "], screenname = [" + screenName + "]");
        try{

            // on the product detail screen the variant of the last clicked listing product is used
            if(screenName.contains("Product Detail|")){
                // On product detail screens the list id becomes the one from the last
                // trackProductDetailClick. Without an earlier click it is the initial empty
                // string.
                listId = productVariant;
            }
            if (listId == null)
                listId = "";

            // The product category combines both ids: subcategory 12 and category 3 give
            // "Sub-12|Cat-3". The price string is parsed with AppUtils2.parseDoubleSafe.
            Product product = new Product().setId(prodid).setName(prodNamen).setCategory("Sub-"+ subcategoryId + "|Cat-" + categoryId)
                    .setBrand(brandId).setPrice(AppUtils2.parseDoubleSafe(price));

            // The variant is set only for a non-empty list id. The later null check is redundant,
            // because null was already turned into "".
            if( listId != null && listId.length()>0) {
                product.setVariant(listId);
            }


            // This builder goes straight to the tracker, so the "Buynow" filter in trackGaEvent
            // does not apply to it.
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                    .addProduct(product)
                    .setCategory("Buynow")
                    .setAction(action)
                    .setCustomDimension(17,AppController2.getInstance().getCnidValue())
                    .setCustomDimension(18, getLanguageName())
                    .setLabel(listName);



            // The "add" product action is attached only when there is a list id or a list name. A
            // null listName throws here and is caught below.
            if(listId.length()>0 || listName.length()>0){
                ProductAction productAction = new ProductAction("add");
                if(listId.length()>0) {
                    // With both parts the list reads "id|name", for example "others|Search". With
                    // only a name it is the name alone.
                    productAction = productAction.setProductActionList(listId + "|" + listName);
                }
                else {
                    productAction = productAction.setProductActionList(listName);
                }
                eventBuilder = eventBuilder.setProductAction(productAction);
            }

            Logger.getInstance().logError(logTag, "sendEnhancedEcommerceOnProductDetailClick >> " + eventBuilder.build());
            Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);

            // The screen name stays set on the shared tracker for later hits until another method
            // changes it.
            mTracker.setScreenName(screenName);
            mTracker.send(eventBuilder.build());
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Sends an enhanced ecommerce "click" event for a listing product to GA,
     * followed one second later by the matching "detail" event.
     */
    public static void trackProductDetailClick(String prodid, String prodNamen, String categoryId, String subcategoryId,
                                               String brandId, String positionNo, String listId, String listName, String screenName) {
        // Sends a "click" hit now and a "detail" hit for the same product one second later. It
        // also records the list id for trackAddToCartClick.
        Logger.getInstance().logError(logTag, "sendEnhancedEcommerceOnProductDetailClick() called with: prodId = [" + prodid + "], prodName = [" + prodNamen + "], catId = [" + categoryId + "], subCatId = [" + subcategoryId + "], brandId = [" + brandId + "], positionNo = [" + positionNo + "], listingRef2 = [" + listId + "], listParam = [" + listName + "]");
        // A null or blank list id becomes "others". The same value is used for the variant, custom
        // product dimension 12, the action list and the label.
        if (listId == null || listId.trim().length() == 0)
            listId = "others";

        // Must run before trackAddToCartClick on a product detail screen so that the add-to-cart
        // hit reuses this list id.
        productVariant = listId;

        // The position string is parsed with AppUtils2.parseIntSafe. The raw string is still used
        // in the "pg-" part of the action.
        Product product = new Product().setId(prodid).setName(prodNamen).setCategory("Sub-" + subcategoryId + "|Cat-" + categoryId)
                .setBrand(brandId).setPosition(AppUtils2.parseIntSafe(positionNo)).setVariant(listId).setCustomDimension(12,listId);

        ProductAction productAction = new ProductAction("click").setProductActionList(listId + "|" + listName);

        // For product 55, category 3, subcategory 12, brand 9 and position 4, the action is
        // "fcid-55|cat-3|scat-12|bd-9|pg-4".
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .addProduct(product)
                .setProductAction(productAction)
                .setCustomDimension(17,AppController2.getInstance().getCnidValue())
                .setCustomDimension(18, getLanguage())
                .setCategory("listing_product_clicks")
                .setAction("fcid-" + prodid + "|cat-" + categoryId + "|scat-" + subcategoryId + "|bd-" + brandId + "|pg-" + positionNo)
                .setLabel(listId + "|" + listName);

        Logger.getInstance().logError(logTag, "sendEnhancedEcommerceOnProductDetailClick >> " + eventBuilder.build());
        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);

        mTracker.setScreenName(screenName);
        mTracker.send(eventBuilder.build());


        // listId is reassigned above, so it is not effectively final. A final copy is needed to
        // capture it in the anonymous Runnable.
        final String productListId = listId;
        // A Handler built with no arguments binds to the calling thread's Looper, so this method
        // must be called on a thread that has one, such as the main thread.
        final Handler handler = new Handler();
        // The detail hit reuses the same Product object and is posted 1000 ms later, so GA records
        // the click before the detail.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ProductAction productActionDetail = new ProductAction("detail").setProductActionList(productListId + "|" + listName);

                    HitBuilders.EventBuilder eventBuilderDetail = new HitBuilders.EventBuilder()
                            .addProduct(product)
                            .setProductAction(productActionDetail)
                            .setCustomDimension(17,AppController2.getInstance().getCnidValue())
                            .setCustomDimension(18, getLanguage())
                            .setCategory("listing_product_clicks")
                            .setAction("fcid-" + prodid + "|cat-" + categoryId + "|scat-" + subcategoryId + "|bd-" + brandId + "|pg-" + positionNo)
                            .setLabel(productListId + "|" + listName);

                    Logger.getInstance().logError(getLogTag(), "sendEnhancedEcommerceOnProductDetail >> " + eventBuilderDetail.build());
                    Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);

                    // Sets the screen name again, because hits sent during the one-second delay
                    // may have changed it on the shared tracker.
                    mTracker.setScreenName(screenName);

                    // Failures in the delayed hit are caught inside run, so they are printed
                    // rather than thrown on the Handler's thread.
                    mTracker.send(eventBuilderDetail.build());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 1000);

    }

    /* * Send finish of a qna video to GA tracker
 *  @param videoTitle */
    public static void trackQnaVideoFinish(String videoTitle) {
        // Sends the video title as the label with no value and an empty screen name.
        // trackQnaVideoPlay below is the same with the action "play".
        String category = "qna_video_community";
        String action = "finish";
        String screenName = "";
        String value = "";
        String label = videoTitle;
        trackGaEvent(category, action, label, value, screenName);
    }

    /* * Send play of a qna video to GA tracker
    *  @param videoTitle */
    public static void trackQnaVideoPlay(String videoTitle) {
        String category = "qna_video_community";
        String action = "play";
        String screenName = "";
        String value = "";
        String label = videoTitle;
        trackGaEvent(category, action, label, value, screenName);
    }


    /* * Send clicked on menu to GA tracker
 *  @param menuname */
    public static void trackCategoryEvent(String category, String action, String menuname) {
        // The menu name is used as the screen name. The label and value are left empty, so
        // trackGaEvent takes its category-and-action branch.
        String label = "";
        String screenName = menuname;
        String value = "";
        trackGaEvent(category, action, label, value, screenName);
    }


    /* * Send clicked on homepage action to GA tracker
 *  @param action */
    public static void trackHomepageAction(String action, String label) {
        // Both homepage actions and labels go through trackGaEvent with the fixed screen
        // "Homepage".
        String category = "homepage_actions";
        String screenName = "Homepage";
        trackGaEvent(category, action, label, "", screenName);
    }

    public static void doNothing(String category, String action) {
    }

    /* * Send push notification click action to GA tracker
* */
    public static void trackPushNotificationClick(String titleName, String titleId) {
        // A null title sends nothing. The title id is used as both the label and the screen name.
        if (titleName == null)
            return;
        String category = "push_notifications_clicks";
        String action = titleName;
        String label = titleId;
        String screenName = titleId;
        trackGaEvent(category, action, label, "", screenName);
    }

    /* * Send screen load fail action to GA tracker
     */
    public static void trackScreenLoadFailure(String titleName) {
        // Only a non-blank title is reported. It becomes the action under the
        // "screen_load_failure" category.
        if (titleName != null && titleName.trim().length() > 0) {
            String category = "screen_load_failure";
            String action = titleName;
            String label = "";
            String screenName = "";
            trackGaEvent(category, action, label, "", screenName);
        }
    }

    /**
     * Send an event to the GA tracker and to Firebase
     *
     * @param category
     * @param action
     * @param label
     * @param value
     * @param screenName
     */
    public static void trackGaEvent(String category,
                                    String action,
                                    String label,
                                    String value,
                                    String screenName) {

        // category must be non-null. "Buynow" in any case is dropped, while "BuyNowFromWebView" is
        // renamed to "Buynow" only after this check, so the renamed event is still sent.
        if (category.equalsIgnoreCase("Buynow"))
            return;

        if (category.equalsIgnoreCase("BuyNowFromWebView"))
            category = "Buynow";
        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);
        // The screen name and user id are set on the shared tracker before the blank check below,
        // so they stay set even when no event is sent.
        mTracker.setScreenName(screenName);
        Logger.getInstance().logError(logTag, "LoggedIn" + UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn() + "UserID" + UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        if (UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn()) {
            mTracker.set("&uid", UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        } else {
            mTracker.set("&uid", "LoggedOut");
        }

        if (category.length() == 0) {
            category = "";
        }
        if (action == null || action.length() == 0) {
            action = "";
        }

        // An event whose category and action are both blank is logged and not sent.
        if (category.trim().length() == 0 && action.trim().length() == 0) {
            Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> category and action are blank");
            return;
        }

        // The Firebase keys for country and language are "cnid" and "language", matching GA
        // dimensions 17 and 18.
        String dimensionNumber = getDimensionName(17);
        String dimensionNumberLanguage = getDimensionName(18);

        // Four branches cover the label and value being present or absent. Each sends dimensions
        // 17 and 18 to GA and a bundle to Firebase under the event name "events_ga".
        if (label == null || label.length() == 0) {
            if (value == null || value.length() == 0) {
                //send only with category and action.
                mTracker.send(new HitBuilders.EventBuilder().setCategory(category)
                        .setAction(action)
                        .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                        .setCustomDimension(18, getLanguageName())
                        .build());

                Bundle bundle = new Bundle();
                // Unlike trackSourceEvent, the category goes into the bundle, because the Firebase
                // event name is the fixed "events_ga".
                bundle.putString("event_category", category);
                bundle.putString("event_action", action);
                bundle.putString("screenname", screenName);
                bundle.putString(dimensionNumber, AppController2.getInstance().getCnidValue());
                bundle.putString(dimensionNumberLanguage, getLanguageName());
                FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "events_ga", bundle, "sendEventToGA");

                Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nscreenName: " + screenName + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());
            } else {
                //send with category, action, value
                //value need convert to long.
                long gaValue = 0;
                try {
                    // A value that is not an integer is logged and sent as 0. This branch has no
                    // label and no decimal fallback.
                    gaValue = Long.parseLong(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setValue(gaValue)
                        .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                        .setCustomDimension(18, getLanguageName())
                        .build());

                Bundle bundle = new Bundle();
                bundle.putString("event_category", category);
                bundle.putString("event_action", action);
                // The value is stored in the bundle as a long, so Firebase receives a number
                // rather than text.
                bundle.putLong("event_value", gaValue);
                bundle.putString("screenname", screenName);
                bundle.putString(dimensionNumber, AppController2.getInstance().getCnidValue());
                bundle.putString(dimensionNumberLanguage, getLanguageName());
                FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "events_ga", bundle, "sendEventToGA");

                Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nLable: " + label + "\nValue: " + gaValue + "\nscreenName: " + screenName
                        + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());
            }
        } else {
            // A label is present but no value.
            if (value == null || value.length() == 0) {
                //send with category, action and label.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                        .setCustomDimension(18, getLanguageName())
                        .build());

                Bundle bundle = new Bundle();
                bundle.putString("event_category", category);
                bundle.putString("event_action", action);
                bundle.putString("event_label", label);
                bundle.putString("screenname", screenName);
                bundle.putString(dimensionNumber, AppController2.getInstance().getCnidValue());
                bundle.putString(dimensionNumberLanguage, getLanguageName());
                FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "events_ga", bundle, "sendEventToGA");

                Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nLable: " + label
                        + "\nscreenName: " + screenName
                        + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());

            } else {
                //send with category, action, label and value here value type is long.
                long gaValue = 0;
                try {
                    // The label-and-value branch tries an integer first, then a decimal cut toward
                    // zero: "7" gives 7, "2.9" gives 2 and "abc" gives 0.
                    gaValue = Long.parseLong(value);
                } catch (Exception e) {
                    try {
                        gaValue = (long) Double.parseDouble(value);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(gaValue)
                        .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                        .setCustomDimension(18, getLanguageName())
                        .build());


                Bundle bundle = new Bundle();
                bundle.putString("event_category", category);
                bundle.putString("event_action", action);
                bundle.putString("event_label", label);
                bundle.putLong("event_value", gaValue);
                bundle.putString("screenname", screenName);
                bundle.putString(dimensionNumber, AppController2.getInstance().getCnidValue());
                bundle.putString(dimensionNumberLanguage, getLanguageName());
                FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "events_ga", bundle, "sendEventToGA");
                Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nLable: " + label + "\nValue: " + gaValue + "\nscreenName: " + screenName
                        + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());
            }

        }

    }


    /* * Send an event with an extra custom dimension to GA tracker and Firebase
    *  @param category
    *  @param action
    *  @param label
    *  @param value
    *  @param screenName
    *  @param dimensionNo
    *  @param dimensionValue */
    public static void trackEventWithDimension(String category,
                                               String action,
                                               String label,
                                               String value,
                                               String screenName,
                                               int dimensionNo, String dimensionValue) {

        // The Firebase key for the extra dimension comes from getDimensionName. For example,
        // dimension 15 puts the value under "search_terms", and unlisted indices give an empty
        // key.
        String dimensionNumber = getDimensionName(dimensionNo);

        //To stop tracking buy now event from app
        if (category.equalsIgnoreCase("Buynow"))
            return;

        // Same rule as trackGaEvent: "Buynow" is dropped and "BuyNowFromWebView" is sent as
        // "Buynow".
        if (category.equalsIgnoreCase("BuyNowFromWebView"))
            category = "Buynow";


        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);
        // As in trackGaEvent, the screen name and user id are set before the blank check, so they
        // persist even if nothing is sent.
        mTracker.setScreenName(screenName);
        Logger.getInstance().logError(logTag, "LoggedIn" + UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn() + "UserID" + UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        if (UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn()) {
            mTracker.set("&uid", UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        } else {
            mTracker.set("&uid", "LoggedOut");
        }

        if (category.length() == 0) {
            category = "";
        }
        if (action == null || action.length() == 0) {
            action = "";
        }

        // Both blank means no hit is sent to either backend.
        if (category.trim().length() == 0 && action.trim().length() == 0) {
            Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> category and action are blank");

            return;
        }

        // Country and language values are read once for the bundles. The GA builders below read
        // them again from their sources.
        String dimensionEngName = getDimensionName(18);
        String languageName = getLanguageName();
        String dimensionNumberCountry = getDimensionName(17);
        String cnid_Code = AppController2.getInstance().getCnidValue();

        {
            // Same four-way split as trackGaEvent. Each GA hit also carries the caller's dimension
            // number and value, and each bundle puts that value under the mapped key.
            if (label == null || label.length() == 0) {
                if (value == null || value.length() == 0) {
                    //send only with category and action.
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setCustomDimension(dimensionNo, dimensionValue)
                            .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                            .setCustomDimension(18, getLanguageName())
                            .build());

                    Bundle bundle = new Bundle();
                    bundle.putString("event_category", category);
                    bundle.putString("event_action", action);
                    bundle.putString(dimensionNumber, dimensionValue);
                    bundle.putString(dimensionNumberCountry, cnid_Code);
                    bundle.putString(dimensionEngName, languageName);
                    bundle.putString("screenname", screenName);
                    FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "events_ga", bundle, "sendEventToGA");


                    Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\n" + dimensionNo + ": " + dimensionValue + "\nscreenName: " + screenName +
                            "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());
                } else {
                    //send with category, action, value
                    //value need convert to long.
                    long gaValue = 0;
                    try {
                        // Integer parse only. "3.5" or any other text that is not an integer is
                        // sent as 0.
                        gaValue = Long.parseLong(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setValue(gaValue)
                            .setCustomDimension(dimensionNo, dimensionValue)
                            .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                            .setCustomDimension(18, getLanguageName())
                            .build());


                    Bundle bundle = new Bundle();
                    bundle.putString("event_category", category);
                    bundle.putString("event_action", action);
                    bundle.putLong("event_value", gaValue);
                    bundle.putString(dimensionNumber, dimensionValue);
                    bundle.putString(dimensionNumberCountry, cnid_Code);
                    bundle.putString(dimensionEngName, languageName);
                    bundle.putString("screenname", screenName);
                    FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "events_ga", bundle, "sendEventToGA");

                    Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nValve: " + gaValue + "\n" + dimensionNo + ": " + dimensionValue + "\nscreenName: " + screenName
                            + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());
                }
            } else {
                if (value == null || value.length() == 0) {
                    //send with category, action and label.
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .setCustomDimension(dimensionNo, dimensionValue)
                            .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                            .setCustomDimension(18, getLanguageName())
                            .build());

                    Bundle bundle = new Bundle();
                    bundle.putString("event_category", category);
                    bundle.putString("event_action", action);
                    bundle.putString("event_label", label);
                    bundle.putString(dimensionNumber, dimensionValue);
                    bundle.putString(dimensionNumberCountry, cnid_Code);
                    bundle.putString(dimensionEngName, languageName);
                    bundle.putString("screenname", screenName);

                    FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "events_ga", bundle, "sendEventToGA");


                    Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nLable: " + label + "\n" + dimensionNo + ": " + dimensionValue + "\nscreenName: " + screenName
                            + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());

                } else {
                    //send with category, action, label and value here value type is long.
                    long gaValue = 0;
                    try {
                        // The label-and-value branch also accepts decimals and cuts them toward
                        // zero, so "4.8" gives 4.
                        gaValue = Long.parseLong(value);
                    } catch (Exception e) {
                        try {
                            gaValue = (long) Double.parseDouble(value);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .setValue(gaValue)
                            .setCustomDimension(dimensionNo, dimensionValue)
                            .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                            .setCustomDimension(18, getLanguageName())
                            .build());


                    Bundle bundle = new Bundle();
                    bundle.putString("event_category", category);
                    bundle.putString("event_action", action);
                    bundle.putString("event_label", label);
                    bundle.putLong("event_value", gaValue);
                    bundle.putString(dimensionNumber, dimensionValue);
                    bundle.putString(dimensionNumberCountry, cnid_Code);
                    bundle.putString(dimensionEngName, languageName);
                    bundle.putString("screenname", screenName);
                    FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "events_ga", bundle, "sendEventToGA");

                    Logger.getInstance().logError(logTag, "TRACKER_EVENT_NAME >> Category: " + category + "\nAction: " + action + "\nLable: " + label + "\nValue: " + gaValue + "\n" + dimensionNo + ": " + dimensionValue + "\nscreenName: " + screenName
                            + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue() + "\nLanguageDimensionNo : " + 18 + "\n Language value : " + getLanguageName());
                }

            }
        }
    }

    /**
     * * trackException the handled exception to GA tracker
     *
     * @param e
     */
    public static void trackException(Exception e) {
        // NetworkUtils.getExceptionMessage turns the exception into the text that
        // sendHandledException sends.
        String exceptionMsg = NetworkUtils.getExceptionMessage(e);
        sendHandledException(exceptionMsg);
    }

    /**
     * Reports a message as a non-fatal GA exception hit, after setting the user id on the shared
     * tracker. Nothing is sent to Firebase.
     */
    public static void sendHandledException(String exceptionMsg) {
        Logger.getInstance().logWarning(logTag, "TRACKER_HANDELED_EXCEPTION >> Exception Message: " + exceptionMsg);
        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);
        Logger.getInstance().logError(logTag, "LoggedIn" + UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn() + "UserID" + UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        if (UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn()) {
            mTracker.set("&uid", UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        } else {
            mTracker.set("&uid", "LoggedOut");
        }


        // setFatal(false) marks the hit as a handled exception, so it is counted apart from
        // crashes.
        mTracker.send(new HitBuilders.ExceptionBuilder().setDescription(exceptionMsg).setFatal(false).build());


    }

    /**
     * Sends an internal promotion click to GA.
     */
    public static void trackPromotionClick(String bannerImage, String pageType, String promotionId, String position) {
        // The banner image is the promotion name and the label. The page type is the creative, and
        // the position is passed as a string.
        Promotion promotion = new Promotion().setId(promotionId).setName(bannerImage).setCreative(pageType).setPosition(position);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .addPromotion(promotion)
                .setPromotionAction("click")
                .setCategory("Internal Promotions")
                .setAction("click")
                .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                .setCustomDimension(18, getLanguageName())
                .setLabel(bannerImage);
        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);
        // Every promotion click sets the shared tracker's screen name to "promotions". The screen
        // name stays set for later hits that do not set their own.
        mTracker.setScreenName("promotions");
        mTracker.send(eventBuilder.build());
        Logger.getInstance().logError(logTag, "TRACKER_SCREEN_NAME >> bannerImage: " + bannerImage + "\npageType: " + pageType + "\npromotionId: " + promotionId
                + "\nposition:" + position + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue()
                + "\nLanguageDimensionNo : 18\n Language value : " + getLanguageName());
    }

    /**
     * Sends a screen view to GA and Firebase.
     */
    public static void trackScreenName(String screenName) {
        // Sends a GA screen view and a Firebase "screen_name" event that carry the same screen,
        // country and language values.
        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);
        String dimensionNumber = getDimensionName(17);
        String dimensionNumberLanguage = getDimensionName(18);
        Logger.getInstance().logError(logTag, "LoggedIn" + UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn() + "UserID" + UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        if (UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn()) {
            mTracker.set("&uid", UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        } else {
            mTracker.set("&uid", "LoggedOut");
        }
        Logger.getInstance().logError(logTag, "TRACKER_SCREEN_NAME: " + screenName + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue()
                + "\nLanguageDimensionNo : 18\n Language value : " + getLanguageName());
        // A GA screen view takes its name from the tracker, so setScreenName must come before
        // send.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                .setCustomDimension(18, getLanguageName())
                .build());
        Bundle bundle = new Bundle();
        bundle.putString("screenname", screenName);
        // The Firebase bundle uses the mapped keys "cnid" and "language" for the values sent to GA
        // as dimensions 17 and 18.
        bundle.putString(dimensionNumber, AppController2.getInstance().getCnidValue());
        bundle.putString(dimensionNumberLanguage, getLanguageName());
        Logger.getInstance().logError(logTag, "TRACKER_SCREEN_NAME BUNDLE: " + bundle.toString());
        FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "screen_name", bundle, "");
    }

    /**
     * Sends a screen view with an extra custom dimension to GA and Firebase.
     */
    public static void trackScreenNameWithDimension(String screenName, int dimensionNo, String dimensionValue) {
        // Same as trackScreenName plus one caller-chosen dimension on both the GA hit and the
        // Firebase bundle.
        Tracker mTracker = AppController2.getInstance().getTracker(AppController2.TrackerType.APP_TRACKER);
        Logger.getInstance().logError(logTag, "LoggedIn" + UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn() + "UserID" + UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        if (UserProfile.getInstance(AppController2.getInstance().getContext()).isLoggedIn()) {
            mTracker.set("&uid", UserProfile.getInstance(AppController2.getInstance().getContext()).getUserId());
        } else {
            mTracker.set("&uid", "LoggedOut");
        }
        Logger.getInstance().logError(logTag, "sendScreenNameWithDimensionToGA >> screenName: " + screenName + " >> dimensionNo: " + dimensionNo
                + " >> dimensionValue: " + dimensionValue + "\nCountryDimensionNo : 17\n Country name : " + AppController2.getInstance().getCnidValue()
                + "\nLanguageDimensionNo : 18\n Language value : " + getLanguageName());
        // Screen name first, for the same reason as in trackScreenName.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(dimensionNo, dimensionValue)
                .setCustomDimension(17, AppController2.getInstance().getCnidValue())
                .setCustomDimension(18, getLanguageName())
                .build());
        String dimensionNumberCountry = getDimensionName(17);
        // The extra value is stored under the mapped name of dimensionNo. An index not listed in
        // getDimensionName gives an empty key.
        String dimensionNumber = getDimensionName(dimensionNo);
        String dimensionNumberLanguage = getDimensionName(18);
        Bundle bundle = new Bundle();
        bundle.putString("screenname", screenName);
        bundle.putString(dimensionNumber, dimensionValue);
        bundle.putString(dimensionNumberCountry, AppController2.getInstance().getCnidValue());
        bundle.putString(dimensionNumberLanguage, getLanguageName());
        FirebaseAnalyticsHelper.sendFirebaseEvent2(AppController2.getInstance().getContext(), "screen_name", bundle, "");
    }

}
