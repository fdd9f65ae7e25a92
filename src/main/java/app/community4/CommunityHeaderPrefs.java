/*
 * Holds the community access token, uid and refresh token in static fields shared by every caller
 * and hands them out. It requests a new set through CommunityAuthTokenRequestHelper when any is
 * missing. init must be called with a Context before the first getInstance, because the
 * constructor reads SharedPreferences from that stored context. ensureAccessToken either answers
 * the callback at once with the stored values or starts requestAccessToken, whose success listener
 * stores the three new values before passing the access token and uid on.
 */
package app.community4;

import app.community3.CommunityAuthTokenRequestHelper;
import app.config.DeviceUtils;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.log.Logger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Singleton class to save the header details such that api request call takes last saved headers
 */
public class CommunityHeaderPrefs {

	private static final String TAG = "CommunityHeaderSharedPref";
	private static CommunityHeaderPrefs instance;
	private SharedPreferences prefs;
	private static Context appContext;
	/**
	 * These start as empty strings. Being static, they are shared by the instance and the
	 * package-level static setters.
	 */
	private static String accessToken = "";
	private static String uid = "";
	private static String refreshToken = "";

	private CommunityHeaderPrefs() {
		prefs = appContext.getSharedPreferences("Community_header", Context.MODE_PRIVATE);
	}

    static String getStoredAccessToken() {
        return accessToken;
    }

    static String getStoredUid() {
        return uid;
    }

    static void setStoredAccessToken(String accessToken) {
        CommunityHeaderPrefs.accessToken = accessToken;
    }

    static void setStoredRefreshToken(String refreshTokenValue) {
        refreshToken = refreshTokenValue;
    }
    static void setStoredUid(String uid) {
        CommunityHeaderPrefs.uid = uid;
    }

	/**
	 * Creates the single instance on the first call, which needs appContext already set by init.
	 */
	public static CommunityHeaderPrefs getInstance() {
		if (instance == null) {
			instance = new CommunityHeaderPrefs();
		}
		return instance;
	}

	/**
	 * Each call starts a fresh request identified by a new random trace id and the device's
	 * Android id.
	 */
	private void requestAccessToken(int screenHour, CommunityAuthTokenRequestHelper.CommunityAuthCallback callback) {
        Logger.getInstance().logError(TAG, "makeRequestForAccessToken");
        // nextInt gives 0 to Integer.MAX_VALUE - 1, so adding one yields 1 to Integer.MAX_VALUE.
        String traceId = "" + (new Random().nextInt(Integer.MAX_VALUE) + 1);
        String deviceAndroidId = DeviceUtils.getAndroidId(appContext);
        CommunityAuthTokenRequestHelper communityAuthTokenRequestHelper = new CommunityAuthTokenRequestHelper(new CommunityAuthTokenRequestHelper.CommunityAuthTokenListener() {
            @Override
            public void onSuccess(String accessToken, String uid, String refreshToken) {
                Logger.getInstance().logError(TAG, "onCommunityAuthTokenRequestSuccess");
                // Stored before the callback runs, so the callback receives the new values through
                // the getters.
                CommunityHeaderPrefs.setStoredAccessToken(accessToken);
                CommunityHeaderPrefs.setStoredUid(uid);
                CommunityHeaderPrefs.setStoredRefreshToken(refreshToken);
                callback.onSuccess(getStoredAccessToken(), getStoredUid());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.getInstance().logError(TAG, "onCommunityAuthTokenRequestFailure");
                // Failures are only passed on, and the stored values stay as they were.
                callback.onError(errorCode, errorMsg);
            }
        });
        communityAuthTokenRequestHelper.requestAuthToken(deviceAndroidId, traceId);

    }

	public static void init(Context context) {
		appContext = context;
	}

	/**
	 * Clears the access token and uid but keeps the refresh token. The empty values make the next
	 * ensureAccessToken request new ones.
	 */
	public void clearCredentials() {
		final CommunityHeaderPrefs commHeader = getInstance();
		commHeader.setAccessToken("");
		commHeader.setUid("");
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * The community user id, which is the refresh token.
	 */
	public String getUserId() {
		return refreshToken;
	}

	public void ensureAccessToken(CommunityAuthTokenRequestHelper.CommunityAuthCallback callback) {
		final int cHour = NetworkUtils.getCurrentHourOfYear(TAG + " >> makeRequestForAccessToken");
		// The token value itself is not logged
		Logger.getInstance().logError(TAG, "makeRequestForAccessToken >> HEADER_ACCESS_TOKEN: "
				+ (accessToken == null || accessToken.isEmpty() ? "" : "****") + " >> HEADER_UID: " + uid);
        // A request is needed when the access token or uid is null or blank, or when the profile
        // reports a login and the refresh token is null or blank. For example, a logged-out user
        // with a token and uid is answered at once even without a refresh token.
        if (accessToken == null || accessToken.trim().length() <= 0
                || uid == null || uid.trim().length() <= 0
                || (UserProfile.getInstance(appContext).isLoggedIn() && (refreshToken == null || refreshToken.trim().length() <= 0))) {
            requestAccessToken(cHour, callback);
        } else
            callback.onSuccess(getAccessToken(), getUid());
	}

	public void setAccessToken(final String accessToken) {
		CommunityHeaderPrefs.accessToken = accessToken;
	}

	public void setRefreshToken(final String refreshToken) {
        CommunityHeaderPrefs.refreshToken = refreshToken;
    }

    public void setUid(final String uid) {
        CommunityHeaderPrefs.uid = uid;
    }

}
