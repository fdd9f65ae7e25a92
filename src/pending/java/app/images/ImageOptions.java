package app.images;

import android.graphics.drawable.Drawable;

import app.imageload.BitmapFormat;
import app.imageload.CacheKey;
import app.imageload.Option;
import app.imageload.ResourceTransformation;
import app.pool2.CacheStrategy;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every override only casts the parent's result, so chained option calls keep the ImageOptions
 * type. Each cast relies on the parent returning this object or one of its own class. A parent
 * option with no matching override here makes a chain fall back to the parent type, and later
 * ImageOptions-only calls stop compiling.
 */
public final class ImageOptions extends RequestOptions implements Cloneable {


    public ImageOptions apply(BaseRequestOptions options) {
        return (ImageOptions) super.apply(options);
    }

    public ImageOptions b() {
        return (ImageOptions) super.b();
    }

    public ImageOptions c() {
        return (ImageOptions) super.c();
    }

    /**
     * The cast holds because cloning keeps the runtime class, so the copy is still an
     * ImageOptions.
     */
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    public ImageOptions decode(Class resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    public ImageOptions f(CacheStrategy strategy) {
        return (ImageOptions) super.f(strategy);
    }

    public ImageOptions i() {
        return (ImageOptions) super.i();
    }

    public ImageOptions downsample(DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }

    public ImageOptions n(int resId) {
        return (ImageOptions) super.n(resId);
    }

    public ImageOptions p(Drawable drawable) {
        return (ImageOptions) super.p(drawable);
    }

    public ImageOptions r(BitmapFormat format) {
        return (ImageOptions) super.r(format);
    }

    public ImageOptions Y() {
        return (ImageOptions) super.Y();
    }

    public ImageOptions Z(boolean enabled) {
        return (ImageOptions) super.Z(enabled);
    }

    public ImageOptions a0() {
        return (ImageOptions) super.a0();
    }

    public ImageOptions b0() {
        return (ImageOptions) super.b0();
    }

    public ImageOptions c0() {
        return (ImageOptions) super.c0();
    }

    public ImageOptions f0(int width, int height) {
        return (ImageOptions) super.f0(width, height);
    }

    public ImageOptions h0(int resId) {
        return (ImageOptions) super.h0(resId);
    }

    public ImageOptions j0(Drawable drawable) {
        return (ImageOptions) super.j0(drawable);
    }

    public ImageOptions priority(Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    public ImageOptions p0(Option option, Object value) {
        return (ImageOptions) super.p0(option, value);
    }

    public ImageOptions q0(CacheKey key) {
        return (ImageOptions) super.q0(key);
    }

    public ImageOptions r0(float multiplier) {
        return (ImageOptions) super.r0(multiplier);
    }

    public ImageOptions s0(boolean enabled) {
        return (ImageOptions) super.s0(enabled);
    }

    public ImageOptions t0(ResourceTransformation transformation) {
        return (ImageOptions) super.t0(transformation);
    }


    /**
     * Varargs: passing no transformations still calls the parent with an empty array.
     */
    public final ImageOptions x0(ResourceTransformation... transformations) {
        return (ImageOptions) super.x0(transformations);
    }


    public ImageOptions y0(boolean enabled) {
        return (ImageOptions) super.y0(enabled);
    }

}
