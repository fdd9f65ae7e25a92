/*
 * Drives the pregnancy check-up screens under Robolectric against one stub server. Each test signs
 * in through TrackerSession, asks IntentUtils to start a screen, then builds the activity from the
 * intent the application recorded, so the extras it gets are the ones the app produced. Data from
 * the server arrives asynchronously, so tests wait with await before reading the views, and their
 * assertions expect the labels that TrackerSession.texts returns to be separated by "|". reportOf
 * walks from the chart to a check-up's report page and setReminder goes on from there to the
 * reminder screen; later tests build on both.
 */
package eltalia.parenting.app.pregnancy_inspection;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.UserProfile;
import app.pregnancy.model.PregnancyInspectionModel;
import app.res.DrawableIds;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.parenting.app.community.CommunityScreens;
import eltalia.parenting.app.TrackerSession;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import resources.R;

@RunWith(RobolectricTestRunner.class)
public class PregnancyInspectionScheduleTest {
    /**
     * Started once for the whole class, so every test and helper here talks to the same server.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theCheckUpsShowOnTheWeekChartAtTheMothersWeek() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = TrackerSession.signIn();
        // an expecting mother due in 20 weeks, as the server gives a member's: her pregnancy guide counts week 20
        PersonalDetailsModel personal = new PersonalDetailsModel();
        personal.setRoleId("EXPECTING");
        // Swaps the profile's role from MOTHER to EXPECTING and adds an expecting date 20 weeks
        // from today, written as two-digit day, English short month and four-digit year; the
        // replace changes nothing unless USER_DETAILS holds that exact role text.
        UserProfile.getInstance(app).saveUserDetails(TrackerSession.USER_DETAILS.replace("\"myrole\":\"MOTHER\"", "\"myrole\":\"EXPECTING\",\"expectingdate\":\""
                + LocalDate.now().plusWeeks(20).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)) + "\""), personal, true);
        UserProfile.getInstance(app).fetchUserDetailsModel(null); // her children, the expected one first, as the app reads them at sign-in
        // IntentUtils only queues the start on the application; getNextStartedActivity takes that
        // intent off the queue so the chart below is built with it.
        IntentUtils.startPregnancyInspectionScheduleChart(caller, false);
        PregnancyInspectionScheduleChartActivity chart = Robolectric.buildActivity(PregnancyInspectionScheduleChartActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> TrackerSession.texts(chart.getWindow().getDecorView()).contains("Anomaly scan"));
        String shown = TrackerSession.texts(chart.getWindow().getDecorView());
        // The four titles must appear next to each other and in this order, not just somewhere on
        // the page.
        assertTrue(shown, shown.contains("|Dating scan|Nuchal translucency scan|Anomaly scan|Glucose tolerance test|"));
        // The week label "20" sits inside its column, so the loop climbs parents until it reaches
        // the WeekAxisView that holds it.
        View column = find(chart.findViewById(R.id.axis_container_2), "20");
        while (!(column instanceof PregnancyInspectionScheduleChartActivity.WeekAxisView)) {
            column = (View) column.getParent();
        }
        // column is reassigned in the loop and cannot be captured by the lambda, so an effectively
        // final copy is taken.
        View current = column;
        await(() -> TrackerSession.texts(current).contains("Current"));
    }

    @Test
    public void aCheckUpMarkedDoneShowsDoneOnTheChart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only an id and a title are set; the mark-done screen works from this object as the
        // chart's cell would pass it.
        PregnancyInspectionModel anomalyScan = new PregnancyInspectionModel(); // as the chart's cell hands it on
        anomalyScan.setId("3");
        anomalyScan.setTitle("Anomaly scan");
        IntentUtils.startPregnancyInsceptionMarkDone(TrackerSession.signIn(), anomalyScan, "23", false);
        PregnancyInsceptionMarkDoneActivity markDone = Robolectric.buildActivity(PregnancyInsceptionMarkDoneActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) markDone.findViewById(R.id.tv_pregnancy_test_date)).setText("01 Dec 2026");
        ((TextView) markDone.findViewById(R.id.et_pregnancy_test_notes)).setText("Scan went well");
        markDone.findViewById(R.id.btn_save).performClick();
        // The save posts to the server, and the alert dialog only appears once it answers.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // opened again once done, it shows her notes from the server, and back leaves with no prompt to save them
        anomalyScan.setStatus(PregnancyInspectionModel.Status.DONE);
        IntentUtils.startPregnancyInsceptionMarkDone(markDone, anomalyScan, "23", false);
        PregnancyInsceptionMarkDoneActivity again = Robolectric.buildActivity(PregnancyInsceptionMarkDoneActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> "Scan went well".equals(((TextView) again.findViewById(R.id.et_pregnancy_test_notes)).getText().toString()));
        // With nothing edited since loading, back finishes the screen at once instead of asking to
        // save.
        again.onBackPressed();
        assertTrue(again.isFinishing());

        IntentUtils.startPregnancyInspectionScheduleChart(markDone, false);
        PregnancyInspectionScheduleChartActivity chart = Robolectric.buildActivity(PregnancyInspectionScheduleChartActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView[] cell = new TextView[1];
        await(() -> (cell[0] = find(chart.getWindow().getDecorView(), "Anomaly scan")) != null);
        assertEquals(DrawableIds.L0, shadowOf(cell[0].getBackground()).getCreatedFromResId());
        // The overdue, upcoming and done counts are joined by spaces; the expected text keeps
        // their two-digit form, e.g. 2 overdue reads "02".
        assertEquals("02 03 01", ((TextView) chart.findViewById(R.id.overdue_text_2)).getText() + " " + ((TextView) chart.findViewById(R.id.upcoming_text_2)).getText()
                + " " + ((TextView) chart.findViewById(R.id.done_text_2)).getText());
    }

    @Test
    public void aTestMarkedDoneMovesTheChartsCountsOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startPregnancyInspectionScheduleChart(TrackerSession.signIn(), false);
        PregnancyInspectionScheduleChartActivity chart = Robolectric.buildActivity(PregnancyInspectionScheduleChartActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView[] cell = new TextView[1];
        await(() -> (cell[0] = find(chart.getWindow().getDecorView(), "Growth scan")) != null);
        TextView upcoming = chart.findViewById(R.id.upcoming_text_2);
        TextView done = chart.findViewById(R.id.done_text_2);
        // The counts are parsed as numbers, so zero padding such as "03" does not affect the
        // comparison.
        int upcomingBefore = Integer.parseInt(upcoming.getText().toString());
        int doneBefore = Integer.parseInt(done.getText().toString());
        // Set by reflection on the private field before the tap, because the tap reads it to
        // decide which page to open.
        ReflectionHelpers.setField(chart, "hasExpectedDueDate", true); // a mother whose due date is ahead, as her profile gives
        cell[0].performClick();
        // the report page's result, as a phone hands it back: the chart's own test object is untouched
        shadowOf(chart).receiveResult(shadowOf(chart).getNextStartedActivity(), 43252,
                new android.content.Intent().putExtra("fromMarkDone", true).putExtra("key_given_date", "20 Dec 2026"));
        // The returned result should move exactly one test from upcoming to done: with 3 upcoming
        // and 1 done before, the text must read "2 2".
        assertEquals((upcomingBefore - 1) + " " + (doneBefore + 1),
                Integer.parseInt(upcoming.getText().toString()) + " " + Integer.parseInt(done.getText().toString()));
    }

    @Test
    public void aReminderSetOnItsScreenReadsOnTheReportPageAsTheAppShowsDates() throws Exception {
        PregnancyInspectionReportDetailActivity report = reportOf("Glucose tolerance test");
        // setReminder only peeks at the reminder screen's intent, so it is still queued for
        // getNextStartedActivity below.
        Activity reminder = setReminder(report);
        // Back on the reminder screen sets the result code and intent that are then handed to the
        // report page.
        reminder.onBackPressed();
        // Delivers the reminder screen's own result to the report, as if the activity it started
        // had just returned.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), shadowOf(reminder).getResultCode(), shadowOf(reminder).getResultIntent());
        // Label and date are joined by a space, so the date must be exactly TODAY in the pages'
        // "dd MMM yyyy" form.
        assertEquals("Reminder set on " + TODAY, ((TextView) report.findViewById(R.id.tv_date)).getText() + " " + ((TextView) report.findViewById(R.id.tv_report_date)).getText());
        assertEquals(View.VISIBLE, report.findViewById(R.id.tv_report_date).getVisibility());
    }

    @Test
    public void aCheckUpOpenedAgainFromTheChartReadsItsReminderAsTheAppShowsDates() throws Exception {
        // The first report is used only to save a reminder; a fresh chart and report must then
        // read it back from the server.
        setReminder(reportOf("Nuchal translucency scan"));
        String shown = TrackerSession.texts(reportOf("Nuchal translucency scan").findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("|Reminder set on|" + TODAY + "|"));
    }

    @Test
    public void aChangedReminderIsSavedWhenAddingAnotherAndYesAnswersTheSavePrompt() throws Exception {
        Activity reminder = setReminder(reportOf("Growth scan"));
        // A tap on the saved row opens it for editing, which reveals the date field.
        reminder.findViewById(R.id.display_layout).performClick();
        await(() -> reminder.findViewById(R.id.date).isShown());
        reminder.findViewById(R.id.date).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        LocalDate nextYear = LocalDate.now().plusYears(1);
        // DatePickerDialog counts months from zero, hence the minus one.
        picker.updateDate(nextYear.getYear(), nextYear.getMonthValue() - 1, nextYear.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's button posted to the main looper before the next tap.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        reminder.findViewById(R.id.id_addReminderView).performClick();
        // Adding another reminder while the row has unsaved changes raises a save prompt, and its
        // positive button is the "YES".
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // "YES" to saving the changes
        String saved = nextYear.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        // A saved row reads its date followed by " @ " and a time, so this matches only once next
        // year's date is stored.
        await(() -> TrackerSession.texts(reminder.findViewById(android.R.id.content)).contains("|" + saved + " @ "));
    }

    @Test
    public void aTestsRemindersTurnedOffWhileOfflineGoBackOnItsOwnBox() throws Exception {
        Activity reminder = setReminder(reportOf("Group B strep test"));
        eltalia.commonlibrary.ae.app.view.CustomCheckBox dose = reminder.findViewById(R.id.id_cbReminderForDose);
        eltalia.commonlibrary.ae.app.view.CustomCheckBox vaccine = reminder.findViewById(R.id.id_cbReminderForVaccine);
        // The other box's state is recorded before the change, since the check is that it keeps
        // whatever it had.
        boolean allTests = vaccine.checked;
        // A null active network makes the device read as offline.
        shadowOf(reminder.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        dose.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // "Proceed"
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // After proceeding offline, the dose box must end unchecked while the other box is
        // unchanged.
        assertEquals("false " + allTests, dose.checked + " " + vaccine.checked);
    }

    @Test
    public void aTappedWeekReadsOnItsBoxAndTheBandNamesItsTrimester() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startPregnancyInspectionScheduleChart(TrackerSession.signIn(), false);
        PregnancyInspectionScheduleChartActivity chart = Robolectric.buildActivity(PregnancyInspectionScheduleChartActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        await(() -> TrackerSession.texts(chart.getWindow().getDecorView()).contains("Anomaly scan"));
        TextView week = find(chart.findViewById(R.id.axis_container_2), "30");
        View column = week;
        while (!(column instanceof PregnancyInspectionScheduleChartActivity.WeekAxisView)) {
            column = (View) column.getParent();
        }
        column.performClick();
        await(() -> find(chart.findViewById(R.id.trimester_container_2), "Third Trimester") != null);
        // The tapped week's text colour against its GradientDrawable fill must reach a contrast
        // ratio of at least 3.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(week.getCurrentTextColor(),
                ((android.graphics.drawable.GradientDrawable) week.getBackground()).getColor().getDefaultColor()) >= 3);
        TextView name = find(chart.findViewById(R.id.trimester_container_2), "Third Trimester");
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(name.getGlobalVisibleRect(shown));
        android.graphics.Rect band = new android.graphics.Rect();
        // The band is looked up by its numeric view id, as it is created in code.
        chart.findViewById(5003).getGlobalVisibleRect(band);
        // The centre of the trimester's name must fall inside the band's rectangle.
        assertTrue(shown + " off the band " + band, band.contains(shown.centerX(), shown.centerY()));
    }

    @Test
    public void aCheckUpsPageShowsItsDescriptionOnceAndItsDetails() throws Exception {
        PregnancyInspectionReportDetailActivity report = reportOf("Glucose tolerance test");
        String shown = TrackerSession.texts(report.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("|Checks for gestational diabetes.|Fast from midnight; a blood test before and two hours after a sugary drink.|"));
        // Splitting on the phrase gives two parts only when it appears once and not at the very
        // end: "a|X|b" split on "X" gives "a|" and "|b".
        assertEquals(shown, 2, shown.split("gestational diabetes").length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCheckUpsPageReadsItsDateBesideItsLabelAndMarkDonesButtonsReadAsButtons() throws Exception {
        PregnancyInspectionReportDetailActivity report = reportOf("Growth scan");
        String shown = TrackerSession.texts(report.findViewById(android.R.id.content));
        // "reminder" may appear only once: the one prompt of a test that is still upcoming.
        assertEquals(shown, 2, shown.split("reminder").length); // the upcoming test's one prompt
        report.findViewById(R.id.tv_status).performClick();
        android.content.Intent opened = shadowOf(report).getNextStartedActivity();
        Activity markDone = Robolectric.buildActivity(PregnancyInsceptionMarkDoneActivity.class, opened).setup().visible().get();
        for (int id : new int[] {R.id.btn_date, R.id.btn_save}) {
            // Each button must have a background and a contrast of at least 3 between its text and
            // that background.
            assertTrue(markDone.findViewById(id).getBackground() != null && CommunityScreens.contrast(markDone.findViewById(id)) >= 3);
        }
        // A result carrying key_mark_done should swap the reminder prompt for a "Given On" row
        // with the returned date.
        shadowOf(report).receiveResult(opened, 43252, new android.content.Intent().putExtra("key_mark_done", true).putExtra("key_given_date", "20 Dec 2026"));
        shown = TrackerSession.texts(report.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("|Given On|20 Dec 2026|") && !shown.contains("reminder"));
    }

    /**
     * Computed once when the class loads, in the same "dd MMM yyyy" English form the pages use to
     * show dates.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));

    /** The report page's reminder row opens the reminder screen, whose new row (today, an hour on) is saved on the server. */
    private static Activity setReminder(PregnancyInspectionReportDetailActivity report) throws Exception {
        // The tap queues the reminder screen's intent on the report activity.
        report.findViewById(R.id.ll_reminder_container).performClick();
        // peek, not get, leaves the intent queued so a caller can later take it and deliver the
        // reminder's result back to the report.
        Activity reminder = Robolectric.buildActivity(PregnancyInspectionAddReminderActivity.class, shadowOf(report).peekNextStartedActivity()).setup().visible().get();
        // The null check is needed because the save button may not be in the view tree until the
        // screen has loaded.
        await(() -> reminder.findViewById(R.id.save) != null && reminder.findViewById(R.id.save).isShown());
        reminder.findViewById(R.id.save).performClick();
        // The summary only shows once the server has accepted the new reminder.
        await(() -> reminder.findViewById(R.id.summary).isShown());
        return reminder;
    }

    /** The page of the named check-up, as a tap on its cell of the chart opens it. */
    private static PregnancyInspectionReportDetailActivity reportOf(String title) throws Exception {
        // Each call signs in again and builds a new chart, so the page is always opened as a fresh
        // tap from the chart would open it.
        IntentUtils.startPregnancyInspectionScheduleChart(TrackerSession.signIn(), false);
        PregnancyInspectionScheduleChartActivity chart = Robolectric.buildActivity(PregnancyInspectionScheduleChartActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // A one-element array lets the lambda hand back the cell it finds, which a local variable
        // could not do.
        TextView[] cell = new TextView[1];
        await(() -> (cell[0] = find(chart.getWindow().getDecorView(), title)) != null);
        ReflectionHelpers.setField(chart, "hasExpectedDueDate", true); // a mother whose due date is ahead, as her profile gives
        cell[0].performClick();
        // Built from the intent the cell's tap started on the chart.
        return Robolectric.buildActivity(PregnancyInspectionReportDetailActivity.class, shadowOf(chart).getNextStartedActivity()).setup().visible().get();
    }

    /**
     * Searches the tree depth-first, checking a view before its children, and returns the first
     * TextView whose text equals the given text exactly, or null when none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // The instanceof test is part of the loop condition, so a view without children ends the
        // loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
