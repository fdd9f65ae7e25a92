/*
 * Saves a growth entry through the helper the growth log uses, then opens the chart and checks
 * that the entry is now the one shown, and checks separately that the log dialog's calendar icon
 * is laid out and opens a date picker. The first test depends on the save finishing before the
 * chart is opened, so it waits on the listener's success flag. The stub server is shared by both
 * tests of the class through the class rule.
 */
package eltalia.parenting.app.vaccination;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.view.View;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.GrowthLogDialog;
import analytics.IntentUtils;
import app.res.ViewIds;
import app.vaccination.AddGrowthDetailHelper;
import eltalia.parenting.app.TrackerSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A growth entry saved as the growth log saves it, then the chart (its own server: the entry becomes the child's latest). */
@RunWith(RobolectricTestRunner.class)
public class GrowthEntryTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aSavedEntryIsDrawnOnTheChart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener set a flag that the lambda in await can
        // still read.
        boolean[] saved = new boolean[1];
        // Today's date as UTC midnight in epoch seconds, as a string, so the entry is dated today
        // and counts as the latest.
        String today = String.valueOf(java.time.LocalDate.now().atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond());
        TrackerSession.signIn();
        // The child id "101" is the one the chart is opened for below, which is why the entry
        // shows there.
        new AddGrowthDetailHelper(new AddGrowthDetailHelper.AddGrowthListener() {
            @Override
            public void onSuccess(String result) {
                saved[0] = true;
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        }).submit("101", "7", "", "8.15", "71.5", "0", "", "0", today, "29 Sep 2025");
        // The chart must not open before the save is answered, or it would still show the earlier
        // measures.
        await(() -> saved[0]);
        IntentUtils.startGrowthChart(TrackerSession.signIn(), "101", "", null, 0, false, "", "", false, "", false, "");
        GrowthChartActivity chart = Robolectric.buildActivity(GrowthChartActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> TrackerSession.texts(chart.getWindow().getDecorView()).contains("WEIGHT ( 8.15 kg )"));
        String shown = TrackerSession.texts(chart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|HEIGHT ( 71.50 CM )|") && shown.contains("|HEAD CIRCUMFERENCE ( 39.10 CM )|"));
    }

    /**
     * A fixed phone screen size gives the dialog real dimensions, so the icon's width and height
     * can be above zero.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theLogsCalendarIconShowsAndATapOnItOpensTheDatePicker() {
        TrackerSession.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GrowthLogDialog log = new GrowthLogDialog(host, null, "101", "0", "0", "", "18 Dec 2026", "29 Sep 2025", true, null, GrowthLogDialog.ChartType.CHART_BOTTOM);
        log.show();
        // Running the main looper's queued work lets the dialog's layout pass finish before sizes
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View calendar = log.findViewById(ViewIds.calendarIconId);
        assertTrue(calendar.getWidth() > 0 && calendar.getHeight() > 0);
        calendar.performClick();
        // The tap must leave a date picker as the latest dialog, and that dialog must be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
