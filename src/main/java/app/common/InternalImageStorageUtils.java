/*
 * Resolves images to copies in the app's private "EltaLia" directory and falls back to the network
 * when no copy exists, queueing a request for each missing file. getLocalImagePath checks the
 * disk, appends a request to a shared static list and, if no drain is running, calls
 * startNextDownload, which empties that list on the calling thread before returning.
 * loadSvgIntoView uses that lookup to pick a file Uri or the remote Uri for an SVG load. After a
 * network load it may start a FileDownloadTask for the same url.
 */
package app.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import app.birthday.SvgLayerListener;
import app.config.AppConstants;
import app.config3.AppController2;
import app.images.Images;
import app.log.Logger;
import app.resource.DrawableRes;

import java.io.File;
import java.util.ArrayList;

public abstract class InternalImageStorageUtils {

    /**
     * Static FIFO of ImageDownloadRequest objects; getLocalImagePath appends to it and
     * startNextDownload takes entries from index 0.
     */
    private static ArrayList pendingDownloads = new ArrayList();
    /**
     * True only while startNextDownload is inside its loop; it keeps getLocalImagePath from
     * starting a second drain.
     */
    private static boolean downloadStarted;
    private static ImageDownloadCallback downloadCallback = new ImageDownloadCallback() {
    };

    /**
     * Returns the absolute path of a stored copy under the private "EltaLia" dir, or null after
     * queueing a download. Every '/' becomes '$', so the whole path forms one file name: "a/b.svg"
     * is looked up as "folderName/a$b.svg".
     */
    public static String getLocalImagePath(Context context, String folderName, String imagePath, boolean isGif) {
        Logger.getInstance().logError("InternalImageStorageUtils", "imgPath:" + imagePath);
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("EltaLia", Context.MODE_PRIVATE);
        String imageName = imagePath.replace("/", "$");
        File f = new File(directory + "/" + folderName + "/" + imageName);
        if (f.exists()) {
            return f.getAbsolutePath();
        }


        ImageDownloadRequest request = new ImageDownloadRequest(folderName, imagePath, isGif);
        // Recreates the list if it was set to null, so the add below always has a target.
        if (pendingDownloads == null) {
            pendingDownloads = new ArrayList<>();
        }

        pendingDownloads.add(request);

        // startNextDownload runs to completion before it returns, so downloadStarted is normally
        // false again here and each lookup miss triggers its own drain.
        if (!downloadStarted) {
            startNextDownload();
            Logger.getInstance().logError("InternalImageStorageUtils", "downloadStarted: " + downloadStarted);
        }


        // null tells the caller there is no local copy yet; loadSvgIntoView treats null or blank
        // as "load from the url".
        return null;
    }

    /**
     * Each request is removed and dispatched in turn (skipped when offline). downloadStarted
     * becomes false once the list is empty.
     */
    private static void startNextDownload() {
        while (pendingDownloads != null && pendingDownloads.size() > 0) {

            downloadStarted = true;

            ImageDownloadRequest request = (ImageDownloadRequest) pendingDownloads.remove(0);
            Logger.getInstance().logError("InternalImageStorageUtils", "downloadStarted >> url: " + request.getImagePath());
            // When offline the removed request is dropped rather than put back, so that file is
            // only queued again on a later lookup miss.
            if (AppUtils2.isNetworkAvailable(AppController2.getInstance().getAppContext())) {

                if (request.isGif()) {
                    requestGifStorage(AppController2.getInstance().getAppContext(), request.getFolderName(), request.getImagePath());
                } else {
                    requestImageStorage(AppController2.getInstance().getAppContext(), request.getFolderName(), request.getImagePath());
                }
            }
        }
        downloadStarted = false;
        Logger.getInstance().logError("InternalImageStorageUtils", "downloadStarted: " + downloadStarted);
    }

    // Only logs the request; no download is started here.
    public static void requestGifStorage(Context context, final String folderName, final String imgPath) {
        Logger.getInstance().logDebug("requestGifToStoreInBackground1 ", "folderName :" + folderName + "imgPath :" + imgPath);
    }

    // Only logs the request; no download is started here.
    public static void requestImageStorage(Context context, String folderName, final String imgPath) {
        Logger.getInstance().logDebug("requestImageToStorInBackground1 ", "folderName :" + folderName + "imgPath :" + imgPath);
    }

    public static void loadSvgIntoView(final Context context, final String url, final ImageView imageView,
                                       String placeholderUrl) {
        Logger.getInstance().logError("InternalImageStorageUtils", "makeImageRequestWithGlideSVG >> Image URl:" + url);
        // Urls that do not end in ".svg" fall through, and the view is left untouched.
        if (url.endsWith(".svg")) {

            // Besides returning a path, this lookup queues a download request when the file is
            // missing.
            String localPath = getLocalImagePath(context, "dirSvg", url, false);
            Uri uri;
            if (localPath == null || localPath.trim().length() <= 0) {
                uri = Uri.parse(url);
            } else {
                uri = Uri.fromFile(new File(localPath));
            }

            // The view's width and height at call time set the requested size for the load.
            Images.with(context)
                    .as(PictureDrawable.class)
                    .placeholder(DrawableRes.placeholder_empty)
                    .override(imageView.getWidth(),imageView.getHeight())
                    .listener(new SvgLayerListener() {

                        @Override
                        public boolean onResourceReady(PictureDrawable resource, Object model, Target target,
                                                  DataSource dataSource, boolean isFirstResource) {

                            // Store the SVG locally once it was loaded from the network
                            if (AppConstants.isTrackingEnabled) {
                                // Storing starts only after a network load (no local path) and
                                // only with tracking enabled, so a load from the local file never
                                // downloads it again.
                                if (localPath == null || localPath.trim().length() <= 0) {
                                    downloadInBackground(AppController2.getInstance().getAppContext(), "dirSvg", url);
                                }
                            }

                            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                    boolean isFirstResource) {
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(uri)
                    .into(imageView);
        }

    }

    /**
     * Passes the folder name and url to a new FileDownloadTask and returns no result to the
     * caller.
     */
    public static void downloadInBackground(Context context, String folderName, String imgUrl) {
        new FileDownloadTask(context, folderName, imgUrl).executeOnDefault();
    }


}
