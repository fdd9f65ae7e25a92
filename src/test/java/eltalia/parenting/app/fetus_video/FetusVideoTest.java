/*
 * Tests of the fetus video screen, opened through the launcher call the app uses and fed by the
 * stub server. Both tests build the activity from the started intent and wait for its player view.
 * The first checks that the media item's URI is built on the app.server.url system property and
 * that the player gets ready; the second plays to the end and checks that play shows again and
 * pause is gone.
 */
package eltalia.parenting.app.fetus_video;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.res.ViewIds;
import eltalia.parenting.app.TrackerSession;
import eltalia.parenting.app.customexoplayerview.CustomExoPlayerView;

import com.google.android.exoplayer2.Player;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FetusVideoTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theServersVideoIsLoadedInThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startFetusVideo(TrackerSession.signIn(), false);
        ActivityFetusVideo video = Robolectric.buildActivity(ActivityFetusVideo.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The player view is awaited rather than read straight after setup, since the test does
        // not take it as present then.
        await(() -> video.findViewById(ViewIds.videoPlayer) != null);
        CustomExoPlayerView player = video.findViewById(ViewIds.videoPlayer);
        // The base URL comes from a system property, so the expectation follows wherever the stub
        // server runs.
        assertEquals(System.getProperty("app.server.url") + "/videos/fetal-development.mp4",
                player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        await(() -> player.getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void aVideoPlayedToItsEndOffersPlayAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startFetusVideo(TrackerSession.signIn(), false);
        ActivityFetusVideo video = Robolectric.buildActivity(ActivityFetusVideo.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> video.findViewById(ViewIds.videoPlayer) != null);
        CustomExoPlayerView player = video.findViewById(ViewIds.videoPlayer);
        await(() -> player.getPlayer().getPlaybackState() == Player.STATE_READY);
        // Play is pressed only once STATE_READY is reached; ENDED then follows when the whole
        // served file has played.
        player.findViewById(ViewIds.playerPlayButton).performClick();
        await(() -> player.getPlayer().getPlaybackState() == Player.STATE_ENDED);
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.playerPlayButton).getVisibility());
        assertEquals(View.GONE, player.findViewById(ViewIds.playerPauseButton).getVisibility());
    }
}
