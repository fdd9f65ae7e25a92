/*
 * Handles a kick broadcast for the fetus movement tracker. It compares the current process id with
 * the one stored under key_process_id. On a mismatch it cancels notifications 1011 and 12345 and
 * reopens ActivityFetusMovementTracker. In the same process it refreshes FetusSessionManager, then
 * sends action.KICK directly when FetusNotificationHelper.appAttached is true, or as the action
 * extra of a CustomBRForNotificationHelper broadcast otherwise. With no session manager it only
 * cancels notification 12345.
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

public class CustomKickBR extends BroadcastReceiver {

    private String logTag = "CustomKickBR";

    @Override
    public void onReceive(Context context, Intent intent) {

        // BRType is read only for this log line; the branch taken below does not depend on the
        // intent.
        Logger.getInstance().logError(logTag, "Inside CustomKickBR==>" + intent.getExtras().getString("BRType", ""));

        int pid1 = android.os.Process.myPid();
        // Defaulting to pid1 makes an absent stored id count as the same process, e.g. nothing
        // stored and pid 5678 compares 5678 with 5678 and takes the else branch.
        int pid2 = AppPrefsHelper.getCartPrefs().getInt(logTag, "key_process_id", pid1);

        Logger.getInstance().logDebug(logTag, "pid" + pid1 + "  storedProcessId" + pid2);

        // The tracker was started by another process: clear its notifications and reopen the tracker screen
        if (pid1 != pid2) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1011);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(12345);

            Intent lIntent = new Intent(context, ActivityFetusMovementTracker.class);
            // NEW_TASK is required to start an activity from a receiver's non-activity context;
            // CLEAR_TOP with SINGLE_TOP reuses a tracker instance already in the task instead of
            // stacking another.
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(lIntent);
        } else {

            if (FetusSessionManager.getInstance() == null) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(12345);
                }
            } else if (FetusSessionManager.getInstance() == null) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(12345);
                }

            } else {
                // The session is refreshed before the kick is forwarded, whichever delivery route
                // is then chosen.
                FetusSessionManager.getInstance().refreshState();
                if (FetusNotificationHelper.appAttached) {
                    Intent intent1 = new Intent("action.KICK");
                    context.sendBroadcast(intent1);
                } else {
                    Intent i = new Intent("CustomBRForNotificationHelper");
                    i.putExtra("action", "action.KICK");
                    context.sendBroadcast(i);
                }
            }
        }


    }
}
