/*
 * setViewPager builds one grey oval view per adapter page inside a centred horizontal row. It also
 * subscribes to page scrolls, which store the current dot index and the scroll fraction and then
 * redraw. dispatchDraw runs after the dots are drawn and paints a rounded bar over them, with both
 * ends placed from those two values.
 */
package eltalia.commonlibrary.ae.app.springviewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, with a highlight that springs from dot to dot as the
 * pages are swiped: its leading edge runs ahead and its trailing edge catches up.
 */
public class SpringIndicator extends FrameLayout {

    private final LinearLayout dots;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF highlight = new RectF();
    private final int dotSize;
    /**
     * The index of the dot the highlight leaves from. offset is how far the scroll has gone toward
     * the next dot, from 0 to 1.
     */
    private int position;
    private float offset;
    private int shift;

    public SpringIndicator(Context context) {
        this(context, null);
    }

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // 8 dp in pixels; at density 2 a dot is 16 px.
        dotSize = Math.round(8 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#c3519d"));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setViewPager(ViewPager viewPager) {
        dots.removeAllViews();
        final int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.LTGRAY);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Half a dot of margin on each side puts the centres two dot sizes apart, for example
            // 32 px at density 2.
            params.setMarginStart(dotSize / 2);
            params.setMarginEnd(dotSize / 2);
            dots.addView(dot, params);
        }
        position = viewPager.getCurrentItem();
        offset = 0f;
        shift = 0;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pagePosition, float pageOffset, int pixels) {
                // A looping pager reports raw positions (its first page is 1); at rest, its current
                // item gives the shift to the adapter's positions.
                if (pageOffset == 0f) {
                    shift = pagePosition - viewPager.getCurrentItem();
                }
                // floorMod keeps the index within 0 to count - 1. With shift 1 and count 3, raw
                // page 0 maps to dot 2 and raw page 4 maps to dot 0.
                position = count == 0 ? 0 : Math.floorMod(pagePosition - shift, count);
                offset = pageOffset;
                invalidate();
            }
        });
        invalidate();
    }

    private float centerOf(int index) {
        View dot = dots.getChildAt(index);
        // Dot positions are relative to the row, so the row's left is added to reach this layout's
        // coordinates. Half the width is then subtracted in RTL and added otherwise.
        float edge = dots.getLeft() + ViewMeasures.getStartEdge(dot);
        float half = ViewMeasures.getSafeWidth(dot) / 2f;
        return ViewMeasures.isRtl(dot) ? edge - half : edge + half;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = dots.getChildCount();
        // Nothing is drawn when there are no dots or the position is past the last dot.
        if (count == 0 || position >= count) {
            return;
        }
        float from = centerOf(position);
        // On the last dot, from and to are equal, so the highlight stays on that one dot.
        float to = centerOf(position + 1 < count ? position + 1 : position);
        // The head crosses the gap in the first half of the scroll and the tail in the second
        // half. At offset 0.25 the head is halfway and the tail is at from; 0.5 stretches the bar
        // across both dots; 0.75 leaves the tail halfway.
        float head = from + (to - from) * Math.min(1f, offset * 2f);
        float tail = from + (to - from) * Math.max(0f, offset * 2f - 1f);
        float radius = dotSize / 2f;
        float top = dots.getTop() + dots.getChildAt(position).getTop();
        // Widening each end by the radius, and using the radius for the corners, turns a
        // zero-length bar into a circle the size of a dot.
        highlight.set(Math.min(head, tail) - radius, top, Math.max(head, tail) + radius, top + dotSize);
        canvas.drawRoundRect(highlight, radius, radius, paint);
    }
}
