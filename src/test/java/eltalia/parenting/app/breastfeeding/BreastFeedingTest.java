package eltalia.parenting.app.breastfeeding;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BreastFeedingTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aLeftFeedIsTimedAndLandsInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startBreastFeedingLanding(TrackerSession.signIn(), false);
        BreastFeedingLandingActivity landing = Robolectric.buildActivity(BreastFeedingLandingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        landing.findViewById(ViewIds.leftBreastLayout).performClick();
        View stop = landing.findViewById(ViewIds.stopButton);
        landing.findViewById(ViewIds.startButton).performClick();
        await(() -> stop.isShown());
        Thread.sleep(1100);
        stop.performClick();
        RecyclerView history = landing.findViewById(ViewIds.feedingHistoryRecycler);
        await(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        String shown = TrackerSession.shown(history);
        assertTrue(shown, shown.contains("|" + app.getString(StringRes.lb_n) + " : 00:0"));
        assertTrue(TrackerSession.texts(landing.findViewById(ViewIds.feedingHeaderText)).startsWith(app.getString(StringRes.lastFedAt)));
    }
}
