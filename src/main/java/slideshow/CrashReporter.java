package slideshow;

import app.share.ResultHolder;

/**
 * The face-a-day slideshow screen as its loader sees it: the loader shows while the month's
 * slides are fetched, then either the slides or the error arrive.
 */
public interface CrashReporter {
    void showLoader();

    void hideLoader();

    void onDataLoaded(ResultHolder result);

    void onLoadError();
}
