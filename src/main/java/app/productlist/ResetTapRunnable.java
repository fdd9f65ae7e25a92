/*
 * Delayed task that re-enables double-tap handling on the row holder reached through its detector.
 */
package app.productlist;

class ResetTapRunnable implements Runnable {
    final DoubleTapDetector doubleTapDetector;
    ResetTapRunnable(DoubleTapDetector doubleTapDetector) {
        this.doubleTapDetector = doubleTapDetector;
    }

    public void run() {
        MemoryViewHolder.setTapEnabled(this.doubleTapDetector.touchListener.holder, true);
    }
}
