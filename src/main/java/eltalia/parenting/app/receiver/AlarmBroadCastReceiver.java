/*
 * Handles an alarm broadcast by holding a screen-waking wake lock while it decides whether the
 * app's alarm and notifications are stale. It checks whether any foreground process lists this
 * package, then compares the current process id with the value read for key_process_id. When the
 * app is in the background, that value is non-zero and it differs from the current pid, the
 * receiver cancels notifications 12345 and 1011 and the alarm registered for this receiver under
 * request code 107. The lock is released at the end, and exceptions are printed and swallowed.
 */
package eltalia.parenting.app.receiver;

import app.log.Logger;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import app.config.AppPrefsHelper;

import java.util.List;

public class AlarmBroadCastReceiver extends BroadcastReceiver {
    private final String tag = "AlarmBroadCastReceiver";
    /**
     * Created and acquired only when null, so one receiver instance reuses the same lock object
     * across calls.
     */
    PowerManager.WakeLock wakeLock;
    private NotificationManager notificationManager;

    /**
     * Starts from true and flips to false as soon as any foreground-importance process lists this
     * app's package name, so no match at all counts as background.
     */
    private boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger.getInstance().logDebug(tag, "reciver on recive");
            if (this.wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. The lock is
                // acquired without a timeout, so only the release below frees it.
                this.wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "ScreenLock tag from AlarmListener");
                this.wakeLock.acquire();
            }
            Logger.getInstance().logDebug(tag, "is app in bag:" + isAppInBackground(context));
           int pid = android.os.Process.myPid();
            Logger.getInstance().logDebug(tag, "pid" + pid);
            // The current pid is passed as the third argument, so the comparison below is made
            // against whatever getInt2 returns for key_process_id.
            int  processID = AppPrefsHelper.getCartPrefs().getInt2(tag, "key_process_id", pid);
            // All three conditions must hold. For example, a stored 4321 and a current pid of 5678
            // with the app in the background clears everything, while a stored 0 or an equal pid
            // leaves it untouched.
            if (isAppInBackground(context) && processID != 0 && pid != processID) {
                Logger.getInstance().logDebug(tag, "clearing");
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(12345);
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(1011);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alamrReceiverIntent = new Intent(context, AlarmBroadCastReceiver.class);
                PendingIntent pendingIntentAlarm;
                // The intent target and request code 107 must match those used when the alarm was
                // set, or cancel finds nothing. From Android S onward a mutability flag is
                // required, so FLAG_IMMUTABLE is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntentAlarm = PendingIntent.getBroadcast(context, 107, alamrReceiverIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntentAlarm = PendingIntent.getBroadcast(context, 107, alamrReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                alarmManager.cancel(pendingIntentAlarm);
            }
            if (this.wakeLock != null) {
                this.wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
