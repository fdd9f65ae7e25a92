/*
 * Shows the time left until a reference timestamp and refreshes it through a handler created with
 * the view. setReferenceTime builds a CountdownRunnable, which calls updateText and then reposts
 * itself one second later. Attaching or becoming visible posts it again, and detaching or hiding
 * removes it. Under a day the text reads "h:m:s", and from a day up it reads "d:h". Once the time
 * runs out, stopUpdating is called and the last text stays. referenceTime survives saving and
 * restoring state through SavedState.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import listeners.RelativeTimeListener;
import app.log.Logger;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.concurrent.TimeUnit;

/**
 * A text view that counts down to a reference time and refreshes itself every second.
 */
public class RelativeTimeTextView extends RobotoTextView {

    private String tag;

    /**
     * Epoch milliseconds to count down to, compared with System.currentTimeMillis. -1 makes
     * updateText skip drawing.
     */
    private long referenceTime;
    private Handler handler;
    private boolean isUpdating = false;
    private String prefix, suffix;
    String cpid;

    /**
     * Null until setReferenceTime first runs. stopUpdating and startUpdating act on whatever
     * instance this holds at the time of the call.
     */
    private CountdownRunnable countdownRunnable;

    /**
     * A runnable which updates the view, and then posts a delayed action
     * to itself to update the view again after 1 second has passed.
     */
    private class CountdownRunnable implements Runnable {
        private long referenceTime;

        CountdownRunnable(long timeToCount) {
            this.referenceTime=timeToCount;
        }

        @Override
        public void run() {
            updateText();

            // Reposting itself is what keeps the countdown ticking. handler.removeCallbacks with
            // this instance cancels the pending post.
            handler.postDelayed(this, 1000);
        }
    }

    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tag = RelativeTimeTextView.class.getSimpleName();
        // Binds to the looper of the thread that constructs the view, so every refresh runs on
        // that thread.
        handler = new Handler();
        cpid = "-1";
    }

    public void setListener(RelativeTimeListener listener) {
    }

    /**
     * Gets the {@link CharSequence} which is displayed by this view
     * based on referenceTime and the current time.
     */
    private CharSequence getRelativeTimeDisplayString() {
        CharSequence cs = null;
        long currentTime = System.currentTimeMillis();
        // Positive while the reference time is still ahead. For example, a reference 3,723,000 ms
        // from now gives "1h:2m:3s".
        long diff = referenceTime-currentTime;

        if (diff >= 0) {
            cs = formatDuration(diff);
        }

        // At exactly zero the formatted text is discarded. Zero or less calls stopUpdating and
        // returns "", which updateText treats as no change.
        if (diff >= 1) {
            Logger.getInstance().logDebug("Actual Timer", cs+"");
            return cs;
        } else {
            stopUpdating();
            return "";
        }
    }

    /**
     * Splits milliseconds into units by subtracting each larger unit before converting the
     * remainder, with no zero padding. 90,061,000 ms is 1 day plus 1 h 1 m 1 s, giving "1d:1h".
     * 3,723,000 ms is 0 days, giving "1h:2m:3s". Zero gives "0h:0m:0s", and negative input throws.
     */
    public static CharSequence formatDuration(long time) {
        if (time < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        long days = TimeUnit.MILLISECONDS.toDays(time);
        time -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(time);
        time -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(time);
        time -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(time);

        StringBuilder sb;
        if (new Long(days).equals(new Long(0))){  //If days>0 then eliminate mins and seconds
            sb = new StringBuilder(64);
            sb.append(hours);sb.append("h");
            sb.append(":");
            sb.append(minutes);sb.append("m");
            sb.append(":");
            sb.append(seconds);sb.append("s");
        }else{
            sb = new StringBuilder(64);
            sb.append(days);sb.append("d");
            sb.append(":");
            sb.append(hours);sb.append("h");
        }

        return(sb.toString());
    }

    private void startUpdating() {
        // Posting without delay makes the first refresh happen on the next looper pass rather than
        // inside this call.
        handler.post(countdownRunnable);
        isUpdating = true;
    }

    private void updateText() {
        // -1 counts as unset and leaves the text as it is.
        if (referenceTime==-1) {
            return;
        }

        CharSequence cs = getRelativeTimeDisplayString();
        // An empty string means the countdown has ended. The previous text is kept instead of
        // being cleared.
        if (!cs.equals("")) {
            setText(cs);
        }
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Stops the periodic updating of the displayed countdown.
     */
    public void stopUpdating() {
        Logger.getInstance().logDebug("stopTaskForPeriodicallyUpdatingRelativeTime", "in stopTaskForPeriodicallyUpdatingRelativeTime ");
        // Removes pending posts of the current runnable only. An instance already replaced in
        // countdownRunnable is not affected.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the refresh loop on attach, using the runnable from the last setReferenceTime.
        startUpdating();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopUpdating();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only referenceTime is saved. prefix, suffix and cpid are not part of the saved state.
        SavedState ss = new SavedState(superState);
        ss.referenceTime = this.referenceTime;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if(!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        // The restored time applies from the next refresh. No new runnable is built here, so
        // countdownRunnable keeps its earlier instance.
        this.referenceTime = ss.referenceTime;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    /**
     * Stops updating while the view is hidden and resumes when it is visible again.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Hiding removes the pending refresh. VISIBLE posts the runnable again.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {

            stopUpdating();

        }
        else {

            startUpdating();
        }
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        updateText();
    }

    /**
     * Sets the time to count down to and restarts the periodic updates.
     */
    public void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
        // Runs before the runnable is replaced, so the old instance's pending post can still be
        // found and removed. Otherwise two loops would tick.
        stopUpdating();
        countdownRunnable = new CountdownRunnable(this.referenceTime);
        startUpdating();
        // Draws the new value at once instead of waiting for the posted run.
        updateText();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        updateText();
    }

    /**
     * Carries referenceTime through the platform's instance-state mechanism alongside the
     * TextView's own state.
     */
    public static class SavedState extends BaseSavedState {

        private long referenceTime;

        public SavedState(Parcelable parcel) {
            super(parcel);
        }

        private SavedState(Parcel in) {
            super(in);
            referenceTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the superclass state, so the Parcel constructor reads it back in the
            // same order.
            dest.writeLong(referenceTime);
        }

        /**
         * Lets the platform recreate SavedState from a Parcel through the private constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
