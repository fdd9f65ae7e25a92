package eltalia.parenting.app.weekbyweekfetus;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CysaVoFetusDevelopmentTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theWeeksShowWithTheCurrentWeekSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startCysaVoFetus(TrackerSession.signIn(), false);
        CysaVoFetusDevelopmentActivity weeks = Robolectric.buildActivity(CysaVoFetusDevelopmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView strip = weeks.findViewById(ViewIds.rvWeeks);
        await(() -> strip.getAdapter().getItemCount() == 40 && ((WeekAdapter) strip.getAdapter()).getSelectedPosition() == 21);
        assertTrue(TrackerSession.shown(strip).contains("|22|"));
    }
}
