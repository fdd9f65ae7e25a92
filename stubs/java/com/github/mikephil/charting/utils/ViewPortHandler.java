// Stand-in for MPAndroidChart 3.0's ViewPortHandler: how far a pinch may zoom in on each axis.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private float maximumScaleX = Float.MAX_VALUE;
    private float maximumScaleY = Float.MAX_VALUE;

    public void setMaximumScaleX(float scale) {
        maximumScaleX = Math.max(1f, scale);
    }

    public void setMaximumScaleY(float scale) {
        maximumScaleY = Math.max(1f, scale);
    }

    public float getMaximumScaleX() {
        return maximumScaleX;
    }

    public float getMaximumScaleY() {
        return maximumScaleY;
    }
}
