package ae.eltalia.shopping.parenting.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.article.NotificationCountHelper;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.UserProfile;
import app.log.Logger;

/**
 * Fetches the advertising id on every start, then the notification count. START_STICKY lets the system
 * restart it, and it never calls stopSelf.
 */
public class MergeNotificationCountService extends Service {
    public MergeNotificationCountService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public String tag = "MergeNotificationCountService";
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
            @Override
            public void onResult(String advertisingId) {
                // With the device's id known, the user's notification count is fetched, kept as the
                // count the menu and toolbar show, and handed to the React screens' count receiver.
                new NotificationCountHelper(new NotificationCountHelper.NotificationCountListener() {
                    @Override
                    public void onCount(int count) {
                        AppPrefsHelper.getOtherPrefs().putInt(tag, "keynotificationcount", count);
                        LocalBroadcastManager.getInstance(MergeNotificationCountService.this).sendBroadcast(
                                new Intent("ae.eltalia.shopping.parenting.notificationCountIntent").putExtra("count", "" + count));
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Logger.getInstance().logError(tag, "notification count: " + errorCode + " " + message);
                    }
                }).fetchCount(UserProfile.getInstance(MergeNotificationCountService.this).getAuth());
            }
        });
        return Service.START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
