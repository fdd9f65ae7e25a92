/*
 * Extends Glide's RequestBuilder and redeclares its chained calls to return ImageRequestBuilder,
 * so a request started through ImageManager keeps that type to the end. Each override calls the
 * base method and casts the result; the cast holds because the base returns this builder or a
 * clone of it. The package-private constructor means code outside app.images cannot create one
 * directly and gets it through ImageManager.as.
 */
package app.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class ImageRequestBuilder extends RequestBuilder implements Cloneable {

    /**
     * transcodeClass is the resource type the request ends in, such as Bitmap or Drawable, as
     * passed in by ImageManager.as.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public ImageRequestBuilder useAnimationPool(boolean enabled) {
        return (ImageRequestBuilder) super.useAnimationPool(enabled);
    }

    /**
     * addListener adds to the listeners already set, while listener below replaces them all with
     * the one given.
     */
    public ImageRequestBuilder addListener(RequestListener listener) {
        return (ImageRequestBuilder) super.addListener(listener);
    }


    /**
     * Merges the options into the builder's own; values set by a later call win over earlier ones.
     */
    public ImageRequestBuilder apply(BaseRequestOptions options) {
        return (ImageRequestBuilder) super.apply(options);
    }


    /**
     * Copy that can be changed and started separately from this builder.
     */
    public ImageRequestBuilder clone() {
        return (ImageRequestBuilder) super.clone();
    }


    public ImageRequestBuilder decode(Class resourceClass) {
        return (ImageRequestBuilder) super.decode(resourceClass);
    }


    public ImageRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
    }


    /**
     * Turns off the transition shown when the resource is displayed.
     */
    public ImageRequestBuilder dontAnimate() {
        return (ImageRequestBuilder) super.dontAnimate();
    }


    public ImageRequestBuilder dontTransform() {
        return (ImageRequestBuilder) super.dontTransform();
    }


    public ImageRequestBuilder downsample(DownsampleStrategy strategy) {
        return (ImageRequestBuilder) super.downsample(strategy);
    }


    /**
     * Format used when the decoded bitmap is encoded for Glide's disk cache; encodeQuality sets
     * the matching 0 to 100 quality, as for Bitmap.compress.
     */
    public ImageRequestBuilder encodeFormat(Bitmap.CompressFormat format) {
        return (ImageRequestBuilder) super.encodeFormat(format);
    }


    public ImageRequestBuilder encodeQuality(int quality) {
        return (ImageRequestBuilder) super.encodeQuality(quality);
    }


    public ImageRequestBuilder error(int resId) {
        return (ImageRequestBuilder) super.error(resId);
    }


    public ImageRequestBuilder error(Drawable drawable) {
        return (ImageRequestBuilder) super.error(drawable);
    }


    public ImageRequestBuilder fitCenter() {
        return (ImageRequestBuilder) super.fitCenter();
    }


    public ImageRequestBuilder format(DecodeFormat format) {
        return (ImageRequestBuilder) super.format(format);
    }


    public ImageRequestBuilder listener(RequestListener listener) {
        return (ImageRequestBuilder) super.listener(listener);
    }


    /**
     * The load overloads only set the model; nothing is fetched until the request is started, for
     * example with into.
     */
    public ImageRequestBuilder load(Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }


    public ImageRequestBuilder load(Object model) {
        return (ImageRequestBuilder) super.load(model);
    }


    public ImageRequestBuilder load(String string) {
        return (ImageRequestBuilder) super.load(string);
    }


    public ImageRequestBuilder lock() {
        return (ImageRequestBuilder) super.lock();
    }


    /**
     * When true, a cache miss fails the request instead of fetching from the source.
     */
    public ImageRequestBuilder onlyRetrieveFromCache(boolean enabled) {
        return (ImageRequestBuilder) super.onlyRetrieveFromCache(enabled);
    }


    public ImageRequestBuilder optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }


    public ImageRequestBuilder optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }


    public ImageRequestBuilder optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }


    public ImageRequestBuilder override(int width, int height) {
        return (ImageRequestBuilder) super.override(width, height);
    }


    public ImageRequestBuilder placeholder(int resId) {
        return (ImageRequestBuilder) super.placeholder(resId);
    }


    public ImageRequestBuilder placeholder(Drawable drawable) {
        return (ImageRequestBuilder) super.placeholder(drawable);
    }


    public ImageRequestBuilder priority(Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }


    public ImageRequestBuilder set(Option option, Object value) {
        return (ImageRequestBuilder) super.set(option, value);
    }


    public ImageRequestBuilder signature(Key key) {
        return (ImageRequestBuilder) super.signature(key);
    }


    /**
     * Scales the target size by the factor; Glide rejects factors outside 0 to 1.
     */
    public ImageRequestBuilder sizeMultiplier(float multiplier) {
        return (ImageRequestBuilder) super.sizeMultiplier(multiplier);
    }


    /**
     * skipMemoryCache(true) bypasses only the memory cache; disk caching still follows
     * diskCacheStrategy.
     */
    public ImageRequestBuilder skipMemoryCache(boolean enabled) {
        return (ImageRequestBuilder) super.skipMemoryCache(enabled);
    }


    public ImageRequestBuilder transform(Transformation transformation) {
        return (ImageRequestBuilder) super.transform(transformation);
    }

}
