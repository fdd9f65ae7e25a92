/*
 * Wraps the MoEngage SDK for the app, covering setup, user identity, profile attributes and event
 * tracking. A set of "common attributes" is stored as one JSON string under "common_attributes" in
 * cart prefs and cached in the static jsonObject. The event methods merge it into each event's
 * Properties before calling trackEvent. The attribute setters rewrite that string and null the
 * cache, so the next event reloads it. initMoengage builds the SDK instance; on its first run it
 * pushes default and profile attributes, then forwards any stored FCM token and records an install
 * or update status.
 */
package app.analytics5;

import config.LogConfig;

import push.navigation.PushNavigationListener;

import app.log.Logger;

import app.config.AppPrefsHelper;
import app.config.UrlConfig;
import app.config.UserProfile;

import app.resource.ColorRes;
import app.resource.DrawableRes;

import eltalia.commonlibrary.api.network.model.FinalOrderStatusModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;

import app.config3.AppController2;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.moengage.core.DataCenter;
import com.moengage.core.MoECoreHelper;
import com.moengage.core.MoESdkStateHelper;
import com.moengage.core.MoEngage;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.moengage.core.config.FcmConfig;
import com.moengage.core.config.NotificationConfig;
import com.moengage.core.model.AppStatus;
import com.moengage.firebase.MoEFireBaseHelper;
import com.moengage.pushbase.MoEPushHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unified analytics wrapper for Moengage SDK.
 * Provides specific tracking methods for app events and user actions.
 */
public abstract class MoengageAnalytics {

    // cached copy of the common attributes stored in prefs; reset whenever they change
    private static JSONObject jsonObject;

    /**
     * Registers userId as the SDK unique id. processAfterLogin calls this when the profile reports
     * a logged-in user.
     */
    public static void identifyUser(Context context, String userId, String customerId) {
        MoEAnalyticsHelper.INSTANCE.setUniqueId(context, userId);
        Logger.getInstance().logError("MoengageAnalytics", "identify User ");
    }

    /**
     * Asks the SDK whether the instance keyed by the default base URL is enabled. This is the same
     * value passed as the app id to the Builder in initMoengage. trackHomepageViewed uses it as a
     * gate before sending.
     */
    public static boolean isEnabled() {
        return MoESdkStateHelper.isSdkEnabled(UrlConfig.getInstance().getDefaultBaseUrl());
    }


    /**
     * Initializes Moengage with provided credentials and settings.
     */
    public static void initMoengage(Application application) {

        // Builds the default instance on DATA_CENTER_3 with the app's notification icon and colour
        // and an FCM config. The app id given is the default base URL from UrlConfig.
        MoEngage.initialiseDefaultInstance(

                new MoEngage.Builder(application, UrlConfig.getInstance().getDefaultBaseUrl(), DataCenter.DATA_CENTER_3)
                        .configureLogs(new LogConfig(5))
                        .configureNotificationMetaData(
                                new NotificationConfig(DrawableRes.notificationIcon, -1, ColorRes.notificationColor, true)
                        )

                        .configureFcm(
                                new FcmConfig(true)
                        )
                        .build()
        );

        // Hooks the app's PushNavigationListener into the push helper so it receives push message
        // callbacks.
        MoEPushHelper.getInstance().registerMessageListener(new PushNavigationListener());

        Logger.getInstance().logError("MoengageAnalytics", "initMoengage ");
        // Turns the SDK on right after the instance is built, so the isEnabled checks made later
        // see it enabled.
        MoESdkStateHelper.enableSdk(application);

        // Defaults to true, so a device with no stored flag takes the first-run path. The flag is
        // written false a few steps below, which makes this path run once per install.
        boolean isFirstTimeMoEngageE = AppPrefsHelper.getParentingPrefs().getBoolean("MoengageAnalytics", "KEY_FIRST_TIME_FOR_MOENGAGE", true);

        if (isFirstTimeMoEngageE) {
            // On the first run this sends the default common attributes and, for a logged-in user,
            // the identity, child and profile attributes.
            processAfterLogin(application);
        }

        // This value is always false, so SET_DEFAULT_PROPERTIES_MO is cleared on every init. The
        // branch below therefore runs only when some other code path set that flag true since the
        // previous init.
        Boolean web_events_1 = false;
        // The first run is excluded because processAfterLogin has just called
        // setDefaultCommonAttributes.
        if (AppPrefsHelper.getParentingPrefs().getBoolean("MoengageAnalytics", "SET_DEFAULT_PROPERTIES_MO", false) && !isFirstTimeMoEngageE) {
            setDefaultCommonAttributes();
        }

        AppPrefsHelper.getParentingPrefs().putBoolean("MoengageAnalytics", "SET_DEFAULT_PROPERTIES_MO", web_events_1);
        AppPrefsHelper.getParentingPrefs().putBoolean("MoengageAnalytics", "KEY_FIRST_TIME_FOR_MOENGAGE", false);

        // An empty string, the default, means no FCM token was saved yet, and then nothing is
        // passed to the SDK.
        String userTokenMO = AppPrefsHelper.getCartPrefs().getString2("MoengageAnalytics", "PREF_FCM_TOKEN", "");

        if (!userTokenMO.isEmpty()) {
            
            MoEFireBaseHelper.getInstance().passPushToken(application, userTokenMO);
        }

        // Runs last, after the first-run flags are saved, and reports install or update once per
        // version change.
        checkAppVersionUpdate();

    }



    /**
     * Attributes
     */
    public static void onAppStart(Context context) {

    }
    public static void trackOrder(Context context, FinalOrderStatusModel orderModel) {

    }
    public static void trackCart(Context context, int cartCount, String cartAmount) {

    }
    public static void logoutUser(Context context) {
        try{
            // Any exception from the SDK logout is printed and swallowed, so the caller's logout
            // flow never sees it.
            MoECoreHelper.INSTANCE.logoutUser(context);
            Logger.getInstance().logError("MoengageAnalytics", "Logout User ");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void trackScreen(Context context, String screenName, String screenClass) {
    }

    /**
     * User interaction event
     */
    public static void sendEvent(Context context, String eventNameE, Properties mExamEdBuilder, String methodName) {

        // A null cache means first use or a recent setter call. An empty cache is also treated as
        // unloaded. So when prefs hold no attributes, every call reads prefs again instead of
        // reusing an empty object.
        if (jsonObject == null || jsonObject.length() == 0) {
            jsonObject = new JSONObject();
            try {

                // If the stored string is empty, jsonObject stays the new empty object and no
                // common attributes are added to this event.
                String savedAttributes = AppPrefsHelper.getCartPrefs().getString2("MoengageAnalytics", "common_attributes", "");

                if (!savedAttributes.isEmpty()) {
                    // If the stored string is not valid JSON, the JSONException skips the merge
                    // and the event is still tracked without common attributes.
                    jsonObject = new JSONObject(savedAttributes);

                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        Object v = jsonObject.get(k);
                        // Copies each common attribute into the caller's Properties, so the object
                        // passed in is modified and later carries these keys as well.
                        mExamEdBuilder.addAttribute(k, v);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = jsonObject.get(k);
                    mExamEdBuilder.addAttribute(k, v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sends the merged payload. The log below prints the same payload for debugging.
        MoEAnalyticsHelper.INSTANCE.trackEvent(context, eventNameE, mExamEdBuilder);

        Logger.getInstance().logError(
                "MoengageAnalytics",
                "Method Name: " + methodName + "\n"
                        + "Event Name: " + eventNameE + "\n"
                        + "Event Values: " + mExamEdBuilder.getPayload()
        );

    }


    /**
     * User interaction event
     */
    public static void sendEventWithData(Context context, String eventNameE, JSONObject jsonObject1, String methodName) {
        // A fresh Properties is built here, so the caller's JSON object is read but not modified.
        Properties mExamEdBuilder = new Properties();
        if (jsonObject == null || jsonObject.length() == 0) {
            jsonObject = new JSONObject();
            try {


                // Same cache reload as in sendEvent. For example, common {"city":"x"} and data
                // {"sku":"y"} give an event carrying both keys.
                String savedAttributes = (AppPrefsHelper.getCartPrefs().getString2("MoengageAnalytics", "common_attributes", ""));

                if (!savedAttributes.isEmpty()) {
                    jsonObject = new JSONObject(savedAttributes);

                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        Object v = jsonObject.get(k);
                        mExamEdBuilder.addAttribute(k, v);
                    }
                }
                // This shares the try with the prefs parsing. An invalid stored string therefore
                // jumps to the catch and the caller's keys are dropped too, although the event is
                // still sent.
                Iterator<String> keys = jsonObject1.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = jsonObject1.get(k);
                    mExamEdBuilder.addAttribute(k, v);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = jsonObject.get(k);
                    mExamEdBuilder.addAttribute(k, v);
                }

                // Caller keys are added after the common ones, so both appear in the payload.
                keys = jsonObject1.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = jsonObject1.get(k);
                    mExamEdBuilder.addAttribute(k, v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MoEAnalyticsHelper.INSTANCE.trackEvent(context, eventNameE, mExamEdBuilder);

        Logger.getInstance().logError(
                "MoengageAnalytics",
                "Method Name: " + methodName + "\n"
                        + "Event Name: " + eventNameE + "\n"
                        + "Event Values: " + mExamEdBuilder.getPayload()
        );

    }

    public static void trackEventFromJson(Context context, JSONObject jsonObject1, String methodName) {
        // Expects an object such as {"eventname":"e","eventdata":{...}}. A missing or empty
        // eventname returns at once and nothing is tracked.
        if(jsonObject1.optString("eventname","").isEmpty()) return;

        // optJSONObject returns null when eventdata is absent or not an object, and that case
        // falls back to an empty object, so only common attributes are sent.
        JSONObject attrEvent = jsonObject1.optJSONObject("eventdata");

        if(attrEvent==null)
            attrEvent = new JSONObject();

        Properties mExamEdBuilder = new Properties();
        if (jsonObject == null || jsonObject.length() == 0) {
            jsonObject = new JSONObject();
            try {
                // The merge order is the same as in sendEventWithData: common attributes first,
                // then the eventdata keys, all inside one try.
                String savedAttributes = (AppPrefsHelper.getCartPrefs().getString2("MoengageAnalytics", "common_attributes", ""));

                if (!savedAttributes.isEmpty()) {
                    jsonObject = new JSONObject(savedAttributes);

                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        Object v = jsonObject.get(k);
                        mExamEdBuilder.addAttribute(k, v);
                    }
                }
                Iterator<String> keys = attrEvent.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = attrEvent.get(k);
                    mExamEdBuilder.addAttribute(k, v);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = jsonObject.get(k);
                    mExamEdBuilder.addAttribute(k, v);
                }

                keys = attrEvent.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = attrEvent.get(k);
                    mExamEdBuilder.addAttribute(k, v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The event name is read again from the input; it is known to be non-empty because of the
        // early return.
        MoEAnalyticsHelper.INSTANCE.trackEvent(context, jsonObject1.optString("eventname",""), mExamEdBuilder);

        Logger.getInstance().logError(
                "MoengageAnalytics",
                "Method Name: " + methodName + "\n"
                        + "Event Name: " + jsonObject1.optString("eventname","") + "\n"
                        + "Event Values: " + mExamEdBuilder.getPayload()
        );

    }

    public static void trackPurchase(Context context, String orderId, String amount, String currency) {

    }

    public static void trackEventWithDetails(
            Context context, int flag, String eventName,
            String userId, String page, String eventId,
            String eventType, String eventAction, String eventLabel, String value) {

    }

    public static void trackAppInstall(Context context) {
        // Reports the INSTALL status to the SDK. checkAppVersionUpdate calls this when no version
        // was saved before.
        MoEAnalyticsHelper.INSTANCE.setAppStatus(context, AppStatus.INSTALL);

    }

    public static void trackAppUpdate(Context context) {

        // Reports the UPDATE status to the SDK. checkAppVersionUpdate calls this when the recorded
        // version differs from the current one.
        MoEAnalyticsHelper.INSTANCE.setAppStatus(context, AppStatus.UPDATE);

    }

    public static void trackHomepageViewed() {
        Logger.getInstance().logError("#########  MoengageAnalytics ", "Try to Called homepage_viewed ");
        try {
            // new Handler() with no argument binds to the calling thread's Looper. On a thread
            // without one it throws, and the catch below absorbs that, so the event is skipped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The enabled check happens when the delayed task runs, one second later, not
                    // at the time of the call.
                    if (isEnabled()) {
                        Logger.getInstance().logError("#########  MoengageAnalytics ", "Called homepage_viewed ");
                        // Uses the application context from AppController2 because the method
                        // receives none. The empty Properties still gets the common attributes
                        // merged in by sendEvent.
                        sendEvent(AppController2.getInstance().getContext(), "homepage_viewed", new Properties(), "MoengageAnalytics");
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackNotificationOpen(Context context, String notificationId, String campaignNumber) {

    }

    public static void trackNotificationClick(Context context, String notificationId, String campaignNumber) {

    }

    public static void setCommonAttribute(String key, String value) {
        // Read-modify-write of the stored JSON string: a new key is added and an existing key is
        // overwritten.
        String savedAttributes = (AppPrefsHelper.getCartPrefs().getString2("MoengageAnalytics", "common_attributes", ""));

        try {
            if (savedAttributes.isEmpty()) {
                AppPrefsHelper.getCartPrefs().putString("MoengageAnalytics", "common_attributes", new JSONObject().put(key, value).toString());
            } else {
                JSONObject jsonObject2 = new JSONObject(savedAttributes);
                jsonObject2.put(key, value);
                AppPrefsHelper.getCartPrefs().putString("MoengageAnalytics", "common_attributes", jsonObject2.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dropping the cache forces the next event to re-read prefs and pick up the new value.
        jsonObject = null;

        // value must not be null, because its class name is logged here after the prefs write.
        Logger.getInstance().logError("MoengageAnalytics", "Set Common Attribute = " + key + " : " + value + " DataType : " + value.getClass().getSimpleName());
    }

    public static void setCommonAttributes(JSONObject jsonObject1, String from) {
        JSONObject mInstalledAppsObj = new JSONObject();
        try {
            String savedAttributes = (AppPrefsHelper.getCartPrefs().getString2("MoengageAnalytics", "common_attributes", ""));

            if (savedAttributes.isEmpty()) {
                // With nothing saved, the incoming object is stored exactly as given.
                AppPrefsHelper.getCartPrefs().putString("MoengageAnalytics", "common_attributes", jsonObject1.toString());
            } else {
                JSONObject jsonObject2 = new JSONObject(savedAttributes);
                Iterator<String> keys = jsonObject1.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    Object v = jsonObject1.get(k);
                    // Incoming keys overwrite saved ones, and keys not in the input are kept. For
                    // example, saved {"a":"1","b":"2"} merged with {"a":"3"} gives
                    // {"a":"3","b":"2"}.
                    jsonObject2.put(k, v);
                }
                AppPrefsHelper.getCartPrefs().putString("MoengageAnalytics", "common_attributes", jsonObject2.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the cache so the merged attributes reach the next event.
        jsonObject = null;

        Logger.getInstance().logError("MoengageAnalytics", "Set Common Attribute:  jsonObject = \n" + jsonObject1 + "\n DataType : " + jsonObject1.getClass().getSimpleName());
    }

    /**
     * Writes the same profile values two ways: as common attributes merged into each event, and as
     * user attributes on the SDK profile.
     */
    public static void setDefaultCommonAttributes() {
        try {

            JSONObject oo = new JSONObject();

            String languageS = "";

            // Any language code other than "en", compared ignoring case, maps to "arabic".
            languageS = AppController2.cacheHelper.getLanguageCode().equalsIgnoreCase("en")? "english" : "arabic";
            String city = "",emirates ="",pincode = "";
            // If one profile getter throws, the values not yet read keep their empty defaults and
            // the rest of the method still runs.
            try{
              city = UserProfile.getInstance().getLocality();
              emirates = UserProfile.getInstance().getEmiratesEn();
              pincode = UserProfile.getInstance().getPincode();
            }catch (Exception e){
                e.printStackTrace();
            }

            oo.put("city", city.toLowerCase());
            oo.put("state", emirates.toLowerCase());
            oo.put("pincode", pincode);
            // Stored empty here. When the user is logged in, processAfterLogin overwrites it with
            // "yes" or "no" right after this method returns.
            oo.put("is_new_user", "");
            oo.put("language_selected", languageS);
            oo.put("country", AppController2.getInstance().getCnidValue());


            setCommonAttributes(oo, "setDefaultCommonAttributes");
            // User attributes are sent as read. Only the event copies of city and state above are
            // lowercased.
            setUserAttribute("country", AppController2.getInstance().getCnidValue(), "setDefaultCommonAttributes MoengageAnalytics");
            setUserAttribute("language_selected", languageS, "setDefaultCommonAttributes MoengageAnalytics");

            // The advertising id comes from cart prefs and is sent as an empty string when none
            // was saved.
            setUserAttribute("device_adv_id", AppPrefsHelper.getCartPrefs().getString2("MoengageAnalytics", "advertising_id", ""), "setDefaultCommonAttributes MoengageAnalytics");

            setUserAttribute("city", city, "setDefaultCommonAttributes MoengageAnalytics");
            setUserAttribute("state", emirates, "setDefaultCommonAttributes MoengageAnalytics");
            setUserAttribute("pincode", pincode, "setDefaultCommonAttributes MoengageAnalytics");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void processAfterLogin(Application mApp) {
        // Must come before the setCommonAttribute call below; otherwise the empty is_new_user
        // default would overwrite the yes or no value.
        setDefaultCommonAttributes();
        if (UserProfile.getInstance().isLoggedIn()) {
            try {
                identifyUser(mApp, UserProfile.getInstance().getUserId(), "MoengageAnalytics");
                setUserAttribute("eltalia_userid", UserProfile.getInstance().getUserId(), "processAfterLogin");
                // A new-user flag of 1 becomes "yes" and any other value becomes "no".
                setCommonAttribute("is_new_user", (UserProfile.getInstance().getNewUserFlag() == 1 ? "yes" : "no"));

                // UPPER_CAMEL_CASE capitalises the first letter of each field name. For example, a
                // field dateOfBirth is emitted as DateOfBirth, which is the key form
                // setChildUserAttributes looks up.
                final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                // The child list is serialized before the details fetch, and the callback uses
                // this string.
                String json2 = gson.toJson(UserProfile.getInstance().getChildDetailsList());
                try {
                    UserProfile.getInstance().fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                        @Override
                        public void onSuccess(UserDetails userDetails) {

                            // Child, name and due-date attributes are set only when the details
                            // fetch succeeds; onError sends nothing.
                            setChildUserAttributes(json2, gson.toJson(userDetails.getPersonalDetails()));

                        }

                        @Override
                        public void onError(int errorCode, String str) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setUserAttribute(String key, Object value, String from) {
        // Always uses the application context from AppController2. value must be non-null, because
        // the log line calls getClass on it.
        MoEAnalyticsHelper.INSTANCE.setUserAttribute(AppController2.getInstance().getContext(),key, value);
        Logger.getInstance().logError("MoengageAnalytics", "set user attribute " + key + " : " + value + " DataType : " + value.getClass().getSimpleName());
    }

    public static void setChildUserAttributes(String childDetailJson, String personalDetailJson) {

        // Every date sent to the SDK is re-formatted into this pattern, with T and Z written as
        // literal text.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);

        DateFormat dobInputFormat = new SimpleDateFormat("dd-MMM-yyyy");

        String expecting_date = "";
        try {
            JSONObject personalJson = new JSONObject(personalDetailJson);
            SimpleDateFormat sdfForNow = new SimpleDateFormat("dd/MM/yyyy");
            Date expecting_dat = null;
            try {
                // Expectingdate is read as dd/MM/yyyy. A missing or malformed value throws
                // ParseException, and expecting_date stays empty.
                expecting_dat = sdfForNow.parse(personalJson.optString("Expectingdate", ""));
                // The personal due date is kept only if it is still in the future; past dates
                // leave it empty.
                expecting_date = (Calendar.getInstance().getTime().before(expecting_dat) ?
                        personalJson.optString("Expectingdate", "") : "");
                try {
                    expecting_date = expecting_date.isEmpty() ? "" : inputFormat.format(expecting_dat);
                } catch (Exception e) {

                }
            } catch (ParseException e) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Collects only born children. An entry with IsExpected true is not listed, but its
        // DateOfBirth replaces expecting_date.
        JSONArray list = new JSONArray();
        try {
            JSONArray jsonArray = new JSONArray(childDetailJson);
            for (int ii = 0; ii < jsonArray.length(); ii++) {
                // A non-object element makes json null, and the call below then throws. The empty
                // outer catch ends the loop, keeping the children collected so far.
                JSONObject json = jsonArray.optJSONObject(ii);

                if (!json.optBoolean("IsExpected", false)) {
                    JSONObject jsonChild = new JSONObject();
                    jsonChild.put("child_name", json.optString("ChildName", ""));
                    jsonChild.put("child_dob", json.optString("DateOfBirth", ""));
                    jsonChild.put("child_gender", json.optString("Gender", ""));
                    list.put(jsonChild);
                } else {
                    try {
                        Date date = dobInputFormat.parse(json.optString("DateOfBirth", ""));
                        Calendar todayC = Calendar.getInstance();
                        Date today = todayC.getTime();
                        // The last expected entry wins. A past or unparseable date resets
                        // expecting_date to empty, even if a date was taken from the personal
                        // details.
                        expecting_date = (date != null && today.before(date) ? inputFormat.format(date) : "");
                    } catch (ParseException e) {
                        expecting_date = "";
                    }

                }

            }
        } catch (Exception e) {

        }


        // Exchange sort putting the newest birth date first. It swaps whenever an earlier slot's
        // date is before a later one; for example, [older, newer] becomes [newer, older]. A pair
        // where either date fails to parse is left in place.
        for (int ii = 0; ii < list.length() - 1; ii++) {
            for (int jj = ii + 1; jj < list.length(); jj++) {
                try {

                    //child_dob must be in "dd-MMM-yyyy" format means "29-Apr-2020" for sorting
                    JSONObject firstJsonObject = list.getJSONObject(ii);
                    JSONObject secondJsonObject = list.getJSONObject(jj);

                    SimpleDateFormat childDateFormatC = new SimpleDateFormat("dd-MMM-yyyy");
                    Date firstDate = childDateFormatC.parse(firstJsonObject.optString("child_dob", ""));
                    Date secondDate = childDateFormatC.parse(secondJsonObject.optString("child_dob", ""));

                    if (firstDate.before(secondDate)) {
                        list.put(ii, secondJsonObject);
                        list.put(jj, firstJsonObject);
                    }


                } catch (Exception e) {

                }
            }

        }
        // After the sort, only the three youngest children fill the child1 to child3 slots.
        int childMaxLimit = 3;

        int ii;
        // ii lives outside the loop so the blanking step below can continue from the first slot
        // not reached. A child skipped with continue still advances ii, so its slot is neither set
        // nor cleared.
        for (ii = 0; ii < list.length() && ii < childMaxLimit; ii++) {
            JSONObject jsonChild;
            try {
                jsonChild = list.getJSONObject(ii);
            } catch (Exception e) {
                continue;
            }

            String dateOnly = jsonChild.optString("child_dob", "");
            try {
                // First tries the dd-MMM-yyyy form, then yyyy-MM-dd. If both fail with
                // ParseException, the raw string is sent unchanged.
                dateOnly = inputFormat.format(dobInputFormat.parse(dateOnly));
            } catch (Exception e) {
                // fall back to dates sent as yyyy-MM-dd
                try {
                    SimpleDateFormat inputFormatSGP = new SimpleDateFormat("yyyy-MM-dd");
                    dateOnly = inputFormat.format(inputFormatSGP.parse(dateOnly));
                } catch (ParseException e2) {
                    e2.printStackTrace();
                } catch (Exception e3) {
                    // Any other failure skips this child entirely.
                    continue;
                }
            }

            // Slots are numbered from 1, so index 0 writes child1_name, child1_dob and
            // child1_gender.
            int childIndex = ii + 1;
            try {
                setUserAttribute("child" + childIndex + "_name", jsonChild.optString("child_name", ""), "MoengageAnalytics");
                setUserAttribute("child" + childIndex + "_dob", dateOnly, "MoengageAnalytics");
                setUserAttribute("child" + childIndex + "_gender", jsonChild.optString("child_gender", "").toLowerCase(), "MoengageAnalytics");
            } catch (Exception e) {
            }
        }

        // Blanks the unused slots so values from an earlier, larger child list do not persist. For
        // example, one child leaves ii at 1, and child2 and child3 are set to empty strings.
        if (ii < childMaxLimit) {
            for (; ii < childMaxLimit; ii++) {
                setUserAttribute("child" + (ii + 1) + "_name", "", "MoengageAnalytics");
                setUserAttribute("child" + (ii + 1) + "_dob", "", "MoengageAnalytics");
                setUserAttribute("child" + (ii + 1) + "_gender", "", "MoengageAnalytics");
            }
        }

        // Sent as first name, a space, then last name.
        setUserAttribute("user_name", UserProfile.getInstance().getFirstName() + " " + UserProfile.getInstance().getLastName(),
                "MoengageAnalytics");
        // This is empty unless a future due date survived both the personal-details check and the
        // expected-child entries.
        setUserAttribute("expecting_due_date", expecting_date, "MoengageAnalytics");

    }

    // ================== Logic to handle App Update / Install Tracking ==================

    public static void checkAppVersionUpdate() {
        // The current version is a fixed string in this method; both stored keys are compared
        // against it.
        String currentVersionName = "63";
        String lastSavedVersion =AppPrefsHelper.getCartPrefs().getString2("sendAppUpdateEvent", "SAVED_APP_VERSION_MO", "");
        String previousVersion = AppPrefsHelper.getCartPrefs().getString2("sendAppUpdateEvent", "PREV_SAVED_APP_VERSION_MO", "");


        // The update path applies only when a previous version was recorded and differs from the
        // current one. An empty previous value with a saved version leads to no event at all.
        if(!previousVersion.equals("") && !previousVersion.equals(currentVersionName)){
            // Saved version differs from the current one -> Track App Update
            lastSavedVersion = currentVersionName;


            // Update prefs for next time

            AppPrefsHelper.getCartPrefs().putString("sendAppUpdateEvent", "SAVED_APP_VERSION_MO", lastSavedVersion);
            // Both keys are set to the current version, so the next run with the same version
            // takes neither branch.
            AppPrefsHelper.getCartPrefs().putString("sendAppUpdateEvent", "PREV_SAVED_APP_VERSION_MO", lastSavedVersion);

            trackAppUpdate( AppController2.getInstance().getContext()
            );

        }


        else if (lastSavedVersion.isEmpty()) {
            // No Saved Version -> Track App Install
            lastSavedVersion = currentVersionName;


            // Update prefs for next time

            AppPrefsHelper.getCartPrefs().putString("sendAppUpdateEvent", "SAVED_APP_VERSION_MO", lastSavedVersion);
            // The install path: no version was saved yet. Writing both keys here means later runs
            // take the update path only after the version string changes.
            AppPrefsHelper.getCartPrefs().putString("sendAppUpdateEvent", "PREV_SAVED_APP_VERSION_MO", lastSavedVersion);

            trackAppInstall( AppController2.getInstance().getContext()
            );
            Properties eventObj = new Properties();
            eventObj.addAttribute("app_version", "1.0.8");
            // Besides the INSTALL status, sends an fc_app_install event with a fixed app_version
            // attribute, and the common attributes are merged in by sendEvent.
            sendEvent(AppController2.getInstance().getContext(), "fc_app_install", eventObj, "MoengageAnalytics");


        }
    }

}
