/*
 * Sends analytics events through FirebaseAnalyticsHelper after NetworkUtils.toBundle turns the
 * JSON payload into a Bundle. A null payload sends nothing, and any exception is printed rather
 * than thrown. The flagged variant also passes the raw JSON and two booleans along unchanged.
 */
package app.bundle;

import android.content.Context;

import app.analytics5.FirebaseAnalyticsHelper;
import app.config.NetworkUtils;

import org.json.JSONObject;

public abstract class EventReporter {
	public static void reportEvent(Context context, String str, JSONObject jsonObject, String str2) {
		if (jsonObject != null) {
			try {
				FirebaseAnalyticsHelper.sendFirebaseEvent2(context, str, NetworkUtils.toBundle(jsonObject), str2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void reportEventWithFlags(Context context, String str, JSONObject jsonObject, String str2, boolean z, boolean z2) {
		if (jsonObject != null) {
			try {
				FirebaseAnalyticsHelper.trackEventWithMixpanelData(context, str, jsonObject, NetworkUtils.toBundle(jsonObject), str2, z, z2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
