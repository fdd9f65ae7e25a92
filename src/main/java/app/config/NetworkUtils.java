/*
 * Static helpers for number formatting, day and elapsed-time checks against stored values,
 * case-insensitive whitelists of screen, action and event names, JSON conversion, deeplink country
 * and language resolution, child lookups, referrer parsing and stack-trace summaries. The day and
 * time checks read values from one of two preference stores, and StorageScope picks which one.
 * resolveCnid can fill the common configuration from a bundled JSON asset through readAssetText
 * before it matches the deeplink host with isDeeplinkHostSupported. toMap2 and toList call each
 * other to turn nested JSON into plain collections. getRefFromReferrerUrl passes a query string to
 * parseReferrer, and both error-message methods use getAppErrorLocation to find an app stack
 * frame. The only state held here is the cached screenWidth.
 */
package app.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.login.LoginManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.config3.AppController2;
import eltalia.commonlibrary.api.network.model.AppCommonConfig;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.GaReferrerModel;
import eltalia.commonlibrary.android.network.parser.AppConfigJsonParser;

/**
 * Declared abstract and has only static members, so callers use it through the class name alone.
 */
public abstract class NetworkUtils {

    /**
     * Used as the log tag and also passed as the first argument to the preference getters in
     * isDayChanged and isTimeDifferenceExceeded.
     */
    private static final String TAG = "networkframework.utils";

    /**
     * Always gives five decimal places and a '.' separator, because the symbols come from
     * Locale.ENGLISH and not the device locale. For example, 3.14159265 becomes "3.14159" and 2
     * becomes "2.00000".
     */
    public static String formatDecimalFixed(double value) {
        try {
            return new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
        } catch (Exception e) {
            // If formatting fails, the caller still gets a string, built by plain double
            // concatenation.
            e.printStackTrace();
            return "" + value;
        }
    }

    public static String formatDouble(double value) {
        return formatPrice(value, true);
    }

    /**
     * Works on the value already rounded to two decimals. A whole result is printed with no
     * fraction. A fractional result is either rounded to a whole number or kept at two decimals,
     * as roundUpForDecimal chooses.
     */
    public static String formatPrice(double value, boolean roundUpForDecimal) {
        try {
            DecimalFormat decim = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            DecimalFormat decim2 = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            // Casting the two-decimal string back through double makes the whole-number check see
            // the rounded value, so 12.004 is treated as the whole number 12.
            int intValue = (int) Double.parseDouble(decim.format(value));

            // The fraction is measured on the two-decimal value. For 12.5, "12.50" minus 12 gives
            // 0.5, which is greater than 0, so this branch runs.
            if ((Double.parseDouble(decim.format(value)) - intValue) > 0) {  // rounding with point
                // Math.round works on the raw value, so 12.5 gives "13". With the flag false, 12.5
                // gives "12.50".
                if (roundUpForDecimal) return "" + Math.round(value);
                else return "" + decim.format(value);
            } else {  // without point
                // Only the integer part is formatted here. The "0.##" pattern prints it with no
                // decimals, so 12.0 gives "12".
                return "" + decim2.format(intValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "" + value;
        }
    }

    /**
     * Uses the weighted luma formula with weights 0.299, 0.587 and 0.114 on channels from 0 to
     * 255, and inverts it, so darkness runs from 0 for white to 1 for black.
     */
    public static boolean isDarkColor(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // A darkness of exactly 0.5 counts as dark. Pure red gives 1 - 0.299 = 0.701, so it counts
        // as dark, and white gives 0, so it counts as light.
        if (darkness < 0.5) {
            return false; // It's a light color
        }
        return true; // It's a dark color
    }

    /**
     * Compares a day number with the one stored under spKeyname in the store that storageScope
     * picks. A missing key reads as -1, so any real day number counts as changed.
     */
    public static boolean isDayChanged(int currentDay, String spKeyname, String fromMethod, StorageScope storageScope) {
        // If storageScope matches neither branch, including null, the stored value is never read
        // and the comparison is against 0.
        int savedDay = 0;
        if (storageScope == StorageScope.AppPersistent)
            savedDay = AppPrefsHelper.getCartPrefs().getInt2(TAG, spKeyname, -1);
        else if (storageScope == StorageScope.CatLanding)
            savedDay = AppPrefsHelper.getWishlistPrefs().getInt2(TAG, spKeyname, -1);

        // The check is plain inequality, not "later than", so a stored day that is ahead of
        // currentDay also counts as changed.
        boolean isDayChanged = !(currentDay == savedDay);
        Logger.getInstance().logError(TAG, "isDayChanged:" + isDayChanged + " >> spKeyname: " + spKeyname + " >> currentDay: " + currentDay + " >> savedDay: " + savedDay);
        return isDayChanged;
    }

    /**
     * Reads the current cnid twice from AppController2 and compares it without regard to case.
     */
    public static boolean isUaeOrKsa() {
        return AppController2.getInstance().getCnidValue().equalsIgnoreCase("uae") || AppController2.getInstance().getCnidValue().equalsIgnoreCase("ksa");
    }

    /**
     * Reads a stored timestamp from the store that storageScope picks. It reports true when the
     * gap to currentTimeMillis is strictly larger than diffInHours.
     */
    public static boolean isTimeDifferenceExceeded(long currentTimeMillis, long diffInHours, String spKeyname, String fromMethod, StorageScope storageScope) {
        // Converts hours to milliseconds. For example, 24 hours gives 24 * 3,600,000 = 86,400,000
        // ms.
        long differenceInMillis = diffInHours * 60 * 60 * 1000L;
        // Stays 0 when storageScope matches neither branch. A missing key reads as -1. Both make
        // the gap roughly equal to the current epoch time, so the result is almost always true.
        long savedTimeMillis = 0;
        if (storageScope == StorageScope.AppPersistent)
            savedTimeMillis = AppPrefsHelper.getCartPrefs().getLong(TAG, spKeyname, -1L);
        else if (storageScope == StorageScope.CatLanding)
            savedTimeMillis = AppPrefsHelper.getWishlistPrefs().getLong(TAG, spKeyname, -1L);

        // Math.abs makes a stored time in the future count the same as one in the past. A gap
        // exactly equal to the limit does not count as exceeded.
        boolean currentDiffExceeded = Math.abs(currentTimeMillis - savedTimeMillis) > differenceInMillis;
        Logger.getInstance().logError(TAG, "isDifferenceGreaterInHours :" + currentDiffExceeded + " >> spKeyname: " + spKeyname + " >> currentTimeMillis: " + currentTimeMillis + " >> savedTimeMillis: " + savedTimeMillis);
        return currentDiffExceeded;
    }

    /**
     * Plain substring test against each entry of AppConstants.shoppingHosts, case-sensitive, so
     * urlString must not be null.
     */
    public static boolean containsExcludedKeyword(String urlString) {
        String[] excludedKeywords = AppConstants.shoppingHosts;
        for (String excludedKeyword : excludedKeywords) {
            // Returns at the first hit, so the order of the host list makes no difference to the
            // result.
            if (urlString.contains(excludedKeyword)) return true;
        }
        return false;
    }

    /**
     * Input is trimmed and compared without regard to case against a fixed list of screen names. A
     * null or blank name returns false.
     */
    public static boolean isCommunityScreen(String screenName) {
        if (screenName != null && screenName.trim().length() > 0) {
            screenName = screenName.trim();
            if (screenName.equalsIgnoreCase("comunityquestiondetail_uae") ||
                    screenName.equalsIgnoreCase("communityparentingqueries") ||
                    screenName.equalsIgnoreCase("communityshoppingqueries") ||

                    screenName.equalsIgnoreCase("communitymyquestions_uae") ||
                    screenName.equalsIgnoreCase("communitymyanswers_uae") ||
                    screenName.equalsIgnoreCase("communitymydrafts_uae") ||
                    screenName.equalsIgnoreCase("communitysearch") ||
                    screenName.equalsIgnoreCase("comunitymyprofile") ||
                    screenName.equalsIgnoreCase("communityfollowedquestions_uae") ||
                    screenName.equalsIgnoreCase("communityauthorprofile") ||
                    screenName.equalsIgnoreCase("communityaskparentingquestion_uae") ||
                    screenName.equalsIgnoreCase("communityaskshoppingquestion") ||
                    screenName.equalsIgnoreCase("comunityvaccinationdetails") ||
                    screenName.equalsIgnoreCase("comunityvaccinationtracker") ||
                    screenName.equalsIgnoreCase("comunityvaccinationmarkstatus") ||
                    screenName.equalsIgnoreCase("communitychart") ||
                    screenName.equalsIgnoreCase("communitywebview") ||
                    screenName.equalsIgnoreCase("communitymemorieslanding") ||
                    screenName.equalsIgnoreCase("communitymemorydetail") ||
                    screenName.equalsIgnoreCase("communitymymemories") ||
                    screenName.equalsIgnoreCase("communityviewallmemories") ||
                    screenName.equalsIgnoreCase("communitypostmemory") ||
                    screenName.equalsIgnoreCase("communitymemorysinglecommentdetail_uae") ||


                    screenName.equalsIgnoreCase("communityvideo") ||
                    screenName.equalsIgnoreCase("communityvideolanding") ||
                    screenName.equalsIgnoreCase("communityfeedlanding") ||

                    screenName.equalsIgnoreCase("babynameslanding") ||
                    screenName.equalsIgnoreCase("babynamesdetails") ||
                    screenName.equalsIgnoreCase("babynamesearchlisting") ||
                    screenName.equalsIgnoreCase("babynamescollectiondetailslist") ||
                    screenName.equalsIgnoreCase("babynamecommentlist") ||

                    screenName.equalsIgnoreCase("communitydiscussionlanding_uae") ||
                    screenName.equalsIgnoreCase("communitydiscussiondetail_uae") ||
                    screenName.equalsIgnoreCase("communitymydiscussiontopics_uae") ||
                    screenName.equalsIgnoreCase("communitydiscussionpostcomment_uae") ||
                    screenName.equalsIgnoreCase("communitydiscussioncommentdetail_uae") ||

                    screenName.equalsIgnoreCase("communityfetuslanding") ||
                    screenName.equalsIgnoreCase("communityfetushistory") ||
                    screenName.equalsIgnoreCase("communityfetusarticle") ||
                    screenName.equalsIgnoreCase("communityparentingtools") ||
                    screenName.equalsIgnoreCase("communitydietplan") ||
                    screenName.equalsIgnoreCase("communitybreastfeeding") ||
                    screenName.equalsIgnoreCase("communityduedate") ||
                    screenName.equalsIgnoreCase("communityperiodandovulation") ||
                    screenName.equalsIgnoreCase("communitypregnancyinspectionlanding") ||
                    screenName.equalsIgnoreCase("comunitypregnancyinspectionmarkstatus") ||
                    screenName.equalsIgnoreCase("communitywriteblog_uae") ||
                    screenName.equalsIgnoreCase("communitypublishedblogs_uae") ||
                    screenName.equalsIgnoreCase("communitymoderationblogs_uae") ||
                    screenName.equalsIgnoreCase("communitydraftblogs_uae") ||
                    screenName.equalsIgnoreCase("communityblogslanding_uae") ||
                    screenName.equalsIgnoreCase("communityblogcomments_uae") ||
                    screenName.equalsIgnoreCase("communityblogcommentsreplies_uae") ||
                    screenName.equalsIgnoreCase("communityHomePage") ||
                    screenName.equalsIgnoreCase("communitydietplanpregnants") ||
                    screenName.equalsIgnoreCase("communitymemoriescontest_uae") ||
                    screenName.equalsIgnoreCase("communitycontestwinner_uae") ||
                    screenName.equalsIgnoreCase("communitycontestdetail_uae") ||
                    screenName.equalsIgnoreCase("communitycontestleader_uae") ||
                    screenName.equalsIgnoreCase("communitycontestdashboard_uae") ||
                    screenName.equalsIgnoreCase("communitycpid") ||
                    screenName.equalsIgnoreCase("communitymymilestone") ||
                    screenName.equalsIgnoreCase("communitymilestonelanding") ||
                    screenName.equalsIgnoreCase("communitymilestonecategorydetail") ||

                    screenName.equalsIgnoreCase("communitygroupslanding_uae") ||
                    screenName.equalsIgnoreCase("communitygroupdetail_uae") ||
                    screenName.equalsIgnoreCase("communitygroupcategories_uae") ||
                    screenName.equalsIgnoreCase("communitygroupcategorywise_uae") ||
                    screenName.equalsIgnoreCase("communitygroupsviewall_uae") ||

                    screenName.equalsIgnoreCase("communitymybumpielanding") ||
                    screenName.equalsIgnoreCase("communitybumpiesuploadphoto") ||
                    screenName.equalsIgnoreCase("babynamesmyfavoritecollections") ||

                    screenName.equalsIgnoreCase("communityloginregister") ||
                    screenName.equalsIgnoreCase("communitysharethisapp") ||
                    screenName.equalsIgnoreCase("communitytermsofuse") ||
                    screenName.equalsIgnoreCase("communityprivacypolicy") ||
                    screenName.equalsIgnoreCase("communityquickread_uae") ||

                    screenName.equalsIgnoreCase("communitybirthdayunit_uae") ||
                    screenName.equalsIgnoreCase("communityweekfetaldevelopment") ||
                    screenName.equalsIgnoreCase("communityfaceday") ||
                    screenName.equalsIgnoreCase("communitybabysizecomparisonlanding") ||
                    screenName.equalsIgnoreCase("communitybabygrowthdevelopmentlanding") ||

                    screenName.equalsIgnoreCase("communityteetherruption") ||
                    screenName.equalsIgnoreCase("communityteethreference") ||
                    screenName.equalsIgnoreCase("communityteetharticle") ||
                    screenName.equalsIgnoreCase("communityfetalvideolanding") ||
                    screenName.equalsIgnoreCase("communityteetharticle") ||
                    screenName.equalsIgnoreCase("communityteetherruption") ||
                    screenName.equalsIgnoreCase("communityteethreference") ||
                    screenName.equalsIgnoreCase("communitymompaneldashboard") ||
                    screenName.equalsIgnoreCase("communityexpertdashboard") ||
                    screenName.equalsIgnoreCase("communitylogin") ||
                    screenName.equalsIgnoreCase("communityregister") ||
                    screenName.equalsIgnoreCase("communityexpertpanel") ||

                    screenName.equalsIgnoreCase("communitygrowthtracker") ||
                    screenName.equalsIgnoreCase("communitypregnancyweekbyweek_uae") ||
                    screenName.equalsIgnoreCase("communitymagazine")


            )
                return true;
        }
        return false;
    }

    /**
     * Same trim and case-insensitive matching as isCommunityScreen. Each of these four names also
     * appears in the isKnownAction list.
     */
    public static boolean isLocalAction(String actionName) {
        if (actionName != null && actionName.trim().length() > 0) {
            actionName = actionName.trim();

            if (actionName.equalsIgnoreCase("addToCart") ||
                    actionName.equalsIgnoreCase("goToBack") ||
                    actionName.equalsIgnoreCase("gpsLocation") ||
                    actionName.equalsIgnoreCase("onBackPressed")) return true;
        }
        return false;
    }

    /**
     * Whitelist of action names recognised by the caller, matched after trimming and without
     * regard to case. Null or blank input returns false.
     */
    public static boolean isKnownAction(String actionName) {
        if (actionName != null && actionName.trim().length() > 0) {
            actionName = actionName.trim();
            if (actionName.equalsIgnoreCase("addToCart") ||
                    actionName.equalsIgnoreCase("appGaEvent") ||
                    actionName.equalsIgnoreCase("cartCount") ||
                    actionName.equalsIgnoreCase("shortListCount") ||
                    actionName.equalsIgnoreCase("placeOrder") ||
                    actionName.equalsIgnoreCase("updatePincode") ||
                    actionName.equalsIgnoreCase("updateLocation") ||
                    actionName.equalsIgnoreCase("changeLocation") ||
                    actionName.equalsIgnoreCase("gpsLocation") ||
                    actionName.equalsIgnoreCase("openMap") ||
                    actionName.equalsIgnoreCase("playYoutubeVideo") ||
                    actionName.equalsIgnoreCase("recentlyView") ||
                    actionName.equalsIgnoreCase("notifyNetworkState") ||
                    actionName.equalsIgnoreCase("viewOffres") ||
                    actionName.equalsIgnoreCase("reloadPage") ||

                    actionName.equalsIgnoreCase("orderconfirmation") ||
                    actionName.equalsIgnoreCase("home") ||
                    actionName.equalsIgnoreCase("deeplinkdata") ||
                    actionName.equalsIgnoreCase("logout") ||
                    actionName.equalsIgnoreCase("tryNBuy") ||
                    actionName.equalsIgnoreCase("goToBack") ||
                    actionName.equalsIgnoreCase("shareProduct") ||
                    actionName.equalsIgnoreCase("login") ||
                    actionName.equalsIgnoreCase("loginby") ||
                    actionName.equalsIgnoreCase("cartcookieupdate") ||
                    actionName.equalsIgnoreCase("cookieupdate") ||
                    actionName.equalsIgnoreCase("handleappdailog") ||
                    actionName.equalsIgnoreCase("onBackPressed") ||
                    actionName.equalsIgnoreCase("updateAddress") ||
                    actionName.equalsIgnoreCase("listingDfp") ||
                    actionName.equalsIgnoreCase("listingProductClicks")

                    || actionName.equalsIgnoreCase("getgpslocation")
                    || actionName.equalsIgnoreCase("ispromtme")
                    || actionName.equalsIgnoreCase("notifyProductIdStatus")
                    || actionName.equalsIgnoreCase("actiondialer")
                    || actionName.equalsIgnoreCase("showcouponcodepopup")
                    || actionName.equalsIgnoreCase("capturecarddetails")
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches four event names exactly as spelled here, after trimming and without regard to case.
     */
    public static boolean isAuthEvent(String event) {
        if (event != null && event.trim().length() > 0) {
            event = event.trim();
            if (event.equalsIgnoreCase("loginsucess") ||
                    event.equalsIgnoreCase("registersucess") ||
                    event.equalsIgnoreCase("logout") ||
                    event.equalsIgnoreCase("appUserAttributeEvent")) {
                return true;
            }
        }
        return false;
    }

    /**
     * supportedDomains is a '#'-separated list of host names. The host must equal one entry in
     * full, so "hostA#hostB" accepts "hostB" but not "sub.hostB". Null on either side gives false.
     */
    private static boolean isDeeplinkHostSupported(String deeplinkHost, String supportedDomains) {
        Logger.getInstance().logError(TAG, "APP_CONFIG_CHECK :DEEPLINKCHECK deeplinkHost : " + deeplinkHost + " supportedDomains:" + supportedDomains);

        boolean isFound = false;
        try {
            if (supportedDomains != null && deeplinkHost != null) {
                // Splitting on "#" never yields null entries, so the null test in the loop never
                // fires.
                String[] supportedSites = supportedDomains.split("#");
                for (int i = 0; i < supportedSites.length; i++) {
                    if (supportedSites[i] != null && deeplinkHost.equalsIgnoreCase(supportedSites[i])) {
                        isFound = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Logged on both outcomes, so it does not by itself show that a match was found.
        Logger.getInstance().logError(TAG, "Found");
        return isFound;
    }

    /**
     * Copies the top-level keys of a JSON object into a Bundle. Strings, doubles and integers
     * become typed entries, and nested objects and arrays are stored as their JSON text.
     */
    public static Bundle toBundle(JSONObject object) {
        Bundle bundle = new Bundle();
        try {
            Iterator<String> keysIter = object.keys();
            while (keysIter.hasNext()) {
                String key = keysIter.next();
                // Values of any other type, such as Boolean or JSONObject.NULL, match no branch
                // below and are left out without a warning.
                Object value = object.get(key);

                if (value instanceof String) {
                    bundle.putString(key, String.valueOf(value));
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Long || value instanceof Integer) {
                    // Integer and Long values are both stored with putLong, so readers must ask
                    // for a long even when the JSON held a small int.
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof JSONObject || value instanceof JSONArray) {
                    // Nested structures are flattened to strings, so the receiver has to parse
                    // them again to use their contents.
                    bundle.putString(key, String.valueOf(value));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure gives null rather than a partly filled Bundle, so callers must check for
            // null.
            bundle = null;
        }
        Logger.getInstance().logError(TAG, "toMap() called with: object = [" + object + "] >> bundle = [" + bundle + "]");
        return bundle;
    }

    /**
     * Turns a JSON object into a HashMap, calling itself for nested objects and toList for arrays.
     * Nested JSON therefore becomes nested Map and List values, and scalars are kept as they are.
     */
    public static Map toMap2(JSONObject object) {
        Map map = new HashMap();
        try {
            Iterator<String> keysItr = object.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                Object value = object.get(key);

                // The mutual recursion with toList goes as deep as the JSON is nested.
                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap2((JSONObject) value);
                }
                map.put(key, value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure at this level gives null. A failure inside a nested object is caught by
            // that inner call, whose null is then stored as the value.
            map = null;
        }
        Logger.getInstance().logError(TAG, "toMap() called with: object = [" + object + "] >> map = [" + map + "]");
        return map;
    }

    /**
     * Clears the login state held by the Facebook SDK's LoginManager. Nothing here touches the
     * app's own session.
     */
    public static void logoutFacebook() {
        LoginManager.getInstance().logOut();
        Logger.getInstance().logError(TAG, "logoutUserFromFacebook");
    }

    /**
     * Any parse failure returns defValue, including null input and text such as "12abc".
     */
    public static double parseDoubleOr(String str, double defValue) {
        try {
            return Double.parseDouble(str);
        } catch (Exception ex) {
            return defValue;
        }
    }

    /**
     * Text with a '.' is parsed as a double and truncated toward zero, so "3.9" gives 3 and "-3.9"
     * gives -3. Other text goes to Integer.parseInt. Null or unparsable input gives 0.
     */
    public static int parseIntOrZero(String str) {
        try {
            // A value that overflows int behaves differently by path. "99999999999" fails parseInt
            // and gives 0, while "99999999999.0" casts and clamps to Integer.MAX_VALUE.
            if (str.contains("."))
                return (int) Double.parseDouble(str);
            else return Integer.parseInt(str);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Same parsing as parseIntOrZero, except that failures return defValue instead of 0.
     */
    public static int parseIntOr(String str, int defValue) {
        try {
            if (str.contains("."))
                return (int) Double.parseDouble(str);
            else return Integer.parseInt(str);
        } catch (Exception ex) {
            return defValue;
        }
    }

    /**
     * Logs the main Intent fields, then one line per extra. If there are no extras, it logs which
     * check failed. The tag argument is folded into each message prefix.
     */
    public static void printIntent(Intent intent, String tag) {
        if (intent != null) {
            Logger.getInstance().logError(TAG, "printIntent_" + tag + ": " +
                    "currentIntent.getAction(): " + intent.getAction() +
                    "\ncurrentIntent.getScheme(): " + intent.getScheme() +
                    "\ncurrentIntent.getData(): " + intent.getData() +
                    "\ncurrentIntent.getType(): " + intent.getType() +
                    "\ncurrentIntent.getDataString(): " + intent.getDataString() +
                    "\ncurrentIntent.getExtras(): " + intent.getExtras() +
                    "\ncurrentIntent.getClass().getSimpleName(): " + intent.getClass().getSimpleName());

            // Each getExtras() call may return a new Bundle. Only the key set's size and null
            // state decide the branch.
            if (intent.getExtras() != null && intent.getExtras().keySet() != null && intent.getExtras().keySet().size() > 0) {
                for (String key : intent.getExtras().keySet()) {
                    Logger.getInstance().logError(TAG, "printIntent_" + tag + ": " + key + " == " + intent.getExtras().get(key));
                }
            } else if (intent.getExtras() == null) {
                Logger.getInstance().logError(TAG, "printIntent_" + tag + ": " + "getExtras null");
            } else if (intent.getExtras().keySet() == null) {
                Logger.getInstance().logError(TAG, "printIntent_" + tag + ": " + "keySet null");
            } else if (intent.getExtras().keySet().size() == 0) {
                Logger.getInstance().logError(TAG, "printIntent_" + tag + ": " + "keySetSize 0");
            }
        } else {
            Logger.getInstance().logError(TAG, "printIntent_" + tag + ": " + "intent null");
        }
    }

    /**
     * Sizes the buffer from available() and does a single read, then decodes the bytes as UTF-8.
     * Returns null when the asset cannot be opened or read.
     */
    public static String readAssetText(Context context, String fileName) {
        try {
            InputStream open = context.getAssets().open(fileName);
            // For an empty asset, the size is 0 and the result is "".
            int size = open.available();
            byte[] bytes = new byte[size];
            open.read(bytes);
            open.close();
            return new String(bytes, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the age-range and filter configurations for the current language, and also for
     * English, from the session store into the other store. It then clears the saved selections
     * and stores the language configuration. Nothing is copied when the stored language
     * configuration is blank.
     */
    public static void syncLanguageConfig() {
        try {
            // A null configuration makes trim() throw, and the outer catch then skips the whole
            // sync.
            String currentPrefLanguageCode = AppPrefsHelper.getSessionPrefs().getLanguageConfig(AppController2.AppConfig.getLanguageCode()).trim();
            if (currentPrefLanguageCode.length() > 0) {
                try {
                    AppPrefsHelper.getSessionPrefs().getAgeRangeConfig(AppController2.AppConfig.getLanguageCode());
                    AppPrefsHelper.getSessionPrefs().getFilterConfig(AppController2.AppConfig.getLanguageCode());

                    AppPrefsHelper.getOtherPrefs().setAgeRangeConfig(AppPrefsHelper.getSessionPrefs().getAgeRangeConfig(AppController2.AppConfig.getLanguageCode()));
                    AppPrefsHelper.getOtherPrefs().setFilterConfig(AppPrefsHelper.getSessionPrefs().getFilterConfig(AppController2.AppConfig.getLanguageCode()));

                    AppPrefsHelper.getOtherPrefs().setAgeRangeConfigEn(AppPrefsHelper.getSessionPrefs().getAgeRangeConfig("en"));
                    AppPrefsHelper.getOtherPrefs().setFilterConfigEn(AppPrefsHelper.getSessionPrefs().getFilterConfig("en"));

                    // Cleared after the new configurations are written, so selections made against
                    // the previous configurations do not carry over.
                    AppPrefsHelper.getOtherPrefs().setSelectedFilters("");
                    AppPrefsHelper.getOtherPrefs().setSelectedAgeRange("");

                    AppPrefsHelper.getOtherPrefs().setLanguageConfig(AppPrefsHelper.getSessionPrefs().getLanguageConfig(AppController2.AppConfig.getLanguageCode()));

                    // Both branches write the English entries again. For a non-English code they
                    // come from "en", and otherwise they come from the current code, which already
                    // matched "en" ignoring case.
                    if (!AppController2.AppConfig.getLanguageCode().equalsIgnoreCase("en")) {
                        try {
                            // load en configurations
                            AppPrefsHelper.getOtherPrefs().setFilterConfigEn(AppPrefsHelper.getSessionPrefs().getFilterConfig("en"));
                            AppPrefsHelper.getOtherPrefs().setAgeRangeConfigEn(AppPrefsHelper.getSessionPrefs().getAgeRangeConfig("en"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        AppPrefsHelper.getOtherPrefs().setFilterConfigEn(AppPrefsHelper.getSessionPrefs().getFilterConfig(AppController2.AppConfig.getLanguageCode()));
                        AppPrefsHelper.getOtherPrefs().setAgeRangeConfigEn(AppPrefsHelper.getSessionPrefs().getAgeRangeConfig(AppController2.AppConfig.getLanguageCode()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null or blank input returns -1 without logging. Other input goes to Integer.parseInt
     * untrimmed, so " 12" and "3.5" both give -1, unlike parseIntOr.
     */
    public static int parseIntegerOrMinusOne(String numericString) {
        int value = -1;
        if (numericString != null && numericString.trim().length() != 0) {
            try {
                value = Integer.parseInt(numericString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Logger.getInstance().logError(TAG, "strToInteger: numericString: " + numericString + " >> value: " + value);
        }
        return value;
    }

    /**
     * Builds a List in array order and converts nested arrays and objects the same way toMap2
     * does. Unlike toMap2, it lets JSONException reach the caller.
     */
    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap2((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Scans the whole list, without stopping early, for a child id that matches selChild ignoring
     * case. A null or empty list gives false.
     */
    public static boolean hasChild(String selChild, ArrayList<ChildDetails> arrChild) {
        boolean hasChildExist = false;
        if (arrChild != null && arrChild.size() > 0) {
            for (int j = 0; j < arrChild.size(); j++) {
                // Each element must have a non-null child id, since equalsIgnoreCase is called on
                // it.
                if (arrChild.get(j).getChildId().equalsIgnoreCase(selChild)) {
                    hasChildExist = true;
                }
            }
        }

        return hasChildExist;
    }

    /**
     * Picks the preference store for the day and time checks. AppPersistent reads the cart
     * preferences and CatLanding reads the wishlist preferences.
     */
    public enum StorageScope {

        AppPersistent,
        CatLanding
    }

    /**
     * A null context does nothing, and failures from the system service are caught and logged.
     */
    public static void copyToClipboard(Context appctx, String data) {
        if (appctx != null) {
            try {
                ClipboardManager clipboard = (ClipboardManager) appctx.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is always "text". Only data is placed on the clipboard.
                ClipData clip = ClipData.newPlainText("text", data);
                if (clipboard != null)
                    clipboard.setPrimaryClip(clip);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Removes every apostrophe and slash, then form-encodes the rest as UTF-8. For example, "a/b
     * c'd" becomes "ab+cd", because URLEncoder turns a space into '+'. Null gives "".
     */
    public static String encodeForUrl(String urlToEncode) {
        String strUrlNew = "";
        if (urlToEncode == null) return strUrlNew;
        try {
            urlToEncode = urlToEncode.replace("'", "");
            urlToEncode = urlToEncode.replace("/", "");
            try {
                strUrlNew = URLEncoder.encode(urlToEncode, "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                // If the encoding step fails, the stripped but unencoded text is returned.
                strUrlNew = urlToEncode;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            strUrlNew = urlToEncode;
        }
        return strUrlNew;
    }

    /**
     * Any text that already contains "appurl" anywhere is returned unchanged. Anything else is
     * wrapped as the single element of an "appurl" array, so {"u":1} becomes {"appurl":[{"u":1}]}.
     */
    public static String wrapAppUrl(String appurljson) {
        if (appurljson.contains("appurl")) {
            return appurljson;
        } else {
            return "{\"appurl\":[" + appurljson + "]}";
        }
    }

    /**
     * Parses with the default locale and time zone. Any failure, including a null argument or a
     * bad pattern, returns null.
     */
    public static Calendar parseDateToCalendar(String format, String strDate) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. For example, month 13 moves into the next year.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date d = sdf.parse(strDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            return cal;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the date of birth of the first child whose id matches ignoring case, or "" when none
     * matches or the list is null or empty.
     */
    public static String getChildDob(String childId, ArrayList<ChildDetails> arrChild) {
        if (arrChild != null && arrChild.size() > 0) {
            for (int j = 0; j < arrChild.size(); j++) {
                if (arrChild.get(j).getChildId().equalsIgnoreCase(childId)) {
                    return arrChild.get(j).getDateOfBirth();
                }
            }

        }
        return "";
    }

    /**
     * Unlike getChildDob, the loop does not stop at a match, so with duplicate ids the last
     * matching child is returned. It returns null when there is no match.
     */
    public static ChildDetails findChild(String childId, ArrayList<ChildDetails> arrChild) {

        ChildDetails veryChildModels = null;
        if (arrChild != null && arrChild.size() > 0) {
            for (int j = 0; j < arrChild.size(); j++) {
                if (arrChild.get(j).getChildId().equalsIgnoreCase(childId)) {
                    veryChildModels = arrChild.get(j);
                }
            }

        }
        return veryChildModels;
    }

    /**
     * Finds the country id whose supported deeplink domains include the URL's host. The first
     * match in list order wins. With no match it falls back to the app's current cnid.
     */
    public static String resolveCnid(Uri deeplinkUrl) {
        String cnid;
        String deeplinkHost = deeplinkUrl.getHost();
        String commaSeperatedCnids = CommonConfig.getInstance().getAllCountriesCnids();
        Logger.getInstance().logError(TAG, "$$$$$$$$$$$$$$$  commaSeperatedCnids : " + commaSeperatedCnids);
        // An empty country list means the common configuration is not loaded yet, so it is seeded
        // from the bundled asset.
        if (commaSeperatedCnids.equalsIgnoreCase("")) {
            String commonVersionJsonResponse = readAssetText(AppController2.getInstance().getContext(), "commonVersionConfig.json");
            if (commonVersionJsonResponse != null && commonVersionJsonResponse.length() > 0) {
                try {
                    JSONObject jsonObj = new JSONObject(commonVersionJsonResponse);
                    AppConfigJsonParser parser = new AppConfigJsonParser();
                    // onSuccess stores the parsed configuration only when it is non-null. Errors
                    // are ignored, which leaves the list empty and leads to the fallback.
                    parser.parseAppConfig(jsonObj, new AppConfigJsonParser.AppConfigListener() {
                        @Override
                        public void onSuccess(AppCommonConfig appCommonConfig) {
                            if (appCommonConfig != null) {
                                CommonConfig.getInstance().setCommonConfiguration(appCommonConfig);
                            }
                        }

                        @Override
                        public void onError(String msg, int errorCode) {

                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Read again so that a configuration stored by onSuccess before this point is used for
        // matching.
        commaSeperatedCnids = CommonConfig.getInstance().getAllCountriesCnids();
        Logger.getInstance().logError(TAG, "$$$$$$$$$$$$$$$  commaSeperatedCnids2 : " + commaSeperatedCnids);
        String cnidSupportedDeeplinkDomain;
        if (!commaSeperatedCnids.isEmpty()) {
            // The list is comma-separated, while each country's domains are '#'-separated. For
            // example, with "uae,ksa" and ksa domains "hostA#hostB", the host "hostB" gives "ksa".
            for (String Cnid : commaSeperatedCnids.split(",")) {
                cnidSupportedDeeplinkDomain = CommonConfig.getInstance().getSupportedDeeplinkDomain(Cnid);
                if (NetworkUtils.isDeeplinkHostSupported(deeplinkHost, cnidSupportedDeeplinkDomain)) {
                    cnid = Cnid;
                    Logger.getInstance().logError(TAG, "Matched CNID: " + cnid);
                    return cnid;
                }
            }
        }
        // Also reached when the URL has no host, since isDeeplinkHostSupported returns false for a
        // null host.
        cnid = AppController2.getInstance().getCnidValue();
        return cnid;
    }

    /**
     * Returns a map with two parallel lists. "tabConstant" holds the allowed tab keys and
     * "tabTitle" holds their titles, in configuration order.
     */
    public static HashMap getConfigTabs() {
        HashMap hashMap = new HashMap();
        Logger.getInstance().logError(TAG, "configTabs >> configTabs: " + "");
        // Joins four configuration strings with '#'. Each entry inside them is expected to look
        // like "key~title".
        String configTabs = AppConstants.getHomePageTabs() + '#' +
                AppConstants.getFeedHomepageCommunity() + '#' +
                AppConstants.getMemoriesHomepageCommunity() + '#' +
                AppConstants.getVaccinationHomepageCommunity();
        Logger.getInstance().logError(TAG, "configTabs >> configTabs >> default: " + configTabs);
        String[] arrConfig = configTabs.split("#");

        List<String> tabConstant = new ArrayList<>();
        List<String> tabTitle = new ArrayList<>();
        String[] subTab = null;
        String str = null;
        for (int i = 0; i < arrConfig.length; i++) {
            // Any whitelisted entry must contain a '~' followed by a title, because subTab[1] is
            // read without a length check.
            subTab = arrConfig[i].split("~");
            str = subTab[0];
            // Keys are compared case-sensitively, unlike the other whitelists here. For example,
            // "home~Home#x~X#feed~Feed" keeps [home, feed] with titles [Home, Feed].
            if (str.equals("qna") || str.equals("vaccination") || str.equals("memories") || str.equals("feed") || str.equals("videos") || str.equals("discussions") || str.equals("tools") || str.equals("home") || str.equals("babynames")) {
                tabConstant.add(str);
                tabTitle.add(subTab[1]);
            }
        }
        hashMap.put("tabConstant", tabConstant);
        hashMap.put("tabTitle", tabTitle);
        Logger.getInstance().logError(TAG, "configTabs >> map: " + hashMap);
        return hashMap;
    }

    /**
     * Formats the current time in the default locale and time zone.
     */
    public static String currentDateTimeString() {
        // The pattern has no separator between the year and the hour, so the date part runs
        // straight into "HH:mm:ss".
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyyHH:mm:ss");
        return df.format(Calendar.getInstance().getTime());
    }

    /**
     * Day of the year in the default time zone, from 1 to 366. It starts again at 1 on the first
     * day of each year. fromTag is only logged.
     */
    public static int getCurrentDay(String fromTag) {
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        Logger.getInstance().logError(TAG, "getCurrentDay >> currentDay: " + currentDay + " >> fromMethod: " + fromTag);
        return currentDay;
    }

    /**
     * Counts whole hours since the start of the year in the default time zone, with a range from 0
     * up to 8783.
     */
    public static int getCurrentHourOfYear(String fromTag) {
        Calendar calendar = Calendar.getInstance();
        int dayOfTheYear = calendar.get(Calendar.DAY_OF_YEAR);
        int hrOfTheDay = calendar.get(Calendar.HOUR_OF_DAY);
        // For example, day 32 at hour 5 gives (32 - 1) * 24 + 5 = 749, and day 1 at hour 0 gives
        // 0.
        int hrOfTheYear = (dayOfTheYear - 1) * 24 + hrOfTheDay;
        Logger.getInstance().logError(TAG,
                "getCurrentHourOfTheYear >> " +
                        "fromMethod: " + fromTag + " >> " +
                        "hrOfTheYear: " + hrOfTheYear
        );
        return hrOfTheYear;
    }

    /**
     * Core and maximum size are both 90, and the queue holds at most 90 waiting tasks. Once all 90
     * threads are busy and 90 tasks are queued, the next execute() is rejected with
     * RejectedExecutionException under the default policy. Idle threads end after the 10 second
     * keep-alive, core threads included, so a pool made for one task does not stay.
     */
    public static Executor createExecutor() {
        final int THREAD_COUNT = 90;
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(THREAD_COUNT);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT,
                10, TimeUnit.SECONDS,
                queue);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Parses dateStr with the given pattern in the default locale and time zone and returns epoch
     * milliseconds. An unparsable string returns 0, which callers cannot tell apart from the epoch
     * itself.
     */
    public static long getDateInMillis(String dateStr, String dateFormat, String tag) {
        Logger.getInstance().logError(TAG, "getDateInMillis" + tag + " >> date: " + dateStr + " >> dateFormat: " + dateFormat);
        DateFormat sdf = new SimpleDateFormat(dateFormat);
        Date mDate = null;
        long timeInMilliseconds = 0;
        try {
            mDate = sdf.parse(dateStr);
            timeInMilliseconds = mDate.getTime();
            Logger.getInstance().logError(TAG, "getDateInMillis" + tag + " >> return: " + timeInMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.getInstance().logError(TAG, "getDateInMillis" + tag + " >> return: " + timeInMilliseconds);
        }
        return timeInMilliseconds;
    }

    /**
     * Walks every frame and keeps the last one whose class name starts with "fc", formatted as
     * "class>>method>>line". Returns "" for a null array or when no frame matches.
     */
    private static String getAppErrorLocation(StackTraceElement[] stackTraceElements) {
        Logger.getInstance().logError(TAG, "getErrorMessageFromStackStrace stackTraceElement: " + stackTraceElements);
        String errorMessage = "";
        if (stackTraceElements != null) {
            for (int i = 0; i < stackTraceElements.length; i++) {
                StackTraceElement stackTraceElement = stackTraceElements[i];
                // There is no break, so later frames overwrite earlier ones. Frames run from
                // innermost to outermost, so the outermost matching frame is the one kept.
                if (stackTraceElement.getClassName().startsWith("fc")) {
                    errorMessage = stackTraceElement.getClassName() + ">>" +
                            stackTraceElement.getMethodName() + ">>" +
                            stackTraceElement.getLineNumber();
                }
            }
        }
        Logger.getInstance().logError(TAG, "getErrorMessageFromStackStrace: return description: " + errorMessage);
        return errorMessage;
    }

    /**
     * Looks for an app frame in the throwable's own stack first, then falls back to its direct
     * cause, one level only. t must not be null.
     */
    public static String getErrorMessage(Throwable t) {
        String appErrorLocation = getAppErrorLocation(t.getStackTrace()).trim();
        if (appErrorLocation.length() == 0) {
            Logger.getInstance().logError(TAG, "getErrorMessageFromThrowable: now getting message from t.getCause().getStackTrace()");
            if (t.getCause() != null) { // cause can be null
                appErrorLocation = getAppErrorLocation(t.getCause().getStackTrace()).trim();
            }
        }
        Logger.getInstance().logInfo(TAG, "getErrorMessageFromThrowable: return errorMessage: " + appErrorLocation);
        return appErrorLocation;
    }

    /**
     * Like getErrorMessage, but appends ex.toString() to the frame and returns fixed messages when
     * the exception or its cause is null.
     */
    public static String getExceptionMessage(Exception ex) {
        String exceptionString;
        if (ex != null) {
            exceptionString = "";
            StackTraceElement[] stackTraceElements = ex.getStackTrace();
            if (stackTraceElements != null) {
                for (int i = 0; i < stackTraceElements.length; i++) {
                    StackTraceElement stackTraceElement = stackTraceElements[i];
                    // Same last-match scan as getAppErrorLocation, repeated inline so the
                    // exception text can be added.
                    if (stackTraceElement.getClassName().startsWith("fc")) {
                        exceptionString = stackTraceElement.getClassName() + ">>" +
                                stackTraceElement.getMethodName() + ">>" +
                                stackTraceElement.getLineNumber() + ">>" +
                                ex.toString();
                    }
                }
            }

            if (exceptionString.trim().length() == 0) {
                if (ex.getCause() != null) { // cause can be null
                    // If the cause also has no matching frame, the result is ">>" followed by the
                    // exception text.
                    exceptionString = getAppErrorLocation(ex.getCause().getStackTrace()) + ">>" + ex.toString();
                } else exceptionString = "Exception cause is null";
            }
        } else exceptionString = "Exception is null";

        Logger.getInstance().logInfo(TAG, "getExceptionMessage: return exceptionString: " + exceptionString);
        return exceptionString;
    }

    /**
     * Reads a comma-separated id list from the cart preferences. If it is null or blank, the
     * built-in list of nine ids is used.
     */
    public static String[] getHomePageCatIds() {
        String homePageCatIds = AppPrefsHelper.getCartPrefs().getString2("getHomePageCatIds", "HOME_PAGE_CAT_IDS", "");
        String[] arr;
        if (homePageCatIds != null && homePageCatIds.trim().length() > 0) {
            // Parts are not trimmed, so a stored "1, 2" gives "1" and " 2".
            arr = homePageCatIds.split(",");
        } else
            arr = new String[]{"1", "2", "20", "5", "11", "10", "4", "3", "23"};

        return arr;
    }

    /**
     * Only for ksa and uae are path segments checked for a language. The first segment equal to
     * "ar" or "en" wins. Every other case uses the configured default language for the cnid, and
     * cnid must not be null.
     */
    public static String getDeeplinkLanguage(Uri deeplinkUrl, String cnid) {
        Logger.getInstance().logError(TAG, "deeplinkUrl.getPath: " + deeplinkUrl.getPath());
        Logger.getInstance().logError(TAG, "deeplinkUrl.getPathSegments: " + deeplinkUrl.getPathSegments().toString());
        Logger.getInstance().logError(TAG, "deeplinkUrl.getQuery: " + deeplinkUrl.getQuery());

        if (cnid.equalsIgnoreCase("ksa") || cnid.equalsIgnoreCase("uae")) {
            List<String> pathSegments = deeplinkUrl.getPathSegments();
            for (int i = 0; i < pathSegments.size(); i++) {
                // For example, a path of /shop/ar/item gives "ar", because no segment before it
                // matched.
                if (pathSegments.get(i).equalsIgnoreCase("ar")) {
                    return "ar";
                } else if (pathSegments.get(i).equalsIgnoreCase("en")) {
                    return "en";
                }
            }
        }
        return CommonConfig.getInstance().getDefaultLanguage(cnid);
    }

    /**
     * Returns a fixed constant address.
     */
    public static String getPremiumBrandStoreUrl() {
        return "https://www.shop.example/premium-brand-store/";
    }

    /**
     * Turns a non-blank value into a "|ref2=" fragment, so "abc" becomes "|ref2=abc". Text that
     * already contains the marker is returned unchanged, and null or blank gives "". The value is
     * not trimmed.
     */
    public static String appendRef2(String ref2) {
        if (ref2 != null && ref2.trim().length() > 0) {
            if (!ref2.contains("|ref2=")) ref2 = "|ref2=" + ref2;
        } else ref2 = "";

        return ref2;
    }

    /**
     * Splits a query string on '&' and fills GaReferrerModel from the known UTM, anid and ref
     * parameters. Null or blank input gives an empty model.
     */
    public static GaReferrerModel parseReferrer(String referrerString) {
        Logger.getInstance().logError(TAG, "referrerString: " + referrerString);
        if (referrerString != null && referrerString.trim().length() > 0) {
            String[] arrParams = referrerString.split("&");
            if (arrParams != null && arrParams.length > 0) {
                String param;
                String value;
                GaReferrerModel referrerModel = new GaReferrerModel();
                for (String value2 : arrParams) {
                    param = value2;
                    // Takes the text after the first '='. A pair with no '=' gets indexOf of -1,
                    // so the whole pair is used as its value.
                    value = param.substring(param.indexOf("=") + 1);
                    Logger.getInstance().logError(TAG, "\nreferrerString >> param: " + param + " >> value: " + value);
                    if (value == null) value = "";
                    // Names are found by substring search on the whole pair, both key and value,
                    // in the order below. For example, "utm_source=abc" sets only the source, and
                    // the ref check is reached only when no earlier name appears.
                    if (param.contains("utm_source")) referrerModel.setUtmSource(value);
                    else if (param.contains("utm_medium")) referrerModel.setUtmMedium(value);
                    else if (param.contains("utm_term")) referrerModel.setUtmTerm(value);
                    else if (param.contains("utm_content")) referrerModel.setUtmContent(value);
                    else if (param.contains("utm_campaign")) referrerModel.setUtmCampaign(value);
                    else if (param.contains("anid")) referrerModel.setAdNwId(value);
                    else if (param.contains("ref")) referrerModel.setRef(value);
                }
                Logger.getInstance().logError(TAG, "referrerModel: " + referrerModel);
                return referrerModel;
            }
        }
        return new GaReferrerModel();
    }

    /**
     * Returns the ref parameter from the query part of a URL by way of parseReferrer. It returns
     * "" when the input is blank or has no '?'.
     */
    public static String getRefFromReferrerUrl(String referrerUrl) {
        Logger.getInstance().logError(TAG, "getReferrerModelFromReferrerUrl >> referrerUrl: " + referrerUrl);
        String ref = "";
        if (referrerUrl != null && referrerUrl.trim().length() > 0) {
            // Only the text between the first and second '?' is parsed, so "x?utm_source=a&ref=b"
            // gives "b".
            String[] arrReferrer = referrerUrl.split("\\?");
            if (arrReferrer != null && arrReferrer.length > 1) {
                String queryString = arrReferrer[1];
                Logger.getInstance().logError(TAG, "getReferrerModelFromReferrerUrl >> queryString: " + queryString);
                if (queryString != null && queryString.trim().length() > 0) {
                    GaReferrerModel gaReferrerModel = NetworkUtils.parseReferrer(queryString);
                    ref = gaReferrerModel.getRef();
                }
            }
        }
        Logger.getInstance().logError(TAG, "getReferrerModelFromReferrerUrl >> ref: " + ref);
        return ref;
    }

    /**
     * Maps the current width in pixels to an image size bucket. Widths up to 480 give "480",
     * widths from 481 to 1079 give "720", and 1080 or more give "1080".
     */
    public static String getImageSizeForWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // The width is read fresh on each call, so it reflects the current display metrics rather
        // than the cached screenWidth.
        if (width <= 480) {
            return "480";
        } else if (width > 480 && width < 1080) {
            return "720";
        } else if (width >= 1080) {
            return "1080";
        } else return "";
    }

    /**
     * Holds the display width once measured. 0 means not measured yet, and the value is never
     * reset after that.
     */
    private static int screenWidth = 0;

    /**
     * Measures the default display once and returns the cached width after that. A later rotation
     * or display change is not picked up.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        return screenWidth;
    }

    /**
     * Reads an asset exactly as readAssetText does, with one available()-sized read decoded as
     * UTF-8, and returns null on IOException.
     */
    public static String readAssetUtf8(Context context, String fileName) {
        try {
            InputStream open = context.getAssets().open(fileName);
            int size = open.available();
            byte[] bytes = new byte[size];
            open.read(bytes);
            open.close();
            return new String(bytes, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
