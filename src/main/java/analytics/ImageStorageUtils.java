/*
 * Resolves an image path to a file in an app-private directory and returns its absolute path when
 * the file exists. If the file is missing, it adds a download request to a static queue and
 * returns null. startNextDownload drains that queue one request at a time, sending each to the gif
 * or image request method according to its flag. The static list and the isDownloading flag are
 * shared by every caller. downloadImage separately runs a CacheDeleteTask for a folder.
 */
package analytics;

import app.common.AppUtils2;
import app.common.ImageDownloadCallback;
import app.common.ImageDownloadRequest;
import app.community2.CacheDeleteTask;
import app.config3.AppController2;
import app.log.Logger;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.util.ArrayList;

public abstract class ImageStorageUtils {

    private static ArrayList<ImageDownloadRequest> pendingDownloads = new ArrayList<>();
    private static boolean isDownloading;
    private static ImageDownloadCallback listener = new ImageDownloadCallback() {
    };

    /**
     * Returns the stored path of the image, or queues the image for download and returns null
     * if it is not stored yet
     */
    public static String getLocalImage(Context context, String folderName, String imgPath, boolean isGif) {
        Logger.getInstance().logError("InternalImageStorageUtils", "imgPath:" + imgPath);
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("EltaLia", Context.MODE_PRIVATE);
        // Slashes become "$" so the whole image path is one file name inside the folder: "a/b.png"
        // is stored as "a$b.png".
        String path = imgPath.replace("/", "$");
        File mypath = new File(directory + "/" + folderName + "/" + path);

        // Only existence is checked; a file found here is returned without queuing anything.
        if(mypath.exists()){
            return mypath.getAbsolutePath();
        }

        ImageDownloadRequest newRequest = new ImageDownloadRequest(folderName, imgPath, isGif);
        // The list is recreated if it was ever nulled, so add below never meets null.
        if (pendingDownloads == null) {
            pendingDownloads = new ArrayList<>();
        }
        pendingDownloads.add(newRequest);
        // startNextDownload runs in this thread and empties the queue before returning, so the
        // request just added is handled before this method returns.
        if (!isDownloading) {
            startNextDownload();
            Logger.getInstance().logError("InternalImageStorageUtils", "downloadStarted: " + isDownloading);
        }
        // Null is returned even when a request was dispatched; the caller must ask again later to
        // get the stored path.
        return null;
    }

    /**
     * Starts a {@link CacheDeleteTask} for the given folder
     */
    public static void downloadImage(Context context, String folderName, CacheDeleteTask.CompletionListener completionListener, String fromMethod) {
        CacheDeleteTask task = new CacheDeleteTask(context, folderName, completionListener, fromMethod);
        task.execute();
    }

    //Function to start the download process one by one
    private static void startNextDownload() {
        // Each request is removed and dispatched in turn (skipped when offline); the flag is
        // cleared once the queue is empty.
        while (pendingDownloads != null && pendingDownloads.size() > 0) {
            isDownloading = true;
            // Requests are taken from the head, so they are handled in the order they were queued.
            ImageDownloadRequest tempRequest = pendingDownloads.remove(0);
            Logger.getInstance().logError("InternalImageStorageUtils", "downloadStarted >> url: " + tempRequest.getImagePath());
            // When offline, the request has already been removed, so it is dropped; a later
            // getLocalImage call queues it again.
            if (AppUtils2.isNetworkAvailable(AppController2.getInstance().getAppContext())) {//Only when network available
                if (tempRequest.isGif()) {
                    requestGifInBackground(AppController2.getInstance().getAppContext(), tempRequest.getFolderName(), tempRequest.getImagePath());
                } else {
                    requestImageInBackground(AppController2.getInstance().getAppContext(), tempRequest.getFolderName(), tempRequest.getImagePath());
                }
            }
        }
        // Cleared only after the queue is empty, so a later getLocalImage call can start a new
        // drain.
        isDownloading = false;
        Logger.getInstance().logError("InternalImageStorageUtils", "downloadStarted: " + isDownloading);
    }

    public static void requestGifInBackground(Context context, final String folderName, final String imgPath) {
        Logger.getInstance().logDebug("requestGifToStoreInBackground1 ","folderName :"+folderName+"imgPath :"+imgPath);
    }

    public static void requestImageInBackground(Context context, final String folderName, final String imgPath) {
        Logger.getInstance().logDebug("requestImageToStorInBackground1 ","folderName :"+folderName+"imgPath :"+imgPath);
    }
}
