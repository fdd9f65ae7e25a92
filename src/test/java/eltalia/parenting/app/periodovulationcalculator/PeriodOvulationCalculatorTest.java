/*
 * Tests of the period and ovulation calculator and the calendar it opens. calculate() saves a
 * login user, fills the form with a start three days before today, a 28 day cycle and 5 period
 * days, taps calculate, checks the started intent and builds the calendar from it, so every test
 * begins on that calendar. The StartDriver.Keyboard shadow set in @Config lets
 * StartDriver.keyboard raise the soft keyboard, which turns the bottom bar into the note's Save
 * action. The tests cover the cycle day shown, saving a typed note, the empty-note message, and
 * moving to the next month.
 */
package eltalia.parenting.app.periodovulationcalculator;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.UserProfile;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.commonlibrary.api.network.model.LoginModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartDriver.Keyboard.class)
public class PeriodOvulationCalculatorTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void calculateOpensTheCalendarAtTodaysDayOfTheCycle() throws Exception {
        PeriodOvulationCalenderActivity calendar = calculate();
        TextView day = calendar.findViewById(ViewIds.daysLeftText);
        await(() -> "4".equals(day.getText().toString()));
    }

    @Test
    public void aNoteTypedWhileTheKeyboardIsUpIsSavedForTheDay() throws Exception {
        PeriodOvulationCalenderActivity calendar = calculate();
        // The keyboard is raised first, because the bottom bar only becomes Save while it is up.
        StartDriver.keyboard(calendar.getApplication());
        TextView note = calendar.findViewById(ViewIds.noteTextView);
        await(() -> note.isShown());
        // Tapping the note layout opens the editor for the selected day.
        calendar.findViewById(ViewIds.noteLayout).performClick();
        ((EditText) calendar.findViewById(ViewIds.noteEditText)).setText("Headache and cramps");
        // the keyboard came up: the bar below becomes the note's Save action
        await(() -> calendar.findViewById(ViewIds.ll_bottom_bar).isShown());
        calendar.findViewById(ViewIds.ll_bottom_bar).performClick();
        // The saved message comes from the string resource, so the check holds in any locale the
        // resources provide.
        await(() -> calendar.getString(StringRes.noteSaved).equals(ShadowToast.getTextOfLatestToast()));
        // The shown note must now carry the typed text, proving the save reached the day's note.
        assertEquals("Headache and cramps", note.getText().toString());
    }

    @Test
    public void saveWithNothingTypedOnADayWithNoNoteKeepsNoNote() throws Exception {
        PeriodOvulationCalenderActivity calendar = calculate();
        StartDriver.keyboard(calendar.getApplication());
        TextView note = calendar.findViewById(ViewIds.noteTextView);
        await(() -> note.isShown());
        // the first of next month: a day that no test gives a note
        calendar.findViewById(ViewIds.rightArrow).performClick();
        ArrayList<View> days = new ArrayList<>();
        // findViewsWithText matches by case-insensitive containment, so days 10 to 19 also match;
        // the first match in traversal order is the one tapped.
        calendar.findViewById(ViewIds.calendarView).findViewsWithText(days, "1", View.FIND_VIEWS_WITH_TEXT);
        days.get(0).performClick();
        calendar.findViewById(ViewIds.noteLayout).performClick();
        await(() -> calendar.findViewById(ViewIds.ll_bottom_bar).isShown());
        // Before saving, the editor must be empty, so the day really had no note.
        assertEquals("", ((EditText) calendar.findViewById(ViewIds.noteEditText)).getText().toString());
        calendar.findViewById(ViewIds.ll_bottom_bar).performClick();
        // Waiting for any toast first, then comparing, gives a clear failure message if the text
        // differs.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter valid note", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMonthArrowShowsAndATapOnItMovesTheCalendarToTheNextMonth() throws Exception {
        PeriodOvulationCalenderActivity calendar = calculate();
        TextView month = calendar.findViewById(ViewIds.titleText);
        await(() -> month.getText().length() > 0);
        String shown = month.getText().toString();
        View next = calendar.findViewById(ViewIds.rightArrow);
        // The arrow must be laid out with a real size, since a zero-sized view can still be
        // clicked in a test.
        assertTrue(next.getWidth() > 0 && next.getHeight() > 0);
        next.performClick();
        // The title text is captured first so the wait can tell when the month has changed.
        await(() -> !shown.equals(month.getText().toString()));
    }

    /** The calculator filled in (the period began three days ago, a 28 day cycle of 5 days), calculated, and the calendar it opens. */
    private static PeriodOvulationCalenderActivity calculate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A saved login user is needed before the calculator starts.
        UserProfile.getInstance(app).saveLoginUser(new LoginModel("auth", "mum@example.com", "101"));
        // A throwaway activity is used only as the context that starts the calculator.
        IntentUtils.startPeriodOvulationCalculator(Robolectric.setupActivity(Activity.class), false);
        PeriodOvulationCalculatorActivity form = Robolectric.buildActivity(PeriodOvulationCalculatorActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Calendar first = Calendar.getInstance();
        // Calendar.add rolls back across a month or year boundary, so the date stays correct on
        // the first days of a month.
        first.add(Calendar.DAY_OF_MONTH, -3);
        ((EditText) form.findViewById(ViewIds.et_start_date)).setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(first.getTime()));
        ((EditText) form.findViewById(ViewIds.et_cycle_length)).setText("28");
        ((EditText) form.findViewById(ViewIds.et_period_days)).setText("5");
        form.findViewById(ViewIds.tv_calculate).performClick();

        Intent[] started = new Intent[1];
        // The assignment inside the lambda stores the intent the moment it appears, since
        // getNextStartedActivity removes it from the queue.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The cycle length travels as the string extra avgnodays.
        assertEquals("28", started[0].getStringExtra("avgnodays"));
        // visible() gives the calendar a layout, which the size and isShown checks in the tests
        // need.
        return Robolectric.buildActivity(PeriodOvulationCalenderActivity.class, started[0]).setup().visible().get();
    }
}
