/*
 * Plays a full-screen splash video with ExoPlayer through ShoppingExoPlayerView. When the
 * downloaded splashVideo.mp4 exists in the app-private SplashVideoFolder and the downloader's
 * isSplashVideoCompleted flag is true, that file is loaded. Otherwise load gets an empty path
 * along with the raw video resource, and the flag is written back as false. Playback pauses in
 * onPause and onStop and plays in onResume. The player is released both on back press and in
 * onDestroy.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.customExoPlayer.ShoppingExoPlayerView;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.splash.SplashVideoDownloader;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.io.File;

/**
 * This class plays the splash video.
 * If the video file exists & splash interaction is over then that video will be played.
 */

public class VideoOnSplashScreen extends AppCompatActivity implements ShoppingExoPlayerView.PlayerCallback {
    private final String logTag = "VideoOnSplashScreen";
    /**
     * isPaused is set in onPause and cleared in onResume. onWindowFocusChanged calls play only
     * when isPaused is false and resumeOnFocus is true.
     */
    private boolean isPaused = false, resumeOnFocus = false;
    private ShoppingExoPlayerView playerView;

    @Override
    public void onVideoCompleted() {
    }

    @Override
    public void onVideoPlay() {
        // Clears resumeOnFocus once playback starts, so a later gain of focus does not call play
        // again.
        resumeOnFocus = false;
    }

    @Override
    public void onVideoReady() {
    }


    @Override
    public void onVideoBuffering() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the player after the default back handling.
        playerView.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_on_splash_screen);
        playerView = (ShoppingExoPlayerView) findViewById(R.id.playerView);
        playerView.setOnPlayerCallbackListener(this);

        SplashVideoDownloader splashVideoDownloader = SplashVideoDownloader.getInstance();
        //Get the video
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir returns, and creates if needed, the app-private SplashVideoFolder directory,
        // where splashVideo.mp4 is looked up.
        File directory = cw.getDir("SplashVideoFolder", Context.MODE_PRIVATE);
        File splashVideoFile = new File(directory, "splashVideo.mp4");

        new StringBuilder().append("Check ").append(splashVideoFile.exists());
        // The completion flag defaults to false, so the local file plays only when it exists and
        // the flag has been set to true.
        if (splashVideoFile.exists() && splashVideoDownloader.getBoolean("VideoOnSplashScreen", "isSplashVideoCompleted", false)) {
            //Play the local file only if splash interaction is complete
            playerView.load(this, splashVideoFile.getAbsolutePath(), true, R.raw.video, 0);
        } else {
            // In this branch the flag is written back as false right after load is called.
            playerView.load(this, "", true, R.raw.video, 0);

            //Mark splashVideo as "not completed"
            splashVideoDownloader.setBoolean("VideoOnSplashScreen", "isSplashVideoCompleted", false);
        }
        // Zoom mode fills the view and crops the video edges instead of adding bars, and the
        // scaling mode matches it.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        this.playerView.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Releases the player and nulls the field. The gc calls only request a collection.
            if (playerView != null) {
                playerView.release();
                playerView = null;
            }
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.pause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.play();
        isPaused = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses again on stop, although onPause has already paused the player.
        playerView.pause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        new StringBuilder().append("onWindowFocusChanged ").append(hasFocus);
        // A gain of focus restarts playback only when the activity is not paused and resumeOnFocus
        // is set.
        if (hasFocus && !isPaused && resumeOnFocus) {
            playerView.play();
        }
    }

    @Override
    public void onVideoError(PlaybackException error) {

    }
}
