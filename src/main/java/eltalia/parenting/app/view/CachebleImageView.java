/*
 * Image view that loads an image from a URL, preferring a copy already stored on the device. The
 * URL's ".gif" suffix picks between animated GIF loading and bitmap loading. Each path first asks
 * ImageStorageUtils for a local path and, if none comes back, loads the URL itself. Whichever
 * request runs reports its outcome through a callback that sets loadFailed. loadImage is the entry
 * point that targets this view itself.
 */
package eltalia.parenting.app.view;

import analytics.ImageStorageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config3.AppController2;
import app.images.Images;
import app.log.Logger;
import app.res.DrawableIds;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class CachebleImageView extends AppCompatImageView {

    /**
     * Used in the debug log and passed as the tag to every ImageLoadUtils call below, in place of
     * the logTag argument.
     */
    private final String logTag="FreeHeightImageView";
    private boolean loading;
    /**
     * Written from load callbacks once a request finishes, so it holds the outcome of the latest
     * request to report.
     */
    private boolean loadFailed;

    private Context context;

    public CachebleImageView(Context context) {
        super(context);
        this.context = context;
    }

    public CachebleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public void loadImage(String imgUrl,String pageSource) {
        // Logs only the text after the last '/', e.g. "a/b/c.png" gives "c.png". A URL with no '/'
        // is logged whole, and imgUrl must not be null.
        Logger.getInstance().logDebug(logTag, "new_to_dwn :" + imgUrl.substring(imgUrl.lastIndexOf('/') + 1));
        loadImageInto(context,CachebleImageView.this , imgUrl, pageSource,logTag);
    }

    // Prefers a locally stored copy of the image and falls back to loading the URL.
    public void loadImageInto(Context context, ImageView imgView, String imgUrl, String pageSource,String logTag) {
        this.loading = true;
        // Lookups and loads use this application context, not the context argument.
        Context cnt = AppController2.getInstance().getAppContext();
        // The suffix check is case-sensitive, so a URL ending in ".GIF" takes the bitmap branch.
        if (imgUrl.endsWith(".gif")) {
            // A null or blank path means no local copy, and the GIF is then fetched from imgUrl.
            String path = ImageStorageUtils.getLocalImage(cnt, pageSource, imgUrl, true);
            if (path != null && path.trim().length() > 0) {
                ImageLoadUtils.loadGif(path, imgView, DrawableIds.imagePlaceholder, this.logTag, new ImageLoadUtils.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess() { loadFailed = false; }

                    @Override
                    public void onLoadFailure() { loadFailed = true; }
                });
            } else {
                ImageLoadUtils.loadGif(imgUrl, imgView, DrawableIds.imagePlaceholder, this.logTag, new ImageLoadUtils.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess() { loadFailed = false; }

                    @Override
                    public void onLoadFailure() { loadFailed = true; }
                });
            }
        } else {
            String path = ImageStorageUtils.getLocalImage(cnt, pageSource, imgUrl, false);
            if (path != null && path.trim().length() > 0) {
                // Decodes the local file at the view's current width and height in ARGB_8888,
                // caching it on disk with DiskCacheStrategy.ALL.
                Images.with(cnt)
                        .asBitmap()
                        .load(Uri.fromFile(new File(path)))
                        .override(imgView.getWidth(), imgView.getHeight())
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(
                                new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target,
                                            DataSource dataSource, boolean isFirstResource) {
                                        loadFailed = false;
                                        // Returning false lets Glide go on to put the result on
                                        // the target; the listener only records the outcome.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                            boolean isFirstResource) {
                                        loadFailed = true;
                                        return false;
                                    }
                                })
                        .into(imgView);
            } else {
                // The remote fallback passes PageSource.OTHER, so the pageSource argument only
                // affects the local lookup.
                ImageLoadUtils.loadImageWithCallback(cnt, imgUrl, imgView, DrawableIds.imagePlaceholder, PageSource.OTHER, this.logTag, new ImageLoadUtils.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess() {  loadFailed = false;}

                    @Override
                    public void onLoadFailure() {  loadFailed = true;}
                });
            }
        }
    }
}
