/*
 * Checks how a discussion's participate, follow, view and like states read for the member viewing
 * them, on the discussions list and on a discussion's page. All of it runs against a class-wide
 * stub server. The tests act through the screens or through direct server calls, then reopen the
 * page to see what the server kept. Several then switch member, to see that states such as
 * "Participating", "Following" and "Liked" stay with their member while the counts include them.
 * The helpers row and words find a bound row by its title and count exact text matches in a view
 * tree.
 */
package eltalia.parenting.app.discussion;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.bound;
import static eltalia.parenting.app.community.CommunityScreens.call;
import static eltalia.parenting.app.community.CommunityScreens.member;
import static eltalia.parenting.app.community.CommunityScreens.open;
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
import app.config.AppConfig;
import eltalia.commonlibrary.api.network.model.AppConfigurationModel;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.discussion.comment.CommAddPostCommentActivity;
import eltalia.parenting.app.fragment.CommunityDiscussionFragment;

import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A discussion's participate and follow states, on its rows and its page, for the member who reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscussionRowStatesTest {
    /**
     * Shared by all tests in the class, so follows and comments made here persist between them.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void eachDiscussionRowShowsOneParticipateAndOneFollowStateInTheButtonsThatTakeTheTap() throws Exception {
        member("Amal");
        // Amal follows 301 through the server directly, so the list loads with one followed
        // discussion and one not followed.
        call("/followdiscussion", "{\"discussionId\":\"301\",\"status\":\"1\"}");
        AppConfigurationModel tabs = new AppConfigurationModel();
        tabs.setCommunityTabs("home~Home#discussions~Discussions");
        AppConfig.getInstance().setCommunityTabsConfiguration(tabs);
        CommunityLandingActivity screen = open(c -> IntentUtils.openCommunityLanding(c, false, 1));
        // The list lives in the CommunityDiscussionFragment's view, so the wait first needs that
        // fragment to have one.
        await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(each -> each instanceof CommunityDiscussionFragment && each.getView() != null));
        RecyclerView list = screen.getSupportFragmentManager().getFragments().stream().filter(each -> each instanceof CommunityDiscussionFragment)
                .findFirst().get().requireView().findViewById(R.id.recycler_view_10);
        await(() -> row(list, "First foods at six months") != null);
        // Each entry is a title and the words its participate and follow buttons must read: 301
        // reads as participated and followed, 302 as neither.
        for (String[] discussion : new String[][] {{"Bedtime routines that work", "Participated", "Following"}, {"First foods at six months", "Participate", "Follow"}}) {
            View row = row(list, discussion[0]);
            // Each word must occur once in the whole row and once inside its button container, so
            // a second copy, or a label outside the part that takes the tap, fails.
            assertEquals(1, words(row, "Participate", "Participated"));
            assertEquals(1, words(row.findViewById(R.id.ll_participate), discussion[1]));
            assertEquals(1, words(row, "Follow", "Following"));
            assertEquals(1, words(row.findViewById(R.id.ll_follow), discussion[2]));
        }
    }

    @Test
    public void aMemberWhoCommentedReadsThatSheTookPartAndHerFollowLeavesTheParticipants() throws Exception {
        signIn();
        member("Hind");
        call("/addcomment", "{\"discussionId\":\"302\",\"postType\":\"0\",\"comment\":\"Sweet potato.\",\"userName\":\"Hind\"}");
        Activity detail = open(c -> IntentUtils.startDiscussionDetail(c, "302", "Food", false, 0, ""));
        RecyclerView list = detail.findViewById(R.id.recycler_view_detail);
        // Hind's comment through the server makes her a participant, and the count must stay at 2
        // after she follows, since she is already counted.
        await(() -> binds(list, 0, "Participating") && binds(list, 0, "2 Participants"));
        detail.findViewById(R.id.follow_layout).performClick();
        await(() -> binds(list, 0, "Following"));
        assertTrue(binds(list, 0, "2 Participants"));

        // the next member has not commented there: she is still asked to take part
        member("Dana");
        Activity again = open(c -> IntentUtils.startDiscussionDetail(c, "302", "Food", false, 0, ""));
        RecyclerView listed = again.findViewById(R.id.recycler_view_detail);
        await(() -> binds(listed, 0, "2 Participants") && !binds(listed, 0, "Participating"));
    }

    @Test
    public void aMemberWhoOnlyFollowedReadsThatSheTookPartAlsoWhenThePageOpensAgain() throws Exception {
        signIn();
        member("Reem");
        Activity detail = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView list = detail.findViewById(R.id.recycler_view_detail);
        await(() -> binds(list, 0, "Participants") && !binds(list, 0, "Participating"));
        detail.findViewById(R.id.follow_layout).performClick();
        await(() -> binds(list, 0, "Participating"));
        // Following alone made her a participant; the count text shown now is kept to compare with
        // the reopened page.
        String participants = ((TextView) bound(list, 0).findViewById(R.id.participants_count)).getText().toString();

        Activity again = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView listed = again.findViewById(R.id.recycler_view_detail);
        await(() -> binds(listed, 0, "Participating") && binds(listed, 0, participants));
    }

    @Test
    public void eachTimeADiscussionsPageOpensItCountsAViewThatTheNextLoadKeeps() throws Exception {
        Activity detail = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView list = detail.findViewById(R.id.recycler_view_detail);
        await(() -> binds(list, 0, "Views"));
        // Takes the number before the first space: "12 Views" gives 12.
        int views = Integer.parseInt(((TextView) bound(list, 0).findViewById(R.id.views_count)).getText().toString().split(" ")[0]);
        // a comment from the page: as Add comment returns, the page asks for its details again in the same visit
        signIn();
        detail.findViewById(R.id.participate_action).performClick();
        // The participate action starts the comment form for a result; the form is built from the
        // recorded intent, and its result is later fed back with receiveResult, as on a real
        // return.
        Intent form = shadowOf(detail).getNextStartedActivityForResult().intent;
        CommAddPostCommentActivity add = Robolectric.buildActivity(CommAddPostCommentActivity.class, form).setup().get();
        ((EditText) add.findViewById(R.id.et_comment)).setText("A warm bath first.");
        add.findViewById(R.id.rl_submit).performClick();
        await(add::isFinishing);
        shadowOf(detail).receiveResult(form, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Within the same visit the reload must show the new comment at position 1 yet keep the
        // view count; only the next opening adds one.
        await(() -> binds(list, 1, "A warm bath first.") && binds(list, 0, views + " Views"));

        Activity again = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView listed = again.findViewById(R.id.recycler_view_detail);
        await(() -> binds(listed, 0, (views + 1) + " Views"));
    }

    @Test
    public void aCommentsLikeStaysHersAfterAReloadAndLeavesTheFollowAsItWas() throws Exception {
        signIn();
        member("Lama");
        Activity detail = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView list = detail.findViewById(R.id.recycler_view_detail);
        await(() -> binds(list, 0, "Followers") && row(list, "White noise helped us a lot.") != null);
        // Position 0 is the discussion itself, so the search for Sara's comment starts at 1; the
        // result is copied into the final sara for use in the lambdas.
        int at = 1;
        while (!binds(list, at, "White noise helped us a lot.")) {
            at++;
        }
        int sara = at;
        String followers = ((TextView) bound(list, 0).findViewById(R.id.followers_count)).getText().toString();
        assertTrue(binds(list, sara, "2 Likes"));
        // Scrolling lays the row out, since findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        list.scrollToPosition(sara);
        await(() -> list.findViewHolderForAdapterPosition(sara) != null);
        list.findViewHolderForAdapterPosition(sara).itemView.findViewById(R.id.like_action).performClick();
        await(() -> binds(list, sara, "3 Likes") && binds(list, sara, "Liked"));

        Activity again = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView listed = again.findViewById(R.id.recycler_view_detail);
        // After the reload the like is still hers, while the follower count and the unfollowed
        // state are as they were before it.
        await(() -> binds(listed, sara, "3 Likes") && binds(listed, sara, "Liked") && binds(listed, 0, followers) && !binds(listed, 0, "Following"));
        // the next member reads Lama's like in the count only
        member("Maya");
        Activity next = open(c -> IntentUtils.startDiscussionDetail(c, "301", "Sleep", false, 0, ""));
        RecyclerView nextList = next.findViewById(R.id.recycler_view_detail);
        await(() -> binds(nextList, sara, "3 Likes") && !binds(nextList, sara, "Liked"));
    }

    /** The list's row of the discussion of that title, as its adapter binds it. */
    private static View row(RecyclerView list, String title) {
        View row;
        // The loop ends when bound yields null past the bound rows, and the search then returns
        // null.
        for (int position = 0; (row = bound(list, position)) != null; position++) {
            if (words(row, title) == 1) {
                return row;
            }
        }
        return null;
    }

    /** How many of the view's texts read one of the words. */
    private static int words(View view, String... words) {
        // Matches whole texts exactly, so "Participate" does not count a view reading
        // "Participated"; the view's own match and its children's counts are summed.
        int count = view instanceof TextView && Arrays.asList(words).contains(((TextView) view).getText().toString()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += words(((ViewGroup) view).getChildAt(i), words);
        }
        return count;
    }
}
