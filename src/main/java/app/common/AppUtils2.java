package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ae.eltalia.shopping.parenting.loginweb.UserLoginManager;
import app.analytics5.FirebaseAnalyticsHelper;
import app.config.AppPrefsHelper;
import app.config.AppSettings;
import app.config.CommonConfig;
import app.config.DeviceUtils;
import app.config.EngageConfig;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.models2.LoginUserModel;
import app.models2.UserMaster;
import birthday.ui.BirthdayDialog;
import config.CommunityIdSets;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.commonlibrary.api.network.model.UserDetails;
import locale.LocaleManager;

/**
 * Static helpers shared by the screens: network state, unit and date conversions, safe number
 * parsing, the "FC_SharedPref" preferences, web view setup and a few login helpers.
 */
public abstract class AppUtils2 {

    private static final String TAG = "AppUtils2";
    private static final String PREFS = "FC_SharedPref";
    private static final String USER_AGENT_SUFFIX = "##Examplestore##Android_V63";
    private static final double CM_PER_INCH = 2.54;

    /**
     * The dialog that showLoadingDialog shows again and dismissLoadingDialog closes.
     */
    private static Dialog loadingDialog;

    // region network, screen and views

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hides the soft keyboard of the focused view. A context that is not an Activity has no
     * focused view, so nothing happens.
     */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Keeps the soft keyboard hidden while the activity's lists are shown.
     */
    public static void prepareActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 50 dp gives 150 px at density 3.0.
     */
    public static float dpToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(float dp, Context context) {
        return dpToPxFloat(context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static float convertDpToPixel(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static double dpToPxDouble(Context context, double dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static double pxToDpDouble(Context context, double px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getColorCompat(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawableCompat(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static void setBackgroundFromRes(Context context, View view, int drawableRes) {
        view.setBackground(ContextCompat.getDrawable(context, drawableRes));
    }

    public static void applyRobotoFont(Context context, TextView textView) {
        textView.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Regular.ttf"));
    }

    public static Spanned fromHtmlText(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * JavaScript, DOM storage and wide viewport, as the app's web pages need them.
     */
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Appends the app's marker to the web view's own user agent, once, so the web pages can tell
     * the app from a browser.
     */
    public static void setUserAgent(WebView webView) {
        WebSettings settings = webView.getSettings();
        String agent = settings.getUserAgentString();
        if (agent == null) {
            agent = "";
        }
        if (!agent.endsWith(USER_AGENT_SUFFIX)) {
            settings.setUserAgentString(agent + USER_AGENT_SUFFIX);
        }
    }

    /**
     * Folder for downloaded documents: the app's external downloads folder, or its files folder
     * when there is no external storage.
     */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Shows the kept loading dialog again when it exists and is not showing.
     */
    public static void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismissLoadingDialog() {
        hideProgressDialog(loadingDialog);
        loadingDialog = null;
    }

    public static void hideProgressDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the birthday dialog for the given unit type.
     */
    public static void showBirthdayPopup(Activity activity, int type, String childId, boolean isFromNotification) {
        BirthdayDialog dialog = BirthdayDialog.newInstance(type, childId, isFromNotification);
        dialog.show(activity.getFragmentManager(), "BirthdayDialog");
    }

    public static String getLocalizedString(Context context, int stringRes) {
        return LocaleManager.getInstance(context).getLocalizedString(stringRes);
    }

    // endregion

    // region numbers and text

    public static int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLongSafe(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double parseDoubleSafe(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0.0;
        }
    }

    public static float parseFloatSafe(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Only "true" (any case) gives true.
     */
    public static boolean parseBooleanSafe(String value) {
        return value != null && Boolean.parseBoolean(value.trim());
    }

    public static double toDouble(String value) {
        return parseDoubleSafe(value);
    }

    public static int toInt(String value) {
        return parseIntSafe(value);
    }

    /**
     * Rounds half up to the given number of decimals, always printing them: 12.5 with 2 gives
     * "12.50".
     */
    public static String formatDecimal(double value, int decimals) {
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Counts below 1000 stay as they are; larger ones are shortened: 1500 gives "1.5K",
     * 2000000 gives "2M".
     */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(1, RoundingMode.DOWN).stripTrailingZeros();
        return rounded.toPlainString() + units[unit];
    }

    /**
     * 1 gives "st", 2 "nd", 3 "rd", 11 to 13 and the rest "th".
     */
    public static String getOrdinalSuffix(int number) {
        int n = Math.abs(number);
        if (n % 100 >= 11 && n % 100 <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * UTF-8 form encoding; null gives "".
     */
    public static String urlEncodeSafe(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Lower case words joined with "-", hyphens dropped: "Baby-Care  Kit" gives "babycare-kit".
     * Null gives "".
     */
    public static String toUrlSlug(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder slug = new StringBuilder();
        for (String part : text.replace("-", "").trim().split("\\s+")) {
            if (part.length() > 0) {
                if (slug.length() > 0) {
                    slug.append('-');
                }
                slug.append(part.toLowerCase(Locale.ENGLISH));
            }
        }
        return slug.toString();
    }

    public static String toUrlSegment(String text) {
        return urlEncodeSafe(toUrlSlug(text));
    }

    /**
     * Centimetres to inches, as text with two decimals; text that is not a number gives "0.00".
     */
    public static String convertCmToInch(String cm) {
        return formatDecimal(parseDoubleSafe(cm) / CM_PER_INCH, 2);
    }

    public static String convertInchToCm(String inch) {
        return formatDecimal(parseDoubleSafe(inch) * CM_PER_INCH, 2);
    }

    /**
     * Milliseconds as "HH:mm:ss".
     */
    public static String formatDuration(long millis) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Bytes as B, KB or MB with at most one decimal: 2097152 gives "2 MB".
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + " KB";
        }
        return new BigDecimal(kb / 1024.0).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + " MB";
    }

    /**
     * The numbers arrive separated by commas; they are trimmed and joined with " / ". Null gives "".
     */
    public static String formatCustomerCareNumbers(String numbers) {
        if (numbers == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String number : numbers.split(",")) {
            if (number.trim().length() > 0) {
                if (result.length() > 0) {
                    result.append(" / ");
                }
                result.append(number.trim());
            }
        }
        return result.toString();
    }

    /**
     * Number of non-empty "#"-separated entries, as in the cart cookie: "1=2#3=1#" gives 2.
     */
    public static int countSeparatedParts(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (String part : text.split("#")) {
            if (part.trim().length() > 0) {
                count++;
            }
        }
        return count;
    }

    // endregion

    // region dates

    private static Date parseDate(String text, String pattern) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses date with inputPattern and writes it with outputPattern; "" when it does not parse.
     */
    public static String formatDateWithInputPattern(String date, String outputPattern, String inputPattern) {
        Date parsed = parseDate(date, inputPattern);
        return parsed == null ? "" : format(parsed, outputPattern);
    }

    /**
     * Server date and time ("yyyy-MM-dd HH:mm:ss", or only the date) in the given pattern; text
     * that does not parse is returned as it is.
     */
    public static String formatDateWithPattern(String date, String pattern) {
        Date parsed = parseDate(date, "yyyy-MM-dd HH:mm:ss");
        if (parsed == null) {
            parsed = parseDate(date, "yyyy-MM-dd");
        }
        return parsed == null ? (date == null ? "" : date) : format(parsed, pattern);
    }

    public static String formatDateTimeToDisplay(String date) {
        return formatDateWithPattern(date, "dd MMM yyyy");
    }

    private static Date parseIso(String date) {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            Date parsed = parseDate(date, pattern);
            if (parsed != null) {
                return parsed;
            }
        }
        return null;
    }

    /**
     * "2023-05-04T10:00:00" gives "04 May 2023"; text that does not parse is returned as it is.
     */
    public static String formatIsoDateToDisplay(String date) {
        Date parsed = parseIso(date);
        return parsed == null ? (date == null ? "" : date) : format(parsed, "dd MMM yyyy");
    }

    public static String formatIsoDateToDashed(String date) {
        Date parsed = parseIso(date);
        return parsed == null ? (date == null ? "" : date) : format(parsed, "dd-MM-yyyy");
    }

    /**
     * "05 Jan 2020" with pattern "dd MMM yyyy" gives "5th Jan 2020".
     */
    public static String formatDateWithOrdinal(String date, String pattern) {
        Date parsed = parseDate(date, pattern);
        if (parsed == null) {
            return date == null ? "" : date;
        }
        String day = format(parsed, "d");
        return day + getOrdinalSuffix(Integer.parseInt(day)) + " " + format(parsed, "MMM yyyy");
    }

    /**
     * Seconds since the epoch, as text, in the given pattern; "" when it is not a number.
     */
    public static String formatEpochSeconds(String seconds, String pattern) {
        if (seconds == null || seconds.trim().length() == 0) {
            return "";
        }
        try {
            return format(new Date(Long.parseLong(seconds.trim()) * 1000L), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The date, read with the pattern, as seconds since the epoch; "" when it does not parse.
     */
    public static String convertDateToEpochSeconds(String date, String pattern) {
        Date parsed = parseDate(date, pattern);
        return parsed == null ? "" : String.valueOf(parsed.getTime() / 1000L);
    }

    /**
     * Minutes from "to" until "from", both read with the pattern; 0 when either does not parse.
     */
    public static long getMinutesBetween(String from, String to, String pattern) {
        Date end = parseDate(from, pattern);
        Date start = parseDate(to, pattern);
        if (end == null || start == null) {
            return 0L;
        }
        return TimeUnit.MILLISECONDS.toMinutes(end.getTime() - start.getTime());
    }

    /**
     * Whole calendar months from "to" until "from"; a month only counts once its day is reached.
     * 0 when either date does not parse.
     */
    public static int getMonthsBetween(String from, String to, String pattern) {
        Date end = parseDate(from, pattern);
        Date start = parseDate(to, pattern);
        if (end == null || start == null) {
            return 0;
        }
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(end);
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(start);
        int months = (endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR)) * 12
                + endCal.get(Calendar.MONTH) - startCal.get(Calendar.MONTH);
        if (endCal.get(Calendar.DAY_OF_MONTH) < startCal.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    /**
     * Whole hours since the given time in milliseconds.
     */
    public static int getHoursSince(long timeMillis) {
        return (int) TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - timeMillis);
    }

    public static String getCurrentDateDisplay() {
        return format(new Date(), "dd MMM yyyy");
    }

    public static String getCurrentDateDashed() {
        return format(new Date(), "dd-MMM-yyyy");
    }

    public static String getDateSlashFormat() {
        return format(new Date(), "dd/MM/yyyy");
    }

    // endregion

    // region preferences ("FC_SharedPref")

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveStringValue(Context context, String key, String value) {
        saveString(context, key, value);
    }

    /**
     * "" when the key is absent.
     */
    public static String getStringPref(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getSavedString(Context context, String key) {
        return getStringPref(context, key);
    }

    public static String getPrefString(Context context, String key) {
        return getStringPref(context, key);
    }

    public static boolean getBooleanPref(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntPref(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * True on the first start after an install or update: the stored version code differs from
     * the running one, which is then stored.
     */
    public static boolean isAppUpdated(Context context) {
        long current;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            current = info.getLongVersionCode();
        } catch (Exception e) {
            return false;
        }
        long stored = prefs(context).getLong("app_version_code", -1L);
        if (stored == current) {
            return false;
        }
        prefs(context).edit().putLong("app_version_code", current).apply();
        return true;
    }

    // endregion

    // region country, user and login

    /**
     * The currency label of the current country in the current language, for example "AED".
     */
    public static String getCnid() {
        return CommonConfig.getInstance().getCurrency(AppController2.getInstance().getCnidValue(), AppUtils.getLanguageCode());
    }

    public static boolean isKsaOrUaeUser() {
        String cnid = AppController2.getInstance().getCnidValue();
        return "ksa".equalsIgnoreCase(cnid) || "uae".equalsIgnoreCase(cnid);
    }

    public static boolean isLoggedIn(Context context) {
        return UserProfile.getInstance(context).isLoggedIn();
    }

    /**
     * Reloads the stored login so that isLoggedIn reflects the latest login or logout.
     */
    public static void updateLoginState(Context context) {
        UserProfile.getInstance(context).loadPreferences();
    }

    /**
     * The personal details that the login response carries; a role of "CONCEIVE" marks trying to
     * conceive.
     */
    public static UserDetails buildUserDetails(LoginUserModel user) {
        UserMaster userMaster = user.getUserMaster();
        PersonalDetailsModel personalDetails = new PersonalDetailsModel();
        personalDetails.setCountry(userMaster.getCountryCode());
        personalDetails.setCreatedDate(userMaster.getCreatedDate());
        personalDetails.setEmailAddress(userMaster.getEmailId());
        personalDetails.setUserID(userMaster.getFcAccountId());
        personalDetails.setFirstName(userMaster.getFirstName());
        personalDetails.setMobileNo(userMaster.getMobileNo());
        personalDetails.setPhoneNo(userMaster.getMobileNo());
        personalDetails.setRoleId(userMaster.getMyRole());
        personalDetails.setUserPhoto(userMaster.getPhotoPath());
        personalDetails.setSex(userMaster.getSex());
        personalDetails.setExpectingdate(userMaster.getExpectingDate());
        personalDetails.setTryingToConceive("CONCEIVE".equalsIgnoreCase(userMaster.getMyRole()));
        if (user.getAuthenticatorModel() != null) {
            personalDetails.setAuth(user.getAuthenticatorModel().getFcAuth());
        }
        UserDetails userDetails = new UserDetails();
        userDetails.setPersonalDetails(personalDetails);
        return userDetails;
    }

    /**
     * Saves a fetched profile the way a profile update is saved.
     */
    public static void saveLoginDetails(LoginUserModel user) {
        UserLoginManager.getInstance().onResult(user);
    }

    /**
     * Gives the analytics the logged-in user's id, first name and gender.
     */
    public static void updateJarvisUserDetails(LoginUserModel user) {
        Context context = AppController2.getInstance().getAppContext();
        UserMaster userMaster = user.getUserMaster();
        if (context == null || userMaster == null) {
            return;
        }
        FirebaseAnalyticsHelper.setUserId(context, userMaster.getFcAccountId());
        FirebaseAnalyticsHelper.setUserNameAndGender(context, userMaster.getFirstName(), userMaster.getSex());
    }

    /**
     * Flips the author in the shared set of followed users, after the server confirmed the follow
     * or unfollow.
     */
    public static void toggleFollowAuthor(String userId, String from) {
        if (CommunityIdSets.followedUserIds.contains(userId)) {
            CommunityIdSets.followedUserIds.remove(userId);
        } else {
            CommunityIdSets.followedUserIds.add(userId);
        }
        Logger.getInstance().logDebug(TAG, from + " follow toggled for " + userId);
    }

    /**
     * Gives the engagement service the current country, language, device, user and stored ids,
     * keeping the push token that it had. Runs when the common config or the country changes.
     */
    public static void updateEngageConfig() {
        AppSettings.getInstance().setConfig(buildEngageConfig(AppUtils.getLanguageCode()));
    }

    /**
     * As updateEngageConfig, with the language that the user chose on a web page, which the
     * attribute event sent next reports. An empty language changes nothing.
     */
    public static void updateEngageConfigSource(String language) {
        if (language != null && language.trim().length() > 0) {
            AppSettings.getInstance().setConfig(buildEngageConfig(language));
        }
    }

    private static EngageConfig buildEngageConfig(String language) {
        Context context = AppController2.getInstance().getAppContext();
        String cnid = AppController2.getInstance().getCnidValue();
        EngageConfig before = AppSettings.getInstance().getConfig();
        UserProfile profile = UserProfile.getInstance(context);
        AppSettings.appId = context.getPackageName();
        return new EngageConfig.EngageConfigBuilder()
                .setAccountId(profile.getUserId())
                .setAdvertisingId(AppPrefsHelper.getCartPrefs().getString2(TAG, "advertising_id", ""))
                .setToken(before != null ? before.getDeviceToken() : "")
                .setLanguage(language)
                .setCnid(cnid)
                .setCountry(CommonConfig.getInstance().getCountryName(cnid, "en"))
                .setCountryName(CommonConfig.getInstance().getCountryName(cnid, AppUtils.getLanguageCode()))
                .setDeviceId(DeviceUtils.getAndroidId(context))
                .setUserAgent(AppPrefsHelper.getCartPrefs().getString2(TAG, "user_agent", ""))
                .setCity(profile.getLocalityEn())
                .setState(profile.getEmiratesEn())
                .setEnabled(true)
                .build();
    }

    // endregion

    public interface RecaptchaCallback {
        void onSuccess(String gRecaptchaResponse);

        void onError(String error);
    }

    /**
     * Asks the captcha service to verify the user; the callback gets its response token or why it
     * failed.
     */
    public static void verifyRecaptcha(Context context, final RecaptchaCallback callback) {
        app.captcha.CaptchaClient.verify(context, new app.captcha.CaptchaClient.Result() {
            @Override
            public void onVerified(String responseToken) {
                callback.onSuccess(responseToken);
            }

            @Override
            public void onRefused(String reason) {
                callback.onError(reason);
            }
        });
    }
}
