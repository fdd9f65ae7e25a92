package confetti;

import java.util.Random;

/**
 * The line or area that confetti starts from: from (left, top) to (right, bottom).
 */
public class AnimationRect {

    final int left, top, right, bottom;

    public AnimationRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    float randomX(Random random) {
        return left + random.nextFloat() * (right - left);
    }

    float randomY(Random random) {
        return top + random.nextFloat() * (bottom - top);
    }
}
