/*
 * Checks the question page, the question search and an answer posted from the form against the
 * class rule's server. Each screen is opened through the app's launchers with
 * CommunityScreens.open, and the tests wait on texts that are shown or bound into list rows. One
 * test also checks layout: it compares row widths with the list's width. It then counts empty
 * visible text views in a bound article row with a recursive walk.
 */
package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;

import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.ActivityType;
import app.config.AppSection;
import app.config.ScreenType;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reading a question and its answers, and searching the questions, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityQuestionDetailActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void questionDetailShowsTheServersQuestion() throws Exception {
        CommunityQuestionDetailActivity screen = open(c -> IntentUtils.openCommunityQuestionDetail(c, "501", "", "", false, "", ""));
        await(() -> shows(screen, "How many hours should a six month old sleep?") && shows(screen, "Rania"));
        // the question, its author and time span the list, 3dp in from each side, and so does its first answer
        View question = screen.findViewById(R.id.question_root);
        View list = screen.findViewById(R.id.rv_question_detail);
        // At xhdpi the density is 2.0, so 3dp is 6px and the two insets take 12px. A list 720px
        // wide (360dp) must hold a 708px question row. The cast truncates each side's inset before
        // it is doubled.
        assertEquals(list.getWidth() - 2 * (int) (3 * screen.getResources().getDisplayMetrics().density), question.getWidth());
        assertEquals(question.getWidth(), screen.findViewById(R.id.answer_root).getWidth());
        // the expert's answer reads her title once, and her details under it
        assertEquals("Paediatrician|Al Noor Clinic, Dubai", ((TextView) screen.findViewById(R.id.answer_root).findViewById(R.id.answer_designation)).getText() + "|"
                + ((TextView) screen.findViewById(R.id.answer_root).findViewById(R.id.answer_user_title)).getText());
        // the related article's row (after the header and two answers) shows its heading, title and views, and no blank line
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        await(() -> binds((RecyclerView) list, 3, "Sleep routines for the first year"));
        // The row is bound anew through the adapter, because at this screen's height the laid-out
        // holder for position 3 may not exist.
        RecyclerView.ViewHolder article = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(3));
        adapter.bindViewHolder(article, 3);
        assertEquals(0, blankLines(article.itemView));
    }

    @Test
    public void questionDetailWithoutItsQuestionGoesBack() {
        // The intent carries only ref_Tag and no question id, so the activity finishes during
        // setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityQuestionDetailActivity.class).putExtra("ref_Tag", "");
        assertTrue(Robolectric.buildActivity(CommunityQuestionDetailActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * A view that is not VISIBLE counts 0 together with all its children. A group sums its
     * children, and a leaf TextView with empty text counts 1. For example, a visible group holding
     * one filled text, one empty text and one GONE empty text gives 1.
     */
    private static int blankLines(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (view instanceof ViewGroup) {
            int blank = 0;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                blank += blankLines(((ViewGroup) view).getChildAt(i));
            }
            return blank;
        }
        return view instanceof TextView && ((TextView) view).getText().length() == 0 ? 1 : 0;
    }

    @Test
    public void searchShowsTheMatchingQuestionAndItsAnswers() throws Exception {
        CommunitySearchActivity screen = open(c -> IntentUtils.startCommunitySearch(c, "sleep", "", "", false));
        await(() -> shows(screen, "How many hours should a six month old sleep?") && shows(screen, "About 14 hours, naps included.")
                && shows(screen, "Single result found"));
    }

    @Test
    public void aSignedInParentAnswersAQuestionAndTheAnswerIsShownWithIt() throws Exception {
        signIn();
        // This opens answer mode for question 502 with position 1, where the footer test passes 0.
        CommunityPostQueAnsActivity screen = open(c -> IntentUtils.startCommunityQueAnsActivityForResult((Activity) c, ActivityType.ANSWER_ACTIVITY, "502", "9004",
                "", AppSection.PARENTING, ScreenType.QUESTION_DETAIL, 1, "", ""));
        ((EditText) screen.findViewById(R.id.et_answer)).setText("Ours sneezed every morning for a month.");
        screen.findViewById(R.id.rl_submit).performClick();
        await(screen::isFinishing);
        assertEquals(4001, shadowOf(screen).getResultCode());
        // open reads the application's next started activity. Clearing first keeps the intents
        // started by the finished form from being taken for the question page.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CommunityQuestionDetailActivity question = open(c -> IntentUtils.openCommunityQuestionDetail(c, "502", "", "", false, "", ""));
        // the answer follows the server's first (row 1, under the header); at this screen's height it lies below the fold
        RecyclerView answers = question.findViewById(R.id.rv_question_detail);
        await(() -> binds(answers, 2, "Ours sneezed every morning for a month."));
    }
}
