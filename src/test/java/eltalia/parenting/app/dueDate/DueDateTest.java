/*
 * Fills in the due-date form the way a member does, once from the first day of the last period and
 * once from a conception date. It then opens the result screen from the intent the form started
 * and reads the result rows. A member is saved as signed in before the form opens. Rows are read
 * with the local texts helper, which needs the list measured and laid out first so that its child
 * views exist.
 */
package eltalia.parenting.app.dueDate;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.UserProfile;
import app.res.ViewIds;
import eltalia.commonlibrary.api.network.model.LoginModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DueDateTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void lastPeriodAndCycleGiveTheDueDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserProfile.getInstance(app).saveLoginUser(new LoginModel("auth", "mum@example.com", "101"));
        IntentUtils.startDueDate(Robolectric.setupActivity(Activity.class), false);
        // Under Robolectric the start is only recorded, so the form is built from that intent and
        // carries the extras the app passes.
        DueDateActivity form = Robolectric.buildActivity(DueDateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        form.findViewById(ViewIds.tv_lmpDateButton).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 0 is January.
        picker.updateDate(2026, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any main-looper work the click left before the date field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01-Jan-2026", ((TextView) form.findViewById(ViewIds.et_lmpDate)).getText().toString());
        form.findViewById(ViewIds.tv_calculateButton).performClick();
        // Calculate is pressed before a cycle length is chosen, and the form answers with a toast.
        assertEquals("Please select the average length of your cycle", ShadowToast.getTextOfLatestToast());
        form.findViewById(ViewIds.tv_cycleLengthButton).performClick();
        // Confirming the cycle dialog without touching it keeps the length it shows first.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.tvConfirm).performClick();
        form.findViewById(ViewIds.tv_calculateButton).performClick();

        Intent detail = shadowOf(app).getNextStartedActivity();
        DueDateDetailActivity result = Robolectric.buildActivity(DueDateDetailActivity.class, detail).setup().get();
        RecyclerView list = result.findViewById(ViewIds.rv_dueDateResult);
        // The result list fills asynchronously; all five rows must be there before any is read.
        await(() -> list.getAdapter().getItemCount() == 5);
        // An exact 720 by 4000 pixel measure and layout gives the list room to create views for
        // its leading rows; without it, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // The asserted due date is 280 days after the picked day, and row 1's date is 14 days
        // after it.
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).contains("08 Oct 2026 is your estimated due date"));
        assertTrue(texts(list.getChildAt(1)), texts(list.getChildAt(1)).contains("15 Jan 2026"));
    }

    @Test
    public void theConceptionDateGivesTheDueDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserProfile.getInstance(app).saveLoginUser(new LoginModel("auth", "mum@example.com", "101"));
        IntentUtils.startDueDate(Robolectric.setupActivity(Activity.class), false);
        DueDateActivity form = Robolectric.buildActivity(DueDateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // Switches the form to conception mode before that mode's date button is used.
        form.findViewById(ViewIds.ll_conceptionLayout).performClick();
        form.findViewById(ViewIds.tv_conceptionDateButton).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(ViewIds.tv_calculateButton).performClick();

        Intent detail = shadowOf(app).getNextStartedActivity();
        DueDateDetailActivity result = Robolectric.buildActivity(DueDateDetailActivity.class, detail).setup().get();
        RecyclerView list = result.findViewById(ViewIds.rv_dueDateResult);
        await(() -> list.getAdapter().getItemCount() == 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // From a conception date, the expected due date is 266 days after the picked day.
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).contains("24 Sep 2026 is your estimated due date"));
    }

    /**
     * Flattens a view tree depth first into the texts of its text views, each followed by a bar,
     * so a row with a title view and a date view gives "title|date|". A view that is neither a
     * text view nor a group gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof test sits in the loop condition, so a plain view skips the loop instead
        // of failing the cast.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
