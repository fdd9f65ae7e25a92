package ae.eltalia.shopping.parenting.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.config.DeviceUtils;

/**
 * Fetches the advertising id on every start and ignores the result. START_STICKY lets the system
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
            }
        });
        return Service.START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
