/*
 * Plays one inline video at a time inside a scrolling list. playVideo sends YouTube links out to
 * another player and passes any other URL to startPlayback. startPlayback picks one of the first
 * two visible rows, moves a single shared StyledPlayerView into that row's container and loads the
 * URL into one ExoPlayer built on first use. The hosting row, play position and mute level live in
 * fields shared by the click listeners, the player listener and the child-detach listener.
 * Scrolling the hosting row away or reaching the end of the video hands the row back to its
 * placeholder. The list also switches an optional empty view against itself based on the adapter's
 * item count.
 */
package eltalia.parenting.app.customexoplayerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import analytics.IntentUtils;
import app.res.DrawableIds;
import app.res.ViewIds;
import ae.eltalia.shopping.parenting.utils.AppUtils;

/**
 * RecyclerView that owns the inline player. Its player and player view are created lazily by
 * initPlayer, so most playback methods do nothing until startPlayback has run once.
 */
public class ExoPlayerRecyclerView extends RecyclerView {
    private StyledPlayerView playerView;
    private ImageView fullscreenButton, volumeButton, replayButton;
    private RelativeLayout playerOverlay;
    private ProgressBar progressBar;
    private TextView titleView, subtitleView;
    private Activity activity;
    private ExoPlayer player;
    private RecyclerView.ViewHolder viewHolder;
    private MediaItem mediaItem;
    private ViewGroup container;
    private View emptyView, placeholderView, itemView;
    /**
     * Screen size in pixels, captured in initPlayer and used by getItemOffset to score rows.
     */
    private int viewWidth = 0, viewHeight = 0;
    private AudioManager audioManager = null;
    /**
     * Player volume to apply to the next item: 0 means muted, otherwise the music-stream level
     * read at the last unmute.
     */
    private int volume = 0;
    /**
     * Adapter position of the row hosting the player, or -1 when no row is playing.
     */
    private int playingPosition = -1;
    /**
     * isAttached is true only between adding playerView to a container and removing it in
     * detachPlayerView.
     */
    private boolean isAttached = false, autoPlay = true, isReady = false, isMuted = false;
    /**
     * Never reassigned here, so seeks always target the first media item.
     */
    private int windowIndex = 0;
    private long defaultSeekPosition = 0;
    private String videoUrl = "";
    private Context hostContext;

    /**
     * Releases and nulls the player when the list leaves the window, so the next startPlayback
     * sees a null player and builds a fresh one through initPlayer. The activity reference is
     * dropped at the same time.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            if (player != null) {
                player.release();
                player = null;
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

    public ExoPlayerRecyclerView(@NonNull Context context,
                                 AttributeSet attrs) {
        super(context, attrs);

        // Kept for initPlayer and the volume toggles, because initPlayer runs later, outside the
        // constructor.
        hostContext = context;
    }

    /**
     * Get Current Time of Player
     *
     * @return current With respect to Player
     */
    public long getCurrentSeekTime() {
        // Returns 0 before the player exists or after it has been released, rather than failing.
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Getter to Player
     *
     * @return ExoPlayer Instance
     */
    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Get Total Video Duration of Player
     *
     * @return Duration of the VideoPlayer
     */
    public long getVideoDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Pauses playback
     */
    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resumePlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Creates the player view and the ExoPlayer instance
     *
     * @param context Activity context hosting the player
     */
    private void initPlayer(final Context context) {
        // The context must be an Activity or this cast throws. Both the player and the fullscreen
        // intent rely on it.
        activity = (Activity) context;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // New players start muted until the user taps the volume button.
        volume = 0;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        viewWidth = size.x;
        viewHeight = size.y;

        playerView = new StyledPlayerView(activity);
        bindPlayerViews(playerView);
        setupClickListeners();
        // Zoom mode fills the row and crops the video, instead of letterboxing it.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(activity).build();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(getContext(), videoTrackSelectionFactory);

        // Trimming is enabled on reset, and memory is handed out in 64 KiB (65536-byte) chunks.
        DefaultAllocator allocator = new DefaultAllocator(true, 64 * 1024);

        DefaultLoadControl.Builder loadcontrolbuilder = new DefaultLoadControl.Builder();
        loadcontrolbuilder.setAllocator(allocator);
        // Sets the buffer limits: at least 1.5 s buffered and at most 10 s. Playback starts after
        // 1 s, or after 1.5 s once a rebuffer has happened. These short windows keep each list
        // item's load light.
        loadcontrolbuilder.setBufferDurationsMs(1500, 10000, 1000, 1500);
        // With no byte target, the load control sizes the target from the selected tracks. Because
        // time is prioritised over size, the duration limits above win when the two conflict.
        loadcontrolbuilder.setTargetBufferBytes(C.LENGTH_UNSET);
        loadcontrolbuilder.setPrioritizeTimeOverSizeThresholds(true);
        DefaultLoadControl loadControl = loadcontrolbuilder.build();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext())
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);

        player = new ExoPlayer.Builder(activity, renderersFactory)
                .setTrackSelector(trackSelector)
                .setBandwidthMeter(bandwidthMeter)
                .setLoadControl(loadControl)
                .build();
        playerView.setPlayer(player);

        // Stop playback when the playing item's view changes attach state
        addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Acts only while the player view is in a container and only for the row that
                // hosts it. Other rows scrolling off screen leave playback alone.
                if (isAttached) {
                    if (itemView != null && itemView.equals(view)) {
                        stopPlayback(viewHolder);
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
        });

        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                new StringBuilder().append("onPlayerError: " + error);
                showErrorOverlay();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        // The progress bar is looked up by id and may be absent from the layout,
                        // hence the null checks.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case Player.STATE_IDLE:

                        break;
                    case Player.STATE_READY:
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                        playerView.setVisibility(View.VISIBLE);
                        // placeholderView is assigned in startPlayback before prepare. Reaching
                        // READY therefore assumes startPlayback got that far.
                        placeholderView.setVisibility(View.GONE);

                        // The icon follows the remembered volume, not the player's own volume, so
                        // a fresh item shows muted when volume is 0.
                        if (volume == 0) {
                            volumeButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, DrawableIds.volumeOff));
                        } else {
                            volumeButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, DrawableIds.volumeOn));
                        }
                        break;
                    case Player.STATE_ENDED:
                        // At the end of the video the row goes back to its placeholder and
                        // playingPosition is reset to -1. Stopping the player leaves it idle but
                        // keeps it allocated for reuse.
                        detachPlayerView(playerView);
                        playingPosition = -1;
                        playerView.setVisibility(View.GONE);
                        placeholderView.setVisibility(View.VISIBLE);
                        player.stop();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            public void onSeekProcessed() {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }
        });
    }

    /**
     * Start the Video Loading From Obtained URL String
     * ,AutoPlayPosition and Player References
     *
     * @param viewHolder    ReferanceID for RecyclerView Pos Manipulations
     * @param container     Containing ViewGroup from Where This Player should be Attached to
     * @param layoutManager LayoutManager of RecyclerView From Adapter
     * @param placeHolder   View shown while the player is not visible
     * @param videoUrl      URL of the video to play
     */
    private void startPlayback(final RecyclerView.ViewHolder viewHolder, ViewGroup container, LinearLayoutManager layoutManager, View placeHolder, String videoUrl) {
        // Clears any previous row first: detaches the view, shows the old placeholder and stops
        // the player. This also resets playingPosition to -1.
        stopPlayback(viewHolder);

        if (player == null) {
            // Lazy creation. This path also runs again after onDetachedFromWindow has released the
            // player.
            initPlayer(hostContext);
        }

        this.viewHolder = viewHolder;
        this.videoUrl = videoUrl;

        final int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        // Only the first two visible items are considered
        if (lastPosition - firstPosition > 1) {
            // Limits the choice to the first two visible rows. For example, first 3 and last 6
            // become 3 and 4.
            lastPosition = firstPosition + 1;
        }

        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing is laid
        // out, so playback is skipped.
        if (firstPosition < 0 || lastPosition < 0) {
            return;
        }

        int targetPosition = firstPosition;

        // Find the most convinient visible item on RecyclerView
        if (firstPosition != lastPosition
                && getItemOffset(firstPosition, layoutManager, viewHolder) <= getItemOffset(lastPosition, layoutManager, viewHolder)) {
            targetPosition = lastPosition;
        }

        if (targetPosition < 0) {
            return;
        }

        // Skip if already playing
        if (targetPosition == playingPosition) {
            return;
        }

        playingPosition = targetPosition;

        if (playerView == null) {
            return;
        }

        // Hide the Player inside recycler View cell
        playerView.setVisibility(View.INVISIBLE);
        // Remove Any Previous Player View From Parent
        detachPlayerView(playerView);

        // Converts the adapter position into a child index. With target 4 and first visible 3,
        // child 1 is used.
        View checkingCurrentCellView =
                getChildAt(targetPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());

        if (checkingCurrentCellView == null) {
            return;

        } else if (viewHolder == null) {
            // With no view holder there is no item view to track, so the row is marked as not
            // playing.
            playingPosition = -1;
            return;
        }

        this.placeholderView = placeHolder;
        this.container = container;

        // Replaces the listener set in setupClickListeners with the same mute toggle, bound again
        // on each playback.
        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A player volume of 0 means muted. Unmuting stores the current music-stream level
                // in volume and sets the player to full volume. Muting stores 0, so later items
                // start muted.
                if (player.getVolume() == 0) {
                    volumeButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(hostContext, DrawableIds.volumeOn));
                    audioManager = (AudioManager) hostContext.getSystemService(Context.AUDIO_SERVICE);
                    volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    player.setVolume(1f);
                } else {
                    volumeButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(hostContext, DrawableIds.volumeOff));
                    player.setVolume(0);
                    volume = 0;
                }
            }
        });

        container.addView(playerView);
        // The view must be in the container before isAttached is set, so the detach listener can
        // find this row's itemView.
        isAttached = true;

        // Stored so the child-detach listener can tell when this row scrolls away.
        this.itemView = viewHolder.itemView;

        playerView.requestFocus();
        playerView.setPlayer(player);

        // Initialization Factories
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(activity).build();
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(
                        activity,
                        Util.getUserAgent(activity, "android_wave_list"),
                        bandwidthMeter);

        // A null URL leaves the view attached but invisible, with nothing prepared.
        if (videoUrl != null) {

            mediaItem = MediaItem.fromUri(videoUrl);
            player.setMediaItem(mediaItem);
            player.prepare();

            // Playback starts as soon as enough is buffered. The spinner stays visible until the
            // READY state hides it.
            player.setPlayWhenReady(true);
            playerView.setVisibility(View.VISIBLE);
            placeHolder.setVisibility(View.GONE);

            showProgressBar();
        }

        // Applies the remembered volume, so a muted choice carries over from the previous item.
        player.setVolume(volume);
    }

    /**
     * Plays the given video: YouTube links are opened in the YouTube player,
     * any other URL is played inside the list
     *
     * @param viewHolder             ReferanceID for RecyclerView Pos Manipulations
     * @param refferalView           Containing ViewGroup from Where This Player should be Attached to
     * @param layoutManager          LayoutManager of RecyclerView From Adapter
     * @param stringVideoPlaceHolder View shown while the player is not visible
     * @param url                    URL of the video
     * @param title                  Player initial title
     * @param canAutomate            Whether should the video play automatically
     */
    public void playVideo(RecyclerView.ViewHolder viewHolder, ViewGroup refferalView, LinearLayoutManager layoutManager, View stringVideoPlaceHolder, String url, boolean showPlayControl, boolean isFullScreen, String title, boolean canAutomate) {
        // url must not be null. The pattern matches any URL that contains youtube or youtu.be (the
        // dot is a regex wildcard), and such URLs are handed to the external YouTube player
        // instead of playing in the list.
        if (url.matches(".*(youtube|youtu.be).*")) {
            String videoId = AppUtils.extractYoutubeId(url);
            IntentUtils.playYouTubeVideo(activity, videoId, "Youtube", "", canAutomate, title);
        } else {
            startPlayback(viewHolder, refferalView, layoutManager, stringVideoPlaceHolder, url);
        }
    }

    /**
     * Distance of the view holder's item from the edge of the screen
     *
     * @param itemPosition  Position of the item being compared
     * @param layoutManager LayoutManager of the Adapter
     * @param viewHolder    View holder whose item is measured
     * @return Visible distance used to choose the item to play
     */
    private int getItemOffset(final int itemPosition, final LinearLayoutManager layoutManager, RecyclerView.ViewHolder viewHolder) {
        // The viewHolder argument is not read. The score depends only on the row at itemPosition.
        final int firstPosition = layoutManager.findFirstVisibleItemPosition();
        final View child = getChildAt(itemPosition - firstPosition);

        if ((child == null)) {
            // A row without a child view scores 0, so the other candidate wins or ties.
            return 0;
        }

        final int location[] = new int[2];
        child.getLocationInWindow(location);

        // Determine if view is outside of visible item rect
        return (location[1] < 0) ? location[1] + viewWidth : viewHeight - location[1];
    }

    /**
     * Prevent Already attached Player Added To Prevent Future Conflict
     *
     * @param playerView
     */
    private void detachPlayerView(StyledPlayerView playerView) {
        ViewGroup videoParentView = (ViewGroup) playerView.getParent();

        // Nothing to do when the view is not in any container, so repeated calls are harmless.
        if (videoParentView == null) {
            return;
        }

        int index = videoParentView.indexOfChild(playerView);
        if (index >= 0) {
            videoParentView.removeViewAt(index);
            // Cleared only on an actual removal, which keeps the child-detach listener from acting
            // on a row the view already left.
            isAttached = false;
        }
    }

    /**
     * Stops playback and detaches the player view
     *
     * @param viewHolder
     */
    public void stopPlayback(RecyclerView.ViewHolder viewHolder) {
        // Does nothing to the view before initPlayer has run. The viewHolder argument is not read.
        if (playerView != null) {
            detachPlayerView(playerView);
            playingPosition = -1;

            playerView.setVisibility(GONE);
        }

        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }

        if (player != null) {
            // stop keeps the player instance for the next startPlayback; only onDetachedFromWindow
            // releases it.
            player.stop();
        }
    }

    /**
     * Pauses playback and opens the video in fullscreen
     */
    private OnClickListener fullscreenBtnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pauses inline playback first, then hands the URL and current position to the
            // fullscreen screen so it can resume from the same point.
            pausePlayback();
            IntentUtils.startFullscreenVideoForResult(activity, videoUrl, getCurrentSeekTime());
        }
    };

    private OnClickListener volumeButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // A player volume of 0 means muted. Unmuting sets the player's full volume (the music
            // stream keeps its own level), and muting stores 0 so later items start muted.
            if (player.getVolume() == 0) {
                volumeButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(hostContext, DrawableIds.volumeOn));
                audioManager = (AudioManager) hostContext.getSystemService(Context.AUDIO_SERVICE);
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                player.setVolume(1f);
            } else {
                volumeButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(hostContext, DrawableIds.volumeOff));
                player.setVolume(0);
                volume = 0;
            }
        }
    };

    /**
     * Bind Views to Thier Respected Variables
     *
     * @param view
     */
    private void bindPlayerViews(StyledPlayerView view) {
        fullscreenButton = view.findViewById(ViewIds.fullscreenButton);
        volumeButton = view.findViewById(ViewIds.volumeButton);
        progressBar = view.findViewById(ViewIds.progressBar);
        titleView = view.findViewById(ViewIds.titleText);
        subtitleView = view.findViewById(ViewIds.subtitleText);
        // The error overlay starts hidden and is shown only by showErrorOverlay.
        playerOverlay = view.findViewById(ViewIds.errorOverlay);
        replayButton = view.findViewById(ViewIds.retryButton);

        if (playerOverlay != null) {
            playerOverlay.setVisibility(GONE);
        }
    }

    private void setupClickListeners() {
        // Requires the layout to contain all three buttons. A missing id would leave a null here.
        fullscreenButton.setOnClickListener(fullscreenBtnClickListener);
        volumeButton.setOnClickListener(volumeButtonClickListener);
        replayButton.setOnClickListener(replayButtonClickListener);
    }

    private void showErrorOverlay() {
        // Requires progressBar and playerOverlay to exist in the layout, since neither is
        // null-checked here.
        if (progressBar.getVisibility() == VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        playerOverlay.setVisibility(VISIBLE);
    }

    private OnClickListener replayButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry re-prepares the current media item and plays it, and turns autoPlay off.
            autoPlay = false;
            playerOverlay.setVisibility(GONE);
            player.prepare();
            player.setPlayWhenReady(true);
        }
    };

    /**
     * Seeks the player to the given position
     *
     * @param seekPosition
     */
    public void setCurrentSeekTime(long seekPosition) {
        if (player != null) {
            // Seeks within media item windowIndex, which is 0, so the position is counted from the
            // start of the current video.
            player.seekTo(this.windowIndex, seekPosition);
        }

    }

    /**
     * Sets the shutter background color of the player view
     *
     * @param backgroundColor
     */
    public void setExoPlayerBackgroundColor(int backgroundColor) {
        // playerView exists only after initPlayer, so this must come after the first playback.
        playerView.setShutterBackgroundColor(backgroundColor);
    }

    /**
     * Sets the resize mode of the player view
     *
     * @param resizeMode
     */
    public void setPlayerResizeMode(int resizeMode) {
        if (player != null) {
            // The check is on the player, so this does nothing until initPlayer has run and after
            // the player has been released.
            playerView.setResizeMode(resizeMode);
        }
    }

    /**
     * Sets the video scaling mode of the player
     *
     * @param videoScalingMode
     */
    public void setVideoScalingMode(int videoScalingMode) {
        if (player != null) {
            player.setVideoScalingMode(videoScalingMode);
        }
    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only onChanged is overridden, so only whole-data notifications refresh the empty state.
     * Item-range notifications do not.
     */
    private AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregisters from the old adapter before the swap so its changes stop toggling the
            // empty view.
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }

        updateEmptyState();
    }

    /**
     * Perform Empty State Transitions While Update
     */
    private void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            // With zero items the empty view shows and the list hides itself; with one or more
            // items it is the other way round. This runs only when both an empty view and an
            // adapter are set.
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    /**
     * Helper To View List When its Empty
     *
     * @param emptyView
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;

        // Applies the state at once for an adapter that is already set.
        updateEmptyState();
    }
    public void setOnPlayerCallbackListener(PlayerCallback playerCallback){

    }

}
