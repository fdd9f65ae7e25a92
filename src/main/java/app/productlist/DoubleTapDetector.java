/*
 * Handles a double tap on a memory row's image. If taps are enabled, it disables them, tags the
 * badge image with the row position and reports an image action. It then schedules
 * ResetTapRunnable to re-enable taps after 500 ms.
 */
package app.productlist;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapDetector extends GestureDetector.SimpleOnGestureListener {
    final MemoryTouchListener touchListener;

    DoubleTapDetector(MemoryTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Double taps that arrive while the flag is cleared make no callback until a pending reset
        // runs.
        if (MemoryViewHolder.isTapEnabled(this.touchListener.holder)) {
            MemoryViewHolder.setTapEnabled(this.touchListener.holder, false);
            this.touchListener.holder.badgeImage.setTag(this.touchListener.holder.getAdapterPosition());
            this.touchListener.actionListener.onImageRippleComplete(this.touchListener.holder.getAdapterPosition(), this.touchListener.holder.badgeImage);
        }

        (new Handler()).postDelayed(new ResetTapRunnable(this), 500L);
        return super.onDoubleTap(event);
    }
}
