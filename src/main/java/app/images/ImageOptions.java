/*
 * Extends Glide's RequestOptions and redeclares its option calls to return ImageOptions, so
 * callers can chain them without casts. Each cast holds because the base methods return either
 * this object or a clone of it, and clone keeps the runtime class.
 */
package app.images;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageOptions extends RequestOptions implements Cloneable {


    /**
     * Merges the given options into this one; ImageManager calls it on a fresh instance to convert
     * plain RequestOptions.
     */
    public ImageOptions apply(BaseRequestOptions options) {
        return (ImageOptions) super.apply(options);
    }

    /**
     * Once autoClone is set, later changes to a locked object act on a copy instead of failing,
     * following Glide's locking rules.
     */
    public ImageOptions autoClone() {
        return (ImageOptions) super.autoClone();
    }

    public ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    /**
     * Copy of all settings with the lock released; Object.clone keeps the subclass, so the cast
     * succeeds.
     */
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    public ImageOptions decode(Class resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    public ImageOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageOptions) super.diskCacheStrategy(strategy);
    }

    public ImageOptions dontTransform() {
        return (ImageOptions) super.dontTransform();
    }

    public ImageOptions downsample(DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }

    public ImageOptions error(int resId) {
        return (ImageOptions) super.error(resId);
    }

    public ImageOptions error(Drawable drawable) {
        return (ImageOptions) super.error(drawable);
    }

    public ImageOptions format(DecodeFormat format) {
        return (ImageOptions) super.format(format);
    }

    /**
     * Freezes the options; in Glide, changing a locked object throws unless autoClone was enabled.
     */
    public ImageOptions lock() {
        return (ImageOptions) super.lock();
    }

    public ImageOptions onlyRetrieveFromCache(boolean enabled) {
        return (ImageOptions) super.onlyRetrieveFromCache(enabled);
    }

    public ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    public ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    public ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    /**
     * Fixed target size in pixels for the decode, used in place of the view's size.
     */
    public ImageOptions override(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    public ImageOptions placeholder(int resId) {
        return (ImageOptions) super.placeholder(resId);
    }

    public ImageOptions placeholder(Drawable drawable) {
        return (ImageOptions) super.placeholder(drawable);
    }

    public ImageOptions priority(Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    public ImageOptions set(Option option, Object value) {
        return (ImageOptions) super.set(option, value);
    }

    public ImageOptions signature(Key key) {
        return (ImageOptions) super.signature(key);
    }

    /**
     * Glide requires a multiplier between 0 and 1; 0.5 loads the image at half the target width
     * and height.
     */
    public ImageOptions sizeMultiplier(float multiplier) {
        return (ImageOptions) super.sizeMultiplier(multiplier);
    }

    public ImageOptions skipMemoryCache(boolean enabled) {
        return (ImageOptions) super.skipMemoryCache(enabled);
    }

    public ImageOptions transform(Transformation transformation) {
        return (ImageOptions) super.transform(transformation);
    }


    /**
     * The varargs form applies all given transformations together as one combined transform.
     */
    public final ImageOptions transform(Transformation... transformations) {
        return (ImageOptions) super.transform(transformations);
    }


    public ImageOptions useAnimationPool(boolean enabled) {
        return (ImageOptions) super.useAnimationPool(enabled);
    }

}
