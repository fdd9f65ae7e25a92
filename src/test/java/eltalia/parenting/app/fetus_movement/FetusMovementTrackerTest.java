/*
 * Drives the kick counter against the stub server. It covers a session started and stopped from
 * the screen, kicks from the screen and from the notification's broadcast, a separate history for
 * each member, the History tab's spinner on an offline or failed refresh, and the tracker service
 * run with no screen. startedSession opens the tracker and waits for the start to answer before
 * any kick is sent. historyTab opens the tracker on its second page and returns the history
 * fragment. The service test waits on the static flags ServiceFetusTracker.running and
 * CustomStartBR.canStart.
 */
package eltalia.parenting.app.fetus_movement;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.TrackerSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;
import eltalia.parenting.app.fetus_movement.kids_kick_count.CustomKickBR;
import eltalia.parenting.app.fetus_movement.kids_kick_count.CustomStartBR;
import eltalia.parenting.app.fetus_movement.kids_kick_count.ServiceFetusTracker;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FetusMovementTrackerTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The signed-in mother's kick counter with a session started, once the start has answered. */
    private static ActivityFetusMovementTracker startedSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startFetusMovementTracker(TrackerSession.signIn(), 0, false);
        ActivityFetusMovementTracker tracker = Robolectric.buildActivity(ActivityFetusMovementTracker.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView action = tracker.findViewById(ViewIds.btn_start_stop);
        action.performClick();
        // The button reads stop once the start request has answered, so waiting for that label
        // means the session exists before any kick.
        await(() -> action.getText().toString().equalsIgnoreCase(app.getString(StringRes.stop)));
        return tracker;
    }

    @Test
    public void aSessionCountsKicksFromTheScreenAndTheNotificationAndLandsInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerSession.signUp();
        ActivityFetusMovementTracker tracker = startedSession();
        TextView action = tracker.findViewById(ViewIds.btn_start_stop);
        tracker.findViewById(ViewIds.btn_kick).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        app.sendBroadcast(new Intent(app, CustomKickBR.class).putExtra("BRType", "action.KICK")); // the notification's kick button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A second press on the same button stops the session, which then appears in the history
        // list.
        action.performClick();
        RecyclerView history = tracker.findViewById(ViewIds.rv_history);
        await(() -> history.getAdapter().getItemCount() == 1);
        history.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 720, 2000);
        // Dot-all match on the list's joined text. It must end with a two-digit number, a word, a
        // two-digit number and a word, then the count 2 as the last entry, for one kick from the
        // screen and one from the notification.
        assertTrue(texts(history), texts(history).matches("(?s).*\\d\\d \\S+ \\d\\d \\S+\\|2\\|"));

        ((androidx.viewpager.widget.ViewPager) tracker.findViewById(ViewIds.viewPager)).setCurrentItem(1); // the History tab, a page at a time
        // The history fragment is found by type among the activity's fragments, and its own list
        // must also show the one session.
        View historyTab = tracker.getSupportFragmentManager().getFragments().stream()
                .filter(fetus.history.TorriNixFragment.class::isInstance).findFirst().get().getView();
        await(() -> ((RecyclerView) historyTab.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void eachMemberSeesOnlyHerOwnSessions() throws Exception {
        // Two members in turn: the first records two kicks and the second records one, and each is
        // signed up fresh.
        for (int kicks = 2; kicks > 0; kicks--) {
            TrackerSession.signUp();
            ActivityFetusMovementTracker tracker = startedSession();
            TextView action = tracker.findViewById(ViewIds.btn_start_stop);
            for (int i = 0; i < kicks; i++) {
                tracker.findViewById(ViewIds.btn_kick).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            }
            action.performClick();
            RecyclerView history = tracker.findViewById(ViewIds.rv_history);
            // The expected ending is the kick count between bars, 2 for the first member and 1 for
            // the second.
            String last = "|" + kicks + "|";
            // the second member's list ends with her own session (of one kick), not the first member's
            await(() -> TrackerSession.shown(history).endsWith(last));
            // Exactly one row: a second row would mean the first member's session reached the
            // second member's list.
            assertEquals(1, history.getAdapter().getItemCount());
        }
    }

    /** The History tab of the signed-in mother's kick counter, opened with the phone as it is. */
    private static fetus.history.TorriNixFragment historyTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startFetusMovementTracker(TrackerSession.signIn(), 0, false);
        ActivityFetusMovementTracker tracker = Robolectric.buildActivity(ActivityFetusMovementTracker.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((androidx.viewpager.widget.ViewPager) tracker.findViewById(ViewIds.viewPager)).setCurrentItem(1);
        return (fetus.history.TorriNixFragment) tracker.getSupportFragmentManager().getFragments().stream()
                .filter(fetus.history.TorriNixFragment.class::isInstance).findFirst().get();
    }

    @Test
    public void aPullOnTheHistoryWhileOfflineStopsItsSpinner() throws Exception {
        // With a null active network, the connectivity check reads as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SwipeRefreshLayout pull = historyTab().getView().findViewById(ViewIds.swipeRefreshLayout);
        // the finger's pull shows the spinner, then the layout tells its listener
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aFailedHistoryPageStopsItsSpinner() throws Exception {
        TrackerSession.signUp(); // a new mother, with no sessions yet
        fetus.history.TorriNixFragment history = historyTab();
        SwipeRefreshLayout pull = history.getView().findViewById(ViewIds.swipeRefreshLayout);
        RecyclerView list = history.getView().findViewById(ViewIds.recyclerView);
        // Waiting for the first page means its late answer cannot clear the spinner after it is
        // set again below, which would let the test pass for the wrong reason.
        await(() -> history.getView().findViewById(ViewIds.emptyLayout).getVisibility() == View.VISIBLE || list.getAdapter().getItemCount() > 0); // the first page answered
        pull.setRefreshing(true); // page 1 asked for again, as a pull does
        history.onHistoryError("timeout", 0); // the presenter's answer when the request fails
        // Runs any main-looper work left by the error before the spinner is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pull.isRefreshing());
    }

    /** The tracker's service with no screen attached: its start and stop actions, as the notification's buttons send them, run a session whose kick lands in the history. */
    @Test
    public void theServiceAloneStartsCountsAndStopsASession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerSession.signUp();
        android.app.Activity caller = TrackerSession.signIn();
        // Only created here; each startCommand below passes its own intent with a rising start id.
        ServiceController<ServiceFetusTracker> service = Robolectric.buildService(ServiceFetusTracker.class).create();
        // The same stopforeground action both starts and ends the session. The test first waits
        // for running with canStart cleared, and later for canStart to be set again.
        service.withIntent(new Intent("action.stopforeground")).startCommand(0, 1);
        await(() -> ServiceFetusTracker.running && !CustomStartBR.canStart);
        service.withIntent(new Intent("action.kick")).startCommand(0, 2);
        service.withIntent(new Intent("action.stopforeground")).startCommand(0, 3);
        await(() -> CustomStartBR.canStart);
        // The screen opens only after the service has ended the session, so its history must
        // already show that session with one kick.
        IntentUtils.startFetusMovementTracker(caller, 0, false);
        ActivityFetusMovementTracker tracker = Robolectric.buildActivity(ActivityFetusMovementTracker.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView history = tracker.findViewById(ViewIds.rv_history);
        await(() -> TrackerSession.shown(history).endsWith("|1|"));
    }
}
