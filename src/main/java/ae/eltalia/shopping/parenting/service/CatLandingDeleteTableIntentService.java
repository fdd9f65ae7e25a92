/*
 * Decides, each time it is started, whether the cached category-landing data is stale, and if so
 * clears it through CatLandingCacheManager and records the fetch time and service version in the
 * wishlist preferences. A clear is triggered by any of these: no saved time, a 07:00 or 19:00
 * boundary crossed since the last save, the NetworkUtils time-difference check, or a missing or
 * lower saved service version. Any exception also clears the cache.
 */
package ae.eltalia.shopping.parenting.service;

import app.log.Logger;

import android.app.IntentService;
import android.content.Intent;

import app.config.AppConfig;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;

import cache.CatLandingCacheManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CatLandingDeleteTableIntentService extends IntentService {


    public CatLandingDeleteTableIntentService() {
        super("CatLandingDeleteTableIntentService");
    }

    private void clearCatLandingTableIfNeeded() {

        try {
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

            DateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
            // Formatting to "yyyy.MM.dd" and parsing back drops the time of day and gives local
            // midnight. Adding 7 and 19 hours then gives 07:00 and 19:00 today.
            long dateAtMidnight = dateformat.parse(dateformat.format(new Date(currentTimeMillis))).getTime();
            long morningTime = dateAtMidnight + (7 * 60 * 60 * 1000);
            long eveningTime = dateAtMidnight + (19 * 60 * 60 * 1000);

            long savedMilis = AppPrefsHelper.getWishlistPrefs().getLong("", "CAT_LANDING_FETCH_TIME", 0);

            boolean isTimeExceed = NetworkUtils.isTimeDifferenceExceeded(currentTimeMillis, 12, "CAT_LANDING_FETCH_TIME", "checkAndSaveCatLandingJson", NetworkUtils.StorageScope.CatLanding);
            boolean isInEvening = false,isInMorning =false;

            // A boundary counts only if now is past it and the last save was before it. Example:
            // saved at 06:00 and now 08:00 sets isInMorning; saved at 08:00 and now 20:00 sets
            // only isInEvening; a save from yesterday and now 20:00 sets both.
            if (currentTimeMillis > eveningTime && savedMilis < eveningTime) {
                isInEvening = true;
            }

            if (currentTimeMillis > morningTime && savedMilis < morningTime) {
                isInMorning = true;
            }

            int savedCatLandVersion = AppPrefsHelper.getWishlistPrefs().getInt2("CatLandingDeleteTableIntentService", "catLandServiceVersion_63", 0);
            int updatedCatLandVersion = AppConfig.getInstance().getCatLandingServiceVersion();

            // A saved version of 0 means none has been stored, so it forces a clear. A higher
            // configured version does the same, e.g. saved 4 and configured 5.
            boolean updateCatJson = savedCatLandVersion == 0 || updatedCatLandVersion > savedCatLandVersion;

            Logger.getInstance().logError("CatLandingDeleteTableIntentService","updatedCatLandVersion:"+updatedCatLandVersion +"savedCatLandVersion:"+savedCatLandVersion);
            Logger.getInstance().logError("CatLandingDeleteTableIntentService","checkAndDeleteCatLandingTable >> savedMilis: " + savedMilis + " >> isInMorningSession: " + isInMorning + " >> isInEveningSession: " + isInEvening + " >> shouldClearAndMakeRequest: " + isTimeExceed+" >> updateCatJson: "+updateCatJson);
            if (savedMilis == 0 || isInEvening || isInMorning || isTimeExceed || updateCatJson) {
                // Storing the time and version first makes the next run measure from now and skip
                // the version trigger until the configured version rises.
                AppPrefsHelper.getWishlistPrefs().putLong("", "CAT_LANDING_FETCH_TIME", currentTimeMillis);
                AppPrefsHelper.getWishlistPrefs().putInt("CatLandingDeleteTableIntentService", "catLandServiceVersion_63", updatedCatLandVersion);
                CatLandingCacheManager.getInstance().clearCatLandingCache();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Storing version 0 here makes the next run's updateCatJson true, so that run clears
            // again.
            AppPrefsHelper.getWishlistPrefs().putLong("", "CAT_LANDING_FETCH_TIME", System.currentTimeMillis());
            AppPrefsHelper.getWishlistPrefs().putInt("CatLandingDeleteTableIntentService", "catLandServiceVersion_63", 0);
            CatLandingCacheManager.getInstance().clearCatLandingCache();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        clearCatLandingTableIfNeeded();
    }
}
