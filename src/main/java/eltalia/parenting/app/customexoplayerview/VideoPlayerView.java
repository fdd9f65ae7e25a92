package eltalia.parenting.app.customexoplayerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.res.LayoutRes;
import app.res.ViewIds;

/**
 * A place on a screen for one video: on initPlayer it lays out the same player with controls as
 * the full screen video, starts it on the given address and hands the player back.
 */
public class VideoPlayerView extends FrameLayout {

    private CustomExoPlayerView player;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the player, or null when the context is no activity to play in
     */
    public CustomExoPlayerView initPlayer(Context context, String videoUrl, String title, boolean fullscreen,
                                          boolean playWhenReady, String analyticsScreen, boolean fromNotification) {
        if (!(context instanceof Activity)) {
            return null;
        }
        if (player != null) {
            player.releasePlayer();
        }
        removeAllViews();
        LayoutInflater.from(context).inflate(LayoutRes.activityFullscreenVideo, this, true);
        player = findViewById(ViewIds.videoPlayer);
        player.initialize((Activity) context, videoUrl, playWhenReady, fullscreen, analyticsScreen);
        return player;
    }
}
