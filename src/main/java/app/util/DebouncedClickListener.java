package app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that lets one click through per interval: a click that comes sooner than the
 * given number of milliseconds after the last one that went through is dropped.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private final long minimumIntervalMillis;
    private long lastClickTime;

    public DebouncedClickListener(long minimumIntervalMillis) {
        this.minimumIntervalMillis = minimumIntervalMillis;
    }

    public abstract void onDebouncedClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < minimumIntervalMillis) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(view);
    }
}
