// Stand-in for uCrop's GestureCropImageView: the picture under the crop frame. One finger moves it,
// a pinch scales it, a two-finger turn rotates it (while rotation is allowed); after a gesture it
// is brought back to cover the crop bounds, animated. It can crop what lies under the bounds.
package com.yalantis.ucrop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends TransformImageView {

    /** Use the picture's own ratio for the crop bounds. */
    public static final float SOURCE_IMAGE_ASPECT_RATIO = 0f;

    interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    private final RectF cropRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private CropBoundsChangeListener cropBoundsChangeListener;
    private float targetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
    private float maxScaleMultiplier = 10f;
    private long wrapAnimDuration = 500;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private boolean rotateEnabled = true;
    private ValueAnimator wrapAnimator;
    private float lastX, lastY, lastAngle;
    private int lastPointerCount;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.min(getCurrentScale() * detector.getScaleFactor(), getMaxScale());
                postScale(target / getCurrentScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        this.cropBoundsChangeListener = listener;
    }

    /** Set by the overlay whenever its frame changes. */
    void setCropRect(RectF rect) {
        cropRect.set(rect);
        if (bitmap != null) {
            setImageToWrapCropBounds(false);
        }
    }

    /** With no overlay frame laid out over it (a hidden overlay), the bounds are the largest box of the target ratio centred in the view. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float ratio = getTargetAspectRatio() > 0 ? getTargetAspectRatio() : 1f;
        if (cropRect.isEmpty() && w > 0 && h > 0) {
            float width = Math.min(w, h * ratio);
            setCropRect(new RectF((w - width) / 2, (h - width / ratio) / 2, (w + width) / 2, (h + width / ratio) / 2));
        }
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(getTargetAspectRatio());
        }
    }

    public float getTargetAspectRatio() {
        if (targetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO && bitmap != null) {
            return bitmap.getWidth() / (float) bitmap.getHeight();
        }
        return targetAspectRatio;
    }

    public void setMaxScaleMultiplier(float multiplier) {
        this.maxScaleMultiplier = multiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        this.wrapAnimDuration = duration;
    }

    public void setMaxResultImageSizeX(int size) {
        this.maxResultImageSizeX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        this.maxResultImageSizeY = size;
    }

    public void setRotateEnabled(boolean enabled) {
        this.rotateEnabled = enabled;
    }

    /** The scale at which the unrotated picture just covers the crop bounds. */
    public float getMinScale() {
        if (bitmap == null || cropRect.isEmpty()) {
            return 1f;
        }
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    public float getMaxScale() {
        return getMinScale() * maxScaleMultiplier;
    }

    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, cropRect.centerX(), cropRect.centerY());
    }

    public void zoomInImage(float scale) {
        zoomTo(Math.min(scale, getMaxScale()));
    }

    public void zoomOutImage(float scale) {
        zoomTo(Math.max(scale, getMinScale()));
    }

    private void zoomTo(float scale) {
        postScale(scale / getCurrentScale(), cropRect.centerX(), cropRect.centerY());
    }

    public void cancelAllAnimations() {
        if (wrapAnimator != null) {
            wrapAnimator.cancel();
            wrapAnimator = null;
        }
    }

    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    /** Scales up and moves the picture until it covers the crop bounds. */
    public void setImageToWrapCropBounds(boolean animate) {
        cancelAllAnimations();
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        float scaleFactor = Math.max(1f, getMinScale() / getCurrentScale());
        Matrix scaled = new Matrix(currentImageMatrix);
        scaled.postScale(scaleFactor, scaleFactor, cropRect.centerX(), cropRect.centerY());
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // After a turn, the picture here is fitted by its upright bounding box, and getMinScale
        // ignores the angle, so crop corners can still fall outside the rotated picture; uCrop
        // instead tests the picture's own rotated corners against the crop bounds.
        scaled.mapRect(image);
        float dx = image.left > cropRect.left ? cropRect.left - image.left : image.right < cropRect.right ? cropRect.right - image.right : 0;
        float dy = image.top > cropRect.top ? cropRect.top - image.top : image.bottom < cropRect.bottom ? cropRect.bottom - image.bottom : 0;
        if (!animate || wrapAnimDuration <= 0) {
            postScale(scaleFactor, cropRect.centerX(), cropRect.centerY());
            postTranslate(dx, dy);
            return;
        }
        wrapAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(wrapAnimDuration);
        final float[] done = {0f};
        wrapAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            float step = fraction - done[0];
            done[0] = fraction;
            postScale((float) Math.pow(scaleFactor, step), cropRect.centerX(), cropRect.centerY());
            postTranslate(dx * step, dy * step);
        });
        wrapAnimator.start();
    }

    @Override
    protected void onImageLoaded() {
        // the overlay's new frame comes back through setCropRect, which moves the picture: fit it after that
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(getTargetAspectRatio());
        }
        currentImageMatrix.reset();
        if (!cropRect.isEmpty()) {
            float scale = getMinScale();
            currentImageMatrix.postScale(scale, scale);
            currentImageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                    cropRect.centerY() - bitmap.getHeight() * scale / 2);
            applyMatrix();
        }
        super.onImageLoaded();
    }

    /** What lies under the crop bounds, no larger than the maximum result size; null before a load. */
    public Bitmap cropImage() {
        if (bitmap == null || cropRect.isEmpty()) {
            return null;
        }
        float scale = getCurrentScale();
        float width = cropRect.width() / scale;
        float height = cropRect.height() / scale;
        float limit = 1f;
        if (maxResultImageSizeX > 0 && width > maxResultImageSizeX) {
            limit = maxResultImageSizeX / width;
        }
        if (maxResultImageSizeY > 0 && height * limit > maxResultImageSizeY) {
            limit = maxResultImageSizeY / height;
        }
        int outWidth = Math.max(1, Math.round(width * limit));
        int outHeight = Math.max(1, Math.round(height * limit));
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(outWidth / cropRect.width(), outHeight / cropRect.height());
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.drawBitmap(bitmap, currentImageMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Unlike uCrop, whose GestureCropImageView zooms in a step on a double tap, this stub has no
     * double-tap handling, so a double tap only moves the picture and then brings it back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelAllAnimations();
        }
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        float angle = count > 1 ? (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) : 0;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastPointerCount) {
            postTranslate(x - lastX, y - lastY);
            if (count > 1 && rotateEnabled) {
                postRotate(angle - lastAngle, x, y);
            }
        }
        lastX = x;
        lastY = y;
        lastAngle = angle;
        lastPointerCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? -1 : count;
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }
}
