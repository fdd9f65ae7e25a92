/*
 * Checks two parts of the screen frame. On the vaccination schedule page, the back label, the
 * avatar and the header title must each be drawn in full. On a question page, the bottom bar's
 * action must read Answer and start the answer-posting screen for a result. The vaccination page
 * is started from whatever TrackerSession.signIn() returns, and its intent is read from the
 * application's shadow; the question page uses the shared open helper.
 */
package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.ActivityType;
import app.config.ReminderFilter;
import eltalia.parenting.app.TrackerSession;
import eltalia.parenting.app.vaccination.ActivityVaccinationViewDeatail;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The frame that every community screen stands in: its header bar and its bottom bar's action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityFrameTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theScheduleHeaderShowsBackAvatarAndTitleWhole() throws Exception {
        // The intent is read from the application's shadow because the start goes through signIn's
        // result, not through a caller Activity built here.
        IntentUtils.startVaccinationViewDetail(TrackerSession.signIn(), "101", "29-Sep-2025", ReminderFilter.SHOW_ALL, false, "", 0, 0, 0);
        ActivityVaccinationViewDeatail page = Robolectric.buildActivity(ActivityVaccinationViewDeatail.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView title = page.findViewById(R.id.tv_header_title);
        // Waits for the avatar and for a title ending in vaccinations, so the header has its final
        // content before anything is measured.
        await(() -> page.findViewById(R.id.iv_profile).isShown() && title.getText().toString().endsWith("vaccinations"));
        // Idles the main looper for a further 200 ms of simulated time, so pending layout passes
        // run before sizes are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A title at least one line tall has not been squashed to nothing.
        assertTrue(title.getHeight() >= title.getLineHeight());
        for (int id : new int[] {R.id.tv_back_secondary, R.id.iv_profile, R.id.tv_header_title}) {
            View view = page.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when a view is wholly hidden; comparing the
            // visible rectangle's size with the view's own size also catches a view that is partly
            // cut off. The resource entry name labels the failing view.
            assertTrue(page.getResources().getResourceEntryName(id),
                    view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        }
    }

    @Test
    public void aQuestionsBarSaysItAnswersAndOpensTheAnswerScreen() throws Exception {
        // Only the question id, 501, is given; the helper's other text arguments are left empty.
        CommunityQuestionDetailActivity page = open(c -> IntentUtils.openCommunityQuestionDetail(c, "501", "", "", false, "", ""));
        TextView action = page.findViewById(R.id.tv_page_subtitle);
        await(() -> action.getText().toString().equals("Answer"));
        // the blog's like and comment row, which nothing fills here, takes no band under the header
        assertTrue(!page.findViewById(R.id.tv_like_count).isShown());
        // The click goes to the whole bar that holds the Answer label.
        page.findViewById(R.id.ll_bottom_bar).performClick();
        // The intent is read as started for result; a plain startActivity would leave this null
        // and fail the test.
        Intent answer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CommunityPostQueAnsActivity.class.getName(), answer.getComponent().getClassName());
        // The type extra, keyed by the answer screen's own constant, must be ANSWER_ACTIVITY.
        assertEquals(ActivityType.ANSWER_ACTIVITY, answer.getSerializableExtra(CommunityPostQueAnsActivity.extraQAnsActivityType));
    }
}
