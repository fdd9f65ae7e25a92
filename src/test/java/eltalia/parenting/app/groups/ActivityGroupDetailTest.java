/*
 * Five tests open the group detail and the post-comment screens through the CommunityScreens open
 * helper with the app's own intent builders, and read them through shows, binds and contrast.
 * signUp or signIn sets the member before a screen opens. The stub server lasts for the whole
 * class, so a join made by one test is still held by the server when the next runs.
 */
package eltalia.parenting.app.groups;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.contrast;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static eltalia.parenting.app.community.CommunityScreens.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.CommunityEvent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A group's page and commenting on one of its posts, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityGroupDetailTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void groupPageShowsTheServersGroup() throws Exception {
        Activity screen = open(c -> c.startActivity(IntentUtils.getIntentGroupDetail(c, "41", false)));
        // The name, member count and posts tab of group 41 must all be shown before the date is
        // looked for.
        await(() -> shows(screen, "Sleep and naps") && shows(screen, "1.2K Members") && shows(screen, "Posts"));
        // the ABOUT tab's date is the group's own, and reads as such
        await(() -> shows(screen, "Group created on 15-01-2026"));
    }

    @Test
    public void aGroupJoinedByOneMemberIsStillToJoinForTheNextAndCountsHer() throws Exception {
        // Maha is signed up first, so the join tapped below is hers.
        signUp("maha@example.com", "971-501234567", "rose-1", "Maha");
        Activity screen = open(c -> c.startActivity(IntentUtils.getIntentGroupDetail(c, "42", false)));
        await(() -> shows(screen, "1.9K Members"));
        // The button's words turning to Leave the group mark the join as accepted.
        screen.findViewById(R.id.ll_joinBtn).performClick();
        await(() -> shows(screen, "Leave the group"));

        // the next member on the phone has not joined it: she may join, and Maha counts among its members
        signUp("noura@example.com", "971-507654321", "lily-2", "Noura");
        Activity again = open(c -> c.startActivity(IntentUtils.getIntentGroupDetail(c, "42", false)));
        // The shown count moving from 1.9K to 2K is the rounded count taking in Maha's join, seen
        // by a member who has not joined.
        await(() -> shows(again, "2K Members") && shows(again, "Join the group to take part"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGroupsMemberCountAndJoinWordsReadOnTheirGroundsBeforeAndAfterAJoin() throws Exception {
        signUp("huda@example.com", "971-509998877", "rose-1", "Huda");
        Activity screen = open(c -> c.startActivity(IntentUtils.getIntentGroupDetail(c, "41", false)));
        await(() -> shows(screen, "Join the group to take part"));
        // The same three texts are checked before and after the join, since joining changes the
        // words and their grounds.
        for (int id : new int[] {R.id.txt_LikesCount, R.id.txt_joinmsg, R.id.txt_secondaryjoinText}) {
            assertTrue(contrast(screen.findViewById(id)) >= 3);
        }
        screen.findViewById(R.id.ll_joinBtn).performClick();
        await(() -> shows(screen, "Leave the group"));
        for (int id : new int[] {R.id.txt_LikesCount, R.id.txt_joinmsg, R.id.txt_secondaryjoinText}) {
            assertTrue(contrast(screen.findViewById(id)) >= 3);
        }
    }

    @Test
    public void aSignedInParentCommentsOnAGroupPost() throws Exception {
        signIn();
        // Post 301 of group 41, in category 4, opened for adding a comment; the remaining
        // arguments are empty strings, zeros and false.
        Activity screen = open(c -> IntentUtils.startCommunityPostComment(c, CommunityEvent.ADD_COMMENT, "301", "Bedtime routines that work",
                "Share the steps", "", "", 0, "", "41", "4", "Sleep and naps", "Baby care", 0, false));
        ((EditText) screen.findViewById(R.id.et_comment)).setText("Bath, then a song.");
        screen.findViewById(R.id.rl_submit).performClick();
        // The screen finishing marks the post as done; the result code must then be RESULT_OK.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Clearing the started activities makes sure the next intent read back is the discussion's
        // and not one left by the comment screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity discussion = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView list = discussion.findViewById(R.id.recycler_view_detail);
        // Row 1 of the discussion's list must carry the new comment.
        await(() -> binds(list, 1, "Bath, then a song."));
    }

    @Test
    public void aBlankCommentIsRefusedWithItsMessage() throws Exception {
        signIn();
        Activity screen = open(c -> IntentUtils.startCommunityPostComment(c, CommunityEvent.ADD_COMMENT, "301", "Bedtime routines that work",
                "Share the steps", "", "", 0, "", "41", "4", "Sleep and naps", "Baby care", 0, false));
        ((EditText) screen.findViewById(R.id.et_comment)).setText("  ");
        screen.findViewById(R.id.rl_submit).performClick();
        assertEquals(screen.getString(app.res.StringRes.msg_enter_comment), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
