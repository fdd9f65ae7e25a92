// Stand-in for uCrop's OverlayView: the crop frame over the picture. It dims what lies outside the
// frame (or outside a circle), draws the frame and its grid, and with free-style crop lets a
// corner be dragged. The frame keeps the target ratio and is centred with a margin.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OverlayView extends View {

    interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    private final RectF cropViewRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final float margin;
    private OverlayViewChangeListener changeListener;
    private float targetAspectRatio = 1f;
    private boolean freestyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int dimmedColor = Color.argb(0x8c, 0, 0, 0);
    private int gridRowCount = 2;
    private int gridColumnCount = 2;
    private int draggedCorner = -1;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = 16 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
        gridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        this.changeListener = listener;
    }

    void setTargetAspectRatio(float ratio) {
        this.targetAspectRatio = ratio > 0 ? ratio : 1f;
        if (getWidth() > 0) {
            updateCropViewRect();
        }
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        this.freestyleCropEnabled = enabled;
    }

    public void setDimmedColor(int color) {
        this.dimmedColor = color;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circle) {
        this.circleDimmedLayer = circle;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        this.showCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        this.showCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        this.gridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        this.gridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateCropViewRect();
        }
    }

    private void updateCropViewRect() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * margin;
        if (width <= 0 || height <= 0) {
            return;
        }
        float frameWidth = Math.min(width, height * targetAspectRatio);
        float frameHeight = frameWidth / targetAspectRatio;
        float centreX = getPaddingLeft() + margin + width / 2;
        float centreY = getPaddingTop() + margin + height / 2;
        cropViewRect.set(centreX - frameWidth / 2, centreY - frameHeight / 2, centreX + frameWidth / 2, centreY + frameHeight / 2);
        publish();
    }

    private void publish() {
        if (changeListener != null) {
            changeListener.onCropRectUpdated(cropViewRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropViewRect.isEmpty()) {
            return;
        }
        int saved = canvas.save();
        if (circleDimmedLayer) {
            circlePath.reset();
            circlePath.addCircle(cropViewRect.centerX(), cropViewRect.centerY(),
                    Math.min(cropViewRect.width(), cropViewRect.height()) / 2, Path.Direction.CW);
            canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipRect(cropViewRect, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(dimmedColor);
        canvas.restoreToCount(saved);
        if (showCropGrid) {
            for (int i = 1; i < gridRowCount + 1; i++) {
                float y = cropViewRect.top + cropViewRect.height() * i / (gridRowCount + 1);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint);
            }
            for (int i = 1; i < gridColumnCount + 1; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / (gridColumnCount + 1);
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint);
            }
        }
        // In free-style mode uCrop also draws thicker marks at the frame's corners; this stub
        // draws only the plain frame.
        if (showCropFrame) {
            canvas.drawRect(cropViewRect, framePaint);
        }
    }

    /** With free-style crop, a drag that starts near a corner moves that corner. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!freestyleCropEnabled || cropViewRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float touchRadius = 3 * margin;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[][] corners = {{cropViewRect.left, cropViewRect.top}, {cropViewRect.right, cropViewRect.top},
                        {cropViewRect.right, cropViewRect.bottom}, {cropViewRect.left, cropViewRect.bottom}};
                draggedCorner = -1;
                for (int i = 0; i < corners.length; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) < touchRadius) {
                        draggedCorner = i;
                    }
                }
                return draggedCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (draggedCorner < 0) {
                    return false;
                }
                float minSize = 2 * margin;
                x = Math.max(margin, Math.min(x, getWidth() - margin));
                y = Math.max(margin, Math.min(y, getHeight() - margin));
                if (draggedCorner == 0 || draggedCorner == 3) {
                    cropViewRect.left = Math.min(x, cropViewRect.right - minSize);
                } else {
                    cropViewRect.right = Math.max(x, cropViewRect.left + minSize);
                }
                if (draggedCorner == 0 || draggedCorner == 1) {
                    cropViewRect.top = Math.min(y, cropViewRect.bottom - minSize);
                } else {
                    cropViewRect.bottom = Math.max(y, cropViewRect.top + minSize);
                }
                // The listener hears every move here, so the picture is refitted while the corner
                // is dragged; uCrop tells its callback only when the finger lifts.
                publish();
                return true;
            default:
                draggedCorner = -1;
                return true;
        }
    }
}
