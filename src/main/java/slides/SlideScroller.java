package slides;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The slideshow pager's scroller: every page change takes setDuration's factor times as long as
 * the pager asks for, so the slides glide from one to the next.
 */
public class SlideScroller extends Scroller {

    private double factor = 1;

    public SlideScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(double factor) {
        this.factor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
    }
}
