// Stand-in for MPAndroidChart 3.0's AxisBase: the look of an axis (line, grid, labels, limit
// lines) and its range settings.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    private boolean drawAxisLine = true;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private boolean drawGridLines = true;
    private int gridColor = Color.GRAY;
    private float[] gridDashIntervals;
    private float gridDashPhase;
    private boolean granularityEnabled;
    private float granularity = 1f;
    private boolean customAxisMin;
    private float axisMinimum;
    private float axisMaximum;
    private IAxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.#");

    public void setDrawAxisLine(boolean draw) {
        this.drawAxisLine = draw;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** In dp. */
    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setDrawGridLines(boolean draw) {
        this.drawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        this.gridDashIntervals = new float[]{lineLength, spaceLength};
        this.gridDashPhase = phase;
    }

    public float[] getGridDashIntervals() {
        return gridDashIntervals;
    }

    public float getGridDashPhase() {
        return gridDashPhase;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    /** The smallest step between two labels, applied while granularity is enabled. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public float getMinimumLabelStep() {
        return granularityEnabled ? granularity : 0f;
    }

    /** A fixed lower end; without one the axis starts at the data. */
    public void setAxisMinValue(float min) {
        this.customAxisMin = true;
        this.axisMinimum = min;
    }

    public boolean hasCustomAxisMinimum() {
        return customAxisMin;
    }

    /** The axis range that the chart computed for the current data and view. */
    public void setComputedRange(float min, float max) {
        this.axisMinimum = min;
        this.axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        // With no formatter set, this stub always formats to at most one decimal with grouping, so
        // 1234.56 gives "1,234.6"; MPAndroidChart instead picks the number of decimals from the
        // label spacing it computed for the axis.
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : defaultFormat.format(value);
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
