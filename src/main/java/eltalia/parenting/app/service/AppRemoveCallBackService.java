/*
 * Runs as a started service whose only job is to react when the user removes the app's task from
 * recents. At that point it cancels notification 12345 and the AlarmBroadCastReceiver alarm under
 * request code 107.
 */
package eltalia.parenting.app.service;

import app.log.Logger;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import eltalia.parenting.app.receiver.AlarmBroadCastReceiver;

public class AppRemoveCallBackService extends Service {
    private final String tag = "AppRemoveCallBackService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and must be started for onTaskRemoved to be
        // delivered.
        return null;
    }

    /**
     * Rebuilds the same receiver intent and request code 107 used by AlarmBroadCastReceiver, so
     * cancel matches the pending alarm. It works through the service's own context, and any
     * failure is printed and swallowed.
     */
    private void removeNotificationAndCancelAlarm(Context context) {
        try {
            Logger.getInstance().logError(tag, "removeNotificationForFetusAndStopAlarm");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(12345);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent alamrReceiverIntent = new Intent(this, AlarmBroadCastReceiver.class);
            PendingIntent pendingIntentAlarm;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntentAlarm = PendingIntent.getBroadcast(this, 107, alamrReceiverIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntentAlarm = PendingIntent.getBroadcast(this, 107, alamrReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            alarmManager.cancel(pendingIntentAlarm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The superclass call comes first, then the cleanup runs while the service is still alive.
        super.onTaskRemoved(rootIntent);
        //if app is removed, cancel the alarm and the notification
        removeNotificationAndCancelAlarm(AppRemoveCallBackService.this);

    }
}
