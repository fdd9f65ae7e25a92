/*
 * Runs on the Timer's background thread each second and posts the current ProgressTicker to the
 * activity's handler, so the view updates happen on the main thread.
 */
package eltalia.parenting.app.face_a_day.face_a_day_slideshow;

import java.util.TimerTask;

class TickPoster extends TimerTask {
    final PlayToggleListener toggle;

    TickPoster(PlayToggleListener playToggleListener) {
        this.toggle = playToggleListener;
    }

    @Override
    public void run() {
        ActivityDraveRenSlideshow.getUiHandler(this.toggle.slideshow).post(ActivityDraveRenSlideshow.getProgressTask(this.toggle.slideshow));
    }
}
