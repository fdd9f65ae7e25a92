/*
 * Robolectric tests of the fetus-movement tracker on a 360 by 640 dp xhdpi screen, against the
 * stub server held by the class rule. Each test gets its tracker from startedSession, which starts
 * the activity from the launcher call's own intent and presses start until the button reads stop.
 * The tests then move the paused main looper's clock with idleFor, so timer ticks and kick
 * handling run without real waiting.
 */
package eltalia.parenting.app.fetus_movement;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KickCounterScreenTest {
    /**
     * A ClassRule wraps the whole class, so every test here talks to one server instance.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void duringASessionTheTimerAndTheKicksCountedShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityFetusMovementTracker tracker = startedSession();
        TextView action = tracker.findViewById(ViewIds.btn_start_stop);
        // Under Robolectric the main looper is paused, so idleFor moves its clock 1.1 s and runs
        // whatever falls due, letting the timer pass its first second before the kick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        tracker.findViewById(ViewIds.btn_kick).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // the count strip settles on the kick counted, in its middle; the Kick button lies beside the timer, not over it
        RecyclerView kicks = tracker.findViewById(ViewIds.kick_scroller);
        // The row under the strip's centre point is the one the strip settled on; a null here
        // means no row lies under the middle.
        View counted = kicks.findChildViewUnder(kicks.getWidth() / 2f, kicks.getHeight() / 2f);
        assertEquals("1", ((TextView) counted.findViewById(ViewIds.torriNix)).getText().toString());
        Rect timer = new Rect(), count = new Rect(), kick = new Rect();
        // getGlobalVisibleRect returns false for a view wholly off screen, and the height check
        // turns down a row that is clipped.
        assertTrue(tracker.findViewById(ViewIds.tv_timer).getGlobalVisibleRect(timer) && counted.getGlobalVisibleRect(count)
                && count.height() == counted.getHeight() && tracker.findViewById(ViewIds.btn_kick).getGlobalVisibleRect(kick));
        assertTrue(!Rect.intersects(timer, kick));
    }

    @Test
    public void aSessionStoppedRightAfterItsStartTakesNoMoreKicks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityFetusMovementTracker tracker = startedSession();
        TextView action = tracker.findViewById(ViewIds.btn_start_stop);
        // The same button is pressed again straight after start, and a second of idling lets the
        // stop settle before the label and the kick button are read.
        action.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(action.getText().toString().equalsIgnoreCase(app.getString(StringRes.start)));
        assertFalse(tracker.findViewById(ViewIds.btn_kick).isEnabled());
    }

    /** The kick counter opened for a signed-in member, its session started. */
    private static ActivityFetusMovementTracker startedSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher call starts the tracker on the Robolectric application, and its intent is
        // taken back with getNextStartedActivity so the real extras reach buildActivity.
        IntentUtils.startFetusMovementTracker(TrackerSession.signIn(), 0, false);
        ActivityFetusMovementTracker tracker = Robolectric.buildActivity(ActivityFetusMovementTracker.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        TextView action = tracker.findViewById(ViewIds.btn_start_stop);
        action.performClick();
        // Callers rely on the session running once this returns, so the button's text turning to
        // stop is awaited first.
        await(() -> action.getText().toString().equalsIgnoreCase(app.getString(StringRes.stop)));
        return tracker;
    }
}
