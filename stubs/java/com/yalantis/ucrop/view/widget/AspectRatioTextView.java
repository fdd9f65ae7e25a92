// Stand-in for uCrop's AspectRatioTextView: a label for one crop ratio, in the active colour while
// selected; asking again for a selected ratio flips it (4:5 becomes 5:4).
package com.yalantis.ucrop.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.Locale;

public class AspectRatioTextView extends TextView {

    private String title;
    private float aspectRatioX;
    private float aspectRatioY;

    public AspectRatioTextView(Context context) {
        this(context, null);
    }

    public AspectRatioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActiveColor(int activeColor) {
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{activeColor, getCurrentTextColor()}));
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        title = aspectRatio.getAspectRatioTitle();
        aspectRatioX = aspectRatio.getAspectRatioX();
        aspectRatioY = aspectRatio.getAspectRatioY();
        showTitle();
    }

    /** The ratio x / y; with toggleRatio the two sides are swapped first (a 0 ratio stays). */
    public float getAspectRatio(boolean toggleRatio) {
        if (toggleRatio && aspectRatioX != 0 && aspectRatioY != 0) {
            float x = aspectRatioX;
            aspectRatioX = aspectRatioY;
            aspectRatioY = x;
            title = null;
            showTitle();
        }
        return aspectRatioY == 0 ? 0 : aspectRatioX / aspectRatioY;
    }

    private void showTitle() {
        if (title != null && !title.isEmpty()) {
            setText(title);
        } else {
            setText(String.format(Locale.US, "%d:%d", Math.round(aspectRatioX), Math.round(aspectRatioY)));
        }
    }
}
