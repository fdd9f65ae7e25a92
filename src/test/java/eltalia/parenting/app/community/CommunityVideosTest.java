package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.memories.MemoriesTest.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void videosListTheServersVideosAndPlayOneOnYouTube() throws Exception {
        CommunityVideosActivity screen = open(CommunityVideosActivity.class, caller -> IntentUtils.startCommunityVideos(caller, false));
        RecyclerView videos = screen.findViewById(ViewIds.video_recycler);
        await(() -> videos.getAdapter().getItemCount() >= 2 && shows(screen, "Settling a baby to sleep") && shows(screen, "340 Views"));
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.videoLayout).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("abc123XYZ00", play.getStringExtra("video_id"));
        await(() -> shows(screen, "341 Views"));
    }
}
