/*
 * Handles a stop request for the fetus movement tracker. A process id that differs from the one
 * stored under key_process_id cancels notification 12345 and reopens ActivityFetusMovementTracker.
 * In the same process the static canStop flag admits a single stop: it is cleared on first use and
 * never set back in this class, so later stop broadcasts are ignored while it stays false. Without
 * a session manager both notifications are cancelled. Otherwise the session is refreshed and
 * action.STOP is sent, directly or through CustomBRForNotificationHelper, depending on
 * FetusNotificationHelper.appAttached.
 */
package eltalia.parenting.app.fetus_movement.kids_kick_count;

import app.fetus.torrinix.FetusNotificationHelper;

import app.log.Logger;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.AppPrefsHelper;

import eltalia.parenting.app.fetus_movement.ActivityFetusMovementTracker;

import fetus.session.FetusSessionManager;

public class CustomStopStartBR extends BroadcastReceiver {
    private String logTag = "CustomStopStartBR";

    /**
     * Public and static, so other code in the process can read or reset it.
     */
    public static boolean canStop = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        int pid1 = android.os.Process.myPid();
        int pid2 = AppPrefsHelper.getCartPrefs().getInt(logTag, "key_process_id", pid1);

        Logger.getInstance().logDebug(logTag, "pid" + pid1 + "  storedProcessId" + pid2);

        // The tracker was started by another process: clear its notification and reopen the tracker screen
        if (pid1 != pid2) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(12345);

            Intent lIntent = new Intent(context, ActivityFetusMovementTracker.class);
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(lIntent);
        } else {

            // Any exception from the session, notification or broadcast calls is printed and
            // swallowed; canStop stays false if it was already cleared.
            try {
                if (canStop) {

                    canStop = false;

                    Logger.getInstance().logError(logTag, "Inside fetus CustomStopStartBR==>" + ServiceFetusTracker.isServiceStarted());

                    if (FetusSessionManager.getInstance() == null) {
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1011);
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(12345);
                    } else {
                        FetusSessionManager.getInstance().refreshState();
                        if (FetusNotificationHelper.appAttached) {
                            Intent intent1 = new Intent("action.STOP");
                            context.sendBroadcast(intent1);
                        } else {
                            Intent i = new Intent("CustomBRForNotificationHelper");
                            i.putExtra("action", "action.STOP");
                            context.sendBroadcast(i);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
