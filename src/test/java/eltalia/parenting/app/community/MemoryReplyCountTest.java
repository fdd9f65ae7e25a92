/*
 * The test posts a reply from the add-comment-or-reply screen, then opens the comment detail
 * screen and waits for its reply count. The helpers start each screen from a plain caller
 * activity, and Robolectric then builds the screen from the intent that was started, so it runs
 * with the extras the app would pass. The toast wait fixes the order: the detail screen is built
 * only after the reply has been acknowledged.
 */
package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.MemoryDetailsType;
import app.res.ViewIds;
import eltalia.parenting.app.memories.addcommentorreply.ActivityAddCommentOrReply;
import eltalia.parenting.app.memories.comment.ActivityMemoriesCommentDetail;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A memory comment's reply count after a reply is posted to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemoryReplyCountTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aPostedReplyRaisesTheCommentsReplyCount() throws Exception {
        signIn();
        // A bare activity serves only as the caller, and its shadow records the intent each helper
        // starts.
        Activity caller = Robolectric.setupActivity(Activity.class);
        IntentUtils.startAddCommentOrReplyForResult(caller, MemoryDetailsType.MEMORIES_REPLIES_DETAILS, "9001", "7001");
        // The intent the helper started is handed to buildActivity, so the reply screen receives
        // its type and ids as extras.
        ActivityAddCommentOrReply reply = Robolectric.buildActivity(ActivityAddCommentOrReply.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) reply.findViewById(ViewIds.Q0)).setText("Lovely");
        reply.findViewById(ViewIds.Va).performClick();
        // Polling the latest toast for "Reply posted" holds back the detail screen until the post
        // has gone through.
        await(() -> "Reply posted".equals(ShadowToast.getTextOfLatestToast()));

        IntentUtils.startMemoryCommentDetailForResult(caller, "9001", 1);
        // The detail screen is built after the post, so the count it loads includes the new reply.
        ActivityMemoriesCommentDetail comments = Robolectric.buildActivity(ActivityMemoriesCommentDetail.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The comment must read "2 Replies" once the reply is posted.
        await(() -> shows(comments, "2 Replies"));
    }
}
