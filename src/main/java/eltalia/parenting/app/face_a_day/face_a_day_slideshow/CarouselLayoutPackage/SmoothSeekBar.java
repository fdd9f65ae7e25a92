/*
 * A seek bar whose setProgress animates from the current value to the target over the platform's
 * long animation duration, instead of jumping. The bar installs itself as the real change listener
 * and keeps the client's listener aside. This lets it hold back progress callbacks that do not
 * come from the user while an animation is at an intermediate step. User changes and the final
 * animated step still reach the client. Starting a new setProgress cancels the animation that is
 * running.
 */
package eltalia.parenting.app.face_a_day.face_a_day_slideshow.CarouselLayoutPackage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SmoothSeekBar extends AppCompatSeekBar
        implements SeekBar.OnSeekBarChangeListener {

    /**
     * The client's listener. The bar itself is the one registered with the base class.
     */
    private SeekBar.OnSeekBarChangeListener progressListener;

    public SmoothSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private ValueAnimator animator;

    public void init(Context context) {
    }

    /**
     * Set to false on each intermediate animation step and to true on the last one, or when an
     * animation is cancelled.
     */
    private boolean forwardAll = true;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // pass on user changes, and other changes only while no animation is between its steps
        if (fromUser || forwardAll) {
            if (progressListener != null) {
                progressListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (progressListener != null) {
            progressListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (progressListener != null) {
            progressListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        progressListener = l;
        // Registering this object routes every callback through onProgressChanged above, which
        // does the filtering.
        super.setOnSeekBarChangeListener(this);
    }

    @Override
    public void setProgress(int progress) {
        // The animation starts from the value shown now, even if an earlier animation was stopped
        // midway.
        int progressStart = this.getProgress();
        int progressEnd = progress;
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
            // This reset keeps a cancelled animation from leaving callbacks suppressed.
            forwardAll = true;
        }
        animator = ValueAnimator.ofInt(progressStart, progressEnd);
        // The duration comes from the platform resource android.R.integer.config_longAnimTime.
        animator.setDuration(this.getResources().getInteger(android.R.integer.config_longAnimTime));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int p = (int) animation.getAnimatedValue();
                        // Example: animating from 10 to 50, steps 10 to 49 set forwardAll to false
                        // and are not passed on, and step 50 sets it to true and is forwarded.
                        if (p == progressEnd)
                            forwardAll = true;
                        else
                            forwardAll = false;
                        // This calls the base class directly, because calling the override here
                        // would start a new animation on every step.
                        SmoothSeekBar.super.setProgress(p);
                    }
                }
        );
        animator.start();
    }
}
