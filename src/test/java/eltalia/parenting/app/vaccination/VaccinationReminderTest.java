package eltalia.parenting.app.vaccination;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import app.model2.VaccinationInfoModel;
import eltalia.parenting.app.TrackerSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VaccinationReminderTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aDosesRemindersShowAndOneIsAdded() throws Exception {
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
        IntentUtils.startVaccinationAddReminderForResult(TrackerSession.signIn(), dose);
        ActivityVaccinationAddReminder reminders = Robolectric.buildActivity(ActivityVaccinationAddReminder.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = reminders.findViewById(ViewIds.rvReminders);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        String shown = TrackerSession.shown(list);
        assertTrue(shown, shown.startsWith("19 Dec 2026@ 10:00 AM|"));

        reminders.findViewById(ViewIds.btnDone).performClick();
        TrackerSession.shown(list);
        list.getChildAt(1).findViewById(ViewIds.save).performClick();
        await(() -> TrackerSession.shown(list).contains("Reminder set next"));
        shown = TrackerSession.shown(list);
        assertTrue(shown, shown.split("\\|").length == 4 && !shown.contains("Save"));
    }
}
