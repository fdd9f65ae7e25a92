/*
 * Prepares a downloadable resource archive on a background worker thread, handling one queued
 * intent at a time. It reads a url, a target folder, an archive path relative to that folder and a
 * media file name from the extras, and creates the folder if needed. It drops any archive path
 * that resolves outside the folder. If the archive is already on disk but the media file is not,
 * it unzips the archive into ActivityDraveRenFrameListing.filesDirPath. Otherwise it queues a
 * system download to the archive path. isDownloading and downloadId are static, so they are shared
 * across the process.
 */
package eltalia.parenting.app.face_a_day.face_a_day_listing;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.common.FileUtils2;

import java.io.File;
import java.io.IOException;

public class DownloadResourcesService extends IntentService {

    /**
     * This class only ever sets this flag to true, so after the first download is queued in a
     * process, later intents queue nothing.
     */
    public static boolean isDownloading = false;
    public static long downloadId = 0;
    private String folder = "";
    private String filePath = "";

    public DownloadResourcesService() {
        super(DownloadResourcesService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        String url = workIntent.getStringExtra("url");

        folder = workIntent.getStringExtra("folder");
        filePath = workIntent.getStringExtra("filepath");
        String mediaFileName = workIntent.getStringExtra("mediafilename");

        File rootFile = new File(folder);

        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        File fileDest = new File(rootFile, filePath);

        // Rejects archive paths such as "../x.zip" that canonicalise to a file outside the folder.
        if (!isWithinFolder(rootFile, fileDest)) {
            return;
        }

        // archive is already present but not yet extracted
        if (fileDest.exists() && (!(new File(rootFile, mediaFileName).exists()))) {
            // If unzipping throws, the error is printed and control falls through to the download
            // branch below.
            try {
                FileUtils2.unzip(fileDest.getAbsoluteFile(), new File(ActivityDraveRenFrameListing.filesDirPath));
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!isDownloading) {
            isDownloading = true;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle("Loading resources").setDescription("Downloading...")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationUri(Uri.fromFile(fileDest))
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true);

            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            // The id is kept in the static field so that other code can match the download later.
            downloadId = downloadManager.enqueue(request);

        }
    }

    private static boolean isWithinFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            // A separator is appended first, so base "/data/res" tests against "/data/res/". This
            // rejects "/data/resource/a.zip" and the folder itself.
            return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
