/*
 * Loads remote images into ImageViews through request chains started with Images.with and
 * configured with Glide options, and also offers two bitmap helpers: a circular crop and a
 * hand-off to BitmapToByteArrayTask. The entry points that take a Context and a PageSource first
 * swap a CDN .jpg URL for its .webp form. They then use resizeImageUrl, with the width string from
 * NetworkUtils, to put a size folder before the file name, and finally build the request
 * themselves or pass it to a lower-level loader. Every request is sized to the view's dimensions
 * at call time and logs through Logger. Failures are passed with the URL to
 * AnalyticsTracker.doNothing, and each listener returns false so the target still handles the
 * result. All methods are static and share no state, so calls are independent.
 */
package app.birthday;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import app.common.AnalyticsTracker;
import app.common.ViewSizeUtils;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.image.tasks.BitmapToByteArrayTask;
import app.images.Images;
import app.log.Logger;

/**
 * Declared abstract and holding only static methods and a nested interface, so it has no instance
 * state and cannot be instantiated directly.
 */
public abstract class ImageLoadUtils {

    /**
     * Optional outcome listener; loadGif, loadImageWithListener (and so loadImageWithCallback) and
     * loadImageCached call it after a null check, so passing null simply skips notification.
     */
    public interface ImageLoadCallback {
        /**
         * Called from the request listener's onResourceReady, which runs before the target
         * receives the resource, so the view may not show the image yet when this fires.
         */
        void onLoadSuccess();

        /**
         * Carries no details; the exception message only goes to the log and to
         * AnalyticsTracker.doNothing.
         */
        void onLoadFailure();
    }

    /**
     * Scales to exactly w by h without filtering, then masks the result with cropToCircle. If
     * scaling throws, for example IllegalArgumentException when w or h is zero or negative, the
     * result is null; if the crop throws, the scaled but unmasked bitmap is returned, so callers
     * must handle both cases.
     */
    public static Bitmap scaleToCircle(Bitmap sourceBitmap, int w, int h) {
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, w, h, false);
            // cropToCircle recycles the bitmap it is given, so only the returned copy is usable;
            // with w unlike h the mask is an ellipse, e.g. 200 by 100 gives an oval twice as wide
            // as tall.
            scaledBitmap = cropToCircle(scaledBitmap);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    /**
     * Builds a new BitmapToByteArrayTask for each call and starts it; nothing is returned here, so
     * any bytes produced can reach the caller only through the callback passed as location.
     */
    public static void processBitmap(Bitmap bitmap, BitmapToByteArrayTask.ByteArrayCallback location) {
        BitmapToByteArrayTask catBmpToByteArray = new BitmapToByteArrayTask(bitmap, location);
        catBmpToByteArray.execute();
    }


    /**
     * Masks the bitmap to the largest oval that fits its bounds, a circle when it is square, on a
     * new bitmap of the same size. The input is recycled before returning, so callers must not
     * draw or reuse it afterwards.
     */
    public static Bitmap cropToCircle(Bitmap bitmap) {
        // ARGB_8888 gives an alpha channel, so the corners outside the oval can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so that SRC_IN later keeps nothing outside the
        // oval.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the oval's opacity matters; under SRC_IN the source bitmap's colours replace the
        // red, so any opaque colour gives the same result.
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps source pixels only where the destination, the anti-aliased oval, is
        // non-transparent, which gives soft circular edges.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // Recycled only after drawing, because its pixels have been copied into output; drawing a
        // recycled bitmap throws on Android.
        bitmap.recycle();

        return output;
    }


    /**
     * Loads the URL as a bitmap and sets it on the view by hand through a CustomTarget instead of
     * into(view), with no placeholder. The URL goes through the same .webp swap and resizeImageUrl
     * step as the other PageSource entry points; TAG is used only for the failure log.
     */
    public static void loadBitmapAfterDownload(final Context mContext,
                                               String resourceUrl, final ImageView view,
                                               final PageSource pageSource, String TAG) {
        // Logs the URL before and after each rewrite step under the ImageRequest tag, so the .webp
        // swap and the resize can be followed in the log.
        Logger.getInstance().logError("ImageRequest", " BEFOR WEBP >> makeImageRequestWithGlideWithAfterDownload >> " +
                "Image URl:" + resourceUrl);

        // resourceUrl must already be non-null here, since contains runs before the null check
        // below. Only CDN URLs ending in .jpg switch to WebP; String.replace swaps every ".jpg"
        // occurrence, so ".../img.jpg" becomes ".../img.webp".
        if (resourceUrl.contains(UrlConfig.getInstance().getCdnUrl())) {
            if (resourceUrl.endsWith(".jpg")) {
                resourceUrl = resourceUrl.replace(".jpg", ".webp");
            }
        }

        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlideWithAfterDownload >> " +
                "Image URl:" + resourceUrl);

        // Resizing needs a page source and a non-blank URL with at least one slash, because
        // resizeImageUrl splits on "/" and rebuilds the path around the last segment.
        // Integer.parseInt throws NumberFormatException if the width string is not a plain
        // integer.
        if (pageSource != null && resourceUrl != null && !resourceUrl.trim().equalsIgnoreCase("") && resourceUrl.contains("/")) {
            resourceUrl = resizeImageUrl(Integer.parseInt(NetworkUtils.getImageSizeForWidth(mContext)), resourceUrl, pageSource);
        }

        Logger.getInstance().logError("ImageRequest", "imageUrl=>" + resourceUrl);
        Logger.getInstance().logError("ImageRequest", "makeImageRequestWithGlideWithoutResolution >> Image URl:" + resourceUrl);

        // Copied into a final local because resourceUrl is reassigned above, and anonymous classes
        // may capture only effectively final locals; the listener reports this rewritten URL.
        final String finalUrl = resourceUrl;
        // Requests a bitmap sized to the view's width and height as read at call time. The source
        // data and the decoded result are both kept in the disk cache (ALL), and decoded results
        // are encoded as PNG at quality 100. dontTransform drops any transformation, so the bitmap
        // is not cropped or fitted.
        Images.with(AppController2.getInstance().getContext())
                .asBitmap()
                .load(resourceUrl)
                .encodeFormat(Bitmap.CompressFormat.PNG)
                .encodeQuality(100)

                .override(view.getWidth() ,view.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Only logging and the analytics call happen here; with no placeholder or
                        // error drawable set, the view keeps whatever it showed before.
                        Logger.getInstance().logDebug(TAG, "onLoadFailed : " + e.getMessage());
                        AnalyticsTracker.doNothing(finalUrl, e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                        // Returning false lets the request pass the bitmap on to the
                        // CustomTarget's onResourceReady below.
                        return false;
                    }

                })
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        setBitmapFromResource(resource, transition);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    // The Transition argument is ignored, so the bitmap appears at once with no
                    // animation.
                    public void setBitmapFromResource(Bitmap bm, Transition transition) {
                        Logger.getInstance().logDebug("ImageRequest", "is success");
                        view.setImageBitmap(bm);
                    }
                });
    }


    /**
     * Prepares the URL the same way as loadImage, then hands off to loadImageFitAspect, which
     * resizes the view once the bitmap is decoded; loaderIcon becomes the placeholder.
     */
    public static void loadImageWithSize(Context mContext, String resourceUrl,
                                         final ImageView view,
                                         int loaderIcon, PageSource pageSource,
                                         float width, float aspectRatio, String TAG) {
        Logger.getInstance().logError("ImageRequest", "BEFOR WEBP >> makeImageRequestWithGlide >> " +
                "Image URl:" + resourceUrl);

        // loadImageFitAspect repeats this swap, but by then the URL no longer ends in .jpg, so the
        // second pass changes nothing.
        if (resourceUrl.contains(UrlConfig.getInstance().getCdnUrl())) {
            if (resourceUrl.endsWith(".jpg")) {
                resourceUrl = resourceUrl.replace(".jpg", ".webp");
            }
        }

        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlide >> " +
                "Image URl:" + resourceUrl);

        if (pageSource != null && resourceUrl != null && !resourceUrl.trim().equalsIgnoreCase("") && resourceUrl.contains("/")) {
            resourceUrl = resizeImageUrl(Integer.parseInt(NetworkUtils.getImageSizeForWidth(mContext)), resourceUrl, pageSource);
        }

        Logger.getInstance().logError("ImageRequest", "imageUrl=>" + resourceUrl);
        // The view's shape comes from aspectRatio, or from the bitmap's own proportions when
        // aspectRatio is not positive.
        loadImageFitAspect(mContext, resourceUrl, view, loaderIcon, width, aspectRatio, TAG);
    }

    /**
     * Plain bitmap entry point: the URL is rewritten and resized, then loaded by loadImageDirect
     * with loaderIcon as the placeholder resource id.
     */
    public static void loadImage(Context mContext, String resourceUrl,
                                 final ImageView view,
                                 int loaderIcon, PageSource pageSource, final String TAG) {
        Logger.getInstance().logError("ImageRequest", "BEFOR WEBP >> makeImageRequestWithGlide >> " +
                "Image URl:" + resourceUrl);

        // Example: the CDN URL ".../p/thumb/shoe.jpg" becomes ".../p/thumb/shoe.webp" here, and
        // with PRODUCT_DETAIL at width 720 it becomes ".../p/583x720/shoe.webp" in the next step.
        if (resourceUrl.contains(UrlConfig.getInstance().getCdnUrl())) {
            if (resourceUrl.endsWith(".jpg")) {
                resourceUrl = resourceUrl.replace(".jpg", ".webp");
            }
        }

        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlide >> " +
                "Image URl:" + resourceUrl);


        if (pageSource != null && resourceUrl != null && !resourceUrl.trim().equalsIgnoreCase("") && resourceUrl.contains("/")) {
            resourceUrl = resizeImageUrl(Integer.parseInt(NetworkUtils.getImageSizeForWidth(mContext)), resourceUrl, pageSource);
        }

        Logger.getInstance().logError("ImageRequest", "imageUrl=>" + resourceUrl);
        // loadImageDirect runs the .webp check again, which does nothing to this already converted
        // URL.
        loadImageDirect(resourceUrl, view, loaderIcon, TAG);
    }


    /**
     * Like loadImage but ends in loadImageWithListener, so callBack, if non-null, is told whether
     * the load succeeded or failed.
     */
    public static void loadImageWithCallback(Context mContext, String resourceUrl, final ImageView view,
                                             int loaderIcon, PageSource pageSource, final String TAG,
                                             final ImageLoadCallback callBack) {

        Logger.getInstance().logError("ImageRequest", " BEFOR WEBP >> makeImageRequestWithGlide >> " +
                "Image URl:" + resourceUrl);

        if (resourceUrl.contains(UrlConfig.getInstance().getCdnUrl())) {
            if (resourceUrl.endsWith(".jpg")) {
                resourceUrl = resourceUrl.replace(".jpg", ".webp");
            }
        }

        // Here the resize runs before the two log lines below, so both of them log the final URL.
        if (pageSource != null && resourceUrl != null && !resourceUrl.trim().equalsIgnoreCase("") && resourceUrl.contains("/")) {
            resourceUrl = resizeImageUrl(Integer.parseInt(NetworkUtils.getImageSizeForWidth(mContext)), resourceUrl, pageSource);
        }

        Logger.getInstance().logError("ImageRequest", "imageUrl=>" + resourceUrl);

        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlide >> " +
                "Image URl:" + resourceUrl);

        loadImageWithListener(resourceUrl, view, loaderIcon, TAG, callBack);
    }

    /**
     * Takes a ColorDrawable as the placeholder instead of a resource id; after the usual rewrite
     * and resize it goes to loadImageWithDrawable, which accepts any Drawable.
     */
    public static void loadImageWithPlaceholder(Context mContext, String resourceUrl, final ImageView view, ColorDrawable loaderIcon, PageSource pageSource, String TAG) {
        Logger.getInstance().logError("ImageRequest", " BEFOR WEBP >> makeImageRequestWithGlide >> " +
                "Image URl:" + resourceUrl);

        if (resourceUrl.contains(UrlConfig.getInstance().getCdnUrl())) {
            if (resourceUrl.endsWith(".jpg")) {
                resourceUrl = resourceUrl.replace(".jpg", ".webp");
            }
        }

        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlide >> " +
                "Image URl:" + resourceUrl);

        if (pageSource != null && resourceUrl != null && !resourceUrl.trim().equalsIgnoreCase("") && resourceUrl.contains("/")) {
            resourceUrl = resizeImageUrl(Integer.parseInt(NetworkUtils.getImageSizeForWidth(mContext)), resourceUrl, pageSource);
        }

        loadImageWithDrawable(resourceUrl, view, loaderIcon, TAG);
    }


    /**
     * Loads an animated GIF straight into the view. There is no URL rewriting or resizing, so the
     * URL is used exactly as passed.
     */
    public static void loadGif(String resourceUrl,
                               final ImageView view,
                               int loaderIcon, String TAG,
                               final ImageLoadCallback callBack) {
        // resourceUrl is not reassigned in this method, so this final copy always equals the
        // parameter.
        final String finalUrl = resourceUrl;
        Logger.getInstance().logError("ImageRequest", "makeImageRequestWithGlideForGif >> " +
                "Image URl:" + resourceUrl);
        // Decodes as GifDrawable, sized to the view's current dimensions and cached on disk with
        // ALL, with loaderIcon shown while loading; callBack runs before the listener returns
        // false, and the view target then receives the GIF.
        Images.with(AppController2.getInstance().getContext())
                .asGif()
                .load(resourceUrl)
                .dontTransform()
                .override(view.getWidth() ,view.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(loaderIcon)
                .listener(new com.bumptech.glide.request.RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        Logger.getInstance().logError("ImageRequest", "makeImageRequestWithGlideForGif >> onException");
                        AnalyticsTracker.doNothing(finalUrl, e.getMessage());
                        if (callBack != null) callBack.onLoadFailure();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Logger.getInstance().logError("ImageRequest", "makeImageRequestWithGlideForGif >> onResourceReady");
                        if (callBack != null) callBack.onLoadSuccess();
                        return false;
                    }

                })
                .into(view);
    }

    /**
     * Loads a bitmap into the view and, once it is decoded, resizes the view with
     * ViewSizeUtils.setProportionalSize from the requested width and a ratio. No resizeImageUrl
     * step happens here; loadImageWithSize does that first.
     */
    public static void loadImageFitAspect(final Context mContext, String resourceUrl,
                                          final ImageView view,
                                          int loaderIcon, final float width, final float aspectRatio, String TAG) {
        Logger.getInstance().logError("ImageRequest", " BEFOR WEBP >> makeImageRequestWithGlideWithoutResolution >> " +
                "Image URl:" + resourceUrl);

        Logger.getInstance().logError("ImageRequest", "cdn path >> " +
                "Image URl:" + UrlConfig.getInstance().getCdnUrl());

        if (resourceUrl.contains(UrlConfig.getInstance().getCdnUrl())) {
            if (resourceUrl.endsWith(".jpg")) {
                resourceUrl = resourceUrl.replace(".jpg", ".webp");
            }
        }
        final String finalUrl = resourceUrl;

        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlideWithoutResolution >> " +
                "Image URl:" + resourceUrl);

        // Same request shape as loadImageDirect: disk cache ALL, a view-sized override, ARGB_8888
        // decoding and loaderIcon as placeholder; the sizing logic lives only in the success
        // listener.
        Images.with(AppController2.getInstance().getContext())
                .asBitmap()
                .load(resourceUrl)
                .encodeQuality(100)

                .dontTransform()
                .dontTransform()
                .override(view.getWidth() ,view.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(loaderIcon)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean b) {
                        // On failure no view size changes; after logging, returning false leaves
                        // the failure to the view target.
                        Logger.getInstance().logDebug(TAG, "Exception : " + e.getMessage());
                        AnalyticsTracker.doNothing(finalUrl, e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean b) {
                        // h holds a ratio, not a height. A positive aspectRatio is used as given;
                        // zero, negative or NaN falls back to the bitmap's width divided by its
                        // height, and the negated > test also catches NaN.
                        float h = aspectRatio;
                        if (!(aspectRatio > 0)) {
                            h = resource.getHeight();
                            float w = resource.getWidth();
                            if (h > 0 && w > 0) {
                                // Example: a 600 by 800 bitmap gives h = 600 / 800 = 0.75; a zero
                                // dimension takes the branch below and uses 1.
                                h = w / h;
                            }
                            else {
                                h = 1;
                            }
                        }
                        // A non-positive width is replaced by 1. This runs in the listener before
                        // the bitmap reaches the view, and returning false still lets the view
                        // receive it.
                        if (width > 0) {
                            ViewSizeUtils.setProportionalSize(mContext, view, width, h);
                        } else {
                            ViewSizeUtils.setProportionalSize(mContext, view, 1, h);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Plain bitmap load with no callback and no resizing: a CDN .jpg becomes .webp, and the
     * parameter named error is used as the loading placeholder.
     */
    public static void loadImageDirect(String resourceUrl, ImageView view, int error, String TAG) {
        Logger.getInstance().logError("ImageRequest", " BEFOR WEBP >> makeImageRequestWithGlideWithoutResolution >> " +
                "Image URl:" + resourceUrl);

        Logger.getInstance().logError("ImageRequest", "cdn path >> " +
                "Image URl:" + UrlConfig.getInstance().getCdnUrl());

        if (resourceUrl.contains(UrlConfig.getInstance().getCdnUrl())) {
            if (resourceUrl.endsWith(".jpg")) {
                resourceUrl = resourceUrl.replace(".jpg", ".webp");
            }
        }

        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlideWithoutResolution >> " +
                "Image URl:" + resourceUrl);

        final String finalUrl = resourceUrl;
        // Both listener methods return false, so the view target sets the bitmap or handles the
        // failure; the listener adds only the log line and the analytics call.
        Images.with(AppController2.getInstance().getContext())
                .asBitmap()
                .load(resourceUrl)
                .encodeQuality(100)

                .dontTransform()
                .dontTransform()
                .override(view.getWidth() ,view.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(error)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean b) {
                        Logger.getInstance().logDebug(TAG, "Exception : " + e.getMessage());
                        AnalyticsTracker.doNothing(finalUrl, e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean b) {

                        return false;
                    }
                })
                .into(view);
    }


    /**
     * Core of loadImageWithCallback, also callable directly: it swaps a CDN .jpg for .webp but
     * does not resize, and reports the outcome to callBack when it is non-null.
     */
    public static void loadImageWithListener(String resourceUrl,
                                             final ImageView view,
                                             int loaderIcon, String TAG,
                                             final ImageLoadCallback callBack) {

        Logger.getInstance().logError("ImageRequest", " BEFOR WEBP >> makeImageRequestWithGlideWithoutResolution >> " +
                "Image URl:" + resourceUrl);


        if (resourceUrl.contains(UrlConfig.getInstance().getCdnUrl())) {
            if (resourceUrl.endsWith(".jpg")) {
                resourceUrl = resourceUrl.replace(".jpg", ".webp");
            }
        }

        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlideWithoutResolution >> " +
                "Image URl:" + resourceUrl);

        // Final copy, because resourceUrl may be reassigned above and the anonymous listener must
        // capture an effectively final variable.
        final String finalUrl = resourceUrl;
        // Unlike the other helpers, this request uses DiskCacheStrategy.DATA.
        Images.with(AppController2.getInstance().getContext())
                .asBitmap()
                .load(resourceUrl)
                .encodeFormat(Bitmap.CompressFormat.PNG)
                .encodeQuality(100)

                .dontTransform()
                .override(view.getWidth() ,view.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(loaderIcon)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean b) {
                        Logger.getInstance().logDebug(TAG, "Exception : " + e.getMessage());
                        AnalyticsTracker.doNothing(finalUrl, e.getMessage());
                        if (callBack != null) callBack.onLoadFailure();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean b) {
                        if (callBack != null) callBack.onLoadSuccess();
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Same as loadImageDirect except that the placeholder is a Drawable object rather than a
     * resource id, and decoded bitmaps are encoded as PNG at quality 100.
     */
    public static void loadImageWithDrawable(String resourceUrl,
                                             final ImageView view,
                                             Drawable loaderIcon, String TAG) {

        Logger.getInstance().logError("ImageRequest", "BEFOR WEBP >> makeImageRequestWithGlideWithoutResolution >> " +
                "Image URl:" + resourceUrl);

        if (resourceUrl.contains(UrlConfig.getInstance().getCdnUrl())) {
            if (resourceUrl.endsWith(".jpg")) {
                resourceUrl = resourceUrl.replace(".jpg", ".webp");
            }
        }


        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlideWithoutResolution >> " +
                "Image URl:" + resourceUrl);

        final String finalUrl = resourceUrl;
        Images.with(AppController2.getInstance().getContext())
                .asBitmap()
                .load(resourceUrl)
                .encodeFormat(Bitmap.CompressFormat.PNG)
                .encodeQuality(100)

                .dontTransform()
                .override(view.getWidth() ,view.getHeight())
                .override(view.getWidth() ,view.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(loaderIcon)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean b) {
                        Logger.getInstance().logDebug(TAG, "Exception : " + e.getMessage());
                        AnalyticsTracker.doNothing(finalUrl, e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean b) {
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * The only helper that sets dontAnimate() and skipMemoryCache(true), together with DiskCacheStrategy.NONE.
     */
    public static void loadImageCached(String resourceUrl,
                                       final ImageView view,
                                       int loaderIcon, String TAG,
                                       final ImageLoadCallback callBack) {
        // Swaps a CDN .jpg for .webp like the other loaders, but does not resize the URL.
        Logger.getInstance().logError("ImageRequest", "makeImageRequestWithGlideWithoutResolutionAndCache >> " +
                "Image URl:" + resourceUrl);

        if (resourceUrl.contains(UrlConfig.getInstance().getCdnUrl())) {
            if (resourceUrl.endsWith(".jpg")) {
                resourceUrl = resourceUrl.replace(".jpg", ".webp");
            }
        }

        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlideWithoutResolutionAndCache >> " +
                "Image URl:" + resourceUrl);

        Logger.getInstance().logError("ImageRequest", "makeImageRequestWithGlideWithoutResolutionAndCache >> " +
                "Image URl:" + resourceUrl);

        final String finalUrl = resourceUrl;
        // With the disk cache set to NONE and the memory cache skipped, each call decodes from the
        // source again instead of reusing an earlier result. dontAnimate shows the bitmap without
        // a cross-fade.
        Images.with(AppController2.getInstance().getContext())
                .asBitmap()
                .load(resourceUrl)
                .dontAnimate()
                .encodeFormat(Bitmap.CompressFormat.PNG)
                .encodeQuality(100)

                .dontTransform()
                .override(view.getWidth() ,view.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(loaderIcon)
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean b) {
                        Logger.getInstance().logDebug(TAG, "Exception : " + e.getMessage());
                        AnalyticsTracker.doNothing(finalUrl, e.getMessage());
                        // callBack, when non-null, hears of the failure after logging; returning
                        // false then lets the view target handle it.
                        if (callBack != null) callBack.onLoadFailure();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean b) {
                        if (callBack != null) callBack.onLoadSuccess();
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Loads the URL exactly as given, with no .webp swap and no resizing; error is the placeholder
     * and the disk cache is ALL.
     */
    public static void loadImageSimple(String resourceUrl, ImageView view, int error, String TAG) {

        Logger.getInstance().logError("ImageRequest", "WEBP >> makeImageRequestWithGlideWithoutResolution >> " +
                "Image URl:" + resourceUrl);

        Images.with(AppController2.getInstance().getContext())
                .asBitmap()
                .load(resourceUrl)
                .encodeFormat(Bitmap.CompressFormat.PNG)
                .encodeQuality(100)

                .dontTransform()
                .override(view.getWidth() ,view.getHeight())
                .override(view.getWidth() ,view.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(error)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean b) {
                        Logger.getInstance().logDebug(TAG, "Exception : " + e.getMessage());
                        // resourceUrl is never reassigned in this method, so it is effectively
                        // final and the listener can capture it directly without a finalUrl copy.
                        AnalyticsTracker.doNothing(resourceUrl, e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean b) {
                        return false;
                    }
                })
                .into(view);
    }

    /*
     * Replaces the size folders of the image URL with the size matching the page source
     * and screen width; returns the URL unchanged when no size applies.
     */
    public static String resizeImageUrl(int screenWidth, String resourceUrl, final PageSource pageSource) {

        // Splitting on "/" yields the scheme, an empty string between the two slashes, the host,
        // each folder and finally the file name.
        String[] strUrlArray = resourceUrl.split("/");
        StringBuffer strBuffer = new StringBuffer();
        // Stays empty when pageSource has no case below. Apart from PRODUCT_DETAIL_ZOOM, it also
        // stays empty when screenWidth is not exactly 480, 720 or 1080, and an empty size returns
        // the URL unchanged.
        String imageSize = "";
        // pageSource must be non-null: switching on a null enum throws NullPointerException, so
        // every caller in this class checks it first.
        switch (pageSource) {
            case PRODUCT_DETAIL_ZOOM: {
                // The zoom case starts from the 480 size, so any other width except 720 and 1080,
                // for example 540, still gets 900x1091.
                imageSize = "900x1091";
                if (screenWidth == 480) { //low
                    imageSize = "900x1091";
                } else if (screenWidth == 720) { //medium
                    imageSize = "1350x1636";
                } else if (screenWidth == 1080) { //high
                    imageSize = "1600x1939";
                }
                break;
            }
            case PRODUCT_DETAIL: {
                if (screenWidth == 480) {
                    imageSize = "389x480"; //small
                } else if (screenWidth == 720) {
                    imageSize = "583x720"; //medium
                } else if (screenWidth == 1080) {
                    imageSize = "875x1080"; //high
                }
                break;
            }
            case PRODUCT_DETAIL_DIAPER: {
                if (screenWidth == 480) {
                    imageSize = "319x393"; //small
                } else if (screenWidth == 720) {
                    imageSize = "478x589"; //medium
                } else if (screenWidth == 1080) {
                    imageSize = "717x884"; //high
                }
                break;
            }
            case PRODUCT_LISTING_SINGLE: {
                if (screenWidth == 480) { //low
                    imageSize = "270x327";
                } else if (screenWidth == 720) { //medium
                    imageSize = "406x492";
                } else if (screenWidth == 1080) { //high
                    imageSize = "610x739";
                }
                break;
            }
            case PRODUCT_LISTING_LISTVIEW: {
                if (screenWidth == 480) {
                    imageSize = "108x131";
                } else if (screenWidth == 720) {
                    imageSize = "165x200";
                } else if (screenWidth == 1080) {
                    imageSize = "243x294";
                }
                break;
            }
            case PRODUCT_LISTING_GRID: {
                if (screenWidth == 480) { //low
                    imageSize = "127x154";
                } else if (screenWidth == 720) { //medium
                    imageSize = "438X531";
                } else if (screenWidth == 1080) { //high
                    imageSize = "438X531";
                }
                break;
            }
            case CATEGORY_LANDING: {
                if (screenWidth == 480) {
                    imageSize = "120x146"; //small
                } else if (screenWidth == 720) {
                    imageSize = "226x273"; //medium
                } else if (screenWidth == 1080) {
                    imageSize = "270x327"; //high
                }
                break;
            }
            // These three sources share one size table, so changing a value changes all three.
            case CART:
            case RECENTLY_VIEW:
            case COMBO_YML_FBT_LIST: {
                if (screenWidth == 480) {
                    imageSize = "150x182";
                } else if (screenWidth == 720) {
                    imageSize = "226x273";
                } else if (screenWidth == 1080) {
                    imageSize = "339x411";
                }
                break;
            }
        }
        // Together these checks pass exactly when a non-blank size was chosen above.
        if (!imageSize.trim().equalsIgnoreCase("") && imageSize.length() > 0) {
            for (int i = 0; i < strUrlArray.length - 1; i++) { //The last parameter contain the image name
                if (!strUrlArray[i].equalsIgnoreCase("bigthumb") &&
                        !strUrlArray[i].equalsIgnoreCase("thumb") &&
                        !strUrlArray[i].equalsIgnoreCase("box")) {
                    strBuffer.append(strUrlArray[i] + "/");
                }
            }
            strBuffer.append(imageSize + "/"+strUrlArray[strUrlArray.length - 1]);
        } else {
            // Concatenating with "" yields an equal string, so callers get back the URL they
            // passed in.
            resourceUrl = "" + resourceUrl; //actual image url
            return resourceUrl;
        }
        return strBuffer.toString();
    }

}
