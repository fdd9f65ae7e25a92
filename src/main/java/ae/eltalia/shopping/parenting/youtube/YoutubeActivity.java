/*
 * Shows one YouTube video full screen: onCreate reads the video URL and auto-play flag from the
 * launching intent, turns the URL into an id, then wires an embedded player view whose onReady
 * callback either plays or cues that id. A second player API reaches this activity through the
 * initialization, state and playback callbacks; once it delivers a player, loadVideo starts the id
 * on it and hides the thumbnail views, either at once when auto-play is set or on a thumbnail tap.
 * Both player paths share videoId, autoPlay, videoEnded and pendingMessage, and volume keys are
 * handled here so the system bars stay hidden.
 */
package ae.eltalia.shopping.parenting.youtube;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import app.log.Logger;

import app.device2.AudioVolumeHelper;
import app.device2.SystemUiHelper;

import app.config.NetworkUtils;
import app.config.UrlConfig;

import ae.eltalia.shopping.parenting.R;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import eltalia.parenting.app.community.BaseCommunityActivity;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,
        YouTubePlayer.OnFullscreenListener, YouTubePlayer.PlayerStateChangeListener,
        YouTubePlayer.PlaybackEventListener {


    /**
     * Static, so the key read by readIntentExtras is shared by every instance and stays set after
     * this activity ends.
     */
    public static String apiKey;


    private ImageView thumbnailView, thumbnailOverlay;
    private YouTubePlayerView playerView;
    private RelativeLayout playerContainer;
    private ProgressBar maGpaddingActivityVideo;
    private String videoUrl;
    private String videoId;
    private String pendingMessage = "";
    public String statusText = "";
    /**
     * Whole seconds of playback, truncated from the embedded player's float position, e.g. 12.7
     * becomes 12.
     */
    private long playbackSeconds = 0;
    /**
     * Player handed over by onInitializationSuccess; null until then, which makes loadVideo do
     * nothing.
     */
    private YouTubePlayer player;
    /**
     * Restore flag from the last successful initialization, reused when the thumbnail is tapped.
     */
    private boolean wasRestored = false;
    private boolean autoPlay = false;
    private String label = "";
    private String tag = "";
    /**
     * Set by either player's end notification and never cleared in this class.
     */
    private boolean videoEnded = false;
    private String caption = "";
    private ColorDrawable backgroundDrawable;
    private int[] colors;
    private int colorCount;
    private boolean volumeUiEnabled;

    /*
     * get YouTube video ID from URL
     */
    public static String extractVideoId(String videoId) {
        String pattern = ".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*";
        Matcher matcher = Pattern.compile(pattern).matcher(videoId);
        String compleateId = null;
        // matches() requires the whole input to fit the pattern; input without any of the markers
        // leaves the id null, and that null is logged and returned.
        if (matcher.matches()) {
            compleateId = matcher.group(1);
        }
        Logger.getInstance().logError("YouTubePlayerActivity", "extractYTId: " + compleateId);
        return compleateId;
    }

    private void readIntentExtras() {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData;
            apiKey = UrlConfig.getInstance().getYoutubeApiKey();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A null key aborts setup with a NullPointerException, so onCreate never reaches the view
        // lookups.
        if (apiKey == null) {
            throw new NullPointerException("Google API key must not be null. Set your api key as meta data in AndroidManifest.xml file.");
        }

        // Both extras come from the launching intent; autoPlay defaults to false, and videoId must
        // be set here because onReady and loadVideo read it later.
        videoUrl = getIntent().getStringExtra("video_url");
        autoPlay = getIntent().getBooleanExtra("is_video_play", false);
        videoId = extractVideoId(videoUrl);
    }

    private void loadVideo(boolean wasRestored) {
        // Skipped when the player restored its own state or has not been initialized yet; only a
        // real load hides the thumbnail and its overlay.
        if (!wasRestored && player != null) {
            player.loadVideo(videoId);
            thumbnailView.setVisibility(View.GONE);
            thumbnailOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player_layout);
        // The community tab lists live in static fields of another activity and are fetched here
        // only when either is missing, so later launches reuse them.
        if (BaseCommunityActivity.tabConstants == null || BaseCommunityActivity.tabTitles == null) {
            HashMap<String, List<String>> map = NetworkUtils.getConfigTabs();
            BaseCommunityActivity.tabConstants = map.get("tabConstant");
            BaseCommunityActivity.tabTitles = map.get("tabTitle");
        }
        // Must run before the player listener is attached, since onReady depends on videoId and
        // autoPlay.
        readIntentExtras();
        playerContainer = (RelativeLayout) findViewById(R.id.container);
        playerContainer.setVisibility(View.VISIBLE);

        playerView = (YouTubePlayerView) findViewById(R.id.player_v);
        maGpaddingActivityVideo = (ProgressBar) findViewById(R.id.ma_gpadding_activity_video_progress);
        thumbnailView = (ImageView) findViewById(R.id.videoChoiceImageView);

        thumbnailOverlay = (ImageView) findViewById(R.id.videothumbnailOverlay);

        colors = getResources().getIntArray(R.array.colors);
        colorCount = colors.length;
        // The colors resource must hold at least one entry, or indexing element 0 throws.
        backgroundDrawable = new ColorDrawable(colors[0]);


        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the flag stored by onInitializationSuccess; before that callback player is
                // null and the tap has no effect.
                loadVideo(wasRestored);
            }
        });


        SystemUiHelper.hideSystemUi(this);

        playerView.matchParent();
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

            @Override
            public void onPlaybackQualityChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer playbackControl, PlayerConstants.PlaybackQuality playbackQuality) {
                super.onPlaybackQualityChange(playbackControl, playbackQuality);
            }

            @Override
            public void onPlaybackRateChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer playbackControl, PlayerConstants.PlaybackRate playbackRate) {
                super.onPlaybackRateChange(playbackControl, playbackRate);
            }

            @Override
            public void onVideoId(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer playbackControl, String s) {
                super.onVideoId(playbackControl, s);
            }

            @Override
            public void onReady(final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer playbackControl) {
                super.onReady(playbackControl);
                Logger.getInstance().logError("YouTubePlayerActivity", "STATES : " + "onReady");
                // Hides the progress indicator once the embedded player is ready.
                maGpaddingActivityVideo.setVisibility(View.GONE);
                // Both branches start at 0 seconds: with auto-play the video loads and plays,
                // otherwise it is only cued and held paused until the user starts it.
                if (autoPlay) {
                    playbackControl.loadVideo(videoId, 0f);
                    playbackControl.play();
                } else {
                    playbackControl.cueVideo(videoId, 0f);
                    playbackControl.pause();
                }

            }

            @Override
            public void onApiChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer playbackControl) {
                super.onApiChange(playbackControl);
            }

            @Override
            public void onStateChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer playbackControl, PlayerConstants.PlayerState playerState) {
                super.onStateChange(playbackControl, playerState);
                Logger.getInstance().logError("YouTubePlayerActivity",
                        "STATES : " + playerState);
                // PLAYING clears any pending message; ENDED sets videoEnded, the same flag
                // onVideoEnded sets.
                if (playerState == PlayerConstants.PlayerState.PLAYING) {
                    pendingMessage = "";
                } else if (playerState == PlayerConstants.PlayerState.ENDED) {
                    if (!videoEnded) {
                        videoEnded = true;
                    }
                }

            }

            @Override
            public void onVideoLoadedFraction(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer playbackControl, float v) {
                super.onVideoLoadedFraction(playbackControl, v);
            }

            @Override
            public void onCurrentSecond(final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer playbackControl, float v) {
                super.onCurrentSecond(playbackControl, v);
                playbackSeconds = (long) v;
                Logger.getInstance().logError("YouTubePlayerActivity",
                        "STATES2 : " + v);
            }

            @Override
            public void onVideoDuration(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer playbackControl, float v) {
                super.onVideoDuration(playbackControl, v);
                Logger.getInstance().logError("YouTubePlayerActivity",
                        "STATES1 : " + v);
            }

            @Override
            public void onError(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer playbackControl, PlayerConstants.PlayerError playerError) {
                super.onError(playbackControl, playerError);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDestroy() {
        try {
            // Releases the embedded player view before the activity is torn down; any exception in
            // this block is printed rather than rethrown.
            playerView.release();
            Runtime.getRuntime().gc();
            System.gc();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason arg0) {
        Logger.getInstance().logInfo("onError", "onError : " + arg0.name());
    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onBuffering(boolean arg0) {

    }

    @Override
    public void onFullscreen(boolean arg0) {


    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // A recoverable failure shows the library's error dialog with request code 1; any other
        // failure is reported as a long toast naming the reason.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String
                    .format("There was an error initializing the YouTubePlayer (%1$s)",
                            errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer newPlayer,
                                        boolean wasRestored) {
        // Keeps the player and registers this activity for fullscreen and state callbacks, so
        // onVideoStarted and onVideoEnded fire from this player.
        player = newPlayer;
        player.setOnFullscreenListener(this);
        player.setPlayerStateChangeListener(this);
        this.wasRestored = wasRestored;
        // Without auto-play nothing loads here; the thumbnail tap calls loadVideo later with the
        // stored restore flag.
        if (autoPlay) {
            try {
                loadVideo(wasRestored);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed: the volume is stepped up or down through the helper with
        // volumeUiEnabled, which keeps its default false here, and the system UI is hidden again;
        // any other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioVolumeHelper.adjustVolume(this.getApplicationContext(), true, volumeUiEnabled);
            SystemUiHelper.hideSystemUi(this);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioVolumeHelper.adjustVolume(this.getApplicationContext(), false, volumeUiEnabled);
            SystemUiHelper.hideSystemUi(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onLoaded(String arg0) {
        Logger.getInstance().logError("YouTubePlayerActivity",
                "Video Id :" + arg0);
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onSeekTo(int arg0) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onVideoEnded() {
        // Mirrors the ENDED handling of the embedded player's listener.
        if (!videoEnded) {
            videoEnded = true;
        }
    }

    @Override
    public void onVideoStarted() {
        // A started video clears the pending message and re-hides the system UI.
        pendingMessage = "";
        SystemUiHelper.hideSystemUi(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

}
