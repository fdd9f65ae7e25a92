/*
 * Static helpers shared by many screens: price, percent and date formatting, cart cookie strings
 * built from local cart rows, add-to-cart and cart-count requests, logout teardown, and small view
 * adjustments. Mutable state lives in static fields (the cart cookie string, a session flag, a
 * reused Toast, the last date picker and a filter flag), so every caller shares one copy. Adding
 * to the cart goes from ManipulateCartRequestHelper through refreshCartProductCount into
 * GenerateCartHelper and CartCountRequestHelper, and the count ends up in CartPrefs and a local
 * broadcast or a direct call on ProductDetailsActivity. The date picker needs two calls in order:
 * showDatePicker builds the dialog and stores it, and showPendingDialog shows it.
 */
package ae.eltalia.shopping.parenting.utils;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ProductDetailsActivity;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import app.config.AppConstants;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.config.UserProfile;

import app.config3.AppController2;

import app.community4.CommunityHeaderPrefs;

import app.callback.DismissListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.googlelogin.GoogleLoginHelper;
import app.googlelogin.LoginController;

import app.models.CartDataDb;
import app.models.ProductModel;

import app.cache2.CartDatabaseMethods;
import app.cache2.CookieTableMethods;

import app.model7.GenCartModel;
import app.model7.ManipulateCartModel;
import app.model7.ProductDetailModel;

import app.request2.CartCountRequestHelper;
import app.request2.GenerateCartHelper;
import app.request2.ManipulateCartRequestHelper;
import app.request2.ProductCartRequestHelper;

import app.tasks.ClearCookieTask;
import app.tasks.SaveProductTask;
import app.tasks.UpdateUniqueIdTask;

import app.network.requests.DiscountCouponRequestHelper;

import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.CartPrefs;
import app.common.CustomTypefaceSpan;
import app.common.DateUtils;
import android.app.DatePickerDialog;

import doseFilterType.DateSelectListener;
import listeners.TapTargetListener;

import eltalia.commonlibrary.api.network.model.CouponCode;

import eltalia.parenting.app.community.BaseCommunityActivity;

import app.log.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Being abstract, it cannot be instantiated; every member here is static and called on the class
 * itself.
 */
public abstract class AppUtils {

    /**
     * One shared animation that fades from full opacity to half; each user of it gets the same
     * instance.
     */
    public static AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.5f);

    /**
     * Cart cookie string written by refreshCartProductList's callbacks or setCartProductList; it
     * is null until the first write and is sent back to the server on the next logged-in refresh.
     */
    private static String cartProductList;
    private static boolean sessionFlag;
    /**
     * Starts with a space so it can be appended straight after a title.
     */
    public static String infoSuffix = " [+info]";
    public static boolean loaderShowing;
    /**
     * Kept between calls so showToast can change the text of the toast already on screen instead
     * of queueing a new one.
     */
    static Toast toast;
    /**
     * Last dialog built by createDatePickerDialog; showPendingDialog shows this instance again, so
     * it keeps the date bounds fixed when it was built.
     */
    static DatePickerDialog datePickerDialog;

    /**
     * Returns a watcher that removes every space character after each edit; only ' ' is removed,
     * not tabs or other whitespace. Example: typing "a b" leaves "ab" with the cursor at 2.
     */
    public static TextWatcher createNoSpaceWatcher(final EditText field) {
        return new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String txt = field.getText().toString().replaceAll(" ", "");
                // setText fires afterTextChanged again; on that pass the text has no spaces and
                // equals itself, so this check ends the recursion.
                if (!field.getText().toString().equals(txt)) {
                    field.setText(txt);
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // cleaned text.
                    field.setSelection(txt.length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    /**
     * A combo is shared by id alone; any other product needs non-null brand and product names,
     * since replace is called on them. Example: brand "Baby-Care Co" becomes "babycare-co" and
     * product "Soft 50%/Pack" becomes "soft-50pack" before UrlConfig builds the URL.
     */
    public static String getProductShareUrl(boolean isComboProduct, String productId, String brandName, String productName) {
        String shareURL = "";
        if (isComboProduct) {
            shareURL = UrlConfig.getInstance().getComboPackShareUrl(productId);
        } else {
            // '%' and '/' are dropped before slugging so they never reach the URL path.
            brandName = brandName.replace("%", "").replace("/", "");
            productName = productName.replace("%", "").replace("/", "");
            shareURL = UrlConfig.getInstance().getProductShareUrl(toSlug(brandName), toSlug(productName), productId);
        }
        Logger.getInstance().logError("UTILS", "getProductShareURL shareURL: " + shareURL);
        return shareURL;
    }

    /**
     * Splits the comma-separated preference into a list. Java's split drops trailing empty pieces
     * ("a,b," gives [a, b]) but an empty stored string still yields a one-element list holding "".
     */
    public static ArrayList getRestrictedComboIds(Context context) {
        ArrayList<String> comboIdsList = new ArrayList<String>();
        String comboIdsString = AppUtils2.getStringPref(context, "restrictedComboIds");
        Collections.addAll(comboIdsList, comboIdsString.split(","));
        return comboIdsList;
    }

    /**
     * Reads from the same "FC_SharedPref" file that saveLong writes; returns -1 when the key is
     * absent.
     */
    public static long getSharedLong(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("FC_SharedPref", Context.MODE_PRIVATE);
        return sharedPref.getLong(key, -1);
    }

    /**
     * Builds a lowercase hyphen-joined slug: existing hyphens are removed, the text is split on
     * single spaces and empty pieces from repeated spaces are skipped. Example: "Soft  Toy" splits
     * into ["Soft", "", "Toy"], builds "soft-toy-", and returns "soft-toy".
     */
    private static String toSlug(String slugString) {
        slugString = slugString.replace("-", "");
        String[] parts = slugString.split(" ");
        slugString = "";
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].equals("")) slugString += parts[i].toLowerCase() + "-";
        }
        // Any non-empty result ends with a hyphen and has at least two characters, so this removes
        // that last hyphen and only leaves an empty result untouched.
        if (slugString.length() > 1) slugString = slugString.substring(0, slugString.length() - 1);
        return slugString;
    }

    /**
     * Expects "dd-MM-yyyy hh:mm a" and returns only "hh:mm a", e.g. "05-03-2020 09:15 PM" gives
     * "09:15 PM". Both formats use the device's default locale, so the AM/PM marker has to match
     * that locale's symbols.
     */
    public static String formatTimeOnly(String serverDateText) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        try {
            return outputFormat.format(inputFormat.parse(serverDateText));
        } catch (ParseException pe) {
            // On a first failure the trailing marker is rewritten to "A.M."/"P.M." by
            // normalizeAmPm and parsing is tried again.
            String finalDateTime = normalizeAmPm(serverDateText);

            try {
                return outputFormat.format(inputFormat.parse(finalDateTime));
            } catch (ParseException pex) {
                pex.printStackTrace();
                // If the retry also fails, the caller gets the rewritten text, not the original
                // string.
                return finalDateTime;
            }
        }
    }

    /**
     * Returns the default display's width in pixels, or 0 if anything throws, for example when
     * activity is null.
     */
    public static int getScreenWidth(Activity activity) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getYoutubeThumbnailUrl(String youtubeUrl) {

        String temp = "";

        String videoId = extractYoutubeId(youtubeUrl);

        if (videoId != null && videoId.trim().length() > 0) {
            temp = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
        }
        Logger.getInstance().logError("UTILS", "getYoutubeThumbnail: " + temp);
        return temp.trim();
    }

    /**
     * Values below 1 keep two decimals so they don't collapse to "0": 0.5 gives "0.50". From 1
     * upward a fractional value is rounded: 12.6 gives "13", and 12.0 gives "12". The localized
     * off label follows the percent sign.
     */
    public static String formatDiscountPercent(double discountPercentage) {
        if (discountPercentage < 1) {
            return formatPrice(discountPercentage, false) + "% " + AppController2.localeConfig.getString(R.string.label_off);
        } else {
            return formatPrice(discountPercentage, true) + "% " + AppController2.localeConfig.getString(R.string.label_off);
        }
    }

    /**
     * Always takes the rounding path of formatPrice, so small values collapse: 0.4 gives "0" and
     * 0.5 gives "1" (Math.round rounds half up).
     */
    public static String formatPercentAlways(double discountPercentage) {
        return formatPrice(discountPercentage, true) + "% " + AppController2.localeConfig.getString(R.string.label_off);
    }


    /**
     * Puts whatever AppUtils2.getCnid() returns, then a space, before the unrounded formatPrice
     * text.
     */
    public static String formatPriceWithCurrency(double price) {
        return AppUtils2.getCnid() + " " + formatPrice(price, false);
    }

    /**
     * The strikethrough covers the whole built text, the prefix included when isCurrencyShow is
     * true.
     */
    public static SpannableStringBuilder formatPriceSpan(double price, boolean isCurrencyShow, boolean strikThrow) {
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        if (isCurrencyShow) {
            priceBuilder.append(AppUtils2.getCnid() + " " + formatPrice(price, false));
        } else {
            priceBuilder.append(formatPrice(price, false));
        }

        if (strikThrow) {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            priceBuilder.setSpan(strikethroughSpan, 0, priceBuilder.length(), 0);
        }

        return priceBuilder;
    }

    /**
     * Rounds to two decimals first, then drops the decimals when none are left: 25.0 gives "25"
     * and 25.999 rounds to "26.00" and gives "26". A value that keeps a fraction gives "25.50" for
     * 25.5, or Math.round's "26" when roundPrice is true.
     */
    public static String formatPrice(double price, boolean roundPrice) {
        try {
            // English symbols keep '.' as the decimal separator under any device locale, so
            // Double.parseDouble below can read the formatted text.
            NumberFormat formatter = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            NumberFormat formatterNew = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

            // The cast truncates toward zero, so the subtraction below leaves just the fractional
            // part.
            int roundedPrice = (int) Double.parseDouble(formatter.format(price));

            if (Double.parseDouble(formatter.format(price)) - roundedPrice > 0) {
                if (roundPrice) {
                    return Math.round(price) + "";
                } else {
                    return formatter.format(price);
                }

            } else {
                return formatterNew.format(roundedPrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when formatting or parsing throws; falls back to Double's own text, e.g.
        // "25.5".
        return price + "";
    }

    /**
     * True when the stored value is non-blank after trimming.
     */
    public static boolean hasPreference(Context context, String key) {
        String val = AppUtils2.getStringPref(context, key).trim();
        return !val.equalsIgnoreCase("");
    }

    /**
     * True only for that exact pair of bounds; couponCode is not consulted.
     */
    public static boolean isSpecialCode(String couponCode, int start, int end) {
        return start == 114 && end == 999999;
    }

    public static boolean getSessionFlag() {
        return sessionFlag;
    }

    /**
     * Tears down the session in a fixed order: screen name, refresh token, social logins, web
     * cookies, per-user cart preferences, community state, local cart and user data, navigation,
     * then the login-state broadcast and clearing authentication. activity must be non-null
     * because logoutIfOnAccountScreen gets its ActivityManager from it.
     */
    public static void logoutUser(String fromMethod, Activity activity) {
        Logger.getInstance().logError("UTILS", "logoutUser >> fromMethod: " + fromMethod);
        // The app-wide context is used for broadcasts and cart cleanup, so they don't depend on
        // the activity's lifecycle.
        Context context = AppController2.getInstance().getContext();
        AppConstants.lastScreenName = "";
        CommunityHeaderPrefs.getInstance().setRefreshToken("");

        NetworkUtils.logoutFacebook();
        disconnectGoogle();
        // Cookie removal finishes asynchronously; its result is only logged and nothing waits for
        // it.
        removeAllCookies(CookieManager.getInstance());
        Logger.getInstance().logError("TAGGGG", AppController2.getInstance().getCnidValue());
        // The counter key is prefixed with the current cnid value, so only that value's counter is
        // reset to 0.
        AppPrefsHelper.getCartPrefs().saveInt("UTILS", AppController2.getInstance().getCnidValue() + "_placedordercounter", 0);
        AppPrefsHelper.getCartPrefs().saveString("UTILS", "FREE_AT_THREE_COUPON", "");

        AppPrefsHelper.getCartPrefs().saveString("UTILS", "KEY_COMMUNITY_USER_TYPE", "0");
        BaseCommunityActivity.popupShownCount = 0;

        // clearCartState also clears user data, so it runs before the login-state broadcast and
        // receivers see an emptied profile.
        clearCartState(context);

        logoutIfOnAccountScreen(activity); // if current screen is a account screen go to home
        // A global broadcast through Context.sendBroadcast, unlike the cart count, which goes
        // through LocalBroadcastManager.
        Intent intent = new Intent(context.getString(R.string.login_state_changed_intent));
        intent.putExtra("login_status", false);
        intent.putExtra("login_status_from", "UTILS logoutUser");
        context.sendBroadcast(intent);
        // Done last, so every step above still runs while authentication is in place.
        LoginController.getInstance().clearAuthentication("UTILS");
    }

    private static void disconnectGoogle() {
        GoogleLoginHelper.getInstance().disconnectGooglePlus();
    }

    public static void setCartProductList(String cartProductList) {
        AppUtils.cartProductList = cartProductList;
    }

    /**
     * Logged in: sends the current cartProductList to the server, and the callback later replaces
     * it with the server cookie string, or "" on a null model or an error. Logged out: builds the
     * string synchronously from local cart rows. In the logged-in case the method returns before
     * the answer arrives, so getCartProductList still gives the old value right after the call.
     */
    public static void refreshCartProductList(Context context, CartDatabaseMethods cartDatabaseMethods) {
        Logger.getInstance().logError("UTILS", "setCartProductList>> " + getCartProductList());
        if (UserProfile.getInstance().isLoggedIn()) {
            GenerateCartHelper.GenerateCartListener genCartCallback = new GenerateCartHelper.GenerateCartListener() {
                @Override
                public void onCartGenerated(GenCartModel genModel) {
                    if (genModel != null) {
                        Logger.getInstance().logError("UTILS", "setCartProductList>>onGenCartSuccess>> : " + genModel.getCookieString());
                        AppUtils.setCartProductList(genModel.getCookieString());
                    } else {
                        AppUtils.setCartProductList("");
                    }
                }

                @Override
                public void onError(String errorMsg, int identifier) {
                    AppUtils.setCartProductList("");
                }
            };
            GenerateCartHelper helper = new GenerateCartHelper(context, genCartCallback);
            helper.requestCart(UserProfile.getInstance().getMail(), getCartProductList(), UserProfile.getInstance().getAuth());
        } else {
            // Builds the same "*"-joined cookie format that generateCookieString produces from the
            // local database rows.
            String nonLoginCartString = generateCookieString(cartDatabaseMethods.getCartItems());

            if (nonLoginCartString != null) {
                // Blank or whitespace-only strings are stored as "" so later checks only need to
                // test for empty.
                if (!nonLoginCartString.equals("") && nonLoginCartString.trim().length() > 0) {
                    AppUtils.setCartProductList(nonLoginCartString);
                } else {
                    AppUtils.setCartProductList("");
                }
            } else {
                AppUtils.setCartProductList("");
            }

            Logger.getInstance().logError("UTILS", "setCartProductList>>getAllNonLoginCartData>> : " + nonLoginCartString);
        }
    }

    /**
     * Callback fired when the clickable part of makeClickableText's text is tapped.
     */
    public interface SpanClickListener {
        void onSpanClick();
    }

    /**
     * Marks the first occurrence of spanTxt as clickable and returns the builder; the caller still
     * has to set it on the TextView. spanTxt must occur in fullTxt, because indexOf gives -1
     * otherwise and setSpan throws IndexOutOfBoundsException. Example: in "By signing up you agree
     * to Terms", "Terms" starts at 27 and the click range is 27–32.
     */
    public static SpannableStringBuilder makeClickableText(Context context, TextView text, String fullTxt, String spanTxt, final SpanClickListener listener) {
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullTxt);
        // Initialize a new clickable span
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View textView) {
                listener.onSpanClick();
            }
        };
        int start = fullTxt.indexOf(spanTxt);
        ssb.setSpan(clickableSpan, start, start + spanTxt.length(), 0);
        // The color runs from the start of spanTxt to the end of fullTxt, so any text after
        // spanTxt is colored as well; INCLUSIVE_INCLUSIVE also colors text later inserted at
        // either edge.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_variant_2)), start, fullTxt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    public static void setSessionFlag(boolean sessionFlag) {
        AppUtils.sessionFlag = sessionFlag;
    }

    /**
     * Sets the list's height to the sum of every row's measured height plus the dividers between
     * rows, e.g. 3 rows of 100px with 2px dividers give 304. The list must already have layout
     * params, and a null adapter leaves it unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView lv) {
        Adapter listAdapter = lv.getAdapter();
        if (listAdapter == null)
            return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the convert view, so the adapter may reuse
            // one view for every measurement.
            view = listAdapter.getView(i, view, lv);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            // MeasureSpec value 0 is UNSPECIFIED with size 0, so each row is measured at its
            // natural size without a width limit.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        Logger.getInstance().logError("UTILS", "setListViewHeightBasedOnChildren >> totalHeight: " + totalHeight);
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // count − 1 dividers, since dividers sit only between rows.
        params.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        lv.setLayoutParams(params);
        lv.requestLayout();
    }

    /**
     * commit() writes to disk synchronously before returning; the value is read back by
     * getSharedLong.
     */
    public static void saveLong(Context context, String key, long value) {
        SharedPreferences sharedPref = context.getSharedPreferences("FC_SharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Uses AppConstants.pendingScreenUrl as a coupon code. An empty code calls dismissListener at
     * once with null. Otherwise the coupons are fetched and the first is shown in
     * CouponCodeDialog, tagged with the activity's class name. If the activity is finishing or
     * destroyed, nothing is shown and dismissListener is not called. The activity must be a
     * FragmentActivity, since a failed cast is caught inside and also skips dismissListener.
     */
    public static void showCouponCodeDialog(final Activity activity, final DismissListener dismissListener) {
        final String tagName = activity.getClass().getName();
        final String couponCode = AppConstants.pendingScreenUrl.trim();
        // Cleared before the request starts, so each pending code is used once, even if the
        // request fails.
        AppConstants.pendingScreenUrl = "";
        Logger.getInstance().logError("UTILS", "showCouponCodeDialog >> couponCode: " + couponCode + " >> tagName: " + tagName);
        if (couponCode.length() > 0) {
            Logger.getInstance().logError("UTILS", "showCouponCodeDialog >> Make Request");
            final DiscountCouponRequestHelper.DiscountCouponListener discountCouponListener = new DiscountCouponRequestHelper.DiscountCouponListener() {

                @Override
                public void onResult(ArrayList arrDiscountCoupon) {
                    try {
                        Logger.getInstance().logError("UTILS", "showCouponCodeDialog >> Make Request >> onCouponCodeSuccess");
                        // No coupons is treated like an error: the caller is released through
                        // onDismiss(null).
                        if (arrDiscountCoupon == null || arrDiscountCoupon.size() <= 0) {
                            dismissListener.onDismiss(null);
                        } else {
                            Logger.getInstance().logError("UTILS", "showCouponCodeDialog >> Show Dialog >> activity.isFinishing(): " + activity.isFinishing());
                            Logger.getInstance().logError("UTILS", "Coupon Code :" + ((CouponCode) arrDiscountCoupon.get(0)).getCouponCode());
                            boolean isDestroyed = activity.isDestroyed();
                            if (!activity.isFinishing() && !isDestroyed) {
                                CouponCodeDialog.newInstance(activity, dismissListener, (CouponCode) arrDiscountCoupon.get(0))
                                        .show(((FragmentActivity) activity).getSupportFragmentManager(), tagName);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMsg, int identifier) {
                    Logger.getInstance().logError("UTILS", "showCouponCodeDialog >> Make Request >> onCouponCodeError");
                    dismissListener.onDismiss(null);
                }
            };

            DiscountCouponRequestHelper discCouponServ = new DiscountCouponRequestHelper(discountCouponListener);
            discCouponServ.fetchDiscountCoupons(couponCode);
        } else {
            dismissListener.onDismiss(null);
        }
    }

    /**
     * Shows the dialog last built by showDatePicker unless it is already showing; it does nothing
     * before the first showDatePicker call. Exceptions from show(), such as a window token that is
     * no longer valid, are caught and printed.
     */
    public static void showPendingDialog() {
        if (datePickerDialog != null && !datePickerDialog.isShowing()) {
            try {
                datePickerDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Concatenates, in list order, the trimmed product lists of GC and AP rows, plus for each GW
     * row a fixed key joined by '=' to UserProfile's gift-wrap value and a closing '#'. Rows of
     * any other offer type add nothing. Returns null, not "", when nothing was appended, including
     * for an empty list.
     */
    public static String buildUniqueIdString(List dbList) {
        StringBuilder uidString = new StringBuilder();

        if (dbList.size() > 0) {
            for (int i = 0; i < dbList.size(); i++) {
                if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("GC")) {
                    String productList = ((CartDataDb) dbList.get(i)).getProductList().trim();
                    uidString.append(productList);
                } else if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("AP")) {
                    String productList = ((CartDataDb) dbList.get(i)).getProductList().trim();
                    uidString.append(productList);
                } else if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("GW")) {
                    uidString.append("1234567890=" + UserProfile.getInstance().getGiftWrap() + "#");
                }
            }
        }

        if (uidString.length() > 0) {
            return uidString.toString();
        } else {
            return null;
        }
    }

    /**
     * Picks the plural only above 1: 1 and 0 both give "quantity", 2 gives "Only 2 quantities of
     * this product is allowed per household".
     */
    public static void showQuantityLimitToast(Context context, int quantity) {
        String msg = "Only " + quantity + " " + (quantity > 1 ? "quantities" : "quantity") + " of this product is allowed per household";
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a one-off highlight around view with a title and detail, using the Cairo font for
     * Arabic and Roboto otherwise. A null view shows nothing, and the listener is never called.
     * Typeface.createFromAsset runs outside the try and throws if the font asset is absent.
     */
    public static void showTapTarget(final Activity mActivity, View view, String head, String detail, int targetRadius, final TapTargetListener tapTargetListener) {
        Typeface myTypeface = null;

        if (AppController2.localeConfig.isArabic()) {
            myTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Cairo-Regular.ttf");
        } else {
            myTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Roboto-Regular.ttf");
        }

        if (view != null) {
            try {
                TapTargetView.showFor(mActivity, TapTarget.forView(view, head, detail)
                        .outerCircleColor(R.color.eltalia_blue_shade)      // Specify a color for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(20)                  // Specify the size of the title text
                        .titleTextColor(R.color.tap_target_text)      // Specify the color of the title text
                        .descriptionTextSize(15)            // Specify the size of the description text
                        .descriptionTextColor(R.color.eltalia_light_gray_shade_2)  // Specify the color of the description text
                        .textColor(R.color.white)            // Specify a color for both the title and description text
                        .textTypeface(myTypeface)                  // Specify a typeface for the text
                        .dimColor(R.color.black)
                        .cancelable(true)
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .tintTarget(true)                    // Whether to tint the target view's color
                        .targetRadius(targetRadius)                  // Specify the target radius
                        .textColor(R.color.tap_target_text),        // Specify a color for both the title and description text
                        new TapTargetView.Listener() {
                            // Calls super to keep the library's default handling, then forwards
                            // the dismissal with its userInitiated flag; tapTargetListener must be
                            // non-null by then.
                            @Override
                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                super.onTargetDismissed(view, userInitiated);
                                tapTargetListener.onTargetDismissed(view, userInitiated);
                            }

                            // Only the library's default click handling runs; a click is not
                            // forwarded to tapTargetListener.
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the same tap target as showTapTarget, with identical styling, font choice and
     * listener forwarding; a change to one method leaves the other as it was.
     */
    public static void showTapTargetOverlay(final Activity mActivity, View view, String head, String detail, int targetRadius, final TapTargetListener tapTargetListener) {
        Typeface myTypeface = null;

        if (AppController2.localeConfig.isArabic()) {
            myTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Cairo-Regular.ttf");
        } else {
            myTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Roboto-Regular.ttf");
        }

        if (view != null) {
            try {
                TapTargetView.showFor(mActivity, TapTarget.forView(view, head, detail)
                        .outerCircleColor(R.color.eltalia_blue_shade)      // Specify a color for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(20)                  // Specify the size of the title text
                        .titleTextColor(R.color.tap_target_text)      // Specify the color of the title text
                        .descriptionTextSize(15)            // Specify the size of the description text
                        .descriptionTextColor(R.color.eltalia_light_gray_shade_2)  // Specify the color of the description text
                        .textColor(R.color.white)            // Specify a color for both the title and description text
                        .textTypeface(myTypeface)                  // Specify a typeface for the text
                        .dimColor(R.color.black)
                        .cancelable(true)
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .tintTarget(true)                    // Whether to tint the target view's color
                        .targetRadius(targetRadius)                  // Specify the target radius
                        .textColor(R.color.tap_target_text),        // Specify a color for both the title and description text
                        new TapTargetView.Listener() {
                            @Override
                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                super.onTargetDismissed(view, userInitiated);
                                tapTargetListener.onTargetDismissed(view, userInitiated);
                            }

                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends add-to-cart requests for one of three cases: a combo (one request per combo product),
     * a product with assembly (an assembly request, then the product request) or a plain product
     * (one request). Every request made with this helper shares the callback, which on success
     * refreshes the cart count, may show the product dialog and mirrors the add through
     * ProductCartRequestHelper. Exceptions thrown while setting up are tracked and swallowed, so
     * nothing reaches the caller.
     */
    public static void addToCart(final Activity activity, final ProductModel productModel, String user, String auth, String cookie,
                                 String pinCode, int quantity, boolean isCombo, final Activity actName, final CartDatabaseMethods
                                         cartDatabaseMethods) {
        try {
            Logger.getInstance().logError("UTILS", " In Add toCart");
            final ManipulateCartRequestHelper.Callback callback = new ManipulateCartRequestHelper.Callback() {
                @Override
                public void onSuccess(ManipulateCartModel cModel) {

                    Logger.getInstance().logError("UTILS", " ManipulatecartModel "+ productModel);
                    Logger.getInstance().logError("UTILS", " cModel "+ cModel.isSuccess());
                    Logger.getInstance().logError("UTILS", " cModel Is combo "+ isCombo);
                    if (cModel.isSuccess()) {
                        // productModel is used here without a null check, so a null model throws
                        // inside the callback.
                        AppUtils.refreshCartProductCount(activity, cartDatabaseMethods, productModel.getProductId());
                        // The detail dialog is skipped for combos, which show it below without
                        // waiting for a response, and on ProductDetailsActivity itself.
                        if (productModel != null && !isCombo && !(activity instanceof ProductDetailsActivity)) {
                            new DialogUtils().showProductDetailDialog(actName, productModel, null);
                        }

                        ProductCartRequestHelper.Callback2 cartHelperCallback = new ProductCartRequestHelper.Callback2() {
                            @Override
                            public void onSuccess(JSONObject response) {

                                if (response != null) {
                                    Logger.getInstance().logError("UTILS", "Product Added SuccesFully on Product Details:" + response);
                                }
                            }

                            @Override
                            public void onError(String errorMsg, int identifier) {

                            }

                        };

                        String offerTyp = "";
                        // The offer type for the mirror request comes from the model's own combo
                        // flag, not from the isCombo argument.
                        if (productModel.isComboFlag()) {
                            offerTyp = "combo";
                        } else {
                            offerTyp = "product";
                        }

                        ProductCartRequestHelper productCartRequestHelper = new ProductCartRequestHelper(activity.getApplicationContext(), cartHelperCallback);
                        productCartRequestHelper.addToCart(user, productModel.getProductId(), productModel.getDiscount(), offerTyp, auth);


                    }
                }

                @Override
                public void onError16(String errorMsg, int identifier) {
                    // A failed add is only reported to analytics; the user is not told here.
                    AnalyticsTracker.trackGaEvent("CartAPI", "Add To Cart Failure", "", "0", "add to cart");
                }
            };

            ManipulateCartRequestHelper manipulateCartHelper = new ManipulateCartRequestHelper(activity, callback);
            if (isCombo) {
                CookieTableMethods ctm = new CookieTableMethods(activity);
                String comboUniqueId = "";
                // Reuses the combo id stored in the cookie table's note when this cookie is
                // already there as "CC", so repeat adds stay grouped under one id; otherwise a new
                // time-based id is made.
                if (ctm.containsProduct("", cookie, "CC")) {
                    comboUniqueId = ctm.getSingleCookieInfo("", cookie, "CC").getNote();
                } else {
                    comboUniqueId = generateUniqueId("CC");
                }
                for (int i = 0; i < productModel.getComboProducts().size(); i++) {
                    // Every combo request carries the same id "CC-<comboId>-<cookie>", which ties
                    // them together in the cart.
                    String prodUniqueId = "CC-" + comboUniqueId + "-" + cookie;
                    manipulateCartHelper.manipulateCart(user, ((ProductDetailModel) productModel.getComboProducts().get(i)).getImageUrl(), pinCode, quantity, prodUniqueId, comboUniqueId, "", auth);
                }
                if (!(activity instanceof ProductDetailsActivity)) {
                    new DialogUtils().showProductDetailDialog(actName, productModel, null);
                }
            } else if (productModel.isAssemblyAdded()) {
                String assemblyUniqueId = new CookieTableMethods(activity).getProductOfferId(cookie);
                // A missing, blank or "0" stored offer id gets a new time-based "GC" id instead.
                if (assemblyUniqueId == null || assemblyUniqueId.trim().length() <= 0 || assemblyUniqueId.equalsIgnoreCase("0")) {
                    assemblyUniqueId = AppUtils.generateUniqueId("GC");
                }
                Logger.getInstance().logError("UTILS", "assemblyUniqueId:" + assemblyUniqueId);
                // Example: id "1430125", name "Crib" and cookie "12345" give
                // "1430125=Crib|0|12345".
                String GSOString = assemblyUniqueId + "=" + productModel.getProductName() + "|0|" + cookie;
                // The assembly request goes first, then the product itself with the same pin code
                // and quantity.
                manipulateCartHelper.manipulateCart(user, AppConfig.getInstance().getAssemblyId(), pinCode, quantity, "NO", assemblyUniqueId, GSOString, auth);
                manipulateCartHelper.manipulateCart(user, cookie, pinCode, quantity, "NO", "", "", auth);
            } else {
                manipulateCartHelper.manipulateCart(user, cookie, pinCode, quantity, "NO", "", "", auth);
            }
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
    }

    /**
     * The first call has no toast yet, so getView() throws; the catch then makes a centered toast,
     * which later calls reuse by changing its text. This also happens on any call where getView()
     * yields null. Each such throw is also sent to analytics.
     */
    public static void showToast(Context context, String msg) {
        try {
            toast.getView().isShown();
            toast.setText(msg);
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }


    /**
     * Same flow as addToCart without the assembly case or the product-detail dialog. The count
     * refresh is passed cookie instead of the model's product id.
     */
    public static void addSingleItemToCart(final Activity activity, final ProductModel productModel, String user, String auth, final String cookie,
                                           String pinCode, int quantity, boolean isCombo, final Activity actName, final CartDatabaseMethods cartDatabaseMethods) {
        try {
            Logger.getInstance().logError("UTILS", " In Add toCart");
            final ManipulateCartRequestHelper.Callback callback = new ManipulateCartRequestHelper.Callback() {
                @Override
                public void onSuccess(ManipulateCartModel cModel) {


                    Logger.getInstance().logError("UTILS", " ManipulatecartModel "+ productModel);
                    Logger.getInstance().logError("UTILS", " cModel "+ cModel.isSuccess());
                    Logger.getInstance().logError("UTILS", " cModel Is combo "+ isCombo);
                    if (cModel.isSuccess()) {
                        AppUtils.refreshCartProductCount(activity, cartDatabaseMethods, cookie);

                        ProductCartRequestHelper.Callback2 cartHelperCallback = new ProductCartRequestHelper.Callback2() {
                            @Override
                            public void onSuccess(JSONObject response) {

                                if (response != null) {
                                    Logger.getInstance().logError("UTILS", "Product Added SuccesFully on Product Details:" + response);
                                }
                            }

                            @Override
                            public void onError(String errorMsg, int identifier) {

                            }

                        };

                        String offerTyp = "";
                        if (productModel.isComboFlag()) {
                            offerTyp = "combo";
                        } else {
                            offerTyp = "product";
                        }

                        ProductCartRequestHelper productCartRequestHelper = new ProductCartRequestHelper(activity.getApplicationContext(), cartHelperCallback);
                        productCartRequestHelper.addToCart(user, productModel.getProductId(), productModel.getDiscount(), offerTyp, auth);


                    }
                }

                @Override
                public void onError16(String errorMsg, int identifier) {
                    AnalyticsTracker.trackGaEvent("CartAPI", "Add To Cart Failure", "", "0", "add to cart");
                }
            };

            ManipulateCartRequestHelper manipulateCartHelper = new ManipulateCartRequestHelper(activity, callback);
            if (isCombo) {
                CookieTableMethods ctm = new CookieTableMethods(activity);
                String comboUniqueId = "";
                if (ctm.containsProduct("", cookie, "CC")) {
                    comboUniqueId = ctm.getSingleCookieInfo("", cookie, "CC").getNote();
                } else {
                    comboUniqueId = generateUniqueId("CC");
                }
                for (int i = 0; i < productModel.getComboProducts().size(); i++) {
                    String prodUniqueId = "CC-" + comboUniqueId + "-" + cookie;
                    manipulateCartHelper.manipulateCart(user, ((ProductDetailModel) productModel.getComboProducts().get(i)).getImageUrl(), pinCode, quantity, prodUniqueId, comboUniqueId, "", auth);
                }
            } else {
                manipulateCartHelper.manipulateCart(user, cookie, pinCode, quantity, "NO", "", "", auth);
            }
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
    }

    /**
     * Splits list into consecutive chunks of at most parts elements, so parts is a chunk size, not
     * a chunk count. Example: [a, b, c, d, e] with parts 2 gives [[a, b], [c, d], [e]]. A null
     * list gives an empty result, and parts must be positive.
     */
    public static List partitionList(List list, int parts) {
        List<List> partedList = new ArrayList<>();
        List temp = new ArrayList();
        int counter = 0;
        if (list != null) {
            for (Object obj : list) {
                if (counter < parts) {
                    counter++;
                    temp.add(obj);
                } else {
                    partedList.add(temp);

                    temp = new ArrayList();
                    temp.add(obj);
                    counter = 1;
                }
            }

            // Adds the last chunk only when it holds something, so an empty list doesn't produce
            // one empty chunk.
            if (temp.size() <= parts && temp.size() >= 1) {
                partedList.add(temp);
            }
        }

        return partedList;
    }

    /**
     * Shows the checkbox only while the field has non-blank text. Checking it sets the password
     * variation with the eye-on icon; unchecking sets the visible-password variation with the
     * eye-off icon.
     */
    public static void addShowHidePasswordWatcher(final EditText etPassword, final CheckBox cbShowPassword, String fromMethod) {
        Logger.getInstance().logError("UTILS", "addWatcherForShowHidePassword >> fromMethod: " + fromMethod);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPassword.getText().toString().trim().length() > 0) {
                    cbShowPassword.setVisibility(View.VISIBLE);
                } else {
                    cbShowPassword.setVisibility(View.GONE);
                }
            }
        });

        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                Logger.getInstance().logError("UTILS", "cbShowPassword >> onCheckedChanged >> " + isChecked);
                String tempPwd = etPassword.getText().toString().trim();
                if (isChecked) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    cbShowPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_eye_on_icon, 0, 0, 0);
                } else {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    cbShowPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_eye_off_icon, 0, 0, 0);
                }

                // Changing the input type moves the cursor, so it is put back at the end. The
                // trimmed length never exceeds the field's length, so the index stays in range.
                etPassword.setSelection(tempPwd.length());
            }
        });
    }

    /**
     * Returns 0 for text Double cannot parse, after reporting it to analytics; surrounding
     * whitespace is accepted ("  12.5 " gives 12.5). A null argument makes parseDouble throw
     * NullPointerException, which this catch does not handle.
     */
    public static double parseDoubleSafe(String unparsedDouble) {
        double parsedDouble = 0;

        try {
            parsedDouble = Double.parseDouble(unparsedDouble);
        } catch (NumberFormatException nfe) {
            AnalyticsTracker.trackException(nfe);
            nfe.printStackTrace();
        }

        return parsedDouble;
    }

    /**
     * Splits on single spaces, skips empty pieces, upper-cases each word's first character, leaves
     * the rest as is and joins with single spaces. Example: "baby  CARE shop" gives "Baby CARE
     * Shop". Null or "" gives "".
     */
    public static String toTitleCase(String brndNm) {
        String titleCaseString = "";
        Logger.getInstance().logError("UTILS", "brndNm" + brndNm);
        if (brndNm != null && !brndNm.equals("")) {
            String[] words = brndNm.trim().split(" ");


            for (int i = 0; i < words.length; i++) {
                String word = words[i].trim();

                if (word != null && !word.equals("")) {
                    if (titleCaseString.length() <= 0) {
                        titleCaseString = Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1);
                    } else {
                        titleCaseString += " " + Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1);
                    }
                }
            }
        }
        return titleCaseString;
    }

    /**
     * Treats the argument as a remaining duration in milliseconds. 5,400,000 gives 0 days, 1 hour
     * and (1,800,000 / 60,000) = 30 minutes, so "1h 30m left". With one or more days only the days
     * are shown: 93,780,000 gives "1d left". Over 20 days shows the great-saving label, and 0 or
     * less shows the offer-expired label.
     */
    public static StringBuffer formatTimeLeft(Context context, long timeinMillisOfEndTime) {
        StringBuffer strTimeLeft = new StringBuffer();

        if (timeinMillisOfEndTime > 0) {
            int days = 0;
            // 86,400,000 ms per day; integer division drops the rest.
            days = (int) (timeinMillisOfEndTime / (60 * 60 * 1000 * 24));
            int hours = (int) (timeinMillisOfEndTime / (60 * 60 * 1000));
            // Subtracting whole days leaves only the hours within the current day.
            hours = hours - (days * 24);
            // The long division ends before the float conversion, so min is always a whole number
            // of minutes.
            float min = (timeinMillisOfEndTime % (60 * 60 * 1000)) / (60 * 1000);

            if (days <= 20) {
                if (days != 0) {
                    strTimeLeft.append(days + "d ");
                }
                if (days == 0) {
                    if (hours != 0) {
                        strTimeLeft.append(hours + "h ");
                    }
                    if ((int) min != 0) {
                        strTimeLeft.append((int) min + "m ");
                    }
                }
                // Under a minute, with no day, hour or minute part, the text is just "left".
                strTimeLeft.append("left");
            } else {
                strTimeLeft.append(context.getResources().getString(R.string.label_great_saving));
            }

        } else {
            strTimeLeft.append(context.getResources().getString(R.string.label_offer_expired));
        }
        return strTimeLeft;
    }


    /**
     * Clears every WebView cookie; the callback only logs whether anything was removed.
     */
    private static void removeAllCookies(CookieManager cookieManager) {
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                logRemovedCookies(value);
            }
        });
    }

    private static void logRemovedCookies(Boolean value) {
        Logger.getInstance().logError("UTILS", "Removed All Cookies: " + value);
    }

    /**
     * Asks the server for the cart using the saved "cartcookie" string and the user's mail and
     * auth. A non-empty cookie string starts a count request, and the count is stored in CartPrefs
     * and delivered. An empty one sets the count to "0", clears the cookie in the cart database
     * and runs ClearCookieTask, followed by UpdateUniqueIdTask when the model has GC data. Errors
     * at either step are ignored, so the stored count stays as it was.
     */
    public static void refreshCartProductCount(final Activity mActivity, final CartDatabaseMethods cartDatabaseMethods, String productId) {
        Logger.getInstance().logError("UTILS", "updateCartCount() is Called!! ");
        final GenerateCartHelper.GenerateCartListener genCartCallback = new GenerateCartHelper.GenerateCartListener() {
            @Override
            public void onCartGenerated(final GenCartModel genCartModel) {
                if (!genCartModel.getCookieString().equals("")) {
                    final CartCountRequestHelper.CartCountListener countListener = new CartCountRequestHelper.CartCountListener() {
                        @Override
                        public void onSuccess(String cartProductCount) {

                            CartPrefs prefs = new CartPrefs(mActivity);
                            prefs.setCartProductCount(cartProductCount);

                            // ProductDetailsActivity gets the count by a direct call; any other
                            // screen gets it through the local "cartIntent" broadcast, which only
                            // LocalBroadcastManager receivers see.
                            if (mActivity instanceof ProductDetailsActivity) {
                                ((ProductDetailsActivity) mActivity).setCartCount(cartProductCount);
                            } else {
                                Intent countIntent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
                                countIntent.putExtra("count", cartProductCount);
                                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(countIntent);
                            }
                        }

                        @Override
                        public void onError(String errorMsg, int identifier) {

                        }
                    };
                    CartCountRequestHelper cartCountServ = new CartCountRequestHelper(countListener);
                    cartCountServ.sendRequest(genCartModel.getCookieString());
                } else {
                    CartPrefs cartPrefs = new CartPrefs(mActivity);
                    cartPrefs.setCartProductCount("0");
                    Logger.getInstance().logError("UTILS", "Cart Product Count set in the Action Bar. : " + "0");
                    if (mActivity instanceof ProductDetailsActivity) {
                        ((ProductDetailsActivity) mActivity).setCartCount("0");
                    } else {
                        Intent countIntent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
                        countIntent.putExtra("count", "0");
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(countIntent);
                    }
                    // Stores the empty cookie string in the cart database so local rows no longer
                    // hold the old cookie.
                    cartDatabaseMethods.updateCartCookies(genCartModel.getCookieString());
                    ClearCookieTask.SuccessListener successLisner = new ClearCookieTask.SuccessListener() {
                        @Override
                        public void onSuccess() {
                            Logger.getInstance().logError("UTILS", "after success no pro");
                            // Unique ids are updated only after the cookies are cleared, and only
                            // when the server returned GC data.
                            if (genCartModel.getGcDataModels() != null && genCartModel.getGcDataModels().size() > 0) {
                                UpdateUniqueIdTask.UniqueIdListener adlistener = new UpdateUniqueIdTask.UniqueIdListener() {
                                    @Override
                                    public void onSuccess() {

                                    }
                                };
                                UpdateUniqueIdTask updateUniqueIdTask = new UpdateUniqueIdTask(mActivity, adlistener);
                                updateUniqueIdTask.executeWithParams(new ArrayList[]{genCartModel.getGcDataModels()});
                            }
                        }
                    };
                    ClearCookieTask clearCookieTask = new ClearCookieTask(mActivity, successLisner);
                    clearCookieTask.executeWithParams(new String[]{genCartModel.getCookieString()});
                }

            }

            @Override
            public void onError(String errorMsg, int identifier) {

            }
        };
        GenerateCartHelper helper = new GenerateCartHelper(mActivity, genCartCallback);
        String cook = AppUtils2.getSavedString(mActivity, "cartcookie");
        helper.requestCart(UserProfile.getInstance(mActivity).getMail(), cook, UserProfile.getInstance(mActivity).getAuth());
    }

    /**
     * Tries "MM/dd/yyyy hh:mm:ss a" first. On a ParseException it either retries with a normalized
     * AM/PM marker or, if the text has no marker, parses it as 24-hour time. Returns 0 when every
     * attempt fails. Example: "03/15/2021 02:30:00 PM" becomes "03/15/2021 14:30:00" and then
     * milliseconds in the local time zone.
     */
    public static long convertServerTimeToMillis(final String serverDateText) {

        long timeInMills = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        final SimpleDateFormat todf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        try {
            Logger.getInstance().logError("UTILS", "convertToMills >> serverTime convertToMills:" + serverDateText);
            Logger.getInstance().logError("UTILS", "convertToMills >> sdf.parse: " + sdf.parse(serverDateText));
            // The 24-hour text is parsed again by the deprecated Date(String) constructor, which
            // reads it in the local time zone and throws IllegalArgumentException on text it can't
            // read.
            Date date = new java.util.Date(todf.format(sdf.parse(serverDateText)));
            Logger.getInstance().logError("UTILS", "convertToMills >> in milliseconds dasdsaafdas: " + date.getTime());
            return date.getTime();
        } catch (ParseException pe) {
            pe.printStackTrace();
            try {
                Date date;
                // The marker check is case-sensitive on the two spellings listed, so "Am" or "pM"
                // go to the 24-hour branch.
                if (serverDateText.contains("am") || serverDateText.contains("AM") || serverDateText.contains("pm") || serverDateText.contains("PM")) {
                    String finalDateTime = normalizeAmPm(serverDateText);

                    Logger.getInstance().logError("UTILS", "finalDateTime:" + finalDateTime);
                    Logger.getInstance().logError("UTILS", "convertToMills >> " + todf.format(sdf.parse(finalDateTime)));
                    date = new java.util.Date(todf.format(sdf.parse(finalDateTime)));
                    Logger.getInstance().logError("UTILS", "convertToMills >> in milliseconds special case: " + date.getTime());

                } else {
                    sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Logger.getInstance().logError("UTILS", "convertToMills >> " + todf.format(sdf.parse(serverDateText)));
                    date = new java.util.Date(todf.format(sdf.parse(serverDateText)));
                    Logger.getInstance().logError("UTILS", "convertToMills >> in milliseconds not contains AM PM: " + date.getTime());

                }
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return timeInMills;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return timeInMills;
    }

    /**
     * Parses "MM/dd/yyyy HH:mm:ss" in the local time zone, leniently by default, so out-of-range
     * fields roll over (month 13 becomes January of the next year). Returns 0 on failure, which
     * can't be told apart from the epoch itself.
     */
    public static long parseDateToMillis(String serverDateText) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        try {
            Date date = sdf.parse(serverDateText);
            return date.getTime();
        } catch (ParseException pe) {
            pe.printStackTrace();
            return 0;
        }
    }

    /**
     * Only builds the dialog, set to today; showPendingDialog must then be called to display it.
     * Today is also the latest date treated as valid.
     */
    public static void showDatePicker(Context context, final DateSelectListener dateSelectListener) {
        Calendar now = Calendar.getInstance();
        createDatePickerDialog(context, dateSelectListener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds the dialog and stores it in datePickerDialog, fixing year, monthInYear and dayInMonth
     * as the upper bound for valid dates. Months are zero-based as in Calendar. The bound stays
     * the same even if the dialog is shown again on a later day.
     */
    private static void createDatePickerDialog(Context context, final DateSelectListener dateSelectListener, final int year, final int monthInYear, final int dayInMonth) {
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                Calendar myCalendar = Calendar.getInstance();
                // Only the date is changed; the time of day stays at now, which the date-only
                // format below ignores.
                myCalendar.set(selectedYear, selectedMonth, selectedDay);
                // UK locale fixes English month abbreviations, e.g. "05-Mar-2021", whatever the
                // device language.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);
                // Example: built on 10 March 2021 (month 2), the 10th passes to the months check
                // and the 11th goes to onInvalidPostDate.
                if (selectedYear < year || (selectedYear == year && selectedMonth < monthInYear) ||
                        (selectedYear == year && selectedMonth == monthInYear && selectedDay <= dayInMonth)) {
                    String selectedDate = sdf.format(myCalendar.getTime());

                    // A selected date 180 or more months back goes to onInvalidPreDate.
                    // Integer.parseInt throws if monthsSinceText returns a non-number.
                    int monthCntFromServer = Integer.parseInt(DateUtils.monthsSinceText(selectedDate));

                    if (selectedDate != null && monthCntFromServer >= 180) {
                        dateSelectListener.onInvalidPreDate(selectedDate);
                    } else {
                        dateSelectListener.onDateSelected(sdf.format(myCalendar.getTime()));
                    }
                } else {
                    dateSelectListener.onInvalidPostDate(sdf.format(myCalendar.getTime()));
                }
            }
        }, year, monthInYear, dayInMonth);
    }

    /**
     * Resets cart and user state when the session ends. The logged-in check runs before
     * clearUserData, since clearing first would skip the update broadcast and the SaveProductTask
     * call. Counts and the local cart table are always cleared. The delayed broadcast then reports
     * the zeroed count.
     */
    private static void clearCartState(Context context) {
        final Context mainContext = context;
        UserProfile userProfile = UserProfile.getInstance(mainContext);
        final CartPrefs cartPrefs = new CartPrefs(mainContext.getApplicationContext());

        if (userProfile.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setAction(mainContext.getString(R.string.action_update_cart));
            mainContext.sendBroadcast(intent);
            // Double-brace initialization: an anonymous ArrayList subclass holding "", "" and "0"
            // is the task's only parameter list.
            new SaveProductTask().executeWithParams(new ArrayList[]{new ArrayList<String>() {{
                add("");
                add("");
                add("0");
            }}});
        }
        cartPrefs.setCartProductCount("0");
        cartPrefs.setShortlistProductCount("0");
        new CartDatabaseMethods().clearCart();

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. The broadcast and shortlist update follow one second
        // later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent countIntent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
                countIntent.putExtra("count", cartPrefs.getCartProductCount());
                LocalBroadcastManager.getInstance(mainContext).sendBroadcast(countIntent);
                ShortListManager.getInstance().updateShortListCount();
            }
        }, 1000);


        userProfile.clearUserData();
        NetworkUtils.syncLanguageConfig();
    }

    public static String extractYoutubeId(String url) {

        String ytId = null;

        final String pattern = ".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);

        // matches() needs the whole string to fit the pattern, which the surrounding ".*" allow.
        if (matcher.matches()) {
            ytId = matcher.group(1);
        }
        Logger.getInstance().logError("UTILS", "extractYTId: " + ytId);
        return ytId;
    }

    /**
     * Reads the top activity of the app's first task and opens home through ActivityLauncher when
     * its class name is in the set below. It needs at least one app task with a top activity,
     * otherwise get(0) or componentName throws and the exception reaches logoutUser.
     */
    private static void logoutIfOnAccountScreen(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();

        ActivityManager.RecentTaskInfo task = tasks.get(0).getTaskInfo();
        ComponentName componentName = task.topActivity;
        String packageName = componentName.getPackageName();
        String className = componentName.getClassName();
        // A few names are added twice; the HashSet keeps one copy, so the repeats change nothing.
        HashSet<String> accScreensList = new HashSet<>();
        accScreensList.add("ae.eltalia.shopping.parenting.activity.ActQuickReorder");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccAddChildDetails");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccCashRefundActivity");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccGuaranteedSavinOffr");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccGuaranteedSavinOffrDetails");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccLoyaltyCash");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccListingActivity");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccLoginRegister");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccMyRecentlyViewedActivity");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccMyShortListActivity");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccNotifyMeActivity");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccOrderDetails");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccOrderHistory");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccPersonalDetails");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccResetPassword");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccTrackOrder");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AcGSvgOfrRequest");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.ActQuickReorder");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.ActCashCoupons");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AddChildDetailsActivityNew");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.CartActivity");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccAddChildDetails");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.ChangePasswordActivity");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.OrderDetailWebViewActivity");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.ActCashCouponsWebView");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccRegister");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.InvitesCreditsActivity");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccOrderHistoryWebview");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccGuaranteedSavinOffr");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccIntellikitSubscriptionsActivity");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccMyGiftCertificate");
        accScreensList.add("ae.eltalia.shopping.parenting.activity.AccTrackOrder");

        if (accScreensList.contains(className)) {
            ActivityLauncher.openHomeOrQna(context, false, "");
        }
    }

    /**
     * Drops decimals for whole amounts and keeps exactly two otherwise: "25.0" gives "25" and
     * "25.5" gives "25.50". Text Double can't parse throws NumberFormatException to the caller,
     * and null throws NullPointerException.
     */
    public static String formatNumberString(String price) {
        NumberFormat formatter;
        Double amount = Double.parseDouble(price);
        if (amount % 1 == 0) {
            formatter = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        } else {
            formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        }
        return formatter.format(amount);
    }

    /**
     * Joins one "type^productId^quantity^note" segment per cart row with '*'. Branch order
     * matters: NO and CC are tested first, then any product id with the "9000009" prefix unless
     * its type is GC, then GC, AP and GW. Rows of other types are skipped. Returns "" for an empty
     * list or when no row matched.
     */
    public static String generateCookieString(List dbList) {

        StringBuilder cookieString = new StringBuilder();
        for (int i = 0; i < dbList.size(); i++) {

            if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("NO")) {

                // '*' goes in only when something is already there, so the string never starts
                // with a separator.
                if (cookieString.length() > 0) {
                    cookieString.append("*");
                }


                cookieString.append(((CartDataDb) dbList.get(i)).getOfferType() + "^" + ((CartDataDb) dbList.get(i)).getProductId() + "^" + ((CartDataDb) dbList.get(i)).getProductQuantity() + "^0");
            } else if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("CC")) {
                String dbnote = ((CartDataDb) dbList.get(i)).getNote();
                // A combo row gives one segment per comma-separated product. Example: note
                // "143012", info id "55", list "101,102", quantity 1 give
                // "CC-143012-55^101^1^143012*CC-143012-55^102^1^143012".
                for (int j = 0; j < ((CartDataDb) dbList.get(i)).getProductList().split(",").length; j++) {
                    if (cookieString.length() > 0) {
                        cookieString.append("*");
                    }
                    String offerId = ((CartDataDb) dbList.get(i)).getOfferType() + "-" + dbnote + "-" + ((CartDataDb) dbList.get(i)).getProductInfoId();
                    cookieString.append(offerId + "^" + ((CartDataDb) dbList.get(i)).getProductList().split(",")[j] + "^" + ((CartDataDb) dbList.get(i)).getProductQuantity() + "^" + dbnote);
                }
            } else if (((CartDataDb) dbList.get(i)).getProductId().startsWith("9000009") && !((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("GC")) {
                if (cookieString.length() > 0) {
                    cookieString.append("*");
                }
                cookieString.append("NO" + "^" + ((CartDataDb) dbList.get(i)).getProductId() + "^" + ((CartDataDb) dbList.get(i)).getProductQuantity() + "^" + ((CartDataDb) dbList.get(i)).getNote());
            } else if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("GC")) {
                Logger.getInstance().logError("UTILS", "GC Cookie in generate cookie string");
                if (cookieString.length() > 0) {
                    cookieString.append("*");
                }
                // GC rows always carry quantity 1 and use the part of the product list before the
                // first '='. Example: list "5501=abc" gives "NO^<id>^1^5501".
                cookieString.append("NO" + "^" + ((CartDataDb) dbList.get(i)).getProductId() + "^1^" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);
                Logger.getInstance().logError("UTILS", "Cookie created:" + cookieString);
            } else if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("AP")) {
                Logger.getInstance().logError("UTILS", "AP Cookie");
                if (cookieString.length() > 0) {
                    cookieString.append("*");
                }
                cookieString.append("NO" + "^" + ((CartDataDb) dbList.get(i)).getProductId() + "^" + ((CartDataDb) dbList.get(i)).getProductQuantity() + "^" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);
                Logger.getInstance().logError("UTILS", "AP Cookie Unique ID" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);
            } else if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("GW")) {
                Logger.getInstance().logError("UTILS", "GW Cookie");
                if (cookieString.length() > 0) {
                    cookieString.append("*");
                }
                cookieString.append("NO" + "^" + ((CartDataDb) dbList.get(i)).getProductId() + "^" + ((CartDataDb) dbList.get(i)).getProductQuantity() + "^" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);
                Logger.getInstance().logError("UTILS", "GW Cookie Unique ID" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);
            }

        }
        if (cookieString.length() > 0) {
            return cookieString.toString();
        } else {
            return "";
        }
    }

    /**
     * Builds the same segments as generateCookieString, plus a trailer that starts with "*$" and
     * has the raw product lists of GC and AP rows appended one after another with no separator.
     * The trailer is added whenever there is at least one segment, even with no gift certificates:
     * a single NO row with id 10 and quantity 2 gives "NO^10^2^0*$". An empty list returns null,
     * while a non-empty list with no matching rows returns "".
     */
    public static String generateCookieStringWithGiftCerts(List dbList) {

        StringBuilder cookieString = new StringBuilder();
        StringBuilder giftCertString = new StringBuilder();
        giftCertString.append("" + "*$");
        String cookiefromnonloggedin = null;
        if (dbList.size() > 0) {
            for (int i = 0; i < dbList.size(); i++) {

                if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("NO")) {

                    if (cookieString.length() > 0) {
                        cookieString.append("*");
                    }


                    cookieString.append(((CartDataDb) dbList.get(i)).getOfferType() + "^" + ((CartDataDb) dbList.get(i)).getProductId() + "^" + ((CartDataDb) dbList.get(i)).getProductQuantity() + "^0");
                } else if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("CC")) {
                    String dbnote = ((CartDataDb) dbList.get(i)).getNote();
                    for (int j = 0; j < ((CartDataDb) dbList.get(i)).getProductList().split(",").length; j++) {
                        if (cookieString.length() > 0) {
                            cookieString.append("*");
                        }
                        String offerId = ((CartDataDb) dbList.get(i)).getOfferType() + "-" + dbnote + "-" + ((CartDataDb) dbList.get(i)).getProductInfoId();
                        cookieString.append(offerId + "^" + ((CartDataDb) dbList.get(i)).getProductList().split(",")[j] + "^" + ((CartDataDb) dbList.get(i)).getProductQuantity() + "^" + dbnote);
                    }
                } else if (((CartDataDb) dbList.get(i)).getProductId().startsWith("9000009") && !((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("GC")) {
                    if (cookieString.length() > 0) {
                        cookieString.append("*");
                    }
                    cookieString.append("NO" + "^" + ((CartDataDb) dbList.get(i)).getProductId() + "^" + ((CartDataDb) dbList.get(i)).getProductQuantity() + "^" + ((CartDataDb) dbList.get(i)).getNote());
                } else if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("GC")) {
                    Logger.getInstance().logError("UTILS", "GC Cookie");
                    if (cookieString.length() > 0) {
                        cookieString.append("*");
                    }
                    cookieString.append("NO" + "^" + ((CartDataDb) dbList.get(i)).getProductId() + "^1^" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);

                    Logger.getInstance().logError("UTILS", "GC Cookie Unique ID" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);

                    String dbvalue = ((CartDataDb) dbList.get(i)).getProductList();

                    giftCertString.append(dbvalue);
                    Logger.getInstance().logError("UTILS", "Gift Certificate String buffer:" + dbvalue);
                } else if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("AP")) {
                    Logger.getInstance().logError("UTILS", "AP Cookie");
                    if (cookieString.length() > 0) {
                        cookieString.append("*");
                    }
                    cookieString.append("NO" + "^" + ((CartDataDb) dbList.get(i)).getProductId() + "^" + ((CartDataDb) dbList.get(i)).getProductQuantity() + "^" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);
                    Logger.getInstance().logError("UTILS", "AP Cookie Unique ID" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);
                    giftCertString.append(((CartDataDb) dbList.get(i)).getProductList());
                } else if (((CartDataDb) dbList.get(i)).getOfferType().equalsIgnoreCase("GW")) {
                    Logger.getInstance().logError("UTILS", "GW Cookie");
                    if (cookieString.length() > 0) {
                        cookieString.append("*");
                    }
                    cookieString.append("NO" + "^" + ((CartDataDb) dbList.get(i)).getProductId() + "^" + ((CartDataDb) dbList.get(i)).getProductQuantity() + "^" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);
                    Logger.getInstance().logError("UTILS", "GW Cookie Unique ID" + ((CartDataDb) dbList.get(i)).getProductList().trim().split("=")[0]);
                }

            }
            if (cookieString.length() > 0) {
                cookieString.append(giftCertString);
            }
            cookiefromnonloggedin = cookieString.toString();
            Logger.getInstance().logError("UTILS", "Cookie from nonloggedin:" + cookiefromnonloggedin);
            return cookiefromnonloggedin;
        }
        return cookiefromnonloggedin;
    }

    /**
     * "GSO" gives the current epoch milliseconds. "CC" and "GC" give hour, minute, second and
     * millisecond joined without padding, so 14:03:07.045 gives "143745". Any other type gives
     * "0".
     */
    public static String generateUniqueId(String offerType) {
        String uid = "0";

        if (offerType.equalsIgnoreCase("GSO")) {
            Date d = new Date();
            uid = String.valueOf(d.getTime());
        } else if (offerType.equalsIgnoreCase("CC")) {
            Date d = new Date();
            StringBuffer sb = new StringBuffer();
            Calendar cal = Calendar.getInstance();
            int d1 = cal.get(Calendar.DAY_OF_MONTH);
            int m = cal.get(Calendar.MONTH);
            int y = cal.get(Calendar.YEAR);
            int h = cal.get(Calendar.HOUR_OF_DAY);
            int mi = cal.get(Calendar.MINUTE);
            int s = cal.get(Calendar.SECOND);
            long ms = cal.get(Calendar.MILLISECOND);
            uid = sb.append(h).append(mi).append(s).append(ms).toString();
            Logger.getInstance().logInfo("UTILS", "UID is generated for GSO or combo  " + uid);
        } else if (offerType.equalsIgnoreCase("GC")) {
            Date d = new Date();
            StringBuffer sb = new StringBuffer();
            Calendar cal = Calendar.getInstance();
            int d1 = cal.get(Calendar.DAY_OF_MONTH);
            int m = cal.get(Calendar.MONTH);
            int y = cal.get(Calendar.YEAR);
            int h = cal.get(Calendar.HOUR_OF_DAY);
            int mi = cal.get(Calendar.MINUTE);
            int s = cal.get(Calendar.SECOND);
            long ms = cal.get(Calendar.MILLISECOND);
            uid = sb.append(h).append(mi).append(s).append(ms).toString();
            Logger.getInstance().logInfo("UTILS", "UID is generated for GC" + uid);
        }
        Logger.getInstance().logInfo("UTILS", uid);
        return uid;
    }

    /**
     * mrp × (100 − discount) / 100, truncated, not rounded, to two decimals. Example: "199.99"
     * with "15" gives 169.9915, then 16999.15 × 0.01 truncated to 169.99. Text that can't be
     * parsed counts as 0, so a bad discount returns the full mrp and a bad mrp returns 0.
     */
    public static double getDiscountedPrice(String mrp, String discount) {
        double discountedPrice = 0;
        Logger.getInstance().logError("UTILS", "getActualPriceAfterDiscount: mrp: " + mrp + " discount: " + discount);
        discountedPrice = parseDoubleSafe(mrp) * ((((double) 100) - parseDoubleSafe(discount)) / 100);
        discountedPrice = ((int) (discountedPrice * 100)) / 100d;
        Logger.getInstance().logError("UTILS", "getActualPriceAfterDiscount: discountedPrice: " + discountedPrice);
        return discountedPrice;
    }

    /**
     * Null until a refresh or setCartProductList has run.
     */
    public static String getCartProductList() {
        return cartProductList;
    }

    /**
     * Whole hours from the given epoch milliseconds to now, truncated toward zero: 90 minutes ago
     * gives 1. A future time gives a negative number. The format is only used for the log lines.
     */
    public static int getHoursSince(long dateInMillis) {


        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");


        Date StartDate = new Date(dateInMillis);
        Date endDate = new Date();

        long duration = endDate.getTime() - StartDate.getTime();
        int hours = (int) TimeUnit.MILLISECONDS.toHours(duration);
        Logger.getInstance().logError("hours returning", "hours" + hours + " StartDate " + format.format(StartDate));
        Logger.getInstance().logError("hours returning", "hours" + hours + " End Date " + format.format(endDate));

        return hours;
    }

    /**
     * Builds the day with an ordinal suffix in sup/small tags, then the date formatted with
     * pattern, then always the year. Example: 22 March 2021 with "MMMM" gives
     * "22<sup><small>nd</small></sup> March 2021". The year is added again here, so a pattern that
     * already has it shows the year twice.
     */
    public static String formatDateWithOrdinal(Date date, final String pattern) {
        // Indexed by day of month 1–31 (index 0 is never read): st for 1, 21 and 31; nd for 2 and
        // 22; rd for 3 and 23; th otherwise, including 11–13.
        String[] months = new String[]{
                "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th",
                "th", "th", "th", "th", "th", "th", "th", "st", "nd", "rd", "th", "th", "th", "th",
                "th", "th", "th", "st"
        };
        int day = Integer.parseInt(new SimpleDateFormat("d").format(date));
        String dateString = day + "<sup><small>" + months[day] + "</small></sup>";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        dateString += " " + sdf.format(date);
        sdf = new SimpleDateFormat("yyyy");
        dateString += " " + sdf.format(date);
        return dateString;
    }

    /**
     * Replaces the last space-separated token with "A.M." or "P.M." when it is am or pm in any
     * case. Example: "05-03-2020 09:15 PM" gives "05-03-2020 09:15 P.M.". When the last token is
     * not a marker it is dropped and a trailing space remains ("05-03-2020 09:15" gives
     * "05-03-2020 "), so callers should pass text ending in the marker.
     */
    public static String normalizeAmPm(String serverDate) {
        String arr[] = serverDate.split(" ");
        String amPm = arr[arr.length - 1];
        String dateTime = "";
        for (int i = 0; i < arr.length - 1; i++) {
            dateTime += arr[i] + " ";
        }

        if (amPm.equalsIgnoreCase("AM")) {
            dateTime += "A.M.";
        } else if (amPm.equalsIgnoreCase("PM")) {
            dateTime += "P.M.";
        }
        return dateTime;
    }

    /**
     * Fits title plus suffix into the screen width less 40dp, times textViewConst. Example: 360dp
     * at density 3 gives 1080 − 120 = 960px. When everything fits, the title is medium at 0.8× and
     * the suffix is colored and regular at 0.7×. Otherwise the title is cut with no ellipsis, set
     * medium at 0.9×, and the suffix is left uncolored at 0.7×. Widths come from paint at its own
     * size, not the relative spans.
     */
    public static SpannableString  ellipsizeWithSuffix(Context context, String titleTxt, String suffix, int textViewConst, Paint paint) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics display = res.getDisplayMetrics();
        float wdthDp = config.screenWidthDp;
        float dest = display.density;

        float suffixTxtSize = 0;
        suffixTxtSize = paint.measureText(suffix);
        float titleTxtSize = 0;
        titleTxtSize = paint.measureText(titleTxt);
        float totalTxtSize = 0;
        totalTxtSize = paint.measureText(titleTxt + suffix);
        float parentWidth = (wdthDp * dest) - (40f * dest);
        float actualWidth = (int) (parentWidth * textViewConst);

        if (totalTxtSize < actualWidth) {
            String SpannableStrTxt = titleTxt + suffix;
            SpannableString spannableString = new SpannableString(SpannableStrTxt);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_black_2)), titleTxt.length(), SpannableStrTxt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), 0, titleTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"), titleTxt.length(), SpannableStrTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, titleTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), titleTxt.length(), SpannableStrTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }

        // The suffix's width is reserved first, and the title loses one trailing character per
        // pass until it fits. The suffix must be narrower than the width: otherwise the title
        // empties and substring(0, -1) throws.
        actualWidth = actualWidth - suffixTxtSize;
        while (paint.measureText(titleTxt, 0, titleTxt.length()) > actualWidth) {
            titleTxt = titleTxt.substring(0, titleTxt.length() - 1);
        }

        String SpannableStrTxt = titleTxt + suffix;
        SpannableString spannableString = new SpannableString(SpannableStrTxt);
        spannableString.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), 0, titleTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.9f), 0, titleTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), titleTxt.length(), SpannableStrTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Title-cases the title and appends " (N Results)", " (1 Result)" or nothing for 0, in fixed
     * English words. When it doesn't fit the screen width less 20dp, the title is cut until title
     * + "... " + suffix fits, e.g. "Baby Strollers And Pra... (12 Results)". With 0 results the
     * text ends in "... " with a trailing space.
     */
    public static String buildListingTitle(Context context, String titleText, int resultCount, Paint paint) {
        String resultTxt;
        titleText = toTitleCase(titleText);
        if (resultCount > 1) {
            resultTxt = " (" + resultCount + " Results)";
        } else if (resultCount == 0) {
            resultTxt = "";
        } else {
            resultTxt = " (" + resultCount + " Result)";
        }

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics display = res.getDisplayMetrics();
        float wdthDp = config.screenWidthDp;
        float dest = display.density;


        float hyphenTxtSize = paint.measureText(resultTxt);
        float titleTxtSize = paint.measureText(titleText);

        float totalTxtSize = paint.measureText(titleText + resultTxt);
        int parentWidth = (int) ((wdthDp * dest) - (20f * dest));
        float actualWidth = parentWidth;
        String ellipsizedText = "";

        if (totalTxtSize < actualWidth) {
            ellipsizedText = titleText + resultTxt;
        } else {
            String ellipsis = "... " + resultTxt;
            actualWidth = actualWidth - paint.measureText(ellipsis);
            while (paint.measureText(titleText, 0, titleText.length()) > actualWidth) {
                titleText = titleText.substring(0, titleText.length() - 1);
            }
            ellipsizedText = titleText + ellipsis;

        }
        return ellipsizedText;
    }

    /**
     * Puts the title on baseActivity.pageTitle, with the result count in localized words and a
     * typeface chosen by locale. Once laid out, if the line was ellipsized, it cuts the title so
     * the count stays visible. The return value is always the literal text "titleTxt"; the title
     * itself reaches the screen only through showTitleSpannable.
     */
    public static SpannableString applyListingTitle(final Context context, String titleText, int resultCount, Paint paint, final BaseActivity baseActivity) {
        try {


            String resultTxt;
            if (resultCount > 1) {
                resultTxt = " (" + resultCount + " " + AppController2.localeConfig.getString(R.string.label_results) + ")";
            } else if (resultCount == 0) {
                resultTxt = "";
            } else {
                resultTxt = " (" + resultCount + " " + AppController2.localeConfig.getString(R.string.label_result) + ")";
            }

            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            DisplayMetrics display = res.getDisplayMetrics();
            int wdthDp = config.screenWidthDp;
            float dest = display.density;

            float hyphenTxtSize = paint.measureText(resultTxt);
            float titleTxtSize = paint.measureText(titleText);
            float totalTxtSize = paint.measureText(titleText + resultTxt);

            String myTypeface;

            if (AppController2.localeConfig.isArabic()) {
                myTypeface = "Cairo-Medium.ttf";
            } else {
                myTypeface = "Roboto-Medium.ttf";
            }

            // Single line with end ellipsis, so the posted check below can look for the ellipsis
            // character in the laid-out text.
            baseActivity.pageTitle.setMaxLines(1);
            baseActivity.pageTitle.setSingleLine();
            baseActivity.pageTitle.setEllipsize(TextUtils.TruncateAt.END);
            String titlestring = titleText + resultTxt;
            SpannableString listingTitle = new SpannableString(titlestring);
            listingTitle.setSpan(new CustomTypefaceSpan(context, myTypeface), 0, titlestring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            listingTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_black_2)), titleText.length(), titlestring.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            listingTitle.setSpan(new RelativeSizeSpan(0.9f), 0, titlestring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            listingTitle.setSpan(new RelativeSizeSpan(0.8f), titleText.length(), titlestring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            baseActivity.showTitleSpannable(listingTitle);
            // Kept invisible until the posted runnable has seen a layout; if getLayout() is still
            // null then, the title stays invisible.
            baseActivity.pageTitle.setVisibility(View.INVISIBLE);
            // post queues the check on the view's message queue, by which time layout has normally
            // run.
            baseActivity.pageTitle.post(new java.lang.Runnable() {
                @Override
                public void run() {
                    try {
                        if (baseActivity != null) {
                            if (baseActivity.pageTitle.getLayout() != null) {
                                String layoutText = baseActivity.pageTitle.getLayout().getText().toString();
                                int indx = baseActivity.pageTitle.getLayout().getText().length();
                                Logger.getInstance().logError("UTILS", indx + "");
                                Logger.getInstance().logError("UTILS", "Lenght oF elii " + layoutText.length());
                                baseActivity.pageTitle.setVisibility(View.VISIBLE);
                                if (layoutText.contains("…")) {
                                    baseActivity.pageTitle.setEllipsize(null);
                                    String ellipsis = "… " + resultTxt;
                                    int m = layoutText.indexOf("…");
                                    ellipsis.length();
                                    Logger.getInstance().logError("UTILS", layoutText);
                                    // Cuts (3 + ellipsis length) characters before the '…'.
                                    // Example: "Baby Strollers And Pr…" has '…' at 21, and " (12
                                    // Results)" makes the ellipsis 15 long, so 21 − 18 = 3 leaves
                                    // "Bab… (12 Results)". A negative index throws, and the catch
                                    // logs it while the TextView keeps its own ellipsis.
                                    layoutText = layoutText.substring(0, layoutText.indexOf("…") - 3 - ellipsis.length());
                                    String titlestr1 = layoutText + ellipsis;
                                    Logger.getInstance().logError("UTILS", titlestr1);
                                    SpannableString listingTitle = new SpannableString(titlestr1);
                                    listingTitle.setSpan(new CustomTypefaceSpan(context, myTypeface), 0, layoutText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    listingTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_black_2)), layoutText.length(), titlestr1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    listingTitle.setSpan(new RelativeSizeSpan(0.8f), layoutText.length(), titlestr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    baseActivity.showTitleSpannable(listingTitle);
                                } else {
                                    baseActivity.pageTitle.setEllipsize(null);
                                    String titlestr1 = titleText + resultTxt;
                                    SpannableString listingTitle = new SpannableString(titlestr1);
                                    listingTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_black_2)), titleText.length(), titlestr1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    listingTitle.setSpan(new CustomTypefaceSpan(context, myTypeface), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    listingTitle.setSpan(new CustomTypefaceSpan(context, myTypeface), titleText.length(), titlestr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                }

                            }
                        }

                    } catch (Exception e) {
                        Logger.getInstance().logError("UTILS", e.getMessage());
                    }

                }
            });

        } catch (Exception e) {
            // Any failure before the post, such as a null pageTitle, is only logged and the title
            // stays as it was.
            Logger.getInstance().logError("UTILS", "Listing Title Not Set ==> " + e.getMessage());
        }


        return new SpannableString("titleTxt");

    }



    /** A listing holds filter edits not yet sent; a listing clears it once its products come back unfiltered. */
    public static boolean isFilterPending;
}
