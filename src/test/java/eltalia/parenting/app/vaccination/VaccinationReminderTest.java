/*
 * Opens a dose's reminder screen as the schedule's edit-reminder path fills it, then checks the
 * listed reminders and adding one, and checks that a reminder switch the server refuses goes back
 * to its earlier state. Both tests share the private open helper, which signs in, fills a dose
 * model for child 101 and builds the activity from the launched intent. The second test reaches
 * into the activity's private updater to hand it a server error, so the field name must stay in
 * step with the activity.
 */
package eltalia.parenting.app.vaccination;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import app.model2.VaccinationInfoModel;
import app.vaccination.MarkDoneRequest;
import eltalia.commonlibrary.ae.app.view.CustomCheckBox;
import eltalia.parenting.app.TrackerSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VaccinationReminderTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aDosesRemindersShowAndOneIsAdded() throws Exception {
        // Each test opens its own screen from a fresh dose model, so no state carries between
        // them.
        ActivityVaccinationAddReminder reminders = open();
        RecyclerView list = reminders.findViewById(ViewIds.rvReminders);
        // Reminders are loaded after setup; an empty adapter means the list has not arrived yet.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        String shown = TrackerSession.shown(list);
        // The first row's text starts with the dose's stored reminder date and time.
        assertTrue(shown, shown.startsWith("19 Dec 2026@ 10:00 AM|"));

        // After the done button, the second row's save button sets the new reminder.
        reminders.findViewById(ViewIds.btnDone).performClick();
        TrackerSession.shown(list);
        list.getChildAt(1).findViewById(ViewIds.save).performClick();
        await(() -> TrackerSession.shown(list).contains("Reminder set next"));
        shown = TrackerSession.shown(list);
        // Four parts split on '|' and no "Save" text left means the new row was saved and its
        // editing controls are gone.
        assertTrue(shown, shown.split("\\|").length == 4 && !shown.contains("Save"));
    }

    @Test
    public void aDoseReminderSettingTheServerFailsToChangeIsPutBack() throws Exception {
        ActivityVaccinationAddReminder reminders = open();
        RecyclerView list = reminders.findViewById(ViewIds.rvReminders);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        CustomCheckBox dose = reminders.findViewById(ViewIds.cbReminderForDose);
        // The state before the tap is kept so the test can check it is restored after the error.
        boolean before = dose.checked;
        dose.performClick();
        // Turning the switch asks for confirmation; the positive button confirms the change.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Confirm
        // Idling the main looper runs the confirmed change's queued work before the error is
        // delivered.
        ShadowLooper.idleMainLooper();
        // the server answers the change with an error, as the network layer hands it on
        ((MarkDoneRequest) ReflectionHelpers.getField(reminders, "reminderSettingUpdater")).onError("server error", 500);
        // Both values are joined into one string, so a failure message shows them together; the
        // switch must read its earlier state, and so must the adapter's submitting flag.
        assertEquals(before + " " + before, dose.checked + " " + reminders.reminderAdapter.isSubmitting);
    }

    /** The reminder screen of a dose, as the schedule's "edit reminder" opens it. */
    private static ActivityVaccinationAddReminder open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VaccinationInfoModel dose = new VaccinationInfoModel(); // as the schedule's "edit reminder" fills it
        dose.setChildId("101");
        dose.setStageId("3");
        dose.setDoseId("8");
        dose.setVaccineId("8");
        dose.setVaccineTitle("Rotavirus (3rd dose)");
        dose.setDoseTitle("");
        dose.setVaccineStatus("Upcoming");
        dose.setVaccineDueOn("05-Jan-2026");
        dose.setInjectable(true);
        // Signing in returns the context used to launch, and the launch is recorded instead of
        // started, so the next line can build from it.
        IntentUtils.startVaccinationAddReminderForResult(TrackerSession.signIn(), dose);
        return Robolectric.buildActivity(ActivityVaccinationAddReminder.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
