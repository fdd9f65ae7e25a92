/*
 * Exposes methods that page JavaScript in a WebView calls through @JavascriptInterface, and passes
 * the results to the JsBridgeCallback given to the constructor. A login-sync payload is only
 * parsed and logged. A reorder id is forwarded when it is not blank. A navbar JSON string is
 * parsed and forwarded, with a parse failure reported through onError as code 1001 and a null
 * string as code 20. The WebView calls these methods on its own JavaScript thread rather than the
 * UI thread, so callbacks that touch views need to post to the UI thread.
 */
package app.common;

import android.webkit.JavascriptInterface;

import app.config.NetworkUtils;
import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidJsBridge {

	/**
	 * Receives the reorder, navbar and error results; it is set only in the constructor.
	 */
	private JsBridgeCallback callback;

	private String logTag = "AndroidBridge";

	public AndroidJsBridge(JsBridgeCallback callback) {
		this.callback = callback;
	}

	@JavascriptInterface
	public void syncLoginStateInApp(String json) {

		System.out.println("Nestling: AndroidBridge for sync");

		// the payload holds the auth token, so only its size is logged
		Logger.getInstance().logError(logTag, "Json for login sync; " + (json != null ? json.length() + " chars" : null));

		// These defaults stay when the payload is blank, lacks the "loginSync" array, or fails to
		// parse, so the log below then shows 0, empty strings and false.
		int userId = 0;
		String emailId = "";
		String auth = "";
		boolean isNwUserString = false;

		if (json != null && json.trim().length() > 0) {
			try {
				JSONObject jsonobject = new JSONObject(json);

				JSONArray loginSync = jsonobject.optJSONArray("loginSync");

				if (loginSync != null) {
					// Only the first element of "loginSync" is read; any further elements are
					// ignored.
					JSONObject loginObj = loginSync.optJSONObject(0);
					if (loginObj != null) {
						auth = loginObj.optString("fcAuth", "");
						emailId = loginObj.optString("loginId", "");
						userId = loginObj.optInt("userId", 0);
						String isNewUser = loginObj.optString("NewUser","false");
						// Example: "True" or " TRUE " gives true, while any other text, including
						// a missing key (default "false"), gives false.
						isNwUserString = isNewUser.trim().toLowerCase().equalsIgnoreCase("true");
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.getInstance().logError(logTag, "syncLoginStateInApp: emailId: "
				+ emailId + " userId: " + userId + " auth: " + (auth.length() > 0 ? "[hidden]" : "") + " isNwUserString: " + isNwUserString);

		if (auth.trim().length() > 0) {
			emailId.trim().length();
		}
	}

	/*
	 * REORDER FUNCTIONALITY
	 */
	@JavascriptInterface
	public void callBackReorder(String orderId) {

		Logger.getInstance().logError(logTag, "callBackReorder: " + orderId);
		// A null or blank id is dropped without a callback, so onReorderReceived only ever sees a
		// non-empty id.
		if (orderId != null && orderId.trim().length() > 0) {
			callback.onReorderReceived(orderId);
		}
	}

	@JavascriptInterface
	public void checkapploginstatus(String msg) {
		Logger.getInstance().logError(logTag, "checkapploginstatus: " + msg);
	}

	@JavascriptInterface
	public void changeNavbarBackground(String jsonString) {

		System.out.println("Nestling: AndroidBridge.");

		Logger.getInstance().logError(logTag, "changeNavbarBackground: " + "jsonString: " + jsonString);

		if (jsonString != null) {

			try {

				JSONObject jsonobject = new JSONObject(jsonString);

				// The whole parsed object is passed on and no keys are read here, so the receiver
				// decides which fields matter.
				callback.onNavbarChanged(jsonobject);

			} catch (Exception e) {
				AnalyticsTracker.trackException(e);
				e.printStackTrace();

				// Any failure, such as malformed JSON, is reported with request code 1001, which
				// is kept apart from code 20 for a null string.
				callback.onError(NetworkUtils.getExceptionMessage(e), 1001);
			}

		} else {
			callback.onError("AndroidBridge jsonString response is null", 20);
		}

	}

	public interface JsBridgeCallback {
		/*
		 * REORDER FUNCTIONALITY
		 */
		void onReorderReceived(String orderId);

		void onNavbarChanged(JSONObject jsonobject);

		void onError(String message, int requestCode);
	}

}
