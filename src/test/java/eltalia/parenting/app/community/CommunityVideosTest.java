/*
 * Robolectric tests open the community videos screen through the same intent helper the app uses,
 * then tap rows and check what the screen shows or starts. Each test uses await to poll until the
 * asynchronous load from the stub server settles before it touches a view holder, because a row
 * that is not yet laid out has no holder and the lookup returns null. The like tests depend on
 * which member signs up before a screen is opened and on the order of those sign-ups within the
 * test.
 */
package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.memories.MemoriesTest.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import eltalia.parenting.app.dfp.YouTubePlayerActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The community's videos, started as the app starts them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityVideosTest {
    /**
     * As a class rule, the stub server starts once for the class rather than once per test, so all
     * four tests talk to the same instance.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void videosListTheServersVideosAndPlayOneOnYouTube() throws Exception {
        CommunityVideosActivity screen = open(CommunityVideosActivity.class, caller -> IntentUtils.startCommunityVideos(caller, false));
        RecyclerView videos = screen.findViewById(ViewIds.video_recycler);
        // Asking for two rows and the first video's title and view count ensures the holder at
        // position 0 exists before it is clicked.
        await(() -> videos.getAdapter().getItemCount() >= 2 && shows(screen, "Settling a baby to sleep") && shows(screen, "340 Views"));
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.videoLayout).performClick();
        // The shadow keeps the intents this screen started, so the next one is the intent the row
        // click just started.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("abc123XYZ00", play.getStringExtra("video_id"));
        // The same screen, still shown after starting the player, moves from 340 to 341 views, one
        // more for the play.
        await(() -> shows(screen, "341 Views"));
    }

    @Test
    public void aKeywordWithNoVideosShowsTheEmptyPage() throws Exception {
        CommunityVideosActivity screen = open(CommunityVideosActivity.class, caller -> IntentUtils.startCommunityVideos(caller, false));
        await(() -> shows(screen, "Settling a baby to sleep"));
        // Choosing "Bath" at index 1 reloads the list for that keyword; the stub has no videos for
        // it, so only the empty layout may turn visible.
        screen.onKeywordSelected("Bath", 1);
        await(() -> screen.findViewById(ViewIds.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMembersLikeIsHersAndTheNextMembersLikeCountsBesideIt() throws Exception {
        // Maha signs up before the screen opens, so her tap below is sent as her like.
        signUp("maha@example.com", "971-501234567", "rose-1", "Maha");
        CommunityVideosActivity screen = open(CommunityVideosActivity.class, caller -> IntentUtils.startCommunityVideos(caller, false));
        RecyclerView videos = screen.findViewById(ViewIds.video_recycler);
        await(() -> shows(screen, "12 Likes"));
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.likeButton).performClick();
        // One tap raises the count from 12 to 13.
        await(() -> shows(screen, "13 Likes"));

        // the next member on the phone has not liked it: her tap sends her like, counted beside Maha's
        signUp("noura@example.com", "971-507654321", "lily-2", "Noura");
        // A new screen is opened for Noura, so the count is fetched again and starts from Maha's
        // 13.
        CommunityVideosActivity again = open(CommunityVideosActivity.class, caller -> IntentUtils.startCommunityVideos(caller, false));
        RecyclerView listed = again.findViewById(ViewIds.video_recycler);
        await(() -> shows(again, "13 Likes"));
        listed.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.likeButton).performClick();
        // Her tap adds to Maha's like, 13 to 14, rather than taking it away.
        await(() -> shows(again, "14 Likes"));
    }

    @Test
    public void aLikedVideosLikeDiffersAtAGlanceFromAnUnlikedOnes() throws Exception {
        signUp("huda@example.com", "971-509998877", "rose-1", "Huda");
        CommunityVideosActivity screen = open(CommunityVideosActivity.class, caller -> IntentUtils.startCommunityVideos(caller, false));
        RecyclerView videos = screen.findViewById(ViewIds.video_recycler);
        // getChildCount counts laid-out rows, so two children mean holders at positions 0 and 1
        // can be looked up.
        await(() -> videos.getChildCount() >= 2);
        // Row 0 is never tapped, so its colour serves as the unliked reference.
        int unliked = likeColour(videos, 0);
        videos.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.likeButton).performClick();
        await(() -> likeColour(videos, 1) != unliked);
        int liked = likeColour(videos, 1);
        // This is the straight-line distance between the two colours in RGB, ignoring alpha; for
        // example, liked 0xFF0000 against unliked 0x000000 gives 255, and black against white
        // gives about 441.
        double apart = Math.sqrt(Math.pow(Color.red(liked) - Color.red(unliked), 2) + Math.pow(Color.green(liked) - Color.green(unliked), 2) + Math.pow(Color.blue(liked) - Color.blue(unliked), 2));
        // The message prints both colours in hex, so a failure shows which two were too close.
        assertTrue("liked #" + Integer.toHexString(liked) + ", unliked #" + Integer.toHexString(unliked), apart > 128);
    }

    /**
     * The cast requires likeButton to be a TextView, and the position must already be laid out, or
     * the holder is null and the lookup throws.
     */
    private static int likeColour(RecyclerView videos, int position) {
        return ((TextView) videos.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.likeButton)).getCurrentTextColor();
    }
}
