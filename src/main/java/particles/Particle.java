package particles;

import android.graphics.Canvas;

/**
 * One piece of confetti: where it is, how fast it moves and turns, and how it draws itself.
 */
public abstract class Particle {

    float x, y, velocityX, velocityY, rotation, rotationalVelocity;

    /** Puts the particle at its start with its speeds, in pixels and degrees per second. */
    public void launch(float x, float y, float velocityX, float velocityY, float rotation, float rotationalVelocity) {
        this.x = x;
        this.y = y;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.rotation = rotation;
        this.rotationalVelocity = rotationalVelocity;
    }

    /** Moves the particle on by the given seconds. */
    public void advance(float seconds) {
        x += velocityX * seconds;
        y += velocityY * seconds;
        rotation += rotationalVelocity * seconds;
    }

    /** @return whether the particle has left the area of the given size */
    public boolean isOutside(int width, int height) {
        float margin = getSize();
        return y - margin > height || x + margin < 0 || x - margin > width;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        drawParticle(canvas);
        canvas.restore();
    }

    /** Draws the particle centred on the origin. */
    protected abstract void drawParticle(Canvas canvas);

    protected abstract float getSize();
}
