/*
 * Handles a start request for the fetus movement tracker, using the same stored process id check
 * as the kick receiver to reopen the tracker screen when the ids differ. In the same process, the
 * static canStart flag lets one start through at a time. It is cleared before any work and reset
 * only when the network is unavailable, so the user can try again. With a session manager and
 * network, action.START goes out directly when the app is attached, or through
 * CustomBRForNotificationHelper otherwise. Without a session manager, notification 12345 is
 * cancelled.
 */
package eltalia.parenting.app.fetus_movement.kids_kick_count;

import app.common.AppUtils2;

import app.fetus.torrinix.FetusNotificationHelper;

import app.log.Logger;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.config.AppPrefsHelper;

import eltalia.parenting.app.fetus_movement.ActivityFetusMovementTracker;

import app.res.StringRes;

import fetus.session.FetusSessionManager;

public class CustomStartBR extends BroadcastReceiver {
    private String logTag = "CustomStartBR";

    /**
     * Static, so every receiver instance handling a broadcast in this process shares it; within
     * this class it goes back to true only on the two no-network paths.
     */
    public static boolean canStart = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        int pid1 = android.os.Process.myPid();
        // An absent stored id defaults to the current one and so takes the same-process branch.
        int pid2 = AppPrefsHelper.getCartPrefs().getInt(logTag, "key_process_id", pid1);

        Logger.getInstance().logDebug(logTag, "pid" + pid1 + "  storedProcessId" + pid2);

        // The tracker was started by another process: clear its notifications and reopen the tracker screen
        if (pid1 != pid2) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1011);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(12345);

            Intent lIntent = new Intent(context, ActivityFetusMovementTracker.class);
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(lIntent);
        } else {
            // While canStart is false every further start broadcast is ignored. It is cleared
            // before the session check, so a repeated tap cannot forward a second start.
            if (canStart) {

                canStart = false;

                if (FetusSessionManager.getInstance() == null) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        manager.cancel(12345);
                    }
                } else {
                    FetusSessionManager.getInstance().refreshState();

                    if (FetusNotificationHelper.appAttached) {

                        // The network is checked in both the attached and the detached routes;
                        // offline, nothing is broadcast.
                        if (AppUtils2.isNetworkAvailable(context)) {
                            Intent intent1 = new Intent("action.START");
                            context.sendBroadcast(intent1);
                        } else {
                            // Resetting before the toast lets the next start broadcast retry.
                            canStart = true;
                            Toast.makeText(context, context.getString(StringRes.no_internet_message), Toast.LENGTH_SHORT).show();
                        }

                    } else if (AppUtils2.isNetworkAvailable(context)) {
                        Logger.getInstance().logError(logTag, "Inside fetus CustomStartBR==> not attached net " + canStart);

                        Intent i = new Intent("CustomBRForNotificationHelper");
                        i.putExtra("action", "action.START");
                        context.sendBroadcast(i);
                    } else {
                        canStart = true;
                        Logger.getInstance().logError(logTag, "Inside fetus CustomStartBR==> no net");
                        Toast.makeText(context, context.getString(StringRes.no_internet_message), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }
}
