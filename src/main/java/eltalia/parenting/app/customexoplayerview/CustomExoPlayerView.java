/*
 * A video view built on ExoPlayer's StyledPlayerView, with its own play and pause buttons, seek
 * bar, mute toggle, replay overlay and fullscreen button. Callers must call one initialize
 * overload before using anything else. It stores the activity, URL and flags, then binds the child
 * views, builds and prepares the player, and wires the click listeners, in that order, because
 * each step uses what the one before set up. Player state events switch between the play and pause
 * buttons and start or stop a handler loop that moves the seek bar. releasePlayer saves the
 * position, window and play flag so a later player can resume there.
 */
package eltalia.parenting.app.customexoplayerview;

import app.math.PercentCalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import analytics.IntentUtils;
import app.analytics5.FirebaseAnalyticsHelper;
import app.res.DrawableIds;
import app.res.ViewIds;

public class CustomExoPlayerView extends StyledPlayerView {

    private final String tag = "CustomExoPlayerView";
    private RelativeLayout rootLayout, replayLayout;
    private ImageView backButton, volumeButton, playButton, pauseButton, replayButton;
    private ProgressBar progressBar;
    private SeekBar seekBar;
    private Activity activity;
    private ExoPlayer player;
    /**
     * Converts between playback position and the seek bar value in both directions. The bar's
     * maximum is set to 100 in createPlayer.
     */
    private PercentCalculator progressMapper;
    /**
     * Main-thread handler that drives progressUpdater. Callbacks must be removed from it before
     * the player is released, because the runnable reads the player without a null check.
     */
    private Handler handler = new Handler();
    private AudioManager audioManager = null;
    private RobotoTextView titleText, subtitleText;
    /**
     * Refreshed from the music stream volume when the player is unmuted and set to 0 when it is
     * muted.
     */
    private int savedVolume = 0;
    private String videoUrl = "", analyticsScreen = "";
    private boolean playWhenReady = false, fullscreen = false;
    /**
     * windowIndex and seekPosition start at 0 and are overwritten by releasePlayer. createPlayer
     * seeks to them, so a player rebuilt after a release resumes where the old one stopped.
     */
    private int windowIndex = 0;
    private long seekPosition = 0l;
    private boolean ended = true;
    // Moves the seek bar along with playback every 100 ms
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long totalDuration = player.getDuration();
            long currentDuration = player.getCurrentPosition();
            // Converts the current position and the duration into a seek bar value. The runnable
            // posts itself again, so the loop runs until its callbacks are removed.
            int progress = progressMapper.percentOf(currentDuration, totalDuration);
            seekBar.setProgress(progress);
            handler.postDelayed(this, 100);
        }
    };

    public CustomExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindViews() {
        rootLayout = findViewById(ViewIds.playerRoot);
        backButton = findViewById(ViewIds.playerBackButton);
        volumeButton = findViewById(ViewIds.playerVolumeButton);
        progressBar = findViewById(ViewIds.playerProgress);
        seekBar = findViewById(ViewIds.playerSeekBar);
        replayLayout = findViewById(ViewIds.playerReplayLayout);
        replayButton = findViewById(ViewIds.playerReplayButton);

        // The replay overlay starts hidden and is shown only after a playback error.
        replayLayout.setVisibility(GONE);

        titleText = findViewById(ViewIds.playerTitle);
        subtitleText = findViewById(ViewIds.playerSubtitle);

        playButton = findViewById(ViewIds.playerPlayButton);
        pauseButton = findViewById(ViewIds.playerPauseButton);
        playButton.setVisibility(VISIBLE);
        pauseButton.setVisibility(GONE);

        // The same button acts as exit-fullscreen inside the fullscreen screen and as
        // enter-fullscreen inline, so its icon follows the fullscreen flag.
        if (fullscreen) {
            backButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.exitFullscreen));
        } else {
            backButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.enterFullscreen));
        }
    }

    private void createPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(activity).build();
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity, factory);

        // Per ExoPlayer's builder, this keeps between 1.5 s and 10 s buffered, starts playback
        // once 1 s is buffered, and needs 1.5 s after a rebuffer. No byte target is set, and time
        // limits win over size limits.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, 32))
                .setBufferDurationsMs(1500, 10000, 1000, 1500).setTargetBufferBytes(C.LENGTH_UNSET)
                .setPrioritizeTimeOverSizeThresholds(true).build();

        DefaultRenderersFactory defaultRendererFactory = new DefaultRenderersFactory(getContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        player = new ExoPlayer.Builder(activity, defaultRendererFactory)
                .setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).setLoadControl(loadControl).build();
        // Attaching the player to this view lets StyledPlayerView render video into it.
        setPlayer(player);
        setBackgroundColor(Color.BLACK);
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        player.setMediaItem(mediaItem);
        player.prepare();
        // Autoplay follows the flag from initialize, or the value saved by releasePlayer when
        // initialize is called again.
        player.setPlayWhenReady(playWhenReady);
        player.addListener(new Player.Listener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                new StringBuilder().append("onLoadingChanged: ").append(isLoading);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            public void onSeekProcessed() {

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                new StringBuilder().append("onPlayerError: ").append(error);
                // ExoPlayer goes idle after an error. The replay overlay gives the user a button
                // that calls prepare() again to retry.
                showReplayLayout();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                new StringBuilder().append("onPlayerStateChanged: ").append(playWhenReady).append(" ").append(playbackState);
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_BUFFERING:
                        progressBar.setVisibility(VISIBLE);
                        break;
                    case Player.STATE_READY:
                        progressBar.setVisibility(GONE);
                        break;
                    case Player.STATE_ENDED:
                        break;
                    default:
                        break;
                }

                // Only a player that is ready and set to play runs the progress loop and shows
                // pause. Buffering and idle keep the buttons as they are. Ended, or ready but
                // paused, stop the loop and show play.
                if (playWhenReady && playbackState == ExoPlayer.STATE_READY) {
                    ended = true;
                    startProgressUpdates();
                    showPauseButton();
                } else if (playbackState == ExoPlayer.STATE_BUFFERING || playbackState == ExoPlayer.STATE_IDLE) {

                } else if (playbackState == ExoPlayer.STATE_ENDED) {
                    ended = true;
                    if (handler != null && progressUpdater != null) {
                        handler.removeCallbacks(progressUpdater);
                    }
                    showPlayButton();
                } else {
                    if (handler != null && progressUpdater != null) {
                        handler.removeCallbacks(progressUpdater);
                    }
                    showPlayButton();
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                new StringBuilder().append("onPositionDiscontinuity: ").append(reason);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                new StringBuilder().append("onRepeatModeChanged: ").append(repeatMode);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                new StringBuilder().append("onShuffleModeEnabledChanged: ").append(shuffleModeEnabled);
            }

        });

        // Seeks to the saved window and position, which is 0 and 0 on first creation, then
        // prepares again.
        player.seekTo(windowIndex, seekPosition);
        player.prepare();
        new StringBuilder().append("seek: position = ").append(seekPosition);

        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops automatic updates while the user drags, so the loop does not pull the
                // thumb away from the finger.
                handler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(progressUpdater);
                // The bar value is mapped back to a position using the duration cast to int. The
                // player then seeks there and the loop restarts from the new position.
                int totalDuration = (int) player.getDuration();
                int currentDuration = progressMapper.scaleByPercent(seekBar.getProgress(), totalDuration);
                player.seekTo(currentDuration);
                startProgressUpdates();
            }
        });

    }

    private void initAudio() {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        ended = true;
    }

    private void setClickListeners() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fullscreen, the position is returned to the caller with result code 691 and
                // the extra "video_position", and the player is released before the activity
                // finishes. Inline, playback pauses and the fullscreen screen opens at the current
                // position.
                if (fullscreen) {
                    Intent intent = new Intent();
                    intent.putExtra("video_position", getCurrentSeekTime());
                    activity.setResult(691, intent);
                    releasePlayer();
                    activity.finish();
                } else {
                    pausePlayer();
                    IntentUtils.startFullscreenVideoForResult(activity, videoUrl, getCurrentSeekTime());
                }
            }
        });

        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ExoPlayer volume runs from 0 to 1, so the button toggles between fully muted and
                // full player volume and swaps the icon to match.
                if (player.getVolume() == 0) {
                    volumeButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.volumeOn));
                    audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    player.setVolume(1f);
                } else {
                    volumeButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.volumeOff));
                    player.setVolume(0);
                    savedVolume = 0;
                }
            }
        });

        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay and calls prepare() again to recover from the error state,
                // then starts playing.
                ended = false;
                replayLayout.setVisibility(GONE);
                player.prepare();
                player.setPlayWhenReady(true);
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Analytics fire only for that one screen name. Any failure is printed and
                    // does not stop playback.
                    if (analyticsScreen.equals("Fetal Development Video|Landing|Community")) {
                        FirebaseAnalyticsHelper.trackFetalDevelopmentVideoActions(activity, "Video Play", "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Once playback has ended, pressing play would do nothing without rewinding to 0
                // first.
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    player.seekTo(0);
                }
                player.setPlayWhenReady(true);
            }
        });

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (analyticsScreen.equals("Fetal Development Video|Landing|Community")) {
                        FirebaseAnalyticsHelper.trackFetalDevelopmentVideoActions(activity, "Video Pause", "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player.setPlayWhenReady(false);
            }
        });
    }

    private void showPauseButton() {
        playButton.setVisibility(GONE);
        pauseButton.setVisibility(VISIBLE);
    }

    private void showPlayButton() {
        playButton.setVisibility(VISIBLE);
        pauseButton.setVisibility(GONE);
    }

    private void showReplayLayout() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        replayLayout.setVisibility(VISIBLE);
    }

    /**
     * Full setup, including the analytics screen name. The steps below must keep this order: views
     * need activity and fullscreen, the player needs the views and URL, and the listeners need the
     * views and player.
     */
    public void initialize(Activity activity, String videoUrl, boolean playWhenReady, boolean fullscreen, String analyticsScreen) {
        this.activity = activity;
        progressMapper = new PercentCalculator();
        this.videoUrl = videoUrl;
        this.playWhenReady = playWhenReady;
        this.fullscreen = fullscreen;
        this.analyticsScreen = analyticsScreen;

        initAudio();
        bindViews();
        createPlayer();
        setClickListeners();
    }

    /**
     * Same setup without an analytics screen. analyticsScreen keeps its value, empty by default,
     * so the play and pause buttons send no events.
     */
    public void initialize(Activity activity, String videoUrl, boolean playWhenReady, boolean fullscreen) {
        this.activity = activity;
        progressMapper = new PercentCalculator();
        this.videoUrl = videoUrl;
        this.playWhenReady = playWhenReady;
        this.fullscreen = fullscreen;

        initAudio();
        bindViews();
        createPlayer();
        setClickListeners();
    }

    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * The updater is removed first because it reads the player. Position, window and play flag are
     * saved before release so a later createPlayer can restore them. Calling this again does
     * nothing, since the player is then null.
     */
    public void releasePlayer() {
        if (player != null) {
            if (handler != null && progressUpdater != null) {
                handler.removeCallbacks(progressUpdater);
            }
            seekPosition = player.getCurrentPosition();
            windowIndex = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
        new StringBuilder().append("releasePlayer: position = ").append(seekPosition);
    }

    public void setExoPlayerBackgroundColor(int color) {
        // Sets the shutter colour that StyledPlayerView shows while no video frame is drawn.
        this.setShutterBackgroundColor(color);
    }

    /**
     * Returns 0 when there is no player, for example after releasePlayer, so callers get a start
     * position instead of an error.
     */
    public long getCurrentSeekTime() {
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public void setCurrentSeekTime(long position) {
        if (player != null) {
            // Seeks within the window saved by the last release, which is 0 if none has happened.
            player.seekTo(windowIndex, position);
        }
    }

    public void setOnPlayerCallbackListener(CustomExoPlayerView.PlayerCallback callback) {
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding goes to the inner root layout found in bindViews, so this needs initialize to
        // have run.
        rootLayout.setPadding(left, top, right, bottom);
    }

    public void setPlayerResizeMode(int resizeMode) {
        if (player != null) {
            // The resize mode is applied to the view only while a player exists; otherwise the
            // call is ignored.
            this.setResizeMode(resizeMode);
        }
    }

    public void setVideoScalingMode(int scaling) {
        if (player != null)
            player.setVideoScalingMode(scaling);
    }

    public void startProgressUpdates() {
        // Each call posts the updater once more. Call sites remove the pending callbacks first
        // where they restart the loop.
        handler.postDelayed(progressUpdater, 100);
    }

    public long getVideoDuration() {
        if (player != null) {
            return player.getDuration();
        } else {
            return 0;
        }
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    public void hideVolumeButton() {
        volumeButton.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the player and clears the references.
        try {
            // Detaching from the window releases the player and drops the activity reference, so
            // neither outlives the view.
            if (player != null) {
                releasePlayer();
            }
            if (activity != null) {
                activity = null;
            }
            Runtime.getRuntime().gc();
            System.gc();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    public interface PlayerCallback {
    }

}
