package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * CustomGridView Class to load Gridview inside scollview
 *
 */
public class ExpandableHeightGridView extends GridView {

    // flag to differentiate expanded and collapsed mode
    boolean expanded = false;

    /**
     * Public Constructor for binding to activity xml layout
     *
     * @param context this
     * @param attrs   attributes from xml layout file
     */
    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * is expand view flag status
     *
     * @return expand flag
     */
    public boolean isExpanded() {
        return expanded;
    }


    /**
     * On measure callback to expand the view
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // HACK! TAKE THAT ANDROID!
        if (isExpanded()) {
            // Calculate entire height by providing a very large height hint.
            // View.MEASURED_SIZE_MASK represents the largest height possible.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);
            // AT_MOST with the largest size lets the grid measure all of its rows, so the measured
            // height covers every item and not just the visible ones.
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Writes the full height into the layout params so the enclosing scroll container
            // gives the grid that height. This assumes the params are already set.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * change the measure setting of the view
     *
     * @param expanded falg
     */
    public void setExpanded(boolean expanded) {
        // Nothing here triggers a new layout, so the change applies on the next measure pass.
        this.expanded = expanded;
    }


}
