/*
 * Exercises the vaccination schedule of child 101: the stages list, the footer's email and
 * feedback screens, marking an overdue dose as given, and how a dose opened from the child's card
 * fits a phone screen. Shared helpers open the schedule from a caller and wait for its stages, lay
 * the list out at a fixed size, open a dose row by its title, and search the view tree for a shown
 * text. Every launch is recorded rather than started, so each test builds the next activity from
 * the last recorded intent in the order the taps happen. Texts are read joined by '|', which the
 * assertions match against.
 */
package eltalia.parenting.app.vaccination;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.TrackerSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.ReminderFilter;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VaccinationScheduleTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The child's schedule opened from the caller as the app opens it, once its stages are listed. */
    static RecyclerView schedule(Context caller) throws Exception {
        // The caller's context is used to launch, so a later test can reopen the schedule from
        // another activity.
        IntentUtils.startVaccinationViewDetail(caller, "101", "29-Sep-2025", ReminderFilter.SHOW_ALL, false, "", 0, 0, 0);
        ActivityVaccinationViewDeatail schedule = Robolectric.buildActivity(ActivityVaccinationViewDeatail.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView stages = schedule.findViewById(ViewIds.stage_recycler);
        // More than one item means the stages have been loaded and listed, not just an initial
        // placeholder.
        await(() -> stages.getAdapter().getItemCount() > 1);
        return stages;
    }

    @Test
    public void scheduleShowsTheChildsStagesAndDoses() throws Exception {
        // Laying out on a tall screen first makes the stage and dose views exist to be read.
        String shown = texts(laidOut(schedule(TrackerSession.signIn())));
        assertTrue(shown, shown.contains("At Birth") && shown.contains("BCG"));
    }

    /** The signed-in mother's schedule, scrolled to its footer on a phone's screen. */
    private static RecyclerView footer() throws Exception {
        RecyclerView stages = schedule(TrackerSession.signIn());
        // The footer is the last adapter item, so scrolling to the count minus one brings it into
        // view before the 720 by 1280 layout.
        stages.scrollToPosition(stages.getAdapter().getItemCount() - 1);
        stages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        stages.layout(0, 0, 720, 1280);
        return stages;
    }

    @Test
    public void theScheduleIsEmailedToTheMothersAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView stages = footer();
        // A tap on the footer's email link starts the email screen, built next from its recorded
        // intent.
        stages.findViewById(ViewIds.tv_email).performClick();

        ActivityVaccinationEmail email = Robolectric.buildActivity(ActivityVaccinationEmail.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The recipient field is filled from the signed-in mother's address, followed by a comma.
        assertEquals("sara@example.com,", ((TextView) email.findViewById(ViewIds.TO_EMAIL_FIELD)).getText().toString());
        email.findViewById(ViewIds.SEND_BUTTON).performClick();
        // Sending is answered asynchronously, so the test waits until an alert dialog is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(StringRes.EMAIL_SENT_MESSAGE)));
    }

    @Test
    public void feedbackFromTheScheduleIsRefusedEmptyAndThenSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView stages = footer();
        // The footer view with id tv_growth_chart is what opens the feedback screen.
        stages.findViewById(ViewIds.tv_growth_chart).performClick();

        ActivityVaccinationFeedback feedback = Robolectric.buildActivity(ActivityVaccinationFeedback.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // With the input still empty, the submit tap is refused with the empty-feedback toast.
        feedback.findViewById(ViewIds.FEEDBACK_ROOT).performClick();
        assertEquals(app.getString(StringRes.EMPTY_FEEDBACK_ERROR), ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(ViewIds.FEEDBACK_INPUT)).setText("Please add the flu vaccine.");
        feedback.findViewById(ViewIds.FEEDBACK_ROOT).performClick();
        // A sent feedback closes the screen, so the test waits for the activity to be finishing
        // before reading the toast.
        await(feedback::isFinishing);
        assertEquals(app.getString(StringRes.FEEDBACK_SUCCESS_TOAST), ShadowToast.getTextOfLatestToast());
    }

    /** The schedule laid out on a tall screen, as the tests read it. */
    private static RecyclerView laidOut(RecyclerView stages) {
        // An 8000-pixel height gives every stage room to be laid out, so texts below the first
        // screen are found too.
        stages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        stages.layout(0, 0, 720, 8000);
        return stages;
    }

    /** The dose's row in the schedule, opened by a tap on its header. */
    static View openDose(RecyclerView stages, String dose) {
        // The title's grandparent is the dose's header; its title must be shown, or find yields
        // null.
        View header = (View) find(laidOut(stages), dose).getParent().getParent();
        header.performClick();
        // The click changes the rows, so the list is laid out again and the title searched anew
        // before the row, three levels up, is returned.
        laidOut(stages);
        return (View) find(stages, dose).getParent().getParent().getParent();
    }

    /** An overdue dose's Mark as given opens on its due date; a picked date and the growth measured are saved, and View details reads them with their units. */
    @Test
    public void anOverdueDoseIsMarkedGivenOnThePickedDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening the dose's row first is what makes its Mark as given action visible to find.
        find(openDose(schedule(TrackerSession.signIn()), "Hepatitis B (2nd dose)"), "Mark as given").performClick();
        ActivityMarkVaccinationStatus markDone = Robolectric.buildActivity(ActivityMarkVaccinationStatus.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The date field opens on the dose's due date.
        assertEquals("08 Dec 2025", ((TextView) markDone.findViewById(ViewIds.dateText)).getText().toString());
        markDone.findViewById(ViewIds.dateIcon).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // Calendar months are zero-based, as DatePickerDialog expects, so today's fields go in
        // unchanged.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's date reach the screen's date field before the save.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) markDone.findViewById(ViewIds.heightField)).setText("5.6");
        ((TextView) markDone.findViewById(ViewIds.weightField)).setText("58.4");
        markDone.findViewById(ViewIds.saveButton).performClick();
        // Any showing dialog other than the picker means the save was answered.
        await(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());

        // The schedule is reopened from the mark-done screen to read the saved state.
        RecyclerView stages = schedule(markDone);
        View dose = openDose(stages, "Hepatitis B (2nd dose)");
        String shown = texts(stages);
        // The given date is shown as dd-MMM-yyyy in US month names, matching how today was picked.
        assertTrue(shown, shown.contains("|Given on|" + new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(today.getTime()) + "|"));
        // The stage summary must now read 0 overdue, 0 upcoming and 4 given.
        assertTrue(shown, shown.contains("\u25d1|10 Weeks|\u25d1|0|Overdue|0|Upcoming|4|Given|"));
        find(dose, "View details").performClick();
        ActivityMarkVaccinationStatus details = Robolectric.buildActivity(ActivityMarkVaccinationStatus.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The details screen loads the growth values after setup, so the test waits for them with
        // two decimals and their units.
        await(() -> TrackerSession.shown(details.findViewById(ViewIds.growthLayout)).contains("|Weight|5.60|kg|Height|58.40|cm|"));
    }

    /** A dose opened from the child's card, on a phone's screen: its stage reads its icon, title and counts with their words, and its text, reminder line, info button, price and actions show whole. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aDoseOpenedFromTheCardShowsItsTextPriceAndActions() throws Exception {
        IntentUtils.startVaccinationViewDetailWithIdForResult(TrackerSession.signIn(), "101", "29-Sep-2025", ReminderFilter.UPCOMING, false, "3", 0, 2, 0, "9");
        ActivityVaccinationViewDeatail page = Robolectric.buildActivity(ActivityVaccinationViewDeatail.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        RecyclerView stages = page.findViewById(ViewIds.stage_recycler);
        // The price text " 300" is what signals that the opened dose has been filled in.
        await(() -> texts(stages).contains(" 300|"));
        // Advancing the main looper clock by two seconds runs work posted with delays in that span
        // before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(texts(stages), texts(stages).contains("\u25d5|14 Weeks|\u25d5|0|Overdue|2|Upcoming|0|Given|"));
        // Each array holds the x and y screen position of a view, as getLocationOnScreen writes
        // them.
        int[] list = new int[2];
        int[] at = new int[2];
        stages.getLocationOnScreen(list);
        View stage = find(stages, "14 Weeks");
        // Climbing from the stage title to the list's direct child gives the whole stage item to
        // search in.
        while (stage.getParent() != stages) {
            stage = (View) stage.getParent();
        }
        for (String part : new String[] {"Pneumococcal (3rd dose) protects against a serious childhood disease.", "No reminder set", "Info", " 300", "Mark as given", "Add reminder"}) {
            View view = find(stage, part);
            view.getLocationOnScreen(at);
            // Each part must lie fully inside the list vertically: with the list at y 100 and 1000
            // high, a view at y 1050 and 80 high ends at 1130, past 1100, and fails.
            assertTrue(part, at[1] >= list[1] && at[1] + view.getHeight() <= list[1] + stages.getHeight());
        }
        // Info tells of the schedule, which holds for a dose not given yet
        find(stage, "Info").performClick();
        // The info dialog's text must start with the schedule message.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("Due dates follow the recommended schedule"));
    }

    /** The shown text view under a view that reads the given text, or null. */
    static View find(View view, String text) {
        // Only a shown text view whose text equals the given one counts, so hidden copies of the
        // same text are skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop runs only for view groups and searches children depth-first in order, returning
        // the first match found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // No match in this subtree yields null for the caller to continue with the next sibling.
        return null;
    }

}
