/*
 * Advances the slideshow by one second on the main thread each time TickPoster posts it, and keeps
 * the per-slide and total counters on the activity. When a slide's time is up it moves the pager
 * on. It then pushes the total to the seek bar and ends the show once the bar reaches its maximum.
 */
package eltalia.parenting.app.face_a_day.face_a_day_slideshow;

import eltalia.parenting.app.fetus_movement.kids_info.NonSwipeableViewPager;

class ProgressTicker implements Runnable {
    final PlayToggleListener toggle;

    ProgressTicker(PlayToggleListener playToggleListener) {
        this.toggle = playToggleListener;
    }

    @Override
    public void run() {
        ActivityDraveRenSlideshow elapsedSlideshow = this.toggle.slideshow;
        ActivityDraveRenSlideshow.setSlideElapsed(elapsedSlideshow, ActivityDraveRenSlideshow.getSlideElapsed(elapsedSlideshow) + 1000);
        ActivityDraveRenSlideshow progressSlideshow = this.toggle.slideshow;
        ActivityDraveRenSlideshow.setProgressMs(progressSlideshow, ActivityDraveRenSlideshow.getProgressMs(progressSlideshow) + 1000);
        // The counters grow in 1000 ms steps, so with 4000 ms slides this holds on every fourth
        // tick.
        if (ActivityDraveRenSlideshow.getSlideElapsed(this.toggle.slideshow) % ActivityDraveRenSlideshow.getSlideDuration(this.toggle.slideshow) == 0) {
            if (ActivityDraveRenSlideshow.getCurrentPage(this.toggle.slideshow) == this.toggle.slideCount) {
                ActivityDraveRenSlideshow.finishSlideshowFromOutside(this.toggle.slideshow);
            }
            NonSwipeableViewPager nonSwipeableViewPager = ActivityDraveRenSlideshow.pager;
            ActivityDraveRenSlideshow pageSource = this.toggle.slideshow;
            ActivityDraveRenSlideshow pageTarget = this.toggle.slideshow;
            int currentPage = ActivityDraveRenSlideshow.getCurrentPage(pageSource);
            ActivityDraveRenSlideshow.setCurrentPage(pageTarget, currentPage + 1);
            // The pager goes to the page before the increment. The setProgress below then fires
            // the seek bar listener, which sets currentPage and the pager again from the total
            // progress.
            nonSwipeableViewPager.setCurrentItem(currentPage, true);
            ActivityDraveRenSlideshow.setSlideElapsed(this.toggle.slideshow, 0);
        }
        ActivityDraveRenSlideshow.getSeekBar(this.toggle.slideshow).setProgress(ActivityDraveRenSlideshow.getProgressMs(this.toggle.slideshow));
        // Five slides of 4000 ms give a maximum of 20000, which is reached on the twentieth tick.
        if (ActivityDraveRenSlideshow.getSeekBar(this.toggle.slideshow).getProgress() == this.toggle.maxProgress) {
            ActivityDraveRenSlideshow.finishSlideshowFromOutside(this.toggle.slideshow);
        }
    }
}
