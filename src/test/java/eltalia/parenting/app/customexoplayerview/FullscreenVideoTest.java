/*
 * Opens the full-screen video screen through the same start-for-result call the feed uses, passing
 * a clip and a starting position of 5000 ms, and checks that the player loaded that clip at that
 * position. Pressing back must then finish with result code 691 and hand the position back in the
 * "video_position" extra.
 */
package eltalia.parenting.app.customexoplayerview;

import static eltalia.parenting.app.memories.MemoriesTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import analytics.IntentUtils;
import app.res.ViewIds;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A feed video goes full screen where it was, and hands its position back on leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FullscreenVideoTest {

    @Test
    public void fullscreenVideoPlaysFromTheFeedsPositionAndReturnsWhereItStopped() {
        FullscreenVideoActivity screen = open(FullscreenVideoActivity.class, caller -> IntentUtils.startFullscreenVideoForResult(caller, "http://127.0.0.1:9/videos/first.mp4", 5000L));
        Player player = ((CustomExoPlayerView) screen.findViewById(ViewIds.videoPlayer)).getPlayer();
        assertEquals("http://127.0.0.1:9/videos/first.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(5000L, player.getCurrentPosition());
        screen.onBackPressed();
        assertEquals(691, shadowOf(screen).getResultCode());
        // The extra is read with a default of 0, so a result intent without the extra fails this
        // check instead of passing it.
        assertEquals(5000L, shadowOf(screen).getResultIntent().getLongExtra("video_position", 0));
    }
}
