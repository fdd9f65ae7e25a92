/*
 * A started service that returns START_STICKY, so the system may recreate it after killing it.
 * When the user removes the app's task, it cancels the notification with id 1234. Binding is not
 * supported, because onBind returns null.
 */
package ae.eltalia.shopping.parenting;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.log.Logger;

public class StickyServiceForRemovingNotification extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.getInstance().logError("StickyServiceForRemovingNotification", "Started service");
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.getInstance().logError("StickyServiceForRemovingNotification", "StickyServiceForRemovingNotification" + "  onTaskRemoved");
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel(int) removes only this app's notification posted with id 1234 and no tag.
        manager.cancel(1234);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
