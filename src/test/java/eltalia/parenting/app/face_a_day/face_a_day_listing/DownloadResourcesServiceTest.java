/*
 * Calls the music download service's intent handler directly, three times in a row on shared
 * state, and checks the DownloadManager shadow's request count and the files left behind. Each
 * intent gives the download url, the cache folder, the archive's path and the name of the media
 * file to unpack.
 */
package eltalia.parenting.app.face_a_day.face_a_day_listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** The face-a-day music download: an archive on disk is unpacked, else fetched once, and never written outside its folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadResourcesServiceTest {

    private final File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "faceaday");
    private final File files = RuntimeEnvironment.getApplication().getFilesDir();

    /**
     * isDownloading is static, so it is cleared after each test and no later test starts with it
     * set.
     */
    @After
    public void noDownloadRunning() {
        DownloadResourcesService.isDownloading = false;
    }

    private void handle(String archive) {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:9/background_music").putExtra("folder", folder.getPath())
                .putExtra("filepath", archive).putExtra("mediafilename", "background_music.mp3");
        // onHandleIntent runs on the calling thread, so all its effects are done when handle
        // returns.
        Robolectric.buildIntentService(DownloadResourcesService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void musicIsUnpackedWhenItsArchiveIsThereElseDownloadedOnceAndNeverOutsideItsFolder() throws Exception {
        // Points the listing's static files path at the app's files dir, where the unpacked mp3 is
        // checked below.
        ActivityDraveRenFrameListing.filesDirPath = files.getPath();
        ShadowDownloadManager downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));

        // An archive path that climbs out of the folder must neither start a download nor create a
        // file outside the folder; the second part is checked at the end.
        handle("../escape.zip");
        assertEquals(0, downloads.getRequestCount());

        // With no archive on disk, the first call starts one request and sets isDownloading, and
        // the second call, with the flag still set, adds none.
        handle("background_music.zip");
        handle("background_music.zip");
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Uri.parse("http://127.0.0.1:9/background_music"), shadowOf(downloads.getRequest(DownloadResourcesService.downloadId)).getUri());
        assertTrue(DownloadResourcesService.isDownloading);

        // Cleared by hand as if the download had finished; then a real archive is written where
        // the service looks for it.
        DownloadResourcesService.isDownloading = false;
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "background_music.zip")))) {
            zip.putNextEntry(new ZipEntry("background_music.mp3"));
            zip.write(new byte[]{1, 2, 3});
        }
        handle("background_music.zip");
        // The three bytes of the zip entry land as the mp3 in the files dir, and the request count
        // stays at one.
        assertEquals(3, new File(files, "background_music.mp3").length());
        assertEquals(1, downloads.getRequestCount());
        assertFalse(new File(folder.getParentFile(), "escape.zip").exists());
    }
}
