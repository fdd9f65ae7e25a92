/*
 * Opens the growth chart for child 101 through the app's own launcher, builds the activity from
 * the intent that launch produced, and checks that the chart reads the child's latest weight,
 * height and a dated weight entry.
 */
package eltalia.parenting.app.vaccination;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import eltalia.parenting.app.TrackerSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrowthChartTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theChildsLatestMeasuresShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startGrowthChart(TrackerSession.signIn(), "101", "", null, 0, false, "", "", false, "", false, "");
        // The launcher only records the intent under Robolectric, so the test takes that intent
        // and builds the chart activity from it with the same extras.
        GrowthChartActivity chart = Robolectric.buildActivity(GrowthChartActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The measures arrive after setup, so the test waits for the weight title before it reads
        // the whole window once.
        await(() -> TrackerSession.texts(chart.getWindow().getDecorView()).contains("WEIGHT ( 5.60 kg )"));
        String shown = TrackerSession.texts(chart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|HEIGHT ( 58.40 CM )|") && shown.contains("|08 Dec 2025 : 5.60"));
    }
}
