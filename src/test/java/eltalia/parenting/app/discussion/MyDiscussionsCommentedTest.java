/*
 * Seeds comments through the stub server as two members, then opens the first member's own
 * discussions and checks the commented tab's list. The first member comments on discussions 301
 * and 302, and the second member comments after her on both. Each discussion's newest comment is
 * therefore not hers, yet the tab must still quote her own. The server is shared by the whole
 * class through the class rule, so these comments stay for any later test in it.
 */
package eltalia.parenting.app.discussion;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.call;
import static eltalia.parenting.app.community.CommunityScreens.member;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import eltalia.parenting.app.fragment.MyCommunityDiscussionCommentedFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My discussions' COMMENTED tab quotes the member's own latest comment on each discussion, not another member's newer one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyDiscussionsCommentedTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theCommentedTabQuotesTheMembersOwnLatestCommentOnEachDiscussion() throws Exception {
        member("Reem");
        call("/addcomment", "{\"discussionId\":\"301\",\"postType\":\"0\",\"comment\":\"A warm bath first.\",\"userName\":\"Reem\"}");
        call("/addcomment", "{\"discussionId\":\"302\",\"postType\":\"0\",\"comment\":\"Mashed pumpkin.\",\"userName\":\"Reem\"}");
        member("Salma");
        call("/addcomment", "{\"discussionId\":\"301\",\"postType\":\"0\",\"comment\":\"A lullaby for us.\",\"userName\":\"Salma\"}");
        call("/addcomment", "{\"discussionId\":\"302\",\"postType\":\"0\",\"comment\":\"Avocado for us.\",\"userName\":\"Salma\"}");
        // Switched back to the first member before signing in, so the screen opens for her and not
        // for the last poster.
        member("Reem");
        signIn();
        FragmentActivity mine = open(c -> IntentUtils.openMyCommunityDiscussionLandingFromNotification(c, false));
        // The landing holds more than one fragment, so the commented tab is picked out by its
        // type; its view must already exist, or requireView throws.
        RecyclerView commented = mine.getSupportFragmentManager().getFragments().stream().filter(each -> each instanceof MyCommunityDiscussionCommentedFragment)
                .findFirst().get().requireView().findViewById(ViewIds.rvDiscussions);
        // The list fills after an asynchronous answer, so the test first waits for rows 0 and 1 to
        // show the two discussions' titles and only then checks the quoted comments on those rows.
        await(() -> binds(commented, 0, "Bedtime routines that work") && binds(commented, 1, "First foods at six months"));
        assertTrue(binds(commented, 0, "A warm bath first.") && binds(commented, 1, "Mashed pumpkin."));
    }
}
