/*
 * Handles a feeding timer broadcast in one of two ways, depending on whether it runs in the
 * process whose id was stored in preferences. In a different process it clears the feeding
 * notifications and opens the breastfeeding landing screen. In the same process it relays the
 * timer result once: directly with the original action when a feeding session is active, or
 * through the "CustomBRForFeedNotificationHelper" broadcast otherwise.
 */
package eltalia.parenting.app.breastfeeding;

import app.log.Logger;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.AppPrefsHelper;
import app.breastfeeding.FeedingNotificationHelper;

public class CustomBreastFeedingBR extends BroadcastReceiver {
    /**
     * Static, so it is shared by every instance in the process; once it is set, later broadcasts
     * in this process skip the relay.
     */
    public static boolean isTimerHandled;
    private final String tag = "CustomBreastFeedingBR";

    @Override
    public void onReceive(Context context, Intent intent) {
        int pid = android.os.Process.myPid();
        // Defaults to the current pid, so when nothing is stored the ids match and the relay
        // branch runs.
        int actualProcessId = AppPrefsHelper.getCartPrefs().getInt2("CustomBreastFeedingBR", "key_process_id", pid);

        Logger.getInstance().logDebug(tag, "pid" + pid + "  storedProcessId" + actualProcessId);
        int breastFeedingNotificationId = 12345;

        // Stored process id differs from the current one: clear the notifications and open the landing screen
        if (pid != actualProcessId) {
            ((NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE))).cancel(1011);
            ((NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE))).cancel(breastFeedingNotificationId);

            Intent i = new Intent(context, BreastFeedingLandingActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
            // together with SINGLE_TOP reuses an existing landing screen instead of stacking a new
            // one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);


        } else {
            if (!isTimerHandled) {
                isTimerHandled = true;
                Logger.getInstance().logError(tag, "Timmer Finished br" + intent.getAction() + "isIsAttached  >" + FeedingNotificationHelper.isSessionActive());

                if (FeedingNotificationHelper.isSessionActive()) {
                    Intent intent1 = new Intent();
                    intent1.setAction(intent.getAction());
                    // The incoming "isfinished" flag is passed on as "isTimerFinnished", and is
                    // false when absent.
                    intent1.putExtra("isTimerFinnished", intent.getBooleanExtra("isfinished", false));
                    context.sendBroadcast(intent1);

                } else {
                    Intent intent1 = new Intent("CustomBRForFeedNotificationHelper");
                    intent1.putExtra("action1", intent.getAction());
                    intent1.putExtra("isTimerFinnished", intent.getBooleanExtra("isfinished", false));
                    context.sendBroadcast(intent1);

                }

            }
        }


    }
}
