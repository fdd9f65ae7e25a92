/*
 * A single test walks four notification receivers with the stored process id set one above the
 * current pid, so each receiver sees a timer started in another process. Each pass posts
 * notification 12345, broadcasts straight to the receiver class, idles the main looper so
 * onReceive runs, and then checks the activity started, its flags and that the notification is
 * gone. A last broadcast, with the stored id equal to this pid, must start nothing.
 */
package eltalia.parenting.app.fetus_movement.kids_kick_count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import app.config.AppPrefsHelper;
import eltalia.parenting.app.breastfeeding.BreastFeedingLandingActivity;
import eltalia.parenting.app.breastfeeding.CustomBreastFeedingBR;
import eltalia.parenting.app.fetus_movement.ActivityFetusMovementTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tracker notification's buttons after the process that started the timer has gone: the timer's
 * notification is taken down and the tracker opens; in that process they open nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerNotificationReceiversTest {

    @Test
    public void buttonsOfAnotherProcessesTimerReopenTheirTracker() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row pairs a receiver with the activity it is expected to open; the three kick-count
        // receivers all open the tracker.
        Object[][] cases = {{CustomKickBR.class, ActivityFetusMovementTracker.class}, {CustomStartBR.class, ActivityFetusMovementTracker.class},
                {CustomStopStartBR.class, ActivityFetusMovementTracker.class}, {CustomBreastFeedingBR.class, BreastFeedingLandingActivity.class}};
        for (Object[] each : cases) {
            // Written again on every pass; pid + 1 can never equal Process.myPid(), so the stored
            // timer reads as another process's.
            AppPrefsHelper.getCartPrefs().putInt("test", "key_process_id", Process.myPid() + 1);
            notifications.notify(12345, new Notification());
            // The component in the intent delivers the broadcast to that receiver class alone;
            // BRType action.KICK goes to every case, the feeding receiver's too.
            app.sendBroadcast(new Intent(app, (Class<?>) each[0]).putExtra("BRType", "action.KICK"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) each[0]).getSimpleName(), ((Class<?>) each[1]).getName(), opened.getComponent().getClassName());
            // FLAG_ACTIVITY_NEW_TASK is masked out before comparing, so the check holds whether or
            // not the receiver adds it when starting from a non-activity context.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, opened.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
            assertNull(shadowOf(notifications).getNotification(12345)); // the timer's
        }

        AppPrefsHelper.getCartPrefs().putInt("test", "key_process_id", Process.myPid());
        app.sendBroadcast(new Intent(app, CustomBreastFeedingBR.class).setAction("action.feeding.STOP").putExtra("isfinished", true));
        shadowOf(Looper.getMainLooper()).idle();
        // Each pass read one started intent, so a null here means the stop broadcast in its own
        // process opened nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
