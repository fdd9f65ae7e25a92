/*
 * Runs the kick counter session through the helper that FetusSessionManager.getInstance() hands
 * out, idling the main looper so its timers advance without real waiting. The first test checks
 * the remaining-time text and that starting posts notification 12345 and a one-minute repeating
 * alarm. It also checks that the alarm leaves the notification while the saved process id is this
 * one, and clears it once the saved id differs and the app is cached. The second test ends a
 * session offline and checks that a later kick leaves the stored kicks in place.
 */
package app.fetus.torrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import app.config.AppPrefsHelper;
import fetus.session.FetusSessionManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The kick counter's two-hour session: its clock, its notification and the alarm that cleans up after a replaced process. */
@RunWith(RobolectricTestRunner.class)
public class KickTimerTest {

    @Test
    public void theSessionCountsUpAndItsExitAlarmClearsAReplacedProcessesNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FetusNotificationHelper session = FetusSessionManager.getInstance().getNotificationHelper();
        // The text counts elapsed time up through a two-hour window: 7,140,000 ms left of
        // 7,200,000 is 60,000 ms gone, shown as "01:00", and 0 ms left shows "120:00".
        assertEquals("01:00", session.formatRemaining(7_140_000));
        assertEquals("120:00", session.formatRemaining(0));

        session.startTimer();
        // Idling 61 seconds leaves 7,139,000 ms, which is within the 1000 ms tolerance of the
        // 7,140,000 checked next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(7_140_000, session.getMilliSec(), 1000);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(12345));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Peeking leaves the alarm scheduled, so its PendingIntent can be sent twice below.
        ShadowAlarmManager.ScheduledAlarm exitCheck = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(60_000, exitCheck.interval);

        exitCheck.operation.send(); // in this process, in front: nothing to clear
        // Sending only queues the broadcast; idling the main looper delivers it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications).getNotification(12345));

        // A saved pid one above the current one no longer matches this process.
        AppPrefsHelper.getCartPrefs().putInt("test", "key_process_id", Process.myPid() + 1);
        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(behind));
        exitCheck.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(12345));
        // Besides removing the notification, the check cancels its own repeating alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aKickAfterAnOfflineSessionHasEndedKeepsItsStoredKicksForTheRetry() {
        FetusNotificationHelper session = FetusSessionManager.getInstance().getNotificationHelper();
        session.setFetusId("77");
        session.startTimer();
        session.incrementTorriNix();
        session.incrementTorriNix();
        // the session ends offline (as endSession does): its kicks are stored, then the summary blinks and resets
        session.stopTimer();
        session.storeKicksOffline(false);
        session.startBlinking();
        // Sixteen seconds let the blink run out, after which the count reads zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(0, session.getTorriNix());

        session.handleAction(RuntimeEnvironment.getApplication(), new Intent("action.kick")); // the notification's kick button
        // The stored entry must still start with the fetus id and the two kicks.
        assertTrue(AppPrefsHelper.getCartPrefs().getString2("test", "noNetworketusTorriNix", "").startsWith("77_2_"));
    }
}
