/*
 * Drives the question and answer form through Robolectric against the server that the class rule
 * provides. Each test signs a member in, signs one up, or leaves the phone signed out. It then
 * opens a screen through the app's own IntentUtils launchers, types into the text field and clicks
 * submit. Because Robolectric only records the activities that are started, each test waits for
 * the form to finish and builds the next screen from the intent that was recorded. The photo tests
 * walk the add-photo dialog into FileTempActivity and answer its result requests by hand.
 * UserProfile, CommunityPrefs and the one server carry state between steps.
 */
package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.bound;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.pickPhoto;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static eltalia.parenting.app.community.CommunityScreens.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.community3.CommunityPrefs;
import app.config.ActivityType;
import app.config.AppSection;
import app.config.ScreenType;
import eltalia.commonlibrary.ae.app.filePicker.FileTempActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Asking a question, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityPostQueAnsActivityTest {
    /**
     * As a static ClassRule, one server starts before the first test of the class and serves every
     * test in it.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * The launcher casts its context to Activity because it starts the form for a result. That
     * works because open hands it a plain activity it has just built. Empty ids and the zero
     * position put the form in question mode, with nothing attached to it.
     */
    private static CommunityPostQueAnsActivity openAskQuestion() throws Exception {
        return open(c -> IntentUtils.startCommunityQueAnsActivityForResult((Activity) c, ActivityType.QUESTION_ACTIVITY, "", "", "",
                AppSection.PARENTING, ScreenType.PARENTING_QUERIES, 0, "", ""));
    }

    /** The question form of a signed-in member, once it lists her profiles (asked of the server on resume): Post asks her to pick one until then. */
    private static CommunityPostQueAnsActivity openAskQuestionSignedIn() throws Exception {
        CommunityPostQueAnsActivity screen = openAskQuestion();
        RecyclerView profiles = screen.findViewById(R.id.rv_children);
        // The wait is on the children list rather than a fixed delay, because that list fills only
        // after the resume's request returns.
        await(() -> profiles.getAdapter().getItemCount() > 0);
        return screen;
    }

    @Test
    public void aSearchResultsAnswerOpensTheAnswerFormWithNoDraft() throws Exception {
        signIn();
        CommunitySearchActivity screen = open(c -> IntentUtils.startCommunitySearch(c, "sneeze", "", "", false));
        RecyclerView results = screen.findViewById(R.id.results_list);
        // binds builds and binds a fresh row through the adapter, so it can match before layout.
        // The second check waits for the laid-out holder at position 0, which the click on the
        // next line needs.
        await(() -> binds(results, 0, screen.getString(R.string.button_answer)) && results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_answer_layout).performClick();
        // The started intent is read from the search screen's shadow instead of being launched.
        // assertEquals with "" fails if the draft extra is missing, so the extra must be present
        // and empty.
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommunityPostQueAnsActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("", form.getStringExtra(CommunityPostQueAnsActivity.extraAnswerDraft));
    }

    @Test
    public void aSignedInParentPostsAQuestionAndTheScreenCloses() throws Exception {
        // A fresh sign-up makes this member the one who posts, so the question is stored under her
        // name.
        signUp("maha@example.com", "971-501234567", "rose-1", "Maha");
        CommunityPostQueAnsActivity screen = openAskQuestionSignedIn();
        ((EditText) screen.findViewById(R.id.et_answer)).setText("When do babies start teething?");
        screen.findViewById(R.id.rl_submit).performClick();
        await(screen::isFinishing);
        // The answer test expects 4001 from the same form, so the code checked here separates a
        // posted question from a posted answer.
        assertEquals(4000, shadowOf(screen).getResultCode());
        // the similar questions screen that opens lists the articles on the question's words
        CommunityShowSimilarQuestion similar = Robolectric.buildActivity(CommunityShowSimilarQuestion.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // shows matches by substring, and the expected text is not a substring of the typed
        // question. The match therefore comes from content the similar screen loads, not from an
        // echo of the question.
        await(() -> shows(similar, "When babies start teething"));
        // the next member on the phone reads the question as Maha's
        signUp("noura@example.com", "971-507654321", "lily-2", "Noura");
        CommunityLandingActivity landing = open(c -> IntentUtils.openCommunityLanding(c, false, 0));
        await(() -> shows(landing, "Q&A"));
        ((TabLayout) landing.findViewById(R.id.tab_layout_community)).getTabAt(1).view.performClick();
        RecyclerView questions = landing.findViewById(R.id.rv_question_list);
        await(() -> binds(questions, 0, "When do babies start teething?"));
        // bound returns a freshly bound copy of the row rather than the one on screen. Clicking
        // its card still runs the click handler that the adapter attached.
        bound(questions, 0).findViewById(R.id.card_layout).performClick();
        // The row's click starts the page from the application context, so the intent is taken
        // from the application's shadow rather than the landing activity's.
        CommunityQuestionDetailActivity asked = Robolectric.buildActivity(CommunityQuestionDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(() -> shows(asked, "Maha"));
    }

    @Test
    public void theSimilarQuestionsFooterNamesTheListItOpensAfterAQuestionAndAfterAnAnswer() throws Exception {
        signIn();
        CommunityPostQueAnsActivity ask = openAskQuestionSignedIn();
        ((EditText) ask.findViewById(R.id.et_answer)).setText("Is a dummy fine at night?");
        ask.findViewById(R.id.rl_submit).performClick();
        await(ask::isFinishing);
        // The same footer check runs after a question and, below, after an answer. This catches a
        // footer whose label fits one case but opens the other list.
        footerNamesWhatItOpens(Robolectric.buildActivity(CommunityShowSimilarQuestion.class, shadowOf(ask).getNextStartedActivity()).setup().get());
        CommunityPostQueAnsActivity answer = open(c -> IntentUtils.startCommunityQueAnsActivityForResult((Activity) c, ActivityType.ANSWER_ACTIVITY, "502", "9004", "",
                AppSection.PARENTING, ScreenType.QUESTION_DETAIL, 0, "", ""));
        ((EditText) answer.findViewById(R.id.et_answer)).setText("Ours sneezed for weeks, it passed.");
        answer.findViewById(R.id.rl_submit).performClick();
        await(answer::isFinishing);
        footerNamesWhatItOpens(Robolectric.buildActivity(CommunityShowSimilarQuestion.class, shadowOf(answer).getNextStartedActivity()).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static void footerNamesWhatItOpens(CommunityShowSimilarQuestion similar) throws Exception {
        // The footer exists only once the similar list has loaded, so the view lookup is retried
        // until it is there.
        await(() -> similar.findViewById(R.id.footer_ask) != null);
        TextView footer = similar.findViewById(R.id.footer_ask);
        footer.performClick();
        Intent started = shadowOf(similar).getNextStartedActivity();
        // The opened class is resolved by name from the started intent, so the check works for
        // whichever activity the footer launches.
        Activity opened = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        TextView title = opened.findViewById(R.id.tv_header_title);
        await(() -> title.getText().length() > 0);
        // The check is a case-insensitive substring test of the footer against the title. For
        // example, a footer "See all Questions" passes with the title "questions", but a footer
        // "Ask" fails with the title "Ask a question".
        assertTrue(footer.getText() + " opens " + title.getText(), footer.getText().toString().toLowerCase().contains(title.getText().toString().toLowerCase()));
    }

    @Test
    public void anAnswerFromTheQuestionPageCountsTheQuestionsAnswersAndItself() throws Exception {
        signIn();
        CommunityQuestionDetailActivity question = open(c -> IntentUtils.openCommunityQuestionDetail(c, "502", "", "", false, "", ""));
        // The count view must exist and hold text before parseInt, which would throw on an empty
        // string.
        await(() -> question.findViewById(R.id.answer_count) != null && ((TextView) question.findViewById(R.id.answer_count)).length() > 0);
        int shown = Integer.parseInt(((TextView) question.findViewById(R.id.answer_count)).getText().toString());
        question.findViewById(R.id.add_answer_container).performClick();
        // The form is built from the intent the question page started, so it carries that page's
        // question extras, not ones the test invents.
        CommunityPostQueAnsActivity answer = Robolectric.buildActivity(CommunityPostQueAnsActivity.class, shadowOf(question).getNextStartedActivity()).setup().get();
        ((EditText) answer.findViewById(R.id.et_answer)).setText("Ours sneezed every night for a week.");
        answer.findViewById(R.id.rl_submit).performClick();
        await(answer::isFinishing);
        // the lists show this stored count over the one they were sent
        assertEquals(shown + 1, CommunityPrefs.getPrefInt(answer, "questionTotalAnswerCount_502", -1));
    }

    @Test
    public void anEmptyQuestionIsRefusedWithItsMessage() throws Exception {
        // Nobody is signed in here, and the refusal still comes before any server call. Text made
        // only of spaces is refused just like empty text.
        CommunityPostQueAnsActivity screen = openAskQuestion();
        ((EditText) screen.findViewById(R.id.et_answer)).setText("   ");
        screen.findViewById(R.id.rl_submit).performClick();
        // ShadowToast returns the text of the last toast shown in this test, so an earlier toast
        // cannot satisfy the check.
        assertEquals(screen.getString(app.res.StringRes.enterQuestionMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPhotoChosenAsAFileIsUploadedAndListedOnTheForm() throws Exception {
        signIn();
        CommunityPostQueAnsActivity screen = openAskQuestion();
        screen.findViewById(R.id.tv_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        pickPhoto(screen);
        // The first attached file has a path only once its upload returns, so the test waits for
        // that before reading it.
        await(() -> ((AttachedFile) CommunityPostQueAnsActivity.getFileList(screen).get(0)).getPath() != null);
        // The path must point at the upload location, not at the local file the picker returned.
        assertTrue(((AttachedFile) CommunityPostQueAnsActivity.getFileList(screen).get(0)).getPath().contains("/api/upload/"));
        // pickPhoto copies the photo under the name beach.jpg. Listing picture.jpg therefore shows
        // that the form names the file from the upload, not from the local copy.
        assertTrue(shows(screen, "picture.jpg"));
    }

    @Test
    public void aFilePickAnsweredWithNoFileClosesThePickerAndAttachesNothing() throws Exception {
        signIn();
        CommunityPostQueAnsActivity screen = openAskQuestion();
        // Permissions are granted before the click, so no request stands between the gallery
        // choice and the picker starting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        screen.findViewById(R.id.tv_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        FileTempActivity picker = Robolectric.buildActivity(FileTempActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // the file picker answers OK with an intent that names no file
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        assertFalse(shows(screen, "picture.jpg"));
    }

    @Test
    public void aFilePickedWhileThePhoneTurnsIsStillAttachedToTheForm() throws Exception {
        signIn();
        CommunityPostQueAnsActivity screen = openAskQuestion();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        screen.findViewById(R.id.tv_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // The controller is kept instead of the activity so that the picker can be recreated
        // below.
        ActivityController<FileTempActivity> picker = Robolectric.buildActivity(FileTempActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        // The pick request is captured before recreation, because receiveResult must be given the
        // intent that was sent for a result.
        Intent pick = shadowOf(picker.get()).getNextStartedActivityForResult().intent;

        picker.recreate(); // the phone turns while the file picker is open
        // The file is created empty in the recreated instance's cache directory. Only its URI
        // matters for attaching it.
        File leaflet = new File(picker.get().getCacheDir(), "leaflet.pdf");
        leaflet.createNewFile();
        shadowOf(picker.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(leaflet)));
        assertTrue(picker.get().isFinishing());
        // Exactly one attached file shows that the recreated picker's result still reaches the
        // form's list.
        assertEquals(1, CommunityPostQueAnsActivity.getFileList(screen).size());
    }
}
