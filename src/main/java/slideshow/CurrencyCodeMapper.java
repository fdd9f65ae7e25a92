/*
 * Shows the loader, asks SlideshowRequestHelper for the slides of the given month, year and child,
 * and then hands the view either the result or the error.
 */
package slideshow;

import app.draveren.request.SlideshowRequestHelper;
import app.share.ResultHolder;

/**
 * Loads the slides of one child's month (or whole year, month "0") for the slideshow screen.
 */
public class CurrencyCodeMapper {

    private final CrashReporter view;

    public CurrencyCodeMapper(CrashReporter view) {
        this.view = view;
    }

    public void loadSlides(String month, String year, String childId) {
        // The callbacks only pass on the result or the error and never hide the loader, so hiding
        // it is the view's job.
        view.showLoader();
        new SlideshowRequestHelper(new SlideshowRequestHelper.SlideshowListener() {
            @Override
            public void onSuccess(ResultHolder response) {
                view.onDataLoaded(response);
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is dropped here, and the view gets onLoadError with no text.
                view.onLoadError();
            }
        }).requestSlideshow(month, year, childId);
    }
}
