/*
 * Horizontal scrolling strip for size buttons, built from the same palette layout as the colour
 * row. initView inflates that layout and keeps its scroll view and inner container.
 * getMinWidthOfSizeButton gives a button width from the screen width, and setSelectedSizeToCenter
 * scrolls a child of the container into the middle.
 */
package ae.eltalia.shopping.parenting.view;

import app.common.AppUtils2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ae.eltalia.shopping.parenting.R;

public class DiaperSizePalateView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout container;
    private HorizontalScrollView scrollView;

    public interface OnSizeSelectListener{
    }

    public DiaperSizePalateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.cacomp_palette_layout, null);
        scrollView = childLayout.findViewById(R.id.horisontalScroll);
        container = childLayout.findViewById(R.id.color_container);
        addView(childLayout);
    }

    /**
     * Screen width minus the value AppUtils2.dpToPxFloat gives for 21, divided by 3.5, so three
     * and a half buttons span the row. Example: 1080 px with that value at 63 gives (1080 - 63) /
     * 3.5 ≈ 290.6. The context must be an Activity or the cast throws.
     */
    public float getMinWidthOfSizeButton() {
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return (float) ((size.x - AppUtils2.dpToPxFloat(context, 21)) / 3.5);

    }

    // Scrolls so that the child at the given position is centred in the scroll view
    public void setSelectedSizeToCenter(final int position) {

        // Same centring as the colour palette, but it jumps with scrollTo instead of animating;
        // the 100 ms delay lets children be laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = container.getChildAt(position);
                if (view != null) {
                    int viewLeft = (int) view.getX();
                    int viewWidth = view.getWidth();
                    int center = viewLeft + viewWidth / 2;
                    int viewScrollX = center - (scrollView.getWidth() / 2);
                    scrollView.scrollTo(viewScrollX, 0);
                }
            }
        }, 100);
    }

    public void setOnSizeSelectListener(OnSizeSelectListener onSizeSelectListener) {

    }
}
