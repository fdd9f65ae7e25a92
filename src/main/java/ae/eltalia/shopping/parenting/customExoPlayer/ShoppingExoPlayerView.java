package ae.eltalia.shopping.parenting.customExoPlayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import java.io.File;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

/**
 * Player view of the splash: plays a video file, or the bundled raw video when no file is given,
 * without controls, and tells its PlayerCallback when the video plays, buffers, is ready, ends or
 * fails. reset ends the video early, as if it had played to its end.
 */
public class ShoppingExoPlayerView extends StyledPlayerView {

    public interface PlayerCallback {
        void onVideoCompleted();

        void onVideoBuffering();

        void onVideoError(PlaybackException e);

        void onVideoReady();

        void onVideoPlay();
    }

    private ExoPlayer player;
    private PlayerCallback callback;
    private boolean completed;

    public ShoppingExoPlayerView(Context context) {
        super(context);
    }

    public ShoppingExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayerCallbackListener(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Plays path, or the raw resource rawVideoId when path is empty, in the given repeat mode.
     */
    public void load(Context context, String path, boolean playWhenReady, int rawVideoId, int repeatMode) {
        release();
        completed = false;
        setUseController(false);
        Uri uri = path == null || path.trim().isEmpty() ? RawResourceDataSource.buildRawResourceUri(rawVideoId) : Uri.fromFile(new File(path));
        player = new ExoPlayer.Builder(context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (callback == null) {
                    return;
                }
                if (playbackState == Player.STATE_BUFFERING) {
                    callback.onVideoBuffering();
                } else if (playbackState == Player.STATE_READY) {
                    callback.onVideoReady();
                } else if (playbackState == Player.STATE_ENDED) {
                    complete();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying && callback != null) {
                    callback.onVideoPlay();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                if (callback != null) {
                    callback.onVideoError(error);
                }
            }
        });
        setPlayer(player);
        player.setRepeatMode(repeatMode);
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
        player.setPlayWhenReady(playWhenReady);
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /** Stops the video and reports it completed. */
    public void reset() {
        if (player != null) {
            player.stop();
        }
        complete();
    }

    /** Scales the loaded video, one of C.VIDEO_SCALING_MODE_*. */
    public void setVideoScalingMode(int videoScalingMode) {
        if (player != null) {
            player.setVideoScalingMode(videoScalingMode);
        }
    }

    public void release() {
        if (player != null) {
            setPlayer(null);
            player.release();
            player = null;
        }
    }

    private void complete() {
        if (!completed) {
            completed = true;
            if (callback != null) {
                callback.onVideoCompleted();
            }
        }
    }
}
