/*
 * start() adds a full-size ConfettiView to the container and drives everything from a
 * ValueAnimator. Each update measures the time since the previous update and calls step. step
 * emits new pieces, advances and culls the particles list, and asks the view to redraw;
 * ConfettiView.onDraw reads that same list. terminate cancels the animator, detaches the view and
 * fires onAnimationEnded, and step calls it once emission is over and the list is empty.
 */
package confetti;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import particles.Particle;

/**
 * Throws confetti over a container: pieces start on the source line, fly with the start velocity
 * plus a random share of the spread, turn as they go, and are dropped once they leave the
 * container. Pieces are emitted at the given speed (per second) for the given duration, and for as
 * many further rounds as the repeat count when repeating.
 */
public class ConfettiAnimator {

    public interface Listener {
        void onAnimationStarted(ConfettiAnimator animator);

        void onAnimationEnded(ConfettiAnimator animator);

        void onParticleAdded(Particle particle);

        void onParticleRemoved(Particle particle);
    }

    private final Random random = new Random();
    private final ParticleFactory factory;
    private final AnimationRect source;
    private final ViewGroup container;
    private final ConfettiView view;
    private final List<Particle> particles = new ArrayList<>();
    /**
     * All zero unless setStartPoint, setEndPoint and setAngles are called.
     */
    private float velocityX, velocityY, spreadX, spreadY, initialRotation, rotationalVelocity;
    private boolean repeating;
    private int repeatCount;
    private long duration = 5000;
    private float speed = 10;
    private Listener listener;
    private ValueAnimator animator;
    /**
     * Play time of the previous update in milliseconds, or -1 before the first update, so the
     * first frame advances pieces by zero seconds.
     */
    private long lastFrame;
    /**
     * Fractional pieces carried between frames, so low speeds still emit. At speed 10 with 16 ms
     * frames, each frame adds 0.16, and a piece comes out about every seventh frame.
     */
    private float pending;

    public ConfettiAnimator(Context context, ParticleFactory factory, AnimationRect source, ViewGroup container) {
        this.factory = factory;
        this.source = source;
        this.container = container;
        this.view = new ConfettiView(context);
    }

    /** The start velocity in pixels per second. */
    public ConfettiAnimator setStartPoint(float velocityX, float velocityY) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        return this;
    }

    /** The most that is randomly added to the start velocity, in pixels per second. */
    public ConfettiAnimator setEndPoint(float spreadX, float spreadY) {
        this.spreadX = spreadX;
        this.spreadY = spreadY;
        return this;
    }

    /** The largest start rotation and turning speed, in degrees and degrees per second. */
    public ConfettiAnimator setAngles(float initialRotation, float rotationalVelocity) {
        this.initialRotation = initialRotation;
        this.rotationalVelocity = rotationalVelocity;
        return this;
    }

    public ConfettiAnimator setRepeating(boolean repeating) {
        this.repeating = repeating;
        return this;
    }

    public ConfettiAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ConfettiAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ConfettiAnimator setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public ConfettiAnimator setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public ConfettiAnimator start() {
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Total emission time in milliseconds. With duration 5000, repeating on and repeatCount 2,
        // pieces come out for 15000 ms; without repeating, the count is ignored.
        final long emitFor = duration * (repeating ? repeatCount + 1 : 1);
        animator = ValueAnimator.ofFloat(0f, 1f);
        // The animator only supplies frame ticks; the run ends through terminate, not through this
        // duration.
        animator.setDuration(Long.MAX_VALUE);
        lastFrame = -1;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = animation.getCurrentPlayTime();
                // Seconds since the previous update: updates at 1000 and 1016 ms give 0.016.
                float seconds = lastFrame < 0 ? 0 : (now - lastFrame) / 1000f;
                lastFrame = now;
                step(seconds, now < emitFor);
            }
        });
        animator.start();
        if (listener != null) {
            listener.onAnimationStarted(this);
        }
        return this;
    }

    public void terminate() {
        if (animator != null) {
            // Nulling the animator makes a second terminate do nothing, so onAnimationEnded fires
            // once per run.
            animator.cancel();
            animator = null;
            container.removeView(view);
            if (listener != null) {
                listener.onAnimationEnded(this);
            }
        }
    }

    private void step(float seconds, boolean emitting) {
        if (emitting) {
            pending += speed * seconds;
            while (pending >= 1) {
                pending -= 1;
                Particle particle = factory.createParticle(random);
                // Horizontal spread goes either way at random, while vertical spread only adds.
                // Rotation and turning speed are drawn from zero up to their set maximum. For
                // example, velocityX 0 with spreadX 200 gives between -200 and 200 px/s.
                particle.launch(source.randomX(random), source.randomY(random),
                        velocityX + random.nextFloat() * spreadX * (random.nextBoolean() ? 1 : -1),
                        velocityY + random.nextFloat() * spreadY,
                        random.nextFloat() * initialRotation,
                        random.nextFloat() * rotationalVelocity);
                particles.add(particle);
                if (listener != null) {
                    listener.onParticleAdded(particle);
                }
            }
        }
        // An iterator lets pieces be removed while the list is walked.
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle particle = it.next();
            particle.advance(seconds);
            // Reads the container's size on every frame, so resizing the container moves the edge
            // where pieces are dropped.
            if (particle.isOutside(container.getWidth(), container.getHeight())) {
                it.remove();
                if (listener != null) {
                    listener.onParticleRemoved(particle);
                }
            }
        }
        view.invalidate();
        // While emission runs, an empty list does not end the run; after it stops, the frame that
        // removes the last piece terminates.
        if (!emitting && particles.isEmpty()) {
            terminate();
        }
    }

    private class ConfettiView extends View {
        ConfettiView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws from the same list that step fills and culls.
            for (Particle particle : particles) {
                particle.draw(canvas);
            }
        }
    }
}
