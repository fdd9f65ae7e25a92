/*
 * Drives the teeth tracker screen against the stub server. Members sign up and data is written
 * through server calls; the tracker is then started from a plain activity and built from the
 * intent that was recorded. The first test checks the counts, the age, the chart layout and the
 * colours, then adds a tooth on the detail screen and feeds its result back. The second selects
 * months in the strip by tap and by scroll. The third moves the pager to the reference page and
 * drives its shedding tab with raw touches. await polls because data comes from the server later.
 */
package eltalia.parenting.app.baby_teeth;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.UserProfile;
import app.res.StringRes;
import app.res.ViewIds;
import eltalia.parenting.R;
import eltalia.parenting.app.community.CommunityScreens;
import eltalia.parenting.app.baby_teeth.add_update_teeth_data.TeethAddUpdateDetailActivity;

import java.time.Duration;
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

@RunWith(RobolectricTestRunner.class)
public class BabyTeethTrackerTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void herChildsAgeFromHerBirthAndHerEruptedTeethShowAndAnAddedToothCountsForHerAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a tooth that Yusra marks for her Noor
        signUp("yusra@example.com", "971-501112233", "rose-1", "Yusra");
        // Posted for child 101 while the first member is the one signed in.
        CommunityScreens.call("/insertteethdata", "{\"toothId\":\"7\",\"childId\":\"101\",\"toothDate\":\"07-Oct-2026\"}");
        // Ghada's Noor, born seven months ago as her My Children keeps it, has none of Yusra's teeth
        signUp("ghada@example.com", "971-504445566", "lily-2", "Ghada");
        // Uses the current auth, so the update applies to the second member, who is now signed in;
        // the birth date is formatted dd-MMM-yyyy with English month names whatever the device
        // locale.
        CommunityScreens.call("/api/user/child/update", "{\"objUserChild\":{\"UE\":\"" + UserProfile.getInstance().getAuth() + "\",\"ChildId\":\"101\",\"ChildName\":\"Noor\",\"DOB\":\""
                + LocalDate.now().minusMonths(7).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)) + "\",\"Gender\":\"girl\",\"childPhoto\":\"\"}}");
        IntentUtils.startBabyAllatorTracker(Robolectric.setupActivity(Activity.class), 0, false);
        ActivityBabyAllatorTracker tracker = Robolectric.buildActivity(ActivityBabyAllatorTracker.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView erupted = tracker.findViewById(ViewIds.tooth_count_text);
        await(() -> erupted.getText().length() > 0);
        // Two, not three: the first member's tooth for her own child 101 is not counted here.
        assertEquals(app.getString(StringRes.teeth_erupted_title) + "\n2", erupted.getText().toString());
        // Seven months, matching the birth date set above.
        assertEquals(app.getString(StringRes.baby_age_title) + "\n7 " + app.getString(StringRes.months_label),
                ((TextView) tracker.findViewById(ViewIds.age_info_text)).getText().toString());
        // the chart faces her: upper teeth 1 to 10 in a row, lower 20 to 11 under them; the two in (15, 16) stand apart from
        // the teeth not in, which read on white
        int[] one = at(tracker, ViewIds.tooth1_container), ten = at(tracker, ViewIds.tooth10_container), twenty = at(tracker, ViewIds.tooth20_container);
        // Tooth 1 lies left of tooth 10 on the same row, and tooth 20 lies directly below tooth 1.
        assertTrue(one[0] < ten[0] && one[1] == ten[1] && twenty[0] == one[0] && twenty[1] > one[1]);
        int in = ((TextView) tracker.findViewById(ViewIds.tooth16_label)).getCurrentTextColor();
        int out = ((TextView) tracker.findViewById(ViewIds.tooth1_label)).getCurrentTextColor();
        // A tooth that is not in must keep a contrast of at least 3 against white.
        assertTrue(in != out && ColorUtils.calculateContrast(out, Color.WHITE) >= 3);

        tracker.findViewById(ViewIds.tooth5_container).performClick();
        // The recorded intent is used both to build the detail screen and to deliver its result
        // back.
        Intent add = shadowOf(tracker).getNextStartedActivityForResult().intent;
        TeethAddUpdateDetailActivity detail = Robolectric.buildActivity(TeethAddUpdateDetailActivity.class, add).setup().get();
        ((TextView) detail.findViewById(ViewIds.tvEruptionDate)).setText("10-Dec-2026");
        detail.findViewById(ViewIds.layoutSave).performClick();
        // Save asks for confirmation in a dialog, and its positive button confirms.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so that the result is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Hands the detail screen's result code and intent to the tracker as onActivityResult
        // would get them.
        shadowOf(tracker).receiveResult(add, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // A count of 3 shows that the added tooth counts for this member.
        await(() -> erupted.getText().toString().endsWith("\n3"));
    }

    @Test
    public void aMonthTappedOrScrolledToTheStripsCentreIsSelectedWithItsTeeth() throws Exception {
        signUp("samar@example.com", "971-507778899", "rose-3", "Samar");
        IntentUtils.startBabyAllatorTracker(Robolectric.setupActivity(Activity.class), 0, false);
        ActivityBabyAllatorTracker tracker = Robolectric.buildActivity(ActivityBabyAllatorTracker.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView strip = tracker.findViewById(ViewIds.month_recycler);
        TextView hint = tracker.findViewById(ViewIds.popup_tooth_name);
        await(() -> strip.getChildCount() > 0);
        // Lets posted layout and scrolling settle over two seconds of looper time before the strip
        // is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(strip.getHeight() > 0);
        // a tap on month 6, when her Noor's teeth 15 and 16 came in
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Finds the row by its two-digit month label; only rows that are attached are
            // searched.
            if ("06".equals(((TextView) strip.getChildAt(i).findViewById(ViewIds.jm)).getText().toString())) {
                strip.getChildAt(i).performClick();
            }
        }
        await(() -> "06".equals(selected(strip)) && hint.isShown());
        assertEquals("Lower central incisor (right)", hint.getText().toString());
        // a scroll to the strip's end settles, and the month at its centre is selected: none of its teeth are in, so no hint
        strip.smoothScrollToPosition(35);
        // After the scroll, a month past 20 must be selected and the hint hidden.
        await(() -> selected(strip) != null && Integer.parseInt(selected(strip)) > 20 && !hint.isShown());
    }

    @Test
    public void aFingerOnSheddingMarksItsTabAndTheStripAndAToothShowTheYearsTheyFallOut() throws Exception {
        signUp("lamya@example.com", "971-503334455", "rose-4", "Lamya");
        IntentUtils.startBabyAllatorTracker(Robolectric.setupActivity(Activity.class), 0, false);
        ActivityBabyAllatorTracker tracker = Robolectric.buildActivity(ActivityBabyAllatorTracker.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((ViewPager) tracker.findViewById(ViewIds.view_pager)).setCurrentItem(1);
        View reference = null;
        for (Fragment each : tracker.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last matching fragment; it stays null if none matches, and the
            // next line then throws.
            reference = each instanceof app.feeding.mvp.TeethEruptionFragment ? each.getView() : reference;
        }
        RecyclerView strip = reference.findViewById(R.id.week_recycler);
        // the strip first holds the 36 months in which teeth come in
        await(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 36);
        // and the chart draws its teeth (tooth 5's image)
        ImageView tooth = reference.findViewById(R.id.tool_5l_1);
        await(() -> tooth.getDrawable() instanceof PictureDrawable);
        // a finger on the words SHEDDING, through the reference page as the screen gets it
        TextView words = reference.findViewById(R.id.tvSheddingTab);
        // Turns the words' window position into coordinates relative to the reference page and
        // aims at their centre, so the touch goes through the page's own handling.
        int[] page = new int[2], at = new int[2];
        reference.getLocationInWindow(page);
        words.getLocationInWindow(at);
        // A down followed by an up at the same point makes one tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            reference.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] - page[0] + words.getWidth() / 2f, at[1] - page[1] + words.getHeight() / 2f, 0));
        }
        // then the years 6 to 12 in which they fall out
        await(() -> strip.getAdapter().getItemCount() == 7 && strip.getChildCount() > 0);
        assertEquals(View.VISIBLE, reference.findViewById(R.id.ivSheddingTab).getVisibility());
        // an upper central incisor falls out at six to seven years (the screen ignores a tap within a second of the last)
        Thread.sleep(1100);
        reference.findViewById(R.id.rl_tool5l).performClick();
        assertEquals("6-7 " + RuntimeEnvironment.getApplication().getString(R.string.shedding_age_unit),
                ((TextView) reference.findViewById(R.id.tvSelectedToothDetail)).getText().toString());
    }

    /** The month that the strip marks (the one whose words show). */
    private static String selected(RecyclerView strip) {
        // Returns the label of the first attached row whose lm view is visible, or null if no
        // attached row is marked.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i).findViewById(ViewIds.lm).getVisibility() == View.VISIBLE) {
                return ((TextView) strip.getChildAt(i).findViewById(ViewIds.jm)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Returns the view's top-left corner on screen as {x, y}.
     */
    private static int[] at(ActivityBabyAllatorTracker tracker, int id) {
        int[] place = new int[2];
        tracker.findViewById(id).getLocationOnScreen(place);
        return place;
    }
}
