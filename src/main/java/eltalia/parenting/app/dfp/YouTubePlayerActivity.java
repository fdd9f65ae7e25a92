/*
 * Reads the launch extras in onCreate, builds a YouTubePlayerView in code and initializes it by
 * hand with IFramePlayerOptions, so the video is only loaded or cued in the listener's onReady
 * callback. A blank id found there and errors reported by the player both go through onVideoError,
 * which logs and, when allowed, closes the screen. The fields set in onCreate are read later by
 * the key, back and finish overrides, so they hold the launch choices for the screen's whole life.
 */
package eltalia.parenting.app.dfp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubePlayer.PlayerStyle;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ae.eltalia.shopping.parenting.R;
import analytics.IntentUtils;
import app.log.Logger;

/**
 * Full-screen player of one YouTube video (IntentUtils.playYouTubeVideo): the "video_id" extra,
 * played at once when "is_video_play" is set, else cued. The player style picks the controls, the
 * orientation how the screen turns, "show_audio_ui" whether the volume keys show the system volume
 * bar, "handle_error" whether a failed video is reported and closed, and "anim_enter"/"anim_exit"
 * the transition on leaving. Opened from a notification, back goes to the community landing.
 */
public class YouTubePlayerActivity extends AppCompatActivity {

    public enum Orientation {
        /** Starts in landscape; once the video is ready the screen follows the sensor. */
        AUTO_START_WITH_LANDSCAPE
    }

    private final String logTag = "YouTubePlayerActivity";
    private YouTubePlayerView playerView;
    private String videoId;
    private boolean showAudioUi;
    private boolean handleError;
    private boolean fromNotification;
    private int animEnter;
    private int animExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getStringExtra("video_id");
        final boolean autoPlay = getIntent().getBooleanExtra("is_video_play", false);
        // Both serializable extras are null when absent; a null style counts as DEFAULT below and
        // a null orientation leaves the screen orientation unchanged.
        PlayerStyle playerStyle = (PlayerStyle) getIntent().getSerializableExtra("player_style");
        Orientation orientation = (Orientation) getIntent().getSerializableExtra("orientation");
        showAudioUi = getIntent().getBooleanExtra("show_audio_ui", true);
        handleError = getIntent().getBooleanExtra("handle_error", true);
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        animEnter = getIntent().getIntExtra("anim_enter", 0);
        animExit = getIntent().getIntExtra("anim_exit", 0);
        setTitle(getIntent().getStringExtra("video_title"));
        Logger.getInstance().logError(logTag, "videoId: " + videoId + " from: " + getIntent().getStringExtra("from_activity")
                + " topic: " + getIntent().getStringExtra("video_topic"));

        // Final so onReady can read it; landscape is forced now and handed to the sensor only once
        // the video is ready.
        final boolean startLandscape = orientation == Orientation.AUTO_START_WITH_LANDSCAPE;
        if (startLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        playerView = new YouTubePlayerView(this);
        // The library throws if initialize is called while automatic initialization is on, so it
        // must be turned off before the manual call below.
        playerView.setEnableAutomaticInitialization(false);
        // As a lifecycle observer the view follows the activity's lifecycle, so the player is
        // released with the activity.
        getLifecycle().addObserver(playerView);
        setContentView(playerView);

        // controls 1 shows the YouTube controls, 0 hides them; a null or DEFAULT style gives 1,
        // any other style gives 0.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                .controls(playerStyle == null || playerStyle == PlayerStyle.DEFAULT ? 1 : 0)
                .build();
        // The true argument lets the player handle network events; options carries the controls
        // setting.
        playerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // A null, empty or whitespace-only id such as "  " is reported as
                // INVALID_PARAMETER_IN_REQUEST and never sent to the player.
                if (videoId == null || videoId.trim().length() == 0) {
                    onVideoError(PlayerConstants.PlayerError.INVALID_PARAMETER_IN_REQUEST);
                    return;
                }
                // loadVideo starts playback at 0 seconds; cueVideo only prepares the video there
                // and waits for the user.
                if (autoPlay) {
                    youTubePlayer.loadVideo(videoId, 0f);
                } else {
                    youTubePlayer.cueVideo(videoId, 0f);
                }
                // Reached only after a video was handed to the player, so an invalid id leaves the
                // screen locked in landscape.
                if (startLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                onVideoError(error);
            }
        }, true, options);
    }

    private void onVideoError(PlayerConstants.PlayerError error) {
        Logger.getInstance().logError(logTag, "video " + videoId + " error: " + error);
        // With handle_error false the error is only logged and the player stays open.
        if (handleError) {
            Toast.makeText(this, getString(R.string.youtube_player_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // FLAG_SHOW_UI shows the system volume bar; 0 changes the media volume without it.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                    showAudioUi ? AudioManager.FLAG_SHOW_UI : 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The landing is started before the default back handling finishes this screen.
        if (fromNotification) {
            IntentUtils.openCommunityLanding(this, false, 0);
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition must be set right after finish to take effect; with both ids 0 the
        // default animation is kept.
        if (animEnter != 0 || animExit != 0) {
            overridePendingTransition(animEnter, animExit);
        }
    }
}
