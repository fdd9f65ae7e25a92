/*
 * Toggles slideshow playback, both from the play button and from the seek bar's drag callbacks,
 * which set the playing flag before calling performClick. Starting builds a fresh Handler,
 * ProgressTicker and Timer, schedules TickPoster every 1000 ms, and starts the looping music.
 * Pausing cancels the timer and pauses the music. Each click that gets past the music checks flips
 * the activity's playing flag and hides the controls layout.
 */
package eltalia.parenting.app.face_a_day.face_a_day_slideshow;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import eltalia.parenting.app.R;

import java.io.File;
import java.util.Timer;

class PlayToggleListener implements View.OnClickListener {
    final ActivityDraveRenSlideshow slideshow;

    /**
     * ProgressTicker reads slideCount and maxProgress to detect the last slide and the end of the
     * show.
     */
    final int slideCount;

    final int maxProgress;

    PlayToggleListener(ActivityDraveRenSlideshow activityDraveRenSlideshow, int slideCount, int maxProgress) {
        this.slideshow = activityDraveRenSlideshow;
        this.slideCount = slideCount;
        this.maxProgress = maxProgress;
    }

    @Override
    public void onClick(View view) {
        // A click does nothing until the track is in the files directory, and isMusicReady may
        // start the download along the way.
        if (ActivityDraveRenSlideshow.isMusicReady(this.slideshow)) {
            // The player built in setupViewPager is null if the track was not there yet, so it is
            // created here once the file exists. If creation still fails, the click is dropped
            // without toggling.
            if (ActivityDraveRenSlideshow.getMusicPlayer(this.slideshow) == null) {
                ActivityDraveRenSlideshow activity = this.slideshow;
                ActivityDraveRenSlideshow.setMusicPlayer(activity,
                        MediaPlayer.create(activity, Uri.parse(ActivityDraveRenSlideshow.getFilesDirPath(this.slideshow) + File.separator + "background_music.mp3")));
                if (ActivityDraveRenSlideshow.getMusicPlayer(this.slideshow) == null) {
                    return;
                }
                ActivityDraveRenSlideshow.getMusicPlayer(this.slideshow).setAudioStreamType(AudioManager.STREAM_MUSIC);
                ActivityDraveRenSlideshow.getMusicPlayer(this.slideshow).setLooping(true);
            }
            if (ActivityDraveRenSlideshow.isPlaying(this.slideshow)) {
                ActivityDraveRenSlideshow.getPlayButton(this.slideshow).setText(this.slideshow.getString(R.string.play_icon));
                if (!(ActivityDraveRenSlideshow.getProgressTimer(this.slideshow) == null || ActivityDraveRenSlideshow.getMusicPlayer(this.slideshow) == null)) {
                    ActivityDraveRenSlideshow.getProgressTimer(this.slideshow).cancel();
                    ActivityDraveRenSlideshow.getMusicPlayer(this.slideshow).pause();
                    try {
                        AnalyticsEvents.trackMemoriesDraveRen("Slideshow|Stop", "", ActivityDraveRenSlideshow.getAnalyticsPage(this.slideshow));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ActivityDraveRenSlideshow.getPlayButton(this.slideshow).setText(this.slideshow.getString(R.string.pause_icon));
                // A handler left over from an earlier play means a ticker may be queued and the
                // old timer may still run. Both are cleared so that ticks from the old run do not
                // add to the new one.
                if (ActivityDraveRenSlideshow.getUiHandler(this.slideshow) != null) {
                    ActivityDraveRenSlideshow.getUiHandler(this.slideshow).removeCallbacks(ActivityDraveRenSlideshow.getProgressTask(this.slideshow));
                    ActivityDraveRenSlideshow.getProgressTimer(this.slideshow).cancel();
                }
                // The Handler binds to the looper of the clicking thread, which is the main
                // thread, so ProgressTicker's view updates run there.
                ActivityDraveRenSlideshow.setUiHandler(this.slideshow, new Handler());
                ActivityDraveRenSlideshow.setProgressTask(this.slideshow, new ProgressTicker(this));
                ActivityDraveRenSlideshow.setProgressTimer(this.slideshow, new Timer());
                // A delay of 0 posts the first tick at once, so one second is counted as soon as
                // play starts.
                ActivityDraveRenSlideshow.getProgressTimer(this.slideshow).schedule(new TickPoster(this), 0, 1000);
                ActivityDraveRenSlideshow.getMusicPlayer(this.slideshow).start();
                try {
                    FirebaseAnalyticsHelper.trackDraveRenViewSlideshowPlayed(this.slideshow);
                    AnalyticsEvents.trackMemoriesDraveRen("Slideshow|Play", "", ActivityDraveRenSlideshow.getAnalyticsPage(this.slideshow));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The flag flips after either branch, so the next click sees the new state.
            ActivityDraveRenSlideshow.setPlaying(this.slideshow, !ActivityDraveRenSlideshow.isPlaying(this.slideshow));
            if (ActivityDraveRenSlideshow.getControlsLayout(this.slideshow).getVisibility() == View.VISIBLE) {
                ActivityDraveRenSlideshow.getControlsLayout(this.slideshow).setVisibility(View.GONE);
            }
        }
    }
}
