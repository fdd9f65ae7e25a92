package app.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.imageload.BitmapFormat;
import app.imageload.CacheKey;
import app.imageload.Option;
import app.imageload.ResourceTransformation;
import app.pool2.CacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Overrides only cast the parent's result so that chains keep this subtype. The constructor is
 * package-private, so outside code gets these builders only through ImageManager.
 */
public class ImageRequestBuilder extends RequestBuilder implements Cloneable {

    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public ImageRequestBuilder y0(boolean enabled) {
        return (ImageRequestBuilder) super.y0(enabled);
    }

    public ImageRequestBuilder z0(RequestListener listener) {
        return (ImageRequestBuilder) super.z0(listener);
    }


    public ImageRequestBuilder apply(BaseRequestOptions options) {
        return (ImageRequestBuilder) super.apply(options);
    }


    public ImageRequestBuilder clone() {
        return (ImageRequestBuilder) super.clone();
    }


    public ImageRequestBuilder decode(Class resourceClass) {
        return (ImageRequestBuilder) super.decode(resourceClass);
    }


    public ImageRequestBuilder f(CacheStrategy strategy) {
        return (ImageRequestBuilder) super.f(strategy);
    }


    /**
     * These wrappers give readable names to parent calls and add no logic of their own.
     */
    public ImageRequestBuilder asThumbnail() {
        return (ImageRequestBuilder) super.g();
    }


    public ImageRequestBuilder i() {
        return (ImageRequestBuilder) super.i();
    }


    public ImageRequestBuilder downsample(DownsampleStrategy strategy) {
        return (ImageRequestBuilder) super.downsample(strategy);
    }


    public ImageRequestBuilder setCompressFormat(Bitmap.CompressFormat format) {
        return (ImageRequestBuilder) super.encodeFormat(format);
    }


    /**
     * No range check is done here; the value goes unchanged to the parent.
     */
    public ImageRequestBuilder setQuality(int quality) {
        return (ImageRequestBuilder) super.m(quality);
    }


    public ImageRequestBuilder n(int resId) {
        return (ImageRequestBuilder) super.n(resId);
    }


    public ImageRequestBuilder p(Drawable drawable) {
        return (ImageRequestBuilder) super.p(drawable);
    }


    public ImageRequestBuilder dontTransform() {
        return (ImageRequestBuilder) super.q();
    }


    public ImageRequestBuilder applyTransform(BitmapFormat format) {
        return (ImageRequestBuilder) super.r(format);
    }


    public ImageRequestBuilder M0(RequestListener listener) {
        return (ImageRequestBuilder) super.M0(listener);
    }


    /**
     * The load overloads share the parent's name, so a call picks by argument type and still
     * returns this subtype.
     */
    public ImageRequestBuilder load(Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }


    /**
     * Takes any model; the caller must pass a type that Glide has a loader for.
     */
    public ImageRequestBuilder O0(Object model) {
        return (ImageRequestBuilder) super.O0(model);
    }


    public ImageRequestBuilder load(String string) {
        return (ImageRequestBuilder) super.load(string);
    }


    public ImageRequestBuilder Y() {
        return (ImageRequestBuilder) super.Y();
    }


    public ImageRequestBuilder Z(boolean enabled) {
        return (ImageRequestBuilder) super.Z(enabled);
    }


    public ImageRequestBuilder a0() {
        return (ImageRequestBuilder) super.a0();
    }


    public ImageRequestBuilder b0() {
        return (ImageRequestBuilder) super.b0();
    }


    public ImageRequestBuilder c0() {
        return (ImageRequestBuilder) super.c0();
    }


    public ImageRequestBuilder f0(int width, int height) {
        return (ImageRequestBuilder) super.f0(width, height);
    }


    public ImageRequestBuilder h0(int resId) {
        return (ImageRequestBuilder) super.h0(resId);
    }


    public ImageRequestBuilder j0(Drawable drawable) {
        return (ImageRequestBuilder) super.j0(drawable);
    }


    public ImageRequestBuilder priority(Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }


    public ImageRequestBuilder p0(Option option, Object value) {
        return (ImageRequestBuilder) super.p0(option, value);
    }


    public ImageRequestBuilder q0(CacheKey key) {
        return (ImageRequestBuilder) super.q0(key);
    }


    public ImageRequestBuilder r0(float multiplier) {
        return (ImageRequestBuilder) super.r0(multiplier);
    }


    public ImageRequestBuilder s0(boolean enabled) {
        return (ImageRequestBuilder) super.s0(enabled);
    }


    public ImageRequestBuilder t0(ResourceTransformation transformation) {
        return (ImageRequestBuilder) super.t0(transformation);
    }

}
