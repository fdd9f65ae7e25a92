/*
 * Opens pages for single community items through IntentUtils and the shared open helper, then
 * waits for the stub server's data and checks that each page shows that item's own names and
 * figures and not another item's. Several tests act as the member and read the outcome back:
 * joining a group, following a question and finding it among followed questions, following a
 * similar question, and entering a contest and finding the entry on its dashboard. Because the
 * server is shared across the class, two of these tests undo their change before ending: the group
 * join and the follow made from the similar-questions row.
 */
package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.common.ActivityLauncherUtils;
import app.group.request.JoinGroupRequest;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.contest.contest_dashboard.ActivityContestDashboard;
import eltalia.parenting.app.memories.MemoriesTest;
import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The community's pages of one group, discussion, question, contest or user, against the stub server: each shows that item's own data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityItemPagesTest {
    /**
     * A single server is shared by every test in the class, so state changed on it by one test can
     * reach the others.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aGroupsPageShowsThatGroupAndJoinJoinsIt() throws Exception {
        signIn();
        // startGroupDetailForResult takes an Activity, hence the cast on the context that open
        // hands the lambda.
        Activity group = open(c -> IntentUtils.startGroupDetailForResult((Activity) c, "42", false));
        await(() -> shows(group, "First foods") && shows(group, "1.9K Members"));
        // Another group's name being absent rules out a page that lists every group.
        assertFalse(shows(group, "Sleep and naps"));
        group.findViewById(R.id.ll_joinBtn).performClick();
        // The Joined label and the new member figure must both appear, so the page has to apply
        // the count that comes back and not only change the button.
        await(() -> shows(group, "Joined") && shows(group, "2K"));
        // and leaves it again, as the other tests find the groups not joined
        boolean[] left = {false};
        // Leaving goes straight through JoinGroupRequest rather than the page; the callback only
        // sets the flag on success, and a failure leaves it false for the wait below.
        new JoinGroupRequest(new JoinGroupRequest.JoinGroupCallback() {
            @Override
            public void onJoinSuccess(String memberCount) {
                left[0] = true;
            }

            @Override
            public void onJoinFailure() {
            }
        }).execute("9001", "42", "5", JoinGroupRequest.JoinAction.LEAVE);
        await(() -> left[0]);
    }

    @Test
    public void aFollowedQuestionIsListedUnderFollowedQuestions() throws Exception {
        signIn();
        Activity question = open(c -> IntentUtils.openCommunityQuestionDetail(c, "502", "", "", false, "", ""));
        await(() -> shows(question, "Is it normal for a newborn to sneeze a lot?"));
        question.findViewById(R.id.follow_button).performClick();
        await(() -> shows(question, "Following"));
        // Clears the activities started so far, so no earlier intent stays queued ahead of the
        // followed-questions screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity followed = open(c -> IntentUtils.startCommunityFollowedQuestions(c, false));
        await(() -> shows(followed, "Is it normal for a newborn to sneeze a lot?"));
    }

    @Test
    public void aDiscussionsParticipantsAreThoseWhoStartedOrCommentedOnIt() throws Exception {
        // Action type 2 asks for the participants list, the same value the participants count
        // sends in aDiscussionsCountsOpenTheirOwnLists.
        Activity participants = open(c -> IntentUtils.startDiscussionCountActions(c, "302", 2));
        await(() -> shows(participants, "Lina"));
        // A member who neither started nor commented on this discussion must be left out.
        assertFalse(shows(participants, "Huda"));
    }

    @Test
    public void similarQuestionsAndArticlesShareTheQuestionsWords() throws Exception {
        Activity similar = open(c -> IntentUtils.startSimilarQuestions(c, false, "How many hours should my baby sleep at night?", false));
        await(() -> shows(similar, "Sleep routines for the first year") && shows(similar, "How many hours should a six month old sleep?"));
        // A topic that shares none of the question's sleep words stays out.
        assertFalse(shows(similar, "When babies start teething"));
    }

    @Test
    public void aDiscussionsCountsOpenTheirOwnLists() throws Exception {
        Activity detail = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        await(() -> shows(detail, "3 Participants") && shows(detail, "5 Followers"));
        detail.findViewById(R.id.participants_count).performClick();
        // key_action_type defaults to 0 when missing, so a screen started without it fails;
        // participants must carry 2 and followers 1.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("key_action_type", 0));
        detail.findViewById(R.id.followers_count).performClick();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("key_action_type", 0));
    }

    @Test
    public void aSimilarQuestionFollowedFromItsRowReadsFollowing() throws Exception {
        signIn();
        Activity similar = open(c -> IntentUtils.startSimilarQuestions(c, false, "How many hours should my baby sleep at night?", false));
        await(() -> shows(similar, "How many hours should a six month old sleep?") && shows(similar, "+ Follow"));
        // findViewById returns the first follow_text in the screen's hierarchy, so the tap lands
        // on that row's button.
        similar.findViewById(R.id.follow_text).performClick();
        await(() -> shows(similar, "Following"));
        // and unfollows it again, as the followed questions' test lists only its own
        similar.findViewById(R.id.follow_text).performClick();
        await(() -> shows(similar, "+ Follow"));
    }

    @Test
    public void aContestsDashboardRanksTheUsersEntryAmongTheOthers() throws Exception {
        // Signs in and opens screens through MemoriesTest's helpers, which take the expected
        // Activity class.
        MemoriesTest.signIn();
        PageTypeModel contestRow = new PageTypeModel();
        // A page type row for communitypostmemory with contestId 7 goes through launchPageType as
        // the app's own rows do, and it must open the upload screen.
        contestRow.setVariable("pagetype", "communitypostmemory");
        contestRow.setVariable("contestId", "7");
        ActivityMemoriesUploadPhoto upload = MemoriesTest.open(ActivityMemoriesUploadPhoto.class, caller -> ActivityLauncherUtils.launchPageType(caller, contestRow, "", ""));
        // Calls the upload callback directly, as if the photo upload had finished, so the form
        // holds an uploaded file without any real upload.
        upload.onUploadSucceeded("memory_20261216.jpg", "", "", null);
        ((EditText) upload.findViewById(R.id.et_upload_caption)).setText("A gummy smile");
        upload.findViewById(R.id.tv_upload_memory).performClick();
        // A result intent set on the upload screen marks the entry as submitted; the dashboard is
        // opened only after that.
        await(() -> shadowOf(upload).getResultIntent() != null);
        Activity dashboard = MemoriesTest.open(ActivityContestDashboard.class, caller -> IntentUtils.startContestDashboard(caller, "7", "", false));
        // The new entrant and an existing one must both appear on the dashboard.
        await(() -> shows(dashboard, "Maya") && shows(dashboard, "Sara"));
    }

    @Test
    public void aUsersProfileCountsHerOwnAnswersAndMemories() throws Exception {
        // Opens an author profile for user 9003; the free-text fields other than the name are
        // empty.
        MyProfileDetailPage profile = open(c -> IntentUtils.openMyProfileDetail(c, "9003", MyProfileDetailPage.ProfileType.AUTHOR, "Omar", "",
                "", "male", MyProfileDetailPage.UserType.NORMAL, false, ""));
        await(() -> shows(profile, "Omar") && shows(profile, "Memories"));
        // The first and third counters must hold this user's own totals, 1 and 0.
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_first_count)).getText().toString());
        assertEquals("0", ((TextView) profile.findViewById(R.id.tv_third_count)).getText().toString());
    }
}
