/*
 * Stateless checks and encoders for user input: JavaScript-style URI component encoding, a loose
 * and a strict email check, mobile-number rules that default to country code 971, and a
 * minimum-length code check. isValidMobile uses the small isSameValue and isInRange helpers for
 * its length rules.
 */
package app.common;

import app.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class InputValidator {
	
	public static String encodeUriComponent(String unEncodedText) {
		String urlEncoded = unEncodedText;
		try {
			// URLEncoder does form encoding, so these replacements restore the characters that
			// encodeURIComponent leaves as they are; for example, "a b!" becomes "a%20b!" instead
			// of "a+b%21".
			urlEncoded = URLEncoder.encode(unEncodedText, "UTF-8")
					.replaceAll("\\+", "%20").replaceAll("\\%21", "!")
					.replaceAll("\\%27", "'").replaceAll("\\%28", "(")
					.replaceAll("\\%29", ")").replaceAll("\\%7E", "~");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			// A null input throws inside URLEncoder and lands here, giving null; the
			// unsupported-encoding branch instead returns the raw text.
			urlEncoded = null;
		}
		Logger.getInstance().logError("Validator", "encodeURIComponent >> encode " + unEncodedText + " >> result: " + urlEncoded);
		return urlEncoded;
	}

	public static boolean isValidEmail(CharSequence target) {
		Pattern emailPattern = Pattern.compile(".+@.+\\..+");
		Matcher matcher = emailPattern.matcher(target);
		return matcher.matches();
	}


	public static boolean isValidEmailStrict(CharSequence target) {
		// These checks reject some shapes the pattern below would accept, such as a doubled
		// ".com.com" or a "--" run.
		if(target.toString().contains(".com.com")){
			return false;
		}
		if(target.toString().contains("_") && target.toString().contains("@gmail.com")){
			return false;
		}
		if(target.toString().contains("--")){
			return false;
		}
		Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9\\-]+([\\.?\\_?\\-?][a-zA-Z0-9\\-]+)*[@][a-zA-Z0-9\\-]+\\.[a-zA-Z]+\\.?[a-zA-Z]+$");
		Matcher matcher = emailPattern.matcher(target);
		return matcher.matches();
	}
	
	
	public static boolean isSameValue(int expected, int actual) {
		return expected == actual;
	}
	
	/**
	 * Both bounds are inclusive, so isInRange(9, 9, n) holds only when n is 9.
	 */
	public static boolean isInRange(int x, int y, int actual) {
		return actual >= x && actual <= y;
	}
	
	public static boolean isValidMobile(String countryCode, String mobile) {
		if (AppUtils.isBlank(countryCode)) {
			// A blank country code is treated as 971, so the stricter rule below applies.
			countryCode = "971";
		}
		if (AppUtils.isBlank(mobile)) {
			return false;
		}else if(countryCode.startsWith("0") || mobile.startsWith("0")){
			return false;
		}
		if (countryCode.equals("971") || countryCode.equals("+971")) {
			// length is checked first so a short number cannot break the prefix check
			if (isSameValue(9, mobile.length())
					&& Pattern.compile("(?:50|56|55)")
					.matcher(mobile.subSequence(0, 2))
					.matches() == true) {
				return true;
			} else {
				return false;
			}
		} else if (isInRange(9, 9, mobile.length())) {
			return true;
		}
		return false;
	}
	
	public static boolean isValidCode(String code) {
		// Codes shorter than six characters or starting with "0" fail; anything else passes,
		// including letters.
		if (code.length() < 6) {
			return false;
		}else if(code.startsWith("0")){
			return false;
		}
		return true;
	}

}
