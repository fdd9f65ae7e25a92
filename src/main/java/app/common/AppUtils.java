/*
 * Static helpers shared across the app: blank-string and email checks, picking the language code
 * from the cached locale setting, UTF-8 URL encoding, hiding the soft keyboard, and deciding
 * whether a URL's host is one of the deep-link domains configured for the current cnid. Apart from
 * the public pattern and log tag, the class holds no state.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import app.config.CommonConfig;
import app.config3.AppController2;
import app.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public abstract class AppUtils {

	public static final Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$");
	
	public static boolean isBlank(String val){
		// Whitespace-only strings count as blank, so "  " returns true.
		return val == null || val.trim().length() == 0;
	}
	

	
	
	/**
	 * @return - locale language
	 */
	public static String getLanguageCode() {
		// if language is ARABIC then send "ar"
		// if language is ENGLISH then send "en"
		if (AppController2.cacheHelper.isArabic())
			return "ar";
		else
			return "en";
	}
	
	public static String logTag = "N";
	
	public static String urlEncode(String val){
		try {
			// UTF-8 support is required on every Java platform, so the catch branch is not
			// expected to run; form encoding turns spaces into "+".
			return URLEncoder.encode(val, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			AnalyticsTracker.trackException(e);
			throw new IllegalArgumentException(e);
		}
	}



	public static boolean hideKeyboard(Activity activity) {
		InputMethodManager inputMgr = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Without a focused view there is no window token to pass, so nothing is hidden and the
		// method returns false.
		if (activity.getCurrentFocus() != null) {
			return inputMgr.hideSoftInputFromWindow(activity
							.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			return false;
		}
	}

	public static boolean isDeepLinkSupported(String url) {
		boolean isDeepLinkBrandExist = false;
		try {

			String deeplinkDomainHost = Uri.parse(url).getHost();
			String cnid = AppController2.getInstance().getCnidValue();
			// The domain list is looked up by the cnid from the app controller, so different cnid
			// values can accept different hosts.
			String supportedDeeplinkDomains =  CommonConfig.getInstance().getSupportedDeeplinkDomain(cnid);

			Logger.getInstance().logError(logTag, "APP_CONFIG_CHECK :DEEPLINKCHECK deeplinkHost : " + deeplinkDomainHost + " supportedDomains:" + supportedDeeplinkDomains);
			if (supportedDeeplinkDomains != null && deeplinkDomainHost != null) {
			    // supported domains are separated by #
                String[] deeplinks = supportedDeeplinkDomains.split("#");
                for (int i = 0; i < deeplinks.length; i++) {
                    String deeplinkDomainString = deeplinks[i];
                    // Each "#"-separated entry is compared case-insensitively with the host; for
                    // example, host "Shop.B.example" matches the entry "shop.b.example" in
                    // "a.example#shop.b.example".
                    if (deeplinkDomainString != null && deeplinkDomainHost.equalsIgnoreCase(deeplinkDomainString)) {
                        return true;
                    }
                }
            }
		} catch (Exception e) {
			// A URL that cannot be parsed, or a config lookup that throws, ends up here, and the
			// method then returns false.
			e.printStackTrace();
		}
		return isDeepLinkBrandExist;
	}



}
