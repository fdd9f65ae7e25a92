/*
 * Wraps a float ValueAnimator in a fluent builder that runs from 0 to 1, or from 1 to 0 when built
 * reversed. Each setter writes straight to the animator and returns the builder. onUpdate attaches
 * its listener at once, but the end listener is only stored, and build() attaches it. So onEnd
 * must come before build() for it to fire, and each build() call adds another end adapter.
 */
package ae.eltalia.shopping.parenting.animation.toolbartaptarget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

class TapTargetAnimatorBuilder {
    final ValueAnimator animator;
    /**
     * Read again when the animation ends, so replacing it after build() changes which callback
     * runs; if it was null at build(), no end adapter is added at all.
     */
    EndListener listener;

    interface UpdateListener {
        void onUpdate(float value);
    }

    interface EndListener {
        void onEnd();
    }

    protected TapTargetAnimatorBuilder() {
        this(false);
    }

    /**
     * Failures while attaching the end adapter are only printed, and the animator is still
     * returned.
     */
    public ValueAnimator build() {
        try {
            if (listener != null && animator != null) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            if (listener != null) {
                                listener.onEnd();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animator;
    }

    /**
     * Like the other setters, this changes the shared animator at once, so the last call for a
     * property wins.
     */
    public TapTargetAnimatorBuilder startDelay(long time) {
        animator.setStartDelay(time);
        return this;
    }

    public TapTargetAnimatorBuilder duration(long time) {
        animator.setDuration(time);
        return this;
    }

    public TapTargetAnimatorBuilder interpolator(TimeInterpolator interp) {
        animator.setInterpolator(interp);
        return this;
    }

    public TapTargetAnimatorBuilder onEnd(EndListener listener) {
        this.listener = listener;
        return this;
    }

    public TapTargetAnimatorBuilder onUpdate(final UpdateListener updateListener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The float cast holds because the constructor always builds the animator with
                // ofFloat.
                updateListener.onUpdate((float) animation.getAnimatedValue());
            }
        });
        return this;
    }

    public TapTargetAnimatorBuilder repeatCount(int repeatCount) {
        animator.setRepeatCount(repeatCount);
        return this;
    }

    protected TapTargetAnimatorBuilder(boolean reverse) {
        if (reverse) {
            animator = ValueAnimator.ofFloat(1f, 0f);
        } else {
            animator = ValueAnimator.ofFloat(0f, 1f);
        }
    }
}
