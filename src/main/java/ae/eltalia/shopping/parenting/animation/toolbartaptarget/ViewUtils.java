/*
 * Runs a callback once a view is laid out with a positive width and height, either at once or on
 * the next global layout pass. Also removes views from a ViewManager while ignoring a
 * NullPointerException.
 */
package ae.eltalia.shopping.parenting.animation.toolbartaptarget;

import android.view.View;
import android.view.ViewManager;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

abstract class ViewUtils {

    /**
     * Besides the ViewCompat.isLaidOut check, the view also needs a positive width and height.
     */
    private static boolean isViewReady(View view) {
        return ViewCompat.isLaidOut(view) && view.getWidth() > 0
                && view.getHeight() > 0;
    }

    static void whenLaidOut(final View view, final Runnable callback) {
        if (isViewReady(view)) {
            callback.run();
        } else {
            final ViewTreeObserver observer = view.getViewTreeObserver();
            // Global layout fires on every pass, so the listener removes itself before running the
            // callback to make it run once. This path does not re-check the size.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The observer captured earlier may no longer be alive by now, so the view's
                    // current observer is used instead.
                    removeLayoutListener((observer.isAlive()) ? observer :
                            view.getViewTreeObserver(), this);
                    callback.run();
                }
            });
        }
    }

    static void removeLayoutListener(ViewTreeObserver observer,
                                     ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }

    static void removeViewSafely(ViewManager viewManager, View view) {
        // A null manager or view makes this a no-op rather than an error.
        if (viewManager == null || view == null) {
            return;
        }

        try {
            viewManager.removeView(view);
        } catch (NullPointerException ignored) {
            // swallow
        }
    }
}
