package eltalia.parenting.app.pregnancy_inspection;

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
public class PregnancyInspectionScheduleTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theCheckUpsShowOnTheWeekChart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startPregnancyInspectionScheduleChart(TrackerSession.signIn(), false);
        PregnancyInspectionScheduleChartActivity chart = Robolectric.buildActivity(PregnancyInspectionScheduleChartActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> TrackerSession.texts(chart.getWindow().getDecorView()).contains("Anomaly scan"));
        String shown = TrackerSession.texts(chart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|Dating scan|Nuchal translucency scan|Anomaly scan|Glucose tolerance test|"));
    }
}
