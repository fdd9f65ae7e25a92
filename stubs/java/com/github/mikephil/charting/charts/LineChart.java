// Stand-in for MPAndroidChart 3.0's LineChart (the library is not served). It draws its data sets
// as lines (straight or cubic), with fills, circles and value labels, over a grid background, with
// X and Y axes, labels, limit lines, the highlighted value with its marker and, when enabled, a
// legend. A drag pans the visible X window, a pinch zooms it, a tap selects the nearest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Recomputes the visible window on every draw from the data, the pan, the zoom and the axis
 * minimums, then lays out, clips and paints the whole chart in one pass. Unlike MPAndroidChart, it
 * draws nothing, not even a no-data text, while there are no entries. It never draws the
 * description and gives the right axis neither labels nor a range of its own. It ignores custom
 * axis maximums.
 */
public class LineChart extends View implements LineDataProvider {

    private static final float LABEL_TEXT_DP = 10f;

    private final float density;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private LineData data;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawGridBackground;
    private boolean touchEnabled = true;
    private boolean pinchZoom;
    private float extraBottomOffset;
    private boolean autoScaleMinMax;
    private boolean drawMarkers = true;
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlight;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float visibleXRangeMinimum;
    private float zoom = 1f;
    private float viewLeft = Float.NaN;
    private float viewYCenter = Float.NaN;
    // the window drawn last: [xLow, xLow + xWidth] and [yLow, yHigh]
    private float xLow, xWidth = 1f, yLow, yHigh = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(LABEL_TEXT_DP * density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectNearest(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag pans along X only, where MPAndroidChart also pans Y when zoomed and keeps
                // moving after a fling.
                if (content.width() > 0) {
                    viewLeft = xLow + distanceX / content.width() * xWidth;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float focusX = valueAtPixel(detector.getFocusX());
                zoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), viewPortHandler.getMaximumScaleX()));
                float newWidth = visibleWidth();
                viewLeft = focusX - (detector.getFocusX() - content.left) / content.width() * newWidth;
                invalidate();
                return true;
            }
        });
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Redraws with the current values of the data. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean draw) {
        this.drawGridBackground = draw;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    /** The Y range follows the values in the visible X window. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        this.autoScaleMinMax = enabled;
    }

    public void setDrawMarkers(boolean draw) {
        this.drawMarkers = draw;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setVisibleXRangeMaximum(float range) {
        this.visibleXRangeMaximum = range;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float range) {
        this.visibleXRangeMinimum = range;
        invalidate();
    }

    /** Shows the window whose left edge is at xValue, centred on yValue where the Y range allows. */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        viewLeft = xValue;
        viewYCenter = yValue;
        invalidate();
    }

    public void highlightValue(Highlight highlight, boolean callListener) {
        this.highlight = highlight;
        if (callListener && selectionListener != null) {
            Entry entry = highlight == null || data == null ? null : data.getEntryForHighlight(highlight);
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        // Pinch zoom runs only after setPinchZoom(true), where MPAndroidChart scales by default.
        // There is no double-tap zoom here.
        if (pinchZoom) {
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress()) {
                return true;
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Picks by straight screen distance over every entry of the highlight-enabled sets, visible or
     * not, where MPAndroidChart first narrows to the entries closest in X to the touch. A repeat
     * tap on the selected value keeps it selected, where MPAndroidChart clears it.
     */
    private void selectNearest(float touchX, float touchY) {
        Entry nearest = null;
        int nearestSet = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (Entry entry : set.getValues()) {
                float dx = px(entry.getX()) - touchX;
                float dy = py(entry.getY()) - touchY;
                float distance = dx * dx + dy * dy;
                if (distance < best) {
                    best = distance;
                    nearest = entry;
                    nearestSet = i;
                }
            }
        }
        if (nearest == null) {
            highlightValue(null, true);
        } else {
            highlightValue(new Highlight(nearest.getX(), nearest.getY(), nearestSet), true);
        }
    }

    private float visibleWidth() {
        float full = Math.max(data.getXMax() - xMinimum(), 1f);
        float width = full / zoom;
        width = Math.min(width, visibleXRangeMaximum);
        return Math.max(width, Math.min(visibleXRangeMinimum, full));
    }

    private float xMinimum() {
        return xAxis.hasCustomAxisMinimum() ? xAxis.getAxisMinimum() : data.getXMin();
    }

    private float valueAtPixel(float x) {
        return xLow + (x - content.left) / content.width() * xWidth;
    }

    private float px(float x) {
        return content.left + (x - xLow) / xWidth * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yLow) / (yHigh - yLow) * content.height();
    }

    /** Fixes the visible window for the data and the current pan and zoom. */
    private void computeWindow() {
        float min = xMinimum();
        xWidth = visibleWidth();
        float left = Float.isNaN(viewLeft) ? min : viewLeft;
        xLow = Math.max(min, Math.min(left, Math.max(min, data.getXMax() - xWidth)));
        viewLeft = xLow;
        xAxis.setComputedRange(xLow, xLow + xWidth);

        float low = Float.MAX_VALUE;
        float high = -Float.MAX_VALUE;
        if (autoScaleMinMax) {
            for (int i = 0; i < data.getDataSetCount(); i++) {
                for (Entry entry : ((LineDataSet) data.getDataSetByIndex(i)).getValues()) {
                    if (entry.getX() >= xLow - 1 && entry.getX() <= xLow + xWidth + 1) {
                        low = Math.min(low, entry.getY());
                        high = Math.max(high, entry.getY());
                    }
                }
            }
        }
        if (low > high) {
            low = data.getYMin();
            high = data.getYMax();
        }
        float range = high - low == 0 ? 1f : high - low;
        high += range * 0.1f;
        low = axisLeft.hasCustomAxisMinimum() ? axisLeft.getAxisMinimum() : low - range * 0.1f;
        if (!autoScaleMinMax && zoom > 1f) {
            float scaleY = Math.min(zoom, viewPortHandler.getMaximumScaleY());
            float span = (high - low) / scaleY;
            float centre = Float.isNaN(viewYCenter) ? low + span / 2 : viewYCenter;
            float bottom = Math.max(low, Math.min(centre - span / 2, high - span));
            low = bottom;
            high = bottom + span;
        }
        yLow = low;
        yHigh = high;
        axisLeft.setComputedRange(yLow, yHigh);
        axisRight.setComputedRange(yLow, yHigh);
    }

    private float labelStep(float range, int maxLabels, AxisBase axis) {
        double raw = range / maxLabels;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double step = (normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10) * magnitude;
        return (float) Math.max(step, axis.getMinimumLabelStep());
    }

    private void style(ComponentBase component) {
        textPaint.setColor(component.getTextColor());
        textPaint.setTypeface(component.getTypeface());
    }

    private void strokePaint(int color, float widthDp, float[] dash, float phase) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(widthDp * density);
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0] * density, dash[1] * density}, phase * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || !data.hasEntries()) {
            return;
        }
        float textHeight = textPaint.getFontSpacing();
        float legendHeight = legend.isEnabled() && !legend.isDrawInsideEnabled() ? textHeight * 1.5f : 0;
        float xLabelsHeight = xAxis.isEnabled() ? textHeight + xAxis.getYOffset() * density : 0;
        float top = getPaddingTop() + 8 * density
                + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabelsHeight : 0);
        float bottom = getHeight() - getPaddingBottom() - extraBottomOffset * density - legendHeight
                - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabelsHeight : 0) - 4 * density;

        // the Y labels are measured first, so the room they need on the left is known
        content.set(0, top, getWidth(), bottom);
        computeWindow();
        float yStep = labelStep(yHigh - yLow, 6, axisLeft);
        float labelWidth = 0;
        style(axisLeft);
        for (float v = (float) Math.ceil(yLow / yStep) * yStep; v <= yHigh; v += yStep) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(axisLeft.getFormattedLabel(v)));
        }
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? labelWidth + axisLeft.getXOffset() * density : 8 * density);
        float right = getWidth() - getPaddingRight() - 8 * density;
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        float xStep = labelStep(xWidth, 6, xAxis);
        drawGrid(canvas, xStep, yStep);

        int saved = canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, (LineDataSet) data.getDataSetByIndex(i));
        }
        drawLimitLines(canvas);
        canvas.restoreToCount(saved);

        drawAxes(canvas, xStep, yStep, textHeight);
        drawHighlight(canvas);
        if (legend.isEnabled()) {
            drawLegend(canvas, textHeight);
        }
    }

    private void drawGrid(Canvas canvas, float xStep, float yStep) {
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            strokePaint(xAxis.getGridColor(), 1f, xAxis.getGridDashIntervals(), xAxis.getGridDashPhase());
            for (float v = (float) Math.ceil(xLow / xStep) * xStep; v <= xLow + xWidth; v += xStep) {
                canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            strokePaint(axisLeft.getGridColor(), 1f, axisLeft.getGridDashIntervals(), axisLeft.getGridDashPhase());
            for (float v = (float) Math.ceil(yLow / yStep) * yStep; v <= yHigh; v += yStep) {
                canvas.drawLine(content.left, py(v), content.right, py(v), paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled() && yLow <= 0 && yHigh >= 0) {
            strokePaint(axisLeft.getGridColor(), 1f, null, 0);
            canvas.drawLine(content.left, py(0), content.right, py(0), paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        Entry first = entries.get(0);
        path.moveTo(px(first.getX()), py(first.getY()));
        for (int i = 1; i < entries.size(); i++) {
            Entry previous = entries.get(i - 1);
            Entry entry = entries.get(i);
            // Both control points sit at the horizontal midpoint, not on MPAndroidChart's
            // intensity-based curve through the neighbours. Every other mode gets straight
            // segments.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float midX = (px(previous.getX()) + px(entry.getX())) / 2;
                path.cubicTo(midX, py(previous.getY()), midX, py(entry.getY()), px(entry.getX()), py(entry.getY()));
            } else {
                path.lineTo(px(entry.getX()), py(entry.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            float fillY = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : yLow;
            Path fill = new Path(path);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), py(fillY));
            fill.lineTo(px(first.getX()), py(fillY));
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        strokePaint(set.getColor(), set.getLineWidth(), null, 0);
        canvas.drawPath(path, paint);

        float radius = set.getCircleRadius() * density;
        for (Entry entry : entries) {
            float x = px(entry.getX());
            float y = py(entry.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTypeface(null);
                textPaint.setTextSize(set.getValueTextSize() * density);
                // Every entry gets a label with one fixed decimal, where MPAndroidChart derives
                // the decimals from the data and hides values once more are visible than its
                // maximum count.
                String text = valueFormat.format(entry.getY());
                canvas.drawText(text, x - textPaint.measureText(text) / 2, y - radius - 2 * density, textPaint);
                textPaint.setTextSize(LABEL_TEXT_DP * density);
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine line : xAxis.getLimitLines()) {
            strokePaint(line.getLineColor(), line.getLineWidth(), line.getDashIntervals(), line.getDashPhase());
            float x = px(line.getLimit());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            drawLimitLabel(canvas, line, x + 4 * density,
                    isBottom(line) ? content.bottom - 4 * density : content.top + textPaint.getTextSize());
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            strokePaint(line.getLineColor(), line.getLineWidth(), line.getDashIntervals(), line.getDashPhase());
            float y = py(line.getLimit());
            canvas.drawLine(content.left, y, content.right, y, paint);
            float labelX = isRight(line) ? content.right - textPaint.measureText(line.getLabel()) - 4 * density : content.left + 4 * density;
            drawLimitLabel(canvas, line, labelX, isBottom(line) ? y + textPaint.getTextSize() : y - 4 * density);
        }
    }

    private static boolean isBottom(LimitLine line) {
        return line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_BOTTOM
                || line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
    }

    private static boolean isRight(LimitLine line) {
        return line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                || line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
    }

    private void drawLimitLabel(Canvas canvas, LimitLine line, float x, float y) {
        if (line.getLabel() != null && !line.getLabel().isEmpty()) {
            textPaint.setColor(line.getTextColor());
            textPaint.setTypeface(line.getTypeface());
            canvas.drawText(line.getLabel(), x, y, textPaint);
        }
    }

    private void drawAxes(Canvas canvas, float xStep, float yStep, float textHeight) {
        if (xAxis.isEnabled()) {
            boolean atBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float lineY = atBottom ? content.bottom : content.top;
            if (xAxis.isDrawAxisLineEnabled()) {
                strokePaint(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth(), null, 0);
                canvas.drawLine(content.left, lineY, content.right, lineY, paint);
            }
            style(xAxis);
            float labelY = atBottom ? lineY + xAxis.getYOffset() * density + textHeight * 0.8f : lineY - xAxis.getYOffset() * density;
            for (float v = (float) Math.ceil(xLow / xStep) * xStep; v <= xLow + xWidth; v += xStep) {
                String label = xAxis.getFormattedLabel(v);
                canvas.drawText(label, px(v) - textPaint.measureText(label) / 2, labelY, textPaint);
            }
        }
        if (axisLeft.isEnabled()) {
            if (axisLeft.isDrawAxisLineEnabled()) {
                strokePaint(axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth(), null, 0);
                canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            }
            style(axisLeft);
            for (float v = (float) Math.ceil(yLow / yStep) * yStep; v <= yHigh; v += yStep) {
                String label = axisLeft.getFormattedLabel(v);
                canvas.drawText(label, content.left - axisLeft.getXOffset() * density - textPaint.measureText(label),
                        py(v) + textHeight / 3, textPaint);
            }
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            strokePaint(axisRight.getAxisLineColor(), axisRight.getAxisLineWidth(), null, 0);
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null) {
            return;
        }
        LineDataSet set = (LineDataSet) data.getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null || !set.isHighlightEnabled()) {
            return;
        }
        float x = px(highlight.getX());
        float y = py(highlight.getY());
        strokePaint(set.getHighLightColor(), 1f, null, 0);
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        Entry entry = data.getEntryForHighlight(highlight);
        if (drawMarkers && marker != null && entry != null && content.contains(x, y)) {
            marker.refreshContent(entry, highlight);
            marker.draw(canvas, x, y);
        }
    }

    private void drawLegend(Canvas canvas, float textHeight) {
        style(legend);
        float box = textPaint.getTextSize() * 0.8f;
        float gap = 8 * density;
        float total = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            total += box + gap / 2 + textPaint.measureText(data.getDataSetByIndex(i).getLabel()) + gap;
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2;
                break;
            case RIGHT:
                x = getWidth() - getPaddingRight() - total;
                break;
            default:
                x = getPaddingLeft();
        }
        float baseline = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? getPaddingTop() + textHeight : getHeight() - getPaddingBottom() - textHeight / 3;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(x, baseline - box, x + box, baseline, paint);
            x += box + gap / 2;
            canvas.drawText(set.getLabel(), x, baseline, textPaint);
            x += textPaint.measureText(set.getLabel()) + gap;
        }
    }
}
