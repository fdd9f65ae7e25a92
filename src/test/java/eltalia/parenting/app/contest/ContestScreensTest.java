/*
 * Robolectric tests cover the contest screens against a stub server shared by the class: contest
 * 7's details and rules, its leaderboard, an entry posted from a contest page type, and ended
 * contest 6's winner list. enterContest signs in, posts a photo to contest 7 through the page-type
 * launcher and waits for the upload screen's result, which one test reads for the new memory's id.
 * The leaderboard test opens the board twice around a like sent straight to the server, so the
 * second screen must fetch the change anew.
 */
package eltalia.parenting.app.contest;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.bound;
import static eltalia.parenting.app.community.CommunityScreens.call;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.common.ActivityLauncherUtils;
import app.res.ViewIds;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.contest.contest_dashboard.ActivityContestDashboard;
import eltalia.parenting.app.memories.MemoriesTest;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;
import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.contest.contest_winner_list.ActivityContestWinnerList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A contest's page, its leaderboard and an entry's dashboard against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContestScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void contestDetailShowsTheServersContestAndItsRules() throws Exception {
        Activity screen = open(c -> IntentUtils.startContestDetail(c, "7", false));
        TextView title = screen.findViewById(ViewIds.eg);
        // Waiting for non-empty text ensures the comparison runs after the contest has loaded, not
        // against an empty title.
        await(() -> title.getText().length() > 0);
        assertEquals("Best smile", title.getText().toString());
        assertEquals("Share your little one's brightest smile.", ((TextView) screen.findViewById(ViewIds.ag)).getText().toString());
        screen.findViewById(R.id.how_it_works_button_2).performClick();
        Intent howItWorks = shadowOf(screen).getNextStartedActivity();
        // The rules reach the how-it-works screen through the key_data extra of the intent the
        // button started.
        assertEquals("One photo a child.", howItWorks.getStringExtra("key_data"));
    }

    @Test
    public void leaderboardShowsEachEntrysLikesAndComments() throws Exception {
        Activity screen = open(c -> IntentUtils.startContestLeaderboard(c, "7", "Best smile", true, 0, false));
        // The wait lasts until all three of the stub's counts, 48, 12 and 31, appear on the board.
        await(() -> shows(screen, "48") && shows(screen, "12") && shows(screen, "31"));
    }

    @Test
    public void theLeaderboardOpenedAgainCountsALikeGivenSince() throws Exception {
        ActivityMemoriesUploadPhoto upload = enterContest("memory_20261216.jpg", "Her first grin");
        // The extra is read with get and String.valueOf, so the id comes out as text whatever type
        // it was stored as.
        String entry = String.valueOf(shadowOf(upload).getResultIntent().getExtras().get("key_uploaded_memory_id"));

        Activity first = open(c -> IntentUtils.startContestLeaderboard(c, "7", "Best smile", true, 0, false));
        RecyclerView shown = first.findViewById(ViewIds.rvContestLeaderBoard);
        await(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() >= 3);
        for (int i = 0; i < shown.getAdapter().getItemCount(); i++) {
            // Every row of the first board is bound before the like is sent, so that screen has
            // shown the entry without it.
            bound(shown, i);
        }
        // another member likes her entry after the board showed it: it ranks third, after Maya's and Adam's
        call("/likepost", "{\"postType\":\"0\",\"memoryId\":\"" + entry + "\",\"status\":\"1\",\"userName\":\"Huda\"}");
        Activity again = open(c -> IntentUtils.startContestLeaderboard(c, "7", "Best smile", true, 0, false));
        RecyclerView board = again.findViewById(ViewIds.rvContestLeaderBoard);
        // Position 2, the third row, must now bind "1" for the single like.
        await(() -> board.getAdapter() != null && binds(board, 2, "1"));
    }

    @Test
    public void aMemoryPostedFromAContestsPageTypeEntersItAndOpensItsDashboard() throws Exception {
        enterContest("memory_20261215.jpg", "Her best smile");

        MemoriesFilterActivity mine = MemoriesTest.open(MemoriesFilterActivity.class, caller ->
                IntentUtils.startMemoriesFilter(caller, MemoriesFilterActivity.UserType.OWN, "", MemoriesFilterActivity.ListType.MEMORY, false));
        // The member's own memory list must name the contest the entry was posted to.
        await(() -> shows(mine, "Best smile"));
        mine.findViewById(R.id.memory_contest_share).performClick();
        assertEquals(ActivityContestDashboard.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEndedContestsViewAllCellOpensItsWinnerList() throws Exception {
        Activity screen = open(c -> IntentUtils.startContestDetail(c, "6", false));
        RecyclerView winners = screen.findViewById(R.id.prize_list_2);
        // Exactly four cells must load; the fourth, at index 3, is the view-all cell.
        await(() -> winners.getAdapter() != null && winners.getAdapter().getItemCount() == 4);
        winners.scrollToPosition(3);
        // Scrolling only asks for the row; idling the main looper lets RecyclerView lay it out, or
        // its holder would be null.
        shadowOf(Looper.getMainLooper()).idle();
        winners.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.container).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityContestWinnerList.class.getName(), list.getComponent().getClassName());
        assertEquals("6", list.getStringExtra("key_contest_id"));
        // The winner list receives both the contest's id and its name as extras.
        assertEquals("First steps", list.getStringExtra("key_contest_name"));
    }

    /** A signed-in member posts a photo with its caption from contest 7's page type; the upload screen once it has its result. */
    private static ActivityMemoriesUploadPhoto enterContest(String photo, String caption) throws Exception {
        MemoriesTest.signIn();
        // A page type of "communitypostmemory" with contestId "7" makes the launcher open the
        // upload screen for contest 7.
        PageTypeModel contestRow = new PageTypeModel();
        contestRow.setVariable("pagetype", "communitypostmemory");
        contestRow.setVariable("contestId", "7");
        ActivityMemoriesUploadPhoto upload = MemoriesTest.open(ActivityMemoriesUploadPhoto.class, caller -> ActivityLauncherUtils.launchPageType(caller, contestRow, "", ""));
        // onUploadSucceeded is called directly with the photo name, so the screen holds an
        // uploaded image before the caption is set and the post is sent.
        upload.onUploadSucceeded(photo, "", "", null);
        ((EditText) upload.findViewById(R.id.et_upload_caption)).setText(caption);
        upload.findViewById(R.id.tv_upload_memory).performClick();
        // The result intent appears only once the post completes, and callers read the new
        // memory's id from it.
        await(() -> shadowOf(upload).getResultIntent() != null);
        return upload;
    }
}
