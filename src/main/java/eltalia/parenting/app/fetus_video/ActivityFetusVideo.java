/*
 * Plays a single video whose URL is fetched when the screen opens, under a toolbar title built
 * from the user's profile. onCreate fixes the orientation, reads the from_notification extra and
 * sets the title. It then calls requestVideoData when online or showHeader when offline, and
 * onReset repeats that choice. A successful request builds the player in showVideo; pause, resume
 * and destroy then pause, resume and release it. Profile callbacks set userDataUpdated and rebuild
 * the title, and onResume rebuilds it again while that flag is set.
 */
package eltalia.parenting.app.fetus_video;

import app.common.AppUtils2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import callbacks.StatusCallback;

import app.config.UserProfile;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import app.log.Logger;

import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import solvevel.SolveVelRequestHelper;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.customexoplayerview.CustomExoPlayerView;
import eltalia.parenting.app.customexoplayerview.VideoPlayerView;

/**
 * Plays the fetal development video. The URL comes from SolveVelRequestHelper, and the toolbar
 * title carries the user's name when the session is valid.
 */
public class ActivityFetusVideo extends BaseCommunityActivity implements StatusCallback {

    private final String tag = "ActivityFetusVideo";
    /**
     * Null until a video URL arrives and again after onDestroy, so every player call checks for
     * null first.
     */
    CustomExoPlayerView playerView;
    VideoPlayerView videoView;
    private String sourceLabel = "";
    /**
     * Sent to analytics in onCreate and handed to the player in showVideo.
     */
    private String breadcrumb = "Fetal Development Video|Landing|Community";
    UserProfile userSession;
    private String pageTitle;
    /**
     * Once a profile callback sets it, it stays true, so every later onResume re-reads UserProfile
     * and rebuilds the title.
     */
    private boolean userDataUpdated = false;
    /**
     * Read from the launching intent; true sends back presses to openHome and is also passed to
     * the player.
     */
    private boolean fromNotification = false;

    @Override
    public void onShow() {
        Logger.getInstance().logError(tag, "onUserDataUpdated:");

        userSession = UserProfile.getInstance(this);
        userDataUpdated = true;
        updateTitle();
    }

    @Override
    public void onHide() {
    }

    @Override
    protected void onDestroy() {
        try {
            if (playerView != null) {
                // Releasing and then nulling the player makes the null checks in the other
                // callbacks skip it afterwards.
                playerView.releasePlayer();
                playerView = null;
            }

            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pausePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userDataUpdated) {
            userSession = UserProfile.getInstance(this);
            updateTitle();
        }
        if (playerView != null) {
            playerView.resumePlayer();
        }
    }

    @Override
    public void onReset() {
        if (AppUtils2.isNetworkAvailable(this)) {
            requestVideoData();
        } else {
            showHeader();
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        userSession = UserProfile.getInstance(this);
        userDataUpdated = true;
        updateTitle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 691 returns with an optional video_position extra. When the data is null or
        // the extra is missing, the player's current position is kept, and playback resumes either
        // way.
        if (requestCode == 691) {
            if (playerView != null) {
                playerView.setCurrentSeekTime(data != null ? data.getLongExtra("video_position", playerView.getCurrentSeekTime()) : playerView.getCurrentSeekTime());
                playerView.resumePlayer();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // A notification launch goes to openHome instead of finishing back to the previous screen.
        if (fromNotification) {
            openHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Appends the separator and the full name to fetal_video_title only when the session is valid
     * and the name is non-blank after trimming. For example, a full name of "  " trims to length 0
     * and leaves just the base title. Every other case, including a null profile, also uses the
     * base title.
     */
    public void updateTitle() {

        userSession = UserProfile.getInstance(this);
        if (userSession != null) {
            if (userSession.isUserSessionValid()) {
                UserProfile profile = userSession;
                if (profile.getFullName() != null && profile.getFullName().trim().length() > 0) {
                    pageTitle = getString(StringRes.fetal_video_title) + getString(StringRes.title_name_separator) + profile.getFullName();
                    showToolbarTitle(pageTitle, null);
                } else {
                    pageTitle = getString(StringRes.fetal_video_title);
                    showToolbarTitle(pageTitle, null);
                }
            } else {
                pageTitle = getString(StringRes.fetal_video_title);
                showToolbarTitle(pageTitle, null);
            }
        } else {
            pageTitle = getString(StringRes.fetal_video_title);
            showToolbarTitle(pageTitle, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_fetus_video);

        // Only API level 26 exactly leaves the orientation unspecified; every other version is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must run before the player is built, because fromNotification is passed into initPlayer
        // and read by onBackPressed.
        checkNotificationExtra();

        videoView = (VideoPlayerView) findViewById(ViewIds.video_player_view);

        // Registers this activity so onShow refreshes the title when the user data changes.
        registerCommunityReceiver(this);

        showProfileView();
        hideBottomButton();

        try {
            FirebaseAnalyticsHelper.trackFetusVideoTab(activityContext);
            AnalyticsEvents.trackEvent(breadcrumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateTitle();


        if (AppUtils2.isNetworkAvailable(this)) {
            requestVideoData();
        } else {
            showHeader();
        }

        FirebaseAnalyticsHelper.trackParentingToolLanding(this, "Fetal Developement Video", "", "");
    }

    private void checkNotificationExtra() {
        if (getIntent().hasExtra("from_notification")) {
            fromNotification = getIntent().getBooleanExtra("from_notification", false);
        }
    }

    private void requestVideoData() {
        showNetworkBanner();
        SolveVelRequestHelper requestHelper = new SolveVelRequestHelper(new SolveVelRequestHelper.ArticleCallback() {

            @Override
            public void onError(String message, int errorCode) {
                hideNetworkBanner();
            }

            @Override
            public void onSuccess(String videoUrl) {
                hideNetworkBanner();
                // The token response can arrive after the activity is destroyed, and this check
                // skips building a player then. onError only hides the banner, so a retry is left
                // to onReset.
                if (isDestroyed()) {
                    return;
                }
                showVideo(videoUrl);
            }
        });

        requestHelper.requestToken();
    }

    private void showVideo(String path) {
        // Builds the player from the fetched path, the breadcrumb and fromNotification; when
        // initPlayer returns null the padding and volume setup are skipped.
        playerView = videoView.initPlayer(activityContext, path, "", false, false, breadcrumb, fromNotification);
        if (playerView != null) {
            // setPadding takes pixels, so the 80 is not scaled by screen density.
            playerView.setPadding(0,0,0,80);
            playerView.hideVolumeButton();
        }

        // Falls back to the base title if updateTitle has not set one yet.
        if (pageTitle == null) {
            pageTitle = getString(StringRes.fetal_video_title);
        }
    }
}
