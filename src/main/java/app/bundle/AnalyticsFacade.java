/*
 * Static pass-throughs that forward event, screen and screen-with-dimension tracking calls
 * unchanged to AnalyticsTracker, with no state of their own.
 */
package app.bundle;

import app.common.AnalyticsTracker;

public abstract class AnalyticsFacade {
	public static void trackEvent(String str, String str2, String str3, String str4, String str5) {
		AnalyticsTracker.trackGaEvent(str, str2, str3, str4, str5);
	}

	public static void trackScreen(String str) {
		AnalyticsTracker.trackScreenName(str);
	}

	public static void trackValue(String str, int i, String str2) {
		AnalyticsTracker.trackScreenNameWithDimension(str, i, str2);
	}
}
