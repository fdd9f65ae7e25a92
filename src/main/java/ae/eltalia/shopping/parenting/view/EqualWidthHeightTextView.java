/*
 * Text view always measured as a square, using the larger of its normal width and height for both
 * sides.
 */
package ae.eltalia.shopping.parenting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EqualWidthHeightTextView extends TextView{
    public EqualWidthHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int textViewHeight = getMeasuredHeight();
        // Set the width & height
        int square = Math.max(getMeasuredWidth(), textViewHeight);
        setMeasuredDimension(square, square);
    }
}
