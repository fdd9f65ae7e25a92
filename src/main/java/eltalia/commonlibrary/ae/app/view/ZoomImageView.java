/*
 * Displays an image through a matrix built from two parts: base, which fits and centres the image,
 * and zoomMatrix, which holds the pinch scaling in view coordinates. fitImage rebuilds base on
 * each new drawable or size change and clears any zoom; the scale callback updates zoom and
 * zoomMatrix; applyMatrix combines the two every time either changes.
 */
package eltalia.commonlibrary.ae.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that is pinched to zoom between its fitted size and four times that, centred on the
 * pinch. The zoom listener hears every change of the zoom level (1 is the fitted size).
 */
public class ZoomImageView extends AppCompatImageView {

    public interface ZoomInterface {
        void onZoomChanged(double zoom);
    }

    private static final float MAX_ZOOM = 4f;

    private final Matrix base = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private ZoomInterface zoomInterface;
    /**
     * Current zoom relative to the fitted size, kept within 1 to MAX_ZOOM.
     */
    private float zoom = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped before use: at zoom 3.5 a pinch factor of 1.5 gives 5.25, cut to 4, so
                // factor becomes 4 / 3.5, about 1.14.
                float next = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = next / zoom;
                zoom = next;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at the fitted size the matrix is cleared, dropping any offset left by
                // scaling about different focus points, so the image sits centred again.
                if (zoom == 1f) {
                    zoomMatrix.reset();
                }
                applyMatrix();
                if (zoomInterface != null) {
                    zoomInterface.onZoomChanged(zoom);
                }
                return true;
            }
        });
    }

    public void setZoomInterface(ZoomInterface zoomInterface) {
        this.zoomInterface = zoomInterface;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Multi-finger events and those during a pinch are consumed here and not passed to the
        // image view's own handling.
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            return true;
        }
        // Claiming ACTION_DOWN makes the view receive the rest of the gesture, which the detector
        // needs to see the second finger.
        return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor sets the layout's image before this view's fields exist.
        if (base != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Fits the image inside the view, centred, and drops any zoom. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        float previous = zoom;
        base.reset();
        zoomMatrix.reset();
        zoom = 1f;
        // Without a drawable, a laid-out width or a positive intrinsic size, base stays the
        // identity.
        if (drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // The smaller ratio fits both sides: a 2000 x 500 image in a 1000 x 500 view scales by
            // 0.5 to 1000 x 250 and moves down 125.
            float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
            base.postScale(scale, scale);
            base.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        applyMatrix();
        // Listeners hear of the reset only when the zoom was not already 1.
        if (previous != zoom && zoomInterface != null) {
            zoomInterface.onZoomChanged(zoom);
        }
    }

    private void applyMatrix() {
        // A fresh copy, so base itself is not altered by the concatenation; zoomMatrix is applied
        // after base.
        Matrix matrix = new Matrix(base);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
